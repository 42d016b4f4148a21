/*
 * Loads the garlevel_face native library and wraps a native face detector. Initialisation copies
 * seven model resources into the app's private ll_model directory and passes that directory path,
 * with a trailing slash, to native init; setType, saveVideo and faceDet are native calls after
 * that. An optional FaceChangeListener receives face-found and face-lost events through onDetFace
 * and onLoseFace, and release clears it before freeing native state.
 */
package com.garlevel.face;

import android.content.Context;

public class FaceAr {

    static {
        // Runs once when the class is loaded, so the library is in place before any native method
        // here can be called.
        System.loadLibrary("garlevel_face");
    }

    public interface FaceChangeListener {

        void onDetFace(boolean isOne);

        void onLoseFace();
    }

    public static final int LLFaceARDetectorFaceToLeft = 1; //面部左转
    public static final int LLFaceARDetectorFaceToRight = 2; //面部右转
    public static final int LLFaceARDetectorSwingHead = 3; //摇头
    public static final int LLFaceARDetectorBlink = 4; //眨眼
    public static final int LLFaceARDetectorSmile = 5; //笑

    private FaceChangeListener faceChangeListener;

    /**
     * Initialises with no listener; one can be attached later through setFaceChangeListener.
     */
    public void init(Context context) {
        init(context, null);
    }

    public void init(Context context, FaceChangeListener faceChangeListener) {
        this.faceChangeListener = faceChangeListener;
        // The returned paths are ignored, and the directory path is rebuilt below. A resource
        // missing from the package gives ID 0, its copy fails inside getRawFilePath and is only
        // logged, so native init still runs.
        FileUtil.getRawFilePath(context
                , context.getResources().getIdentifier("angle_super_v1", "raw", context.getPackageName())
                , context.getResources().getIdentifier("eye_close", "raw", context.getPackageName())
                , context.getResources().getIdentifier("eye_open", "raw", context.getPackageName())
                , context.getResources().getIdentifier("eye_svm", "raw", context.getPackageName())
                , context.getResources().getIdentifier("lab", "raw", context.getPackageName())
                , context.getResources().getIdentifier("ll_md", "raw", context.getPackageName())
                , context.getResources().getIdentifier("ll_ss", "raw", context.getPackageName())
        );
        String path = context.getDir(FileUtil.modelDir, Context.MODE_PRIVATE).getPath() + "/";
        init(path);
    }

    public void release() {
        // Cleared first so onDetFace and onLoseFace no longer reach the old listener once release
        // starts.
        faceChangeListener = null;
        nRelease();
    }

    void onLoseFace() {
        LLog.i("FaceAr", "onLoseFace");
        if (faceChangeListener != null) {
            faceChangeListener.onLoseFace();
        }
    }

    void onDetFace(boolean isOne) {
        LLog.i("FaceAr", "onDetFace: " + isOne);
        if (faceChangeListener != null) {
            faceChangeListener.onDetFace(isOne);
        }
    }


    public void setFaceChangeListener(FaceChangeListener faceChangeListener) {
        this.faceChangeListener = faceChangeListener;
    }

    private native void init(String pathModelDir);

    private native void nRelease();

    public native void setType(int type);

    public native void saveVideo(String path);

    public native int faceDet(byte[] FaceTrackDatas, int imageWidth, int imageHeight, FaceInfo otherInfo, boolean isUseSmile);

}
