/*
 * Asks for a year (1970 to 2100) and a month. The caller presets it with setDate, and its listener
 * gets true for ok and false for cancel, after which getSelectedDate reads the choice.
 */
package com.weltemex.citizencard.ui.myview.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.weltemex.citizencard.R;

import java.util.Calendar;
import java.util.Date;

/** Month picker dialog (year and month); tells its listener whether the user confirmed. */
public class DatePickerDialog extends Dialog implements View.OnClickListener {
	private final NumberPicker year;
	private final NumberPicker month;
	private DatePickerListener listener;

	public DatePickerDialog(Context context) {
		super(context, R.style.myDialog1);
		setContentView(R.layout.date_picker_dialog);
		year = (NumberPicker) findViewById(R.id.year);
		month = (NumberPicker) findViewById(R.id.month);
		year.setMinValue(1970);
		year.setMaxValue(2100);
		month.setMinValue(1);
		month.setMaxValue(12);
		findViewById(R.id.ok).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	public void setDate(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		year.setValue(c.get(Calendar.YEAR));
		// Calendar months run from 0 and the picker's from 1 to 12, so one is added here and taken
		// away in getSelectedDate.
		month.setValue(c.get(Calendar.MONTH) + 1);
	}

	/** The first day of the chosen month. */
	public Date getSelectedDate() {
		Calendar c = Calendar.getInstance();
		// clear() drops the current time, so the result is midnight on day 1 in the default time
		// zone.
		c.clear();
		c.set(year.getValue(), month.getValue() - 1, 1);
		return c.getTime();
	}

	public void setOnDateSelectedListener(DatePickerListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the listener runs. Any id other than ok, meaning cancel,
		// reports false.
		dismiss();
		if (listener != null) {
			listener.onDatePicked(v.getId() == R.id.ok);
		}
	}

	public interface DatePickerListener {
		void onDatePicked(boolean isConfirm);
	}
}
