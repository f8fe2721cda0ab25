// Stand-in for Umeng social's com.umeng.socialize.media.UMImage: an image given by resource id or URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
