/*
 * Creates an icon and a label as its two children. It takes their drawable, text and text styling
 * from the layout's attributes, read through KeyValueView's attribute array and styling helper. It
 * implements Checkable with a flag that adds state_checked to its own drawable state, which both
 * children copy.
 */
package com.hy.frame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Icon plus text, checkable. XML: android:src is the icon, android:text,
 * android:textSize and android:textColor the text. Both children take the checked state, so
 * selectors with state_checked work. Set android:orientation in the layout.
 */
public class NavView extends LinearLayout implements Checkable {
    private static final int[] CHECKED = {android.R.attr.state_checked};
    private final ImageView icoKey;
    private final TextView txtKey;
    private boolean checked;

    public NavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        icoKey = new ImageView(context);
        txtKey = new TextView(context);
        // Without this the children would keep their own state, and state_checked selectors on
        // them would not react.
        icoKey.setDuplicateParentStateEnabled(true);
        txtKey.setDuplicateParentStateEnabled(true);
        addView(icoKey);
        addView(txtKey);
        TypedArray a = context.obtainStyledAttributes(attrs, KeyValueView.ATTRS);
        icoKey.setImageDrawable(a.getDrawable(KeyValueView.A_SRC));
        txtKey.setText(a.getText(KeyValueView.A_TEXT));
        KeyValueView.style(a, txtKey);
        // The TypedArray goes back to the shared pool once every attribute has been read.
        a.recycle();
    }

    public TextView getTxtKey() {
        return txtKey;
    }

    public ImageView getIcoKey() {
        return icoKey;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            // Drawable state is rebuilt only on a real change, so repeated setChecked(true) does
            // no work.
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so mergeDrawableStates has room for state_checked.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED);
        }
        return state;
    }
}
