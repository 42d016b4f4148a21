package com.hy.frame.view.recycler;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder base. It declares no getItem/getListener/getContext, so inner holders reach the
 * adapter's.
 */
public class BaseHolder extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(View v, @IdRes int id) {
        return (T) v.findViewById(id);
    }
}
