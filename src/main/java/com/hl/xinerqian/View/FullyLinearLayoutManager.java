package com.hl.xinerqian.View;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list manager for a RecyclerView inside a ScrollView: with wrap_content the
 * RecyclerView takes the height of all its rows.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
        // Auto-measure lays out every row when the ScrollView leaves the height open.
        setAutoMeasureEnabled(true);
    }
}
