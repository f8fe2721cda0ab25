/*
 * On confirm, writes the chosen month to the calendar label and to dateParam in yyyyMM form.
 * Unlike MedicalDatePickerListener it starts no load, so only later code that reads dateParam uses
 * the new month.
 */
package com.weltemex.citizencard.ui.activity;

import com.weltemex.citizencard.util.DateUtil;
import com.weltemex.citizencard.ui.myview.datepicker.DatePickerDialog;

/**
 * 类名: MedicalLoginDatePickerListener.
 * 功能: 日历监听器.
 */
class MedicalLoginDatePickerListener implements DatePickerDialog.DatePickerListener {
	
	/** 所属Activity */
	final MedicalLoginActivity activity;

	/**
	 * 创建新的明细查询页面中选择的月份的日历.
	 * @param activity 所属Activity.
	 */
	MedicalLoginDatePickerListener(MedicalLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDatePicked(boolean isConfirm) {
		// A cancelled pick leaves both the label and dateParam unchanged.
		if(isConfirm) {
			activity.calendarText.setText(DateUtil.format(
					activity.datePicker.getSelectedDate(), "yyyy年 MM月"));
			activity.dateParam = DateUtil.format(
					activity.datePicker.getSelectedDate(), "yyyyMM");										
		}
	}
}
