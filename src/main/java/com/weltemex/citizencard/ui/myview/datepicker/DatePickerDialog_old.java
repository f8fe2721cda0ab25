/*
 * Offers year, month and day pickers in a focusable popup at the bottom of the screen, starting at
 * today. Changing the year or month recomputes the day range, so the day never exceeds the month's
 * length. Ok dismisses the popup and forwards the click to the listener, which can then read
 * getSelectedDate, while cancel only dismisses.
 */
package com.weltemex.citizencard.ui.myview.datepicker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.weltemex.citizencard.R;

import java.util.Calendar;
import java.util.Date;

/** Day picker in a popup at the bottom of the screen; "ok" hands the click to the listener. */
public class DatePickerDialog_old implements View.OnClickListener {
	private final PopupWindow popup;
	private final NumberPicker year;
	private final NumberPicker month;
	private final NumberPicker day;
	private View.OnClickListener listener;

	public DatePickerDialog_old(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.date_picker_dialog_old, null);
		year = (NumberPicker) view.findViewById(R.id.year);
		month = (NumberPicker) view.findViewById(R.id.month);
		day = (NumberPicker) view.findViewById(R.id.day);
		year.setMinValue(1970);
		year.setMaxValue(2100);
		month.setMinValue(1);
		month.setMaxValue(12);
		day.setMinValue(1);
		// Shared by year and month, since February's length depends on the year as well as the
		// month.
		NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fitDays();
			}
		};
		year.setOnValueChangedListener(monthLength);
		month.setOnValueChangedListener(monthLength);
		view.findViewById(R.id.ok).setOnClickListener(this);
		view.findViewById(R.id.cancel).setOnClickListener(this);
		popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// setOutsideTouchable closes the popup on outside touches only when a background is set,
		// so a transparent one is given.
		popup.setBackgroundDrawable(new ColorDrawable(0));
		popup.setOutsideTouchable(true);
		setDate(new Date());
	}

	private void fitDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year.getValue(), month.getValue() - 1, 1);
		// The maximum is the month's length, so a leap-year February allows 29 days and another
		// February 28.
		day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	public void show(View anchor) {
		popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	public void setDate(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		year.setValue(c.get(Calendar.YEAR));
		month.setValue(c.get(Calendar.MONTH) + 1);
		// setValue does not fire the change listener, so fitDays is called here to set the day
		// range for the new month before the day value is set.
		fitDays();
		day.setValue(c.get(Calendar.DAY_OF_MONTH));
	}

	public Date getSelectedDate() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year.getValue(), month.getValue() - 1, day.getValue());
		return c.getTime();
	}

	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
		// Cancel reaches this method too, but only ok is forwarded.
		if (v.getId() == R.id.ok && listener != null) {
			listener.onClick(v);
		}
	}
}
