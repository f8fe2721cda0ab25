/*
 * Date picker callback for the detail query page. On confirm it shows the chosen month in the
 * calendar label, stores it as yyyyMM in date, and reloads the current type with a loading
 * indicator; a cancel changes nothing.
 */
package com.weltemex.citizencard.ui.activity;

import com.weltemex.citizencard.util.DateUtil;
import com.weltemex.citizencard.ui.myview.datepicker.DatePickerDialog;

/**
 * 类名: MedicalDatePickerListener.
 * 功能: 日历监听器.
 */
class MedicalDatePickerListener implements DatePickerDialog.DatePickerListener {
	
	/** 所属Activity */
	final MedicalActivity activity;

	/**
	 * 创建新的明细查询页面中选择的月份的日历.
	 * @param activity 所属Activity.
	 */
	MedicalDatePickerListener(MedicalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDatePicked(boolean isConfirm) {
		if(isConfirm) {
			activity.calendarText.setText(DateUtil.format(activity.datePicker.getSelectedDate(), "yyyy年 MM月"));
			activity.date = DateUtil.format(activity.datePicker.getSelectedDate(), "yyyyMM");										
			// pageNum is reset before loadData so the query for the new month starts from its
			// first page.
			activity.pageNum = 1;			
			activity.progress.showLoading();// 显示加载进度条
			activity.loadData(activity.type);
		}
	}
}
