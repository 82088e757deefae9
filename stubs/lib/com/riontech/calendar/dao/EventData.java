// Stand-in for the riontech calendar's EventData (com.riontech:calendar, not served): a section of a date's events.
package com.riontech.calendar.dao;

import java.util.ArrayList;

public class EventData {

    private String mSection;
    private ArrayList<dataAboutDate> mData = new ArrayList<>();

    public String getSection() {
        return mSection;
    }

    public void setSection(String section) {
        mSection = section;
    }

    public ArrayList<dataAboutDate> getData() {
        return mData;
    }

    public void setData(ArrayList<dataAboutDate> data) {
        mData = data;
    }
}
