/*
 * Shows the options of a question where more than one answer may be chosen, alternating two row
 * layouts, and tracks the chosen ones. A holder's click toggles the 1-based position string of its
 * row in the shared selectedList, redraws the rows and passes the whole list to the listener. bind
 * then reads the same list to show or hide each tick. Because selection lives in the adapter
 * rather than in the holders, recycled rows redraw from it.
 */
package com.torridor.newcode.quiz.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.R;
import com.torridor.newcode.quiz.adapter.base.BaseOptionsAdapter;
import com.torridor.newcode.quiz.adapter.base.BaseOptionsHolder;
import com.torridor.newcode.quiz.adapter.base.BaseRecyclerListener;

import java.util.ArrayList;

/**
 * Adapter for all the question options of Question with template:: MultipleCorrect
 */

public class MultipleCorrectAdapter extends BaseOptionsAdapter<String, MultipleCorrectAdapter.OptionClickListener, MultipleCorrectAdapter.ViewHolderMultiple> {

    /**
     * Selected options as 1-based position strings, so the third row is "3". Entries keep click
     * order, and the toggle in onClick keeps each entry at most once.
     */
    private ArrayList<String> selectedList = new ArrayList<>();

    public MultipleCorrectAdapter(ArrayList<String> mList, OptionClickListener listener, LayoutInflater layoutInflater) {
        super(mList, listener, layoutInflater);
    }

    @Override
    public int getItemViewType(int position) {
        // Even positions get type 0 and odd ones type 1, so rows alternate: position 4 uses
        // item_multiple_left and position 5 uses item_multiple_right.
        return position % 2;
    }

    @Override
    public ViewHolderMultiple onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflate(getLayoutID(viewType), parent, false);
        return new ViewHolderMultiple(view, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolderMultiple holder, int position) {
        holder.bind(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /** Only view types 0 and 1 have layouts; anything else returns 0. */
    @Override
    public int getLayoutID(int viewType) {
        switch (viewType) {
            case 0:
                return R.layout.item_multiple_left;
            case 1:
                return R.layout.item_multiple_right;
        }
        return 0;
    }

    class ViewHolderMultiple extends BaseOptionsHolder<String, OptionClickListener> {

        @BindView(R.id.imageTick)
        ImageView tickImg;
        @BindView(R.id.textOption)
        TextView txtOption;

        ViewHolderMultiple(View view, OptionClickListener listener) {
            super(view, listener);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(String s) {
            txtOption.setText(s);
            // Positions are compared as text, so adapter position 0 matches the entry "1".
            if (selectedList.contains(String.valueOf(getAdapterPosition() + 1))) {
                tickImg.setVisibility(View.VISIBLE);
                txtOption.setSelected(true);
            } else {
                tickImg.setVisibility(View.INVISIBLE);
                txtOption.setSelected(false);
            }
        }

        @Override
        public void onClick(View view) {
            // Converted to 1-based so it matches the strings stored in selectedList and reported
            // to the listener.
            final int position = getAdapterPosition() + 1;
            if (selectedList != null) {
                // This is a toggle, so a second click on the same row removes its string; remove
                // receives a String, so it drops the matching entry, not an index.
                if (!selectedList.contains(String.valueOf(position)))
                    selectedList.add(String.valueOf(position));
                else
                    selectedList.remove(String.valueOf(position));

                // Rows are rebound so each tick and selected state is redrawn from the changed
                // list; the listener then receives the adapter's own list object.
                notifyDataSetChanged();
                listener.onOptionsClicked(selectedList);
            }
        }
    }

    public interface OptionClickListener extends BaseRecyclerListener {
        void onOptionsClicked(ArrayList<String> selectedOptions);
    }
}
