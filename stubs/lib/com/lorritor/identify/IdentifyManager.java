package com.lorritor.identify;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorritor.api.AuthBuilder;
import com.lorritor.module.BaseResponse;
import com.lorritor.module.IDResponse;
import com.lorritor.net.ApiService;
import com.lorritor.ui.SuperActivity;
import com.lorritor.util.AuthLogger;
import com.lorritor.util.BitmapCompressor;
import com.lorritor.util.ParamsHelper;

import java.util.HashMap;

/**
 * Face-verification SDK stand-in: has the verification service read the ID card's front and
 * back, one request at a time (a new one drops the running one), and hands the card's name and number to the confirm step.
 * State: 0 idle, 1 reading the front, 3 back pending or being read, 4 both sides read.
 */
public class IdentifyManager {

    public interface IdentifyCallback {
        void onLoading(boolean show);

        /** The service could not be reached (900002). */
        void onUploadFailed(BaseResponse response);

        void onFrontResult(BaseResponse response);

        void onBackResult(BaseResponse response);

        void onTimeout(BaseResponse response);
    }

    private final IdentifyCallback callback;
    private final SuperActivity activity;
    private final String mode;
    private int state;
    private long startTime;
    private IDResponse idResponse;
    private Bitmap card, face;
    private boolean front;
    private AsyncTask<Void, Void, BaseResponse> task;

    public IdentifyManager(IdentifyCallback callback, SuperActivity activity, String mode) {
        this.callback = callback;
        this.activity = activity;
        this.mode = mode;
    }

    public void identifyFront(Bitmap card, Bitmap face) {
        state = 1;
        start(true, card, face);
    }

    public void identifyBack(Bitmap card) {
        state = 3;
        start(false, card, null);
    }

    /** Sends the last request again. */
    public void retry() {
        start(front, card, face);
    }

    public int getState() {
        return state;
    }

    /** When the current read started, 0 when none is timed. */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /** Both sides are read: the flow goes on to confirming the name. */
    public void complete() {
        activity.showConfirmStep(idResponse);
    }

    /** Drops the running request; its answer is not delivered. */
    public void cancel() {
        if (task != null) task.cancel(true);
    }

    public void release() {
        cancel();
        state = 0;
    }

    private void start(final boolean front, final Bitmap card, final Bitmap face) {
        cancel();
        this.front = front;
        this.card = card;
        this.face = face;
        if (startTime == 0) startTime = System.currentTimeMillis();
        callback.onLoading(true);
        task = new AsyncTask<Void, Void, BaseResponse>() {
            @Override
            protected BaseResponse doInBackground(Void... voids) {
                HashMap<String, String> params = new HashMap<>();
                ParamsHelper.INSTANCE.addCommonParams(params, activity);
                byte[] c = BitmapCompressor.compress(card);
                return front ? ApiService.INSTANCE.ocrFront(c, face == null ? null : BitmapCompressor.compress(face), params)
                        : ApiService.INSTANCE.ocrBack(c, params);
            }

            @Override
            protected void onPostExecute(BaseResponse r) {
                AuthLogger.log((front ? "front" : "back") + " read in " + (System.currentTimeMillis() - startTime) + " ms: " + r.getRet_code());
                startTime = 0;
                callback.onLoading(false);
                if ("900002".equals(r.getRet_code())) {
                    callback.onUploadFailed(r);
                } else if (front) {
                    if (r.isSuccess()) onFront(new Gson().fromJson(r.toJson(), IDResponse.class));
                    callback.onFrontResult(r);
                } else {
                    if (r.isSuccess()) state = 4;
                    callback.onBackResult(r);
                }
            }
        }.execute();
    }

    /** A preset number must be the card's; otherwise the number is cleared (no match). */
    private void onFront(IDResponse id) {
        id.mode = mode;
        idResponse = id;
        boolean same = TextUtils.isEmpty(AuthBuilder.ID_NO) || AuthBuilder.ID_NO.equalsIgnoreCase(id.id_no);
        AuthBuilder.ID_NO = same ? id.id_no : null;
        state = 3;
    }
}
