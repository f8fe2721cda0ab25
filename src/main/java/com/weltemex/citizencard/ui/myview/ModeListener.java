/*
 * Callback for gesture-pattern outcomes. onModeChanged receives one of the four MODE constants.
 */
package com.weltemex.citizencard.ui.myview;

public interface ModeListener {
	int MODE_TOO_SHORT = 1;
	int MODE_MISMATCH = 2;
	int MODE_CONFIRMED = 3;
	int MODE_FIRST_PATTERN = 4;

	void onModeChanged(int mode);
}
