/*
 * Shows trainings on a calendar widget. The list arrives in the fragment's argument bundle and is
 * grouped by start date, and each date is added to the CustomCalendar with one entry per training.
 * BaseFragment's onActivityCreated calls inItUi before setData, so the calendar view is found
 * before any event is added.
 */
package com.torridor.nomination.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torridor.R;
import com.torridor.nomination.models.TrainingModel;
import com.riontech.calendar.CustomCalendar;
import com.riontech.calendar.dao.EventData;
import com.riontech.calendar.dao.dataAboutDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This fragment is for Show Calendar View
 */
public class CalendarFragment extends BaseFragment
{
    /**
     * Bundle key shared by getInstance, which writes the list, and setData, which reads it.
     */
    private static final String TRAINING_LIST = "training_list";
    /**
     * Cached per instance, so repeated getInstance calls on one object return the first fragment,
     * which keeps the first list.
     */
    private CalendarFragment calendarFragment;
    private CustomCalendar mCustomCalendar;


    /**
     * Called on an existing object; it builds a new fragment and stores the list as a Serializable
     * argument.
     */
    public CalendarFragment getInstance(ArrayList<TrainingModel> trainingModelArrayList)
    {
        if (calendarFragment == null)
        {
            calendarFragment = new CalendarFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(TRAINING_LIST, trainingModelArrayList);
            calendarFragment.setArguments(bundle);
        }
        return calendarFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_calendar, container, false);
    }

    @Override
    public void inItUi()
    {
        // getView is available here because onActivityCreated runs after onCreateView has returned
        // the inflated layout.
        mCustomCalendar = (CustomCalendar) getView().findViewById(R.id.custom_calendar);
    }

    @Override
    public void setData()
    {
        // Each training is marked on its start date (yyyy-MM-dd) with its name, venue and time.
        ArrayList<TrainingModel> trainingModelArrayList = (ArrayList<TrainingModel>) getArguments().getSerializable(TRAINING_LIST);
        // A HashMap, so the order in which dates reach the calendar is not defined.
        Map<String, ArrayList<EventData>> eventsByDate = new HashMap<>();
        for (TrainingModel model : trainingModelArrayList)
        {
            // The start date string is the key, so trainings A and B sharing a date and C on
            // another date give two keys: one holding [A, B] and one holding [C].
            if (!eventsByDate.containsKey(model.getStartDate()))
                eventsByDate.put(model.getStartDate(), new ArrayList<EventData>());
            eventsByDate.get(model.getStartDate()).add(getEventData(model));
        }
        for (Map.Entry<String, ArrayList<EventData>> entry : eventsByDate.entrySet())
        {
            // The count passed equals the number of trainings on that date, so it is 2 for the [A,
            // B] date above.
            mCustomCalendar.addAnEvent(entry.getKey(), entry.getValue().size(), entry.getValue());
        }
    }

    /**
     * Builds a training's entry: its name as the section, its venue and time as the lines.
     */
    public EventData getEventData(TrainingModel model)
    {
        EventData eventData = new EventData();
        ArrayList<dataAboutDate> dataAboutDateList = new ArrayList<>();
        eventData.setSection(model.getTrainingName());
        dataAboutDate venue = new dataAboutDate();
        venue.setTitle("Venue");
        venue.setSubject(model.getVenue());
        dataAboutDateList.add(venue);
        dataAboutDate time = new dataAboutDate();
        time.setTitle("Time");
        // Start and end time are joined with " - ", for example "10:00" and "12:00" become "10:00
        // - 12:00".
        time.setSubject(model.getStartTime() + " - " + model.getEndTime());
        dataAboutDateList.add(time);
        eventData.setData(dataAboutDateList);
        return eventData;
    }

    @Override
    public void setListener()
    {

    }
}
