/*
 * Builds a horizontal row in code: a plain key label, and a right-aligned EditText without a
 * background that takes the remaining width. Attributes are read with KeyValueView's shared table
 * and indices, and its style helper applies text size and colour to both views.
 */
package com.hy.frame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row with a key on the left and an input on the right. XML: android:text is the key,
 * android:hint and android:inputType go to the input.
 */
public class KVTxtEditValueView extends LinearLayout {
    private final EditText editValue;

    public KVTxtEditValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView txtKey = new TextView(context);
        editValue = new EditText(context);
        // A null background drops the EditText's default background so the field sits flush in the
        // row.
        editValue.setBackground(null);
        editValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        addView(txtKey);
        // Width 0 with weight 1 makes the input fill whatever width the key label leaves.
        addView(editValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TypedArray a = context.obtainStyledAttributes(attrs, KeyValueView.ATTRS);
        txtKey.setText(a.getText(KeyValueView.A_TEXT));
        editValue.setHint(a.getText(KeyValueView.A_HINT));
        // Guarded so the EditText keeps its default input type when the attribute is absent; the
        // fallback 0 is then never read.
        if (a.hasValue(KeyValueView.A_INPUT)) {
            editValue.setInputType(a.getInt(KeyValueView.A_INPUT, 0));
        }
        KeyValueView.style(a, txtKey);
        KeyValueView.style(a, editValue);
        // Recycled after the last read; the TypedArray must not be touched afterwards.
        a.recycle();
    }

    public EditText getEditValue() {
        return editValue;
    }
}
