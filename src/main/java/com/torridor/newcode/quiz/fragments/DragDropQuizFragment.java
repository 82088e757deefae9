package com.torridor.newcode.quiz.fragments;

import android.content.ClipData;
import android.content.ClipDescription;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torridor.R;
import com.torridor.newcode.capsule.utils.TextSetter;
import com.torridor.newcode.quiz.adapter.DragDropQuizAdapter;
import com.torridor.newcode.quiz.fragments.base.QuizBaseFragment;
import com.torridor.quiz.Data_util;

import java.util.ArrayList;
import java.util.Collections;

public class DragDropQuizFragment extends QuizBaseFragment implements DragDropQuizAdapter.OnDragItemListener, View.OnDragListener {

    @BindView(R.id.dropPlaceholder)
    public TextView txtPlaceHolder;

    DragDropQuizAdapter adapter;
    /**
     * Set by onDragStart before a drag begins; the drop handler reads it to know which option was
     * dragged.
     */
    int itemPosition = 0;

    public static DragDropQuizFragment newInstance(Data_util data_util, int pos) {
        Bundle b = new Bundle();
        b.putSerializable(DATA_KEY, data_util);
        b.putSerializable(DATA_POSITION, pos);
        DragDropQuizFragment f = new DragDropQuizFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    public void init() {
        setOptionsList(optionsList);
        TextSetter.setText(txtQuestion, dataUtil.getQuestion_description());
        // The correct option is stored as the drop target's tag; a drop only counts when this tag
        // is non-empty.
        txtPlaceHolder.setTag(dataUtil.getCorrect_option());
        adapter = new DragDropQuizAdapter(optionsList, this, getLayoutInflater());
        recyclerView.setAdapter(adapter);
        txtPlaceHolder.setOnDragListener(this);
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public void onDragStart(int position) {
        this.itemPosition = position;
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {

        // Handles each of the expected events.
        switch (dragEvent.getAction()) {

            // Only plain-text clips are accepted; returning false stops this view from getting
            // further events for that drag.
            case DragEvent.ACTION_DRAG_STARTED:
                // Determines if this View can accept the dragged data.
                if (dragEvent.getClipDescription().hasMimeType(
                        ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    return true;
                }
                // Returns false. During the current drag and drop operation, this View will not
                // receive events again until ACTION_DRAG_ENDED is sent.
                return false;

            case DragEvent.ACTION_DRAG_LOCATION:

                // Ignore the event
                return true;

            case DragEvent.ACTION_DROP:
                // Gets the item containing the dragged data
                ClipData.Item item = dragEvent.getClipData().getItemAt(0);

                // Gets the text data from the item.
                String dragData = item.getText().toString();

                // The drop uses itemPosition from onDragStart, not the clip text, to decide which
                // option was chosen.
                String correctTag = (String) view.getTag();
                String tag = adapter.getItemViewType(itemPosition)+"";
                if (!TextUtils.isEmpty(correctTag)){
                    ((TextView) view).clearComposingText();
                    ((TextView) view).setText(optionsList.get(itemPosition));
                    // The answer is stored 1-based, so dragging the first option records "1".
                    dataUtil.setUser_ans(new ArrayList<>(Collections.singleton(String.valueOf(itemPosition + 1))));
                    // Resets the highlight scale
                    view.setScaleX(1.0f);
                    view.setScaleY(1.f);
                    // Invalidates the view to force a redraw
                    view.invalidate();

                    mListener.onOptionSelected();
                }

                return true;

            case DragEvent.ACTION_DRAG_ENDED:

                // Invalidates the view to force a redraw
                view.invalidate();
                // Rebinds the dragged row so the adapter can restore it after any drag ends,
                // dropped or not.
                adapter.notifyItemChanged(itemPosition);

                // Returns true; the value is ignored.
                return true;

            case DragEvent.ACTION_DRAG_ENTERED:
                // Increases view, to highlight border.
                view.setScaleX(1.2f);
                view.setScaleY(1.2f);
                view.invalidate();
                return true;

            case DragEvent.ACTION_DRAG_EXITED:
                // Resets the highlight scale
                view.setScaleX(1.0f);
                view.setScaleY(1.f);
                view.invalidate();
                return true;

            // An unknown action type is received.
            default:
                Log.e("DragDrop Example","Unknown action type received by OnDragListener.");
                break;
        }
        // Reached only for unknown actions.
        return false;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_drag_drop_quiz;
    }
}
