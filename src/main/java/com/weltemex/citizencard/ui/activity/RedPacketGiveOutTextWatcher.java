/*
 * Runs RedPacketGiveOutkActivity.checkAmount on the field's full text after every edit, passing
 * false where the strict watcher passes true.
 */
package com.weltemex.citizencard.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class RedPacketGiveOutTextWatcher implements TextWatcher {
	final RedPacketGiveOutkActivity activity;
	
	RedPacketGiveOutTextWatcher( RedPacketGiveOutkActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Called once per edit with the whole content; an emptied field arrives as an empty
		// string.
		activity.checkAmount(s.toString(), false);
	}
}
