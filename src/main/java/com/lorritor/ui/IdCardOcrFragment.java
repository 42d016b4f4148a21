/*
 * Runs a two-sided ID card capture. Camera preview frames are copied into a shared buffer, and a
 * background thread started from onCreate runs the OCR engine's card detection on the newest
 * frame. The engine's detSuccess listener passes the cropped card image to the main-thread
 * handler, which animates it into the front or back slot and submits it through IdentifyManager.
 * IdentifyManager's callback then either switches isFront to false and restarts detection for the
 * back, or flips the slot image back and re-arms detection after a failure. previewEnabled and
 * dialogShowing stop frame intake while a result or dialog is pending, and frameLock serialises
 * the frame copy, the detection and the engine release. A manual path launches a separate camera
 * activity and submits the returned image bytes the same way.
 */
package com.lorritor.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorritor.R;
import com.lorritor.api.AuthBuilder;
import com.lorritor.event.EventBuilder;
import com.lorritor.event.EventConstants;
import com.lorritor.event.EventConstants.EventCategory;
import com.lorritor.event.EventLogger;
import com.lorritor.identify.IdentifyManager;
import com.lorritor.module.BaseResponse;
import com.lorritor.module.IDResponse;
import com.lorritor.util.BitmapChecker;
import com.lorritor.util.CameraHelper;
import com.lorritor.util.FlipAnimation;
import com.lorritor.util.PermissionHelper;
import com.lorritor.util.PreviewSize;
import com.google.gson.Gson;
import com.garlevel.face.DetectionInfo;
import com.garlevel.face.FaceUtil;
import com.garlevel.face.OCR;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * OCR 身份证识别
 */
public class IdCardOcrFragment extends BaseStepFragment implements Runnable {
    /**
     * Shared by vibrate2 and onCardFound; with repeat index -1 the pattern plays once and does not
     * loop.
     */
    private static final long[] VIBRATE_PATTERN = new long[]{0, 70, 10, 40};
    /**
     * 静态OCR实例
     */
    private static OCR ocrEngine;
    private final String TAG = "OcrFragment";
    /**
     * Set when a flip is requested while another flip runs, or to ask the next flip's end to call
     * resetDetection; cleared by that end listener.
     */
    private boolean flipPending = false;
    /**
     * True from the start of flipAnimate until its second half ends; flipToSide checks it so two
     * flips never overlap on the same image.
     */
    private boolean flipping = false;
    /**
     * Focus area in the camera's -1000..1000 coordinate space, built once on the first
     * tryAutoFocus call from focusX and then reused.
     */
    private Rect focusRect;
    private View frontView;
    private View backView;
    /**
     * 预览
     */
    private FrameLayout previewContainer;
    /**
     * Shown in place of tipsView while IdentifyManager reports loading.
     */
    private View detectingView;

    /**
     * 摄像头界面提示
     */
    private TextView frontBackTips;
    private TextView takeCardTips;

    /**
     * 检测扫描动画所覆盖视图
     */
    private OverlayView overlayView;

    /**
     * OCR 结果Bitmap
     */
    private Bitmap frontBitmap;
    private Bitmap backBitmap;

    private ImageView frontImageView;
    private View tipsView;
    private View demoView;
    private ImageView floatImageView;
    private View floatView;
    private ImageView backImageView;
    private IdentifyManager identifyManager;
    /**
     * Set to 1 on the first frame and passed to ocrEngine.getFrame when the scan frame is laid
     * out.
     */
    protected int side = 1;

