// Stand-in for Baidu navigation's com.baidu.navisdk.adapter.BaiduNaviManager: the engine set-up and the route planning between two nodes.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaiduNaviManager {

    public interface NaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }

    private static final BaiduNaviManager instance = new BaiduNaviManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String nativeLibraryPath;
    private boolean inited;
    private BNOuterTTSPlayerCallback ttsCallback;

    public static BaiduNaviManager getInstance() {
        return instance;
    }

    public void setNativeLibraryPath(String path) {
        nativeLibraryPath = path;
    }

    /** Sets the engine up in the app's folder under sdcardRoot; the listener hears the result on the main thread. */
    public void init(Activity activity, final String sdcardRoot, final String appFolderName,
            final NaviInitListener listener, final BNOuterTTSPlayerCallback tts) {
        handler.post(new Runnable() {
            @Override public void run() {
                if (listener != null) {
                    listener.initStart();
                }
                boolean ok = sdcardRoot != null && appFolderName != null && new File(sdcardRoot, appFolderName).isDirectory();
                if (listener != null) {
                    listener.onAuthResult(0, "");
                }
                inited = ok;
                if (ok && tts != null) {
                    setTTSPlayerCallback(tts);
                }
                if (listener != null) {
                    if (ok) {
                        listener.initSuccess();
                    } else {
                        listener.initFailed();
                    }
                }
            }
        });
    }


    public void setTTSPlayerCallback(BNOuterTTSPlayerCallback callback) {
        ttsCallback = callback;
        if (callback != null) {
            callback.initTTSPlayer();
        }
    }

    BNOuterTTSPlayerCallback getTTSPlayerCallback() {
        return ttsCallback;
    }

    /**
     * Plans a route through the nodes (first is the start, last the end). Without a set-up engine, with fewer than
     * two nodes or with a node off the globe the plan fails; otherwise the guide gets the route.
     */
    public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference, boolean gpsNavi,
            final RoutePlanListener listener) {
        boolean ok = inited && nodes != null && nodes.size() >= 2;
        if (ok) {
            for (BNRoutePlanNode node : nodes) {
                if (node == null || Math.abs(node.getLatitude()) > 90 || Math.abs(node.getLongitude()) > 180) {
                    ok = false;
                }
            }
        }
        if (ok) {
            BNRouteGuideManager.getInstance().setRoute(new ArrayList<BNRoutePlanNode>(nodes), preference, gpsNavi);
        }
        final boolean planned = ok;
        handler.post(new Runnable() {
            @Override public void run() {
                if (listener == null) {
                    return;
                }
                if (planned) {
                    listener.onJumpToNavigator();
                } else {
                    listener.onRoutePlanFailed();
                }
            }
        });
        return planned;
    }
}
