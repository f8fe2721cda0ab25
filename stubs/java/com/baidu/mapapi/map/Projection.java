// Stand-in for Baidu map's com.baidu.mapapi.map.Projection: turns points into screen pixels and back (Mercator, 256-pixel tiles).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    /**
     * Pixels come from standard Mercator with a 256-pixel world at zoom 0, while Baidu's map uses
     * its own Mercator coordinates, so positions need not match Baidu's.
     */
    private double pixelsPerDegree() {
        return 256 * Math.pow(2, status.zoom) / 360;
    }

    private static double mercatorY(double latitude) {
        return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2)));
    }

    public Point toScreenLocation(LatLng point) {
        double x = width / 2.0 + (point.longitude - status.target.longitude) * pixelsPerDegree();
        double y = height / 2.0 - (mercatorY(point.latitude) - mercatorY(status.target.latitude)) * pixelsPerDegree();
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double longitude = status.target.longitude + (point.x - width / 2.0) / pixelsPerDegree();
        double y = mercatorY(status.target.latitude) - (point.y - height / 2.0) / pixelsPerDegree();
        double latitude = Math.toDegrees(2 * Math.atan(Math.exp(Math.toRadians(y))) - Math.PI / 2);
        return new LatLng(latitude, longitude);
    }
}
