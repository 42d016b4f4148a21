package com.lorritor.util;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Face-verification SDK stand-in: pixel tests on a card image, over a grid of samples.
 */
public class BitmapChecker {

    /** True when at least ratio of the samples are dark (a black photo). */
    public static boolean isMostlyBlack(Bitmap b, float ratio) {
        int dark = 0, n = 0;
        for (int y = 0; y < b.getHeight(); y += 4) {
            for (int x = 0; x < b.getWidth(); x += 4, n++) {
                int c = b.getPixel(x, y);
                if (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114 < 40 * 1000) dark++;
            }
        }
        return n > 0 && dark >= ratio * n;
    }

    /** True when at least ratio of the samples are grey (a black-and-white copy). */
    public static boolean isMonochrome(Bitmap b, float ratio) {
        int grey = 0, n = 0;
        for (int y = 0; y < b.getHeight(); y += 4) {
            for (int x = 0; x < b.getWidth(); x += 4, n++) {
                int c = b.getPixel(x, y);
                int max = Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c)));
                int min = Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c)));
                if (max - min < 20) grey++;
            }
        }
        return n > 0 && grey >= ratio * n;
    }
}
