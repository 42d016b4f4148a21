package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Stand-in for Android-PickerView's date callback, called when the user confirms a date.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
