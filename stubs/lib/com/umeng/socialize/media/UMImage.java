package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for a UMeng share image made from a drawable resource.
 */
public class UMImage {
    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    @Override
    public String toString() {
        return "UMImage{" + resId + "}";
    }
}
