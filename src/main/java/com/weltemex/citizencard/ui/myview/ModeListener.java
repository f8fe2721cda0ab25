package com.weltemex.citizencard.ui.myview;

public interface ModeListener {
	/**
	 * The mode constants run from 1 to 4 rather than starting at 0.
	 */
	int MODE_ONE = 1;
	int MODE_TWO = 2;
	int MODE_THREE = 3;
	int MODE_FOUR = 4;

	void onModeChanged(int index);
}
