/*
 * Hosts the guidance view that BNRouteGuideManager builds in onCreate, and forwards each
 * lifecycle, configuration and back event to that manager. The route plan node comes from the
 * routePlanNode extra. On each resume a MSG_SHOW_LAYER message is sent to the handler after 5000
 * ms, and showCustomizedLayer places a marker at the node's coordinates and shows the custom
 * layer.
 */
package com.weltemex.citizencard.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.weltemex.citizencard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * BNavigator地图界面
 *
 */
public class BNGuideActivity extends BaseActivity {
    /** 自定义布局显示标志 */
    private static final int MSG_SHOW_LAYER = 1;
    private static final int MSG_HIDE_LAYER = 2;

    /** 规划节点 */
    private BNRoutePlanNode rpNode = null;
    /** 内部消息handler */
    private Handler handler = null;

    /** 生命周期开始 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before onResume posts to it, so it is created first.
        initHandler();
        final int currentVersion = Build.VERSION.SDK_INT;
        View view = BNRouteGuideManager.getInstance().onCreate(this,
                new BNGuideNavigationListener(this));
        // The content view is set only when the manager returns a view.
        if (view != null) {
            setContentView(view);
        }
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // rpNode stays null when the intent has no extras or no such entry, and
                // showCustomizedLayer then adds no marker.
                rpNode = (BNRoutePlanNode) bundle.getSerializable("routePlanNode");
            }
        }
    }

    @Override
    protected void onResume() {
        // The guidance manager is resumed before the base class and paused after it; each resume
        // posts one more delayed MSG_SHOW_LAYER message.
        BNRouteGuideManager.getInstance().onResume();
        super.onResume();
        MobclickAgent.onPageStart("BNGuideActivity");
        MobclickAgent.onResume(this);
        /** 5秒后发送自定义图层消息 */
        handler.sendEmptyMessageDelayed(MSG_SHOW_LAYER, 5000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BNGuideActivity");
        MobclickAgent.onPause(this);
        BNRouteGuideManager.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        BNRouteGuideManager.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        BNRouteGuideManager.getInstance().onStop();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back press goes only to the manager and this method never
        // closes the activity itself.
        BNRouteGuideManager.getInstance().onBackPressed(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        BNRouteGuideManager.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    /** 生成自定义视图 */
    final void showCustomizedLayer() {
        List<BNRouteGuideManager.CustomizedLayerItem> cstItemList = new ArrayList<BNRouteGuideManager.CustomizedLayerItem>();
        // Without a node no items are set, but the layer is still shown.
        if (rpNode != null) {
            BNRouteGuideManager.CustomizedLayerItem item = new BNRouteGuideManager.CustomizedLayerItem(rpNode.getLongitude(),
                    rpNode.getLatitude(), rpNode.getCoordinateType(), getResources()
                    .getDrawable(R.drawable.lock_pattern_node_normal),
                    1
            );
            cstItemList.add(item);
            BNRouteGuideManager.getInstance().setCustomizedLayerItems(cstItemList);
        }
        BNRouteGuideManager.getInstance().showCustomizedLayer(true);
    }

    /** 消息handler */
    private void initHandler() {
        // Created once on the main looper, so its messages are handled on the UI thread.
        if (handler == null) {
            handler = new BNGuideHandler(this, getMainLooper());
        }
    }
}
