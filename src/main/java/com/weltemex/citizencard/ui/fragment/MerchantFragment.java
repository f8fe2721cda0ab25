/*
 * Acts as a tab that hands off to SearchSiteMap. It opens that activity when its view is first
 * created and again each time the fragment is unhidden, and it records Umeng page timing while
 * resumed.
 */
package com.weltemex.citizencard.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.ui.activity.SearchSiteMap;
import com.umeng.analytics.MobclickAgent;

public class MerchantFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.merchant_fragment_layout, null);
		startActivity(new Intent(getActivity(), SearchSiteMap.class));
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.setUserVisibleHint(hidden);
		// Only the change to shown starts the activity, and hiding does nothing more.
		if (!hidden) {
			startActivity(new Intent(getActivity(), SearchSiteMap.class));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MerchantFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MerchantFragment");
	}

}
