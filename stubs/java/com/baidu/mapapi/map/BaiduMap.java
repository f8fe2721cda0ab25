// Stand-in for Baidu map's com.baidu.mapapi.map.BaiduMap: keeps the overlays, the map centre and zoom, the user's position and the marker click listener.
package com.baidu.mapapi.map;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private static final float MAX_ZOOM = 21f;
    private static final float MIN_ZOOM = 3f;
    /** Size of a marker whose icon has no size of its own. */
    static final int DEFAULT_ICON_PX = 40;

    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private MapStatus status = new MapStatus(new LatLng(32.001108, 118.729226), 12f);
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.postInvalidate();
    }

    boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.postInvalidate();
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** Moves the map at once (no animation); the zoom stays within the map's levels. */
    public synchronized void animateMapStatus(MapStatusUpdate update) {
        MapStatus next = update.applyTo(status);
        status = new MapStatus(next.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom)));
        view.postInvalidate();
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }


    public synchronized MapStatus getMapStatus() {
        return status;
    }

    /** May be called from any thread. */
    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        synchronized (overlays) {
            overlays.add(overlay);
        }
        view.postInvalidate();
        return overlay;
    }

    public void clear() {
        synchronized (overlays) {
            overlays.clear();
        }
        view.postInvalidate();
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<Marker>();
        synchronized (overlays) {
            for (Overlay overlay : overlays) {
                if (overlay instanceof Marker) {
                    markers.add((Marker) overlay);
                }
            }
        }
        return markers;
    }

    public Projection getProjection() {
        return new Projection(getMapStatus(), view.getWidth(), view.getHeight());
    }

    /** Where a marker's icon is drawn: its bottom centre at the marker's point. */
    Rect iconBounds(Marker marker, Projection projection) {
        android.graphics.Point p = projection.toScreenLocation(marker.getPosition());
        Drawable icon = marker.icon.getDrawable(view.getResources());
        int w = icon != null && icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : DEFAULT_ICON_PX;
        int h = icon != null && icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : DEFAULT_ICON_PX;
        return new Rect(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
    }

    /** A tap at (x, y): the topmost marker there is clicked. */
    boolean clickAt(int x, int y) {
        if (markerClickListener == null) {
            return false;
        }
        Projection projection = getProjection();
        List<Marker> markers = getMarkers();
        for (int i = markers.size() - 1; i >= 0; i--) {
            if (iconBounds(markers.get(i), projection).contains(x, y)) {
                markerClickListener.onMarkerClick(markers.get(i));
                return true;
            }
        }
        return false;
    }

    /** Drags the map by (dx, dy) pixels. */
    void panBy(float dx, float dy) {
        Projection projection = getProjection();
        LatLng target = projection.fromScreenLocation(new android.graphics.Point(
                Math.round(view.getWidth() / 2f - dx), Math.round(view.getHeight() / 2f - dy)));
        animateMapStatus(MapStatusUpdateFactory.newLatLng(target));
    }
}
