/*
 * Builds a borderless message dialog with a title, a message, and cancel and confirm buttons. Its
 * texts come from static fields that newInstance fills before the fragment is shown. The
 * one-argument overload sets only the error count, which is formatted into the yt_text_pwd_error
 * string when no explicit content was given. Cancel dismisses the dialog, while confirm opens
 * YTFindPayPwdActivity and leaves the dialog open. setCount rewrites the title and message of a
 * dialog that has already been built.
 */
package com.obrinor.sdk.ui.recharge;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obrinor.sdk.utils.ResourceUtils;

public class YTPasswordDialog extends DialogFragment {

	/**
	 * These fields are static, so every instance shares them. Each newInstance overload overwrites
	 * only the fields it takes, and values left by an earlier call still apply.
	 */
	private static String errorCount;
	private static String mTitle;
	private static String mContent;
	private static String mCancle;
	private static String mSure;
	private ISure mISure;

	private TextView yt_dialog_pwd_title;
	private TextView yt_dialog_pwd_error;
	private TextView yt_dialog_pwd_cancle;
	private TextView yt_dialog_pwd_sure;

	public static interface ISure {
		public void sureListener();
	}

	public void setISure(ISure mISure) {
		this.mISure = mISure;
	}

	public static YTPasswordDialog newInstance(String title, String content,
			String cancle, String sure) {
		YTPasswordDialog f = new YTPasswordDialog();
		mTitle = title;
		mContent = content;
		mCancle = cancle;
		mSure = sure;
		return f;
	}

	public static YTPasswordDialog newInstance(String errCount) {
		YTPasswordDialog f = new YTPasswordDialog();
		errorCount = errCount;
		return f;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), ResourceUtils.getStyleId(
				getActivity(), "yt_Dialog_No_Border"));
		View layout = LayoutInflater.from(getActivity()).inflate(
				ResourceUtils.getLayoutId(getActivity(),
						"yingtong_password_error_dialog"), null, false);
		yt_dialog_pwd_title = (TextView) layout.findViewById(ResourceUtils
				.getViewId(getActivity(), "yt_dialog_pwd_title"));
		yt_dialog_pwd_error = (TextView) layout.findViewById(ResourceUtils
				.getViewId(getActivity(), "yt_dialog_pwd_error"));
		yt_dialog_pwd_cancle = (TextView) layout.findViewById(ResourceUtils
				.getViewId(getActivity(), "yt_dialog_pwd_cancle"));
		yt_dialog_pwd_sure = (TextView) layout.findViewById(ResourceUtils
				.getViewId(getActivity(), "yt_dialog_pwd_sure"));

		// This is formatted every time, even when mContent replaces it. A null errorCount is
		// printed by String.format as the text null.
		String error = String.format(
				getActivity().getResources().getString(
						ResourceUtils.getStringId(getActivity(),
								"yt_text_pwd_error")), errorCount);

		if (!TextUtils.isEmpty(mTitle)) {
			yt_dialog_pwd_title.setText(mTitle);
		} else {
			yt_dialog_pwd_title.setText("提示");
		}

		if (!TextUtils.isEmpty(mContent)) {
			yt_dialog_pwd_error.setText(mContent);
		} else {
			yt_dialog_pwd_error.setText(error);
		}

		// Without a custom label, the cancel and confirm buttons keep the text from the layout.
		if (!TextUtils.isEmpty(mCancle)) {
			yt_dialog_pwd_cancle.setText(mCancle);
		}

		if (!TextUtils.isEmpty(mSure)) {
			yt_dialog_pwd_sure.setText(mSure);
		}

		yt_dialog_pwd_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		yt_dialog_pwd_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						YTFindPayPwdActivity.class);
				startActivity(intent);
			}
		});

		dialog.setTitle(null);
		dialog.setContentView(layout);
		dialog.show();
		return dialog;
	}

	/**
	 * Only valid after onCreateDialog has run while the fragment is attached, since it uses
	 * getActivity and the views found there. It also resets the title to the fallback and replaces
	 * any custom content with the formatted count.
	 */
	public void setCount(String errCount) {
		errorCount = errCount;
		String error = String.format(
				getActivity().getResources().getString(
						ResourceUtils.getStringId(getActivity(),
								"yt_text_pwd_error")), errorCount);
		yt_dialog_pwd_title.setText("提示");
		yt_dialog_pwd_error.setText(error);
	}
}
