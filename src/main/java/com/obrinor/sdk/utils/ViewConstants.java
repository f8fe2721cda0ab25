package com.obrinor.sdk.utils;

import android.graphics.Color;

/**
 * Shared numeric view constants; COLUMN_COUNT and ITEM_SIZE are not final, so other code can
 * change them.
 */
public class ViewConstants {
    public static final int MAX_IMAGE_SIZE = 1200;
    public static final int IMAGE_QUALITY = 100;

    public static final int SPAN_COUNT = 2;

    public static final int DEFAULT_COLOR = Color.GRAY;

    public static int COLUMN_COUNT = 4;

    public static int ITEM_SIZE = 36;
}
