/*
 * Exit confirmation shown as a dialog fragment. onCreateDialog builds a borderless dialog from the
 * exit layout and gives its two buttons listener objects that dismiss it. The confirm listener
 * object then forwards the click to the OnConfirmListener the caller registered.
 */
package com.obrinor.sdk.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obrinor.sdk.utils.ResourceUtils;

/**
 * 弹出的退出提示框
 *
 */
public class ExitConfirmDialogFragment extends DialogFragment{

	// 确定按钮监听
	OnConfirmListener confirmListener;
	
	private TextView sureView;
	private TextView cancelView;
	
	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		Dialog dialog = new Dialog(getActivity(), 
				ResourceUtils.getStyleId(getActivity(), "yt_Dialog_No_Border"));
		View view = LayoutInflater.from(getActivity()).inflate(
				ResourceUtils.getLayoutId(getActivity(), 
						"yingtong_dialog_exit"), null, false);
		// 确定按钮
		sureView = (TextView) view.findViewById
				(ResourceUtils.getViewId(getActivity(), "yt_dialog_exit_sure"));
		// 取消按钮
		cancelView = (TextView) view.findViewById
				(ResourceUtils.getViewId(getActivity(), "yt_dialog_exit_cancle"));
		
		// 设置响应事件
		sureView.setOnClickListener(new ExitSureClickListener(this));
		cancelView.setOnClickListener(new ExitCancelClickListener(this));
		
		dialog.show();
		dialog.setTitle(null);
		dialog.setContentView(view);
		
		return dialog;
	}
	
	/**
	 * 创建新的实例
	 * @return
	 */
	public static ExitConfirmDialogFragment newInstance() {
		
		return new ExitConfirmDialogFragment();
	}
	
	/**
	 * 提供给外界的接口
	 * 设置确定按钮的监听
	 * @param listener
	 */
	public void setOnConfirmListener(OnConfirmListener listener) {
		// The field is package-private so ExitSureClickListener can read it; set it before the
		// confirm button can be tapped, since that listener calls it directly.
		this.confirmListener = listener;
	}
	
	// 确定按钮监听
	public interface OnConfirmListener {
		/**
		 * Receives the tapped confirm view, and is called after the fragment has already been
		 * dismissed.
		 */
		void onConfirmClick(View view);
	}
}
