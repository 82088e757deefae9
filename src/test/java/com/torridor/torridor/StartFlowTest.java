/*
 * Robolectric tests walk the app's start screens: splash, onboarding, sign-in, sign-up, forced
 * password change, the home course list, the drawer, the session-timeout dialog, deep links and
 * the update prompt. They run against the StubServer that TestApp provides. Each step is checked
 * through the intent an activity starts, toasts, the "prefdata" shared preferences, static state
 * in APIUtility, WebServices, HomeActivity and DialogUtils, and the forms the server recorded per
 * endpoint. Because the server keeps its records for the whole JVM, tests count an endpoint's
 * forms before acting and compare afterwards rather than expecting absolute totals. A test that
 * changes server or static data puts it back in a finally block.
 */
package com.torridor.torridor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.torridor.PhotoGallery.PhotoAlbumActivity;
import com.torridor.R;
import com.torridor.Suggestions.Suggestion_Main_Activity;
import com.torridor.TestApp;
import com.torridor.WebServices.WebServices;
import com.torridor.home.AllGroupsActivity;
import com.torridor.home.AppUpdate_Activity;
import com.torridor.home.ChangePass_Activity;
import com.torridor.home.FavouritesList_Activity;
import com.torridor.myprofile.AssSummaryActivity;
import com.torridor.myprofile.DashBoardActivity;
import com.torridor.myprofile.ManageDataActivity;
import com.torridor.myprofile.ModuleSummaryActivity;
import com.torridor.myprofile.MyPointsActivity;
import com.torridor.newcode.activities.AttendenceActivity;
import com.torridor.newcode.activities.EventCalendarActivity;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.activities.MultiModuleActivity;
import com.torridor.newcode.activities.NewProfileActivity;
import com.torridor.newcode.activities.NotificationActivity;
import com.torridor.newcode.activities.OnBoardingActivity;
import com.torridor.newcode.capsule.activities.IntroductionActivity;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.nomination.activities.TrainingActivity;
import com.torridor.play_video.PlayVideo_Activity;
import com.torridor.signup.SignupActivity;
import com.torridor.stubserver.StubServer;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.DialogUtils;
import com.torridor.utility.MeterialUtility;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.torridor.Screens.next;
import static com.torridor.Screens.settle;
import static com.torridor.Screens.start;
import static com.torridor.Screens.text;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start flow against the backend stand-in that TestApp runs. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * Account that signs in with "learn123" and gets user id 101, a 30-minute autoLogoutTime and
     * five courses.
     */
    private static final String ASHA = "asha@torridor.example";
    /**
     * Shared with TestApp, so forms recorded by earlier tests are still present when a test
     * starts.
     */
    private final StubServer server = TestApp.server();
    private Application app;

    /** What a new process holds: the app's statics are not reset by Robolectric between tests. */
    @Before
    public void freshProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Also called in the middle of storedSessionGoesStraightHome to imitate a restart while
        // keeping what sign-in wrote to shared preferences.
        TestApp.freshProcess();
    }

    /**
     * Onboarding's forward button reads NEXT, NEXT, then DONE. After three clicks the pager has
     * moved from page 0 to page 2, and onboarding hands over to login and finishes. A second
     * splash still routes through OnBoardingActivity, but that activity now forwards straight to
     * login.
     */
    @Test
    public void firstRunShowsOnboardingThenSignIn_laterRunSkipsIt() {
        Intent toOnboarding = next(Robolectric.setupActivity(SplashActivity.class));
        assertEquals(OnBoardingActivity.class.getName(), toOnboarding.getComponent().getClassName());
        OnBoardingActivity onboarding = start(OnBoardingActivity.class, toOnboarding);
        ViewPager pager = onboarding.findViewById(R.id.pagerOnboard);
        Button forward = onboarding.findViewById(R.id.viewPageForward);
        for (String label : new String[]{"NEXT", "NEXT", "DONE"}) {
            assertEquals(label, forward.getText().toString());
            forward.performClick();
            // Idling one second after each click lets the work posted by the pager and the button
            // run before the label is read again.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(2, pager.getCurrentItem());
        Intent toLogin = next(onboarding);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue(onboarding.isFinishing());
        assertTrue(start(LoginActivity.class, toLogin).findViewById(R.id.et_email).isShown());

        OnBoardingActivity later = start(OnBoardingActivity.class, next(Robolectric.setupActivity(SplashActivity.class)));
        assertEquals(LoginActivity.class.getName(), next(later).getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    /**
     * Empty email and empty password are each refused with a toast before any request. A wrong
     * password is refused by the backend and the screen stays. Correct credentials lead to
     * HomeActivity and store the session token, user id and autoLogoutTime.
     */
    @Test
    public void signInChecksFieldsThenCredentials() throws Exception {
        LoginActivity login = start(LoginActivity.class, loginIntent(""));
        int posted = server.received("login").size();
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter your Email", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_email, ASHA);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter your Password", ShadowToast.getTextOfLatestToast());
        // The count taken before the clicks is unchanged, so both field checks stop the sign-in
        // before anything is posted.
        assertEquals(posted, server.received("login").size());

        type(login, R.id.et_password, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        // The backend's refusal arrives asynchronously, so the test settles until its toast text
        // appears instead of asserting straight away.
        settle(() -> "Invalid email or password.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // No activity has been started, so login stays in place after the refusal.
        assertNull(next(login));

        Intent toHome = signIn(login, ASHA, "learn123");
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        assertEquals("login", toHome.getStringExtra("loginscreen"));
        assertEquals("learn123", last("login").get("password"));
        assertFalse(APIUtility.SESSION.isEmpty());
        // The in-memory token and the one written to "prefdata" under session_token must match;
        // storedSessionGoesStraightHome relies on that stored copy.
        assertEquals(APIUtility.SESSION, prefs().getString("session_token", ""));
        assertEquals("101", WebServices.mLoginUtility.getUser_id());
        assertEquals("30", APIUtility.organizationModel.getAutoLogoutTime());
    }

    /**
     * This account's sign-in answer sends it to ChangePass_Activity, with the old password passed
     * in and shown in a disabled field. Setting a new password posts both to change_password,
     * saves the new one under "pass" and then goes home.
     */
    @Test
    public void userAskedForNewPasswordChangesItThenGoesHome() throws Exception {
        Intent toChange = signIn(start(LoginActivity.class, loginIntent("")), "ravi@torridor.example", "welcome1");
        assertEquals(ChangePass_Activity.class.getName(), toChange.getComponent().getClassName());
        assertEquals("login", toChange.getStringExtra("loginscreen"));
        assertEquals("welcome1", toChange.getStringExtra("old_pwd"));
        ChangePass_Activity change = start(ChangePass_Activity.class, toChange);
        EditText old = change.findViewById(R.id.old_pass_edit_text);
        assertEquals("welcome1", old.getText().toString());
        assertFalse(old.isEnabled());
        type(change, R.id.new_pass_edit_text, "fresh123");
        type(change, R.id.confirm_pass_edit_text, "fresh123");
        change.findViewById(R.id.reset_pass_button).performClick();
        // The try makes the finally block run even when an assertion fails, so later tests can
        // still sign in with "welcome1".
        try {
            settle(change::isFinishing);
            Intent toHome = next(change);
            assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
            assertEquals("login", toHome.getStringExtra("loginscreen"));
            assertEquals("welcome1", last("change_password").get("old_password"));
            assertEquals("fresh123", last("change_password").get("new_password"));
            assertEquals("Your password has been changed successfully.", ShadowToast.getTextOfLatestToast());
            assertEquals("fresh123", prefs().getString("pass", ""));
        } finally {
            // The stand-in lives for the whole test JVM: give the password back.
            new WebServices().getLogin(Arrays.<NameValuePair>asList(new BasicNameValuePair("session_token", APIUtility.SESSION),
                    new BasicNameValuePair("old_password", "fresh123"), new BasicNameValuePair("new_password", "welcome1")), APIUtility.CHANGE_PASSWORD);
        }
    }

    /**
     * After a sign-in and a simulated restart, splash goes to HomeActivity without posting to
     * login again. The token saved earlier is the one sent with get_course_data.
     */
    @Test
    public void storedSessionGoesStraightHome() throws Exception {
        signIn(start(LoginActivity.class, loginIntent("")), ASHA, "learn123");
        String token = APIUtility.SESSION;
        int logins = server.received("login").size();
        freshProcess();

        Intent toHome = next(Robolectric.setupActivity(SplashActivity.class));
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        HomeActivity home = start(HomeActivity.class, toHome);
        settle(() -> courses(home).getAdapter().getItemCount() == 5);
        // Equal counts show that home and its course request ran without a new login.
        assertEquals(logins, server.received("login").size());
        assertEquals(token, last("get_course_data").get("session_token"));
        assertEquals("Asha", WebServices.mLoginUtility.getFirstname());
    }

    /**
     * The five course rows map in order to MultiModule, Introduction, AllGroups, Suggestion and
     * EventCalendar screens. Row 2 is an unlocked, not-started forum shown with the discussion
     * drawable. Clicking row 0 passes a CourseUtility for course 11 in the "course" extra.
     */
    @Test
    public void homeShowsTheCoursesAndOpensEachByItsType() throws Exception {
        HomeActivity home = signedInHome();
        RecyclerView courses = courses(home);
        assertEquals("Customer Service Basics", text(row(courses, 0), R.id.tv_course_name));
        View forum = row(courses, 2);
        assertEquals("Discussion Forum", text(forum, R.id.tv_course_name));
        assertEquals("Not Started", text(forum, R.id.tv_status));
        assertEquals(View.GONE, forum.findViewById(R.id.iv_lock).getVisibility());
        ImageView forumImage = forum.findViewById(R.id.iv_course);
        assertEquals(R.drawable.discussion, shadowOf(forumImage.getDrawable()).getCreatedFromResId());
        // The news pager stays hidden for this account.
        assertEquals(View.GONE, home.findViewById(R.id.vp_news).getVisibility());
        assertEquals("101", last("get_course_data").get("user_id"));

        Class<?>[] screens = {MultiModuleActivity.class, IntroductionActivity.class, AllGroupsActivity.class,
                Suggestion_Main_Activity.class, EventCalendarActivity.class};
        for (int i = 0; i < screens.length; i++) {
            row(courses, i).performClick();
            assertEquals(screens[i].getName(), next(home).getComponent().getClassName());
        }
        row(courses, 0).performClick();
        assertEquals("11", ((CourseUtility) next(home).getSerializableExtra("course")).getCourse_id());
    }

    /**
     * Drawer row 0 is the profile header, rows 1 to 12 open the twelve listed screens in order,
     * and row 13 is Logout. Logout is confirmed in the DialogUtils dialog and clears the stored
     * token, APIUtility.SESSION and HomeActivity.courseUtilities.
     */
    @Test
    public void drawerOpensEachScreenAndLogoutReturnsToSignIn() throws Exception {
        HomeActivity home = signedInHome();
        // Before any drawer screen is opened, the application is given a granted fine-location
        // permission, an enabled network provider and a last known GPS fix.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.52);
        here.setLongitude(73.85);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        RecyclerView drawer = home.findViewById(R.id.navigation_drawer);
        assertEquals("Asha", text(row(drawer, 0), R.id.tv_profile_name));
        String[] titles = {"My Profile", "My Points", "Dashboard", "Module Summary", "Assessment Summary", "Favourites",
                "Notifications", "Photo Albums", "Attendance", "Trainings", "Manage Downloads", "Change Password"};
        Class<?>[] screens = {NewProfileActivity.class, MyPointsActivity.class, DashBoardActivity.class, ModuleSummaryActivity.class,
                AssSummaryActivity.class, FavouritesList_Activity.class, NotificationActivity.class, PhotoAlbumActivity.class,
                AttendenceActivity.class, TrainingActivity.class, ManageDataActivity.class, ChangePass_Activity.class};
        for (int i = 0; i < screens.length; i++) {
            // Offset by one because row 0 is the profile header, not a menu item.
            View item = row(drawer, i + 1);
            assertEquals(titles[i], text(item, R.id.tv_item_drawer));
            item.performClick();
            // The title is the assertion message, so a failure names the drawer item that opened
            // the wrong screen.
            assertEquals(titles[i], screens[i].getName(), next(home).getComponent().getClassName());
        }

        assertEquals("Logout", text(row(drawer, 13), R.id.tv_item_drawer));
        row(drawer, 13).performClick();
        ((AlertDialog) DialogUtils.dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the work queued by the dialog click run before the started intent and
        // cleared state are read.
        shadowOf(getMainLooper()).idle();
        Intent toLogin = next(home);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertEquals("", prefs().getString("session_token", ""));
        assertEquals("", APIUtility.SESSION);
        assertTrue(HomeActivity.courseUtilities.isEmpty());
    }

    /**
     * An email without the expected form is refused by a toast with no post to signup. With a
     * valid email and the second radio button chosen, the form is posted. The screen finishes with
     * a thank-you toast naming the user and email.
     */
    @Test
    public void signUpSendsTheFormAndShowsTheAnswer_badEmailRefused() throws Exception {
        LoginActivity login = start(LoginActivity.class, loginIntent(""));
        login.findViewById(R.id.tv_signup).performClick();
        SignupActivity signup = start(SignupActivity.class, next(login));
        int posted = server.received("signup").size();
        type(signup, R.id.nameEditView, "Meera");
        type(signup, R.id.emailEdittext, "meera-at-torridor");
        type(signup, R.id.cityeEdittext, "Pune");
        type(signup, R.id.cmpyEdittext, "Torridor");
        signup.findViewById(R.id.signUpButton).performClick();
        assertEquals("Please enter right Email", ShadowToast.getTextOfLatestToast());
        assertEquals(posted, server.received("signup").size());

        type(signup, R.id.emailEdittext, "meera.start@torridor.example");
        // The second radio button makes the posted qualification "Post Graduate", as asserted
        // below.
        signup.findViewById(R.id.secondtRadioBTn).performClick();
        signup.findViewById(R.id.signUpButton).performClick();
        settle(signup::isFinishing);
        assertEquals("Thank you for signing up, Meera. Your sign-in details have been sent to meera.start@torridor.example.",
                ShadowToast.getTextOfLatestToast());
        assertEquals("meera.start@torridor.example", last("signup").get("email"));
        assertEquals("Pune", last("signup").get("city"));
        assertEquals("Torridor", last("signup").get("company_name"));
        assertEquals("Post Graduate", last("signup").get("qualification"));
    }

    /**
     * An ActivityController is kept so the same HomeActivity can be paused and resumed. At 80% of
     * 30 minutes the dialog appears. Yes posts get_session_time with the current token; No, after
     * a lifecycle round trip and a second dialog, signs in again with the same email and stores
     * the new token.
     */
    @Test
    public void extendSessionDialogAfter80PercentOfAutoLogout_yesExtends_noSignsInAgain() throws Exception {
        Intent toHome = signIn(start(LoginActivity.class, loginIntent("")), ASHA, "learn123");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, toHome).setup();
        settle(() -> courses(controller.get()).getAdapter().getItemCount() == 5);
        AlertDialog dialog = sessionDialog(controller.get());
        int extended = server.received("get_session_time").size();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> server.received("get_session_time").size() > extended);
        assertEquals(APIUtility.SESSION, last("get_session_time").get("session_token"));

        // The second sessionDialog call expects DialogUtils.dialog to be empty again at minute 23
        // after this lifecycle round trip, and a dialog to appear one minute later.
        controller.pause().stop().restart().start().resume();
        String token = APIUtility.SESSION;
        int logins = server.received("login").size();
        sessionDialog(controller.get()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Waiting for both a new login and a changed token shows the re-sign-in has completed, not
        // just started.
        settle(() -> server.received("login").size() > logins && !token.equals(APIUtility.SESSION));
        assertEquals(ASHA, last("login").get("email"));
        assertEquals(APIUtility.SESSION, prefs().getString("session_token", ""));
    }

    /**
     * The dialog appears at minute 24. Seven more idle minutes make 31, past the 30-minute
     * autoLogoutTime. Yes then sends the old token to get_session_time, the backend refuses it,
     * and the app logs in again to get a new token.
     */
    @Test
    public void sessionIdlePastAutoLogoutIsRefusedByTheBackend_theAppSignsInAgain() throws Exception {
        AlertDialog dialog = sessionDialog(signedInHome());
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(7));
        String token = APIUtility.SESSION;
        int logins = server.received("login").size();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> server.received("login").size() > logins && !token.equals(APIUtility.SESSION));
        // The old token captured before the click is the one in the refused extend request.
        assertEquals(token, last("get_session_time").get("session_token"));
    }

    /**
     * Marking onboarding complete in "my_preferences" lets onboarding forward straight to login.
     * The VIEW link carries cid 11, mid 1002 and uid 101. It travels as the sms_url extra through
     * login to HomeActivity, which then opens PlayVideo_Activity for material 1002.
     */
    @Test
    public void deepLinkOpensTheLinkedMaterialAfterSignIn() throws Exception {
        app.getSharedPreferences("my_preferences", Context.MODE_PRIVATE).edit().putBoolean("onboarding_complete", true).commit();
        String link = "https://torridor.example/open?cid=11&mid=1002&uid=101";
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        Intent toLogin = next(start(OnBoardingActivity.class, next(splash)));
        assertEquals(link, toLogin.getStringExtra("sms_url"));
        Intent toHome = signIn(start(LoginActivity.class, toLogin), ASHA, "learn123");
        assertEquals(link, toHome.getStringExtra("sms_url"));

        HomeActivity home = start(HomeActivity.class, toHome);
        // The material screen is started only after home has done its own loading, so the test
        // settles until a started activity is queued.
        settle(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent opened = next(home);
        assertEquals(PlayVideo_Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1002", ((MeterialUtility) opened.getSerializableExtra("meterial_utility")).getMaterial_id());
    }

    /**
     * Raising the organisation's app_version to "1.10" makes home start AppUpdate_Activity once
     * courses load. Not now finishes the screen and stores update_msg_time, so another home start
     * right after asks nothing. With forced update ("NO" optional), Not now is hidden and back
     * does not leave.
     */
    @Test
    public void newerVersionAsksForTheUpdate_optionalOncePerDay_forcedCannotBeLeft() throws Exception {
        Intent toHome = signIn(start(LoginActivity.class, loginIntent("")), ASHA, "learn123");
        APIUtility.organizationModel.setApp_version("1.10");
        try {
            HomeActivity home = start(HomeActivity.class, toHome);
            settle(() -> courses(home).getAdapter().getItemCount() == 5);
            Intent toUpdate = next(home);
            assertEquals(AppUpdate_Activity.class.getName(), toUpdate.getComponent().getClassName());
            AppUpdate_Activity optional = start(AppUpdate_Activity.class, toUpdate);
            // Taken before the click, so the stored update_msg_time must be at or after it,
            // whatever its exact value.
            long asked = System.currentTimeMillis();
            optional.findViewById(R.id.btn_not_now).performClick();
            assertTrue(optional.isFinishing());
            assertTrue(prefs().getLong("update_msg_time", 0) >= asked);
            assertNull(next(start(HomeActivity.class, toHome)));

            APIUtility.organizationModel.setIsForceUpdateOptionally("NO");
            toUpdate = next(start(HomeActivity.class, toHome));
            assertEquals(AppUpdate_Activity.class.getName(), toUpdate.getComponent().getClassName());
            AppUpdate_Activity forced = start(AppUpdate_Activity.class, toUpdate);
            assertEquals(View.GONE, forced.findViewById(R.id.btn_not_now).getVisibility());
            forced.onBackPressed();
            assertFalse(forced.isFinishing());
        } finally {
            // APIUtility.organizationModel is static, so these values are put back even when an
            // assertion fails.
            APIUtility.organizationModel.setApp_version("1.2");
            APIUtility.organizationModel.setIsForceUpdateOptionally("YES");
        }
    }

    /**
     * The "intent" extra is always 0 here. An empty sms_url means no deep link is waiting.
     */
    private Intent loginIntent(String smsUrl) {
        return new Intent(app, LoginActivity.class).putExtra("intent", 0).putExtra("sms_url", smsUrl);
    }

    /**
     * Settles until login finishes, which happens only on a successful sign-in, so a refused
     * sign-in would leave this waiting in settle. The intent returned is whatever screen login
     * chose next.
     */
    private Intent signIn(LoginActivity login, String email, String password) throws InterruptedException {
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        settle(login::isFinishing);
        return next(login);
    }

    /**
     * Waits for all five courses so callers can read rows and click them at once.
     */
    private HomeActivity signedInHome() throws InterruptedException {
        HomeActivity home = start(HomeActivity.class, signIn(start(LoginActivity.class, loginIntent("")), ASHA, "learn123"));
        settle(() -> courses(home).getAdapter().getItemCount() == 5);
        return home;
    }

    /** The organisation's autoLogoutTime is 30 minutes: the dialog comes after 24. */
    private AlertDialog sessionDialog(Activity activity) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(23));
        assertNull(DialogUtils.dialog);
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
        AlertDialog dialog = (AlertDialog) DialogUtils.dialog;
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.session_str), text(dialog.getWindow().getDecorView(), android.R.id.message));
        return dialog;
    }

    /**
     * The most recent form posted to the endpoint, as field name to value. The endpoint must have
     * received at least one form, otherwise get(-1) throws IndexOutOfBoundsException.
     */
    private Map<String, String> last(String endpoint) {
        List<Map<String, String>> forms = server.received(endpoint);
        return forms.get(forms.size() - 1);
    }

    /**
     * The app's own preferences file, holding session_token, pass and update_msg_time as these
     * tests read them.
     */
    private android.content.SharedPreferences prefs() {
        return app.getSharedPreferences("prefdata", Context.MODE_PRIVATE);
    }

    /**
     * Sets the text directly without key events, so any checks run only when a button is clicked.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static RecyclerView courses(HomeActivity home) {
        return home.findViewById(R.id.rv_courses);
    }

    /**
     * RecyclerView binds holders only for positions it has laid out. Measuring to 1080 by 20000
     * pixels makes room for every row here, up to drawer row 13, so the holder lookup does not
     * return null.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
