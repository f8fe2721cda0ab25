/*
 * Performs the logout confirmed in MineFragment's dialog. For action 1 it clears the stored user
 * info and the GesPwd preference, redraws the fragment as logged out, and calls
 * startActivityWithLogin with no intent. Any other action is ignored.
 */
package com.weltemex.citizencard.ui.fragment;

import com.weltemex.citizencard.ui.myview.ReminderDialog;
import com.weltemex.citizencard.util.PrefUtils;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.wisdom.YTWisdomFragment;

class MineLogoutListener implements ReminderDialog.ReminderListener {

	final MineFragment fragment;

	MineLogoutListener(MineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onConfirm(int action) {
		switch (action) {
		case 1:
			YTUserInfoPref.getInstance(fragment.getActivity())
					.clearUserInfo();
			PrefUtils.putString(fragment.getActivity(), "GesPwd", "");
			YTWisdomFragment.setLoginChange(true); // the smart-account tab redraws its header when shown
			fragment.refreshUserInfo();
			fragment.startActivityWithLogin(fragment.getActivity(), null, -1);
			break;
		}
	}

}
