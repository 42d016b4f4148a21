/*
 * Adapts a list to ListView or GridView. Counts and items come from the held list, and item ids
 * are the positions. inflate and getView help subclasses build rows. setOnClickListener wires a
 * child view to the stored listener, so the listener must be set before rows are built, or those
 * rows get no handler.
 */
package com.hy.frame.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView adapter over a list; subclasses implement getView(int, View, ViewGroup).
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    private final Context context;
    private List<T> datas;
    private IAdapterListener listener;

    public MyBaseAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem has no such guard and throws on it.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it names a slot rather than an item and changes meaning
        // after refresh.
        return position;
    }

    public Context getContext() {
        return context;
    }

    protected View inflate(@LayoutRes int layoutId) {
        // With a null root, the layout root's own layout_ attributes are dropped, and the list
        // assigns its own params.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V getView(View parent, @IdRes int id) {
        return (V) parent.findViewById(id);
    }

    /**
     * A click on v calls listener.onViewClick(v.getId(), item, position). Without a listener
     * nothing is installed, so the list's own item clicks still work.
     */
    protected void setOnClickListener(View v, final int position) {
        if (listener == null) {
            return;
        }
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read at click time, so after a refresh the click reports whatever
                // item now sits at that position.
                listener.onViewClick(v.getId(), getItem(position), position);
            }
        });
    }

    public void setListener(IAdapterListener listener) {
        this.listener = listener;
    }

    public IAdapterListener getListener() {
        return listener;
    }

    public void refresh(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }
}
