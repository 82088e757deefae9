/*
 * Shows a fill-in-the-blank question whose description marks the blank with a '$' character. init
 * draws the blank as an image and shows the options in a two-column grid. Clicking an option
 * replaces the '$' with that option, enlarges and colors the inserted text, and stores the
 * one-based option number as the answer. The blank's position is found once in init and reused on
 * every click. This works because each click rebuilds from the unchanged description.
 */
package com.torridor.newcode.quiz.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torridor.R;
import com.torridor.newcode.quiz.adapter.FillInPagerAdapter;
import com.torridor.newcode.quiz.fragments.base.QuizBaseFragment;
import com.torridor.quiz.Data_util;

import java.util.ArrayList;
import java.util.Collections;

public class FillInQuizFragmentTemp extends QuizBaseFragment implements FillInPagerAdapter.OptionsClickListener {
    /**
     * Start and end of the single '$' character, and -1 until setIndices runs. For example, "I $
     * it" gives 2 and 3.
     */
    int startIndex = -1, endIndex = -1;
    String text;
    FillInPagerAdapter adapter;
    /**
     * Becomes true once an option has filled the blank.
     */
    boolean filled = false;

    @BindView(R.id.imageQuiz)
    ImageView imgQuiz;
    public static FillInQuizFragmentTemp newInstance(Data_util data_util, int pos) {
        Bundle b = new Bundle();
        b.putSerializable(DATA_KEY, data_util);
        b.putInt(DATA_POSITION, pos);
        FillInQuizFragmentTemp f = new FillInQuizFragmentTemp();
        f.setArguments(b);
        return f;
    }


    @Override
    public void init() {
        text = dataUtil.getQuestion_description();
        setOptionsList(optionsList);
        adapter = new FillInPagerAdapter(optionsList, this, getLayoutInflater());
        recyclerView.setAdapter(adapter);
        imgQuiz.setImageResource(R.drawable.user_exp);
        // Must run before setSpan, because the image span uses these indices.
        setIndices(text);
        setSpan(dataUtil.getQuestion_description());
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        manager.setSpanSizeLookup(lookup);
        return manager;
    }
    private void setSpan(String text) {
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
        // The image covers exactly the '$' character, so the blank shows as a picture instead of
        // the marker.
        spannable.setSpan(new ImageSpan(getContext(), R.drawable.blank_selected), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtQuestion.setMovementMethod(new LinkMovementMethod() {
            @Override
            public boolean onTouchEvent(TextView widget, Spannable buffer,
                                        MotionEvent event) {
                Selection.removeSelection(buffer);
                // The alpha of 0 makes the tap highlight fully transparent, and the selection is
                // removed first, so touching the question shows no highlight.
                widget.setHighlightColor(Color.argb(0, 30, 44, 55));
                return super.onTouchEvent(widget, buffer, event);
            }
        });
        txtQuestion.setText(spannable);
    }

    @Override
    public void onOptionClicked(String option, int optionNumber, FillInPagerAdapter.FillInOptionHolder holder) {
        // Rebuilds from the original description rather than the last filled text, so a second
        // click still finds the '$' at startIndex.
        text = dataUtil.getQuestion_description();
        // The option number is already one-based, so it is stored as given.
        dataUtil.setUser_ans(new ArrayList<>(Collections.singleton(String.valueOf(optionNumber))));
        String beginString = text.substring(0, startIndex);
        String endString = text.substring(endIndex, text.length());
        text = beginString.concat(option).concat(endString);
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
        // The span runs over the inserted option only. In the example that is 2 to 6, drawn 1.2
        // times larger.
        spannable.setSpan(new RelativeSizeSpan(1.2f), startIndex, startIndex + option.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#69F0AE")), startIndex, startIndex + option.length(), 0);
        txtQuestion.setText(spannable);
        filled = true;
        mListener.onOptionSelected();
    }

    private void setIndices(String text) {
        if (text.contains("$")) {
            // Every '$' overwrites the indices, so the last one wins. For "$a$" that gives start 2
            // and end 3. With no '$' both stay -1.
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c=='$') {
                    startIndex = i;
                    endIndex = i + 1;
                }
            }
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.item_fill_in_quiz;
    }

    private GridLayoutManager.SpanSizeLookup lookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // With an odd option count, the last option spans both grid columns. For 5 options,
            // position 4 gets span 2 and the rest get 1. For 4 options, all get 1.
            if (optionsList != null && optionsList.size() % 2 != 0 && position == optionsList.size() - 1)
                return 2;

            return 1;
        }
    };
}
