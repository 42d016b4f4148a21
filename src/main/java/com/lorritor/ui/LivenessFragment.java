/*
 * Runs a camera-based liveness check. A front-camera preview feeds frames to a background
 * detection thread, which grades face quality and asks a native face engine whether the prompted
 * action (blink, smile, head turn or shake) was performed. A Handler is the hub: the detection
 * thread, the face-loss listener and several timers post numbered messages to it, and it advances,
 * retries or fails steps through startAction and onActionResult. A run goes from the start button
 * (or automatic start in auth mode) through a 3-2-1 countdown and a three-good-frame quality gate
 * to one action per step, and any failure draws a new random sequence from step one. After the
 * last step the best face crop is uploaded and a mode-specific verify request, carrying the
 * per-step photo filenames, finishes the host activity with the server's JSON.
 */
package com.lorritor.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorritor.R;
import com.lorritor.api.AuthBuilder;
import com.lorritor.api.FVSdk;
import com.lorritor.api.FVSdk.FVLivingType;
import com.lorritor.api.VideoParameter;
import com.lorritor.module.Action;
import com.lorritor.module.AuthUserResponse;
import com.lorritor.module.BaseResponse;
import com.lorritor.module.SendFileResponse;
import com.lorritor.module.SuperBean;
import com.lorritor.net.ApiService;
import com.lorritor.net.SessionManager;
import com.lorritor.event.EventBuilder;
import com.lorritor.event.EventConstants;
import com.lorritor.event.EventLogger;
import com.lorritor.util.BitmapCompressor;
import com.lorritor.util.IdValidator;
import com.lorritor.util.ParamsHelper;
import com.lorritor.util.PermissionHelper;
import com.lorritor.util.PreviewSize;
import com.google.gson.Gson;
import com.garlevel.face.FaceAr;
import com.garlevel.face.FaceInfo;
import com.garlevel.face.ImageUtil;
import com.garlevel.face.LLBitmap;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Runnable so the fragment itself is the body of the detection thread started by
 * startFaceThread. That thread and the main thread share fields such as detecting, goodFrameCount,
 * bestBitmap, stepIndex2 and frameData.
 */
public class LivenessFragment extends BaseStepFragment implements Runnable {
    private TextView startTipText;
    private View startView;
    private TextView timerText;
    private SurfaceView previewSurface;
    /**
     * Five step labels; buildActionSequence shows one per step, so a sequence can have at most
     * five steps.
     */
    private TextView[] stepTexts;
    private TextView longTipText;
    private ImageView tipImage;
    private ImageView maskImage;
    private TextView tipText;
    private View tipLayout;
    private View focusView;
    private String mode;
    private View startButton;
    /**
     * Set true only when the countdown ends, and cleared on the last step and in onDestroy. The
     * preview callback drops every frame while it is false.
     */
    private boolean liveStarted = false;
    private boolean restartRequested = false;
    /**
     * One flag per entry of livingTypes, rebuilt with the sequence. The detection thread flips a
     * flag to true at most once and reports the step only on that change.
     */
    private ArrayList<Boolean> stepDone;
    /**
     * Index into livingTypes of the step now prompted; any failure resets it to 0.
     */
    private int stepIndex2 = 0;
    private long liveStartTime = 0;
    private int timerCount = 0;
    /**
     * Serialized by buildRequest into the timer_active array of each request, and cleared after
     * submitVerify returns.
     */
    private ArrayList<Action> actions = new ArrayList();
    /**
     * The ordinal of each started action, appended with no separator.
     */
    private StringBuilder actionTypes = new StringBuilder();
    /**
     * Comma-separated milliseconds each action took; for example, 2300 then 1800 gives
     * "2300,1800".
     */
    private StringBuilder actionTimes = new StringBuilder();
    private String idNumber;
    private String idName;
    /**
     * Set once the last step passes or a verify succeeds. After that, surfaceCreated no longer
     * reopens the camera and onActionResult ignores failures.
     */
    private volatile boolean finished = false;
    /**
     * Also works as a run-once guard for the delayed start in onResume. bindViews sets it when the
     * input form is shown, and onResume sets it after the first run, so the delayed start happens
     * at most once and never while the form is pending.
     */
    private boolean needUserInfo;
    /**
     * True until the first showTip. msgBestScore starts the first action only while it is still
     * true, so later quality passes do not restart the sequence.
     */
    private boolean firstTip = true;
    private SoundPool soundPool;
    private int soundStart;
    private int soundLeft;
    private int soundRight;
    private int soundShake;
    private int soundRestart;
    private int soundSmile;
    private int soundBlink;
    private int soundGood;
    private int soundSuccess;
    private int soundLast;
    /**
     * Stream id returned by the last play, kept so the stream can be stopped. currentSoundId is
     * the sample id that stream plays.
     */
    private int soundStreamId;
    private int currentSoundId;
    private boolean cameraOpened = false;
    private TextView agreeText;
    private TextView authPassButton;
    private String idCheckFlag;
    private int photoType;
    private String partnerOrderId;
    private String authorizedPhoto;
    private String photoFileName;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    boolean frameResetFlag = false;
    /**
     * Chosen in openCamera. The scene and step uploads decode their NV21 copies at this size.
     */
    private PreviewSize previewSize;
    /**
     * Maps an action's face value (as a string) to the filename returned by its upload. It is sent
     * as photo_active and replaced with an empty object on any step failure.
     */
    private JSONObject photoActiveMap = new JSONObject();
    private ArrayList<FVLivingType> livingTypes;
    /**
     * Ordinal of the prompted action. It holds 11 before the first action and is set back to 11
     * 1.5 s after each result.
     */
    private int currentLivingType = 11;
    private long actionStartTime;
    private long faceStableStart;
    /**
     * Start of the current timeout window. The detection thread times a step out when more than
     * timeoutMillis has passed since it, and moves it forward on each new best crop or step event.
     */
    private long lastActionTime;
    private int faceAttemptCount = 0;
    /**
     * Zero until the first frame after liveStarted. That frame only sets it to now + 3000 ms and
     * is dropped.
     */
    private long firstFrameDeadline;
    private boolean firstCameraTry = true;
    /**
     * Created lazily by processFrame and filled by faceDet on the detection thread. updateTips
     * also reads its errorString.
     */
    private FaceInfo faceInfo;
    /**
     * Single buffer shared by both threads: processFrame overwrites it under frameLock, and run
     * reads it under the same lock.
     */
    private byte[] frameData;
    private int frameCounter = 0;
    private long lastFrameTimestamp;
    /**
     * Highest-scoring face crop of the current quality pass. It is non-null whenever
     * goodFrameCount is above zero, because the branch that counts a good frame also stores a crop
     * when none is held. uploadBestImage sends it after the last step.
     */
    private LLBitmap bestBitmap = null;
    /**
     * Loop flag of the detection thread; cleared on the last step and in onDestroy.
     */
    private boolean running = false;
    /**
     * Opens the camera when the preview surface appears and releases it when the surface goes
     * away. releaseCamera runs first because openCamera returns early while a camera is still
     * held.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            if (!finished) {
                surfaceHolder.setKeepScreenOn(true);
                releaseCamera();
                openCamera(surfaceHolder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            releaseCamera();
        }
    };
    /**
     * Cleared in onPause so the repeating no-face toast stays silent while the fragment is hidden;
     * the message still keeps rescheduling itself.
     */
    boolean visible = true;
    /**
     * Starts step zero directly; onPause removes it from the handler queue.
     */
    private Runnable startFirstAction = new Runnable() {
        @Override
        public void run() {
            startAction(livingTypes.get(0));
        }
    };
    /**
     * Raw NV21 frame captured when each step passed, keyed by step index. onActionResult removes
     * the entry for upload, and a failure clears them all.
     */
    Map<Integer, byte[]> actionImages = new HashMap<>();
    /**
     * Limits and counters shared by all instances. The limits start at Integer.MAX_VALUE, so
     * retries are unlimited in practice until a caller lowers them.
     */
    public static int maxFaceRetries = Integer.MAX_VALUE;
    public static int timeoutCount = 0;
    public static int maxTimeoutCount = Integer.MAX_VALUE;
    public static int noFaceCount = 0;
    public static int maxNoFaceCount = Integer.MAX_VALUE;
    /**
     * Static, so one engine exists per process. Creation is guarded by faceLock and detection by
     * frameLock.
     */
    private static FaceAr faceEngine;
    static Object faceLock = new Object();
    /**
     * Handler message codes. msgRetry, msgTimeout and msgNoFace are also reused as the arg1 reason
     * of msgFailed.
     */
    private final int msgStepStart = 10001;
    private final int msgRetry = 10002;
    private final int msgNextStep = 10003;
    private final int msgSnapshot = 10013;
    private final int msgBestScore = 10005;
    private final int msgTimeout = 10006;
    private final int msgNoFace = 10007;
    private final int msgFailed = 10009;
    private final int msgBlurry = 10011;
    private final int msgNoFaceTip = 10012;
    private final int msgDetectReady = 10004;
    public long cameraStartTime = 0;
    /**
     * Ring of the last 20 gaps between preview frames, in ms, averaged into faceInfo.cameraTime.
     */
    private int[] frameIntervals = new int[20];
    private int frameIndex = 0;
    private final String logTag = "livenessFragment";

