/*
 * Runs a portrait camera screen that previews, captures one JPEG, crops it to an on-screen frame
 * and returns the cropped bytes as the activity result. The surface callback opens and configures
 * the camera once the surface exists; configureCamera picks sizes, resizes the surface and
 * computes previewRect, which confirmPicture later combines with pictureSize and
 * displayOrientation to map the frame onto the photo. A capture stores the raw bytes in
 * pictureBundle and releases the camera, so retaking reopens it. The animating flag, driven by the
 * button slide animations, blocks confirm and retake while buttons move.
 */
package com.lorritor.ui;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lorritor.R;
import com.lorritor.event.EventBuilder;
import com.lorritor.event.EventConstants;
import com.lorritor.event.EventLogger;
import com.lorritor.api.AuthBuilder;
import com.lorritor.util.BitmapChecker;
import com.lorritor.util.CameraHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraPortraitActivity extends Activity {
    /**
     * Read from the "isFront" intent extra (default true); it only selects the tip text and the
     * front/back suffix of logged event names.
     */
    private boolean isFront = true;
    private SurfaceView previewSurface;
    private View bottomLayout;
    private SurfaceHolder surfaceHolder;
    private Camera.Parameters cameraParameters;
    private FrameLayout previewContainer;
    private OverlayView focusOverlay;
    private ImageButton takePictureButton;
    private TextView reTakeButton;
    private TextView confirmButton;
    private TextView tipText;
    private TextView longTimeTipText;
    /**
     * Holds the raw JPEG under "bytes" after a capture; confirmPicture overwrites that key with
     * the cropped image before returning the bundle.
     */
    private Bundle pictureBundle;
    /**
     * Set by configureCamera; confirmPicture divides its width by 900 to choose the decode sample
     * size.
     */
    Camera.Size pictureSize;
    /**
     * Degrees last passed to setDisplayOrientation; confirmPicture rotates the photo by this minus
     * 90 when it exceeds 90.
     */
    private int displayOrientation = 0;
    private Camera camera;
    /**
     * Zero until the first shutter tap, which btnOnclick uses to accept that first tap
     * unconditionally.
     */
    long lastCaptureTime;
    /**
     * The crop frame in surface coordinates, built in configureCamera and reused by
     * confirmPicture, so a confirm needs a prior successful configure.
     */
    private Rect previewRect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_camera_portrait);
        bottomLayout = (View) findViewById(R.id.lyt_bottom);
        previewContainer = (FrameLayout) findViewById(R.id.preview);
        previewSurface = new SurfaceView(this);
        previewSurface.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The surface goes in first and the overlay after it, so the overlay draws on top and
        // receives the taps that trigger focusing.
        previewContainer.addView(previewSurface, previewSurface.getLayoutParams());
        focusOverlay = new OverlayView(this, null);
        focusOverlay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        focusOverlay.setClickable(true);
        focusOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera is null before the surface is created and after any release, so taps
                // in those periods do nothing.
                if (camera != null) {
                    autoFocus();
                }
            }
        });
        previewContainer.addView(focusOverlay);
        previewSurface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        previewSurface.getHolder().setKeepScreenOn(true);
        // Camera opening waits for this callback because the preview display needs a live surface
        // holder.
        previewSurface.getHolder().addCallback(new SurfaceHandler());
        reTakeButton = (TextView) findViewById(R.id.re_takepicture);
        confirmButton = (TextView) findViewById(R.id.ok_takepicture);
        takePictureButton = (ImageButton) findViewById(R.id.takepicture);
        tipText = findViewById(R.id.tip_);
        isFront = getIntent().getBooleanExtra("isFront", true);
        if (isFront) {
            tipText.setText(R.string.super_ptoto_front);
        } else {
            tipText.setText(R.string.super_ptoto_back);
        }
        longTimeTipText = findViewById(R.id.tv_tip_long_time);
        EventLogger.record(EventBuilder.build("init_" + (isFront ? "front" : "back"), EventConstants.EventCategory.CAMERA_PORTRAIT, "msg", "into"), 1);
    }

    private void autoFocus() {
        try {
            // Any exception from the camera, such as calling focus while the preview is stopped,
            // is printed and ignored.
            camera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void openCamera() {
        try {
            // Failures here are swallowed and leave camera null, which the next block reports with
            // a toast.
            camera = CameraHelper.openCamera(false, new Camera.CameraInfo());
        } catch (Exception e) {
        }
        try {
            if (camera != null) {
                // Parameters are applied before the preview display is attached and the preview
                // started, since sizes must be set while the preview is stopped.
                configureCamera();
                camera.setPreviewDisplay(surfaceHolder);
                setCameraDisplayOrientation(camera);
                camera.startPreview();
            } else {
                Toast.makeText(CameraPortraitActivity.this, "打开相机失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Focuses once two seconds after opening; the null check covers a camera released in the
        // meantime.
        bottomLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (camera != null) {
                    autoFocus();
                }
            }
        }, 2000);
    }


    private final class SurfaceHandler implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Stored first because openCamera hands this holder to setPreviewDisplay.
            surfaceHolder = holder;
            openCamera();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (camera != null) {
                autoFocus();
            } else {
                Toast.makeText(CameraPortraitActivity.this, "打开相机失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Releasing here frees the camera whenever the surface goes away, such as when the
            // activity leaves the screen.
            releaseCamera();
        }
    }

    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (success) {
                try {
                    // After a successful focus, cancelling resets the focus state so a later tap
                    // can start a fresh focus.
                    camera.cancelAutoFocus();
                } catch (Exception ignored) {
                }
            }
        }
    };

    private void setCameraDisplayOrientation(Camera mCamera) {
        int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Both branches read camera 0's info whenever at least one camera exists. Example:
            // sensor orientation 90 with display rotation 0 gives (90 - 0 + 360) % 360 = 90.
            if (0 < Camera.getNumberOfCameras()) {
                Camera.getCameraInfo(0, info);
            } else {
                Camera.getCameraInfo(Camera.getNumberOfCameras() - 1, info);
            }
            int degrees = getDisplayRotation(CameraPortraitActivity.this);
            result = (info.orientation - degrees + 360) % 360;
        } else {
            // Below Lollipop a fixed 90 degrees is assumed for the portrait screen.
            result = 90;
        }
        displayOrientation = result;
        mCamera.setDisplayOrientation(result);
    }

    private boolean animating = false;

    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animating = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            animating = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };


    /**
     * Sorts the supported sizes by width, largest first, keeps the largest as fallback and returns
     * the first later size at least 640 wide with a 4:3 ratio. Example: 4000x3000, 3264x2448,
     * 1920x1080 keeps 4000x3000 as fallback, then 3264*3 == 2448*4 returns 3264x2448. The largest
     * size is only returned when nothing after it matches.
     */
    private Camera.Size findBestPictureSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        Collections.sort(sizes, new Comparator() {
            @Override
            public int compare(Object object, Object object2) {
                return compareByWidthDesc((Camera.Size) object, (Camera.Size) object2);

            }

            public int compareByWidthDesc(Camera.Size size1, Camera.Size size2) {
                return size2.width - size1.width;
            }
        });
        Camera.Size temp = null;
        for (Camera.Size size : sizes) {
            if (temp == null) {
                temp = size;
            } else {
                if (size.width >= 640 && size.width * 3 == size.height * 4) {
                    return size;
                }
            }
        }

        return temp;
    }

    /**
     * Same scan as findBestPictureSize without the 640 minimum: the first 4:3 size after the
     * largest wins, else the largest is returned.
     */
    private Camera.Size findBestPreviewSize(Camera.Parameters parameters, Camera.Size pictureSize) {
        float ratio = ((Float.valueOf(pictureSize.width) / Float.valueOf(pictureSize.height)));

        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Collections.sort(sizes, new Comparator() {
            @Override
            public int compare(Object object, Object object2) {
                return compareByWidthDesc((Camera.Size) object, (Camera.Size) object2);

            }

            public int compareByWidthDesc(Camera.Size size1, Camera.Size size2) {
                return size2.width - size1.width;
            }
        });
        Camera.Size temp = null;
        for (Camera.Size size : sizes) {
            if (temp == null) {
                temp = size;
            } else {
                if (size.width * 3 == size.height * 4) {
                    return size;
                }
            }
        }
        return temp;
    }

    private void configureCamera() {
        if (camera != null) {
            cameraParameters = camera.getParameters();
            pictureSize = findBestPictureSize(cameraParameters);
            Camera.Size previewSize = findBestPreviewSize(cameraParameters, pictureSize);
            cameraParameters.setPictureFormat(ImageFormat.JPEG);
            cameraParameters.setPreviewSize(previewSize.width, previewSize.height);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) previewSurface.getLayoutParams();
            // The preview size is landscape while the screen is portrait, so height is surface
            // width times width/height. Example: preview 1280x960 on a 1080-wide surface gives
            // 1080 * 1.333 = 1440.
            double bi = (previewSize.width /
                    (previewSize.height * 1.0));
            lp.height = (int) (previewSurface.getWidth() * bi);
            lp.width = previewSurface.getWidth();
            previewSurface.setLayoutParams(lp);
            cameraParameters.setPictureSize(pictureSize.width, pictureSize.height);
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            int rotate = getWindowManager().getDefaultDisplay().getRotation();
            if (focusOverlay != null) {
                Rect cameraPreviewRect = new Rect(previewSurface.getLeft(), previewSurface.getTop(), previewSurface.getRight(), previewSurface.getBottom());
                focusOverlay.setCameraPreviewRect(cameraPreviewRect);
                // The frame has a 30-pixel margin on each side, a 1.6 width-to-height ratio, and
                // is centred vertically in the space above the bottom bar. Example: surface width
                // 1080 and bar top 1600 give w 1020, h 637, top 481, so the rect is (30, 481,
                // 1050, 1118).
                int w = previewSurface.getWidth() - 60;
                int h = (int) (w / 1.6);
                int top = (bottomLayout.getTop() - h) / 2;
                previewRect = new Rect(30, top, w + 30, h + top);
                focusOverlay.setFrameRect(previewRect, rotate);

            }
            try {
                // A rejected parameter set is ignored, leaving the camera on its previous
                // settings.
                camera.setParameters(cameraParameters);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Converts the display's rotation constant to degrees; any unmatched value falls back to 0.
     */
    public static int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }

    /**
     * Dispatches on the clicked view's id: shutter, confirm, retake and back.
     */
    public void btnOnclick(View view) {
        int rId = view.getId();
        if (rId == R.id.takepicture) {
            try {
                // ignore taps less than a second after the previous one
                if (lastCaptureTime < 1) {
                    lastCaptureTime = System.currentTimeMillis();
                } else {
                    if (1000 > System.currentTimeMillis() - lastCaptureTime) {
                        return;
                    } else {
                        lastCaptureTime = System.currentTimeMillis();
                    }
                }

                if (camera != null) {
                    // Only the JPEG callback is supplied; shutter and raw callbacks are null.
                    camera.takePicture(null, null, new PictureHandler());
                }
            } catch (Exception ignored) {
            }
        } else if (rId == R.id.ok_takepicture) {
            try {
                // Ignored while the buttons are still sliding so the picture is not confirmed
                // mid-animation.
                if (!animating) {
                    confirmPicture();
                    EventLogger.record(EventBuilder.build("clickBtn_" + (isFront ? "front" : "back"), EventConstants.EventCategory.CAMERA_PORTRAIT, "type", "yes"), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (rId == R.id.re_takepicture) {
            restartPreview();
        } else if (rId == R.id.supper_back) {
            // The camera is released before finishing so it is free as soon as this screen closes.
            releaseCamera();
            finish();
            EventLogger.record(EventBuilder.build("clickBtn_" + (isFront ? "front" : "back"), EventConstants.EventCategory.CAMERA_PORTRAIT, "type", "back"), 0);
        }
    }


    private void restartPreview() {
        try {
            if (!animating) {
                // The capture handler has already released the camera, so after a shot this path
                // reopens it rather than restarting the preview.
                if (camera == null) {
                    openCamera();
                } else {
                    camera.startPreview();
                }
                // Slides both buttons back to their start position; the delayed task waits the
                // same 300 ms before hiding them and showing the shutter again.
                reTakeButton.animate().setListener(animatorListener).translationX(0).setDuration(300).start();
                confirmButton.animate().setListener(animatorListener).translationX(0).setDuration(300).start();
                takePictureButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        takePictureButton.setVisibility(View.VISIBLE);
                        confirmButton.setClickable(true);
                        confirmButton.setVisibility(View.INVISIBLE);
                        reTakeButton.setClickable(true);
                        reTakeButton.setVisibility(View.INVISIBLE);
                    }
                }, 300);
                EventLogger.record(EventBuilder.build("clickBtn_" + (isFront ? "front" : "back"), EventConstants.EventCategory.CAMERA_PORTRAIT, "type", "no"), 0);
            }
        } catch (Exception ignored) {
        }
    }

    private void confirmPicture() {
        byte[] bb = pictureBundle.getByteArray("bytes");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // BitmapFactory treats values of 1 or less as no subsampling, so pictures under 1800 wide
        // decode at full size.
        options.inSampleSize = (pictureSize.width) / 900;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bb, 0, bb.length, options);//调节大小
        if (displayOrientation - 90 > 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(displayOrientation - 90);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(90);
        // Rate maps surface pixels to bitmap pixels: previewRect width plus 60 equals the surface
        // width, and the landscape bitmap's height spans the portrait screen width. Example: a
        // 1920x1080 picture sampled by 2 decodes to 960x540; on a 1080-wide surface rate is
        // 540/1080 = 0.5.
        float rate = (bitmap.getHeight() * 1.0f) / ((previewRect.width() + 60) * 1.0f);//根据预览分辨率与截图分辨率比例进行截图
        int left = bitmap.getHeight() / 2;
        left -= (int) ((previewRect.width() * rate) / 2);
        // Crop x comes from the frame top and y centres the frame width on the bitmap height; the
        // region is then rotated 90 degrees into portrait. Continuing the example with top 481 and
        // frame 1020x637: x 240, y 270 - 255 = 15, width 318, height 509.
        Bitmap finalBitmap = Bitmap.createBitmap(bitmap, (int) (previewRect.top * rate), left, (int) (previewRect.height() * rate), (int) (previewRect.height() * rate * 1.6), matrix, false);
        // When AuthBuilder.IS_COPY is set, an image that BitmapChecker finds mostly black at a
        // 0.75 threshold is rejected with a tip and a fresh preview instead of being returned.
        if (AuthBuilder.IS_COPY && BitmapChecker.isMostlyBlack(finalBitmap, 0.75F)) {
            showTip(R.string.super_id_camera_black);
            restartPreview();
        } else {
            releaseCamera();
            Intent intent = new Intent();
            // The cropped image replaces the raw capture under the same key, so callers receive
            // only the cropped bytes.
            pictureBundle.putByteArray("bytes", CameraHelper.toByteArray(finalBitmap));
            intent.putExtras(pictureBundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
    }

    /**
     * Synchronized and null-checked, so the several callers (surface destroy, capture, back,
     * destroy, confirm) can all call it and only the first one releases.
     */
    synchronized void releaseCamera() {
        if (camera != null) {
            // Clearing the preview callback before stopping keeps frames from arriving during
            // release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        releaseCamera();
    }

    private final class PictureHandler implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Null data leaves the UI in capture mode with the camera still open.
            if (data != null) {
                try {
                    pictureBundle = new Bundle();
                    pictureBundle.putByteArray("bytes", data);
                    reTakeButton.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.VISIBLE);
                    takePictureButton.setVisibility(View.GONE);
                    // Each button moves by half its own width plus half the tip text's width, in
                    // opposite directions. Example: retake width 200 and tip width 600 give a
                    // shift of 400.
                    int translationX = (reTakeButton.getWidth() / 2) + (tipText.getWidth() / 2);
                    reTakeButton.animate().setListener(animatorListener).translationX(-1 * translationX).setDuration(300).start();
                    confirmButton.animate().setListener(animatorListener).translationX(translationX).setDuration(300).start();
                    // The camera is released right after a shot; restartPreview reopens it if the
                    // user retakes.
                    releaseCamera();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    private void showTip(final int message) {
        // Posted so the text update runs on the UI thread's queue; the tip shows for 1500 ms, then
        // hides.
        longTimeTipText.postDelayed(new Runnable() {
            @Override
            public void run() {
                longTimeTipText.setText(message);
                longTimeTipText.setVisibility(View.VISIBLE);
                longTimeTipText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        longTimeTipText.setVisibility(View.GONE);
                    }
                }, 1500);
            }
        }, 1);
    }
}
