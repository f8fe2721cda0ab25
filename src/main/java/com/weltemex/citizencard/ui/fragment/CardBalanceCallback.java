/*
 * Handles the card information reply for MineFragment. On a success code it saves the returned
 * card list as JSON in the user info preferences and writes the summed master card balance into
 * the fragment's balanceText.
 */
package com.weltemex.citizencard.ui.fragment;

import com.android.volley.VolleyError;
import com.weltemex.citizencard.bean.CardbalanceAllType;
import com.weltemex.citizencard.network.ResponseListener;
import com.weltemex.citizencard.util.StringUtils2;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTGsonUtils;

class CardBalanceCallback implements ResponseListener<CardbalanceAllType> {

	final MineFragment fragment;

	CardBalanceCallback(MineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object tag, CardbalanceAllType response) {
		// Tag 1 is the key loadCardBalance sends with, and other tags are ignored. A code other
		// than 0000, or a null value, leaves the shown balance as it was.
		if (tag.equals(Integer.valueOf(1))) {
			if (response == null || response.getCode() == null) {
				return;
			}
			if (response.getCode().equals("0000")) {
				if (response.getValue() == null) {
					return;
				}
				YTUserInfoPref.getInstance(fragment.getActivity())
						.putCardInfo(YTGsonUtils.getInstance().getGson()
								.toJson(response.getValue()));
				// Sum the balances of the master cards only
				float balances = 0;
				// Example: flags 1, 0, 1 with balances 12.5, 3.0, 0.25 give 12.75, which is passed
				// to formatDecimal with 2.
				for (int i = 0; i < response.getValue().size(); i++) {
					if (response.getValue().get(i).getMASTERCARDFLAG()
							.equals("1")) {
						balances += Float.valueOf(response.getValue().get(i)
								.getACCBALANCE()).floatValue();
					}
				}
				fragment.balanceText.setText("￥"
						+ StringUtils2.formatDecimal(balances, 2));
			}
		}
	}

	@Override
	public void onError(Object tag, VolleyError error) {
		if (tag.equals(Integer.valueOf(1))) {
		}
	}

}
