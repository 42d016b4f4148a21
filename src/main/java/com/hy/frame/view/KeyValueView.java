package com.hy.frame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row with a key on the left and a value on the right. XML: android:text is the key,
 * android:hint the value's hint, android:textSize and android:textColor apply to both.
 */
public class KeyValueView extends LinearLayout {
    /** Must stay in ascending id order for obtainStyledAttributes */
    static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.src,
            android.R.attr.text, android.R.attr.hint, android.R.attr.inputType};
    static final int A_SIZE = 0, A_COLOR = 1, A_SRC = 2, A_TEXT = 3, A_HINT = 4, A_INPUT = 5;
    private final TextView txtKey, txtValue;

    public KeyValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        txtKey = new TextView(context);
        txtValue = new TextView(context);
        txtValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        addView(txtKey);
        addView(txtValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        txtKey.setText(a.getText(A_TEXT));
        txtValue.setHint(a.getText(A_HINT));
        style(a, txtKey);
        style(a, txtValue);
        a.recycle();
    }

    /**
     * Applies android:textSize and android:textColor when given.
     */
    static void style(TypedArray a, TextView txt) {
        if (a.hasValue(A_SIZE)) {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(A_SIZE, 0));
        }
        if (a.hasValue(A_COLOR)) {
            txt.setTextColor(a.getColorStateList(A_COLOR));
        }
    }

    public TextView getTxtKey() {
        return txtKey;
    }

    public TextView getTxtValue() {
        return txtValue;
    }
}
