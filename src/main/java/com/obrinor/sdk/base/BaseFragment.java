/*
 * Gives fragments the same title bar as BaseActivity2. setUpView finds five views by resource name
 * inside the inherited view, throws IllegalArgumentException when one is missing, and sets the
 * back button to finish the host activity.
 */
package com.obrinor.sdk.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinor.sdk.utils.ResourceUtils;

/**
 * 
 * 带有导航栏的Fragment
 * 
 */
public abstract class BaseFragment extends BaseFragment2
{

	// 顶部导航栏
	protected RelativeLayout title;
	protected ImageView back;
	protected TextView mTitle;
	protected TextView rightText;
	protected ImageView rightButton;

	/**
	 * The inflater is not used; the lookups need the inherited view to be inflated already. The
	 * return value is always null, and the assigned fields are the result.
	 */
	@Override
	public View setUpView(LayoutInflater inflater)
	{
		title = (RelativeLayout) view.findViewById(ResourceUtils.getViewId(getActivity(), "yt_base_titleBar"));
		back = (ImageView) view.findViewById(ResourceUtils.getViewId(getActivity(), "yt_back_button"));
		mTitle = (TextView) view.findViewById(ResourceUtils.getViewId(getActivity(), "yt_title_text"));
		// rightText is bound to the view named yt_left_text.
		rightText = (TextView) view.findViewById(ResourceUtils.getViewId(getActivity(), "yt_left_text"));
		rightButton = (ImageView) view.findViewById(ResourceUtils.getViewId(getActivity(), "yt_right_button"));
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

		// The listener finishes the whole host activity, not only this fragment.
		back.setOnClickListener(new FragmentBackClickListener(this));
		return null;
	}

}
