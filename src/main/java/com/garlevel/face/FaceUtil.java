/*
 * Static helpers around a native cascade face finder. init copies the haarcascade_frontalface_alt2
 * resource into the private ll_model directory and passes the copied file's full path to native
 * init. The lookup wrappers allocate a four-int buffer, let the native call fill it, and turn it
 * into a Rect, or return null when the native call reports no face.
 */
package com.garlevel.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Declares native methods but does not load garlevel_face itself. FaceAr or ImageUtil must be
 * loaded first, or these calls throw UnsatisfiedLinkError.
 */
public class FaceUtil {

    //初始化模型文件
    public static boolean init(Context context) {
        FileUtil.getRawFilePath(context
                , context.getResources().getIdentifier("haarcascade_frontalface_alt2", "raw", context.getPackageName())
        );
        // Concatenation uses the File's path string, so this path matches the file name FileUtil
        // picks for this resource ID.
        String path = context.getDir(FileUtil.modelDir, Context.MODE_PRIVATE) + "/haarcascade_frontalface_alt2.xml";
        return init(path);
    }

    //在图片中找人脸
    public static Rect findFaceInBitmap(Bitmap bitmap) {
        return findFaceInBitmap(bitmap, 0);
    }

    //在图片中找人脸 指定图片的旋转角度
    public static Rect findFaceInBitmap(Bitmap bitmap, int angle) {
        // Entries are read as left, top, right and bottom, the argument order of Rect's four-int
        // constructor.
        int[] faceRect = new int[4];
        if (findFaceInBitmap(bitmap, angle, faceRect)) {
            return new Rect(faceRect[0], faceRect[1], faceRect[2], faceRect[3]);
        } else {
            return null;
        }
    }

    private static native boolean init(String path);

    private static native boolean findFaceInBitmap(Bitmap bitmap, int angle, int[] faceRect);

    //在byte数组中找人脸
    public static Rect findFaceInByte(byte[] data, int height, int width) {
        return findFaceInByte(data, height, width, 0);
    }

    //在byte数组中找人脸 指定图片旋转角度
    public static Rect findFaceInByte(byte[] data, int height, int width, int angle) {
        int[] faceRect = new int[4];
        if (findFaceInByte(data, height, width, angle, faceRect)) {
            return new Rect(faceRect[0], faceRect[1], faceRect[2], faceRect[3]);
        } else {
            return null;
        }
    }

    private static native boolean findFaceInByte(byte[] data, int height, int width, int angle, int[] faceRect);

    public static native void release();

    //找脸 切出人脸图片
    public static Bitmap findFaceInBitmap1(Bitmap bitmap) {
        return findFaceInBitmap1(bitmap, 0, Bitmap.Config.ARGB_8888);
    }

    //找脸 切出人脸图片 指定图片角度
    public static Bitmap findFaceInBitmap1(Bitmap bitmap, int angle) {
        return findFaceInBitmap1(bitmap, angle, Bitmap.Config.ARGB_8888);
    }

    public static native Bitmap findFaceInBitmap1(Bitmap bitmap, int angle, Bitmap.Config config);

}
