/*
 * View holder base that injects its annotated views with ButterKnife when it is built and keeps
 * the adapter's listener for subclasses to call.
 */
package com.torridor.newcode.newdes.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torridor.newcode.newdes.models.BaseModel;
import com.torridor.newcode.quiz.adapter.base.BaseRecyclerListener;

public abstract class BaseRecyclerHolder<T extends BaseModel, L extends BaseRecyclerListener> extends RecyclerView.ViewHolder {
    L listener;
    public BaseRecyclerHolder(View view, L listener){
        super(view);
        // Binding happens inside super(), so subclass constructors can use their bound views right
        // after calling it.
        ButterKnife.bind(this,view);
        this.listener = listener;

    }
    public abstract void bind(T item);
}
