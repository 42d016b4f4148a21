package com.lorritor.util;

/**
 * Face-verification SDK stand-in: a camera preview size.
 */
public class PreviewSize {
    public int width;
    public int height;

    public PreviewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
