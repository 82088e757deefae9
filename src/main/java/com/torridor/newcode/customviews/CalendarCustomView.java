/*
 * Custom month view that shows a six-by-seven grid of dates with previous and next month buttons.
 * The constructors inflate nothing; initialization must be called once to store the events,
 * inflate the layout, fill the grid and attach the listeners, in that order. The cal field holds
 * the shown month; the arrow buttons shift it by one month and rebuild the grid with a new
 * GridAdapter each time. The event list is static, so every instance shares it and each
 * initialization call replaces it.
 */
package com.torridor.newcode.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.adapters.GridAdapter;
import com.torridor.newcode.models.EventModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarCustomView extends LinearLayout {
    private static final String TAG = "CalendarCustomView";
    private ImageView previousButton, nextButton;
    private Button addEventButton;
    private TextView currentDate;
    private GridView calendarGridView;
    /**
     * Forty-two cells are six weeks of seven days, enough for any month whatever weekday it starts
     * on.
     */
    private static final int MAX_CALENDAR_COLUMN = 42;
    private int month, year;
    private SimpleDateFormat formatter = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
    private Calendar cal = Calendar.getInstance(Locale.ENGLISH);
    private Context context;
    private GridAdapter mAdapter;
    public static ArrayList<EventModel> eventObjectsArrayList;

    public CalendarCustomView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Stores the context used later for inflation.
     */
    public CalendarCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CalendarCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void initializeUILayout(){
        LayoutInflater layoutInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.calendar_layout,this);
        previousButton = (ImageView)view.findViewById(R.id.previous_month);
        nextButton = (ImageView)view.findViewById(R.id.next_month);
        currentDate = (TextView)view.findViewById(R.id.display_current_date);
        calendarGridView = (GridView)view.findViewById(R.id.calendar_grid);
        webServices = new WebServices();
    }

    private void setPreviousButtonClickEvent(){
        previousButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // cal.add rolls the year, so going back from January shows December of the
                // previous year.
                cal.add(Calendar.MONTH, -1);
                setUpCalendarAdapter();
            }
        });
    }

    private void setNextButtonClickEvent(){
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cal.add(Calendar.MONTH, 1);
                setUpCalendarAdapter();
            }
        });
    }

    private void setGridCellClickEvents(){
        calendarGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Do Nothing
            }
        });
    }

    private void setUpCalendarAdapter(){
        List<Date> dates = new ArrayList<Date>();
        // A clone is moved so that cal keeps pointing at the shown month.
        Calendar monthCalendar = (Calendar)cal.clone();
        monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK counts from Sunday as 1, so this is the number of days back to the previous
        // Sunday: a month starting on Wednesday (4) steps back 3 days, and the grid starts on that
        // Sunday.
        int firstDayOfTheMonth = monthCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        monthCalendar.add(Calendar.DAY_OF_MONTH, -firstDayOfTheMonth);
        while (dates.size() < MAX_CALENDAR_COLUMN)
        {
            dates.add(monthCalendar.getTime());
            monthCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        Log.d(TAG, "Number of date " + dates.size());
        // The heading shows the full English month name and four-digit year of cal.
        String sDate = formatter.format(cal.getTime());
        currentDate.setText(sDate);

        mAdapter = new GridAdapter(context, dates, cal, eventObjectsArrayList);
        calendarGridView.setAdapter(mAdapter);
    }

    public void initialization(ArrayList<EventModel> eventList){
        eventObjectsArrayList = eventList;
        // The layout must be inflated before setUpCalendarAdapter, which writes to currentDate and
        // calendarGridView.
        initializeUILayout();
        setUpCalendarAdapter();
        setPreviousButtonClickEvent();
        setNextButtonClickEvent();
        setGridCellClickEvents();
    }

    WebServices webServices;

}
