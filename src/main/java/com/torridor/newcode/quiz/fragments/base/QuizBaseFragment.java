/*
 * Base for quiz question fragments. onAttach casts the host to OptionSelectedListener. onCreate
 * reads the question data and position from the arguments under DATA_KEY and DATA_POSITION.
 * onCreateView inflates the subclass layout, binds views, sets the recycler's layout manager and
 * only then calls init. Subclasses supply the layout ID, init and the layout manager, and can
 * build the option texts with setOptionsList.
 */
package com.torridor.newcode.quiz.fragments.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.R;
import com.torridor.quiz.Data_util;

import java.util.ArrayList;

public abstract class QuizBaseFragment extends Fragment {

    /**
     * Keys written by subclass factories such as SingleCorrectFragment.newInstance and read back
     * in onCreate.
     */
    public static final String DATA_KEY = "questionData";
    public static final String DATA_POSITION = "pos";

    protected Bundle bundle;
    protected Data_util dataUtil;
    protected int pos;

    @BindView(R.id.textQuestion)
    public TextView txtQuestion;

    @BindView(R.id.recyclerQuestions)
    public RecyclerView recyclerView;

    /**
     * Pixel size of R.dimen.text_size, filled in by the view binding.
     */
    @BindDimen(R.dimen.text_size)
    int dimen;

    protected OptionSelectedListener mListener;

    /**
     * Option texts shown in the recycler; setOptionsList repoints this field to the list it
     * receives.
     */
    protected ArrayList<String> optionsList = new ArrayList<>();

    public interface OptionSelectedListener{
        void onOptionSelected();
        void onNothingSelected();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement the interface, the exception is printed and mListener
            // stays null.
            mListener = (OptionSelectedListener) context;
        }catch (ClassCastException cce){
            cce.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        // Expects arguments set by a factory such as newInstance before the fragment is created.
        dataUtil = (Data_util) bundle.getSerializable(DATA_KEY);
        pos = bundle.getInt(DATA_POSITION);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A layout ID of 0 means no view is created and init is never called.
        if(getLayoutID()!=0) {
            View rootView = inflater.inflate(getLayoutID(), container, false);
            ButterKnife.bind(this, rootView);
            // init runs after binding and after the layout manager is set, so subclasses can use
            // txtQuestion and recyclerView directly.
            recyclerView.setLayoutManager(getLayoutManager());
            init();
            return rootView;
        }
        return null;
    }

    public abstract int getLayoutID();
    public abstract void init();
    /**
     * May return any LinearLayoutManager subtype, such as a GridLayoutManager.
     */
    public abstract LinearLayoutManager getLayoutManager();

    /**
     * This clears the list it is given before adding the options, so calling it twice with the same
     * list does not duplicate the options.
     */
    public void setOptionsList(ArrayList<String> optionsList) {
        // Caller and fragment now share the same list object.
        this.optionsList = optionsList;
        optionsList.clear();
        optionsList.add(dataUtil.getOption1());
        optionsList.add(dataUtil.getOption2());
        // Options 1 and 2 are always added, while 3 and 4 are added only when non-empty;
        // TextUtils.isEmpty treats null and "" alike, so an empty option3 and a null option4 leave
        // two entries.
        if(!TextUtils.isEmpty(dataUtil.getOption3()))
            optionsList.add(dataUtil.getOption3());
        if(!TextUtils.isEmpty(dataUtil.getOption4()))
            optionsList.add(dataUtil.getOption4());
    }
}
