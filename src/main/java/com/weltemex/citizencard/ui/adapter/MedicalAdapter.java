/*
 * Fills list rows with medical-insurance records, copying six text fields of each record into six
 * TextViews of a reused or newly inflated row.
 */
package com.weltemex.citizencard.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.MedicalInfo;

import java.util.ArrayList;

/** Rows of medical-insurance records: title, time, money, type, number and mode. */
public class MedicalAdapter extends BaseAdapter {
	/**
	 * The order must match the values array in getView, since FIELDS[i] receives values[i].
	 */
	private static final int[] FIELDS = {R.id.medical_item_title, R.id.medical_item_time, R.id.medical_item_money,
			R.id.medical_item_type, R.id.medical_item_number, R.id.medical_item_mode};
	private final Context context;
	private final ArrayList<MedicalInfo> records;

	public MedicalAdapter(Context context, ArrayList<MedicalInfo> records) {
		this.context = context;
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row skips inflation. Every field is rewritten below, so text from its
			// previous record does not remain.
			convertView = LayoutInflater.from(context).inflate(R.layout.medical_activity_layout_item, parent, false);
		}
		MedicalInfo record = records.get(position);
		String[] values = {record.getTITLE(), record.getTIME(), record.getMONEY(), record.getTYPE(),
				record.getNUMBER(), record.getMODE()};
		for (int i = 0; i < FIELDS.length; i++) {
			((TextView) convertView.findViewById(FIELDS[i])).setText(values[i] == null ? "" : values[i]);
		}
		return convertView;
	}
}
