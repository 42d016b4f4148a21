/*
 * Adapts a list to a RecyclerView by giving view creation and binding to two abstract hooks. The
 * view type is ignored, so every row comes from the one createView. The list reference is kept as
 * passed, and refresh swaps it and redraws. The listener is only stored here; subclasses fetch it
 * through getListener when they wire holders.
 */
package com.hy.frame.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list. Holders report clicks as
 * getListener().onViewClick(viewId, item, position).
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<T> datas;
    private IAdapterListener listener;

    public BaseRecyclerAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas;
    }

    protected abstract RecyclerView.ViewHolder createView(ViewGroup parent);

    protected abstract void bindViewData(RecyclerView.ViewHolder holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createView(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewData(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built before any data arrives.
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        // There is no null or range guard here, unlike getItemCount: a null list or a position
        // outside 0..size-1 throws.
        return datas.get(position);
    }

    public Context getContext() {
        return context;
    }

    protected View inflate(ViewGroup parent, @LayoutRes int layoutId) {
        // attachToRoot is false because RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    public void setListener(IAdapterListener listener) {
        this.listener = listener;
    }

    public IAdapterListener getListener() {
        return listener;
    }

    /**
     * Replaces the list (it may be the same instance) and redraws.
     */
    public void refresh(List<T> datas) {
        this.datas = datas;
        // This redraws every row, so it also covers a list that was changed in place and passed
        // back as the same instance.
        notifyDataSetChanged();
    }
}
