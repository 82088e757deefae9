/*
 * Shows the training list passed in its arguments as a vertical RecyclerView backed by
 * TrainingAdapter. BaseFragment calls inItUi and then setData, so the RecyclerView is found before
 * parseArguments reads the bundle and attaches the adapter. When there are no arguments, or no
 * list under the key, no adapter is attached and the view stays empty.
 */
package com.torridor.nomination.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torridor.R;
import com.torridor.nomination.adapters.TrainingAdapter;
import com.torridor.nomination.models.TrainingModel;

import java.util.ArrayList;

/**
 * This Fragment is for show list of training
 *
 */
public class TrainingListFragment extends BaseFragment
{
    /**
     * Same key that getInstance uses to store the list.
     */
    private static final String TRAINING_LIST = "training_list";
    private RecyclerView rvTrainingList;
    /**
     * Cached per instance, so later getInstance calls on this object return the first fragment and
     * its first list.
     */
    private TrainingListFragment trainingListFragment;
    private ArrayList<TrainingModel> trainingModelArrayList;

    public TrainingListFragment getInstance(ArrayList<TrainingModel> trainingModelArrayList)
    {
        if (trainingListFragment == null)
        {
            trainingListFragment = new TrainingListFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(TRAINING_LIST, trainingModelArrayList);
            trainingListFragment.setArguments(bundle);
        }
        return trainingListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_training_list, container, false);
    }

    @Override
    public void inItUi()
    {
        rvTrainingList = (RecyclerView) getView().findViewById(R.id.rv_trinaing_list);
    }

    @Override
    public void setData()
    {
        parseArguments();
    }

    /**
     * This method parse arguments and set to adapter
     */
    private void parseArguments()
    {
        Bundle arguments = getArguments();
        if (arguments != null)
        {
            // Reads the list stored by getInstance; it stays null if the key is absent.
            trainingModelArrayList = (ArrayList<TrainingModel>) arguments.getSerializable(TRAINING_LIST);
        }
        setDataToAdapter();
    }

    private void setDataToAdapter()
    {
        // Without a list, no layout manager or adapter is set.
        if (trainingModelArrayList != null)
        {
            TrainingAdapter trainingAdapter = new TrainingAdapter(trainingModelArrayList);
            // The default LinearLayoutManager stacks rows vertically, one training per row.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            rvTrainingList.setLayoutManager(linearLayoutManager);
            rvTrainingList.setAdapter(trainingAdapter);
        }
    }

    @Override
    public void setListener()
    {

    }
}
