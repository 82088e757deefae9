// Stand-in for the riontech calendar's dataAboutDate (com.riontech:calendar, not served): one event line (title and subject) of a date.
package com.riontech.calendar.dao;

public class dataAboutDate {

    private String mTitle;
    private String mSubject;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSubject() {
        return mSubject;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }
}
