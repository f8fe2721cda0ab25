/*
 * Supplies an empty tab that adds no views, listeners or analytics of its own and returns whatever
 * view BaseFragment.onCreateView gives.
 */
package com.weltemex.citizencard.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PlaceholderFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
}
