/*
 * Runs a front-camera video check: it shows a preview, records a clip, samples frames from the
 * file for a face, uploads one face frame, may ask the server to match it, then uploads the whole
 * video and hands the reply JSON to the host activity. Control moves from the record button
 * through startRecording, the progress animation and tryStopRecording into detectFacesInVideo.
 * From there it follows a chain of AsyncTasks, where each onPostExecute starts the next step.
 * Shared fields carry state between steps: videoPath names the file, photoLiving and idsafeOrderId
 * come from the server replies, and the flags recording, canRecord, playbackMode and uploadReady
 * decide what the single button does. The camera must be open and previewing before
 * prepareRecorder unlocks it for MediaRecorder, and releaseRecorder locks it again.
 */
package com.lorritor.ui;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorritor.R;
import com.lorritor.api.AuthBuilder;
import com.lorritor.api.VideoParameter;
import com.lorritor.module.BaseResponse;
import com.lorritor.module.SendFileResponse;
import com.lorritor.module.VideoFaceAuthBean;
import com.lorritor.module.VideoFaceAuthResponse;
import com.lorritor.module.VideoProofReturnResponse;
import com.lorritor.module.VideoUploadBean;
import com.lorritor.net.ApiService;
import com.lorritor.net.SessionManager;
import com.lorritor.util.CameraHelper;
import com.lorritor.util.PermissionHelper;
import com.lorritor.util.RequestHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garlevel.face.FaceUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Records a short video with the user's face visible and uploads it.
 */
public class ProofVideoFragment extends BaseStepFragment {
    private SurfaceView videoView;
    private TextView tipText;
    private TextView startText;
    private Camera camera;
    private MediaRecorder recorder;
    /**
     * Chosen in setupPreview as the narrowest non-square size at least 640 wide, or else the
     * camera's current preview size.
     */
    private Camera.Size previewSize;
    private TextView recordButton;
    /**
     * Set 500 ms after recorder.start, when the UI switches to recording; every 2000 ms check and
     * the frame sampling range measure from this time.
     */
    private long recordStartTime;
    /**
     * Length of the progress animation in ms; 2000 is the floor, and updateRecordDuration can
     * raise it from the prompt text length.
     */
    private long recordDuration = 2000;
    /**
     * Set by resetRecording; together with recordStartTime it bounds the frame times that
     * detectFacesInVideo samples.
     */
    private long recordStopTime;
    /**
     * Absolute path of the current take, rewritten by prepareRecorder for each recording and read
     * by detection, playback and upload.
     */
    private String videoPath;
    /**
     * Share of sampled frames that held a face, from 0 to 1; it is NaN when no frame could be
     * read, because 0 / 0.0 in floating point gives NaN.
     */
    private double passPercent;
    private ProgressBar progressBar;
    private boolean recording = false;
    /**
     * False from recorder.start until resetRecording; in the 500 ms gap before recording turns
     * true, a click matches no branch of the button handler.
     */
    private boolean canRecord = true;
    /**
     * True once a take has stopped; the surface then shows the recorded file instead of the
     * camera, and the button takes the upload role.
     */
    private boolean playbackMode;
    private View progressView;
    private ValueAnimator animator;
    private String photoLiving;
    /**
     * Order id from a successful face match, sent with the video; set to null when the match step
     * is skipped.
     */
    private String idsafeOrderId;
    /**
     * Null until a successful face-auth reply is parsed; uploadVideo adds its result fields only
     * when it is set.
     */
    private VideoFaceAuthResponse faceAuthResponse;
    /**
     * Gates the final upload: it is set only after the face frame upload succeeded and either the
     * match step was skipped or returned T.
     */
    private boolean uploadReady;
    private Camera.CameraInfo cameraInfo;
    /**
     * Server filename of the customer photo uploaded from applyVideoParameter, sent as the
     * reference image in the face match request.
     */
    private String authorizedPhotoLiving;
    /**
     * Linked order id from VideoParameter; when present, no customer photo is uploaded.
     */
    private String partnerOrderId;
    private View maskView;
    MediaPlayer player;
    /**
     * Recording frame size: 176 or 320 wide when videoLevel is 0 or 1 and the camera offers that
     * width, otherwise previewSize; it also sets the view height during playback.
     */
    private Camera.Size levelSize;
    /**
     * Loop flag for the position polling thread started in playVideo.
     */
    private boolean progressPolling;



