/*
 * Shows a list of events in a calendar view. newInstance stores the list as a serializable
 * argument, onCreate reads it back, and onViewCreated passes it to the calendar view once the
 * layout is inflated. A fragment made without newInstance has no arguments, so the calendar is
 * initialised with a null list.
 */
package com.torridor.newcode.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torridor.R;
import com.torridor.newcode.customviews.CalendarCustomView;
import com.torridor.newcode.models.EventModel;
import com.torridor.socialkms.fragments.BaseFragment;

import java.util.ArrayList;

public class EventCalendarFragment extends BaseFragment {

    /**
     * Argument key shared by newInstance, which writes the list, and onCreate, which reads it.
     */
    private static final String KEY_EVENT_LIST = "KEY_EVENT_LIST";
    private CalendarCustomView mCalendarCustomView;
    private ArrayList<EventModel> mEventArrayList;

    public static EventCalendarFragment newInstance(ArrayList<EventModel> eventModelArrayList) {
        EventCalendarFragment fragment = new EventCalendarFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_EVENT_LIST, eventModelArrayList);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    protected String getTitle() {
        // Returns null, so this fragment provides no title to BaseFragment.
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Unchecked cast back to the list type that newInstance stored under the same key.
            mEventArrayList = (ArrayList<EventModel>) getArguments().getSerializable(KEY_EVENT_LIST);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_calendar, container, false);
        return view;

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout must contain a CalendarCustomView with id event_calendar, or the cast or the
        // next call fails.
        mCalendarCustomView = (CalendarCustomView) view.findViewById(R.id.event_calendar);
        // Runs after onCreate, so the list read from the arguments is already in place here.
        mCalendarCustomView.initialization(mEventArrayList);
    }
}
