/*
 * Single-answer quiz question. newInstance stores the question data and position as arguments,
 * which QuizBaseFragment reads in onCreate. The base onCreateView installs the two-column grid
 * from getLayoutManager and then calls init, which fills the options, sets the question text and
 * attaches the adapter. Picking an option tells the host and records that one option as the user's
 * answer.
 */
package com.torridor.newcode.quiz.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;

import com.torridor.R;
import com.torridor.newcode.capsule.utils.TextSetter;
import com.torridor.newcode.quiz.adapter.SingleOptionsAdapter;
import com.torridor.newcode.quiz.fragments.base.QuizBaseFragment;
import com.torridor.quiz.Data_util;

import java.util.ArrayList;
import java.util.Collections;

public class SingleCorrectFragment extends QuizBaseFragment implements SingleOptionsAdapter.OnOptionSelectedListener{

    SingleOptionsAdapter adapter;

    public static SingleCorrectFragment newInstance(Data_util dataUtil, int pos) {
        Bundle args = new Bundle();
        args.putSerializable(DATA_KEY, dataUtil);
        args.putSerializable(DATA_POSITION, pos);
        SingleCorrectFragment fragment = new SingleCorrectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_single_correct;
    }

    @Override
    public void init() {
        // Passing the inherited list means setOptionsList clears and refills that same list, which
        // the adapter then holds.
        setOptionsList(optionsList);
        TextSetter.setText(txtQuestion, dataUtil.getQuestion_description());
        adapter = new SingleOptionsAdapter(optionsList,this,getLayoutInflater());
        recyclerView.setAdapter(adapter);
    }

    // An odd last option spans both grid columns
    private GridLayoutManager.SpanSizeLookup lookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int i) {

            // With 3 options, index 2 gets span 2 and fills its own row; with 4, every option gets
            // span 1.
            if(optionsList!=null && optionsList.size()%2 != 0 && i == (optionsList.size()-1))
                return 2;
            return 1;
        }
    };

    @Override
    public LinearLayoutManager getLayoutManager() {
        // GridLayoutManager extends LinearLayoutManager, so it satisfies the base return type.
        GridLayoutManager manager = new GridLayoutManager(getContext(),2);
        manager.setSpanSizeLookup(lookup);
        return manager;
    }

    @Override
    public void onOptionSelected(String option) {
        mListener.onOptionSelected();
        // Replaces any earlier answer with a one-element list holding the chosen option text.
        dataUtil.setUser_ans(new ArrayList<>(Collections.singleton(option)));
    }
}
