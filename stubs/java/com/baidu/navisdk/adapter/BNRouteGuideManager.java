// Stand-in for Baidu navigation's com.baidu.navisdk.adapter.BNRouteGuideManager: runs the guide along the planned route (100 m a second) and reports its end.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BNRouteGuideManager {

    public interface OnNavigationListener {
        void onNaviGuideEnd();

        /**
         * This stub never calls it.
         */
        void notifyOtherAction(int actionType, int arg1, int arg2, Object obj);
    }

    /** A picture the app puts on the guide at a point. */
    public static class CustomizedLayerItem {
        private final double longitude;
        private final double latitude;
        private final BNRoutePlanNode.CoordinateType coordinateType;
        private final Drawable drawable;
        private final int alignType;

        public CustomizedLayerItem(double longitude, double latitude, BNRoutePlanNode.CoordinateType coordinateType,
                Drawable drawable, int alignType) {
            this.longitude = longitude;
            this.latitude = latitude;
            this.coordinateType = coordinateType;
            this.drawable = drawable;
            this.alignType = alignType;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    private static final long TICK_MS = 1000;
    /**
     * Progress is 100 m per second of guiding whether or not the device moves, unlike Baidu's
     * guide, which follows the GPS position when gpsNavi is true.
     */
    private static final double METRES_PER_TICK = 100;

    private static final BNRouteGuideManager instance = new BNRouteGuideManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<BNRoutePlanNode> route;
    private double length;
    private double travelled;
    private OnNavigationListener listener;
    private LinearLayout view;
    private TextView remainingText;
    private LinearLayout layer;
    private List<CustomizedLayerItem> layerItems = new ArrayList<CustomizedLayerItem>();
    private boolean guiding;

    public static BNRouteGuideManager getInstance() {
        return instance;
    }

    /**
     * preference and gpsNavi are ignored; the length sums great-circle hops between nodes rather
     * than a planned road distance.
     */
    void setRoute(List<BNRoutePlanNode> nodes, int preference, boolean gpsNavi) {
        route = nodes;
        length = 0;
        for (int i = 1; i < nodes.size(); i++) {
            length += distance(nodes.get(i - 1), nodes.get(i));
        }
        travelled = 0;
    }

    /** The guide's view for the planned route, or null when no route was planned. */
    public View onCreate(Activity activity, OnNavigationListener navigationListener) {
        if (route == null) {
            return null;
        }
        listener = navigationListener;
        // The guide view is just text lines and a hidden picture row, with no guide map or turn
        // prompts as in Baidu's guide.
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        TextView routeText = new TextView(activity);
        routeText.setText("从 " + name(route.get(0), "我的位置") + " 到 " + name(route.get(route.size() - 1), "终点"));
        view.addView(routeText);
        remainingText = new TextView(activity);
        view.addView(remainingText);
        layer = new LinearLayout(activity);
        layer.setVisibility(View.GONE);
        view.addView(layer);
        showRemaining();
        speak("开始导航，全程" + Math.round(length) + "米");
        return view;
    }

    private final Runnable tick = new Runnable() {
        @Override public void run() {
            if (!guiding) {
                return;
            }
            travelled = Math.min(length, travelled + METRES_PER_TICK);
            showRemaining();
            if (travelled >= length) {
                speak("到达目的地，本次导航结束");
                end();
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public void onResume() {
        if (route != null && !guiding) {
            guiding = true;
            handler.postDelayed(tick, TICK_MS);
        }
    }

    public void onPause() {
        guiding = false;
        handler.removeCallbacks(tick);
    }

    public void onStop() {
        BNOuterTTSPlayerCallback tts = BaiduNaviManager.getInstance().getTTSPlayerCallback();
        if (tts != null) {
            tts.stopTTS();
        }
    }

    public void onDestroy() {
        onPause();
        route = null;
        listener = null;
        view = null;
    }

    /** Back quits the guide. */
    public void onBackPressed(boolean enableCustomDialog) {
        // enableCustomDialog is ignored and the guide ends at once.
        end();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (view != null) {
            view.requestLayout();
        }
    }

    public void setCustomizedLayerItems(List<CustomizedLayerItem> items) {
        layerItems = new ArrayList<CustomizedLayerItem>(items);
        if (layer != null) {
            layer.removeAllViews();
            for (CustomizedLayerItem item : layerItems) {
                ImageView image = new ImageView(layer.getContext());
                // Only the picture is shown, in a row; the item's coordinates, coordinate type and
                // alignType are ignored, whereas Baidu places it at that point on the guide map.
                image.setImageDrawable(item.getDrawable());
                layer.addView(image);
            }
        }
    }

    public void showCustomizedLayer(boolean show) {
        if (layer != null) {
            layer.setVisibility(show && !layerItems.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private void end() {
        onPause();
        route = null;
        OnNavigationListener ending = listener;
        if (ending != null) {
            ending.onNaviGuideEnd();
        }
    }

    private void showRemaining() {
        if (remainingText != null) {
            remainingText.setText("剩余 " + Math.round(length - travelled) + " 米");
        }
    }

    private void speak(String text) {
        BNOuterTTSPlayerCallback tts = BaiduNaviManager.getInstance().getTTSPlayerCallback();
        if (tts != null) {
            tts.playTTSText(text, 1);
        }
    }

    private static String name(BNRoutePlanNode node, String fallback) {
        return node.getName() != null ? node.getName() : fallback;
    }

    /** Great-circle distance in metres. */
    private static double distance(BNRoutePlanNode a, BNRoutePlanNode b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