    /**
     * Last DetectionInfo pushed to the overlay by stateListener.
     */
    private DetectionInfo lastInfo;
    private DetectionInfo detectionInfo;
    private TextView longTimeTipView;
    private boolean autoCapture = true;
    /**
     * 是否身份证正反面状态
     */
    private boolean isFront = true;
    private View bottomView;
    /**
     * Display rotation captured in startCamera; openCamera uses it to set the preview orientation
     * and layoutPreview passes it to the overlay.
     */
    private int displayRotation;
    /**
     * 摄像头预览, 识别过程中是否开启预览
     */
    volatile private boolean previewEnabled = true;
    /**
     * Created in onCreate on the main thread's looper. onDestroy sets it to null under frameLock,
     * which makes the worker loop break out.
     */
    private Handler handler;
    /**
     * 对话框显示时, 屏蔽摄像头处理
     */
    volatile private boolean dialogShowing = false;
    /**
     * Preview size chosen in openCamera; layoutPreview does nothing until this is set.
     */
    PreviewSize previewSize;
    private TextView photoButton;
    /**
     * Receives IdentifyManager's results. Front success moves the fragment to back scanning, back
     * success completes, and failures show a tip and flip the slot image back so detection can run
     * again.
     */
    private IdentifyManager.IdentifyCallback identifyCallback = new IdentifyManager.IdentifyCallback() {
        @Override
        public void onLoading(boolean show) {
            // Loading starts a 15 s timeout (15 * 1000 ms); if no result arrives first, the
            // runnable cancels identification and shows the timeout dialog.
            if (show) {
                timeoutRunnable = createTimeoutRunnable();
                handler.postDelayed(timeoutRunnable, 15 * 1000);
                tipsView.setVisibility(View.INVISIBLE);
                detectingView.setVisibility(View.VISIBLE);
            } else {
                // Clears every queued message and runnable on the handler, including the timeout
                // and any pending autofocus or tip messages.
                handler.removeCallbacksAndMessages(null);
                tipsView.setVisibility(View.VISIBLE);
                detectingView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onUploadFailed(BaseResponse response) {
            if (isAdded()) {
                if (response != null) {
                    EventLogger.log(EventBuilder.create("uploadFailed", EventCategory.W, "msg", response.getRet_msg(), "ret_code", response.getRet_code()), isFront);
                }
                // A ret_code of "900002" replaces the server message with the generic
                // network-error text; any other failure shows the server's ret_msg, or the network
                // text when the response is null.
                if (response != null && response.getRet_code().equals("900002")) {
                    showTip(getStringSafe(R.string.super_net_error));
                } else {
                    showTip(response != null ? response.getRet_msg() : getStringSafe(R.string.super_net_error));
                }
                identifyManager.setStartTime(0L);
                // Setting flipPending before flipToSide makes the flip's end listener call
                // resetDetection, so scanning restarts once the slot image is back.
                flipPending = true;
                flipToSide();
            }
        }

        @Override
        public void onFrontResult(final BaseResponse response) {
            // The result is ignored once the fragment is detached, hidden or already on the back
            // side.
            if (isAdded() && isVisible() && isFront) {
                if (response.isSuccess()) {
                    EventLogger.log(EventBuilder.create("identifySuccess", EventCategory.E, "msg", "identifySuccess", "type", manualMode ? "manual" : "ocr"), isFront);
                    vibrate2();
                    IDResponse idResponse = new Gson().fromJson(response.toJson(), IDResponse.class);
                    // Back scanning only starts when AuthBuilder.ID_NO holds a value; otherwise
                    // detection is reset and the front is scanned again.
                    if (!TextUtils.isEmpty(AuthBuilder.ID_NO)) {
                        startBackScan();
                    } else {
                        showTip(getStringSafe(R.string.super_tip_unmatched_id_no));
                        resetDetection();
                    }
                } else if ("500008".equals(response.ret_code) || "500009".equals(response.ret_code) || "500010".equals(response.ret_code)) {
                    showErrorDialog(response.getRet_msg());
                } else if ("500016".equals(response.getRet_code())) {
                    Toast.makeText(activity, "" + response.getRet_msg(), Toast.LENGTH_SHORT).show();
                    activity.finishWithResult(response.toJson());
                } else {
                    showTip(getStringSafe(R.string.super_detect_failed));
                    resetDetection();
                }
                if (response != null && !response.isSuccess()) {
                    EventLogger.log(EventBuilder.create("identifyFailed", EventCategory.E, "msg", "identifyFailed", "retMsg", "identifyFailed", "ret_code", response.getRet_code(), "type", manualMode ? "manual" : "ocr"), isFront);
                }
                // Any failed front result animates the front slot back to its placeholder
                // drawable; the end of that flip turns previewEnabled back on.
                if (!response.isSuccess()) {
                    flipToSide();
                }
                dismissDialog();
            }
        }

        @Override
        public void onBackResult(BaseResponse response) {
            if (isAdded() && isVisible()) {
                if (response.isSuccess()) {
                    vibrate2();
                    // Back success clears queued handler work and tells IdentifyManager the flow
                    // is complete.
                    onIdentifyCancel();
                    EventLogger.log(EventBuilder.create("identifySuccess", EventCategory.E, "msg", "identifySuccess", "type", manualMode ? "manual" : "ocr"), isFront);
                } else {
                    flipToSide();
                    // Manager state 3 shows a blocking dialog asking for the back side; its OK
                    // button resets detection only while the state is still 3.
                    if (identifyManager.getState() == 3) {
                        showTipDialog(getStringSafe(R.string.super_scan_back_pls));
                    } else {
                        // Code "410006" shows the server message; any other code shows the generic
                        // detect-failed text.
                        if (response.getRet_code().equals("410006")) {
                            showTip("" + response.getRet_msg());
                            resetDetection();
                        } else {
                            showTip(getStringSafe(R.string.super_detect_failed));
                            resetDetection();
                        }

                    }
                    if (response != null) {
                        EventLogger.log(EventBuilder.create("identifyFailed", EventCategory.E, "msg", "identifyFailed", "retMsg", "identifyFailed", "ret_code", response.getRet_code(), "type", manualMode ? "manual" : "ocr"), isFront);
                    }
                }
                dismissDialog();
            }
        }

        @Override
        public void onTimeout(BaseResponse response) {
            // Non-cancellable dialog: OK asks IdentifyManager to retry, Cancel finishes the
            // activity with a fixed "900018" JSON result.
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setMessage(R.string.super_tip_timeout);
            dialog.setCancelable(false);
            dialog.setPositiveButton(R.string.super_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    identifyManager.retry();
                }
            });
            dialog.setNegativeButton(R.string.super_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    activity.finishWithResult(new BaseResponse("{\"ret_code\":\"900018\",\"ret_msg\":\"网络不通畅,请稍后再试\n\"}").toJson());
                }
            });
            dialog.create().show();
            hideProgress();
        }
    };
    /**
     * Stays false until the first autofocus callback, so tryAutoFocus refuses to run before the
     * autofocus scheduled by onSurfaceReady has completed once.
     */
    private volatile boolean focusDone;
    /**
     * Time of the last accepted tryAutoFocus; calls within 2000 ms of it are ignored.
     */
    private long lastFocusTime;
    private Runnable timeoutRunnable;

    /**
     * The mode string is stored in the arguments and read back in onCreate to build the
     * IdentifyManager.
     */
    public static IdCardOcrFragment newInstance(String idCardType) {
        IdCardOcrFragment fragment = new IdCardOcrFragment();
        final Bundle args = new Bundle();
        args.putString("mode", idCardType);
        fragment.setArguments(args);
        // Zero means the next openCamera is the first attempt and also requests READ_PHONE_STATE.
        fragment.permissionRequests = 0;
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        String mode = args.getString("mode");
        identifyManager = new IdentifyManager(identifyCallback, activity, mode);
        // The stored value is parsed as an int, with the current field value (-1 by default) as
        // the fallback text when nothing is stored.
        final String config = CameraHelper.readConfig(activity, CAMERA_SIZE_KEY, String.valueOf(cameraSizeConfig));
        cameraSizeConfig = Integer.valueOf(config).intValue();

        // Creates the OCR engine and starts the worker thread before the handler exists. The
        // worker only uses the handler once frames arrive, and frames start only after the surface
        // opens the camera, by which time createHandler has run.
        startCamera();
        createHandler();
        activity.ocrSide = EventConstants.CaptureMode.OCR_F;
        EventLogger.logStart(EventBuilder.create("start", EventCategory.I, "msg", "start"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.super_fragment_idcard, container, false);
        bindViews(view);
        setupPreviewViews();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the photo button after returning from the manual camera activity.
        cameraBusy = false;
    }

    @Override
    public void onDestroy() {
        EventLogger.log(EventBuilder.create("finish", EventCategory.I, "msg", "finish"), isFront);
        EventLogger.flush();
        // Stops the worker loop; the release below takes frameLock so it cannot overlap a cardDet
        // call in progress.
        running = false;
        synchronized (frameLock) {
            if (ocrEngine != null) {
                ocrEngine.setOcrDetListener(null);
                ocrEngine.release();
                ocrEngine = null;
            }
            handler.removeCallbacksAndMessages(null);
            // A null handler also makes the worker thread break out if it is still inside the
            // loop.
            handler = null;
        }
        identifyManager.release();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    // 是否收到的第一帧
    protected boolean firstFrame = true;
    // 是否正在识别
    boolean running = false;
    // 当前数据
    private byte[] frameData;
    /**
     * Passed to cardDet as its last argument on every frame.
     */
    private final float detectScale = 29.5F;
    private long autoFocusTime;

    /**
     * Main-thread dispatcher for worker and OCR events. Message 1 triggers autofocus, the MSG_*
     * values (91, 95, 96, 97, 98) show tips or update the listener, and 10002/10003/10004 handle a
     * detected front, a detected back and a rejected monochrome image.
     */
    private void createHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (camera != null) {
                            triggerAutoFocus();
                        }
                        break;
                    case MSG_FOCUS_NEEDED:
                        // Shows the front or back scan hint depending on which side is being
                        // captured.
                        if (isFront) {
                            showTip(getStringSafe(R.string.super_id_scan_front));
                            break;
                        }
                        showTip(getStringSafe(R.string.super_id_scan_back));
                        break;
                    case MSG_TOO_BRIGHT:
                        showTip("图片过亮");
                        break;
                    case MSG_TOO_DARK:
                        // The dark tip is suppressed while frame intake is paused.
                        if (previewEnabled) {
                            showTip(getStringSafe(R.string.super_to_dark));
                        }
                        break;
                    case MSG_DETECT_UPDATE:
                        // detectionInfo is read here on the main thread after the worker wrote it;
                        // the overlay then redraws from it.
                        stateListener.onDetectionUpdate(detectionInfo);
                        break;
                    case MSG_CARD_DETECTED:
                        stateListener.onCardFound(detectionInfo);
                        break;
                    case 10002:
                        hideAgreeLayout();
                        showFrontResult();
                        manualMode = false;
                        EventLogger.log(EventBuilder.create("identifyStart", EventCategory.E, "msg", "identifyStart", "type", manualMode ? "manual" : "ocr"), isFront);
                        // Front submit uses the full card bitmap and face crop copied in
                        // detSuccess.
                        identifyManager.identifyFront(detectionInfo.frontBitmap, detectionInfo.frontFaceBitmap);
                        break;
                    case 10003:
                        showBackResult();
                        manualMode = false;
                        EventLogger.log(EventBuilder.create("identifyStart", EventCategory.E, "msg", "identifyStart", "type", manualMode ? "manual" : "ocr"), isFront);
                        identifyManager.identifyBack(backBitmap);
                        break;
                    case 10004:
                        // Uses getString rather than getStringSafe, so it relies on the fragment
                        // still being attached.
                        showTip(getString(R.string.super_id_scan_black));
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Start of the current wait before a dark or focus tip is shown; 0 means the wait has not
     * started.
     */
    private long edgeStartTime = 0;

    /**
     * frameCount is bumped by each stored frame and processedCount is set to it by the worker. Any
     * frames stored while one is processed are folded into the next pass, so only the newest copy
     * is ever detected.
     */
    private int frameCount = 0;
    private int processedCount = 0;
    private long lastProcessTime = 0L;
    /**
     * Guards frameData, the OCR engine calls, and the engine and handler teardown in onDestroy.
     */
    private final Object frameLock = new Object();
    private final long longTimeoutMs = 4500;
    private boolean manualMode = false;
    boolean hasFront = false;
    boolean hasBack = false;

    /**
     * Runs on the preview callback's thread. The buffer is sized by the first frame and reused,
     * which relies on the preview size staying fixed while the camera is open.
     */
    private void storeFrame(byte[] data) {
        frameCount++;
        // The first frame reports side 1 to the listener once; later frames skip this.
        if (firstFrame) {
            firstFrame = false;
            side = 1;
            if (stateListener != null) {
                stateListener.onStateChanged(1);
            }
        }
        // The copy holds frameLock so the worker never reads a half-written frame; a frame
        // arriving during cardDet waits until detection finishes.
        synchronized (frameLock) {
            if (frameData == null) {
                frameData = new byte[data.length];
            }
            System.arraycopy(data, 0, frameData, 0, data.length);
        }
    }

    private void showTipDialog(String msg) {
        if (!isAdded()) {
            return;
        }
        // While true, mPreviewCallback drops every frame.
        dialogShowing = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setTitle(msg);
        builder.setPositiveButton(getStringSafe(R.string.super_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Frame intake and detection resume only when the manager state is still 3 at the
                // moment OK is pressed.
                if (identifyManager.getState() == 3) {
                    dialogShowing = false;
                    dialog.cancel();
                    detectingView.setVisibility(View.INVISIBLE);
                    tipsView.setVisibility(View.VISIBLE);
                    resetDetection();
                }
            }
        });
        hideProgress();
        builder.show();
    }

    private void showErrorDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setTitle(msg);
        builder.setPositiveButton(getStringSafe(R.string.super_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.finish();
            }
        });
        builder.create().show();
        hideProgress();
    }

    private void resetDetection() {
        if (ocrEngine != null) {
            // Type 0 is used for the front and 1 for the back, matching the cardType cases in
            // detSuccess.
            ocrEngine.setType(isFront ? 0 : 1);
        }
        // After the first reset every later tip waits 4500 ms instead of 3000 ms, and the wait
        // restarts from now.
        firstDetect = false;
        edgeStartTime = System.currentTimeMillis();
    }

    private void onIdentifyCancel() {
        longTimeTipView.setVisibility(View.GONE);
        if (handler != null) {
            // Drops pending autofocus, tips and the loading timeout before the flow is marked
            // complete.
            handler.removeCallbacksAndMessages(null);
        }
        identifyManager.complete();
    }

    /**
     * Vertical centre of the scan frame mapped to the camera's -1000..1000 range; set in
     * layoutPreview and used for the focus area.
     */
    int focusX;

    /**
     * 震动
     */
    private void vibrate2() {
        // Any failure, such as a missing vibrator service, is swallowed so feedback never
        // interrupts the flow.
        try {
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            // Starts immediately, vibrate for 70 milliseconds, wait 10ms, then vibrate for 40 milliseconds
            vibrator.vibrate(VIBRATE_PATTERN, -1);
        } catch (Exception e) {

        }
    }

    /**
     * 触发自动聚焦
     */
    private void triggerAutoFocus() {
        // autoFocus can throw if the camera was released or is not previewing; the error is
        // ignored and mAutoFocusCallback does not run.
        try {
            camera.autoFocus(mAutoFocusCallback);
        } catch (Exception e) {
            // 忽略
        }
    }

    @Override
    public void onDestroyView() {
        // Image views are cleared first so none of them draws a bitmap after it is recycled below.
        frontImageView.setImageBitmap(null);
        floatImageView.setImageBitmap(null);
        backImageView.setImageBitmap(null);
        if (detectionInfo != null) {
            if (detectionInfo.frontBitmap != null) {
                detectionInfo.frontBitmap.recycle();
                detectionInfo.frontFaceBitmap = null;
            }
            if (detectionInfo.backBitmap != null) {
                detectionInfo.backBitmap.recycle();
                detectionInfo.backBitmap = null;
            }
            if (detectionInfo.frontFaceBitmap != null) {
                detectionInfo.frontFaceBitmap.recycle();
                detectionInfo.frontFaceBitmap = null;
            }
        }
        if (frontBitmap != null) {
            frontBitmap.recycle();
            frontBitmap = null;
        }

        // Releases the camera together with the views; surfaceDestroyed may already have released
        // it, and releaseCamera tolerates a null camera.
        releaseCamera();
        super.onDestroyView();
    }

    private final String CAMERA_SIZE_KEY = "CAMERE_SIZE_CONFIG";

    @Override
    public void setAgreementChecked(boolean checked) {
        // Unchecking also replaces the hint with the no-agreement text.
        onAgreementChanged(checked);
        if (!checked) {
            frontBackTips.setText(R.string.super_no_agree);
        }
    }

    /**
     * Main-thread listener that the handler feeds with the worker's detection state.
     */
    public interface DetectionListener {

        void onStateChanged(int side);

        void onDetectionUpdate(DetectionInfo detectionInfo);

        void onCardFound(DetectionInfo detectionInfo);
    }

    /**
     * 首次打开相机失败时请求权限
     */
    private boolean permissionAsked = true;
    /**
     * Counts openCamera permission attempts; only the value 0 is treated specially.
     */
    private int permissionRequests = 0;


    /**
     * Camera size setting read from CameraHelper in onCreate.
     */
    private int cameraSizeConfig = -1;

    /**
     * Sorts the supported sizes by width, widest first, and returns the first 4:3 size; returns
     * null when none is 4:3. For example, 1920x1440 passes because 1920*3 == 1440*4 == 5760, while
     * 1920x1080 fails (5760 vs 4320).
     */
    protected Camera.Size chooseBestPreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();

        Collections.sort(sizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                return compareSizes(lhs, rhs);
            }

            private int compareSizes(Camera.Size l, Camera.Size r) {
                return r.width - l.width;
            }
        });

        for (Camera.Size s : sizes) {
            if (s.width * 3 == s.height * 4) {
                return s;
            }
        }
        return null;
    }

    /**
     * Looks up every view used later; the views are used from callbacks and animations until
     * onDestroyView.
     */
    private void bindViews(View layout) {
        previewContainer = (FrameLayout) layout.findViewById(R.id.preview);
        frontBackTips = (TextView) layout.findViewById(R.id.tv_front_back_tips);
        takeCardTips = (TextView) layout.findViewById(R.id.tv_take_card_tips);
        frontView = layout.findViewById(R.id.v_front);
        backView = layout.findViewById(R.id.v_back);
        frontImageView = (ImageView) layout.findViewById(R.id.iv_front);
        tipsView = layout.findViewById(R.id.v_tips);
        detectingView = layout.findViewById(R.id.v_detecting);
        bottomView = layout.findViewById(R.id.v_bottom);
        floatView = layout.findViewById(R.id.v_float);
        longTimeTipView = (TextView) layout.findViewById(R.id.tv_tip_long_time);
        floatImageView = (ImageView) layout.findViewById(R.id.iv_float);
        backImageView = (ImageView) layout.findViewById(R.id.iv_back);
        demoView = layout.findViewById(R.id.tv_demo);
        photoButton = (TextView) layout.findViewById(R.id.photo_btn);
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPhotoClick(v);
            }
        });
        // The agreement row and its styled text are shown only when activity.isAgreed() returns
        // true, and the flag is then set to false, so a later bindViews call leaves the row
        // hidden.
        if (activity.isAgreed()) {
            layout.findViewById(R.id.agree_layout).setVisibility(View.VISIBLE);
            TextView tvAgree = (TextView) layout.findViewById(R.id.tv_agree);
            tvAgree.setText(Html.fromHtml("<font color='gray' size='20'>我已阅读并同意</font>" + "<font color='#12addd' size='15'>《用户协议》</font>"));
            activity.setAgreed(false);
        }
    }

    /**
     * The overlay is added after the SurfaceView so it draws on top of the preview. The surface
     * callback opens the camera once the surface exists.
     */
    private void setupPreviewViews() {
        surfaceView = new SurfaceView(getActivity());
        surfaceView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        previewContainer.addView(surfaceView, surfaceView.getLayoutParams());

        overlayView = new OverlayView(getActivity(), null);
        overlayView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        previewContainer.addView(overlayView);

        surfaceView.getHolder().addCallback(surfaceCallback);
        takeCardTips.setText(getString(R.string.super_take_card, getString(R.string.super_id_card)));
        backView.setVisibility(View.VISIBLE);
        if (!AuthBuilder.IS_MANUAL_OCR) {
            // 如果禁止手动拍照上传, 要隐藏相机按钮
            photoButton.setVisibility(View.GONE);
        }
    }

    /**
     * ocrEngine is static and shared across fragment instances, so an engine left from a previous
     * instance is released before the new one is made.
     */
    private void startCamera() {
        // 先释放以前的ocr对象
        if (ocrEngine != null) {
            ocrEngine.release();
            ocrEngine = null;
        }
        displayRotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        // 创建新的ocr对象
        ocrEngine = new OCR();
        detectionInfo = new DetectionInfo();
        running = true;
        // The worker thread runs run() until running is cleared or the handler or engine becomes
        // null.
        new Thread(this).start();
        EventLogger.logWithPriority(EventBuilder.create("init", EventCategory.I, "msg", "into"), 1, isFront);
    }

    SurfaceView surfaceView;
    Camera camera;
    int cameraOrientation;
    /**
     * Surface的回调
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            onSurfaceReady(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            releaseCamera();
        }
    };

    /**
     * Opens and lays out the camera, then schedules autofocus (message 1) 1500 ms later. The first
     * failure shows a permission prompt; a second failure finishes with the "900011" result.
     */
    private void onSurfaceReady(SurfaceHolder holder) {
        try {
            openCamera(holder);
            layoutPreview(displayRotation);
            handler.sendEmptyMessageDelayed(1, 1500);
        } catch (Exception exc) {
            releaseCamera();
            EventLogger.logWithPriority(EventBuilder.create("cameraError", EventCategory.I, "msg", exc.getMessage(), "isFirst", String.valueOf(permissionAsked)), 1, isFront);
            exc.printStackTrace();
            if (permissionAsked) {
                // 只弹一次.
                permissionAsked = false;
                // Shown once per fragment, because permissionAsked is cleared first.
                showPermissionDenied("android.permission.CAMERA");
            } else {
                Toast.makeText(getActivity(), "启动相机失败，请重启手机再试", Toast.LENGTH_SHORT).show();
                BaseResponse response = new BaseResponse("{\"ret_code\":\"900011\",\"ret_msg\":\"获取相机权限失败\"}");
                activity.finishWithResult(response.toJson());
            }
        }
    }

    /**
     * Requests any missing permissions first and returns without opening the camera while a
     * request is pending; onPermissionGranted calls back through onSurfaceReady. If the camera is
     * already open, the whole setup is skipped.
     */
    void openCamera(final SurfaceHolder holder) throws Exception {
        if (permissionRequests == 0) {
            permissionRequests++;
            if (PermissionHelper.requestIfNeeded(this, new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"}, 100)) {
                return;
            }
        } else {
            if (PermissionHelper.requestIfNeeded(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"}, 100)) {
                return;
            }
        }

        if (camera == null) {
            holder.setKeepScreenOn(true);
            Camera.CameraInfo info = new Camera.CameraInfo();
            // 后置相机
            camera = CameraHelper.openCamera(false, info);
            // A null camera or a failed permission check becomes an exception, which sends
            // onSurfaceReady into its failure path.
            if ((camera == null) || !hasCameraPermission(camera)) {
                throw new Exception("no camera");
            }
            camera.setPreviewDisplay(holder);
            int degrees = 0;
            switch (displayRotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }
            sensorOrientation = info.orientation;
            // Preview rotation is the sensor angle minus the display angle, kept in 0..359.
            // Example: sensor 90 with ROTATION_0 gives 90; sensor 90 with ROTATION_90 gives (90 -
            // 90 + 360) % 360 = 0.
            int result = (info.orientation - degrees + 360) % 360;
            camera.setDisplayOrientation(result);

            Camera.Parameters pars = camera.getParameters();
            Camera.Size previewSize = chooseBestPreviewSize(pars);
            pars.setPreviewSize(previewSize.width, previewSize.height);
            pars.setPreviewFormat(ImageFormat.NV21);
            // Continuous focus is the starting mode; tryAutoFocus later switches to
            // FOCUS_MODE_AUTO with a focus area.
            pars.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            pars.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
            camera.setParameters(pars);
            // stepIndex holds the preview width and stepCount the preview height; cardDet,
            // layoutPreview and tryAutoFocus all read the frame size from them.
            stepIndex = previewSize.width;
            stepCount = previewSize.height;
            this.previewSize = new PreviewSize(previewSize.width, previewSize.height);
            cameraOrientation = info.orientation;
            // Frames arrive through mPreviewCallback, which filters them before storeFrame.
            camera.setPreviewCallback(mPreviewCallback);
            // 缓存帧缓冲区
            Camera.Parameters parameters = camera.getParameters();
            // 格式
            int pixelFormat = parameters.getPreviewFormat();
            // NV21格式一个像素占1字节
            int pixelByte = ImageFormat.getBitsPerPixel(pixelFormat) / Byte.SIZE;
            // 3是个经验值
            byte[] data = new byte[previewSize.width * previewSize.height * pixelByte * 3];
            camera.setParameters(parameters);
            camera.addCallbackBuffer(data);
            initOcr(data.length);
            camera.startPreview();
        }
    }

    private float scanRatio = 12.0f;

    /**
     * Sizes the SurfaceView to the preview aspect ratio, limits OCR to the top three quarters of
     * the frame, and places the overlay's scan frame. Example: width 1080 with a 1280x960 preview
     * gives height 1080*960/1280 = 810, ROI 960x720, and a demo offset of 720*810/1280 = 455 minus
     * bottomView's top.
     */
    void layoutPreview(int rotation) {
        if (previewSize != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
            lp.height = surfaceView.getWidth() * previewSize.height / previewSize.width;
            surfaceView.setLayoutParams(lp);
            if (overlayView != null) {
                // 截一部分区域进行OCR识别
                int refHeight = stepCount * 3 / 4;
                // The ROI is expressed in frame pixels (stepCount by refHeight), not view pixels.
                ocrEngine.setRoi(0, 0, stepCount, refHeight);
                int offset = refHeight * lp.height / stepIndex - bottomView.getTop();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) demoView.getLayoutParams();
                params.topMargin -= offset;
                demoView.setLayoutParams(params);
                overlayView.setCameraPreviewRect(new Rect(surfaceView.getLeft(), surfaceView.getTop(), surfaceView.getRight(), surfaceView.getBottom()));
                Rect r = new Rect();
                ocrEngine.getFrame(lp.height, surfaceView.getWidth(), stepIndex, stepCount, side, r);
                // Maps the frame's vertical centre from 0..height to -1000..1000; for example,
                // centre 405 in a height of 810 gives 405*2000/810 - 1000 = 0.
                focusX = r.centerY() * 2000 / lp.height - 1000;
                overlayView.setFrame(r, rotation);
            }
            camera.startPreview();
        }
    }

    /**
     * Must run before any frame reaches cardDet, since it registers detListener and sets the front
     * or back type. The size argument is not read here.
     */
    void initOcr(int fc) {
        // 初始化OCR
        ocrEngine.init(getActivity());
        ocrEngine.setOcrDetListener(detListener);
        ocrEngine.setType(isFront ? 0 : 1);
    }

    void releaseCamera() {

        try {
            if (camera != null) {
                // The callback is removed before stopping so no frame reaches storeFrame during
                // release.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The camera reference is always cleared, even after an exception, so openCamera can
            // open it again.
            camera = null;
        }
    }

    private int sensorOrientation;

    /**
     * Worker loop. It detects on the newest unprocessed frame under frameLock, posts a detection
     * update, and logs edge counts. Dark or focus tips are sent only after the edge timer has run
     * out, and a focus request follows when the engine asks for one. It sleeps 10 ms when idle and
     * exits once the handler or engine is gone.
     */
    @Override
    public void run() {
        while (running) {
            // 当前结果数据是否被处理过
            if ((processedCount < frameCount) && frameData != null) {
                lastProcessTime = System.currentTimeMillis();
                processedCount = frameCount;
                synchronized (frameLock) {
                    //ocr结果检测
                    if (ocrEngine != null) {
                        // cardDet fills detectionInfo in place and may call detSuccess, which can
                        // pause frame intake.
                        boolean cardDet = ocrEngine.cardDet(frameData, stepIndex, stepCount, detectionInfo, detectScale);
                        if (handler != null) {
                            if (stateListener != null) {
                                handler.sendEmptyMessage(MSG_DETECT_UPDATE);
                            }
                            if (detectionInfo.topEdge || detectionInfo.bottomEdge || detectionInfo.rightEdge || detectionInfo.leftEdge) {
                                // Counts how many of the four card edges were found, for the
                                // hasEdge event.
                                int count = 0;
                                if (detectionInfo.topEdge) {
                                    count++;
                                }
                                if (detectionInfo.bottomEdge) {
                                    count++;
                                }
                                if (detectionInfo.rightEdge) {
                                    count++;
                                }
                                if (detectionInfo.leftEdge) {
                                    count++;
                                }
                                EventLogger.logDetect(EventBuilder.create("hasEdge" + (isFront ? "_f" : "_b"), EventCategory.I, "count", "" + count), true, isFront);
                            }
                            if (detectionInfo.detected()) {
                                // The first wait is 3000 ms while firstDetect holds; after any
                                // reset it is 4500 ms.
                                long longTime = 4500;
                                if (firstDetect) {
                                    longTime = 3000;
                                }
                                EventLogger.logDetect(EventBuilder.create("allEdge" + (isFront ? "_f" : "_b"), EventCategory.I, "msg", "allEdge"), true, isFront);
                                EventLogger.flush();
                                if (detectionInfo.lightType == 1) {
                                    // 太亮时不提示
                                } else if (detectionInfo.lightType == -1 || detectionInfo.isNeedFocus) {//太暗
                                    // The dark tip needs the timer already started and expired, so
                                    // the first dark frame only starts the timer; each shown tip
                                    // restarts it.
                                    if (edgeStartTime != 0 && System.currentTimeMillis() - edgeStartTime >= longTime) {
                                        firstDetect = false;
                                        edgeStartTime = System.currentTimeMillis();
                                        handler.sendEmptyMessage(MSG_TOO_DARK);
                                    } else {
                                        if (edgeStartTime == 0) {
                                            edgeStartTime = System.currentTimeMillis();
                                        }
                                    }
                                } else if (!cardDet) {
                                    // Unlike the dark case, a card that is not captured shows the
                                    // focus-needed hint right away when the timer is unset, then
                                    // at most once per wait.
                                    if (edgeStartTime == 0 || System.currentTimeMillis() - edgeStartTime >= longTime) {
                                        firstDetect = false;
                                        edgeStartTime = System.currentTimeMillis();
                                        handler.sendEmptyMessage(MSG_FOCUS_NEEDED);
                                    } else {
                                        if (edgeStartTime == 0) {
                                            edgeStartTime = System.currentTimeMillis();
                                        }
                                    }
                                }
                            }
                            if (detectionInfo.isNeedFocus) {//聚焦
                                // The request is rate-limited inside tryAutoFocus (needs a
                                // finished earlier focus and a 2000 ms gap).
                                tryAutoFocus(false);
                            }
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
            } else {
                try {
                    // 避免空循环
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 检测OCR框架
     */
    OCR.OcrDetListener detListener = new OCR.OcrDetListener() {
        /**
         * 检测出身份证时,回调方法
         */
        @Override
        public boolean detSuccess(int flag, Bitmap id_bmp, Bitmap face_bmp, float v3, float v2, float v) {
            boolean result = false;

            // 排除复印件
            if (AuthBuilder.IS_COPY && BitmapChecker.isMonochrome(id_bmp, 0.75f)) {
                handler.sendEmptyMessage(10004);
            } else {
                switch (detectionInfo.cardType) {
                    case 0: {
                        // Pausing frame intake keeps more detections from firing while the result
                        // is being submitted; flipAnimate's end or startBackScan turns it back on.
                        previewEnabled = false;
                        // The engine's images are copied for the front, but for the back id_bmp
                        // itself is kept.
                        detectionInfo.frontBitmap = Bitmap.createBitmap(id_bmp);
                        detectionInfo.frontFaceBitmap = Bitmap.createBitmap(face_bmp);
                        frontBitmap = Bitmap.createBitmap(id_bmp);
                        handler.sendEmptyMessage(10002);
                        break;
                    }
                    case 1: {
                        previewEnabled = false;
                        // The previous back image is recycled before it is replaced, so repeated
                        // back captures don't hold old bitmaps.
                        if (backBitmap != null && !backBitmap.isRecycled()) {
                            backBitmap.recycle();
                        }
                        backBitmap = id_bmp;
                        handler.sendEmptyMessage(10003);
                        break;
                    }
                    default:
                        break;
                }
                result = true;
            }
            return result;
        }
    };
    /**
     * Set while the manual camera activity is being launched so a second tap does nothing; cleared
     * in onResume and when the agreement is checked.
     */
    boolean cameraBusy = false;

    @Override
    public void onAgreementChanged(boolean checked) {
        if (checked) {
            cameraBusy = false;
            takeCardTips.setVisibility(View.VISIBLE);
            if (isFront) {
                frontBackTips.setText(R.string.super_take_front);
            } else {
                showBackTip();
            }
            surfaceView.setVisibility(View.VISIBLE);
        } else {
            takeCardTips.setVisibility(View.GONE);
            frontBackTips.setText("");
            // A fresh DetectionInfo clears the overlay's drawn detection while the preview is
            // hidden.
            if (detectionInfo != null) {
                detectionInfo = new DetectionInfo();
                overlayView.setDetectionInfo(detectionInfo);
            }
            surfaceView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Animates the current side's slot back to its placeholder drawable. A call made during a flip
     * only records flipPending, which makes the running flip's end call resetDetection.
     */
    private void flipToSide() {
        if (flipping) {
            flipPending = true;
            return;
        }
        ImageView iv;
        int resId;
        if (isFront) {
            iv = frontImageView;
            resId = R.drawable.super_ic_identity_front;
        } else {
            iv = backImageView;
            resId = R.drawable.super_ic_identity_back;
        }

        flipAnimate(iv, resId, null, null);
    }

    /**
     * Runs on the main thread from handler messages: each update is pushed to the overlay, and a
     * found card vibrates and records which sides were seen.
     */
    DetectionListener stateListener = new DetectionListener() {

        @Override
        public void onDetectionUpdate(DetectionInfo detectionInfo) {
            if (detectionInfo.detected()) {

            }
            lastInfo = detectionInfo;
            overlayView.setDetectionInfo(detectionInfo);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onCardFound(DetectionInfo detectionInfo) {
            try {
                Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                // Starts immediately, vibrate for 70 milliseconds, wait 10ms, then vibrate for 40 milliseconds
                vibrator.vibrate(VIBRATE_PATTERN, -1);
            } catch (SecurityException sec) {
                // 没有震动权限时忽略
            } catch (Exception e) {
                // 捕获所有其他异常
            }

            // hasFront and hasBack only ever go from false to true.
            if (!hasFront && detectionInfo.isHasFront) {
                hasFront = true;
            }
            if (!hasBack && detectionInfo.isHasBack) {
                hasBack = true;
            }
        }

        @Override
        public void onStateChanged(int state) {

        }
    };

    @Override
    public void onPermissionGranted() {
        // Re-enters the normal surface path so the camera opens after permissions are granted.
        onSurfaceReady(surfaceView.getHolder());
    }

    /**
     * Message codes counting down from 98: detect update 97, too dark 96, too bright 95, and focus
     * needed 95 - 4 = 91. None clash with 1 or the 10002..10004 codes used in the handler.
     */
    private static final int MSG_CARD_DETECTED = 98;
    private static final int MSG_DETECT_UPDATE = MSG_CARD_DETECTED - 1;
    private static final int MSG_TOO_DARK = MSG_DETECT_UPDATE - 1;
    private static final int MSG_TOO_BRIGHT = MSG_TOO_DARK - 1;
    private static final int MSG_FOCUS_NEEDED = MSG_TOO_BRIGHT - 4;
    /**
     * Chooses the shorter 3000 ms tip wait until the first resetDetection or shown tip clears it.
     */
    private boolean firstDetect = true;


    /**
     * Built fresh on each loading start and posted with a 15 s delay; onLoading(false) removes it.
     */
    private Runnable createTimeoutRunnable() {
        return new Runnable() {
            public void run() {
                if (activity != null) {
                    identifyManager.setStartTime(0L);
                    identifyManager.cancel();
                    showTimeoutDialog(activity.getString(R.string.super_long_time_tip));
                }
            }
        };
    }

    /**
     * Rescan flips the slot back and resets detection; the other button finishes the activity. The
     * shown dialog is kept so dismissDialog can close it when a result arrives late.
     */
    private void showTimeoutDialog(String msg) {
        if (activity != null) {
            EventLogger.log(EventBuilder.create("timeout", EventCategory.I, "msg", "time_out", "type", manualMode ? "manual" : "ocr"), isFront);
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setCancelable(false);
            dialog.setTitle(msg);
            dialog.setPositiveButton(getStringSafe(R.string.super_rescan), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    detectingView.setVisibility(View.INVISIBLE);
                    tipsView.setVisibility(View.VISIBLE);
                    flipToSide();
                    resetDetection();
                }
            });
            dialog.setNegativeButton(getStringSafe(R.string.super_do_next_time), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    activity.finish();
                }
            });
            hideProgress();
            this.dialog = dialog.show();
        }
    }

    AlertDialog dialog = null;

    /**
     * Only closes the dialog stored by showTimeoutDialog; other dialogs are not tracked.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 预览帧回调
     */
    private Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Frames are dropped while a result is pending, a tip dialog is up, or the data is
            // empty or a single byte.
            if (previewEnabled && !dialogShowing && data != null && data.length > 1) {
                // 对摄像头回调进行防护, 防止出现崩溃
                try {
                    storeFrame(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    };

    /**
     * 自动对焦消息回调
     */
    private Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // Any completion, success or not, marks focus done so tryAutoFocus may run again after
            // its 2000 ms gap.
            autoFocusTime = System.currentTimeMillis();
            focusDone = true;
            if (success) {
                try {
                    // Cancelling after success releases the lens so a later autoFocus request can
                    // start.
                    camera.cancelAutoFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Rate-limited focus on the scan frame. It returns false when there is no camera, no finished
     * focus yet, or less than 2000 ms since the last attempt. Otherwise it sets a weight-800 focus
     * area (if supported), switches to auto mode, triggers autofocus and returns true, even if a
     * camera call throws.
     */
    public boolean tryAutoFocus(boolean force) {
        if (camera != null) {
            long now = System.currentTimeMillis();
            if (!focusDone || now - lastFocusTime <= 2000) {
                return false;
            }
            try {
                lastFocusTime = now;
                camera.cancelAutoFocus();
                Camera.Parameters param = camera.getParameters();
                float tx = stepIndex / 2;
                float ty = stepCount / 2;
                int x1 = clamp((int) tx - 50, -1000, 1000);
                int x2 = clamp(x1 + 100, -1000, 1000);
                int y1 = clamp((int) ty - 50, -1000, 1000);
                int y2 = clamp(y1 + 100, -1000, 1000);
                new Rect(x1, y1, x2, y2);
                // The area is fixed at first use: horizontally focusX ±100 clamped, vertically
                // -100..100. With focusX 0 that is (-100,-100)-(100,100).
                if (focusRect == null) {
                    focusRect = new Rect();
                    focusRect.left = clamp(focusX - 100, -1000, 1000);
                    focusRect.top = -100;
                    focusRect.right = clamp(focusX + 100, -1000, 1000);
                    focusRect.bottom = 100;
                }
                if (param.getMaxNumFocusAreas() > 0) {
                    List<Camera.Area> focusAreas = new ArrayList<>();
                    focusAreas.add(new Camera.Area(focusRect, 800));
                    param.setFocusAreas(focusAreas);
                }
                param.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                camera.setParameters(param);
                triggerAutoFocus();
                return true;
            } catch (Exception exc) {
                exc.printStackTrace();
                return true;
            }
        }
        return false;
    }

    /**
     * Limits x to min..max, for example clamp(1100, -1000, 1000) = 1000 and clamp(-1200, -1000,
     * 1000) = -1000.
     */
    private int clamp(int x, int min, int max) {
        int r = max;
        if (x <= max) {
            r = x;
            if (x < min) {
                r = min;
            }
        }
        return r;
    }

    private void hideProgress() {
        activity.setLoadingVisible(false);
    }

    /**
     * Two-stage flip: it rotates 0 to 90 degrees, swaps in the drawable while the image is
     * edge-on, then rotates 270 to 360 degrees, 300 ms each. The pivot is the view centre measured
     * at call time.
     */
    private void flipAnimate(final ImageView iv, final int resId, final View view1, final View view2) {
        final float centerX = iv.getWidth() / 2.0f;
        final float centerY = iv.getHeight() / 2.0f;

        flipping = true;
        FlipAnimation rotation = new FlipAnimation(0, 90, centerX, centerY, 0, FlipAnimation.DEFAULT_AXIS, false);
        rotation.setDuration(300);
        rotation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                iv.setImageResource(resId);

                FlipAnimation rotation = new FlipAnimation(270, 360, centerX, centerY, 0, FlipAnimation.DEFAULT_AXIS, true);
                rotation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        flipping = false;
                        // Frame intake resumes only when the second half ends, and a pending reset
                        // then restarts detection.
                        previewEnabled = true;
                        if (flipPending) {
                            flipPending = false;
                            resetDetection();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                rotation.setDuration(300);
                iv.startAnimation(rotation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        iv.startAnimation(rotation);
    }

    private void showBackTip() {
        frontBackTips.setText(getStringSafe(R.string.super_take_back));
    }

    /**
     * The message shows after a 1 ms post on the tip view and hides 1500 ms later.
     */
    private void showTip(final String msg) {
        longTimeTipView.postDelayed(new Runnable() {
            @Override
            public void run() {
                longTimeTipView.setText(msg);
                longTimeTipView.setVisibility(View.VISIBLE);
                longTimeTipView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        longTimeTipView.setVisibility(View.GONE);
                    }
                }, 1500);
            }
        }, 1);
    }

    /**
     * After 10 s, if the back is still being scanned and no tip is showing, shows the long-time
     * hint for 3 s.
     */
    private void startLongTimeTip() {
        longTimeTipView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFront) {
                    if (!longTimeTipView.isShown()) {
                        longTimeTipView.setText(R.string.super_tip_long_time);
                        longTimeTipView.setVisibility(View.VISIBLE);
                        longTimeTipView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                longTimeTipView.setVisibility(View.GONE);
                            }
                        }, 3000);
                    }
                }
            }
        }, 10 * 1000);
    }

    /**
     * Switches to the back side: it resumes frames, sets the OCR type to back through
     * resetDetection, and schedules autofocus 1 s later. isFront must be false before
     * resetDetection so the engine gets type 1.
     */
    private void startBackScan() {
        isFront = false;
        previewEnabled = true;
        activity.ocrSide = EventConstants.CaptureMode.OCR_B;
        resetDetection();
        startLongTimeTip();
        this.showBackTip();
        handler.sendEmptyMessageDelayed(1, 1000);
        EventLogger.flush();
        EventLogger.logWithPriority(EventBuilder.create("init", EventCategory.I, "msg", "into"), 1, isFront);
    }

    /**
     * Moves the captured front into its slot by animating a floating copy; the copy is posted so
     * the animation reads the float view's laid-out size.
     */
    private void showFrontResult() {
        floatView.setVisibility(View.VISIBLE);
        floatImageView.setImageBitmap(frontBitmap);
        longTimeTipView.setVisibility(View.GONE);
        floatView.post(new Runnable() {
            @Override
            public void run() {
                animateToFront(frontImageView);
            }
        });
    }

    private void animateToFront(final ImageView tv) {
        // Scale shrinks the floating image to the slot's height; toX also accounts for the shrink
        // around the centre, (1 - scale) / 2 of the width on each side.
        final float scale = (tv.getHeight() * 1.0f / floatImageView.getHeight());
        final float toX = frontView.getLeft() - floatImageView.getLeft() - floatImageView.getWidth() * (1 - scale) / 2f;
        final float toY = (floatView.getHeight() + frontView.getHeight()) / 2;
        ViewPropertyAnimator animator = floatView.animate()
                .translationX(toX)
                .translationY(toY)
                .scaleX(scale)
                .scaleY(scale);

        animator.setDuration(300);
        animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tv.setImageBitmap(frontBitmap);
                floatView.setVisibility(View.INVISIBLE);
                // The floating view's transforms are reset so the back animation starts from its
                // normal place.
                floatView.setScaleX(1.0f);
                floatView.setScaleY(1.0f);
                floatView.setTranslationX(0);
                floatView.setTranslationY(0);
                if (getActivity() != null) {
                    // A flip requested during the move is run once the move ends.
                    if (flipPending) {
                        flipToSide();
                    }
                }
            }
        });
        animator.start();

    }

    private void showBackResult() {
        floatImageView.setImageBitmap(backBitmap);
        floatView.setVisibility(View.VISIBLE);
        longTimeTipView.setVisibility(View.GONE);
        // Setting isFront here keeps later results and tips on the back side even before the back
        // is identified.
        isFront = false;
        floatView.post(new Runnable() {
            @Override
            public void run() {
                animateToBack(backImageView);
            }
        });
    }

    private void animateToBack(final ImageView tv) {
        final float scale = (tv.getHeight() * 1.0f / floatImageView.getHeight());
        final float toX = backView.getLeft() - floatImageView.getLeft() - floatImageView.getWidth() * (1 - scale) / 2f;
        final float toY = (floatView.getHeight() + frontView.getHeight()) / 2;
        ViewPropertyAnimator animator = floatView.animate()
                .translationX(toX)
                .translationY(toY)
                .scaleX(scale)
                .scaleY(scale);

        animator.setDuration(300);
        animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tv.setImageBitmap(backBitmap);
                floatImageView.destroyDrawingCache();
                floatView.setVisibility(View.INVISIBLE);
                floatView.setScaleX(1.0f);
                floatView.setScaleY(1.0f);
                floatView.setTranslationX(0);
                floatView.setTranslationY(0);
                if (getActivity() != null) {
                    if (flipPending) {
                        flipToSide();
                    }
                }
            }
        });
        animator.start();
    }

    /**
     * The first tap only turns the button into camera mode; later taps open the manual camera if
     * the agreement box is visible and checked. The tag text is "null" until set, so the first tap
     * always takes the else branch.
     */
    private void onPhotoClick(View v) {
        if ((photoButton.getTag() + "").equals("camera")) {
            if (previewEnabled && !cameraBusy) {
                cameraBusy = true;
                CheckBox checkBox = (CheckBox) getView().findViewById(R.id.check_box_agree);
                if (checkBox != null && checkBox.getVisibility() == View.VISIBLE && checkBox.isChecked()) {
                    // The live camera is released before the other activity starts.
                    releaseCamera();
                    Intent intent = new Intent(getActivity(), CameraPortraitActivity.class);
                    intent.putExtra("isFront", isFront);
                    startActivityForResult(intent, 99);
                } else {
                    Toast.makeText(activity, getStringSafe(R.string.super_no_agree), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.super_camera);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            photoButton.setCompoundDrawables(drawable, null, null, null);
            photoButton.setTag("camera");
            photoButton.setText("点击相机进行拍照");
        }
    }

    /**
     * 处理手动拍照返回的图片
     */
    private void onManualImage(byte[] data) {
        try {
            Bitmap temp = BitmapFactory.decodeByteArray(data, 0, data.length);
            // Stops live frames so automatic detection can't also submit while the manual image is
            // being identified.
            previewEnabled = false;
            manualMode = true;
            EventLogger.logManual(EventBuilder.create("manual_" + (isFront ? "front" : "back"), EventCategory.I, "isFront", String.valueOf(isFront)), 0);
            if (isFront) { // 正面
                frontBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                FaceUtil.init(getActivity());
                Bitmap face = FaceUtil.findFaceInBitmap1(cropRightHalf(temp));
                if (face == null) {
                    EventLogger.logManual(EventBuilder.create("noHead_front", EventCategory.I, "msg", "noHead"), 0);
                    face = temp;
                } else {
                    Bitmap fb = FaceUtil.findFaceInBitmap1(face);
                    if (fb == null) {
                        EventLogger.logManual(EventBuilder.create("noHead_front", EventCategory.I, "msg", "noHead", "times", "2"), 0);
                        face = temp;
                    }
                }
                hideAgreeLayout();
                frontImageView.setImageBitmap(frontBitmap);
                longTimeTipView.setVisibility(View.GONE);
                EventLogger.log(EventBuilder.create("identifyStart", EventCategory.E, "msg", "identifyStart", "type", manualMode ? "manual" : "ocr"), isFront);
                identifyManager.identifyFront(temp, face);
            } else {  // 反面
                if (backBitmap != null && !backBitmap.isRecycled()) {
                    backBitmap.recycle();
                }
                backBitmap = temp;
                backImageView.setImageBitmap(backBitmap);
                longTimeTipView.setVisibility(View.GONE);
                isFront = false;
                EventLogger.log(EventBuilder.create("identifyStart", EventCategory.E, "msg", "identifyStart", "type", manualMode ? "manual" : "ocr"), isFront);
                identifyManager.identifyBack(temp);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * 裁剪图片右半部分
     */
    private Bitmap cropRightHalf(Bitmap bm) {
        // Keeps columns width/2 to the end; an odd width loses the last column, for example width
        // 1001 gives x 500 and width 500.
        int width = bm.getWidth();
        int height = bm.getHeight();
        Bitmap face = Bitmap.createBitmap(bm, width / 2, 0, width / 2, height);
        return face;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 99 with RESULT_OK carries the image bytes.
        if (requestCode == 99) {
            if (resultCode == Activity.RESULT_OK) {
                byte[] bt = data.getByteArrayExtra("bytes");
                onManualImage(bt);
            }
        }
        // Autofocus is scheduled 1 s later whatever the result.
        handler.sendEmptyMessageDelayed(1, 1000);
        EventLogger.commit();
    }
}
