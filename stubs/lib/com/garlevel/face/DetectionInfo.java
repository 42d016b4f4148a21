package com.garlevel.face;

import android.graphics.Bitmap;

/**
 * Face engine stand-in: what the card detector saw in a preview frame.
 */
public class DetectionInfo {
    public Bitmap frontBitmap;
    public Bitmap frontFaceBitmap;
    public Bitmap backBitmap;
    public boolean topEdge, bottomEdge, leftEdge, rightEdge;
    public boolean isNeedFocus;
    public boolean isHasFront, isHasBack;
    /** 1 too bright, -1 too dark, 0 fine. */
    public int lightType;
    /** 0 front, 1 back. */
    public int cardType;

    /** All four edges of the card were found. */
    public boolean detected() {
        return topEdge && bottomEdge && leftEdge && rightEdge;
    }
}
