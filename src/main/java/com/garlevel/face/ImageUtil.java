/*
 * Loads garlevel_face and wraps native routines that save a raw image buffer to a file or turn it
 * into a Bitmap, optionally cropped to a region. Public overloads fill in defaults (scale 1,
 * minScore 0 and the front-camera direction) and reduce a Rect to x, y, width and height before
 * the native call. frontCamera and backCamera are the cameraType values.
 */
package com.garlevel.face;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class ImageUtil {
    static {
        System.loadLibrary("garlevel_face");
    }

    public static final int frontCamera = -1; //前置摄像头
    public static final int backCamera = 1; //后置摄像头

    //把byte数组保存成图片
    public static boolean saveImageByRoi(String imagePath, byte[] image, int width, int height, Rect rect, int cameraType) {
        return saveImageByRoi(imagePath, image, width, height, rect, 1, cameraType);
    }

    /**
     * A null or zero-size rect saves the whole frame through saveImage, which passes a region of
     * 0, 0, 0, 0 to the native call.
     */
    public static boolean saveImageByRoi(String imagePath, byte[] image, int width, int height, Rect rect, float scale, int cameraType) {
        boolean result = false;
        if (rect != null && rect.width() != 0 && rect.height() != 0) {
            result = saveImageByRoi(imagePath, image, width, height, rect.left, rect.top, rect.width(), rect.height(), scale, cameraType);
        } else {
            result = saveImage(imagePath, image, width, height, scale, cameraType);
        }
        return result;
    }

    public static boolean saveImage(String imagePath, byte[] image, int width, int height, int cameraType) {
        return saveImageByRoi(imagePath, image, width, height, 0, 0, 0, 0, cameraType);
    }

    public static boolean saveImage(String imagePath, byte[] image, int width, int height, float scale, int cameraType) {
        return saveImageByRoi(imagePath, image, width, height, 0, 0, 0, 0, scale, cameraType);
    }

    private static boolean saveImageByRoi(String imagePath, byte[] image, int width, int height, int roiX, int roiY, int roiWidth, int roiHeight, int cameraType) {
        return saveImageByRoi(imagePath, image, width, height, roiX, roiY, roiWidth, roiHeight, 1, cameraType);
    }

    private static native boolean saveImageByRoi(String imagePath, byte[] image, int width, int height, int roiX, int roiY, int roiWidth, int roiHeight, float scale, int cameraType);

    //生成bitmap
    public static boolean byte2BitmapByCheck(LLBitmap LLBitmap, byte[] image, int width, int height, Rect rect, Bitmap.Config config) {
        return byte2BitmapByCheck(LLBitmap, image, width, height, rect, 0, config);
    }

    /**
     * Returns false without a native call when rect is null or has zero width or height. Otherwise
     * rect is clamped in place, so the caller's Rect changes: left and top are raised to 0, right
     * is capped at height and bottom at width. For example, with width 640 and height 480, (-10,
     * 5, 500, 700) becomes (0, 5, 480, 640).
     */
    public static boolean byte2BitmapByCheck(LLBitmap LLBitmap, byte[] image, int width, int height, Rect rect, float minScore, Bitmap.Config config) {
        boolean result = false;
        if (rect != null && rect.width() != 0 && rect.height() != 0) {

            if (rect.left < 0) {
                rect.left = 0;
            }
            if (rect.top < 0) {
                rect.top = 0;
            }
            if (rect.right > height) {
                rect.right = height;
            }
            if (rect.bottom > width) {
                rect.bottom = width;
            }
            result = byte2BitmapByCheck(LLBitmap, image, width, height, rect.left, rect.top, rect.width(), rect.height(), minScore, config, frontCamera);
        }
        return result;
    }

    private static native boolean byte2BitmapByCheck(LLBitmap bitmap, byte[] image, int width, int height, int roiX, int roiY, int roiWidth, int roiHeight, float minScore, Bitmap.Config config, int direction);

    public static native boolean saveBitmap(String imagePath, Bitmap bitmap);

    /**
     * Passes the full frame as the region with RGB_565 and minScore 0. Returns the holder's bitmap
     * only when the native call reports success, otherwise null.
     */
    public static Bitmap byte2Bitmap(byte[] image, int width, int height) {
        LLBitmap LLBitmap = new LLBitmap();
        boolean result = byte2BitmapByCheck(LLBitmap, image, width, height, 0, 0, height, width, 0, Bitmap.Config.RGB_565, frontCamera);
        return result ? LLBitmap.bitmap : null;
    }
}
