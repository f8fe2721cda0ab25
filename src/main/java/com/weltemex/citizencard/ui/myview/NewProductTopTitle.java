/*
 * Title bar with a back button, a share button and a title text, inflated from second_title_bar
 * into this layout. Both buttons get listeners built with this view. setStyle restyles the bar for
 * a translucent status bar, and setShareText keeps the ShareInfo in a field of this view.
 */
package com.weltemex.citizencard.ui.myview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.ShareInfo;

public class NewProductTopTitle extends LinearLayout {

	private TextView titleText;
	private final ImageView backButton;
	private final ImageView shareButton;
	ShareInfo shareInfo;

	public NewProductTopTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(R.layout.second_title_bar, this);
		backButton = (ImageView) view.findViewById(R.id.back_btn);
		shareButton = (ImageView) view.findViewById(R.id.share_btn);
		titleText = (TextView) view.findViewById(R.id.title_txt);
		backButton.setOnClickListener(new BackClickListener(this));
		shareButton.setOnClickListener(new OpenDialogClickListener(this));
	}

	/**
	 * c must be an Activity, or the cast fails. The window flags make the status and navigation
	 * bars translucent, and status_bar_bg is made visible so the bar also covers the status area.
	 * The background and title text are then set, with the title in white.
	 */
	public void setStyle(Context c, int res_bg, int res_title) {
		((Activity)c).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		((Activity)c).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		findViewById(R.id.status_bar_bg).setVisibility(View.VISIBLE);
		((RelativeLayout)findViewById(R.id.second_title_bg)).setBackgroundResource(res_bg);
		TextView title= (TextView)findViewById(R.id.title_txt);
		title.setText(c.getString(res_title));
		title.setTextColor(getResources().getColor(R.color.white));
		
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	public void setShareText(ShareInfo shareInfo) {
		this.shareInfo = shareInfo;
	}

}
