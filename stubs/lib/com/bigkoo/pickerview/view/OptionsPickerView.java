package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

/**
 * Stand-in for Android-PickerView's OptionsPickerView: up to three linked columns, where the
 * second column lists options2Items.get(first) and the third options3Items.get(first).get(second).
 * Items show their toString(). options.optionsSelectListener is read on confirm.
 */
public class OptionsPickerView extends BasePickerView {
    private List<?> items1;
    private List<? extends List<?>> items2;
    private List<? extends List<? extends List<?>>> items3;
    private final NumberPicker column1;
    private final NumberPicker column2;
    private final NumberPicker column3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateColumns();
            }
        };
        column1 = addColumn(listener);
        column2 = addColumn(listener);
        column3 = addColumn(listener);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        column2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        column3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        updateColumns();
    }

    private void updateColumns() {
        fill(column1, 0, labels(items1));
        int i1 = column1.getValue();
        fill(column2, 0, labels(items2 != null && i1 < items2.size() ? items2.get(i1) : null));
        int i2 = column2.getValue();
        List<? extends List<?>> third = items3 != null && i1 < items3.size() ? items3.get(i1) : null;
        fill(column3, 0, labels(third != null && i2 < third.size() ? third.get(i2) : null));
    }

    /** One item per entry; an empty or missing list gives one blank item. */
    private static String[] labels(List<?> items) {
        if (items == null || items.isEmpty()) return new String[]{""};
        String[] labels = new String[items.size()];
        // Every item is shown through String.valueOf here, whereas Android-PickerView shows
        // getPickerViewText() for items that implement IPickerViewData and toString() only for
        // other items.
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(items.get(i));
        return labels;
    }

    @Override
    protected void onConfirm(View v) {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(column1.getValue(), column2.getValue(), column3.getValue(), v);
        }
    }
}
