/*
 * Lists quiz results, one row per ResultItem, each showing its title followed by " :" and then its
 * number. All rows use the same layout, so the view type has no effect, and rows do nothing on
 * click.
 */
package com.torridor.newcode.quiz.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.torridor.R;
import com.torridor.newcode.quiz.adapter.base.BaseOptionsAdapter;
import com.torridor.newcode.quiz.adapter.base.BaseOptionsHolder;
import com.torridor.newcode.quiz.adapter.base.BaseRecyclerListener;
import com.torridor.newcode.quiz.model.ResultItem;

import java.util.ArrayList;

/**
 * Adapter for the quiz result list, showing a title and a number for each item.
 */

public class ResultAdapter extends BaseOptionsAdapter<ResultItem, BaseRecyclerListener, ResultAdapter.ResultHolder> {
    public ResultAdapter(ArrayList<ResultItem> mList, BaseRecyclerListener listener, LayoutInflater layoutInflater) {
        super(mList, listener, layoutInflater);
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflate(getLayoutID(viewType), parent, false);
        return new ResultHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(ResultHolder holder, int position) {
        holder.bind(mList.get(position));
    }

    @Override
    public int getLayoutID(int viewType) {
        // One layout for all rows, whatever viewType is passed.
        return R.layout.item_result;
    }

    public class ResultHolder extends BaseOptionsHolder<ResultItem, BaseRecyclerListener> {

        @BindView(R.id.textTitle)
        TextView title;
        @BindView(R.id.textNo)
        TextView number;

        /** title and number are bound by BaseOptionsHolder's constructor. */
        public ResultHolder(View view, BaseRecyclerListener listener) {
            super(view, listener);
        }

        @Override
        public void bind(ResultItem data) {
            // A title "Score" is shown as "Score :".
            title.setText(data.getTitle().concat(" :"));
            // The number is turned into text before display, so 7 shows as "7".
            number.setText(String.valueOf(data.getNo()));
        }

        @Override
        public void onClick(View view) {

        }
    }
}
