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
import com.riontech.calendar.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Random;

/**
 * This fragment is for Show Calendar View
 */
public class CalendarFragment extends BaseFragment
{
    private static final String TRAINING_LIST = "training_list";
    private CalendarFragment calendarFragment;
    private CustomCalendar mCustomCalendar;


    /**
     * Instance method caching in a field of the receiving fragment: each receiver builds its own
     * new fragment once, and later calls return it while ignoring the new list.
     */
    public CalendarFragment getInstance(ArrayList<TrainingModel> trainingModelArrayList)
    {
        if (calendarFragment == null)
        {
            calendarFragment = new CalendarFragment();
            Bundle bundle = new Bundle();
            // The list travels as a Serializable argument, so TrainingModel and its fields must be
            // serializable.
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
        // Needs getView(), which is only non-null after onCreateView has returned.
        mCustomCalendar = (CustomCalendar) getView().findViewById(R.id.custom_calendar);
    }

    @Override
    public void setData()
    {
        // Fixed dates in yyyy-MM-dd form; the passed training list is not read here.
        String[] tr_Date = {"2017-08-11","2017-08-13","2017-08-15","2017-08-16","2017-08-25"};
        for (int i = 0; i < tr_Date.length ; i++)
        {
            // The count given equals the size of the generated list, three events per date.
            mCustomCalendar.addAnEvent(tr_Date[i],3,getEventDataList(3));
        }
    }

    /**
     * Builds size entries, each with a randomly chosen section name and one fixed "Events" / "Git
     * Training" entry.
     */
    public ArrayList<EventData> getEventDataList(int size)
    {
        ArrayList<EventData> eventDataList = new ArrayList<>();
        for (int j = 0; j < size; j++)
        {
            EventData eventData = new EventData();
            ArrayList<dataAboutDate> dataAboutDateList = new ArrayList<>();
            Random rand = new Random();
            // nextInt(length) gives an index from 0 to length-1; it throws if the names array is
            // empty.
            int name_idx = rand.nextInt(CalendarUtils.getNAMES().length);
            eventData.setSection(CalendarUtils.getNAMES()[name_idx]);
            dataAboutDate dataAboutDate1 = new dataAboutDate();
            Random rand_event = new Random();
            // The index is drawn but never used, yet it still needs a non-empty events array.
            int event_idx = rand_event.nextInt(CalendarUtils.getEVENTS().length);
            dataAboutDate1.setTitle("Events");
            dataAboutDate1.setSubject("Git Training");
            dataAboutDateList.add(dataAboutDate1);
            eventData.setData(dataAboutDateList);
            eventDataList.add(eventData);
        }
        return eventDataList;
    }

    @Override
    public void setListener()
    {

    }
}
