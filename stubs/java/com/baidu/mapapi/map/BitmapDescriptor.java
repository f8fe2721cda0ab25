// Stand-in for Baidu map's com.baidu.mapapi.map.BitmapDescriptor: a marker icon from a drawable resource.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class BitmapDescriptor {
    public final int resId;
    private Drawable drawable;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    /** The icon, loaded on first use; null when the resource cannot be drawn. */
    synchronized Drawable getDrawable(Resources resources) {
        if (drawable == null) {
            try {
                drawable = resources.getDrawable(resId);
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }
        return drawable;
    }
}
