/*
 * Wraps findViewById. find casts to whatever type the caller assigns, so a wrong type fails with
 * ClassCastException at the caller.
 */
package com.obrinor.sdk.utils;

import android.view.View;

/** findViewById helpers */
public class ViewFinder {

    public static View findView(View parent, int id) {
        return parent.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View parent, int id) {
        return (T) parent.findViewById(id);
    }
}
