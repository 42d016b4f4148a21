package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's PickerOptions: the settings a picker view reads. The
 * listeners are read when a choice is confirmed, so they may be set after the view is built.
 */
public class PickerOptions {
    public static final int TYPE_PICKER_OPTIONS = 1;
    public static final int TYPE_PICKER_TIME = 2;

    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    /** Date shown first, and the range the date may be picked in (null: now, 1900-2100). */
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    /** Which of year, month, day, hour, minute, second are shown; only the date columns exist here. */
    public boolean[] type;
    /** False puts the unit (年/月/日) on every item. */
    public boolean isCenterLabel = true;
    public int dividerColor = Color.LTGRAY;
    public final int buildType;

    public PickerOptions(int buildType) {
        this.buildType = buildType;
    }
}
