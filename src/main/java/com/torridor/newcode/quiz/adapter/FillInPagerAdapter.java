/*
 * Lists fill-in answer options and highlights the one the user last tapped. Tapping a row reports
 * its text and 1-based option number to the OptionsClickListener. It then records the row in
 * selected and rebinds all rows, so bind activates only the selected one.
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

import java.util.ArrayList;

public class FillInPagerAdapter extends BaseOptionsAdapter<String, FillInPagerAdapter.OptionsClickListener, FillInPagerAdapter.FillInOptionHolder> {
    /**
     * Adapter position of the tapped option, or -1 while none is chosen.
     */
    int selected = -1;

    public FillInPagerAdapter(final ArrayList<String> list, final OptionsClickListener listener, final LayoutInflater inflater) {
        super(list, listener, inflater);
    }

    @Override
    public FillInOptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = layoutInflater.inflate(getLayoutID(viewType), parent, false);
        return new FillInOptionHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(final FillInOptionHolder holder, final int position) {
        holder.bind(mList.get(position));
    }

    @Override
    public int getLayoutID(final int viewType) {
        return R.layout.item_fill_in_options;
    }

    public interface OptionsClickListener extends BaseRecyclerListener {
        void  onOptionClicked(final String value, final int optionNumber
                , final FillInOptionHolder holder);
    }

    public class FillInOptionHolder extends BaseOptionsHolder<String, OptionsClickListener> {
        @BindView(R.id.textOption)
        public TextView txtOption;

        public FillInOptionHolder(final View view, final OptionsClickListener listener) {
            super(view, listener);
        }

        @Override
        public void bind(final String value) {
           txtOption.setText(value);

           // Both branches are needed because holders are recycled and could keep an earlier
           // activated state.
           if(selected == getAdapterPosition())
               txtOption.setActivated(true);
           else
               txtOption.setActivated(false);
        }

        @Override
        public void onClick(View v) {

            // The listener gets a 1-based number: tapping the third row (position 2) passes 3. It
            // is called before selected changes, so during the callback selected still holds the
            // previous row.
            FillInPagerAdapter.this.listener.onOptionClicked(mList.get(getAdapterPosition()), getAdapterPosition() + 1, this);
            selected = getAdapterPosition();
            notifyDataSetChanged();
        }
    }
}
