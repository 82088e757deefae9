package com.torridor.newcode.quiz.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/** Row of a quiz options list: binds its views, listens to clicks on the whole row and shows one item. */
public abstract class BaseOptionsHolder<T, L extends BaseRecyclerListener> extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected L listener;

    public BaseOptionsHolder(View view, L listener) {
        super(view);
        ButterKnife.bind(this, view);
        this.listener = listener;
        itemView.setOnClickListener(this);
    }

    public abstract void bind(T item);
}
