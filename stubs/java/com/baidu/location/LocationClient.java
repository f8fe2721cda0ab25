// Stand-in for Baidu location's com.baidu.location.LocationClient: the device's position comes from the system properties baidu.location.lat / baidu.location.lng (default 32.001108, 118.729226).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    static final String DEFAULT_LAT = "32.001108";
    static final String DEFAULT_LNG = "118.729226";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable scan = new Runnable() {
        @Override public void run() {
            if (started) {
                deliver();
                if (option.scanSpan >= 1000) {
                    handler.postDelayed(this, option.scanSpan);
                }
            }
        }
    };

    public LocationClient(Context context) {
        // fixes need no context here
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Starts taking fixes: the first comes on the main thread soon after, then one every scan span. */
    public void start() {
        if (!started) {
            started = true;
            handler.post(scan);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for one fix now. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(new Runnable() {
            @Override public void run() {
                if (started) {
                    deliver();
                }
            }
        });
        return 0;
    }

    private void deliver() {
        BDLocation location = locate();
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    /** A fix at the set position; a position that is not a number gives no fix. */
    private BDLocation locate() {
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(System.getProperty("baidu.location.lat", DEFAULT_LAT));
            lng = Double.parseDouble(System.getProperty("baidu.location.lng", DEFAULT_LNG));
        } catch (NumberFormatException e) {
            return new BDLocation(BDLocation.TypeCriteriaException, 0, 0, 0, option.coorType, null);
        }
        String describe = option.isNeedLocationDescribe ? System.getProperty("baidu.location.describe") : null;
        return option.openGps
                ? new BDLocation(BDLocation.TypeGpsLocation, lat, lng, 15f, option.coorType, describe)
                : new BDLocation(BDLocation.TypeNetWorkLocation, lat, lng, 60f, option.coorType, describe);
    }
}
