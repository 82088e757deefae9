/*
 * RecyclerView adapter that shows string options the user drags out to answer. Each holder stores
 * its adapter position as the view tag. Pressing an item starts a platform drag that carries that
 * position as plain text and the view itself as local state. It then tells the OnDragItemListener
 * which position started and hides the item until it is rebound or the touch ends.
 */
package com.torridor.newcode.quiz.adapter;

import android.content.ClipData;
import android.content.ClipDescription;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.R;
import com.torridor.newcode.quiz.adapter.base.BaseOptionsAdapter;
import com.torridor.newcode.quiz.adapter.base.BaseOptionsHolder;
import com.torridor.newcode.quiz.adapter.base.BaseRecyclerListener;

import java.util.ArrayList;

public class DragDropQuizAdapter extends BaseOptionsAdapter<String,
        DragDropQuizAdapter.OnDragItemListener, DragDropQuizAdapter.DragDropQuizHolder> {

    public DragDropQuizAdapter(final ArrayList<String> list, final OnDragItemListener listener
            , final LayoutInflater inflater) {
        super(list, listener, inflater);
    }

    @Override
    public DragDropQuizHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflate(getLayoutID(viewType), parent, false);
        return new DragDropQuizHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(final DragDropQuizHolder holder, final int position) {
        // Rebinding also makes a hidden item visible again, which is how a dragged item reappears
        // after the data set is refreshed.
        holder.bind(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getLayoutID(final int viewType) {
        // viewType is ignored; every row uses the same layout.
        return R.layout.item_drag_quiz;
    }

    class DragDropQuizHolder extends BaseOptionsHolder<String, OnDragItemListener>
            implements View.OnTouchListener {
        @BindView(R.id.textOption)
        public TextView txtOption;

        DragDropQuizHolder(final View view, final OnDragItemListener listener) {
            super(view, listener);
            ButterKnife.bind(this, view);
            view.setOnTouchListener(this);
        }

        @Override
        public void bind(final String value) {
            // The tag is the position as a String, which onTouch casts to CharSequence for the
            // clip item.
            itemView.setTag(String.valueOf(getAdapterPosition()));
            txtOption.setText(value);
            if (itemView.getVisibility() != View.VISIBLE)
                itemView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // A press starts the drag at once; there is no long-press delay.
                case MotionEvent.ACTION_DOWN:
                    final ClipData.Item item = new ClipData.Item((CharSequence) v.getTag());

                    final String[] mimeType = {ClipDescription.MIMETYPE_TEXT_PLAIN};

                    final ClipData dragData = new ClipData(v.getTag().toString(), mimeType, item);
                    final View.DragShadowBuilder myShadow = new View.DragShadowBuilder(v);
                    // The dragged view is passed as local state so a drop target can identify it
                    // within the app.
                    v.startDrag(dragData, myShadow, v, 0);
                    DragDropQuizAdapter.this.listener.onDragStart(getAdapterPosition());
                    // The item is hidden so only the drag shadow appears to move; bind or
                    // ACTION_UP shows it again.
                    v.setVisibility(View.INVISIBLE);
                    break;
                // Cancel is consumed without restoring visibility.
                case MotionEvent.ACTION_CANCEL:
                    return true;
                case MotionEvent.ACTION_UP://drag fail
                    v.setVisibility(View.VISIBLE);
                    break;
                // Other actions return false so they are not consumed.
                default:
                    return false;
            }
            return true;
        }
    }

    /**
     * Receives the adapter position of the item whose drag has just started.
     */
    public interface OnDragItemListener extends BaseRecyclerListener {
        void onDragStart(final int position);
    }
}
