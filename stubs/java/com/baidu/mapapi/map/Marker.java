// Stand-in for Baidu map's com.baidu.mapapi.map.Marker: a marker on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private final String title;
    /**
     * Position and icon are fixed here; Baidu's Marker can change them after it is added.
     */
    private final LatLng position;
    final BitmapDescriptor icon;

    Marker(String title, LatLng position, BitmapDescriptor icon) {
        this.title = title;
        this.position = position;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }
}
