/*
 * Routes a tap on one of the six platform rows in ShareDialog to that platform's share method,
 * then closes the dialog.
 */
package com.weltemex.citizencard.ui.myview;

import android.view.View;

import com.weltemex.citizencard.R;

class ShareClickListener implements View.OnClickListener {
    final ShareDialog dialog;


    ShareClickListener(ShareDialog shareDialog) {
        dialog = shareDialog;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.socialize_qq_layout:
                dialog.shareQQ();
                break;
            case R.id.socialize_tx_layout:
                dialog.shareTencentWeibo();
                break;
            case R.id.socialize_sina_layout:
                dialog.shareSinaWeibo();
                break;
            case R.id.socialize_qzone_layout:
                dialog.shareQZone();
                break;
            case R.id.socialize_weixin_layout:
                dialog.shareWeixin();
                break;
            case R.id.socialize_wxcircle_layout:
                dialog.shareWeixinCircle();
                break;
        }
        // Runs for every click, so the back row, which matches no case, only closes the dialog.
        dialog.cancel();
    }

}