    /**
     * Stores the callback string under the mode argument key; faceAuthResponse starts null, so
     * uploadVideo leaves out the match fields until a match succeeds.
     */
    public static ProofVideoFragment newInstance(String callback) {
        ProofVideoFragment fragment = new ProofVideoFragment();
        Bundle args = new Bundle();
        args.putString("mode", callback);
        fragment.setArguments(args);
        fragment.faceAuthResponse = null;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, so the camera, recorder and upload
        // state held in fields survive when the activity is recreated.
        setRetainInstance(true);
        // Must run before any take, because startProgressAnimation reads recordDuration.
        updateRecordDuration();
        // Initialized here, before detectFacesInVideo calls FaceUtil.findFaceInBitmap on frames in
        // the background.
        FaceUtil.init(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.super_fragment_video_proof, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        videoView = (SurfaceView) view.findViewById(R.id.video_view);
        tipText = (TextView) view.findViewById(R.id.tv_text_for_video_proof);
        // The same prompt text is sent as video_text in uploadVideo, and its length sets
        // recordDuration.
        tipText.setText(AuthBuilder.textForVideoProof);
        progressView = view.findViewById(R.id.v_progress);

        // Camera and player both need a live surface, so preview or playback starts from
        // surfaceCreated and the camera is freed when the surface goes away.
        videoView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                surfaceHolder.setKeepScreenOn(true);
                // After a take, playbackMode is true, so a recreated surface replays the file
                // instead of reopening the camera.
                if (!playbackMode){
                    setupPreview(surfaceHolder);
                } else {
                    startPlayback();
                }

            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // Only the camera is released here; the player is released in onDestroy or when a
                // new one replaces it.
                releaseCamera();
            }
        });

        maskView = view.findViewById(R.id.iv_mask_avatar);

        startText = (TextView) view.findViewById(R.id.tv_start);
        recordButton = (TextView) view.findViewById(R.id.tv_record);
        // One button drives every state: it starts a take, uploads after a passed check, or stops
        // a running take.
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!recording && canRecord && !playbackMode) {
                    startRecording();
                } else if(canRecord && playbackMode){
                    if(uploadReady) {
                        // The progress bar doubles as an in-flight marker, so a second click while
                        // it is visible starts no second upload; onVideoUploaded hides it again.
                        if (progressBar.getVisibility() == View.GONE) {
                            progressBar.setVisibility(View.VISIBLE);
                            uploadVideo();
                        }
                    }
                } else if(recording) {
                    // Ignored until 2000 ms have passed since recordStartTime, so the user can't
                    // stop a take sooner than that.
                    tryStopRecording();
                }
            }
        });

        // 判断是否展示同意列表
        if (activity.isAgreed()) {
            // The agreement row appears once; clearing the activity flag keeps it hidden when the
            // view is created again.
            view.findViewById(R.id.agree_layout).setVisibility(View.VISIBLE);
            TextView textView = (TextView) view.findViewById(R.id.tv_agree);
            textView.setText(Html.fromHtml("<font color='gray' size='20'>使用即同意</font>" +
                    "<font color='#12addd' size='15'>《用户协议》</font>"));
            activity.setAgreed(false);
        }

        // Runs after the views exist and may start a background upload of the customer photo; if
        // that upload has not finished when the match request is built, authorizedPhotoLiving is
        // still null there.
        applyVideoParameter();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving in the middle of a take stops it and resets the flags without running face
        // detection.
        if (recording) {
            resetRecording();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both are released because either one may still be held, depending on whether the
        // fragment ended in preview or in playback.
        releaseCamera();
        releasePlayer();
    }

    /**
     * Nulls the field so that later checks see no player and a new MediaPlayer starts fresh.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onPermissionGranted() {
        // Retries setup once permissions are granted, since openCamera returned null while they
        // were being requested.
        setupPreview(videoView.getHolder());
    }

    /**
     * Opens the first front-facing camera, picks previewSize and levelSize, resizes the
     * SurfaceView to the preview aspect ratio and starts the preview; the rest is skipped when the
     * camera field is null after the search.
     */
    private void setupPreview(final SurfaceHolder surfaceHolder) {
        int numberOfCameras = Camera.getNumberOfCameras();
        cameraInfo = new Camera.CameraInfo();
        for(int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                camera = openCamera(i);
                break;
            }
        }
        if(camera != null) {
            // Example: a front sensor orientation of 270 gives 360 - 270 = 90 degrees of display
            // rotation.
            camera.setDisplayOrientation(360 - cameraInfo.orientation);
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // The focus mode goes into parameters, the object later passed to setParameters;
            // params below is a separate copy used only to read the supported sizes.
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                // Autofocus mode is supported
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            Camera.Parameters params = camera.getParameters();
            List<Camera.Size> list = params.getSupportedPreviewSizes();
            // Sorted by width in ascending order, so the loop below meets the smallest sizes
            // first.
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareSizes((Camera.Size) o1, (Camera.Size) o2);
                }
                public int compareSizes(Camera.Size l, Camera.Size r) {
                    return l.width - r.width;
                }
            });
            for(Camera.Size size : list){
                // Level sizes are matched only until the loop breaks; because widths ascend, 176
                // and 320 are reached before any size 640 wide.
                if (levelSize == null) {
                    if (AuthBuilder.videoLevel == 0 && size.width == 176){
                        levelSize = size;
                    } else if (AuthBuilder.videoLevel == 1 && size.width == 320){
                        levelSize = size;
                    }
                }
                // The first non-square size at least 640 wide wins: with 320x240, 480x480 and
                // 640x480 on offer, 640x480 is taken.
                if(size.width != size.height && size.width >= 640) {
                    previewSize = size;
                    break;
                }
            }
            // No size qualified, so the camera's current preview size is kept.
            if(previewSize == null) {
                previewSize = params.getPreviewSize();
            }
            if (levelSize == null) {
                levelSize = previewSize;
            }
            // Logs the length of each preview frame; releaseCamera clears this callback before
            // releasing the camera.
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] bytes, Camera camera) {
                    Log.e("ProofVideo-data", bytes.length+" size");
                }
            });
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            ViewGroup.LayoutParams lp = videoView.getLayoutParams();
            int screenWidth = videoView.getWidth();
            // Height follows the sensor aspect for a portrait view: a 1080 px wide view with a
            // 640x480 preview gets 1080 * 640 / 480 = 1440 px.
            lp.height = (int)(videoView.getWidth()*(previewSize.width/(previewSize.height*1.0)));
            videoView.setLayoutParams(lp);
            surfaceHolder.setFixedSize(videoView.getWidth(), lp.height);
            camera.setParameters(parameters);
            try {
                camera.setPreviewDisplay(surfaceHolder);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The preview must be running before prepareRecorder unlocks the camera for
            // MediaRecorder.
            camera.startPreview();
        }
    }

    /**
     * Opens camera i only when the permission helper returns false for the three permissions under
     * request code 100, and returns null otherwise; if Camera.open throws, an exit-only dialog is
     * shown.
     */
    private Camera openCamera(int i) {
        Camera result = null;
        if(!PermissionHelper.requestMissingPermissions(this,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO},
                100)) {
            try {
                result = Camera.open(i);
            } catch (Exception e) {
                e.printStackTrace();
                showErrorDialog(getString(R.string.super_camera_permission_grant_denied), false);
            }
        }
        return result;
    }

    private void releaseCamera() {
        if (camera != null){
            // The callback is cleared first so that no frame is delivered during or after release.
            camera.setPreviewCallback(null);
            camera.release();        // release the camera for other applications
            camera = null;
        }
    }

    /**
     * Hides the agreement row, prepares and starts the recorder, then switches the UI and flags to
     * recording 500 ms later. A failed prepare releases the recorder; a start that throws releases
     * both the recorder and the camera.
     */
    private void startRecording() {
        hideAgreeLayout();
        // initialize video camera
        if(prepareRecorder()) {
            // Camera is available and unlocked, MediaRecorder is prepared,
            // now you can start recording
            try {
                recorder.start();
                // Set at once so that clicks during the 500 ms delay can't start a second take.
                canRecord = false;
                recordButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Taken after the delay, so recordStartTime runs about 500 ms behind the
                        // moment the recorder actually started writing.
                        recordStartTime = System.currentTimeMillis();
                        startText.setVisibility(View.GONE);
                        maskView.setVisibility(View.GONE);
                        recordButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.super_oval_red));
                        recordButton.setText("");
                        // The bar starts at full width and shrinks to zero as the animation runs.
                        progressView.setScaleX(1);
                        progressView.setVisibility(View.VISIBLE);
                        playbackMode = false;

                        canRecord = false;
                        uploadReady = false;

                        // inform the user that recording has started
                        recording = true;
                        startProgressAnimation();
                    }
                }, 500);

            } catch (IllegalStateException e) {
                e.printStackTrace();
                releaseRecorder();
                releaseCamera();
            }

        } else {
            // release the MediaRecorder because it is very important!
            releaseRecorder();
        }
    }

    /**
     * Animates from 0 to 100 over recordDuration ms and maps the value to the bar's horizontal
     * scale: at 25 the scale is (100 - 25) / 100 = 0.75. Reaching 100 while still recording ends
     * the take through tryStopRecording.
     */
    private void startProgressAnimation() {
        animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(recordDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int animatedValue = (int)valueAnimator.getAnimatedValue();
                progressView.setScaleX((100 - animatedValue) / 100f);
                if(animatedValue == 100 && recording) {
                    tryStopRecording();
                }
            }
        });
        animator.start();
    }

    /**
     * Called both from the button and from the animation's last frame; a take that is stopped goes
     * straight on to face detection.
     */
    private void tryStopRecording() {
        // recordings shorter than 2 seconds are not stopped
        if(System.currentTimeMillis() - recordStartTime >= 2000) {
            // Stops the recorder first, so the file is finished before detection reads it.
            resetRecording();
            detectFacesInVideo();
        }
    }

    /**
     * Switches the button to scanning, starts playback of the file and runs face sampling in a
     * background task; its result leads either to a retry dialog or to uploadFaceFrame.
     */
    private void detectFacesInVideo() {
        // UI changes are made only while the fragment is attached, because getResources and
        // getString need a host.
        if(isAdded()) {
            tipText.setVisibility(View.INVISIBLE);
            recordButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.super_oval_yellow));
            recordButton.setText(getString(R.string.super_scanning));
        }

        playbackMode = true;
        // playbackMode is set first so that a recreated surface keeps replaying; playback also
        // releases the camera.
        startPlayback();
        new AsyncTask<Void, Void, Boolean>() {

            // The last sampled frame that held a face; it stays null if none did.
            public Bitmap bestFrame;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Each task in this file registers itself with SessionManager before it runs.
                SessionManager.getInstance().addTask(this);
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                return detectInBackground(voids);
            }

            @Override
            protected void onPostExecute(Boolean detected) {
                onDetectResult(detected);
            }

            protected Boolean detectInBackground(Void[] voids) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(videoPath);
                // Retriever times are in microseconds, so the span in milliseconds is multiplied
                // by 1000.
                long duration = (recordStopTime - recordStartTime) * 1000;
                long interval = 500 * 1000; // 0.5s
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int detectSuccessNum = 0;
                int detectFailNum = 0;
                // Samples every 0.5 s starting at 0.5 s: a span of 3200 ms gives times 0.5, 1.0
                // and so on up to 3.0 s, which is six frames.
                for(long time = 500 * 1000; time <= duration; time += interval) {
                    baos.reset();
                    Bitmap frameAtTime = retriever.getFrameAtTime(time);
                    // A null frame counts toward neither total.
                    if(frameAtTime != null) {
                        baos.reset();
                        // Each frame is JPEG-encoded at quality 100 and decoded again, so the
                        // detector sees a decoded copy while bestFrame keeps the original bitmap.
                        frameAtTime.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        byte[] bytes = baos.toByteArray();
                        if (FaceUtil.findFaceInBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length)) != null) {
                            bestFrame = frameAtTime;
                            detectSuccessNum = detectSuccessNum + 1;
                        } else {
                            detectFailNum = detectFailNum + 1;
                        }

                    }
                }
                // Example: 5 face frames out of 6 gives 0.833. With no readable frames both counts
                // are 0 and the result is NaN.
                passPercent = (detectSuccessNum) / ((detectFailNum + detectSuccessNum) * 1.0);
                Log.e("ProofVideoTFragment", "detectSuccessNum:" + detectSuccessNum + "  detectFailNum:" + detectFailNum);
                Log.e("ProofVideoTFragment", "detectPassPercent:" + passPercent);
                // The return value is false on every path, so the outcome in onDetectResult
                // depends on passPercent alone.
                return false;

            }

            protected void onDetectResult(Boolean isDetected) {
                super.onPostExecute(isDetected);
                Log.e("ProofVideoTFragment", "isDetected:" + isDetected);
                // Below 0.7, for example 4 of 6 = 0.667, the low pass rate message is shown in the
                // retry dialog.
                if (passPercent < 0.7){
                    progressBar.setVisibility(View.GONE);
                    showMessage(getString(R.string.super_video_pass_percent_low));
                    recordButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.super_oval_light));
                } else if (!isDetected && !(passPercent >= 0.7)){
                    progressBar.setVisibility(View.GONE);
                    showMessage(getString(R.string.super_can_not_detect_face));
                    recordButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.super_oval_light));
                } else {
                    // At 0.7 or above, at least one frame held a face, so bestFrame is set.
                    uploadFaceFrame(bestFrame);
                }
            }

        }.execute();
    }

    /**
     * Shows a dialog that can't be dismissed by back or outside taps, and only while attached. The
     * exit button finishes the host activity; with proofAgain a second button is added, and it too
     * cancels the dialog and finishes the activity.
     */
    private void showErrorDialog(String msg, boolean proofAgain) {
        if(isAdded()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(msg);
            builder.setCancelable(false);
            builder.setNegativeButton(
                    getString(R.string.super_exit),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            activity.finish();
                        }
                    });
            if(proofAgain) {
                builder.setPositiveButton(
                        getString(R.string.super_record_again),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                activity.finish();
                            }
                        });
            }
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Every message shown through here gets the two-button form of the dialog.
     */
    private void showMessage(String message) {
        showErrorDialog(message, true);
    }

    /**
     * Frees the camera, sizes the view to the aspect ratio of levelSize and prepares the recorded
     * file. Right after prepareAsync the player is not yet playing, so playVideo(0) runs, which
     * replaces this player with a new one that has listeners.
     */
    private void startPlayback() {

        releaseCamera();


        releasePlayer();
        player = new MediaPlayer();

        ViewGroup.LayoutParams lp = videoView.getLayoutParams();
        // Same aspect rule as in setupPreview but with the recorded frame size: 320x240 on a 1080
        // px wide view gives 1080 * 320 / 240 = 1440 px.
        lp.height = (int)(videoView.getWidth()*(levelSize.width/(levelSize.height*1.0)));
        videoView.setLayoutParams(lp);

        try{
            // The file URI form is used here, while playVideo passes the plain absolute path.
            player.setDataSource("file://" + videoPath);
        }catch (IOException e)
        {
            e.printStackTrace();
        }
        player.setDisplay(videoView.getHolder());
        player.prepareAsync();

        if (player != null && player.isPlaying()){
            player.seekTo(0);
        } else {
            playVideo(0);
        }
    }

    /**
     * Encodes the chosen face frame as JPEG at quality 100 on the calling thread, uploads it with
     * the common request parameters in the background, and on success passes the parsed reply to
     * onFileUploaded. baos is final so the anonymous task can still read it after this method
     * returns.
     */
    private void uploadFaceFrame(Bitmap bestFrame) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bestFrame.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        new AsyncTask<Void, Void, BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                SessionManager.getInstance().addTask(this);
            }

            @Override
            protected BaseResponse doInBackground(Void... voids) {
                return uploadInBackground(voids);
            }

            @Override
            protected void onPostExecute(BaseResponse response) {
                onUploadResult(response);
            }

            protected BaseResponse uploadInBackground(Void[] voids) {
                HashMap<String, String> params = new HashMap<String, String>();
                RequestHelper.INSTANCE.addCommonParams(params, activity);
                return ApiService.INSTANCE.uploadImage(baos.toByteArray(), params);
            }
            protected void onUploadResult(BaseResponse response) {
                super.onPostExecute(response);
                // On failure the progress bar is hidden and the retry dialog is shown; no next
                // step starts.
                if (response.isSuccess()){
                    Gson gson = new Gson();
                    SendFileResponse sendFileResponse = gson.fromJson(response.toJson(), SendFileResponse.class);
                    onFileUploaded(sendFileResponse);
                } else {
                    progressBar.setVisibility(View.GONE);
                    showMessage(getString(R.string.super_video_record_later));
                }
            }
        }.execute();
    }

    /**
     * Keeps the server filename of the face frame for both later requests. Without video
     * parameters the match step is skipped and the button becomes the upload button at once;
     * otherwise the face match request decides.
     */
    private void onFileUploaded(SendFileResponse response) {
        photoLiving = response.filename;
        if (VideoParameter.getInstance().isNull()){
            uploadReady = true;
            idsafeOrderId = null;
            recordButton.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            recordButton.setText(getString(R.string.super_upload));
        } else {
            uploadVideoFaceAuth();
        }
    }

    /**
     * Sends the uploaded face frame name, auth key, user id and order id, along with
     * partnerOrderId and authorizedPhotoLiving, either of which may be null, to the video
     * face-auth endpoint; the reply sets the next UI state.
     */
    private void uploadVideoFaceAuth() {
        new AsyncTask<Void, Void, BaseResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                SessionManager.getInstance().addTask(this);
            }

            @Override
            protected BaseResponse doInBackground(Void... voids) {
                return requestVideoFaceAuth(voids);
            }

            @Override
            protected void onPostExecute(BaseResponse response) {
                onVideoFaceAuthResult(response);
            }

            protected BaseResponse requestVideoFaceAuth(Void[] voids) {
                VideoFaceAuthBean videoFaceAuthBean = new VideoFaceAuthBean();
                videoFaceAuthBean.auth_key = AuthBuilder.AUTH_KEY;
                videoFaceAuthBean.user_id = AuthBuilder.USER_ID;
                videoFaceAuthBean.photo_living = photoLiving;
                videoFaceAuthBean.no_order = AuthBuilder.OUT_ORDER_ID;
                videoFaceAuthBean.authorized_partner_order_id = partnerOrderId;
                videoFaceAuthBean.authorized_photo_living = authorizedPhotoLiving;
                Gson gson = new Gson();
                // Gson leaves null fields out by default, so an unset partner order id or
                // reference photo is absent from the JSON.
                String requestJson = gson.toJson(videoFaceAuthBean);
                return ApiService.INSTANCE.videoFaceAuth(activity, requestJson);
            }

            protected void onVideoFaceAuthResult(BaseResponse response) {
                super.onPostExecute(response);
                if (response.isSuccess()){
                    Gson gson = new Gson();
                    faceAuthResponse = gson.fromJson(response.toJson(), VideoFaceAuthResponse.class);
                    // Only T counts as a match; the order id from the reply wrapper is kept for
                    // the video upload.
                    if (faceAuthResponse.result_auth.equals("T")){
                        uploadReady = true;
                        idsafeOrderId = response.getIdsafeOrderId();
                        recordButton.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        recordButton.setText(getString(R.string.super_upload));
                    } else if (faceAuthResponse.result_auth.equals("F") || faceAuthResponse.result_auth.equals("C")){
                        progressBar.setVisibility(View.GONE);
                        recordButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.super_oval_light));
                        showMessage(getString(R.string.super_face_match_fail));

                    } else {
                        progressBar.setVisibility(View.GONE);
                        recordButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.super_oval_light));
                        showMessage(getString(R.string.super_face_match_fail));
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    recordButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.super_oval_light));
                    // Known error codes map to local strings; 501013 shows the server's message
                    // with exit only, and any other code shows the server's message with the retry
                    // button.
                    if(response.ret_code.equals("700002")) {
                        showMessage(getString(R.string.super_video_record_later));
                    } else if (response.ret_code.equals("700004")){
                        showMessage(getString(R.string.super_face_match_fail));
                    } else if (response.ret_code.equals("501013")){
                        showErrorDialog(response.getRet_msg(), false);
                    } else if (response.ret_code.equals("500015")){
                        showMessage(getString(R.string.super_face_attack));
                    }
                    else {
                        showMessage(response.getRet_msg());
                    }
                }
            }

        }.execute();
    }

    /**
     * Builds the final request from the face upload, the optional match result and the whole
     * recording, then posts it; the reply, merged with the match fields, becomes the activity's
     * result.
     */
    private void uploadVideo() {
        new AsyncTask<Void, Void, BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                SessionManager.getInstance().addTask(this);
            }

            @Override
            protected BaseResponse doInBackground(Void... voids) {
                return buildAndUploadVideo(voids);
            }

            @Override
            protected void onPostExecute(BaseResponse response) {
                onVideoUploaded(response);
            }

            protected BaseResponse buildAndUploadVideo(Void[] voids) {
                VideoUploadBean videoUpload = new VideoUploadBean();
                videoUpload.auth_key = AuthBuilder.AUTH_KEY;
                videoUpload.user_id = AuthBuilder.USER_ID;
                // Match fields are filled in only when the match step ran and its reply was
                // parsed.
                if (faceAuthResponse != null){
                    videoUpload.result_auth = faceAuthResponse.result_auth;
                    videoUpload.oid_authorder = faceAuthResponse.oid_authorder;
                }
                videoUpload.photo_living = photoLiving;
                videoUpload.url_notify = AuthBuilder.URL_NOTIFY;
                videoUpload.video_text = AuthBuilder.textForVideoProof;
                videoUpload.idsafe_order_id = idsafeOrderId;
                videoUpload.no_order = AuthBuilder.OUT_ORDER_ID;

                File file = new File(videoPath);
                try {
                    // The whole file goes into one array sized from file.length() and filled by a
                    // single read; the DEFAULT flag makes the Base64 text carry line breaks.
                    byte[] buffer = new byte[(int)file.length()];
                    FileInputStream inputStream = new FileInputStream(file);
                    inputStream.read(buffer);
                    videoUpload.video = Base64.encodeToString(buffer, Base64.DEFAULT);
                } catch (IOException e) {
                    e.printStackTrace();
                    // An unreadable file is sent as an empty video string instead of stopping the
                    // upload.
                    videoUpload.video = Base64.encodeToString(new byte[0], Base64.DEFAULT);
                }

                Gson gson = new Gson();
                String requestJson = gson.toJson(videoUpload);
                return ApiService.INSTANCE.uploadVideo(activity, requestJson);
            }

            protected void onVideoUploaded(BaseResponse response) {
                Gson gson = new Gson();
                // Parsed whether or not the call succeeded, so the activity receives whatever the
                // server returned.
                VideoProofReturnResponse r = gson.fromJson(response.toJson(), VideoProofReturnResponse.class);
                if (faceAuthResponse != null){
                    r.be_idcard = faceAuthResponse.be_idcard;
                    r.result_auth = faceAuthResponse.result_auth;
                }
                progressBar.setVisibility(View.GONE);
                activity.finishWithResult(new GsonBuilder().disableHtmlEscaping().create().toJson(r));

            }
        }.execute();
    }

    /**
     * Stops the animation, stamps recordStopTime and releases the recorder, then puts the flags
     * back in the ready state. recording is cleared only after releaseRecorder, because
     * releaseRecorder reads it to decide whether to call stop().
     */
    private void resetRecording() {
        if (animator != null && animator.isRunning()){
            // Cancelling keeps the animator from reaching 100 and calling tryStopRecording a
            // second time.
            animator.cancel();
        }
        // Stamped before the recorder is released, so the measured span ends where the take stops.
        recordStopTime = System.currentTimeMillis();
        // stop recording and release camera
        releaseRecorder();
        recording = false;
        canRecord = true;

        progressView.setVisibility(View.INVISIBLE);
        recordButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.super_oval_light));
        // inform the user that recording has stopped
    }

    /**
     * Sets up a new MediaRecorder on the open camera in the order MediaRecorder requires: camera,
     * sources, profile, output, preview display, orientation, then prepare. Returns false when
     * there is no camera or when prepare throws, and in that case the recorder and camera are
     * already released.
     */
    private boolean prepareRecorder() {
        boolean result = false;
        if (camera != null){
            recorder = new MediaRecorder();
            // Step 1: Unlock and set camera to MediaRecorder
            camera.unlock();
            recorder.setCamera(camera);
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] bytes, Camera camera) {
                    Log.e("ProofVideo-data", bytes.length+" size");
                }
            });

            // Step 2: Set sources
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

            // Step 3: Set a CamcorderProfile
            CamcorderProfile camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);

            camcorderProfile.videoBitRate = 384000;
            // Frame size comes from levelSize, so the recorded size can differ from the preview
            // size.
            camcorderProfile.videoFrameWidth = levelSize.width;
            camcorderProfile.videoFrameHeight = levelSize.height;
            camcorderProfile.videoCodec = MediaRecorder.VideoEncoder.H264;
            camcorderProfile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
            recorder.setProfile(camcorderProfile);

            // Step 4: Set output file
            videoPath = createOutputFile(getActivity().getFilesDir(), 2).toString();
            recorder.setOutputFile(videoPath);

            // Step 5: Set the preview output
            recorder.setPreviewDisplay(videoView.getHolder().getSurface());

            // Step 6: Set the output orientation
            recorder.setOrientationHint(360 - (cameraInfo.orientation * 3) % 360);

            // Step 7: Prepare configured MediaRecorder
            try {
                recorder.prepare();
                result = true;
            } catch (Exception e) {
                Log.d("ProofVideoFragment", "IllegalStateException preparing MediaRecorder: " + e.getMessage());
                releaseRecorder();
                releaseCamera();
            }
        }
        return result;
    }

    /**
     * Tears down the recorder and locks the camera again; camera must still be non-null whenever a
     * recorder exists.
     */
    private void releaseRecorder() {
        if (recorder != null){
            // MediaRecorder.stop() throws a RuntimeException when no valid data has been recorded
            // yet. So stop is only called while recording and once more than 2000 ms have passed
            // since recordStartTime; otherwise the recorder is just reset and released.
            if (recording && System.currentTimeMillis() - recordStartTime > 2000){
                recorder.stop();           // stop recording
            }
            recorder.reset();
            recorder.release();        // release the recorder object
            recorder = null;
            // Locking takes the camera back from MediaRecorder so this class can use or release
            // it.
            camera.lock();
        }
    }

    /**
     * Uses the shared Pictures directory on external storage, with the same naming rules as the
     * two-argument form.
     */
    private static File createOutputFile(int type) {
        return createOutputFile(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), type);
    }

    /**
     * Returns a fixed-name file under baseDir/MyCameraApp: type 1 gives IMAGE.jpg, type 2 gives
     * VIDEO.mp4, and any other type gives null. It also returns null when the directory can't be
     * created, and it deletes an existing file of that name so the caller writes a fresh one.
     */
    private static File createOutputFile(File baseDir, int type) {
        File mediaFile = null;
        File mediaStorageDir = new File(baseDir, "MyCameraApp");
        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        if (type == 1) {
            mediaFile  = new File(mediaStorageDir.getPath() + File.separator + "IMAGE.jpg");
        } else if (type == 2) {
            mediaFile  = new File(mediaStorageDir.getPath() + File.separator + "VIDEO.mp4");
        } else {
            return null;
        }
        if (mediaFile.exists()) {
            mediaFile.delete();
        }
        return mediaFile;
    }



    /**
     * Allows one second for every three characters of the prompt, rounded down, and keeps the
     * larger of that and the current value: 30 characters give 10000 ms, while 5 characters give 5
     * / 3 = 1, so 1000 ms, and 2000 stays.
     */
    private void updateRecordDuration() {
        int duration = 0;
        if (!AuthBuilder.textForVideoProof.isEmpty()){
            duration = AuthBuilder.textForVideoProof.length() / 3 * 1000;
        }
        recordDuration = duration > recordDuration ? duration : recordDuration;
    }

    /**
     * A linked order id takes precedence; the customer bitmap is uploaded only when there is no
     * linked id, and nothing happens when the instance is null.
     */
    private void applyVideoParameter(){
        VideoParameter parameter = VideoParameter.getInstance();
        if (parameter != null){
            if (parameter.getLinkOrderid() != null){
                partnerOrderId = parameter.getLinkOrderid();
            } else if (parameter.getCustomerBitmap() != null){
                uploadCustomerPhoto(parameter.getCustomerBitmap());
            }
        }

    }

    /**
     * Uploads a reduced copy of the customer photo as the reference for the face match; a failed
     * upload ends the flow by returning the raw reply to the activity.
     */
    private void uploadCustomerPhoto(final Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        new AsyncTask<Void, Void, BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                SessionManager.getInstance().addTask(this);
            }

            @Override
            protected BaseResponse doInBackground(Void... voids) {
                return uploadPhoto(voids);
            }

            @Override
            protected void onPostExecute(BaseResponse response) {
                onPhotoUploaded(response);
            }

            protected BaseResponse uploadPhoto(Void[] voids) {
                HashMap<String, String> params = new HashMap<String, String>();
                RequestHelper.INSTANCE.addCommonParams(params, activity);
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // A bounds-only decode reads the size without allocating pixels.
                opt.inJustDecodeBounds = true;
                byte[] imageData = CameraHelper.bitmapToBytes(bitmap);
                BitmapFactory.decodeByteArray(imageData, 0, imageData.length, opt);
                int height = opt.outHeight;
                int width = opt.outWidth;
                int size = 1;
                int maxLength = 500;
                // Ratio of the longer side to 500 by integer division: 2000x1500 gives 2000 / 500
                // = 4.
                if(height > width) {
                    size = height / maxLength;
                } else {
                    size = width / maxLength;
                }
                // images smaller than maxLength are not scaled down by the ratio
                if (size < 1) {
                    size = 1;
                }
                opt.inJustDecodeBounds = false;
                // outHeight and outWidth are output fields that the decoder overwrites; only
                // inSampleSize shapes the result.
                opt.outHeight = height / size;
                opt.outWidth = width / size;
                // At least 4 is used: 2000x1500 decodes near 500x375, and an 800x600 photo, ratio
                // 1, still decodes near 200x150. The decoder rounds inSampleSize down to a power
                // of two, so a ratio of 6 acts as 4.
                opt.inSampleSize = Math.max(4, size);
                Bitmap scaledBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, opt);
                return ApiService.INSTANCE.uploadImage(CameraHelper.bitmapToBytes(scaledBitmap), params);
            }

            protected void onPhotoUploaded(BaseResponse response) {
                super.onPostExecute(response);
                Log.d("ProofVideoFragment", response.toJson());
                if (response.isSuccess()){
                    Gson gson = new Gson();
                    SendFileResponse sendFileResponse = gson.fromJson(response.toJson(), SendFileResponse.class);
                    // Kept for the later face match request.
                    authorizedPhotoLiving = sendFileResponse.filename;
                } else {
                    // The raw failure JSON becomes the activity's result and the flow ends.
                    activity.finishWithResult(response.toJson());
                }
            }
        }.execute();
    }

    /**
     * Unchecking hides the camera view and disables the button; checking shows them again with the
     * reading tip.
     */
    @Override
    public void setAgreementChecked(boolean agreed) {
        super.setAgreementChecked(agreed);
        if (agreed){
            videoView.setVisibility(View.VISIBLE);
            startText.setText(R.string.super_video_read_tip);
            recordButton.setEnabled(true);
        } else {
            startText.setText(R.string.super_no_agree);
            recordButton.setEnabled(false);
            videoView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Plays the recorded file on the surface from offset i in ms and replaces any current player.
     * A missing file shows a toast and returns; exceptions during setup are only logged.
     */
    protected void playVideo(final int i) {
        String path = videoPath;
        final File file = new File(path);
        if (!file.exists()) {
            Toast.makeText(getActivity(), "视频文件路径错误", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        try {
            releasePlayer();
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(file.getAbsolutePath());
            player.setDisplay(videoView.getHolder());

            Log.i("ProofVideoFragment", "开始装载");
            player.prepareAsync();

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    Log.i("ProofVideoFragment", "装载完成");
                    player.start();
                    // Every call shown in this class passes 0, so playback begins at the start of
                    // the file.
                    player.seekTo(i);
                    // Polls the position every 500 ms on its own thread while progressPolling is
                    // true; if player has been nulled in the meantime, the exception that follows
                    // ends the loop.
                    Thread thread = new Thread(){
                        @Override
                        public void run() {
                            try {
                                progressPolling = true;
                                while(progressPolling){
                                    int position = player.getCurrentPosition();
                                    sleep(500);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        };
                    };
                    thread.start();
                }
            });

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {


                }
            });
            // Returning false also triggers the completion listener after a playback error. The
            // failed player is released; playback restarts from 0 only when the media server died.
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    releasePlayer();
                    if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                        playVideo(0);
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
