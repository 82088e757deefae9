/*
 * Base RecyclerView adapter that holds a list of items, a click listener and an inflater, which
 * subclasses share with their holders. Subclasses create and bind holders and choose layouts,
 * while this class supplies the item count, lookup, clearing and inflation helpers. The list is
 * stored as passed, without a copy, so clear() empties the caller's list too.
 */
package com.torridor.newcode.newdes.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torridor.newcode.quiz.adapter.base.BaseRecyclerListener;

import java.util.ArrayList;

public abstract class BaseRecyclerAdapter<T, L extends BaseRecyclerListener, VH extends BaseRecyclerHolder> extends RecyclerView.Adapter<VH> {
    public L listener;
    protected LayoutInflater layoutInflater;
    public ArrayList<T> mList;
    @Override
    public int getItemCount() {
        // A null list counts as zero items, so isEmpty() returns true instead of throwing.
        return this.mList != null ? this.mList.size() : 0;
    }

    public BaseRecyclerAdapter(ArrayList<T> list, L listener, LayoutInflater layoutInflater) {
        this.mList = list;
        this.listener = listener;
        this.layoutInflater = layoutInflater;
    }

    public T getItem(int position) {
        // Requires a non-null list and a position from 0 to getItemCount()-1, otherwise it throws.
        return this.mList.get(position);
    }

    public void clear() {
        this.mList.clear();
        // Refreshes every row, since no removed range is reported.
        this.notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return this.getItemCount() == 0;
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public L getListener() {
        return this.listener;
    }

    @NonNull
    protected View inflate(@LayoutRes int layoutRes, @Nullable ViewGroup parent, boolean attachToRoot) {
        return this.layoutInflater.inflate(layoutRes, parent, attachToRoot);
    }

    @NonNull
    protected View inflate(@LayoutRes int layoutRes, @Nullable ViewGroup parent) {
        // attachToRoot defaults to false because RecyclerView attaches item views itself.
        return this.inflate(layoutRes, parent, false);
    }

    /**
     * Returns the layout resource for the row at the given position.
     */
    public abstract int getLayoutID(int position);

    @Override
    public abstract void onBindViewHolder(VH holder, int position);

    @Override
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);
}
