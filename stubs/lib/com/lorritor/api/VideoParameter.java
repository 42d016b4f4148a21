package com.lorritor.api;

import android.graphics.Bitmap;

/**
 * Face-verification SDK stand-in: the comparison source a caller may give (a partner order or a
 * photo of the customer). The app gives none, so it stays empty.
 */
public class VideoParameter {
    private static VideoParameter instance;
    private String linkOrderid;
    private Bitmap customerBitmap;
    private final PhotoType photoType = new PhotoType();

    public static VideoParameter getInstance() {
        if (instance == null) instance = new VideoParameter();
        return instance;
    }

    /** True when no comparison source was given. */
    public static boolean isNull() {
        return instance == null || instance.linkOrderid == null && instance.customerBitmap == null;
    }

    public static void recyle() {
        instance = null;
    }

    public String getLinkOrderid() {
        return linkOrderid;
    }

    public Bitmap getCustomerBitmap() {
        return customerBitmap;
    }

    public PhotoType getPhoteType() {
        return photoType;
    }

    /** The result when a mode needs a comparison source and has none. */
    public String getErrorMsg() {
        return "{\"ret_code\":\"900006\",\"ret_msg\":\"参数校验错误\"}";
    }

    /** The kind of the customer photo. */
    public static class PhotoType {
        private int type;

        public int getType() {
            return type;
        }
    }
}
