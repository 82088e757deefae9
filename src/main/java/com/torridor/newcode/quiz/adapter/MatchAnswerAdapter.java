/*
 * Shows the answer column of a match-the-column question from MatchColumnModel items. Each row
 * displays the model text, keeps the raw text as the TextView tag, and is marked selected when the
 * model's selected flag is 1. A tap on either the row or its text reports that tag text, the
 * adapter position and the holder to the AnswerClickListener.
 */
package com.torridor.newcode.quiz.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.torridor.R;
import com.torridor.newcode.capsule.utils.TextSetter;
import com.torridor.newcode.quiz.adapter.base.BaseOptionsHolder;
import com.torridor.newcode.quiz.adapter.base.BaseRecyclerListener;
import com.torridor.newcode.quiz.adapter.base.MatchColumnBaseAdapter;
import com.torridor.newcode.quiz.model.MatchColumnModel;

import java.util.LinkedList;

public class MatchAnswerAdapter extends MatchColumnBaseAdapter<MatchColumnModel, MatchAnswerAdapter.AnswerClickListener, MatchAnswerAdapter.MatchAnswerHolder> {
    public MatchAnswerAdapter(final LinkedList<MatchColumnModel> list, final AnswerClickListener listener, final LayoutInflater inflater) {
        super(list, listener, inflater);
    }

    @Override
    public MatchAnswerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = layoutInflater.inflate(getLayoutID(), parent, false);
        return new MatchAnswerHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(final MatchAnswerHolder holder, final int position) {
        // A position past the end of the list leaves the holder unchanged instead of throwing.
        if (mList.size() <= position)//crash handle
            return;
        holder.bind(mList.get(position));
    }

    @Override
    public int getLayoutID() {
        return R.layout.item_match_answer;
    }

    public interface AnswerClickListener extends BaseRecyclerListener {
        void onAnswerClicked(final String value, final int position, final MatchAnswerHolder holder);
    }

    public class MatchAnswerHolder extends BaseOptionsHolder<MatchColumnModel, AnswerClickListener>
            implements View.OnClickListener {
        @BindView(R.id.textOption)
        public TextView txtOption;

        MatchAnswerHolder(final View view, final AnswerClickListener listener) {
            super(view, listener);
            view.setOnClickListener(this);
            txtOption.setOnClickListener(this);
        }

        @Override
        public void bind(MatchColumnModel model) {
            TextSetter.setText(txtOption, model.getText());
            // The raw text is kept in the tag because onClick reports it, rather than whatever
            // TextSetter displays.
            txtOption.setTag(model.getText());
            // Only 1 marks a row selected. Any other value clears both selected and activated,
            // since a recycled holder may carry state from another row.
            if (model.getSelected() == 1) {
                itemView.setSelected(true);
            } else {
                itemView.setActivated(false);
                itemView.setSelected(false);
            }
        }

        @Override
        public void onClick(View v) {
            MatchAnswerAdapter.this.listener.onAnswerClicked(String.valueOf(txtOption.getTag()),
                        getAdapterPosition(), this);
        }
    }
}