    /**
     * Bound to the looper of the thread that builds the fragment. The detection thread and face
     * listener only post messages here, so onActionResult and UI changes run on that looper. An
     * exception in any case is swallowed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            try {
                switch (message.what) {
                    // Posted by the detection thread when the engine confirms the action. Clears
                    // the failure counters, cancels a pending scene snapshot and reports success
                    // for the current step.
                    case msgStepStart:
                        noFaceCount = 0;
                        timeoutCount = 0;
                        handler.removeMessages(msgSnapshot);
                        if (livingTypes != null && livingTypes.size() > stepIndex2) {
                            onActionResult(livingTypes.get(stepIndex2), true, 0);
                        }
                        break;
                    case msgRetry:
                        // Ignored unless a step is being detected. Clearing detecting here means
                        // the several sources of msgRetry (engine error, timeout, lost face)
                        // produce at most one failure per attempt.
                        if (detecting) {
                            faceAttemptCount++;
                            detecting = false;
                            waitingNextStep = true;
                            // Clearing the best crop and the good-frame count makes the next
                            // attempt pass the three-frame quality gate again before detection
                            // resumes.
                            bestBitmap = null;
                            goodFrameCount = 0;
                            // arg1 is the failure type: 2 for a timeout, 3 for a lost face, and 0
                            // from an engine error, which is reported as 1.
                            int arg = message.arg1;
                            onActionResult(livingTypes.get(stepIndex2), false, arg != 0 ? arg : 1);
                            // By now the failure path in onActionResult has reset stepIndex2 to 0
                            // and removed any older msgNextStep, so this starts the new sequence
                            // at its first action 2 s later.
                            handler.sendEmptyMessageDelayed(msgNextStep, 2000);
                        }
                        break;
                    case msgNextStep:
                        handler.removeMessages(msgNoFaceTip);
                        // Skipped if stepIndex2 has run past the end of the list.
                        if (stepIndex2 <= livingTypes.size() - 1) {
                            startAction(livingTypes.get(stepIndex2));
                            lastActionTime = System.currentTimeMillis();
                        }
                        break;
                    case msgDetectReady:
                        // Arms detection for the action just prompted by clearing the waiting and
                        // timeout flags that held back the detection thread.
                        handler.removeMessages(msgNoFaceTip);
                        detecting = true;
                        waitingNextStep = false;
                        timedOut = false;
                        break;
                    case msgBestScore:
                        handler.removeMessages(msgNoFaceTip);
                        // Only the first quality pass starts the sequence; once showTip has run,
                        // firstTip is false and later passes do nothing.
                        if (!firstTip) {
                            break;
                        }
                        // Requests a scene snapshot 3 s into the first action.
                        handler.sendEmptyMessageDelayed(msgSnapshot, 3000);
                        try {
                            // Logs the best crop's score; any exception is swallowed so the first
                            // action still starts.
                            EventLogger.log(EventBuilder.build("startLive", EventConstants.EventCategory.I, "score", bestBitmap.score + ""), 0);
                        } catch (Exception e) {
                        }
                        handler.sendEmptyMessage(msgNextStep);
                        break;
                    case msgTimeout:
                        // A timed-out step becomes a retry of type 2 and adds to timeoutCount,
                        // which onActionResult checks against maxTimeoutCount.
                        timeoutCount++;
                        Message msg = handler.obtainMessage(msgRetry);
                        msg.arg1 = 2;
                        handler.sendMessage(msg);
                        break;
                    case msgNoFace:
                        // A lost face becomes a retry of type 3 and adds to noFaceCount.
                        noFaceCount++;
                        msg = handler.obtainMessage(msgRetry);
                        msg.arg1 = 3;
                        handler.sendMessage(msg);
                        break;
                    case msgFailed:
                        handler.removeMessages(msgNoFaceTip);
                        BaseResponse failResponse = null;
                        // arg1 names the limit that was reached, each with its own ret_code:
                        // msgRetry gives 900014, msgTimeout 900012 and msgNoFace 900013. Any other
                        // value sends nothing.
                        switch (message.arg1) {
                            case msgRetry:
                                failResponse = new BaseResponse("{\"ret_code\":\"900014\",\"ret_msg\":\"人脸检测频繁失败，请重新操作\n\"}");
                                break;
                            case msgTimeout:
                                failResponse = new BaseResponse("{\"ret_code\":\"900012\",\"ret_msg\":\"人脸检测超时，请重新操作\"}");
                                break;
                            case msgNoFace:
                                failResponse = new BaseResponse("{\"ret_code\":\"900013\",\"ret_msg\":\"检测不到人脸，请重新操作\n\"}");
                                break;
                            default:
                                break;
                        }
                        if (null != failResponse) {
                            // showResult ends the flow through activity.finishWithResult with the
                            // failure JSON.
                            showResult(failResponse.toJson());
                            EventLogger.log(EventBuilder.build("liveException", EventConstants.EventCategory.E, "msg",
                                    "face_exit", "ret_code", failResponse.getRet_code()), 1);
                        }
                        break;
                    // Posted when a face stayed framed for 5 s but no crop got a nonzero score.
                    case msgBlurry:
                        Toast.makeText(activity, "有点模糊\n调整角度试一下,不要背光哦", Toast.LENGTH_SHORT).show();
                        EventLogger.log(EventBuilder.build("face_best_fail", EventConstants.EventCategory.E, "msg", "fail"), 1);
                        break;
                    case msgNoFaceTip:
                        // The toast shows only while visible, but the tip reschedules itself every
                        // 5 s until a step transition removes it.
                        if (visible) {
                            EventLogger.log(EventBuilder.build("face_get_fail", EventConstants.EventCategory.E, "msg", "fail"), 1);
                            Toast.makeText(activity, "没有检测到脸\n请保持光线充足，脸部对准框框哦", Toast.LENGTH_SHORT).show();
                        }
                        handler.sendEmptyMessageDelayed(msgNoFaceTip, 5000);
                        break;
                    // Makes processFrame copy and upload the next preview frame as a scene image.
                    case msgSnapshot:
                        snapshotRequested = true;
                    default:
                        break;
                }
            } catch (Exception e) {
            }
        }
    };

    private FaceAr.FaceChangeListener faceListener = new FaceAr.FaceChangeListener() {
        @Override
        public void onLoseFace() {
            // Counts as a failure only during an armed step after the quality gate. Setting
            // waitingNextStep first stops further losses, and the detection thread's step check,
            // from posting again until msgDetectReady.
            if (liveStarted && detecting && !timedOut && !waitingNextStep && goodFrameCount >= requiredGoodFrames) {
                waitingNextStep = true;
                handler.sendEmptyMessage(msgNoFace);
            }
        }

        @Override
        public void onDetFace(boolean b) {
        }
    };

    /**
     * Begins a run, either from the start button or automatically in auth mode. The repeating
     * no-face tip is due at 5 s, counters reset, the start views hide and the countdown begins. A
     * scene snapshot is requested at 6 s, about 3 s after the 3 s countdown ends.
     */
    private void startLiveness() {
        handler.sendEmptyMessageDelayed(msgNoFaceTip, 5000);
        noFaceCount = 0;
        timeoutCount = 0;
        faceAttemptCount = 0;
        startTipText.setVisibility(View.GONE);
        startView.setVisibility(View.GONE);
        liveStartTime = System.currentTimeMillis();
        startCountdown(timerText);
        handler.sendEmptyMessageDelayed(msgSnapshot, 6000);
    }

