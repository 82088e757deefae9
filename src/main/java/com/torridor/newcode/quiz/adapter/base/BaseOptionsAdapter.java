/*
 * Base RecyclerView adapter that holds a list of items, a click listener and a LayoutInflater for
 * option lists. Subclasses supply the layout id per view type, create holders and bind items. The
 * helpers here handle counting, lookup, clearing and inflation over the shared list.
 */
package com.torridor.newcode.quiz.adapter.base;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * {@link RecyclerView.Adapter} that can display a {@link T} and makes a call to the
 * specified {@link L}.
 */
public abstract class BaseOptionsAdapter<T, L extends BaseRecyclerListener, VH extends BaseOptionsHolder>
        extends RecyclerView.Adapter<VH> {


    public L listener;
    protected LayoutInflater layoutInflater;
    /**
     * This is the caller's own list, held by reference, so changes made to it elsewhere show up
     * here once a notify method runs.
     */
    public ArrayList<T> mList;

    public BaseOptionsAdapter(ArrayList<T> mValues, L listener,LayoutInflater inflater) {
        mList = mValues;
        this.listener = listener;
        this.layoutInflater = inflater;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView sees 0 items and isEmpty returns true.
        return mList!=null?mList.size():0;
    }

    /**
     * There is no bounds check, so a position outside 0 to size-1 throws
     * IndexOutOfBoundsException.
     */
    public T getItem(int position) {
        return mList.get(position);
    }

    /**
     * Unlike getItemCount, this needs a non-null list. It empties the shared list itself and then
     * redraws all rows.
     */
    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }


    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public abstract int getLayoutID(int viewType);

    @Override
    public abstract void onBindViewHolder(VH holder, int position);

    @Override
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    @NonNull
    protected View inflate(@LayoutRes int resource, @Nullable ViewGroup root, boolean attachToRoot) {
        return layoutInflater.inflate(resource, root, attachToRoot);
    }
    @NonNull
    protected View inflate(@LayoutRes int resource, @Nullable ViewGroup root) {
        // attachToRoot defaults to false because RecyclerView attaches item views itself; the
        // parent is still passed so its layout params apply.
        return inflate(resource, root, false);
    }

    public L getListener() {
        return listener;
    }
}
