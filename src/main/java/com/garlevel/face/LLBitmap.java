/*
 * Mutable holder that ImageUtil.byte2Bitmap passes to byte2BitmapByCheck and reads bitmap from
 * after success.
 */
package com.garlevel.face;

import android.graphics.Bitmap;

public class LLBitmap {

    public Bitmap bitmap = null;
    public float score = 0f;
}
