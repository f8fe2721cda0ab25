/*
 * Stores the card details from a successful card-info reply in the user preferences, re-serialized
 * to JSON with the shared Gson instance, and ignores errors. HomeFragment creates it for the
 * request it tags 20.
 */
package com.weltemex.citizencard.ui.fragment;

import com.android.volley.VolleyError;
import com.weltemex.citizencard.bean.CardbalanceAllType;
import com.weltemex.citizencard.network.ResponseListener;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTGsonUtils;

class CardInfoCallback implements ResponseListener<CardbalanceAllType> {
	
	final HomeFragment homeFragment;
	
	CardInfoCallback(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}
	
	@Override
	public void onResponse(Object requestTag, CardbalanceAllType response) {
		if (requestTag.equals(20) && response != null) { 
			// Only a "0000" code with a non-null value is stored, so a failed reply leaves any
			// stored card info as it was.
			if (response.getCode() != null && response.getCode().equals("0000") && response.getValue() != null) { 
				String cardInfo = YTGsonUtils.getInstance().getGson().toJson(response.getValue());
				YTUserInfoPref.getInstance(homeFragment.getActivity()).putCardInfo(cardInfo);
			}
		}
	}
	
	@Override
	public void onError(Object requestTag, VolleyError error) {
		
	}
}
