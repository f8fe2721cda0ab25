// Stand-in for Baidu map's com.baidu.mapapi.map.MapView: a plain view that draws the map's markers and the user's position, pans by dragging and clicks markers.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean paused;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean panning;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        paused = false;
        invalidate();
    }

    public void onPause() {
        paused = true;
    }

    /**
     * Only the overlays are cleared; Baidu's onDestroy also releases the map itself.
     */
    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only a flat background is drawn under the markers and the user's dot, with no map tiles
        // or roads as in Baidu's MapView.
        canvas.drawColor(Color.rgb(0xEE, 0xEB, 0xE0));
        if (paused) {
            return;
        }
        Projection projection = map.getProjection();
        for (Marker marker : map.getMarkers()) {
            android.graphics.Rect bounds = map.iconBounds(marker, projection);
            Drawable icon = marker.icon.getDrawable(getResources());
            if (icon != null) {
                icon.setBounds(bounds);
                icon.draw(canvas);
            } else {
                paint.setColor(Color.rgb(0xD0, 0x30, 0x30));
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2f, paint);
            }
        }
        MyLocationData location = map.getLocationData();
        if (map.isMyLocationEnabled() && location != null) {
            Point p = projection.toScreenLocation(new com.baidu.mapapi.model.LatLng(location.latitude, location.longitude));
            paint.setColor(Color.argb(0x40, 0x20, 0x60, 0xE0));
            canvas.drawCircle(p.x, p.y, Math.max(12f, location.accuracy), paint);
            paint.setColor(Color.rgb(0x20, 0x60, 0xE0));
            canvas.drawCircle(p.x, p.y, 8f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a drag pans and a tap clicks a marker; there is no pinch or double-tap zoom,
        // rotation or tilt as Baidu's MapView offers.
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = lastX = event.getX();
            downY = lastY = event.getY();
            panning = false;
            return true;
        case MotionEvent.ACTION_MOVE:
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                panning = true;
            }
            if (panning) {
                map.panBy(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (!panning) {
                map.clickAt(Math.round(event.getX()), Math.round(event.getY()));
            }
            return true;
        default:
            return true;
        }
    }
}
