package com.obbedex.ft_sdk_tw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obbedex.ft_tipsdialog.ReflectResourceId;

import java.util.List;

/**
 * A list adapter whose rows are the layout of that name; setView fills a row, finding its views by
 * name with getView.
 */
public abstract class BasicAdapter<T> extends BaseAdapter {
    protected List<T> mData;
    protected Context mContext;
    private final int layoutId;
    /**
     * The row being filled right now. getView(String) searches only this row, so it works only
     * inside setView.
     */
    private View currentView;

    public BasicAdapter(List<T> mData, Context context, String layoutName) {
        this.mData = mData;
        this.mContext = context;
        this.layoutId = ReflectResourceId.getLayoutId(context, layoutName);
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. setView must set every field again, or values from an
        // earlier row stay on screen.
        currentView = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        setView(position, currentView, parent);
        return currentView;
    }

    protected abstract void setView(int position, View view, ViewGroup parent);

    /**
     * Looks a view up by its resource name, cast to whatever type the caller assigns it to.
     */
    @SuppressWarnings("unchecked")
    protected <V extends View> V getView(String name) {
        return (V) currentView.findViewById(ReflectResourceId.getViewId(mContext, name));
    }
}
