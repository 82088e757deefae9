// Stand-in for the riontech calendar's CustomCalendar (com.riontech:calendar, not served): a month grid of day cells with events marked on their dates, month paging, and the selected date's events listed below.
package com.riontech.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.riontech.calendar.dao.EventData;
import com.riontech.calendar.dao.dataAboutDate;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CustomCalendar extends LinearLayout {

    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final Calendar mMonth = Calendar.getInstance();
    private final Map<String, Integer> mCounts = new HashMap<>();
    private final Map<String, ArrayList<EventData>> mEvents = new HashMap<>();
    private final TextView[] mCells = new TextView[42];
    private final TextView mTitle;
    private final LinearLayout mEventList;
    private String mSelected;

    public CustomCalendar(Context context) {
        this(context, null);
    }

    public CustomCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mSelected = mDateFormat.format(mMonth.getTime());
        mMonth.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout header = new LinearLayout(context);
        TextView previous = cell("\u2039");
        mTitle = cell("");
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        TextView next = cell("\u203A");
        header.addView(previous, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5f));
        header.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(header);
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMonth.add(Calendar.MONTH, -1);
                refresh();
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMonth.add(Calendar.MONTH, 1);
                refresh();
            }
        });

        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        LinearLayout names = new LinearLayout(context);
        for (int i = 0; i < 7; i++) {
            TextView name = cell(weekdays[(mMonth.getFirstDayOfWeek() - 1 + i) % 7 + 1]);
            names.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(names);

        OnClickListener select = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    mSelected = (String) v.getTag();
                    refresh();
                }
            }
        };
        for (int row = 0; row < 6; row++) {
            LinearLayout week = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                TextView day = cell("");
                day.setOnClickListener(select);
                mCells[row * 7 + col] = day;
                week.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(week);
        }

        mEventList = new LinearLayout(context);
        mEventList.setOrientation(VERTICAL);
        addView(mEventList);
        refresh();
    }

    public void addAnEvent(String date, int count, ArrayList<EventData> eventList) {
        mCounts.put(date, count);
        mEvents.put(date, eventList);
        refresh();
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    private void refresh() {
        mTitle.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(mMonth.getTime()));
        Calendar day = (Calendar) mMonth.clone();
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7));
        for (TextView cell : mCells) {
            String date = mDateFormat.format(day.getTime());
            if (day.get(Calendar.MONTH) != mMonth.get(Calendar.MONTH)) {
                cell.setText("");
                cell.setTag(null);
                cell.setBackground(null);
            } else {
                String number = String.valueOf(day.get(Calendar.DAY_OF_MONTH));
                Integer count = mCounts.get(date);
                SpannableString text = new SpannableString(count == null ? number : number + "\n\u2022 " + count);
                if (count != null) {
                    text.setSpan(new RelativeSizeSpan(0.7f), number.length(), text.length(), 0);
                }
                cell.setText(text);
                cell.setTag(date);
                GradientDrawable mark = new GradientDrawable();
                mark.setShape(GradientDrawable.OVAL);
                mark.setColor(count != null ? Color.parseColor("#FFC107") : Color.TRANSPARENT);
                if (date.equals(mSelected)) {
                    mark.setStroke((int) (2 * getResources().getDisplayMetrics().density), Color.parseColor("#3F51B5"));
                }
                cell.setBackground(count != null || date.equals(mSelected) ? mark : null);
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }

        mEventList.removeAllViews();
        ArrayList<EventData> events = mEvents.get(mSelected);
        if (events == null || events.isEmpty()) {
            mEventList.addView(cell("No events"));
            return;
        }
        for (EventData event : events) {
            TextView section = cell(event.getSection());
            section.setGravity(Gravity.START);
            section.setTypeface(Typeface.DEFAULT_BOLD);
            mEventList.addView(section);
            for (dataAboutDate data : event.getData()) {
                TextView line = cell(data.getTitle() + ": " + data.getSubject());
                line.setGravity(Gravity.START);
                mEventList.addView(line);
            }
        }
    }
}
