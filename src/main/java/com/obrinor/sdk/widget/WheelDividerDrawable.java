/*
 * Draws two horizontal lines half an item below the selected area's top border, one from the left
 * edge and one to the right edge. The gap between them is 70 pixels wider than centerWidth on each
 * side, and alpha and color filters are ignored.
 */
package com.obrinor.sdk.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

class WheelDividerDrawable extends Drawable {
    final WheelView wheel;

    WheelDividerDrawable(WheelView view) {
        wheel = view;
    }

    @Override
    public void draw(Canvas canvas) {
        //显示那横线左右
        canvas.drawLine(0, (wheel.getSelectedAreaBorder()[0] + wheel.itemHeight / 2), (wheel.viewWidth
                - wheel.centerWidth) / 2 - 70, wheel.getSelectedAreaBorder()[0] + wheel.itemHeight / 2,
                wheel.paint);

        // With viewWidth 600 and centerWidth 200, the left line spans 0 to 130 and this one spans
        // 470 to 600.
        canvas.drawLine((wheel.viewWidth - wheel.centerWidth) / 2+ wheel.centerWidth + 70 , (wheel
                .getSelectedAreaBorder()[0] + wheel.itemHeight / 2), wheel.viewWidth, wheel.getSelectedAreaBorder()[0]
                + wheel.itemHeight / 2, wheel.paint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        // Alpha and color filter calls are ignored.
        return PixelFormat.UNKNOWN;
    }
}
