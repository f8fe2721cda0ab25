package com.weltemex.citizencard.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** Image loader options: the drawable shows while loading, for an empty address and on failure. */
public class DisplayOptions {
    public static DisplayImageOptions withDefaultImage(int drawable) {
        return new DisplayImageOptions.Builder().showImageOnLoading(drawable)
                .showImageForEmptyUri(drawable).showImageOnFail(drawable)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }
}
