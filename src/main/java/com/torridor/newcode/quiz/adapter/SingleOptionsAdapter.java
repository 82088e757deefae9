/*
 * Shows the options of a question with a single answer and remembers which one was picked. A click
 * on the option text or its radio button stores the row's 1-based position as a string in
 * selected, tells the listener and redraws the rows. bind compares each row with selected, checks
 * only the matching radio button and marks that row and its text as selected. Keeping the choice
 * in the adapter keeps recycled rows in step with it.
 */
package com.torridor.newcode.quiz.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.torridor.R;
import com.torridor.newcode.capsule.utils.TextSetter;
import com.torridor.newcode.quiz.adapter.base.BaseOptionsAdapter;
import com.torridor.newcode.quiz.adapter.base.BaseOptionsHolder;
import com.torridor.newcode.quiz.adapter.base.BaseRecyclerListener;

import java.util.ArrayList;

/**
 * Adapter for all the question options of Question with template:: SingleCorrect
 */
public class SingleOptionsAdapter extends BaseOptionsAdapter<String, SingleOptionsAdapter.OnOptionSelectedListener, SingleOptionsAdapter.AnswersViewHolder> {

    /**
     * The chosen option as a 1-based position string such as "2". It is null until the first
     * click, and while it is null no row is checked.
     */
    private String selected = null;

    public SingleOptionsAdapter(ArrayList<String> options, OnOptionSelectedListener listener, LayoutInflater layoutInflater) {
        super(options, listener, layoutInflater);
    }

    @Override
    public AnswersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflate(getLayoutID(viewType), parent, false);
        return new AnswersViewHolder(convertView, listener);
    }

    @Override
    public void onBindViewHolder(AnswersViewHolder holder, int position) {
        holder.bind(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the positions themselves.
        return position;
    }

    @Override
    public int getLayoutID(int viewType) {
        return R.layout.item_options_new;
    }

    public class AnswersViewHolder extends BaseOptionsHolder<String, OnOptionSelectedListener> {

        @BindView(R.id.textOption)
        public TextView txtOption;
        @BindView(R.id.radioButton3)
        RadioButton radioButton;

        AnswersViewHolder(View view, OnOptionSelectedListener listener) {
            super(view, listener);

            radioButton = view.findViewById(R.id.radioButton3);
            // Both the text and the radio button send clicks to this holder's onClick, so tapping
            // either one picks the option.
            txtOption.setOnClickListener(this);
            radioButton.setOnClickListener(this);
        }

        @Override
        public void bind(String options) {
            TextSetter.setText(txtOption, options);
            // selected is 1-based, so "2" matches adapter position 1. The isEmpty test runs first,
            // so parseInt is never reached while selected is null.
            if (!TextUtils.isEmpty(selected) && getAdapterPosition() == Integer.parseInt(selected) - 1) {
                itemView.setSelected(true);
                txtOption.setSelected(true);
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
                itemView.setSelected(false);
                txtOption.setSelected(false);
            }
        }

        @Override
        public void onClick(View view) {
            // A new click replaces any earlier choice, so only one option is held at a time.
            selected = String.valueOf(getAdapterPosition() + 1);
            if (!selected.isEmpty())
                listener.onOptionSelected(selected);
            // Every row is rebound, so the previously checked radio button is cleared and the new
            // one is checked.
            notifyDataSetChanged();
        }
    }

    public interface OnOptionSelectedListener extends BaseRecyclerListener {
        void onOptionSelected(String selectedOptions);
    }
}
