/*
 * Adds a shared title bar to activities. setUpViews looks up five title-bar views by resource
 * name, throws IllegalArgumentException as soon as one is missing, and wires the back button to
 * finish the activity. The layout must already be set when setUpViews runs, and subclasses that
 * override it need to call super to get these fields.
 */
package com.obrinor.sdk.base;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinor.sdk.utils.ResourceUtils;

public abstract class BaseActivity2 extends BaseActivity
{
	protected RelativeLayout title;
	protected ImageView back;
	protected TextView mTitle;
	protected TextView rightText;
	protected ImageView rightButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpViews()
	{
		title = (RelativeLayout) findViewById(ResourceUtils.getViewId(context, "yt_base_titleBar"));
		back = (ImageView) findViewById(ResourceUtils.getViewId(context, "yt_back_button"));
		mTitle = (TextView) findViewById(ResourceUtils.getViewId(context, "yt_title_text"));
		// rightText is bound to the view named yt_left_text.
		rightText = (TextView) findViewById(ResourceUtils.getViewId(context, "yt_left_text"));
		rightButton = (ImageView) findViewById(ResourceUtils.getViewId(context, "yt_right_button"));
		if (title == null)
		{
			throw new IllegalArgumentException("can not find R.id.yt_base_titleBar.");
		}
		if (back == null)
		{
			throw new IllegalArgumentException("can not find R.id.yt_back_button.");
		}
		if (mTitle == null)
		{
			throw new IllegalArgumentException("can not find R.id.yt_title_text.");
		}
		if (rightText == null)
		{
			throw new IllegalArgumentException("can not find R.id.yt_left_text.");
		}
		if (rightButton == null)
		{
			throw new IllegalArgumentException("can not find R.id.yt_left_button.");
		}

		// The listener reaches the activity through the context field, which BaseActivity sets in
		// onCreate.
		back.setOnClickListener(new BackClickListener(this));
	}
	
}
