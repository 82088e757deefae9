/*
 * Fills one calendar grid cell for each date in monthlyDates. A cell shows the day number, drawn
 * grey when the date falls outside the month held in currentDate. It is also highlighted when the
 * date lies within an event's start-to-end range, with the event name and a dot on the start day.
 * Each cell gets a click listener that reads the module id stored as the child layout's tag, finds
 * the course through FlowingCourseUtils and opens ModuleActivity, or shows a toast when there is
 * no tag or no course. setUpdateEventsArray swaps the event list, but a cell shows the new events
 * only when getView runs for it again.
 */
package com.torridor.newcode.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.newcode.activities.ModuleActivity;
import com.torridor.newcode.models.EventModel;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.FlowingCourseUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/*
 * @Desc -> Calendar cell row Adapter
 * */
public class GridAdapter extends ArrayAdapter {
    private static final String TAG = "GridAdapter";
    // for view inflation
    private LayoutInflater mInflater;
    // to hold real dates
    private List<Date> monthlyDates;
    // to hold current Calendar
    private Calendar currentDate;
    // get Available Events List
    private List<EventModel> allEvents;
    /**
     * Package-visible. It is used for colours, for the click listener's intents and for the
     * toasts.
     */
    Context context;

    /*GridAdapter constructor
     * context     &
     * monthlyDates are sent here
     * */
    public GridAdapter(Context context, List<Date> monthlyDates, Calendar currentDate,
                       List<EventModel> allEvents) {
        // Only the layout id reaches ArrayAdapter; no item list is passed to the superclass. That
        // is why getCount, getItem and getPosition below read monthlyDates instead.
        super(context, R.layout.cal_grid_row);
        this.monthlyDates = monthlyDates;
        this.currentDate = currentDate;
        this.allEvents = allEvents;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * @param allEvents -> set updated event list
     */
    public void setUpdateEventsArray(List<EventModel> allEvents) {
        // Replaces the reference only; no redraw is triggered from here.
        this.allEvents = allEvents;
    }

    @NonNull
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Date mDate = monthlyDates.get(position);
        Calendar dateCal = Calendar.getInstance();
        dateCal.setTime(mDate);
        int dayValue = dateCal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so both month values get +1. They are only compared with
        // each other, so the offset does not change the result.
        int displayMonth = dateCal.get(Calendar.MONTH) + 1;
        int displayYear = dateCal.get(Calendar.YEAR);
        int currentMonth = currentDate.get(Calendar.MONTH) + 1;
        int currentYear = currentDate.get(Calendar.YEAR);
        // Normalised through Utils.getDateFormat, the same helper that parses event dates below,
        // so the equals, before and after tests compare values built the same way.
        Date date = Utils.getDateFormat(mDate);
// inflate item if it does not exist yet
        if (view == null) {
            view = mInflater.inflate(R.layout.cal_grid_row, parent, false);
            // The layout's original background is stored as the view's tag on first inflation. A
            // recycled cell can then be reset to it before event highlighting is applied again.
            view.setTag(view.findViewById(R.id.linLayout).getBackground());
        }

        TextView tv_date = (TextView) view.findViewById(R.id.calendar_date_id);
        final LinearLayout childLinearLayout = (LinearLayout) view.findViewById(R.id.ll_main);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linLayout);
        View circleView = view.findViewById(R.id.circleView);
        // set text
        tv_date.setText(String.valueOf(dayValue));
// set text color
        if (displayMonth == currentMonth && displayYear == currentYear) {
            tv_date.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            tv_date.setTextColor(context.getResources().getColor(R.color.gray_light));
        }
        TextView eventName = (TextView) view.findViewById(R.id.event_id);
        // check for events case
        try {
            // The cell is reset first and every event is checked, so when events overlap the last
            // matching one wins the tag and label.
            linearLayout.setBackgroundDrawable((Drawable) view.getTag());
            // INVISIBLE keeps the child's space in the cell. Clearing its tag means a recycled
            // cell carries no module id from its previous date into the click listener.
            childLinearLayout.setVisibility(View.INVISIBLE);
            childLinearLayout.setTag(null);
            eventName.setVisibility(View.GONE);
            circleView.setVisibility(View.GONE);
            if (allEvents != null) {
                if (allEvents.size() > 0) {
                    for (int i = 0; i < allEvents.size(); i++) {
                        // Events lacking a start or an end string are skipped, so a highlighted
                        // cell always comes from an event that has both.
                        if (allEvents.get(i).getStartDate() == null || allEvents.get(i).getEndDate() == null) {
                            continue;
                        } else {
                            String startDate = allEvents.get(i).getStartDate();
                            Date startDateFormat = null;
                            if (startDate != null) {
                                startDateFormat = Utils.getDateFormat(allEvents.get(i).getStartDate());
                            }
                            Date endDateFormat = null;
                            if (!TextUtils.isEmpty(allEvents.get(i).getEndDate())) {
                                endDateFormat = Utils.getDateFormat(allEvents.get(i).getEndDate());
                            }
                            // Inclusive range test: a one-day event (start equals end) matches
                            // through equals(). A null parsed date skips the before() and after()
                            // range test.
                            if (date.equals(endDateFormat) || date.equals(startDateFormat)
                                    || (endDateFormat != null && startDateFormat != null
                                    && date.before(endDateFormat) && date.after(startDateFormat))) {
                                // Example: for an event from 10 to 12 March, the 10th matches the
                                // start, the 12th matches the end, and the 11th is both before the
                                // end and after the start. The 9th and the 13th match nothing.
                                linearLayout.setBackgroundColor(context.getResources().getColor(R.color.button_color));
                                childLinearLayout.setVisibility(View.VISIBLE);
                                // The module id travels to the click listener through this tag and
                                // is cast back to String there.
                                childLinearLayout.setTag(allEvents.get(i).getModuleId());
                                // Only the start day shows the event name and dot; the later days
                                // of the range are highlighted without a label.
                                if (date.equals(startDateFormat)) {
                                    eventName.setText(allEvents.get(i).getName());
                                    eventName.setVisibility(View.VISIBLE);
                                    circleView.setVisibility(View.VISIBLE);
                                } else {
                                    eventName.setVisibility(View.GONE);
                                    circleView.setVisibility(View.GONE);
                                }
                            }
                        }


                    }
                }
            }
            // A new listener is set on every getView call and replaces the one from a recycled
            // cell. It reads the tag when tapped, so it follows the cell's latest binding.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (childLinearLayout.getTag() != null) {
                        CourseUtility courseUtility = FlowingCourseUtils.
                                getCourseFromModuleId((String) childLinearLayout.getTag());
                        // If the course for the module id is not found, the same "not assigned"
                        // toast is shown as for a cell with no tag.
                        if (courseUtility != null) {
                            Intent intent = new Intent(context, ModuleActivity.class);
                            // putExtra only accepts this object if CourseUtility is Serializable
                            // or Parcelable.
                            intent.putExtra("course", courseUtility);
                            intent.putExtra("mod_id", (String) childLinearLayout.getTag());
                            intent.putExtra("is_link", false);
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "This training is not assigned to you", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(context, "This training is not assigned to you", Toast.LENGTH_SHORT).show();
                    }
                }

            });
        } catch (Exception e) {
            // An exception from parsing or styling is printed, and the view is still returned with
            // whatever state had been set before it.
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public int getCount() {
        // The cell count is the number of dates supplied; the events do not change it.
        return monthlyDates.size();
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        return monthlyDates.get(position);
    }

    @Override
    public int getPosition(Object item) {
        // Uses Date.equals, so a match needs exactly the same millisecond value.
        return monthlyDates.indexOf(item);
    }
}
