/*
 * Second step of the flow, where the user checks and edits the name read from the ID card before
 * liveness detection. The OCR result arrives as a serialized IDResponse argument set by
 * newInstance and read in onAttach. The name field is prefilled from AuthBuilder.ID_NAME when it
 * is set, otherwise from the OCR name. On confirm, the trimmed name is validated and written,
 * together with the OCR ID number, into the static AuthBuilder fields. A finish event is then
 * logged and the host moves to the identify step in single_auth or auth mode. Entering the step
 * and destroying the fragment also log events.
 */
package com.lorritor.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorritor.R;
import com.lorritor.api.AuthBuilder;
import com.lorritor.event.EventBuilder;
import com.lorritor.event.EventLogger;
import com.lorritor.event.EventConstants.CaptureMode;
import com.lorritor.event.EventConstants.EventCategory;
import com.lorritor.module.IDResponse;
import com.lorritor.module.LogBean;
import com.lorritor.util.CameraHelper;
import com.lorritor.util.IdValidator;

public class IdConfirmFragment extends BaseStepFragment {


    private EditText nameEdit;
    private IDResponse idResult;

    public static IdConfirmFragment newInstance(IDResponse result) {
        IdConfirmFragment fragment = new IdConfirmFragment();
        Bundle args = new Bundle();
        args.putSerializable("result", result);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        idResult = (IDResponse) getArguments().getSerializable("result");

        // Marks the host as being on the confirm stage, so back-press events logged by
        // SuperActivity carry OCR_C; it is set again in onCreateView.
        this.activity.ocrSide = CaptureMode.OCR_C;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity.ocrSide = CaptureMode.OCR_C;
        // The header check below reads AuthBuilder.ID_NO before this step writes it. It therefore
        // needs a preset value of at least two characters whose second-to-last character is a
        // digit, or Integer.valueOf throws. For example, an ID_NO ending in 4X gives 4, which is
        // even, so the alternate header image is shown.
        View v = inflater.inflate(R.layout.super_fragment_confirm, container, false);
        // Header image depends on the parity of the ID number's second-to-last digit
        if ((Integer.valueOf(AuthBuilder.ID_NO.substring(AuthBuilder.ID_NO.length() - 2, AuthBuilder.ID_NO.length() - 1))) % 2 == 0) {
            ((ImageView) v.findViewById(R.id.img_header)).setImageResource(R.drawable.img_face_detective300);
        }
        initNameEdit(v);
        return v;
    }

    private void initNameEdit(View v) {
        nameEdit = (EditText) v.findViewById(R.id.et_name);
        // Only the preset-name branch applies updateNameTextSize now. The watcher is attached
        // after setText, so in the OCR-name branch the field keeps the layout's default size until
        // the first edit.
        if (TextUtils.isEmpty(AuthBuilder.ID_NAME)) {
            nameEdit.setText(idResult.id_name);
        } else {
            nameEdit.setText(AuthBuilder.ID_NAME);
            updateNameTextSize();
        }
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputes the size on every change so that longer names shrink to fit.
                updateNameTextSize();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        v.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick();
            }
        });
        // Both the edit icon and the modify label put focus on the name field and open the
        // keyboard.
        v.findViewById(R.id.show_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focusNameEdit();
            }
        });
        v.findViewById(R.id.tv_modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focusNameEdit();
            }
        });

        LogBean.BodyBean intoLogBody = EventBuilder.build("init", EventCategory.I, "msg", "into");
        EventLogger.recordEvent(intoLogBody, null);
    }

    private void updateNameTextSize() {
        String text = nameEdit.getText().toString();
        // Three bands by character count: 15 or more gives 15sp, 10 to 14 gives 20sp, and 9 or
        // fewer gives 30sp. For example, an 11-character name gets 20sp.
        if (text.length() > 14) {
            nameEdit.setTextSize(15f);
        } else if (text.length() > 9) {
            nameEdit.setTextSize(20f);
        } else {
            nameEdit.setTextSize(30f);
        }
    }

    private void onConfirmClick() {
        // Validation runs on the trimmed text, the same value submitName stores, so leading or
        // trailing spaces do not affect the check.
        if (!IdValidator.isValidIdName(nameEdit.getText().toString().trim())) {
            Toast.makeText(getActivity(), R.string.super_invalid_id_name_input, Toast.LENGTH_LONG).show();
        } else {
            submitName();
        }
    }

    private void submitName() {
        SuperActivity activity = this.activity;

        CameraHelper.hideSoftInput(activity, nameEdit.getApplicationWindowToken());
        AuthBuilder.ID_NAME = nameEdit.getText().toString().trim();
        // ID_NO is overwritten with the number from the card, so later steps use the OCR number
        // even when a different one was preset.
        AuthBuilder.ID_NO = idResult.id_no;
        try {
            LogBean.BodyBean intoLogBody = EventBuilder.build("finish", EventCategory.I,
                    "name_ocr", idResult.id_name, "name_edit", AuthBuilder.ID_NAME, "type", "confrim");
            EventLogger.recordEvent(intoLogBody, "finish_confirm");

            // Any exception from the event logging or the back-stack pop is swallowed, so the step
            // change below still runs.
            activity.getFragmentManager().popBackStack();
        } catch (Exception e1) {
        }
        //判断单次对比与常规对比
        if (idResult.mode != null && idResult.mode.equals("single_auth")) {
            activity.showIdentifyStep("single_auth");
        } else {
            // Any mode other than single_auth, including a null mode, continues with the regular
            // auth step.
            activity.showIdentifyStep("auth");
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Logs a close event on every destroy, including the one that follows a confirm. idResult
        // must be non-null here, so it relies on onAttach having read the argument.
        LogBean.BodyBean intoLogBody = EventBuilder.build("finish", EventCategory.I,
                "name_ocr", idResult.id_name, "name_edit", AuthBuilder.ID_NAME, "type", "close");
        EventLogger.recordEvent(intoLogBody, "finish_confirm");
    }


    private void focusNameEdit() {
        // Moves the cursor to the end and makes the field focusable. It then forces the keyboard
        // open with SHOW_FORCED and an always-visible soft input mode on the window.
        nameEdit.setSelection(nameEdit.getText().toString().length());
        nameEdit.setFocusable(true);
        nameEdit.setFocusableInTouchMode(true);
        nameEdit.requestFocus();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(nameEdit, InputMethodManager.SHOW_FORCED);
    }
}
