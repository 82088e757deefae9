/*
 * Twin of the options base adapter, backed by a LinkedList for the match-the-column screen. Its
 * layout id does not depend on view type, and its inflate helpers are public. Subclasses create
 * and bind holders, and the items stay in the caller's list.
 */
package com.torridor.newcode.quiz.adapter.base;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * {@link RecyclerView.Adapter} that can display a {@link T} and makes a call to the
 * specified {@link L}.
 */
public abstract class MatchColumnBaseAdapter<T, L extends BaseRecyclerListener, VH extends BaseOptionsHolder>
        extends RecyclerView.Adapter<VH> {


    public L listener;
    protected LayoutInflater layoutInflater;
    /**
     * Shared by reference with the fragment, which reorders this same list and then calls notify.
     */
    public LinkedList<T> mList;

    public MatchColumnBaseAdapter(LinkedList<T> mValues, L listener,LayoutInflater inflater) {
        mList = mValues;
        this.listener = listener;
        this.layoutInflater = inflater;
    }

    @Override
    public int getItemCount() {
        // A null list reports 0 items.
        return mList!=null?mList.size():0;
    }

    public T getItem(int position) {
        // LinkedList.get walks the nodes, so lookup takes time in proportion to the position.
        // Out-of-range positions throw.
        return mList.get(position);
    }

    /**
     * The list must be non-null. Clearing it also empties the caller's list, because both hold the
     * same object.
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

    public abstract int getLayoutID();

    @Override
    public abstract void onBindViewHolder(VH holder, int position);

    @Override
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    @NonNull
    public View inflate(@LayoutRes int resource, @Nullable ViewGroup root, boolean attachToRoot) {
        return layoutInflater.inflate(resource, root, attachToRoot);
    }
    @NonNull
    public View inflate(@LayoutRes int resource, @Nullable ViewGroup root) {
        // attachToRoot is false so RecyclerView can attach the returned row itself.
        return inflate(resource, root, false);
    }

    public L getListener() {
        return listener;
    }
}
