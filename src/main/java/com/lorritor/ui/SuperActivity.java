/*
 * Host activity for the identity verification flow. It reads a mode from the launching intent,
 * picks the first step fragment for that mode and swaps steps in one host container without a back
 * stack. Steps call back into it to change the top bar, show loading, move to the next step and
 * end the flow. The result goes to the static AuthBuilder.mResultListener once, either through
 * finishWithResult or, after a user-chosen exit, from onDestroy with a cancel code; both paths
 * clear the static ID name and number. The ocrSide field, set by the steps, tags the back-press
 * events and decides whether the agreement callbacks fire.
 */
package com.lorritor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.lorritor.R;
import com.lorritor.api.AuthBuilder;
import com.lorritor.api.VideoParameter;
import com.lorritor.event.EventBuilder;
import com.lorritor.event.EventLogger;
import com.lorritor.event.EventConstants.CaptureMode;
import com.lorritor.event.EventConstants.EventCategory;
import com.lorritor.module.IDResponse;
import com.lorritor.module.LogBean;
import com.lorritor.util.AuthConfig;
import com.lorritor.util.AuthLogger;
import com.lorritor.util.IdValidator;
import com.external.sdk.init.SdkInitializer;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class SuperActivity extends Activity {
    public String currentMode;
    /**
     * Current capture stage, written by the step fragments. It is logged with every back-press,
     * cancel and exit event, and the exit dialog compares it with OCR_B and OCR_F.
     */
    public CaptureMode ocrSide;

    interface RightActionListener {
        void onAction();
    }

    private TextView titleView;
    private TextView rightView;
    private TextView progressView;
    private View loadingView;
    /**
     * Read from the intent only on a fresh start; after the activity is recreated it stays null,
     * so back press then skips the exit dialog.
     */
    String mode;
    /**
     * Set only by exitActivity; onDestroy uses it to tell a user exit apart from a finish through
     * finishWithResult.
     */
    private boolean backPressed = false;
    private boolean agreed = true;
    AlertDialog confirmDialog;

    public static Intent createIntent(Context ctx, String mode) {
        Intent intent = new Intent(ctx, SuperActivity.class);
        intent.putExtra("mode", mode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_activity_super);
        AuthLogger.log("SuperActivity onCreate");

        if (TextUtils.isEmpty(AuthBuilder.AUTH_KEY)) {
            finish();
        }
        initViews(savedInstanceState);

        // Initializes the external SDK with the configured URL prefix and app key; the debug flag
        // is sent as the literal "true".
        HashMap<String, String> extMap = new HashMap<>();
        extMap.put("urlprefix", AuthConfig.urlPrefix);
        extMap.put("appkey", AuthConfig.appKey);
        extMap.put("isdebug", "true");
        SdkInitializer.init(getApplicationContext(), extMap);
    }

    private void initViews(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rightView = ((TextView) findViewById(R.id.tv_right));
        titleView = ((TextView) findViewById(R.id.tv_title));
        progressView = ((TextView) findViewById(R.id.tv_progress));
        loadingView = findViewById(R.id.v_loading);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Steps are chosen only on a fresh start; after recreation the fragment manager restores
        // the step that was showing.
        if (savedInstanceState == null) {
            mode = getIntent().getStringExtra("mode");
            if ("auth".equals(mode)) {
                // For auth and single_auth, when neither the ID number nor the name is preset,
                // card OCR starts without validation. If either one is preset, both must pass
                // validateParams; otherwise a toast is shown and no step loads.
                if (TextUtils.isEmpty(AuthBuilder.ID_NO) && TextUtils.isEmpty(AuthBuilder.ID_NAME)) {
                    showAuthStep(mode);
                } else if (validateParams()) {
                    showAuthStep(mode);
                }
            } else if ("single_auth".equals(mode)) {
                if (TextUtils.isEmpty(AuthBuilder.ID_NO) && TextUtils.isEmpty(AuthBuilder.ID_NAME)) {
                    showAuthStep(mode);
                } else if (validateParams()) {
                    showAuthStep(mode);
                }
            } else if ("identify".equals(mode)) {
                // identify, identify_special, auth_simple and auth_separate_simple skip OCR and
                // start at liveness. video_proof opens the video step, and recognize and
                // idcardsingleocr start at OCR. bank_card_recognition and any unknown mode load no
                // step.
                showIdentifyStep(mode);
            } else if ("identify_special".equals(mode)) {
                showIdentifyStep(mode);
            } else if ("video_proof".equals(mode)) {
                showVideoProofStep(mode);
            } else if ("auth_simple".equals(mode)) {
                showIdentifyStep(mode);
            } else if ("auth_separate_simple".equals(mode)) {
                showIdentifyStep(mode);
            } else if ("recognize".equals(mode)) {
                showAuthStep(mode);
            } else if ("idcardsingleocr".equals(mode)) {
                showAuthStep(mode);
            } else if ("bank_card_recognition".equals(mode)) {
            }


        }
    }

    /**
     * Checks the number first, then the name, and stops at the first failure with a toast for that
     * parameter.
     */
    public boolean validateParams() {
        if (!IdValidator.isValidIdNo(AuthBuilder.ID_NO)) {
            Toast.makeText(this, R.string.super_invalid_id_no_params, Toast.LENGTH_LONG).show();
            return false;
        }
        if (!IdValidator.isValidIdName(AuthBuilder.ID_NAME)) {
            Toast.makeText(this, R.string.super_invalid_id_name_params, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    public void showAuthStep(String authMode) {
        resetTopBar();
        titleView.setText(R.string.super_step_1);
        replaceFragment(IdCardOcrFragment.newInstance(authMode), false);
    }

    public void showIdentifyStep(String mode) {
        resetTopBar();

        titleView.setText(R.string.super_step_3);
        replaceFragment(LivenessFragment.newInstance(mode), false);
    }

    public void showVideoProofStep(String mode) {
        resetTopBar();
        titleView.setText(R.string.super_video_proof);
        replaceFragment(ProofVideoFragment.newInstance(mode), false);
    }

    public void showConfirmStep(IDResponse idResult) {
        resetTopBar();
        titleView.setText(R.string.super_step_2);
        replaceFragment(IdConfirmFragment.newInstance(idResult), false);
    }

    /**
     * Every caller passes false, so each step replaces the last and none is kept for back
     * navigation. commitAllowingStateLoss lets a switch go through after the state is saved. Any
     * exception is swallowed and leaves the current step in place.
     */
    private void replaceFragment(Fragment fragment, boolean addToBackStack) {
        try {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.host, fragment);
            if (addToBackStack) {
                transaction.addToBackStack(null);
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    public void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setProgressText(String text) {
        progressView.setText(text);
    }

    /**
     * Clears the preset ID data, delivers the JSON to the listener once and reports its ret_code.
     * It then releases the face engine and the video parameters, flushes events and finishes.
     * backPressed stays false, so onDestroy sends nothing more.
     */
    public void finishWithResult(String jsonStr) {
        AuthLogger.log("onFinish : " + jsonStr);
        AuthBuilder.ID_NAME = null;
        AuthBuilder.ID_NO = null;
        if (AuthBuilder.mResultListener != null) {
            AuthBuilder.mResultListener.onResult(jsonStr);
            AuthBuilder.mResultListener = null;
            try {
                // A parse error or a missing ret_code is swallowed; the listener has already
                // received the result by this point.
                JSONObject object = new JSONObject(jsonStr);
                LogBean.BodyBean body = EventBuilder.build("onResult", EventCategory.I,
                        "msg", "onResult", object.getString("ret_code"));
                EventLogger.report(body);
            } catch (Exception e) {
            }
        }
        LivenessFragment.releaseFaceEngine();
        VideoParameter.getInstance();
        VideoParameter.recyle();
        EventLogger.flush();
        finish();
    }

    @Override
    public void onBackPressed() {
        //记录退出类型
        LogBean.BodyBean body = EventBuilder.build("onBackPressed", EventCategory.W,
                "msg", "onBackPressed");
        EventLogger.record(ocrSide, body, true);

        // Only auth mode asks for confirmation; every other mode, including single_auth and a null
        // mode, exits at once.
        if (mode != null && mode.equals("auth")) {
            showExitDialog();
        } else {
            exitActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AuthLogger.log("SuperActivity onDestroy");

        // Sends the cancel result with code 900001 only when the user chose to exit and a listener
        // is still set. finishWithResult nulls the listener, so a result already delivered is not
        // followed by a cancel.
        if (backPressed && AuthBuilder.mResultListener != null) {
            AuthBuilder.mResultListener.onResult("{\"ret_code\":\"900001\",\"ret_msg\":\"用户取消操作\"}");
            AuthBuilder.mResultListener = null;
            AuthBuilder.ID_NAME = null;
            AuthBuilder.ID_NO = null;
        }
    }

    /**
     * Runs on every step change: it closes the exit dialog and clears and hides the right button,
     * so each step starts with an empty top bar.
     */
    public void resetTopBar() {
        dismissDialog();
        rightView.setText("");
        rightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        rightView.setVisibility(View.GONE);
    }

    /**
     * The listener may be null; the button is then shown but does nothing on click.
     */
    public void setRightButton(String title, int rigthDrawable, final RightActionListener listener) {
        if (!TextUtils.isEmpty(title)) {
            rightView.setText(title);
        } else {
            rightView.setText("");
        }
        rightView.setCompoundDrawablesWithIntrinsicBounds(rigthDrawable, 0, 0, 0);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction();
                }
            }
        });
        rightView.setVisibility(View.VISIBLE);
    }

    /**
     * Changes only the text and icon; the current click listener and visibility stay as they are.
     */
    public void setRightText(String title, int rigthDrawable) {
        if (!TextUtils.isEmpty(title)) {
            rightView.setText(title);
        } else {
            rightView.setText("");
        }
        rightView.setCompoundDrawablesWithIntrinsicBounds(rigthDrawable, 0, 0, 0);
    }

    public void setUserAgreement(View view) {
        // Opens the agreement page with the current time as a query value. One second later it
        // ticks the agreement box in the current step, which must still have a view by then.
        startActivity(WebActivity.createIntent(this, "https://static.provider.example/id/userAgreement.html?data=" + new Date().getTime(), "用户协议"));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseStepFragment step = getAgreementFragment();
                View f = step.getView();
                CheckBox t = (CheckBox) f.findViewById(R.id.check_box_agree);
                if (t != null) {
                    t.setChecked(true);
                    step.setAgreementChecked(true);
                }
            }
        }, 1000);
    }

    public void userAgreementChenge(View view) {
        // Expects the checkbox itself as the view; the cast fails for any other view.
        boolean checked = ((CheckBox) view).isChecked();
        getAgreementFragment().setAgreementChecked(checked);
    }

    /**
     * Returns whatever fragment occupies the host container, cast to BaseStepFragment, so every
     * step fragment shown there must extend it.
     */
    private BaseStepFragment getAgreementFragment() {
        return (BaseStepFragment) getFragmentManager().findFragmentById(R.id.host);
    }

    public boolean isAgreed() {
        return agreed;
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }

    private void showExitDialog() {
        // On the OCR_B and OCR_F stages, the step is told the agreement is off while the dialog is
        // up, and told it is on again if the user continues.
        if (ocrSide != null) {
            if (ocrSide.equals(CaptureMode.OCR_B) || ocrSide.equals(CaptureMode.OCR_F)) {
                getAgreementFragment().onAgreementChanged(false);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the user must pick one of the two buttons.
        builder.setCancelable(false);
        builder.setTitle("确认退出？");
        builder.setMessage("退出将会导致您的认证中断，再次认证将会从扫描身份证开始");
        builder.setPositiveButton("继续认证", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (ocrSide != null) {
                    if (ocrSide.equals(CaptureMode.OCR_B) || ocrSide.equals(CaptureMode.OCR_F)) {
                        getAgreementFragment().onAgreementChanged(true);
                    }
                }
                dialog.cancel();

                LogBean.BodyBean cancelLogBody = EventBuilder.build("cancelBack", EventCategory.W,
                        "msg", "cancelBack");
                EventLogger.record(ocrSide, cancelLogBody, true);
            }
        });
        builder.setNegativeButton("确定退出", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                exitActivity();
            }
        });
        // Kept so that dismissDialog can close it when the step changes.
        confirmDialog = builder.show();
    }

    private void exitActivity() {
        // The flag is set before finish so that onDestroy reports the cancel result. The doBack
        // event still gets recorded because finish only schedules destruction.
        backPressed = true;
        finish();

        LogBean.BodyBean logBody = EventBuilder.build("doBack", EventCategory.E,
                "msg", "doBack");
        EventLogger.record(ocrSide, logBody, true);
    }

    public void dismissDialog() {
        if (confirmDialog != null) {
            try {
                // Runs whenever a dialog was shown at any point, even if it is already dismissed.
                // It tells the current step the agreement is on again, and any failure is ignored.
                getAgreementFragment().onAgreementChanged(true);
                confirmDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
