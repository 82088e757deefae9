/*
 * Robolectric tests that drive the profile, dashboard, summary, points, downloads and
 * change-password screens end to end against the stub server. Each test signs the test user in
 * through LoginActivity, posts earlier finished work to the server, opens HomeActivity, then opens
 * a screen by clicking its drawer row and starting the Activity from the Intent that click fires.
 * Screen content is read through the Screens helpers, and what the app sent is read back from the
 * form fields the server records for each endpoint. The server lives for the whole JVM, so static
 * app state is cleared before every test and the password tests change the password back in
 * finally blocks.
 */
package com.torridor.myprofile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.TestApp;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.home.ChangePass_Activity;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.activities.ModuleActivity;
import com.torridor.newcode.activities.NewProfileActivity;
import com.torridor.newcode.capsule.utils.CustomChartView;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;
import com.torridor.stubserver.StubServer;
import com.torridor.torridor.LoginActivity;
import com.torridor.utility.DialogUtils;
import com.torridor.utility.FlowingCourseUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.torridor.Screens.next;
import static com.torridor.Screens.settle;
import static com.torridor.Screens.start;
import static com.torridor.Screens.text;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile, points and account screens, each opened from the drawer as Devika, whose earlier work
 * (a handbook read, a quiz passed, the whole "Safety Refresher" course done) the stand-in holds.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    /**
     * Typed into the login form and expected as the email shown on the profile.
     */
    private static final String DEVIKA = "devika@torridor.example";
    /**
     * One server shared by every test class in the JVM, so its recorded requests pile up across
     * tests; tests read only the latest request or compare counts taken before and after.
     */
    private final StubServer server = TestApp.server();

    @Before
    public void freshProcess() throws Exception {
        // Runs before each test, so each sign-in starts from empty statics as a newly started
        // process would.
        TestApp.freshProcess();
    }

    @Test
    public void profileShowsThePieOfCoursesAndEachCourseDetails() throws Exception {
        NewProfileActivity profile = open(home(), "My Profile", NewProfileActivity.class);
        assertEquals("Devika", text(profile, R.id.userName));
        assertEquals(DEVIKA, text(profile, R.id.userEmail));
        assertEquals("9876599999", text(profile, R.id.userNumber));
        assertEquals("All Courses", text(profile, R.id.textHeading));
        RecyclerView courses = profile.findViewById(R.id.recyclerAchievement);
        // The "All Courses" view lists every course, 5 in all, which matches the slice sizes 3 + 1
        // + 1 described below.
        assertEquals(5, courses.getAdapter().getItemCount());

        CustomChartView chart = profile.findViewById(R.id.pieChartCourse);
        // Upper half pie from 180 to 360 degrees: Not Started 3 of 5 (180-288), Pending 1 (288-324), Completed 1 (324-360).
        tapChart(chart, 342);
        assertEquals("Completed", text(profile, R.id.textHeading));
        assertEquals(1, courses.getAdapter().getItemCount());
        // 306 is the middle of the Pending slice (288-324).
        tapChart(chart, 306);
        assertEquals("Pending", text(profile, R.id.textHeading));
        assertEquals("Customer Service Basics", text(row(courses, 0), R.id.textCourseName));
        // 220 lies inside the Not Started slice (180-288).
        tapChart(chart, 220);
        assertEquals("Not Started", text(profile, R.id.textHeading));
        assertEquals(3, courses.getAdapter().getItemCount());
        // Back to the Completed filter so that row 0 is the finished course whose details are
        // checked next.
        tapChart(chart, 342);
        View done = row(courses, 0);
        assertEquals("Safety Refresher", text(done, R.id.textCourseName));
        // Clicking a course row expands its own detail list inside the row, which is looked up
        // again after the click.
        done.performClick();
        RecyclerView details = row(courses, 0).findViewById(R.id.recyclerDetail);
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals("100%", text(row(details, 0), R.id.textDetail));
        assertEquals("1", text(row(details, 1), R.id.textDetail));
        // The third detail row leads to ModuleActivity; only the class of the started Intent is
        // checked.
        row(details, 2).performClick();
        assertEquals(ModuleActivity.class.getName(), next(profile).getComponent().getClassName());
    }

    @Test
    public void dashboardCountsTheWorkAndListsUnseenMaterials() throws Exception {
        DashBoardActivity dashboard = open(home(), "Dashboard", DashBoardActivity.class);
        // Expected values in the same order as ids, so counts[i] belongs to ids[i].
        String[] counts = {"7", "18", "4", "3", "1", "1"};
        int[] ids = {R.id.total_module_txt, R.id.total_material_txt, R.id.total_accessed_txt, R.id.total_quiz_txt,
                R.id.total_att_quiz_txt, R.id.total_comp_quiz_txt};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(counts[i], text(dashboard, ids[i]));
        }
        // The 22% agrees with 4 accessed out of 18 materials (22.2%).
        assertEquals("You have accessed 22% of the materials assigned to you. You are a moderate usage user.",
                text(dashboard, R.id.tv_accessed_material));
        dashboard.findViewById(R.id.tv_click_here).performClick();
        UnseenMaterialActivity unseen = start(UnseenMaterialActivity.class, next(dashboard));
        RecyclerView list = unseen.findViewById(R.id.rv_unseen);
        // 14 unseen agrees with the 18 materials less the 4 marked accessed.
        assertEquals(14, list.getAdapter().getItemCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 14; i++) {
            titles.add(text(row(list, i), R.id.tv_material_name));
        }
        assertTrue(titles.contains("Key Terms"));
        // Titles of work posted as SUBMITTED in home() must not appear in the unseen list.
        assertTrue(!titles.contains("Service Handbook") && !titles.contains("Service Basics Quiz") && !titles.contains("Fire Drill"));
        row(list, titles.indexOf("Key Terms")).performClick();
        // Clicking a material raises a confirmation dialog; after confirming, the test waits for
        // an activity start and then checks which material the flashcard request named.
        confirm();
        settle(() -> shadowOf(unseen).peekNextStartedActivity() != null);
        assertEquals("1004", last("flashcard_details").get("material_id"));
    }

    @Test
    public void moduleSummaryShowsEachModulesCompletionAndLastAccess() throws Exception {
        ModuleSummaryActivity summary = open(home(), "Module Summary", ModuleSummaryActivity.class);
        assertEquals("7", text(summary, R.id.assTextView));
        assertEquals("1", text(summary, R.id.comTextView));
        ListView modules = summary.findViewById(R.id.listView);
        // The work was submitted during this run, so its last-access date is today in the screen's
        // "dd MMM,yy" format.
        String today = new SimpleDateFormat("dd MMM,yy").format(new Date());
        String[][] rows = {{"Getting Started", "Assigned", "50", today}, {"Going Further", "Assigned", "0", ""},
                {"Refresher", "Completed", "100", today}};
        // Adapter positions of the three rows checked; rows[i] describes the row at positions[i].
        int[] positions = {0, 1, 4};
        for (int i = 0; i < rows.length; i++) {
            // A null convertView makes the adapter build a new row, so each check reads freshly
            // bound views.
            View row = modules.getAdapter().getView(positions[i], null, modules);
            assertEquals(rows[i][0], text(row, R.id.moduleTxtView));
            assertEquals(rows[i][1], text(row, R.id.satusTxtView));
            assertEquals(rows[i][2], text(row, R.id.comTxtView));
            assertEquals(rows[i][3], text(row, R.id.accTxtView));
        }
    }

    @Test
    public void assessmentSummaryListsCompletedThenPendingQuizzes() throws Exception {
        AssSummaryActivity summary = open(home(), "Assessment Summary", AssSummaryActivity.class);
        assertEquals("3", text(summary, R.id.assTextView));
        assertEquals("1", text(summary, R.id.comTextView));
        RecyclerView list = summary.findViewById(R.id.listView);
        // Rows 0 and 2 are section headers that use their own view ids, chosen by the test below;
        // the quiz rows under them use matTxtView and scoreTxtView.
        String[][] rows = {{"Completed Assessment", "% Score"}, {"Service Basics Quiz", "100"}, {"Pending Assessment", "Status"},
                {"Service Skills Check", "Pending"}, {"Fire Safety Check", "Pending"}, {"Final Check", "Pending"}};
        // Two headers plus 1 completed and 3 pending quizzes give 6 rows.
        assertEquals(rows.length, list.getAdapter().getItemCount());
        for (int i = 0; i < rows.length; i++) {
            View row = row(list, i);
            TextView first = row.findViewById(i == 0 || i == 2 ? R.id.tv_earn_more : R.id.matTxtView);
            TextView second = row.findViewById(i == 0 || i == 2 ? R.id.tv_status : R.id.scoreTxtView);
            assertEquals(rows[i][0], first.getText().toString());
            assertEquals(rows[i][1], second.getText().toString());
        }
        // Row 3 is the first pending quiz; after confirming, the quiz request must carry its
        // material id.
        row(list, 3).performClick();
        confirm();
        settle(() -> shadowOf(summary).peekNextStartedActivity() != null);
        assertEquals("1011", last("quiz_details").get("material_id"));
    }

    @Test
    public void myPointsShowsRankCoinsAndTopFive_thenThePointsSummary() throws Exception {
        MyPointsActivity points = open(home(), "My Points", MyPointsActivity.class);
        // The rank arrives later than the screen opens, so the test waits for it before reading
        // anything.
        settle(() -> !text(points, R.id.tv_rank).isEmpty());
        assertEquals("40", text(points, R.id.tv_coins_count));
        assertEquals(View.VISIBLE, points.findViewById(R.id.ll_rank).getVisibility());
        // Other tests give other users coins too, so the rank is read from the screen and checked against the board.
        String[] rank = text(points, R.id.tv_rank).split("/");
        // The rank text has the form "rank/total"; the rank must fall between 1 and the total.
        int devikaRank = Integer.parseInt(rank[0]);
        assertTrue(devikaRank >= 1 && devikaRank <= Integer.parseInt(rank[1]));
        RecyclerView board = points.findViewById(R.id.rv_leaderboard);
        assertTrue(board.getAdapter().getItemCount() <= 5);
        int previous = Integer.MAX_VALUE;
        for (int i = 0; i < board.getAdapter().getItemCount(); i++) {
            View row = row(board, i);
            assertEquals(String.valueOf(i + 1), text(row, R.id.tv_rank));
            // Coins never rise from one row to the next, so the board is sorted highest first.
            assertTrue(Integer.parseInt(text(row, R.id.tv_coins)) <= previous);
            previous = Integer.parseInt(text(row, R.id.tv_coins));
            // The test user's name appears on a row exactly when that row's rank equals the rank
            // shown at the top.
            assertEquals(i + 1 == devikaRank, text(row, R.id.tv_name).equals("Devika"));
        }
        // The profile request behind this screen carried the signed-in user's id.
        assertEquals(WebServices.mLoginUtility.getUser_id(), last("getmyprofile").get("user_id"));

        points.findViewById(R.id.btn_points_detail).performClick();
        PointsSummaryActivity summary = start(PointsSummaryActivity.class, next(points));
        RecyclerView list = summary.findViewById(R.id.rv_coin_summary);
        List<String> earned = new ArrayList<>();
        int i = 0;
        // Earned rows contain tv_my_points; the first row without it marks the end of that section
        // and stops the loop with i at that row.
        for (View row = row(list, 0); row.findViewById(R.id.tv_my_points) != null; row = row(list, ++i)) {
            earned.add(text(row, R.id.tv_material_name) + " " + text(row, R.id.tv_total_coins) + " " + text(row, R.id.tv_my_points));
        }
        // 10 + 20 + 5 + 5 = 40, the coin count shown on the points screen.
        assertEquals(Arrays.asList("Service Handbook 10 10", "Service Basics Quiz 20 20", "Safety Rules 5 5", "Fire Drill 5 5"), earned);
        // The row after the separator is the first material not yet earned, so it shows 0 points.
        assertTrue(text(row(list, i + 1), R.id.tv_my_points).equals("0"));
    }

    @Test
    public void manageDownloadsDeletesOneThenAll() throws Exception {
        HomeActivity home = home();
        // Opening a quiz or a flash card keeps its details on the device.
        for (String id : new String[]{"1004", "1011"}) {
            // Opening a material stores its details on the device; settle waits until the download
            // check finds it stored.
            FlowingCourseUtils.openMaterial(home, id, false);
            settle(() -> Utils.checkDownloadStatus(home, FlowingCourseUtils.getMaterialFromCourse(id), DataBase.getInstance(home)));
        }
        ManageDataActivity manage = open(home, "Manage Downloads", ManageDataActivity.class);
        ListView list = manage.findViewById(R.id.listview);
        // Only the two materials opened above are listed.
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        // The second row's name is read before deleting, so it can be compared with the single row
        // left afterwards.
        String kept = text(list.getAdapter().getView(1, null, list), R.id.material_name_txt);
        // Selecting a row is what makes the delete icon visible.
        first.findViewById(R.id.row_ll).performClick();
        assertEquals(View.VISIBLE, manage.findViewById(R.id.iv_delete).getVisibility());
        delete(manage);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(kept, text(list.getAdapter().getView(0, null, list), R.id.material_name_txt));

        ((CheckBox) manage.findViewById(R.id.select_chk)).setChecked(true);
        // The select-all box marks every remaining row, so this delete empties the list.
        delete(manage);
        assertEquals(View.VISIBLE, manage.findViewById(R.id.nodata_txt).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void changePasswordRefusesAWrongOldOne_thenTheNewOneSignsIn() throws Exception {
        HomeActivity home = home();
        ChangePass_Activity change = open(home, "Change Password", ChangePass_Activity.class);
        assertTrue(((EditText) change.findViewById(R.id.old_pass_edit_text)).isEnabled());
        fill(change, "guess123", "fresh123", "fresh123");
        // The server rejects the wrong old password; the screen shows its message and stays open.
        settle(() -> "Your old password is incorrect.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!change.isFinishing());
        assertEquals("guess123", last("change_password").get("old_password"));

        // Requests posted so far, to show that the next mismatch is caught on the device without a
        // request.
        int posted = server.received("change_password").size();
        fill(change, "learn123", "fresh123", "Fresh123");
        assertEquals("Confirm Password should be same as the New Password", ShadowToast.getTextOfLatestToast());
        assertEquals(posted, server.received("change_password").size());
        // Once the password is changed, the finally block changes it back for the later tests even
        // if an assertion fails.
        try {
            fill(change, "learn123", "fresh123", "fresh123");
            settle(change::isFinishing);
            assertEquals("Your password has been changed successfully.", ShadowToast.getTextOfLatestToast());
            // Reads the password stored in the local database; it must not contain the new
            // password as typed.
            String kept = DatabaseUtils.stringForQuery(DataBase.getInstance(change).getReadableDatabase(), "SELECT password FROM passwords", null);
            assertFalse(kept.contains("fresh123"));
            // Clears the statics again mid-test, so the next sign-in goes through the login form
            // with the new password.
            freshProcess();
            signIn("fresh123");
            assertEquals("fresh123", last("login").get("password"));
        } finally {
            // The stand-in lives for the whole test JVM: give the password back.
            new WebServices().getLogin(Arrays.<NameValuePair>asList(new BasicNameValuePair("session_token", APIUtility.SESSION),
                    new BasicNameValuePair("old_password", "fresh123"), new BasicNameValuePair("new_password", "learn123")), APIUtility.CHANGE_PASSWORD);
        }
    }

    @Test
    public void passwordRulesAreCheckedBeforeAnythingIsSent() throws Exception {
        ChangePass_Activity change = open(home(), "Change Password", ChangePass_Activity.class);
        // Each case below breaks one rule, and none of them may reach the server.
        int posted = server.received("change_password").size();
        // Cases in order: empty old, empty new, empty confirm, a 5-character new password, new
        // equal to old, and confirm differing from new only in case, so the comparison is
        // case-sensitive.
        String[][] cases = {{"", "fresh123", "fresh123", "Please enter Old Password"},
                {"learn123", "", "", "Please enter New Password"},
                {"learn123", "fresh123", "", "Please enter Confirm Password"},
                {"learn123", "fresh", "fresh", "The Password should be at least 6 characters long!"},
                {"learn123", "learn123", "learn123", "New Password cannot be same as the Old Password"},
                {"learn123", "Fresh123", "fresh123", "Confirm Password should be same as the New Password"}};
        for (String[] c : cases) {
            fill(change, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(posted, server.received("change_password").size());
        // A new password that differs from the old one only in case is a new password.
        try {
            // The old and new passwords differ only in case, and this one is accepted and sent as
            // typed.
            fill(change, "learn123", "Learn123", "Learn123");
            settle(change::isFinishing);
            assertEquals("Learn123", last("change_password").get("new_password"));
        } finally {
            // Changes the password back to learn123, which home() signs in with.
            new WebServices().getLogin(Arrays.<NameValuePair>asList(new BasicNameValuePair("session_token", APIUtility.SESSION),
                    new BasicNameValuePair("old_password", "Learn123"), new BasicNameValuePair("new_password", "learn123")), APIUtility.CHANGE_PASSWORD);
        }
    }

    /** Signs Devika in as LoginActivity does, records her earlier work at the stand-in, and opens home. */
    private HomeActivity home() throws Exception {
        // learn123 is the password the two password tests always restore.
        Intent toHome = signIn("learn123");
        // Each entry is material id, completion percent, result and quiz answers; only 1003
        // carries a result and answers.
        String[][] work = {{"1001", "100", "", ""}, {"1003", "100", "100", "[{\"answer\":\"a\"}]"}, {"2201", "100", "", ""},
                {"2202", "100", "", ""}};
        for (String[] w : work) {
            String answer = new WebServices().getLogin(Arrays.<NameValuePair>asList(new BasicNameValuePair("session_token", APIUtility.SESSION),
                    new BasicNameValuePair("material_id", w[0]), new BasicNameValuePair("status", "SUBMITTED"),
                    new BasicNameValuePair("complete_per", w[1]), new BasicNameValuePair("result", w[2]),
                    new BasicNameValuePair("quiz_response", w[3])), APIUtility.SUBMIT_RESPONSE);
            // The raw answer is the failure message, so a rejected submission shows what the
            // server returned.
            assertTrue(answer, new WebServices().isValid(answer));
        }
        // Starts home with the Intent the login screen fired, then waits until the course list has
        // items.
        HomeActivity home = start(HomeActivity.class, toHome);
        RecyclerView courses = home.findViewById(R.id.rv_courses);
        settle(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() > 0);
        return home;
    }

    private Intent signIn(String password) throws InterruptedException {
        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("intent", 0).putExtra("sms_url", ""));
        ((EditText) login.findViewById(R.id.et_email)).setText(DEVIKA);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Login finishes its activity only after a successful sign-in; the Intent it started is
        // returned for home() to launch.
        settle(login::isFinishing);
        return next(login);
    }

    private static <T extends Activity> T open(HomeActivity home, String item, Class<T> screen) {
        RecyclerView drawer = home.findViewById(R.id.navigation_drawer);
        // Rows without a tv_item_drawer title are skipped; the first row whose title matches is
        // clicked.
        for (int i = 0; i < drawer.getAdapter().getItemCount(); i++) {
            View row = row(drawer, i);
            TextView title = row.findViewById(R.id.tv_item_drawer);
            if (title != null && title.getText().toString().equals(item)) {
                row.performClick();
                Intent intent = next(home);
                // The drawer click must target the expected screen before the test starts that
                // screen itself.
                assertEquals(screen.getName(), intent.getComponent().getClassName());
                return start(screen, intent);
            }
        }
        // Reached only when no drawer row carries the wanted title.
        throw new AssertionError("no drawer item " + item);
    }

    private static void fill(ChangePass_Activity change, String old, String fresh, String confirm) {
        ((EditText) change.findViewById(R.id.old_pass_edit_text)).setText(old);
        ((EditText) change.findViewById(R.id.new_pass_edit_text)).setText(fresh);
        ((EditText) change.findViewById(R.id.confirm_pass_edit_text)).setText(confirm);
        // The button runs the on-device checks first; only input that passes them is sent to the
        // server.
        change.findViewById(R.id.reset_pass_button).performClick();
    }

    private static void delete(ManageDataActivity manage) throws InterruptedException {
        manage.findViewById(R.id.iv_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete the selected item(s)?", text(dialog.getWindow().getDecorView(), R.id.desc_dialog));
        dialog.findViewById(R.id.ok_btn).performClick();
        // Waits for the success toast, then clears toasts so the next delete cannot match this
        // one.
        settle(() -> "Item(s) deleted successfully!".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Taps the half pie at the given angle (degrees clockwise from 3 o'clock), halfway out. */
    private static void tapChart(CustomChartView chart, double degrees) throws Exception {
        // A fixed 1080-square layout gives the chart a known size before its centre and radius are
        // read.
        chart.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 1080, 1080);
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        // The chart's private centre and radius come from PieChart fields; r is half the radius,
        // so the tap lands halfway between centre and rim.
        float cx = field(chart, "mCx"), cy = field(chart, "mCy"), r = field(chart, "mRadius") / 2;
        // Screen y grows downward, so angles run clockwise; at 342 degrees x = cx + 0.95r and y =
        // cy - 0.31r, up and to the right of the centre.
        float x = cx + (float) (r * Math.cos(Math.toRadians(degrees))), y = cy + (float) (r * Math.sin(Math.toRadians(degrees)));
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // An UP at the same point 10 ms after the DOWN completes the tap.
        chart.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static float field(Object chart, String name) throws Exception {
        // The fields are declared on PieChart, so they are looked up there, not on the chart's own
        // class.
        Field f = com.github.mikephil.charting.charts.PieChart.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.getFloat(chart);
    }

    private static void confirm() {
        ((AlertDialog) DialogUtils.dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private Map<String, String> last(String endpoint) {
        List<Map<String, String>> forms = server.received(endpoint);
        // The latest form recorded for the endpoint; this throws if nothing was posted there yet.
        return forms.get(forms.size() - 1);
    }

    private static View row(RecyclerView list, int position) {
        // A 20000-pixel-tall layout lets every row of these lists get a bound view holder; a
        // position left unlaid would give a null holder and fail here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