    /**
     * The mode string selects both the start behaviour and the verify endpoint; bindViews reads it
     * back from the arguments.
     */
    public static LivenessFragment newInstance(String mode) {
        LivenessFragment livenessFragment = new LivenessFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mode", mode);
        livenessFragment.setArguments(bundle);
        return livenessFragment;
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // One stream at a time on the music stream. Each load returns the sample id later passed
        // to playSound.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
        soundStart = soundPool.load(getActivity(), R.raw.face_mp3_start, 1);
        soundLeft = soundPool.load(getActivity(), R.raw.face_mp3_zuozhuantou, 1);
        soundRight = soundPool.load(getActivity(), R.raw.face_mp3_youzhuantou, 1);
        soundShake = soundPool.load(getActivity(), R.raw.face_mp3_yaoyaotou, 1);
        soundRestart = soundPool.load(getActivity(), R.raw.face_mp3_restart, 1);
        soundSmile = soundPool.load(getActivity(), R.raw.face_mp3_weixiao, 1);
        soundLast = soundPool.load(getActivity(), R.raw.face_mp3_last, 1);
        soundBlink = soundPool.load(getActivity(), R.raw.face_mp3_zhayan, 1);
        soundGood = soundPool.load(getActivity(), R.raw.face_mp3_good, 1);
        soundSuccess = soundPool.load(getActivity(), R.raw.face_mp3_success, 1);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.super_fragment_live, container, false);
        // Marks the host activity's capture as liveness before the views are bound.
        activity.ocrSide = EventConstants.CaptureMode.LIVE;
        bindViews(view);
        EventLogger.logStart(EventBuilder.build("start", EventConstants.EventCategory.I, "msg", "start"));
        return view;
    }

    /**
     * Each resume re-registers the surface callback, recreates the face engine and draws a new
     * action sequence.
     */
    public void onResume() {
        super.onResume();
        visible = true;
        previewSurface.getHolder().addCallback(surfaceCallback);
        resetLiveness();
        // Runs only on the first resume, one second later. Auth mode starts the countdown at once;
        // other modes play the start prompt and wait for the start button.
        if (!needUserInfo) {
            needUserInfo = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ("auth".equals(mode)) {
                        startLiveness();
                    } else {
                        playSound(soundStart, 1, 1, 1, 0, 1);
                    }
                }
            }, 1000);
        }
    }

    public void onPause() {
        super.onPause();
        visible = false;
        handler.removeCallbacks(startFirstAction);
    }

    /**
     * Opens the camera on the current surface, then repeats the setup of onResume.
     */
    public void onPermissionGranted() {
        openCamera(previewSurface.getHolder());
        onResume();
    }

    /**
     * Besides finding views, decides from the mode whether identity data is needed. A missing name
     * or ID shows the input form, invalid values end the flow with ret_code 900015, and in
     * auth_separate_simple valid values go straight to checkIdentity. It also installs the voice
     * toggle and reads the video parameter.
     */
    private void bindViews(View contentView) {
        mode = getArguments().getString("mode");
        startButton = contentView.findViewById(R.id.tv_start);
        startView = contentView.findViewById(R.id.v_start);
        // Auth mode starts automatically, so its start panel is hidden.
        if ("auth".equals(mode)) {
            startView.setVisibility(View.GONE);
        } else {
            startView.setVisibility(View.VISIBLE);
        }
        startTipText = (TextView) contentView.findViewById(R.id.tv_tip_start);
        timerText = (TextView) contentView.findViewById(R.id.tv_timer);
        agreeText = (TextView) contentView.findViewById(R.id.tv_agree);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLiveness();
            }
        });
        stepTexts = new TextView[5];
        stepTexts[0] = (TextView) contentView.findViewById(R.id.tv_step_1);
        stepTexts[1] = (TextView) contentView.findViewById(R.id.tv_step_2);
        stepTexts[2] = (TextView) contentView.findViewById(R.id.tv_step_3);
        stepTexts[3] = (TextView) contentView.findViewById(R.id.tv_step_4);
        stepTexts[4] = (TextView) contentView.findViewById(R.id.tv_step_5);
        tipLayout = contentView.findViewById(R.id.v_tip);
        focusView = contentView.findViewById(R.id.tv_focus);
        authPassButton = (TextView) contentView.findViewById(R.id.btn_auth_pass);
        tipImage = (ImageView) contentView.findViewById(R.id.iv_tip);
        maskImage = (ImageView) contentView.findViewById(R.id.iv_mask);
        tipText = (TextView) contentView.findViewById(R.id.tv_tip);
        longTipText = (TextView) contentView.findViewById(R.id.tv_tip_long);
        previewSurface = (SurfaceView) contentView.findViewById(R.id.surface);

        // These two modes need a name and ID before liveness but check them only locally with
        // IdValidator.
        if ("auth_simple".equals(mode) || "identify_special".equals(mode)) {
            idName = AuthBuilder.ID_NAME;
            idNumber = AuthBuilder.ID_NO;
            if (TextUtils.isEmpty(idName) || TextUtils.isEmpty(idNumber)) {
                needUserInfo = true;
                showInfoForm(contentView);
            } else if (!validateIdInput()) {
                BaseResponse response = new BaseResponse("{\"ret_code\":\"900015\",\"ret_msg\":\"您提供的姓名或身份证不符合规范\n\"}");
                activity.finishWithResult(response.toJson());
            }
            ((TextView) contentView.findViewById(R.id.tv_agree))
                    .setText(Html.fromHtml("<font color='gray' size='20'>使用即同意</font><font color='#12addd' size='15'>《用户协议》</font>"));
        } else if ("auth_separate_simple".equals(mode)) {
            idName = AuthBuilder.ID_NAME;
            idNumber = AuthBuilder.ID_NO;
            if (TextUtils.isEmpty(idName) || TextUtils.isEmpty(idNumber)) {
                needUserInfo = true;
                showInfoForm(contentView);
            } else if (validateIdInput()) {
                checkIdentity();
            } else {
                BaseResponse response = new BaseResponse("{\"ret_code\":\"900015\",\"ret_msg\":\"您提供的姓名或身份证不符合规范\n\"}");
                activity.finishWithResult(response.toJson());
            }
        }

        // The agreement banner shows once; the flag is cleared right after it is used.
        if (activity.isAgreed()) {
            contentView.findViewById(R.id.agree_layout).setVisibility(View.VISIBLE);
            agreeText.setText(Html.fromHtml("<font color='gray' size='20'>使用即同意</font><font color='#12addd' size='15'>《用户协议》</font>"));
            activity.setAgreed(false);
        }
        // The right-hand button flips the global voice setting and, when muting, stops the stream
        // now playing.
        activity.setRightButton(null, AuthBuilder.isVoiceEnable ?
                R.drawable.super_voice_enable :
                R.drawable.super_voice_disable, new SuperActivity.RightActionListener() {
            @Override
            public void onAction() {
                AuthBuilder.isVoiceEnable = !AuthBuilder.isVoiceEnable;
                activity.setRightText(null, AuthBuilder.isVoiceEnable ? R.drawable.super_voice_enable : R.drawable.super_voice_disable);
                if (!AuthBuilder.isVoiceEnable && soundPool != null) {
                    soundPool.stop(soundStreamId);
                }
            }
        });
        loadVideoParameter();
    }

    /**
     * Prefers a linked order id; a customer photo is uploaded for comparison only when there is
     * none. With no parameter at all, identify mode cannot go on and ends with the parameter's
     * error message.
     */
    private void loadVideoParameter() {

        VideoParameter videoParameter = VideoParameter.getInstance();
        if (!VideoParameter.isNull()) {
            if (videoParameter.getLinkOrderid() != null) {
                partnerOrderId = videoParameter.getLinkOrderid();
            } else if (videoParameter.getCustomerBitmap() != null) {
                uploadCompareImage(videoParameter.getCustomerBitmap());
            }
            photoType = videoParameter.getPhoteType().getType();
        } else if ("identify".equals(mode)) {
            BaseResponse response = new BaseResponse(videoParameter.getErrorMsg());
            activity.finishWithResult(response.toJson());
        }
    }

    /**
     * Plays only when voice is enabled. The running stream is stopped first unless it is the
     * restart prompt, and the new stream id is kept so it can be stopped later. Any failure is
     * ignored.
     */
    private void playSound(int soundId, float per1, float per2, int priority, int loop, float rate) {
        try {
            if (AuthBuilder.isVoiceEnable) {
                if (currentSoundId != soundRestart) {
                    soundPool.stop(soundStreamId);
                }
                currentSoundId = soundId;
                soundStreamId = soundPool.play(soundId, per1, per2, priority, loop, rate);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the shared engine: the old one is released, and a new one is created under
     * faceLock. If the first init throws, init runs once more after a garbage collection, and a
     * second failure ends the flow with ret_code 90001.
     */
    private void initFaceEngine() {
        releaseFaceEngine();
        synchronized (faceLock) {

            faceEngine = new FaceAr();
            try {
                faceEngine.init(activity, faceListener);
            } catch (Exception e) {
                Runtime.getRuntime().gc();
                try {
                    faceEngine.init(activity, faceListener);
                } catch (Exception e1) {
                    EventLogger.log(EventBuilder.build("initError", EventConstants.EventCategory.E, "msg", e1.getMessage()), 1);
                    BaseResponse response = new BaseResponse("{\"ret_code\":\"90001\",\"ret_msg\":\"初始化失败\n\"}");
                    activity.finishWithResult(response.toJson());
                }
            }
        }
    }

    private void resetLiveness() {
        faceAttemptCount = 0;
        initFaceEngine();
        buildActionSequence();
        EventLogger.log(EventBuilder.build("init", EventConstants.EventCategory.I, "msg", "into"), 1);
    }

    /**
     * Prompts one action: records its start time and ordinal, shows the tip and plays the matching
     * sound. It then posts msgDetectReady to arm detection and tells the engine which action to
     * look for. Returns early once the fragment is detached.
     */
    private void startAction(FVSdk.FVLivingType type) {
        if (!isAdded())
        {
            return;
        }
        currentLivingType = type.ordinal();
        actionStartTime = System.currentTimeMillis();
        actionTypes.append(type.ordinal());
        if (type == FVLivingType.FVLivingBlink) {
            showTip(getStringSafe(R.string.super_face_blink), R.drawable.super_ic_live_blink);
            playSound(soundBlink, 1, 1, 1, 0, 1);
        } else if (type == FVLivingType.FVLivingSmile) {
            playSound(soundSmile, 1, 1, 1, 0, 1);
            showTip(getStringSafe(R.string.super_face_smile), R.drawable.super_ic_live_smile);
        } else if (type == FVLivingType.FVLivingShake) {
            playSound(soundShake, 1, 1, 1, 0, 1);
            showTip(getStringSafe(R.string.super_shake), R.drawable.super_ic_live_shake);
        } else if (type == FVLivingType.FVLivingFaceToLeft) {
            playSound(soundLeft, 1, 1, 1, 0, 1);
            showTip(getStringSafe(R.string.super_face_left), R.drawable.super_ic_live_left);
        } else if (type == FVLivingType.FVLivingFaceToRight) {
            playSound(soundRight, 1, 1, 1, 0, 1);
            showTip(getStringSafe(R.string.super_face_right), R.drawable.super_ic_live_right);
        }
        handler.sendEmptyMessage(msgDetectReady);
        if (faceEngine != null) {
            faceEngine.setType(type.valueOf());
        }
    }

    /**
     * The first tip swaps the focus hint for the tip panel and the mask.
     */
    private void showTip(String tip, int iconResId) {
        if (firstTip) {
            firstTip = false;
            tipLayout.setVisibility(View.VISIBLE);
            focusView.setVisibility(View.GONE);
            maskImage.setImageResource(R.drawable.super_mask);
        }
        // A tip containing "45" gets characters 4 to 6 enlarged 1.5 times, so such a tip must be
        // at least 7 characters long or setSpan throws.
        if (tip.contains("45")) {
            SpannableStringBuilder spannableString = new SpannableStringBuilder(tip);
            spannableString.setSpan(new RelativeSizeSpan(1.5f), 4, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipText.setText(spannableString);
        } else {
            tipText.setText(tip);
        }
        tipImage.setImageResource(iconResId);
        tipImage.setBackgroundResource(R.drawable.super_oval_light);
        // An animated drawable plays only after start() is called.
        Drawable drawable = tipImage.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    /**
     * 动作检测完成
     * <p>
     * 超时或者检测到人脸满足要求
     *
     * @param livingType
     */
    public synchronized void onActionResult(FVSdk.FVLivingType livingType, boolean success, int failType) {
        // Called from the handler for success (msgStepStart) and failure (msgRetry). Records how
        // long the step took and logs it, hides the long tip 1.5 s later, then either advances to
        // the next step or restarts the whole sequence.
        if (actionTimes.length() != 0) {
            actionTimes.append(",");
        }
        actionTimes.append(System.currentTimeMillis() - actionStartTime);
        EventLogger.log(EventBuilder.build("liveActions", EventConstants.EventCategory.I,
                        "takes", "" + (System.currentTimeMillis() - actionStartTime),
                        "type", "" + livingType.getFaceValue(),
                        "success", success ? "1" : "0", "failType", "" + failType),
                0);
        // 动作之间的间隔为1.5秒，需要延时清空提示
        longTipText.postDelayed(new Runnable() {
            @Override
            public void run() {
                longTipText.setVisibility(View.GONE);
                currentLivingType = 11;
            }
        }, 1500);

        // Success resets both failure counters, so the limits count only consecutive failures
        // within one try of the sequence.
        if (success) {
            noFaceCount = 0;
            timeoutCount = 0;
            // Re-selects the label of the step that just passed; the index itself does not change
            // here.
            setStepIndex(stepIndex2);
            // With three steps, index 0 plays the good prompt, index 1 (size minus 2) the
            // last-step prompt and index 2 the success prompt. A one-step list never matches size
            // minus 2 and goes straight to success.
            if (stepIndex2 == livingTypes.size() - 2) {
                playSound(soundLast, 1, 1, 1, 0, 1);
                tipText.setText(R.string.super_tip_step_2_succeed);
            } else if (stepIndex2 == livingTypes.size() - 1) {
                playSound(soundSuccess, 1, 1, 1, 0, 1);
                tipText.setText(R.string.super_tip_step_3_succeed);
            } else {
                playSound(soundGood, 1, 1, 1, 0, 1);
                tipText.setText(R.string.super_tip_step_1_succeed);
            }
            // Takes this step's captured frame out of the map to upload it as the step's photo.
            byte[] originBytes = actionImages.remove(stepIndex2);
            if (stepIndex2 == livingTypes.size() - 1) {
            }
            tipImage.setImageResource(R.drawable.super_ic_right);
            uploadLiveImage(livingType, originBytes);
            // The last step stops detection and the thread, then uploads the best crop, which
            // leads to the verify request.
            if (stepIndex2 == livingTypes.size() - 1) {
                finished = true;
                running = false;
                liveStarted = false;
                detecting = false;
                activity.dismissDialog();
                uploadBestImage();
                EventLogger.log(EventBuilder.build("finish", EventConstants.EventCategory.I, "msg", "finish"), 0);
            } else {
                // The next action starts 2 s later through msgNextStep.
                stepIndex2++;
                handler.sendEmptyMessageDelayed(msgNextStep, 2000);
            }
        } else if (!finished) {
            playSound(soundRestart, 1, 1, 1, 0, 1);
            // The message is chosen by the failing step's index modulo 3, before the index is
            // reset.
            if (stepIndex2 % 3 == 0) {
                tipText.setText(R.string.super_tip_step_2_failed);
            } else if (stepIndex2 % 3 == 1) {
                tipText.setText(R.string.super_tip_step_3_failed);
            } else {
                tipText.setText(R.string.super_tip_step_1_failed);
            }
            // All per-step evidence is thrown away, since the retry uses a newly drawn sequence.
            photoActiveMap = new JSONObject();
            actionImages.clear();
            // Clears the labels, resets to step 0, drops a pending msgNextStep and calls
            // buildActionSequence. The msgRetry case posts its new msgNextStep only after this
            // returns, so that one survives.
            setStepIndex(-1);
            tipImage.setImageResource(R.drawable.super_ic_wrong);
            tipImage.setBackgroundResource(R.drawable.super_oval_bright);
            stepIndex2 = 0;

            // The limits are checked in this order, and the first one reached ends the flow 1.5 s
            // later through msgFailed, with arg1 naming the cause.
            if (faceAttemptCount >= maxFaceRetries) {
                Message remsg = handler.obtainMessage();
                remsg.what = msgFailed;
                remsg.arg1 = msgRetry;
                handler.sendMessageDelayed(remsg, 1500);
            } else if (noFaceCount >= maxNoFaceCount) {
                Message remsg = handler.obtainMessage();
                remsg.what = msgFailed;
                remsg.arg1 = msgNoFace;
                handler.sendMessageDelayed(remsg, 1500);
            } else if (timeoutCount >= maxTimeoutCount) {
                Message remsg = handler.obtainMessage();
                remsg.what = msgFailed;
                remsg.arg1 = msgTimeout;
                handler.sendMessageDelayed(remsg, 1500);
            }
        }
    }

    private void buildActionSequence() {
        // In single-action identify mode only blink is used, and the step labels are not rebuilt.
        if (AuthBuilder.LIVING_SINGLE && "identify".equals(mode)) {
            // A single blink step; stepTexts visibility is left as it is.
            livingTypes = new ArrayList<>(1);
            livingTypes.add(FVLivingType.FVLivingBlink);
            stepDone = new ArrayList<>();
            stepDone.add(false);
        } else {
            // Draws three distinct actions: one of blink or smile, then one of the four left, then
            // one of the remaining three, and shuffles them. Example: i=1 picks smile, leaving
            // [blink, left, right, shake]; j=3 picks shake, leaving [blink, left, right]; k=1
            // picks left. A shuffle giving [smile, shake, left] hits the second check below, which
            // swaps the ends to give [left, shake, smile].
            ArrayList<FVSdk.FVLivingType> tempLivingTypes = new ArrayList<>(5);
            tempLivingTypes.add(FVLivingType.FVLivingBlink);
            tempLivingTypes.add(FVLivingType.FVLivingSmile);
            Random random = new Random(); // 伪随机
            livingTypes = new ArrayList<>(3);
            int i = random.nextInt(2);
            livingTypes.add(tempLivingTypes.get(i));
            tempLivingTypes.remove(i);
            tempLivingTypes.add(FVLivingType.FVLivingFaceToLeft);
            tempLivingTypes.add(FVLivingType.FVLivingFaceToRight);
            tempLivingTypes.add(FVLivingType.FVLivingShake);
            int j = random.nextInt(4);
            livingTypes.add(tempLivingTypes.get(j));
            tempLivingTypes.remove(j);
            int k = random.nextInt(3);
            livingTypes.add(tempLivingTypes.get(k));
            Collections.shuffle(livingTypes);
            // Moves a head turn away from right after a shake. With shake at 0 and a turn at 1,
            // positions 1 and 2 swap; with shake at 1 and a turn at 2, positions 0 and 2 swap.
            if (livingTypes.get(0) == FVLivingType.FVLivingShake && (livingTypes.get(1) == FVLivingType.FVLivingFaceToLeft || livingTypes.get(1) == FVLivingType.FVLivingFaceToRight)) {
                FVLivingType temp = livingTypes.get(1);
                livingTypes.set(1, livingTypes.get(2));
                livingTypes.set(2, temp);
            } else if (livingTypes.get(1) == FVLivingType.FVLivingShake && (livingTypes.get(2) == FVLivingType.FVLivingFaceToLeft || livingTypes.get(2) == FVLivingType.FVLivingFaceToRight)) {
                FVLivingType temp = livingTypes.get(0);
                livingTypes.set(0, livingTypes.get(2));
                livingTypes.set(2, temp);
            }
            stepDone = new ArrayList<>();
            int size = livingTypes.size();
            // Shows one label per step and starts every step as not done.
            for (int stepIndex = 0; stepIndex < size; stepIndex++) {
                stepTexts[stepIndex].setVisibility(View.VISIBLE);
                stepDone.add(false);
            }
        }
    }

    /**
     * Scales the text from 1x to 3x on both axes over one second.
     */
    private AnimatorSet createScaleAnimator(TextView text) {
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(text, View.SCALE_X, 1.0f, 3.0f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(text, View.SCALE_Y, 1.0f, 3.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        animatorSet.setDuration(1000);
        return animatorSet;
    }

    /**
     * Shows 3, 2 and 1, each for one scale animation, with each digit started from the end of the
     * previous one. After the third, frames are accepted: liveStarted is set and the timeout and
     * stability clocks start.
     */
    private void startCountdown(final TextView text) {
        EventLogger.log(EventBuilder.build("liveStart", EventConstants.EventCategory.I, "msg", "clickStart"), 0);
        hideAgreeLayout();
        text.setText("3");
        AnimatorSet animatorSet = createScaleAnimator(text);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                text.setText("2");
                AnimatorSet animatorSet = createScaleAnimator(text);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        text.setText("1");
                        AnimatorSet animatorSet = createScaleAnimator(text);
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                text.setVisibility(View.GONE);
                                liveStarted = true;
                                // Starts the first action now only if the quality gate is already
                                // met.
                                notifySnapshot();
                                lastActionTime = System.currentTimeMillis();
                                faceStableStart = System.currentTimeMillis();
                            }
                        });
                        animatorSet.start();
                    }
                });
                animatorSet.start();
            }
        });
        animatorSet.start();
    }

    private void showInfoForm(View contentView) {
        ViewStub vs = (ViewStub) contentView.findViewById(R.id.view_stub);
        /*在调用inflate时，会将layout属性指向的布局加载到ViewStub中，
        并自动将ViewStub的可视性设置为View.VISIBLE,同时会返回加载的View对象。*/
        View toInfoForm = vs.inflate();
        // A click listener makes the form clickable, so taps on it are consumed instead of
        // reaching the views beneath.
        toInfoForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        final EditText nameEdit = (EditText) toInfoForm.findViewById(R.id.et_name);
        final EditText idEdit = (EditText) toInfoForm.findViewById(R.id.et_id);
        // Validates in order: both fields filled, ID format, then name format. The first failure
        // shows its toast and keeps the form open.
        toInfoForm.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                idNumber = idEdit.getText().toString().trim();
                idName = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(idNumber) || TextUtils.isEmpty(idName)) {
                    Toast.makeText(activity, R.string.super_invalid_input, Toast.LENGTH_LONG).show();
                } else if (!IdValidator.isValidIdNo(idNumber)) {
                    Toast.makeText(activity, R.string.super_invalid_id_no_input, Toast.LENGTH_LONG).show();
                } else if (!IdValidator.isValidName(idName)) {
                    Toast.makeText(activity, R.string.super_invalid_id_name_input, Toast.LENGTH_LONG).show();
                } else {
                    // Stored in the global builder, where checkIdentity and the verify requests
                    // read the entered values.
                    AuthBuilder.ID_NAME = idName;
                    AuthBuilder.ID_NO = idNumber;
                    toInfoForm.setVisibility(View.GONE);
                    if ("auth_separate_simple".equals(mode))
                        checkIdentity();
                    else
                        playSound(soundStart, 1, 1, 1, 0, 1);
                }
            }
        });
    }

    /**
     * Detaches the preview callback before stopping, so no frame arrives for a released camera.
     * Any error is ignored, and camera is always set to null.
     */
    private void releaseCamera() {
        cameraOpened = false;
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
            } catch (Exception e) {
            } finally {
                camera = null;
            }
        }
    }

    /**
     * Selects the label at index, or with -1 clears every label and restarts from a new sequence.
     */
    private void setStepIndex(int index) {
        stepIndex2 = index;
        if (stepIndex2 == -1) {
            for (int i = 0; i < stepTexts.length; i++) {
                stepTexts[i].setSelected(false);
            }
            stepIndex2 = 0;
            handler.removeMessages(msgNextStep);
            // Rebuilding here means a retry faces a new random order.
            buildActionSequence();
        } else {
            stepTexts[stepIndex2].setSelected(true);
        }
    }

    // 打开摄像头，选择预览尺寸并开始预览
    private void openCamera(SurfaceHolder surface) {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        // When requestIfNeeded returns true, opening stops here.
        if (PermissionHelper.requestIfNeeded(this, permissions, 100)) {
            return;
        }
        surfaceHolder = surface;
        // Only one camera is held at a time; a caller must release first, as surfaceCreated does.
        if (cameraOpened || camera != null) {
            return;
        }
        try {
            int cameraCount = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            // 默认获取前置摄像机
            for (int i = 0; i < cameraCount; i++) {
                // Takes the first front-facing camera.
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    camera = Camera.open(i); // attempt to get a Camera instance
                    break;
                }
            }
            // With no front camera, falls back to camera 0 and uses the orientation of the last
            // camera queried.
            if (camera == null) {
                camera = Camera.open(0);
                camera.setDisplayOrientation(cameraInfo.orientation);
                if (camera == null || !hasCameraPermission(camera)) {
                    camera = null;
                    throw new Exception("no camera");
                }
            } else if (camera != null && hasCameraPermission(camera)) {
                // The front camera's display orientation is 360 minus its sensor orientation; for
                // example, 270 becomes 90.
                camera.setDisplayOrientation(360 - cameraInfo.orientation);
            } else {
                camera = null;
                throw new Exception("no camera");
            }

            camera.setPreviewDisplay(surface);

            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            // Sizes are sorted by width, smallest first, so the loop picks the smallest 4:3 size
            // at least 640 wide. 640x480 qualifies because 640*3 equals 480*4.
            Collections.sort(sizes, new Comparator<Camera.Size>() {
                @Override
                public int compare(Camera.Size t0, Camera.Size t1) {
                    return compareSizes(t0, t1);
                }

                public int compareSizes(Camera.Size t0, Camera.Size t1) {
                    return (t0.width - t1.width);
                }
            });
            for (Camera.Size size : sizes) {
                if (size.width >= 640 && size.width * 3 == size.height * 4) {
                    this.previewSize = new PreviewSize(size.width, size.height);
                    break;
                }
            }
            // With no such size, the camera's current preview size is kept.
            if (previewSize == null) {
                Camera.Size size = parameters.getPreviewSize();
                this.previewSize = new PreviewSize(size.width, size.height);
            }
            // From here, stepIndex and stepCount hold the preview width and height. faceDet, the
            // face-crop check and setFocusArea use them as the frame size.
            stepIndex = previewSize.width;
            stepCount = previewSize.height;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) previewSurface.getLayoutParams();
            // Fits the surface to the preview's aspect, taking the preview's height over width as
            // the surface's width over height. Example: a 640x480 preview (0.75) in a 720x1280
            // surface (0.5625) widens the surface to 1280*0.75 = 960.
            if (previewSize.height / (previewSize.width * 1.0) > previewSurface.getWidth() / (previewSurface.getHeight() * 1.0)) {
                params.width = (int) (previewSurface.getHeight() * (previewSize.height / (previewSize.width * 1.0)));
            } else {
                params.height = (int) (previewSurface.getWidth() * (previewSize.width / (previewSize.height * 1.0)));
            }
            previewSurface.setLayoutParams(params);
            Log.w(logTag, "openCamera: previewSize:width*height=" + previewSize.width + "*" + previewSize.height);

            parameters.setPreviewSize(previewSize.width, previewSize.height);
            // NV21 is the layout processFrame copies and the uploads decode.
            parameters.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(parameters);

            // 设置聚焦参数
            try {
                // Continuous focus is optional; a camera that rejects it still previews.
                Camera.Parameters p = camera.getParameters();
                p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(p);
            } catch (Exception e) {
                e.printStackTrace();
            }

            camera.startPreview();
            cameraOpened = true;

            // Drops frames until the countdown ends, and drops the first one after that while
            // setting firstFrameDeadline. Each later frame is copied for the detection thread,
            // then the long tip is refreshed.
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] bytes, Camera camera) {
                    if (!liveStarted) {
                        return;
                    }
                    if (firstFrameDeadline == 0) {
                        firstFrameDeadline = System.currentTimeMillis() + 3000;
                        return;
                    }
                    try {
                        if (restartRequested) {
                            restartRequested = false;
                            frameResetFlag = false;
                        }
                        processFrame(bytes, camera);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    updateTips();
                }
            });
            // The detection thread starts only once the preview is running.
            startFaceThread();
        } catch (Exception e) {
            // The first failure shows the camera permission prompt and returns; a later failure
            // ends the flow with ret_code 900011.
            e.printStackTrace();
            if (camera != null) {
                camera.release();
                camera = null;
            }
            cameraOpened = false;
            EventLogger.log(EventBuilder.build("cameraError", EventConstants.EventCategory.I, "msg", e.getMessage(), "isFirst", String.valueOf(firstCameraTry)), 1);
            if (firstCameraTry) {
                firstCameraTry = false;
                String[] request = new String[]{
                        Manifest.permission.CAMERA,
                };
                showPermissionDenied(request[0]);
                return;
            }
            //非第一次打开相机直接结束
            BaseResponse response = new BaseResponse("{\"ret_code\":\"900011\",\"ret_msg\":\"获取相机权限失败\"}");
            activity.finishWithResult(response.toJson());
            return;
        }
        // Reached only when the camera opened, since every other path returns first.
        cameraStartTime = new Date().getTime();
    }

    /**
     * During a step, shows what the last detection pass missed (faceInfo.errorString) under the
     * action tip; onActionResult hides it again.
     */
    private void updateTips() {
        if (detecting && faceInfo != null && !TextUtils.isEmpty(faceInfo.errorString)) {
            longTipText.setText(faceInfo.errorString.trim());
            longTipText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A named thread runs this fragment's run loop until running is cleared.
     */
    private void startFaceThread() {
        running = true;
        Thread thread = new Thread(this);
        thread.setName("NativeFaceThread");
        thread.start();
    }

    /**
     * Updates the rolling average of frame gaps, then copies the frame into frameData under
     * frameLock and increments receivedFrames so run sees new data. Example: twenty gaps of 33 ms
     * give a cameraTime of 33.
     */
    void processFrame(byte[] originBytes, Camera camera) {
        long now = System.currentTimeMillis();
        frameIntervals[frameIndex % frameIntervals.length] = (int) (now - lastFrameTimestamp);
        lastFrameTimestamp = now;
        frameIndex++;
        int sum = 0;
        for (int v : frameIntervals) {
            sum += v;
        }
        if (faceInfo == null) {
            faceInfo = new FaceInfo();
        }
        faceInfo.cameraTime = sum / frameIntervals.length;
        // Resets all three counters together before receivedFrames would overflow, since run
        // compares them.
        if (receivedFrames == Integer.MAX_VALUE) {
            receivedFrames = processedFrames = frameSkips = 0;
        }
        if (frameData == null) // 由于源数据可能会被清空，使用的图像就要单独拷贝一份
        {
            // Sized once from the first frame, so every later frame must have the same length,
            // which holds while the preview size set in openCamera stays the same.
            frameData = new byte[originBytes.length];
        }
        synchronized (frameLock) {
            receivedFrames++;
            System.arraycopy(originBytes, 0, frameData, 0, originBytes.length); //源数据copy本地缓存

            // A pending snapshot takes its own copy, because frameData is overwritten by the next
            // frame while the upload runs.
            if (snapshotRequested) {
                snapshotRequested = false;
                byte[] data = new byte[originBytes.length];
                System.arraycopy(originBytes, 0, data, 0, originBytes.length);
                uploadSceneImage(data);
            }
        }
    }

    /**
     * 上传现场图片
     */
    private void uploadSceneImage(final byte[] data) {
        // Decodes the NV21 copy at preview size, compresses and uploads it off the main thread; on
        // success it only logs the returned filename.
        new AsyncTask<Void, Void, BaseResponse>() {
            @Override
            protected BaseResponse doInBackground(Void... params) {
                byte[] imgData = BitmapCompressor.compress(ImageUtil.byte2Bitmap(data, previewSize.width, previewSize.height));
                HashMap<String, String> params1 = new HashMap();
                ParamsHelper.INSTANCE.addCommonParams(params1, activity);
                return ApiService.INSTANCE
                        .uploadFile(imgData, params1);
            }

            @Override
            protected void onPostExecute(BaseResponse response) {
                super.onPostExecute(response);
                if (response.isSuccess()) {
                    SendFileResponse fileResponse = new Gson().fromJson(response.toJson(), SendFileResponse.class);
                    try {
                        EventLogger.log(EventBuilder.build("sceneImg", EventConstants.EventCategory.E, "filename", fileResponse.filename), 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                SessionManager.getInstance().addTask(this);
            }
        }.execute();
    }

    /**
     * run handles a frame only while processedFrames lags receivedFrames, then jumps straight to
     * the latest count. Frames that arrive during a detection are skipped, not queued.
     */
    private int receivedFrames = 0;
    private int processedFrames = 0;
    private int frameSkips = 0;
    /**
     * Guards frameData, the counters and the engine between the preview path, the detection thread
     * and onDestroy.
     */
    private final Object frameLock = new Object();
    /**
     * Set once per step when the timeout fires, so only one msgTimeout is posted; msgDetectReady
     * clears it.
     */
    private boolean timedOut = false;
    /**
     * Set by the handler and read on the preview path, hence volatile.
     */
    private volatile boolean snapshotRequested = false;
    /**
     * A step fails after 10 s without progress.
     */
    private long timeoutMillis = 10 * 1000;

    private long lastRunTime = 0;
    private int[] runIntervals = new int[20];
    private int runIndex = 0;
    /**
     * True from msgDetectReady until a result. It gates timeouts, retries, step checks and
     * updateTips.
     */
    private volatile boolean detecting = false;
    /**
     * Crops scoring above 10 in the current quality pass; a step is checked only once
     * requiredGoodFrames of them are counted.
     */
    private int goodFrameCount = 0;
    private int requiredGoodFrames = 3;
    /**
     * Set after a failure or a lost face so the detection thread posts nothing more for the step
     * until msgDetectReady.
     */
    private boolean waitingNextStep = false;

    /**
     * Polls every 5 ms for a new frame and averages the gap between processed frames into
     * faceInfo.frameTime. Under frameLock it runs faceDet, rebuilds the error text, and grades
     * face crops until the quality gate is met. Once a step is armed, it checks for a timeout, an
     * engine error and completion of the action. Exits when running is cleared or the engine is
     * gone.
     */
    @Override
    public void run() {
        while (running) {
            if (processedFrames >= receivedFrames || frameData == null) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }
            long now = System.currentTimeMillis();
            runIntervals[runIndex % runIntervals.length] = (int) (now - lastRunTime);
            lastRunTime = now;
            runIndex++;
            int sum = 0;
            for (int v : runIntervals) {
                sum += v;
            }
            faceInfo.frameTime = sum / runIntervals.length;
            processedFrames = receivedFrames;
            synchronized (frameLock) {
                // onDestroy releases the engine under this lock, so null here means shutdown and
                // ends the loop.
                if (faceEngine == null) {
                    break;
                }
                // The last faceDet argument is true only for an armed step after the quality gate.
                boolean draw = liveStarted && detecting && goodFrameCount >= requiredGoodFrames;
                int ret = faceEngine.faceDet(frameData, stepIndex, stepCount, faceInfo, draw);
                // The focus hint is the face square shrunk by 10 px on each side.
                setFocusArea(new Rect(faceInfo.faceX + 10, faceInfo.faceY + 10, faceInfo.faceX + faceInfo.faceSize - 10, faceInfo.faceY + faceInfo.faceSize - 10));
                // Rebuilt on every frame with one line for each failed check; updateTips shows it.
                faceInfo.errorString = "";
                if (!faceInfo.hasFace) {
                    faceInfo.errorString += "\n没检测到人脸";
                }
                if (!faceInfo.isFaceToScreen) {
                    faceInfo.errorString += "\n没正对屏幕";
                }
                // Quality gate: once more than five frames have arrived and a frontal face is
                // found, the face is cropped with 25 px added left and right and 120 px above and
                // below. A face at (200,150) of size 180 gives the rect 175,30 to 405,450.
                if ((goodFrameCount < requiredGoodFrames) && receivedFrames > 5 && faceInfo.hasFace && faceInfo.isFaceToScreen) {
                    Rect faceRect = new Rect(faceInfo.faceX - 25, faceInfo.faceY - 120,
                            faceInfo.faceX + faceInfo.faceSize + 25, faceInfo.faceY + faceInfo.faceSize + 120);
                    // Only crops whose bottom is below the preview width plus 60 are graded; with
                    // a 640-wide preview, the limit is 700.
                    if (faceRect.bottom < stepIndex + 60) {
                        LLBitmap bitmap = new LLBitmap();
                        ImageUtil.byte2BitmapByCheck(bitmap, frameData, stepIndex, stepCount, faceRect, 7, Bitmap.Config.RGB_565);
                        // A score of zero is ignored. Above 10 counts toward the gate, and the
                        // highest so far becomes bestBitmap and restarts the timeout window.
                        if (bitmap.score != 0) {
                            if (bitmap.score > 10) {
                                goodFrameCount++;
                            }
                            if (bestBitmap == null || bestBitmap.score < bitmap.score) {
                                bestBitmap = bitmap;
                                lastActionTime = System.currentTimeMillis();
                            }
                            notifySnapshot();
                        }
                        // Stability clock: after 5 s with a face framed but the gate not met,
                        // posts msgBestScore if any crop scored, otherwise the blurry tip, and the
                        // clock restarts.
                        if (faceStableStart < 1) {
                            faceStableStart = System.currentTimeMillis();
                        } else if (System.currentTimeMillis() - faceStableStart >= 5000) {
                            faceStableStart = 0;
                            if (bestBitmap == null) {
                                handler.sendEmptyMessage(msgBlurry);
                            } else {
                                handler.sendEmptyMessage(msgBestScore);
                            }
                        }
                    }
                } else {
                    // A frame without a usable face, or any frame after the gate is met, resets
                    // the stability clock.
                    faceStableStart = 0;
                }
                // A timeout takes priority over everything else. Only one msgTimeout is posted per
                // step, and the clock restarts.
                if (detecting && lastActionTime > 0 && System.currentTimeMillis() - lastActionTime > timeoutMillis) {
                    if (!timedOut) {
                        lastActionTime = System.currentTimeMillis();
                        timedOut = true;
                        waitingNextStep = true;
                        handler.sendEmptyMessage(msgTimeout);
                    }
                } else if (detecting && goodFrameCount >= requiredGoodFrames) {
                    // An engine result of -1 posts a retry with arg1 0, which is reported as
                    // failure type 1.
                    if (ret == -1) {
                        handler.sendEmptyMessage(msgRetry);
                    } else if (!waitingNextStep && stepIndex2 >= 0 && stepDone != null && stepIndex2 < stepDone.size()) {
                        try {
                            boolean b = stepDone.get(stepIndex2);
                            stepDone.set(stepIndex2, b || ret == 1);
                            if (b != stepDone.get(stepIndex2)) {
                                lastActionTime = System.currentTimeMillis();
                                if (handler != null) {
                                    long takePhotoTime = System.currentTimeMillis();
                                    byte[] imageData = new byte[frameData.length];
                                    System.arraycopy(frameData, 0, imageData, 0, frameData.length);
                                    // Copied because frameData is overwritten by the next frame.
                                    actionImages.put(stepIndex2, imageData);
                                    handler.sendEmptyMessage(msgStepStart);
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Once the gate is met, cancels the pending scene snapshot and posts msgBestScore, which
     * starts the first action only while firstTip is true.
     */
    private void notifySnapshot() {
        if (goodFrameCount >= requiredGoodFrames) {
            handler.removeMessages(msgSnapshot);
            handler.sendEmptyMessage(msgBestScore);
        }
    }

    private long lastFocusRequest = 9;
    protected boolean focusEnabled = true;
    long lastFocusTime = 0;
    long lastTick = 0;
    int focusLevel = 1;
    private boolean focusBusy = false;

    /**
     * Throttled to one call every 1.5 s. Maps the face rect with its axes swapped from preview
     * pixels into the -1000 to 1000 range: each edge times 2000, divided by the width or height,
     * minus 1000, then clamped. With a 640x480 preview, rect.top 100 gives 100*2000/640 = 312, so
     * left is -688. Macro focus and, where supported, one metering area are set on parameters
     * fetched from the camera.
     */
    protected void setFocusArea(Rect rect) {
        long thisTick = System.currentTimeMillis();
        if (!focusEnabled || thisTick - lastFocusTime <= 1500 || focusBusy) {
            return;
        }
        lastFocusTime = thisTick;
        lastFocusRequest = lastFocusTime;
        int left = rect.top * 2000 / stepIndex;
        int top = rect.right * 2000 / stepCount;
        int right = rect.bottom * 2000 / stepIndex;
        int bottom = rect.left * 2000 / stepCount;
        left -= 1000;
        top -= 1000;
        right -= 1000;
        bottom -= 1000;
        left = clamp(left, -1000, 1000);
        top = clamp(top, -1000, 1000);
        right = clamp(right, -1000, 1000);
        bottom = clamp(bottom, -1000, 1000);
        try {
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                params.setFocusMode("macro");
                if (params.getMaxNumMeteringAreas() > 0) {
                    List<Camera.Area> areas = new ArrayList();
                    areas.add(new Camera.Area(new Rect(left, top, right, bottom), 1000));
                    params.setMeteringAreas(areas);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Clamps area into the range x to y: clamp(1200, -1000, 1000) is 1000, and clamp(-1500, -1000,
     * 1000) is -1000.
     */
    private int clamp(int area, int x, int y) {
        return area <= y ? Math.max(area, x) : y;
    }

    /**
     * Static so it can run without an instance. onDestroy calls it under frameLock so the
     * detection thread cannot be inside faceDet at the time.
     */
    public static void releaseFaceEngine() {
        if (faceEngine != null) {
            faceEngine.release();
            faceEngine = null;
        }
    }

    /**
     * Releases the engine first under frameLock, then the camera. Then it clears the loop flags,
     * releases the sounds and drops every queued message before setting the handler to null.
     */
    public void onDestroy() {
        super.onDestroy();
        synchronized (frameLock) {
            releaseFaceEngine();
        }
        releaseCamera();
        EventLogger.log(EventBuilder.build("closed", EventConstants.EventCategory.W, "msg", "closed"), 1);
        running = false;
        liveStarted = false;
        if (soundPool != null) {
            soundPool.stop(soundStreamId);
            soundPool.release();
            soundPool = null;
        }
        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        } catch (Exception ex1) {
        }
    }


    /**
     * 活体照片上传，每个动作一次上传
     *
     * @param livingType
     * @param data
     */
    public void uploadLiveImage(final FVSdk.FVLivingType livingType, final byte[] data) {
        // Uploads at most one photo for each action face value, and only while the map holds five
        // entries or fewer.
        if (photoActiveMap.length() <= 5 && !photoActiveMap.has(String.valueOf(livingType.getFaceValue()))) {
            final long startTime = System.currentTimeMillis();
            new AsyncTask<Void, Void, BaseResponse>() {
                @Override
                protected BaseResponse doInBackground(Void... params) {
                    // Decodes the step's NV21 frame at preview size before compressing it.
                    byte[] imgData = BitmapCompressor.compress(ImageUtil.byte2Bitmap(data, previewSize.width, previewSize.height));
                    HashMap<String, String> params1 = new HashMap();
                    ParamsHelper.INSTANCE.addCommonParams(params1, activity);
                    return ApiService.INSTANCE
                            .uploadFile(imgData, params1);
                }

                @Override
                protected void onPostExecute(BaseResponse response) {
                    super.onPostExecute(response);
                    if (response.isSuccess()) {
                        SendFileResponse fileResponse = new Gson().fromJson(response.toJson(), SendFileResponse.class);
                        try {
                            // Stores the filename under the action's face value; buildRequest
                            // sends this map as photo_active.
                            photoActiveMap.put(String.valueOf(livingType.getFaceValue()), fileResponse.filename);
                            EventLogger.log(EventBuilder.build("liveImg", EventConstants.EventCategory.I,
                                    "takes", "" + (System.currentTimeMillis() - startTime),
                                    "type", String.valueOf(livingType.getFaceValue()),
                                    "filename", fileResponse.filename), 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    SessionManager.getInstance().addTask(this);
                }
            }.execute();
        }
    }

    /**
     * Shows the loading state and uploads the best crop. A failed upload ends the flow with the
     * server's response. On success, identify_special goes through uploadIdentityPhoto first;
     * every other mode goes straight to submitVerify with the crop's filename.
     */
    public void uploadBestImage() {
        activity.setLoadingVisible(true);
        activity.setProgressText(getStringSafe(R.string.super_tip_loading));
        new AsyncTask<Void, Void, BaseResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                SessionManager.getInstance().addTask(this);
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                HashMap<String, String> params1 = new HashMap<>();
                ParamsHelper.INSTANCE.addCommonParams(params1, activity);
                byte[] imgDta = BitmapCompressor.compress(bestBitmap.bitmap);
                return ApiService.INSTANCE
                        .uploadFile(imgDta, params1);
            }

            @Override
            protected void onPostExecute(BaseResponse response) {
                super.onPostExecute(response);
                if (!response.isSuccess()) {
                    activity.setProgressText("");
                    activity.setLoadingVisible(false);
                    showResult(response.toJson());
                } else {
                    SendFileResponse fileResponse = new Gson().fromJson(response.toJson(), SendFileResponse.class);
                    if (mode.equals("identify_special")) {
                        uploadIdentityPhoto(fileResponse.filename);
                    } else {
                        submitVerify(fileResponse.filename);
                    }
                }
            }
        }.execute();
    }

    /**
     * 人证核身特殊处理
     *
     * @param photoLiving
     */
    private void uploadIdentityPhoto(final String photoLiving) {
        // Uploads the bytes of AuthBuilder.photo and keeps the returned filename as photoFileName
        // for the identify_special request, then submits with the filename of the living photo.
        new AsyncTask<Void, Void, BaseResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                SessionManager.getInstance().addTask(this);
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                HashMap<String, String> params1 = new HashMap<>();
                ParamsHelper.INSTANCE.addCommonParams(params1, activity);
                return ApiService.INSTANCE
                        .uploadFile(AuthBuilder.photo.getBytes(), params1);
            }

            @Override
            protected void onPostExecute(BaseResponse response) {
                super.onPostExecute(response);
                if (!response.isSuccess()) {
                    activity.setProgressText("");
                    activity.setLoadingVisible(false);
                    showResult(response.toJson());
                } else {
                    SendFileResponse fileResponse = new Gson().fromJson(response.toJson(), SendFileResponse.class);
                    photoFileName = fileResponse.filename;
                    submitVerify(photoLiving);
                }
            }
        }.execute();
    }


    /**
     * Sends the user id, ID number and name to checkUser through buildRequest. On success it plays
     * the start prompt, stores the token in activity.currentMode and sets idCheckFlag to "2" when
     * flag_idcheck is "1", otherwise "0". A flag of "0" also shows the pass button, which submits
     * flag "1". A failed response changes nothing here.
     */
    private void checkIdentity() {
        new AsyncTask<Void, Void, BaseResponse>() {
            protected void onPreExecute() {
                super.onPreExecute();
                SessionManager.getInstance().addTask(this);
                activity.setLoadingVisible(true);
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                SuperBean bean = new SuperBean();
                bean.user_id = AuthBuilder.USER_ID;
                bean.id_no = AuthBuilder.ID_NO;
                bean.id_name = AuthBuilder.ID_NAME;
                String result = buildRequest(bean);
                return ApiService.INSTANCE
                        .checkUser(activity, result);
            }

            @Override
            protected void onPostExecute(BaseResponse response) {
                super.onPostExecute(response);
                activity.setLoadingVisible(false);
                AuthUserResponse r = new Gson().fromJson(response.toJson(), AuthUserResponse.class);
                if (r.isSuccess()) {
                    playSound(soundStart, 1, 1, 1, 0, 1);
                    activity.currentMode = r.token;
                    if ("1".equals(r.flag_idcheck)) {
                        idCheckFlag = "2";
                    } else {
                        idCheckFlag = "0";
                    }
                    if ("0".equals(r.flag_idcheck)) {
                        authPassButton.setVisibility(View.VISIBLE);
                        authPassButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                idCheckFlag = "1";
                                submitFlagOperation(idCheckFlag);
                            }
                        });
                    }
                }
            }
        }.

                execute();
    }

    /*用户人证比对结果没有匹配上，在点击“下一步”按钮时，调用这个接口*/
    private void submitFlagOperation(final String flageOper) {
        // Flag "1" sends the bean JSON alone. Any other flag adds the elapsed seconds and the
        // timer count and goes through buildRequest. Either way, the response ends the flow.
        new AsyncTask<Void, Void, BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                SessionManager.getInstance().addTask(this);
                activity.setLoadingVisible(true);
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                SuperBean bean = new SuperBean();
                bean.user_id = AuthBuilder.USER_ID;
                bean.token = activity.currentMode;
                bean.id_no = AuthBuilder.ID_NO;
                bean.id_name = AuthBuilder.ID_NAME;
                bean.flag_oper = flageOper;
                bean.info_order = AuthBuilder.INFO_ORDER;
                String result;
                if (flageOper.equals("1")) {
                    result = new Gson().toJson(bean);
                } else {
                    long second_living = System.currentTimeMillis() - liveStartTime;
                    bean.second_living = String.valueOf((int) (second_living / 1000));
                    bean.timer_living = String.valueOf(timerCount);
                    result = buildRequest(bean);
                }
                return ApiService.INSTANCE
                        .authSeparate(activity, result);
            }

            @Override
            protected void onPostExecute(BaseResponse response) {
                super.onPostExecute(response);
                activity.setLoadingVisible(false);
                if (response.isSuccess()) {
                    activity.finishWithResult(response.toJson());
                } else {
                    activity.finishWithResult(response.toJson());
                }
            }
        }.execute();
    }

    /**
     * 系统最终提交
     *
     * @param photoLiving
     */
    public void submitVerify(final String photoLiving) {
        // Final request: shared fields plus the elapsed seconds and timer count, then fields and
        // an endpoint chosen by mode. Modes not matched, including auth, use the default auth
        // call. Any response finishes the activity, and a success also sets finished.
        new AsyncTask<Void, Void, BaseResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                SessionManager.getInstance().addTask(this);
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                SuperBean bean = new SuperBean();
                bean.user_id = AuthBuilder.USER_ID;
                bean.token = activity.currentMode;
                bean.photo_living = photoLiving;
                bean.id_no = AuthBuilder.ID_NO;
                bean.id_name = AuthBuilder.ID_NAME;
                bean.info_order = AuthBuilder.INFO_ORDER;
                // Whole seconds since startLiveness; for example, 23,500 ms gives "23".
                long second_living = System.currentTimeMillis() - liveStartTime;
                bean.second_living = String.valueOf((int) (second_living / 1000));
                bean.timer_living = String.valueOf(timerCount);
                // Reset after being read, so a later request starts from zero.
                timerCount = 0;
                BaseResponse response;
                if ("auth_simple".equals(mode)) {
                    bean.bankcard_no = AuthBuilder.BANKCARD_NO;
                    bean.info_ext = AuthBuilder.INFO_EXT;
                    bean.url_notify = AuthBuilder.URL_NOTIFY;
                    bean.mobile_auth = AuthBuilder.MOBILE_AUTH;
                    bean.no_order = AuthBuilder.OUT_ORDER_ID;

                    response = ApiService.INSTANCE
                            .authSimple(activity, buildRequest(bean));
                } else if ("auth_separate_simple".equals(mode)) {
                    bean.url_notify = AuthBuilder.URL_NOTIFY;
                    bean.mobile_auth = AuthBuilder.MOBILE_AUTH;
                    bean.bankcard_no = AuthBuilder.BANKCARD_NO;
                    bean.info_ext = AuthBuilder.INFO_EXT;
                    bean.flag_oper = idCheckFlag;
                    response = ApiService.INSTANCE
                            .authSeparate(activity, buildRequest(bean));
                } else if ("identify".equals(mode)) {
                    bean.url_notify = AuthBuilder.URL_NOTIFY;
                    bean.no_order = AuthBuilder.OUT_ORDER_ID;

                    bean.authorized_partner_order_id = partnerOrderId;
                    bean.authorized_photo = authorizedPhoto;
                    bean.authorized_photo_type = photoType;
                    response = ApiService.INSTANCE
                            .identify(activity, buildRequest(bean));
                } else if ("identify_special".equals(mode)) {
                    bean.url_notify = AuthBuilder.URL_NOTIFY;
                    bean.photo_user = photoFileName;
                    response = ApiService.INSTANCE
                            .identifySpecial(activity, buildRequest(bean));
                } else if ("single_auth".equals(mode)) {
                    response = ApiService.INSTANCE
                            .singleAuth(activity, buildRequest(bean));
                } else {
                    response = ApiService.INSTANCE
                            .auth(activity, buildRequest(bean));
                }
                return response;
            }

            @Override
            protected void onPostExecute(BaseResponse response) {
                super.onPostExecute(response);
                activity.setLoadingVisible(false);
                activity.setProgressText("");
                actions.clear();
                if (response.isSuccess()) {
                    finished = true;
                    activity.finishWithResult(response.toJson());
                } else {
                    activity.finishWithResult(response.toJson());
                }
            }
        }.execute();
    }

    /**
     * Serializes the bean, then adds timer_active (the actions list as an array) and photo_active
     * (the map from action face value to filename). If the JSON step throws, the bean JSON is
     * returned alone.
     */
    private String buildRequest(SuperBean bean) {
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        try {
            JSONObject jsonObject = new JSONObject(json);
            String timerActive = gson.toJson(actions);
            JSONArray jsonArray = new JSONArray(timerActive);
            jsonObject.put("timer_active", jsonArray);
            jsonObject.put("photo_active", photoActiveMap);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Every result, success or failure, ends the flow through the host activity.
     */
    private void showResult(String result) {
        activity.finishWithResult(result);
    }

    /**
     * Returns true only when both the ID number and the name pass IdValidator; otherwise it toasts
     * the first failing field and returns false.
     */
    public boolean validateIdInput() {
        if (!IdValidator.isValidIdNo(idNumber)) {
            Toast.makeText(getActivity(), R.string.super_invalid_id_no_params, Toast.LENGTH_LONG).show();
        } else if (!IdValidator.isValidName(idName)) {
            Toast.makeText(getActivity(), R.string.super_invalid_id_name_params, Toast.LENGTH_LONG).show();
        } else return true;
        return false;

    }

    /**
     * Shrinks the customer photo by an integer factor from calcSampleRate into an RGB_565 bitmap,
     * encodes it as JPEG at quality 100 and uploads it. The filename becomes authorizedPhoto for
     * identify, and a failed upload ends the flow.
     */
    private void uploadCompareImage(final Bitmap photo) {
        new AsyncTask<Void, Void, BaseResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                SessionManager.getInstance().addTask(this);
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                HashMap<String, String> params1 = new HashMap<>();
                ParamsHelper.INSTANCE.addCommonParams(params1, activity);

                int rate = calcSampleRate(photo.getWidth(), photo.getHeight());
                Bitmap bitmap = Bitmap.createBitmap(photo.getWidth() / rate, photo.getHeight() / rate, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                Rect rect = new Rect(0, 0, photo.getWidth() / rate, photo.getHeight() / rate);
                canvas.drawBitmap(photo, null, rect, null);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] imgData = baos.toByteArray();
                return ApiService.INSTANCE
                        .uploadFile(imgData, params1);
            }

            @Override
            protected void onPostExecute(BaseResponse response) {
                super.onPostExecute(response);
                if (response.isSuccess()) {
                    SendFileResponse fileResponse = new Gson().fromJson(response.toJson(), SendFileResponse.class);
                    authorizedPhoto = fileResponse.filename;
                } else {
                    activity.finishWithResult(response.toJson());
                }
            }
        }.execute();
    }

    /**
     * Divides the longer side by 450, rounding down: 1200x800 gives 1200/450 = 2, so the photo
     * becomes 600x400. A longer side of 450 or less, or equal sides, gives 1, and the result is
     * never below 1.
     */
    private int calcSampleRate(int width, int height) {
        int max = 450;
        int rate = 1;
        if (width > height && width > max) {
            rate = width / max;
        } else if (width < height && height > max) {
            rate = height / max;
        }
        if (rate <= 0) {
            rate = 1;
        }
        return rate;
    }

    /**
     * Starting is allowed, and the preview is visible, only while the agreement is checked.
     */
    public void setAgreementChecked(boolean checked) {
        super.setAgreementChecked(checked);
        if (checked) {
            startTipText.setText(R.string.super_tip_live);
            startButton.setEnabled(true);
            previewSurface.setVisibility(View.VISIBLE);
        } else {
            startTipText.setText(R.string.super_no_agree);
            startButton.setEnabled(false);
            previewSurface.setVisibility(View.INVISIBLE);
        }
    }

}
