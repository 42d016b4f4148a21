package com.lorritor.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Face-verification SDK stand-in: JPEG bytes of a bitmap, the quality lowered step by step until
 * they fit the upload size (200 KB) or reach 30.
 */
public class BitmapCompressor {
    private static final int MAX_BYTES = 200 * 1024;

    public static byte[] compress(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int q = 90; ; q -= 10) {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, q, out);
            if (out.size() <= MAX_BYTES || q <= 30) return out.toByteArray();
        }
    }
}
