/*
 * Finishes the host activity of the BaseFragment it holds when its back button is clicked.
 */
package com.obrinor.sdk.base;

import android.view.View;

class FragmentBackClickListener implements View.OnClickListener
{
	final BaseFragment fragment;

	FragmentBackClickListener(BaseFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		fragment.getActivity().finish();
	}

}
