package com.weltemex.citizencard.ui.fragment;

import android.view.View;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

/**
 * Writes the update result back into MenuFragment. Any status other than UpdateStatus.Yes clears
 * hasUpdate and hides the hint, but keeps an earlier updateInfo.
 */
class MenuUpdateListener implements UmengUpdateListener {

	final MenuFragment menu;
	
	MenuUpdateListener(MenuFragment menu) {
		this.menu = menu;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		switch (updateStatus) {
		case UpdateStatus.Yes:
			menu.updateInfo = updateInfo;
			menu.hasUpdate = true;
			menu.newHint.setVisibility(View.VISIBLE);
			break;
		default:
			menu.hasUpdate = false;
			menu.newHint.setVisibility(View.GONE);
			break;
		}
	}
	
}
