/*
 * Shows a titled list picker over the rows given to newInstance and reports the picked row to an
 * IDialogData callback, together with the request code set by the caller. Title and list live in
 * static fields, so the most recent newInstance call decides what any instance shows. Rows
 * labelled with either manual-entry text open a second, plain input dialog instead. Its confirm
 * button reports the typed text with the placeholder's position.
 */
package com.obrinor.sdk.ui.recharge;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinor.sdk.adapter.CardListAdapter;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.utils.ResourceUtils;

import java.util.ArrayList;

public class YTRechargeDialog extends DialogFragment {

	private LinearLayout yt_dialog_close;
	private TextView yt_dialog_title;
	private ListView yt_dialog_listview;
	private static String mTitle;
	/**
	 * newInstance replaces this with the caller's list by reference, so the adapter shows that
	 * list itself.
	 */
	private static ArrayList<YTCardInfo> mList = new ArrayList<YTCardInfo>();
	IDialogData mData;
	CardListAdapter adapter;
	/**
	 * Echoed back in every callback so one IDialogData can tell pickers apart. It stays 0 unless
	 * setRequest is called.
	 */
	int request;

	public static interface IDialogData {
		public void setData(int request, int position, String card_info);
	}

	public void setData(IDialogData data) {
		this.mData = data;
	}

	public void setRequest(int request) {
		this.request = request;
	}

	public static YTRechargeDialog newInstance(String title,
			ArrayList<YTCardInfo> list) {
		YTRechargeDialog f = new YTRechargeDialog();
		mTitle = title;
		mList = list;
		return f;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A picker that the system recreates (after a rotation) has no caller to report to: it closes.
		if (mData == null) dismiss();
		Dialog dialog = new Dialog(getActivity(), ResourceUtils.getStyleId(
				getActivity(), "yt_Dialog_No_Border"));
		View contentView = LayoutInflater.from(getActivity()).inflate(
				ResourceUtils.getLayoutId(getActivity(), "yingtong_dialog"),
				null, false);
		yt_dialog_title = (TextView) contentView.findViewById(ResourceUtils
				.getViewId(getActivity(), "yt_dialog_title"));
		yt_dialog_close = (LinearLayout) contentView.findViewById(ResourceUtils
				.getViewId(getActivity(), "yt_dialog_close"));
		yt_dialog_listview = (ListView) contentView.findViewById(ResourceUtils
				.getViewId(getActivity(), "yt_dialog_listview"));
		adapter = new CardListAdapter(mList, getActivity(),
				ResourceUtils.getLayoutId(getActivity(), "yingtong_item_dialog"));
		yt_dialog_listview.setAdapter(adapter);

		// setData and setRequest must be called before the picker is shown.
		yt_dialog_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				YTCardInfo info = (YTCardInfo) adapter.getItem(position);
				// Placeholders are recognised by their label text, which matches the labels the
				// activity gives its manual-entry rows.
				if (!"手动输入卡号".equals(info.getALIASCODE())
						&& !"手动输入金额".equals(info.getALIASCODE())) {
					// Reports before dismissing; position is the row index in mList.
					mData.setData(request, position, info.getALIASCODE());
					dismiss();
				} else {
					showInputDialog(position);
				}
			}
		});

		yt_dialog_title.setText(mTitle);
		yt_dialog_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		dialog.setTitle(null);
		dialog.setContentView(contentView);
		dialog.show();
		return dialog;
	}

	/**
	 * The input dialog is a plain Dialog on the activity, not part of this fragment, so it stays
	 * open after the fragment is dismissed below. Its confirm handler still reaches mData and
	 * request through the fragment object.
	 */
	final void showInputDialog(final int position) {
		final Dialog dialog = new Dialog(getActivity(), ResourceUtils.getStyleId(
				getActivity(), "yt_Dialog_No_Border"));
		View contentView = LayoutInflater.from(getActivity()).inflate(
				ResourceUtils.getLayoutId(getActivity(),
						"yingtong_dialog_input"), null, false);
		final EditText text = (EditText) contentView.findViewById(ResourceUtils
				.getViewId(getActivity(), "yt_dialog_input"));
		TextView confirm = (TextView) contentView.findViewById(ResourceUtils
				.getViewId(getActivity(), "yt_dialog_confirm"));
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is passed as typed, possibly empty, with no trimming or checking; the
				// activity validates it later.
				String card_info = text.getText().toString();
				mData.setData(request, position, card_info);
				dialog.dismiss();
			}
		});
		dialog.setTitle(null);
		dialog.setContentView(contentView);
		dialog.show();
		dismiss();
	}
}
