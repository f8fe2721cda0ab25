package com.obrinor.sdk.utils;

import java.util.Random;

/** 图形验证码: the code text and the positions CheckView draws. */
public class CheckNumUtils {

    private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final Random random = new Random();

    public static String createCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /** Baseline y that centres text of ViewConstants.ITEM_SIZE. */
    public static int textY(int height) {
        return (height + ViewConstants.ITEM_SIZE * 2 / 3) / 2;
    }

    /** {startX, startY, stopX, stopY} */
    public static int[] lineCoords(int height, int width) {
        return new int[] { random.nextInt(Math.max(width, 1)), random.nextInt(Math.max(height, 1)),
                random.nextInt(Math.max(width, 1)), random.nextInt(Math.max(height, 1)) };
    }

    /** {x, y} */
    public static int[] dotCoords(int height, int width) {
        return new int[] { random.nextInt(Math.max(width, 1)), random.nextInt(Math.max(height, 1)) };
    }
}
