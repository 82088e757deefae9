/*
 * Runs the events calendar, video-quiz evaluations, attendance, training nominations and hospital
 * search as a user would. Each test signs in through LoginActivity, which leaves HomeActivity in
 * the home field. It then builds every further screen from the intent the previous screen started.
 * settle waits while background calls finish, and row, monthOf and cell force layout so that list
 * rows and calendar cells exist to read. Assertions check both the shown views and the form fields
 * the StubServer recorded; last() reads the newest request to an endpoint. Counts taken before an
 * action act as baselines, because the request log also holds requests from earlier tests.
 */
package com.torridor;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.torridor.database.DataBase;
import com.torridor.hospitil_search.HospitalSearch_Activity;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.activities.AttendenceActivity;
import com.torridor.newcode.activities.EvaluationActivity;
import com.torridor.newcode.activities.EventCalendarActivity;
import com.torridor.newcode.activities.EventDetailActivity;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.activities.ModuleActivity;
import com.torridor.newcode.server.MaterialOpenController;
import com.torridor.nomination.activities.TrainingActivity;
import com.torridor.nomination.activities.TrainingDetailActivity;
import com.torridor.stubserver.StubServer;
import com.torridor.torridor.LoginActivity;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.DialogUtils;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static com.torridor.Screens.next;
import static com.torridor.Screens.settle;
import static com.torridor.Screens.text;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Events and evaluations, attendance, training nominations and hospital search against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EventsAndTrainingsTest {

    /**
     * The StubServer from TestApp. Its received(endpoint) gives one map of form fields per
     * request, and last() treats the final entry as the newest.
     */
    private final StubServer server = TestApp.server();
    /**
     * Set by signIn. courses, fromDrawer and the tests that start screens from home all need
     * signIn to have run first.
     */
    private HomeActivity home;

    /**
     * JUnit runs this before every test, and each test then signs in again, so no screen carries
     * over from one test to the next.
     */
    @Before
    public void freshProcess() throws Exception {
        TestApp.freshProcess();
    }

    /**
     * Opens the fourth-from-last of the five courses, checks the event list and which calendar
     * cells name a training, then follows a continuation day, an unassigned training and a list
     * row.
     */
    @Test
    public void eventCalendarMarksTheTrainingDays_listsThem_andOpensDetailsOrTheModule() throws Exception {
        // The second argument is the number of course rows signIn waits to see on the home screen.
        signIn("asha@torridor.example", 5);
        row(courses(), 4).performClick();
        // start also asserts that the course row launched EventCalendarActivity and not some other
        // screen.
        EventCalendarActivity events = start(EventCalendarActivity.class, next(home));
        RecyclerView list = events.findViewById(R.id.rv_events);
        // The adapter is set only after the competency call returns, so counting rows before this
        // wait would throw on a null adapter.
        settle(() -> list.getAdapter() != null);
        // The competency request carried the signed-in user's id, 101.
        assertEquals("101", last("get_assigned_competency").get("user_id"));
        assertEquals(3, list.getAdapter().getItemCount());

        // monthOf clicks from the current month to the target month, so the test does not depend
        // on today's date.
        GridView grid = monthOf(events, 2026, Calendar.DECEMBER);
        assertEquals("December 2026", text(events, R.id.display_current_date));
        List<String> named = new ArrayList<>();
        // Walks every child of the grid, including cells that belong to the months before and
        // after.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // A cell names a training only when both its event label and its ll_main container are
            // visible.
            if (cell.findViewById(R.id.event_id).getVisibility() == View.VISIBLE && cell.findViewById(R.id.ll_main).getVisibility() == View.VISIBLE) {
                named.add(text(cell, R.id.calendar_date_id) + " " + text(cell, R.id.event_id));
            }
        }
        // Only the first day of each training shows its name.
        assertEquals("[21 Service Basics Workshop, 29 Role-play Clinic]", named.toString());
        // Day 22 falls inside the first training but is not its first day: its container is
        // visible and its label is hidden. Day 23 has no training, so its container is INVISIBLE.
        View secondDay = cell(grid, "22");
        assertEquals(View.VISIBLE, secondDay.findViewById(R.id.ll_main).getVisibility());
        assertEquals(View.GONE, secondDay.findViewById(R.id.event_id).getVisibility());
        assertEquals(View.INVISIBLE, cell(grid, "23").findViewById(R.id.ll_main).getVisibility());

        // Tapping a continuation day of an assigned training opens that training's module. The
        // intent carries the module id and the course as a Serializable.
        secondDay.performClick();
        Intent module = next(events);
        assertEquals(ModuleActivity.class.getName(), module.getComponent().getClassName());
        assertEquals("111", module.getStringExtra("mod_id"));
        assertEquals("11", ((CourseUtility) module.getSerializableExtra("course")).getCourse_id());
        // Day 29 holds a training that is listed but not assigned to this user, so the tap only
        // shows a toast.
        cell(grid, "29").performClick();
        assertEquals("This training is not assigned to you", ShadowToast.getTextOfLatestToast());

        View first = row(list, 0);
        // Joining the five fields with "|" puts them all in one assertion. A training without a
        // trainer shows N/A.
        assertEquals("Service Basics Workshop|2026-12-21|10:00|SCHEDULED|N/A", text(first, R.id.tv_programme_name) + "|" + text(first, R.id.tv_start_date)
                + "|" + text(first, R.id.tv_start_time) + "|" + text(first, R.id.tv_status) + "|" + text(first, R.id.tv_trainer_name));
        // Row 2 is the third training. Its detail screen shows the dates and start time as lines
        // of one text view.
        row(list, 2).performClick();
        EventDetailActivity detail = start(EventDetailActivity.class, next(events));
        assertEquals("Health Cover Refresher", text(detail, R.id.title));
        // contains is used because tv_details also holds other lines around these three.
        assertTrue(text(detail, R.id.tv_details).contains("Start date : 2027-01-11\nEnd date : 2027-01-13\nStart time : 09:30"));
    }

    /**
     * Expands the quiz, opens its history, checks both attempt rows, then opens an evaluated
     * attempt and an unevaluated one.
     */
    @Test
    public void videoQuizHistoryListsTheAttempts_andAnAttemptShowsTheTrainersRatings() throws Exception {
        signIn("kiran@torridor.example", 7);
        // Row 5 is the second user's sixth course, of the seven signIn waited for.
        row(courses(), 5).performClick();
        ModuleActivity module = start(ModuleActivity.class, next(home));
        RecyclerView materials = module.findViewById(R.id.recyclerView);
        // Row 1 of the module's materials is the video quiz. Its iv_down arrow expands the row and
        // shows the History link.
        View quiz = row(materials, 1);
        quiz.findViewById(R.id.iv_down).performClick();
        assertTrue(quiz.findViewById(R.id.tv_show_result).isShown());
        assertEquals("History", text(quiz, R.id.tv_show_result));
        quiz.findViewById(R.id.tv_show_result).performClick();
        // History fetches the responses in the background before it starts EvaluationActivity, so
        // the test waits for a started intent instead of calling next at once.
        settle(() -> shadowOf(module).peekNextStartedActivity() != null);
        // The history was requested for material 1602.
        assertEquals("1602", last("get_video_quiz_response").get("material_id"));
        EvaluationActivity attempts = start(EvaluationActivity.class, next(module));
        assertEquals("Greeting Role Play", text(attempts, R.id.title));
        RecyclerView list = attempts.findViewById(R.id.recyclerView);
        // the two seeded attempts, then any recorded in this JVM by other tests
        assertTrue(list.getAdapter().getItemCount() >= 2);
        // texts joins with single spaces. The first attempt also shows a time; the second, which
        // is not yet evaluated, is read without tv_time.
        assertEquals("Attempt 1 20 Nov 26 03:45 PM Evaluated", texts(row(list, 0), R.id.tv_attempt, R.id.tv_date, R.id.tv_time, R.id.tv_status));
        assertEquals("Attempt 2 02 Dec 26 Yet to evaluate", texts(row(list, 1), R.id.tv_attempt, R.id.tv_date, R.id.tv_status));

        row(list, 0).performClick();
        // The attempts list and the ratings use the same activity class, filled from different
        // intents.
        EvaluationActivity ratings = start(EvaluationActivity.class, next(attempts));
        RecyclerView trainers = ratings.findViewById(R.id.recyclerView);
        assertEquals(2, trainers.getAdapter().getItemCount());
        assertEquals("Trainer Name - Meena Rao Rating - 4 Comment - Warm greeting; slow down a little.",
                texts(row(trainers, 0), R.id.tv_trainer_name, R.id.tv_rate, R.id.tv_comment));
        // The second trainer left no comment, so that row hides its comment view.
        assertEquals("Rating - 3", text(row(trainers, 1), R.id.tv_rate));
        assertEquals(View.GONE, row(trainers, 1).findViewById(R.id.tv_comment).getVisibility());

        // An attempt that is not yet evaluated opens a screen with only the no-data message.
        row(list, 1).performClick();
        EvaluationActivity pending = start(EvaluationActivity.class, next(attempts));
        assertEquals("This attempt is yet to be evaluated.", text(pending, R.id.tv_no_data_found));
    }

    /**
     * Checks the missing-date refusal, a full mark, and a second mark for the same date.
     */
    @Test
    public void attendanceIsMarkedWithDateWorkingLocationAndNote_onceADay() throws Exception {
        signIn("asha@torridor.example", 5);
        // fromDrawer plants a last-known location, and these coordinates come back as the start of
        // the posted location field.
        AttendenceActivity attendance = start(AttendenceActivity.class, fromDrawer("Attendance", 18.52, 73.85));
        assertEquals("Attendance", text(attendance, R.id.title));
        // branBtn shows the signed-in user's branch.
        assertEquals("Pune", text(attendance, R.id.branBtn));
        // Baseline for this endpoint. The log keeps posts from other tests, so only differences
        // from this count are asserted.
        int posted = server.received("submit_attendance").size();
        attendance.findViewById(R.id.subBTN).performClick();
        // Without a date the form stops at a toast, and the count below shows nothing reached the
        // server.
        assertEquals("Please select one time date for attendance", ShadowToast.getTextOfLatestToast());
        assertEquals(posted, server.received("submit_attendance").size());

        // pickDate passes Calendar.DECEMBER, whose value is the 0-based month 11, and the button
        // then shows the chosen date as year-month-day.
        pickDate(attendance, 2026, Calendar.DECEMBER, 14);
        assertEquals("2026-12-14", text(attendance, R.id.dateBtn));
        ((RadioButton) attendance.findViewById(R.id.rb_field)).setChecked(true);
        ((EditText) attendance.findViewById(R.id.noteEditText)).setText("Visiting the Kothrud branch");
        // The working-location radio and the note are set before this tap, so the post carries all
        // four fields.
        attendance.findViewById(R.id.subBTN).performClick();
        // Waits until exactly one more attendance form has arrived and the dialog shows a
        // non-empty message.
        assertEquals("Thank you, Your attendance is successfully marked.!!", dialogMessage(posted + 1));
        Map<String, String> mark = last("submit_attendance");
        assertEquals("2026-12-14|Field|Visiting the Kothrud branch|E101", mark.get("date") + "|" + mark.get("working_location")
                + "|" + mark.get("note") + "|" + mark.get("employee_id"));
        // The location starts with latitude and longitude followed by a comma; the rest of the
        // field is not checked.
        assertTrue(mark.get("location").startsWith("18.52,73.85,"));
        // A successful mark clears the note field.
        assertEquals("", text(attendance, R.id.noteEditText));

        // The same date is posted again, so the count reaches posted + 2, and the message shown is
        // the server's refusal.
        attendance.findViewById(R.id.subBTN).performClick();
        assertEquals("Your attendance already marked,Please select new date", dialogMessage(posted + 2));
        // Any ProgressDialog shown during the two posts must have been hidden by now; other
        // dialogs pass.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            assertTrue(!(shown instanceof android.app.ProgressDialog) || !shown.isShowing());
        }
    }

    /**
     * Lists the three assigned trainings, checks the mandatory badge, reads the calendar's entries
     * for one day, then opens a training's details.
     */
    @Test
    public void assignedTrainingsAreListed_andOneOpensItsDetails() throws Exception {
        signIn("asha@torridor.example", 5);
        TrainingActivity trainings = start(TrainingActivity.class, fromDrawer("Trainings", 0, 0));
        // The pager's adapter arrives only after the competency call returns. The list fragment's
        // view appears after that, hence the second wait.
        settle(() -> ((ViewPager) trainings.findViewById(R.id.view_pager)).getAdapter() != null);
        assertEquals("101", last("get_assigned_competency").get("user_id"));
        settle(() -> trainings.findViewById(R.id.rv_trinaing_list) != null);
        RecyclerView list = trainings.findViewById(R.id.rv_trinaing_list);
        assertEquals(3, list.getAdapter().getItemCount());
        View workshop = row(list, 0);
        assertEquals("Service Basics Workshop Days : 2 Venue : Pune Training Centre", texts(workshop, R.id.tv_name, R.id.tv_days, R.id.tv_venue));
        // The mandatory badge shows only for mandatory trainings; the second row hides it.
        assertEquals(View.VISIBLE, workshop.findViewById(R.id.rl_mandatory).getVisibility());
        View clinic = row(list, 1);
        assertEquals(View.GONE, clinic.findViewById(R.id.rl_mandatory).getVisibility());

        ViewGroup calendar = trainings.findViewById(R.id.custom_calendar);
        // Months between now and the target month. With today in month index 3 of the target year,
        // steps = 0 × 12 + 11 − 3 = 8 forward clicks; a negative count clicks backward instead.
        int steps = (2026 - Calendar.getInstance().get(Calendar.YEAR)) * 12 + Calendar.DECEMBER - Calendar.getInstance().get(Calendar.MONTH);
        // The header is the calendar's first child, and its child 2 advances a month while its
        // child 0 goes back.
        for (int i = 0; i < Math.abs(steps); i++) {
            ((ViewGroup) calendar.getChildAt(0)).getChildAt(steps > 0 ? 2 : 0).performClick();
        }
        // Each day cell is tagged with its year-month-day string, so findViewWithTag finds it in
        // the month now shown.
        calendar.findViewWithTag("2026-12-21").performClick();
        // The calendar's last child lists the chosen day's entries, one TextView per line, and
        // they are joined here with "|".
        ViewGroup events = (ViewGroup) calendar.getChildAt(calendar.getChildCount() - 1);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < events.getChildCount(); i++) {
            shown.append(((android.widget.TextView) events.getChildAt(i)).getText()).append('|');
        }
        assertEquals("Service Basics Workshop|Venue: Pune Training Centre|Time: 10:00 - 17:00|", shown.toString());

        // The row view captured earlier is clicked to open its detail screen.
        clinic.performClick();
        TrainingDetailActivity detail = start(TrainingDetailActivity.class, next(trainings));
        assertEquals("Role-play Clinic", text(detail, R.id.title));
        String details = text(detail, R.id.tv_details);
        // Passing details as the message prints the whole text if the contains check fails.
        assertTrue(details, details.contains("Mandatory : NO\nDays : 1\nStart : 2026-12-29 14:00\nEnd : 2026-12-29 16:00\nVenue : Mumbai Office"));
    }

    @Test
    public void hospitalsAreSearchedByProviderCityAndFreeText() throws Exception {
        signIn("asha@torridor.example", 5);
        // Opens material 1010 through MaterialOpenController; the hospital search starts once the
        // controller's loading ends, and settle waits for that started intent.
        new MaterialOpenController(home, MixPanelManager.getInstance(), DataBase.getInstance(home))
                .openMaterial(FlowingCourseUtils.getMaterialFromCourse("1010"), true, false, true);
        settle(() -> shadowOf(home).peekNextStartedActivity() != null);
        HospitalSearch_Activity search = start(HospitalSearch_Activity.class, next(home));
        assertEquals("Hospital Network", text(search, R.id.title));
        RecyclerView list = search.findViewById(R.id.search_listview);
        // Before any filter, all three hospitals are listed.
        assertEquals(3, list.getAdapter().getItemCount());

        // Picking a provider narrows the city spinner, and picking a city narrows the hospital
        // spinner. Each spinner keeps its "Select" entry first.
        select(search, R.id.provider_spinner, "Cashless");
        assertEquals("[Select City, Mumbai, Pune]", items(search, R.id.city_spinner));
        select(search, R.id.city_spinner, "Pune");
        assertEquals("[Select Hospital, City Care Hospital]", items(search, R.id.hospital_spinner));
        // Searching applies the provider and city filters, leaving one hospital whose address
        // parts are joined with commas.
        search.findViewById(R.id.search_btn).performClick();
        assertEquals("City Care Hospital 12 MG Road,Pune,Maharashtra,Pin - 411001", texts(row(list, 0), R.id.hospital_name, R.id.hospital_address));
        assertEquals(1, list.getAdapter().getItemCount());

        search.findViewById(R.id.search_img).performClick();
        // Switching to the other provider and searching again leaves a single, different hospital.
        select(search, R.id.provider_spinner, "Reimbursement");
        search.findViewById(R.id.search_btn).performClick();
        assertEquals("Sunrise Medical Centre", text(row(list, 0), R.id.hospital_name));
        assertEquals(1, list.getAdapter().getItemCount());

        // Free text matching the state name lists all three again and leaves the search panel
        // hidden.
        findText(search, "MAHARASHTRA");
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, search.findViewById(R.id.search_ll).getVisibility());
        // The free text "4000" narrows the list so that Lakeview Clinic is its first row.
        findText(search, "4000");
        assertEquals("Lakeview Clinic", text(row(list, 0), R.id.hospital_name));
        // Text that matches nothing empties the list and shows a toast.
        findText(search, "Delhi");
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("No result found", ShadowToast.getTextOfLatestToast());
    }

    /** Marks need a date first; the server refuses one without a working location, and its answer is shown. */
    @Test
    public void attendanceWithoutWorkingLocationIsRefusedByTheServer() throws Exception {
        // Different coordinates from the other attendance test, so each test plants its own
        // location.
        signIn("asha@torridor.example", 5);
        AttendenceActivity attendance = start(AttendenceActivity.class, fromDrawer("Attendance", 19.07, 72.87));
        int posted = server.received("submit_attendance").size();
        // A date is picked but no working-location radio is checked before submitting.
        pickDate(attendance, 2026, Calendar.DECEMBER, 15);
        attendance.findViewById(R.id.subBTN).performClick();
        // The form is still posted, and the dialog shows the server's answer.
        assertEquals("Please select your working location.", dialogMessage(posted + 1));
        // The post carried an empty working_location, and that empty value is what the server
        // refused.
        assertEquals("", last("submit_attendance").get("working_location"));
    }

    /** A video quiz without attempts left opens its evaluations instead of the quiz. */
    @Test
    public void videoQuizOutOfAttemptsOpensItsEvaluations() throws Exception {
        signIn("kiran@torridor.example", 7);
        MeterialUtility quiz = FlowingCourseUtils.getMaterialFromCourse("1602");
        // The quiz object is changed in place to report zero attempts left before the controller
        // opens it.
        quiz.setRemainingAttempt("0");
        long fetched = server.received("video_quiz_details").size();
        new MaterialOpenController(home, MixPanelManager.getInstance(), DataBase.getInstance(home)).openMaterial(quiz, true, false, true);
        settle(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent evaluation = next(home);
        assertEquals(EvaluationActivity.class.getName(), evaluation.getComponent().getClassName());
        // At least the two seeded attempts; other tests in the same JVM may have added more.
        assertTrue(((ArrayList<?>) evaluation.getSerializableExtra("res_list")).size() >= 2);
        assertEquals(fetched, server.received("video_quiz_details").size());
    }

    /**
     * Logs in through the real login screen, starts the HomeActivity it launched, and waits until
     * the course list holds courseCount rows.
     */
    private void signIn(String email, int courseCount) throws InterruptedException {
        // Starts LoginActivity with an "intent" extra of 0 and an empty "sms_url" extra.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("intent", 0).putExtra("sms_url", "")).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText("learn123");
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes once its login call has completed and it has started the next
        // screen.
        settle(login::isFinishing);
        // start asserts that the screen started after login is HomeActivity.
        home = start(HomeActivity.class, next(login));
        // Courses load after HomeActivity starts. If the count is never reached, settle fails
        // after 2000 rounds with a 10 ms sleep each, at least 20 seconds.
        settle(() -> courses().getAdapter().getItemCount() == courseCount);
    }

    private RecyclerView courses() {
        return home.findViewById(R.id.rv_courses);
    }

    /** Taps the drawer item, at a known place for Attendance (the drawer reads the last known position). */
    private Intent fromDrawer(String title, double latitude, double longitude) {
        // The permission is granted first so the app may read the location when the Attendance
        // screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        // Enables the network provider, while the planted fix is stored under the GPS provider.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // Stores the fix as the GPS last-known location, which the Attendance screen picks up
        // through the drawer.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        RecyclerView drawer = home.findViewById(R.id.navigation_drawer);
        // Position 0 is skipped, so only rows from position 1 are compared with the title.
        for (int i = 1; i < drawer.getAdapter().getItemCount(); i++) {
            if (title.equals(text(row(drawer, i), R.id.tv_item_drawer))) {
                row(drawer, i).performClick();
                // Returns the intent the drawer row started, which the caller hands to start.
                return next(home);
            }
        }
        // The message names the missing title.
        throw new AssertionError(title);
    }

    private static void pickDate(Activity activity, int year, int month, int day) {
        activity.findViewById(R.id.dateBtn).performClick();
        // The date button has just opened the picker, so it is the latest dialog shown.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month is Calendar's 0-based value, as the callers pass Calendar constants.
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Runs the work that the positive button's click posted, so the date button shows the new
        // date afterwards.
        shadowOf(getMainLooper()).idle();
    }

    /** The message of the dialog DialogUtils shows once the stand-in has received that many attendance forms. */
    private String dialogMessage(int forms) throws InterruptedException {
        // All three conditions must hold together: the exact form count, the dialog showing, and
        // its message already filled in.
        settle(() -> server.received("submit_attendance").size() == forms && DialogUtils.dialog != null && DialogUtils.dialog.isShowing()
                && !text(DialogUtils.dialog.getWindow().getDecorView(), android.R.id.message).isEmpty());
        // Reads android.R.id.message from the dialog's decor view.
        String message = text(DialogUtils.dialog.getWindow().getDecorView(), android.R.id.message);
        // Dismissing and clearing the static dialog makes the next call wait for a new dialog
        // instead of reading this one again.
        DialogUtils.dialog.dismiss();
        DialogUtils.dialog = null;
        return message;
    }

    /** Moves the event calendar from the current month to the given one and lays the grid out. */
    private static GridView monthOf(Activity activity, int year, int month) {
        Calendar now = Calendar.getInstance();
        // Same month arithmetic as in the trainings test. A target 14 months ahead, for example,
        // takes 14 clicks on next_month.
        int steps = (year - now.get(Calendar.YEAR)) * 12 + month - now.get(Calendar.MONTH);
        for (int i = 0; i < Math.abs(steps); i++) {
            activity.findViewById(steps > 0 ? R.id.next_month : R.id.previous_month).performClick();
        }
        GridView grid = activity.findViewById(R.id.calendar_grid);
        // A GridView creates its child cells only when measured and laid out. The tall exact
        // height leaves room for every cell of the month.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 20000);
        return grid;
    }

    /** The cell of the shown month with that day number (the grid may begin with days of the month before). */
    private static View cell(GridView grid, String day) {
        // Turns true at the first cell reading "1" and stays true through |=, so leading days from
        // the previous month, such as 29 or 30, are never matched.
        boolean inMonth = false;
        for (int i = 0; i < grid.getChildCount(); i++) {
            String date = text(grid.getChildAt(i), R.id.calendar_date_id);
            inMonth |= date.equals("1");
            // The search stops at the first match after day 1, so the month's own day wins over
            // the same number in the next month.
            if (inMonth && date.equals(day)) {
                // Returns the cell's linLayout, through which callers read ll_main and event_id
                // and which they click.
                return grid.getChildAt(i).findViewById(R.id.linLayout);
            }
        }
        // The message names the day that was not found.
        throw new AssertionError(day);
    }

    /** Opens the search panel, types the text and runs the free-text search, which closes the panel. */
    private static void findText(Activity search, String text) {
        search.findViewById(R.id.search_img).performClick();
        // Fails at once if the tap did not open the panel, instead of typing into a hidden field.
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_ll).getVisibility());
        ((EditText) search.findViewById(R.id.search_edt)).setText(text);
        // cross_ll runs the free-text search; the hospital test then asserts the panel is GONE.
        search.findViewById(R.id.cross_ll).performClick();
    }

    private static void select(Activity activity, int spinnerId, String item) {
        Spinner spinner = activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Compares each adapter item with equals, so the text must match exactly, case
            // included.
            if (item.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
                // Spinner selection listeners run through the main looper, so idling lets the
                // dependent spinners refill before the caller reads them.
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        // The message names the item that was not found.
        throw new AssertionError(item);
    }

    private static String items(Activity activity, int spinnerId) {
        Spinner spinner = activity.findViewById(spinnerId);
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            items.add(spinner.getAdapter().getItem(i));
        }
        // Formats as List.toString does, for example "[Select City, Mumbai, Pune]".
        return items.toString();
    }

    private Map<String, String> last(String endpoint) {
        List<Map<String, String>> forms = server.received(endpoint);
        // Throws IndexOutOfBoundsException when the endpoint has received nothing yet.
        return forms.get(forms.size() - 1);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Checks that the previous screen started the expected class before building it. A null
        // intent, when nothing was started, fails here with a NullPointerException.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup drives the new activity through create, start and resume, so its views exist when
        // it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String texts(View root, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            // Puts one space between texts and none before the first, so three texts read "a b c".
            texts.append(texts.length() > 0 ? " " : "").append(text(root, id));
        }
        return texts.toString();
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling first brings the position near the laid-out area. The exact 1080-wide measure
        // and layout then bind its row.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and
        // reading itemView then throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
