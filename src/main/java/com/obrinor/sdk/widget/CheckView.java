/*
 * Draws a verification-code image: a gray background, the stored text, two lines and one hundred
 * small dots, all with one shared anti-aliased paint. Line and dot positions are fetched from
 * CheckNumUtils on every draw, and refresh() only invalidates so that onDraw runs again.
 */
package com.obrinor.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import com.obrinor.sdk.utils.CheckNumUtils;
import com.obrinor.sdk.utils.ViewConstants;

/**
 * 验证码校验View
 */
public class CheckView extends View {

    /**
     * setCheckNum(int[]) stores this array reference as given, and getCheckNum returns that same
     * reference.
     */
    int[] checkNum = null;
    Paint paint = new Paint();
    Context context;
    /**
     * Drawn by onDraw at x 40, so it should be set through setCheckNum(String) before the view
     * first draws.
     */
    private String text;

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint.setAntiAlias(true);
        paint.setTextSize(ViewConstants.ITEM_SIZE);
        paint.setStrokeWidth(3);
    }


    @Override
    public void onDraw(Canvas canvas) {

        canvas.drawColor(Color.GRAY);
        //绘制文字底下的随机线和随机点

        int height = getHeight();
        int width = getWidth();
        canvas.drawText(this.text, 40, CheckNumUtils.textY(height), paint);
        //绘制干扰线
        for (int i = 0; i < 2; i++) {
            int[] position = CheckNumUtils.lineCoords(height, width);
            canvas.drawLine(position[0], position[1], position[2], position[3], paint);
        }
        for (int i = 0; i < 100; i++) {
            int[] position = CheckNumUtils.dotCoords(height, width);
            canvas.drawCircle(position[0], position[1], 1, paint);
        }

    }

    public void setCheckNum(int[] checkNum) {
        this.checkNum = checkNum;
    }

    public void setCheckNum(String text) {
        this.text = text;
    }


    public int[] getCheckNum() {
        return this.checkNum;
    }

    public void refresh() {
        invalidate();
    }

}
