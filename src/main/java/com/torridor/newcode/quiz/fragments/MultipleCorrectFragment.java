/*
 * Multiple-correct question screen that shows the question text and a vertical list of options.
 * The adapter passes back the whole current selection on each click. The fragment stores that list
 * as the user's answer and tells its listener whether anything is still selected.
 */
package com.torridor.newcode.quiz.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.torridor.R;
import com.torridor.newcode.capsule.utils.TextSetter;
import com.torridor.newcode.quiz.adapter.MultipleCorrectAdapter;
import com.torridor.newcode.quiz.fragments.base.QuizBaseFragment;
import com.torridor.quiz.Data_util;

import java.util.ArrayList;

public class MultipleCorrectFragment extends QuizBaseFragment implements MultipleCorrectAdapter.OptionClickListener {

    MultipleCorrectAdapter adapter;

    public static MultipleCorrectFragment newInstance(Data_util data_util, int pos) {
        Bundle b = new Bundle();
        b.putSerializable(DATA_KEY, data_util);
        b.putSerializable(DATA_POSITION, pos);
        MultipleCorrectFragment f = new MultipleCorrectFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    public void init() {
        TextSetter.setText(txtQuestion, dataUtil.getQuestion_description());
        setOptionsList(optionsList);
        adapter = new MultipleCorrectAdapter(optionsList, this, getLayoutInflater());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public void onOptionsClicked(ArrayList<String> selectedOptions) {
        // The stored list is the adapter's full current selection, so it replaces the previous
        // answer instead of adding to it.
        dataUtil.setUser_ans(selectedOptions);
        // An empty selection calls onNothingSelected, so unticking the last option reports that no
        // answer is given.
        if(!dataUtil.getUser_ans().isEmpty())
        mListener.onOptionSelected();
        else
            mListener.onNothingSelected();
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_multiple_correct_quiz;
    }
}
