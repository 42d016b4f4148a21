package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Stand-in for Android-PickerView's TimePickerView: year, month and day columns limited to the
 * range in the options. On confirm the listener gets the chosen day with the time of day of the
 * first shown date (the hidden hour/minute/second columns keep their values).
 */
public class TimePickerView extends BasePickerView {
    private final Calendar start;
    private final Calendar end;
    private final Calendar date;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? options.startDate : new GregorianCalendar(1900, 0, 1);
        end = options.endDate != null ? options.endDate : new GregorianCalendar(2100, 11, 31);
        date = (Calendar) (options.date != null ? options.date : Calendar.getInstance()).clone();
        if (date.before(start)) date.setTimeInMillis(start.getTimeInMillis());
        if (date.after(end)) date.setTimeInMillis(end.getTimeInMillis());
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        year = addColumn(listener);
        month = addColumn(listener);
        day = addColumn(listener);
        NumberPicker[] columns = {year, month, day};
        for (int i = 0; i < columns.length; i++) {
            if (options.type != null && i < options.type.length && !options.type[i]) columns[i].setVisibility(View.GONE);
        }
        // Each column's range depends on the columns before it, so they are set in turn.
        updateRanges();
        year.setValue(date.get(Calendar.YEAR));
        updateRanges();
        month.setValue(date.get(Calendar.MONTH));
        updateRanges();
        day.setValue(date.get(Calendar.DAY_OF_MONTH));
    }

    /** Refills the columns so that only days between start and end can be chosen. */
    private void updateRanges() {
        int sy = start.get(Calendar.YEAR), sm = start.get(Calendar.MONTH), sd = start.get(Calendar.DAY_OF_MONTH);
        int ey = end.get(Calendar.YEAR), em = end.get(Calendar.MONTH), ed = end.get(Calendar.DAY_OF_MONTH);
        fill(year, sy, labels(sy, ey, "年", 0));
        int y = year.getValue();
        int minMonth = y == sy ? sm : 0;
        int maxMonth = y == ey ? em : 11;
        fill(month, minMonth, labels(minMonth, maxMonth, "月", 1));
        int m = month.getValue();
        int minDay = y == sy && m == sm ? sd : 1;
        int maxDay = new GregorianCalendar(y, m, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        if (y == ey && m == em) maxDay = Math.min(maxDay, ed);
        fill(day, minDay, labels(minDay, maxDay, "日", 0));
    }

    /** Items for the values min..max, shown as value + shift, with the unit unless it is centred. */
    private String[] labels(int min, int max, String unit, int shift) {
        String[] labels = new String[max - min + 1];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = (min + i + shift) + (options.isCenterLabel ? "" : unit);
        }
        return labels;
    }

    @Override
    protected void onConfirm(View v) {
        Calendar picked = (Calendar) date.clone();
        picked.set(year.getValue(), month.getValue(), day.getValue());
        if (options.timeSelectListener != null) options.timeSelectListener.onTimeSelect(picked.getTime(), v);
    }
}
