/*
 * Shows the question column of a match-the-column question and tracks which row the user is
 * currently matching. A tap stores the row's position in the static SELECTED and reports the row's
 * text and position to the QuestionClickListener. It then rebinds every row so that only the
 * SELECTED row is activated. A model's selected flag of 1 marks a row that is already matched.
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

public class MatchQuestionAdapter extends MatchColumnBaseAdapter<MatchColumnModel, MatchQuestionAdapter.QuestionClickListener, MatchQuestionAdapter.MatchQuestionHolder> {

    /**
     * Static, so every instance shares it and it keeps its value after the adapter is gone. -1
     * means no row is chosen, and a new screen starts with the last value unless something resets
     * it.
     */
    public static int SELECTED = -1;

    public MatchQuestionAdapter(final LinkedList<MatchColumnModel> list, final QuestionClickListener listener
            , final LayoutInflater inflater) {
        super(list, listener, inflater);
    }

    @Override
    public MatchQuestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflate(getLayoutID(), parent, false);
        return new MatchQuestionHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(final MatchQuestionHolder holder, final int position) {
        // A position past the end of the list returns without binding, leaving the holder as it
        // was.
        if (mList.size() <= position)
            return;
        holder.bind(mList.get(position));
    }

    @Override
    public int getLayoutID() {
        return R.layout.item_match_question;
    }

    public interface QuestionClickListener extends BaseRecyclerListener {
        void onQuestionClicked(final String value, final Integer position
                , final MatchQuestionHolder holder);
    }

    public class MatchQuestionHolder extends BaseOptionsHolder<MatchColumnModel, QuestionClickListener>
            implements View.OnClickListener {
        @BindView(R.id.textOption)
        public TextView txtOption;

        MatchQuestionHolder(final View view, final QuestionClickListener listener) {
            super(view, listener);
            view.setOnClickListener(this);
            txtOption.setOnClickListener(this);
        }

        @Override
        public void bind(final MatchColumnModel model) {
            TextSetter.setText(txtOption, model.getText());
            txtOption.setTag(model.getText());
            // -1 clears both states and 1 sets selected. Any other value leaves the selected state
            // the recycled holder already had.
            switch (model.getSelected()) {
                case -1://not selected
                    itemView.setSelected(false);
                    itemView.setActivated(false);
                    break;
                case 1:
                    itemView.setSelected(true);
                    break;
            }
            // This runs after the switch, so activation is decided by SELECTED alone, even for a
            // model flagged -1.
            if (SELECTED == getAdapterPosition())
                itemView.setActivated(true);
            else
                itemView.setActivated(false);
        }

        @Override
        public void onClick(final View v) {
            // SELECTED is set before the listener is called, so the callback already sees the new
            // row in it.
            SELECTED = getAdapterPosition();
            MatchQuestionAdapter.this.listener.onQuestionClicked(String.valueOf(txtOption.getTag())
                    , SELECTED, this);
            notifyDataSetChanged();
        }
    }
}
