/*
 * Reacts to a tap on a MapInfoDialog's detail text by reporting type 1 to its SelectListener and
 * then cancelling the dialog.
 */
package com.weltemex.citizencard.ui.myview;

import android.view.View;

import com.weltemex.citizencard.R;

/**地图信息对话框的详情按钮单击事件监听*/
class MapInfoClickListener implements View.OnClickListener {
	final MapInfoDialog dialog;

	MapInfoClickListener(MapInfoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.infohead_itemcontent_detail:
			dialog.listener.onSelected(1);
			dialog.cancel();
			break;
		}
	}

}
