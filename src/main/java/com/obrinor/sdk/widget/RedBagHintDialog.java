/*
 * Full-screen red-bag reminder. The constructor stores a hint type; onCreate inflates the layout,
 * picks the image and text for that type and makes the continue button dismiss the dialog.
 */
package com.obrinor.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinor.sdk.utils.ResourceUtils;

/**
 * 
 * 红包提醒弹出框
 *
 */
public class RedBagHintDialog extends Dialog {

	private Activity activity;
	private int hintType;					// 红包提醒类型
	
	private ImageView imageView;			// 提醒图片
	private TextView tipsView;				// 提醒文字
	
	private Button continueButton;			// 继续按钮
	
	public RedBagHintDialog(Activity activity, int hintType) {
		super(activity, ResourceUtils.getStyleId(activity, "yt_Dialog_Full_Screen"));
		this.activity = activity;
		this.hintType = hintType;
		// Outside taps are ignored, but the back key still cancels, since cancelable is left on.
		this.setCanceledOnTouchOutside(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView
			(ResourceUtils.getLayoutId(activity, "yingtong_dialog_red_bag_tips"));
		
		imageView = (ImageView) findViewById
				(ResourceUtils.getViewId(activity, "yt_redbag_hint_img"));
		continueButton = (Button) findViewById
				(ResourceUtils.getViewId(activity, "yt_redbag_hint_btn_continue"));
		tipsView = (TextView) findViewById
				(ResourceUtils.getViewId(activity, "yt_redbag_hint_tips"));
		
		// Types 1 and 2 each set a matching image and string; any other value, such as 0, leaves
		// the image and text as the layout defines them.
		switch (hintType) {
			case 1:
				imageView.setImageResource(ResourceUtils.getDrawableId
						(activity, "yingtong_image_jinri"));
				tipsView.setText(ResourceUtils.getStringId
						(activity, "yt_text_redbag_hint1"));
				break;
			case 2:
				imageView.setImageResource(ResourceUtils.getDrawableId
						(activity, "yingtong_image_quanbu"));
				tipsView.setText(ResourceUtils.getStringId
						(activity, "yt_text_redbag_hint2"));
				break;
			default:
				break;
		}
		
		continueButton.setOnClickListener(new RedBagContinueListener(this));
		
	}
}
