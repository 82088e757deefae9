/*
 * Drives the app's course, module and material screens under Robolectric, checking both what the
 * screens show and the forms the TestApp server recorded for each endpoint. Each test signs in
 * through the real login screen, which fills the shared homeScreen, home and courses fields that
 * later steps read. From there it clicks list rows, opens materials through MaterialOpenController
 * and posts quiz attempts with SubmitData. Private helpers lay out RecyclerView rows so their
 * views exist, take the intent an activity started and assert its target class, and scan
 * submit_response forms to decide when a material counts as submitted. Order matters inside
 * several tests: a gated course, module or material is refused until the earlier one has a
 * SUBMITTED response.
 */
package com.torridor.newcode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import com.torridor.Materials.SubmitData;
import com.torridor.R;
import com.torridor.TestApp;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.hospitil_search.HospitalSearch_Activity;
import com.torridor.home.AssessmentListActivity;
import com.torridor.home.FavouritesList_Activity;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.myprofile.MyPointsActivity;
import com.torridor.newcode.activities.CourseDashboardActivity;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.activities.Image_Quiz_Activity;
import com.torridor.newcode.activities.LeaderboardActivity;
import com.torridor.newcode.activities.MaterialsLeaderboardActivity;
import com.torridor.newcode.activities.ModuleActivity;
import com.torridor.newcode.activities.MultiModuleActivity;
import com.torridor.newcode.activities.NewContentInShortsActivity;
import com.torridor.newcode.activities.NotificationActivity;
import com.torridor.newcode.activities.SearchActivity;
import com.torridor.newcode.activities.StartModuleFlowingCourse;
import com.torridor.newcode.server.MaterialOpenController;
import com.torridor.newcode.service.DownloadModuleService;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.play_video.AboutFlashCard_Activity;
import com.torridor.play_video.Audio_Player_Activity;
import com.torridor.play_video.FullScreenImageActivity;
import com.torridor.play_video.Link_Activity;
import com.torridor.play_video.PDFViewerActivity;
import com.torridor.play_video.PlayVideo_Activity;
import com.torridor.quiz.AboutQuiz_Activity;
import com.torridor.quiz.SpecificHistoryActivity;
import com.torridor.quiz.SurveyActivity;
import com.torridor.quiz.ViewCertificateActivity;
import com.torridor.stubserver.StubServer;
import com.torridor.torridor.LoginActivity;
import com.torridor.utility.DialogUtils;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.torridor.Screens.drain;
import static com.torridor.Screens.next;
import static com.torridor.Screens.settle;
import static com.torridor.Screens.text;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Courses, modules and materials against the backend stand-in; Neha's courses follow the five everyone has. */
@RunWith(RobolectricTestRunner.class)
public class CoursesTest {

    /**
     * Account whose sign-in lists eleven courses; every signIn call with it waits for exactly that
     * count.
     */
    private static final String NEHA = "neha@torridor.example";
    /**
     * Shared server object from TestApp; received(endpoint) gives the forms posted to that
     * endpoint, and last() below reads the final entry of that list.
     */
    private final StubServer server = TestApp.server();
    /**
     * Kept as a controller, not just the activity, so a test can replay pause, stop, restart,
     * start and resume on the home screen.
     */
    private ActivityController<HomeActivity> homeScreen;
    private HomeActivity home;
    /**
     * The home course list; row positions used in the tests (0, 5, 6, 8, 9, 10) refer to this
     * adapter's order.
     */
    private RecyclerView courses;

    /**
     * Every test signs in again after this, so none of them relies on a sign-in left by another
     * test.
     */
    @Before
    public void freshProcess() throws Exception {
        TestApp.freshProcess();
    }

    @Test
    public void courseOfSeveralModulesAndOfOne_tabsCountAndFilter() throws Exception {
        signIn(NEHA, 11);
        // Counts come from the loaded course model, read before the click, so the tab numbers are
        // checked against data rather than fixed values.
        int count = HomeActivity.courseUtilities.get(0).getModulesUtilityArrayList().size();
        int complete = HomeActivity.courseUtilities.get(0).getCompletedModules();
        row(courses, 0).performClick();
        MultiModuleActivity multi = start(MultiModuleActivity.class, next(home), MultiModuleActivity.class);
        assertEquals(String.valueOf(count), text(multi, R.id.tv_all_no));
        // Pending is all minus completed; for example, 3 modules with 1 complete show 3, 2 and 1
        // on the three tabs.
        assertEquals(String.valueOf(count - complete), text(multi, R.id.tv_pending_no));
        assertEquals(String.valueOf(complete), text(multi, R.id.tv_comp_no));
        RecyclerView modules = multi.findViewById(R.id.recyclerView);
        assertEquals(count, modules.getAdapter().getItemCount());
        // The "More" link on the first module row starts a screen whose mod_id extra must be that
        // module's id.
        TextView more = row(modules, 0).findViewById(R.id.moreTxtView);
        assertEquals("More", more.getText().toString());
        more.performClick();
        assertEquals(HomeActivity.courseUtilities.get(0).getModulesUtilityArrayList().get(0).getModule_id(), next(multi).getStringExtra("mod_id"));
        // The Completed tab narrows the same adapter to the completed modules only.
        multi.findViewById(R.id.ll_completed).performClick();
        assertEquals(complete, modules.getAdapter().getItemCount());

        // Course row 5 goes straight to ModuleActivity, which lists its two materials instead of
        // modules.
        row(courses, 5).performClick();
        ModuleActivity module = start(ModuleActivity.class, next(home), ModuleActivity.class);
        assertEquals("Safety Induction", text(module, R.id.tv_title));
        int done = HomeActivity.courseUtilities.get(5).getModulesUtilityArrayList().get(0).getCompletedMaterials();
        // The total is fixed at 2, so pending and completed must add up to it whatever progress
        // the account already has.
        assertEquals("2", text(module, R.id.tv_all_no));
        assertEquals(String.valueOf(2 - done), text(module, R.id.tv_pending_no));
        assertEquals(String.valueOf(done), text(module, R.id.tv_comp_no));
        RecyclerView materials = module.findViewById(R.id.recyclerView);
        assertEquals("Site Map", text(row(materials, 0), R.id.tv_name));
        assertEquals("Safety Portal", text(row(materials, 1), R.id.tv_name));
        module.findViewById(R.id.ll_pending).performClick();
        assertEquals(2 - done, materials.getAdapter().getItemCount());
        module.findViewById(R.id.ll_completed).performClick();
        assertEquals(done, materials.getAdapter().getItemCount());
    }

    @Test
    public void gatedCourseAndMaterialRefusedUntilTheEarlierOnesAreComplete_thenListsAndPointsShowTheProgress() throws Exception {
        signIn(NEHA, 11);
        // Course row 6 is gated: the click starts no activity and only shows the
        // please_complete_course dialog.
        row(courses, 6).performClick();
        assertNull(next(home));
        assertEquals(home.getString(R.string.please_complete_course), dialogMessage());

        row(courses, 5).performClick();
        // Built by hand instead of through start() so the controller survives for the lifecycle
        // replay further down.
        ActivityController<ModuleActivity> moduleScreen = Robolectric.buildActivity(ModuleActivity.class, next(home)).setup();
        ModuleActivity module = moduleScreen.get();
        RecyclerView materials = module.findViewById(R.id.recyclerView);
        // The second material is refused while the first has no SUBMITTED response.
        row(materials, 1).performClick();
        assertNull(next(module));
        assertEquals(module.getString(R.string.please_complete), dialogMessage());

        row(materials, 0).performClick();
        FullScreenImageActivity image = start(FullScreenImageActivity.class, next(module), FullScreenImageActivity.class);
        // Leaving the image with back is what posts the SUBMITTED form for 2101; settle is given
        // that check as its condition.
        image.findViewById(R.id.back).performClick();
        settle(() -> submitted("2101"));
        // Once 2101 is submitted, the same row that was refused now opens the link screen.
        row(materials, 1).performClick();
        Link_Activity link = start(Link_Activity.class, next(module), Link_Activity.class);
        link.onBackPressed();
        settle(() -> submitted("2102"));
        // With both materials submitted, course 5's model reports full completion.
        assertEquals("100", HomeActivity.courseUtilities.get(5).getCompletion_per());
        // Back on the lists as the system resumes them: both show the new state.
        moduleScreen.pause().stop().restart().start().resume();
        assertEquals("2", text(module, R.id.tv_comp_no));
        assertEquals("ACCESSED", text(row(materials, 1), R.id.tv_progress));
        homeScreen.pause().stop().restart().start().resume();
        assertEquals("Completed", text(row(courses, 5), R.id.tv_status));
        assertEquals("100 %", text(row(courses, 5), R.id.complete_txt));
        // My Points shows the coins and rank the server has computed from these submissions.
        JSONObject profile = new JSONObject(new WebServices().getLogin(List.of(new BasicNameValuePair("session_token", APIUtility.SESSION)),
                APIUtility.GETMYPROFILE)).getJSONObject("data");
        MyPointsActivity points = start(MyPointsActivity.class, new Intent(home, MyPointsActivity.class), MyPointsActivity.class);
        // The points screen fills its text after a response arrives, so the test waits for a
        // non-empty rank first.
        settle(() -> !text(points, R.id.tv_rank).isEmpty());
        assertEquals(profile.getString("coins_allocated"), text(points, R.id.tv_coins_count));
        assertEquals(profile.getString("rank") + "/" + profile.getString("total_users"), text(points, R.id.tv_rank));

        // Now that course 5 is complete, course 6 opens ModuleActivity with its list position as
        // the position extra.
        row(courses, 6).performClick();
        Intent refresher = next(home);
        assertEquals(ModuleActivity.class.getName(), refresher.getComponent().getClassName());
        assertEquals(6, refresher.getIntExtra("position", -1));
    }

    @Test
    public void gatedModuleRefusedThenQuizDownloadedAndOpened_noAttemptsLeftRefused_1000Unlimited() throws Exception {
        signIn(NEHA, 11);
        MeterialUtility quiz = FlowingCourseUtils.getMaterialFromCourse("2302");
        // Quiz 2302 is refused with please_complete_module until image 2301 has been submitted.
        controller().openMaterial(quiz, true, false, true);
        assertNull(next(home));
        assertEquals(home.getString(R.string.please_complete_module), dialogMessage());

        completeImage("2301");
        controller().openMaterial(quiz, true, false, true);
        // After 2301 is submitted the same call reaches AboutQuiz_Activity; opened waits because
        // the quiz is fetched before the screen starts.
        Intent about = opened(AboutQuiz_Activity.class);
        // The quiz_details request carries the quiz's assignment id, and the fetched quiz text is
        // stored in the database under the material id.
        assertEquals("6302", last("quiz_details").get("assign_material_id"));
        assertTrue(DataBase.getInstance(home).getQuizData("103", "2302").contains("assembly point"));
        assertEquals("2302", ((MeterialUtility) about.getSerializableExtra("meterial_utility")).getMaterial_id());

        // Posts one attempt at 2302 with a single answer; the arguments are passed to SubmitData
        // exactly as the app would.
        new SubmitData(home, quiz, "103", null, DataBase.getInstance(home)).execute("1", "0", "[{\"question_bank_id\":\"7301\",\"answer_key\":\"2\"}]", "100");
        settle(() -> submitted("2302"));
        MeterialUtility unlimited = FlowingCourseUtils.getMaterialFromCourse("1202");
        new SubmitData(home, unlimited, "103", null, DataBase.getInstance(home)).execute("2", "0", "[{\"question_bank_id\":\"7201\",\"answer_key\":\"2\"}]", "100");
        settle(() -> submitted("1202"));
        // A second HomeActivity is started so the course data is loaded again; settle is then
        // given 2302's remaining attempts reaching "0" as its condition.
        HomeActivity again = start(HomeActivity.class, new Intent(home, HomeActivity.class).putExtra("loginscreen", "").putExtra("sms_url", ""), HomeActivity.class);
        settle(() -> "0".equals(FlowingCourseUtils.getMaterialFromCourse("2302").getRemainingAttempt()));
        MaterialOpenController opener = new MaterialOpenController(again, MixPanelManager.getInstance(), DataBase.getInstance(again));
        // With zero attempts left the controller only shows a toast and starts nothing.
        opener.openMaterial(FlowingCourseUtils.getMaterialFromCourse("2302"), true, false, true);
        assertEquals("You have exceeded the allowed number of Attempts!", ShadowToast.getTextOfLatestToast());
        assertNull(next(again));
        // Material 1202 still reads "1000" remaining after an attempt, and it opens normally.
        assertEquals("1000", FlowingCourseUtils.getMaterialFromCourse("1202").getRemainingAttempt());
        opener.openMaterial(FlowingCourseUtils.getMaterialFromCourse("1202"), true, false, true);
        opened(again, AboutQuiz_Activity.class);
    }

    @Test
    public void eachMaterialTypeOpensItsScreen_detailsKeptInTheDataBase() throws Exception {
        signIn(NEHA, 11);
        // Each row holds a material id, the screen it must open, and the endpoint whose last form
        // must name that material, or null where no request is checked.
        Object[][] routes = {{"1002", PlayVideo_Activity.class, null}, {"1202", AboutQuiz_Activity.class, "quiz_details"},
                {"1004", AboutFlashCard_Activity.class, "flashcard_details"}, {"1005", SurveyActivity.class, "survey_details"},
                {"1006", NewContentInShortsActivity.class, "contentinshorts_details"}, {"1007", Link_Activity.class, null},
                {"1008", Audio_Player_Activity.class, null}, {"1009", Image_Quiz_Activity.class, "image_flashcard_details"},
                {"1010", HospitalSearch_Activity.class, "get_all_hospitals"}, {"2101", FullScreenImageActivity.class, null}};
        for (Object[] route : routes) {
            MeterialUtility material = FlowingCourseUtils.getMaterialFromCourse((String) route[0]);
            controller().openMaterial(material, true, false, true);
            Intent intent = opened((Class<?>) route[1]);
            // Only materials fetched before opening are checked against a recorded request.
            if (route[2] != null) {
                assertEquals(route[0], last((String) route[2]).get("material_id"));
            }
            // The hospital search route is the one whose intent is not checked for a
            // meterial_utility extra.
            if (!route[0].equals("1010")) {
                assertEquals(route[0], ((MeterialUtility) intent.getSerializableExtra("meterial_utility")).getMaterial_id());
            }
        }
        DataBase db = DataBase.getInstance(home);
        assertTrue(db.getSurveyData("103", "1005").contains("How useful was the training?"));
        assertTrue(db.getFlashCardData("103", "1004").contains("Escalation"));
        assertTrue(db.getHospitalsData("103").contains("City Care Hospital"));
        // The hospitals request fills the static WebServices list with three entries.
        assertEquals(3, WebServices.hospital_utilses.size());
        // Opening quiz 1202 a second time, with its details already stored, must not send another
        // quiz_details request, so the count stays the same.
        int asked = server.received("quiz_details").size();
        controller().openMaterial(FlowingCourseUtils.getMaterialFromCourse("1202"), true, false, true);
        assertEquals(AboutQuiz_Activity.class.getName(), next(home).getComponent().getClassName());
        assertEquals(asked, server.received("quiz_details").size());
    }

    @Test
    public void mediaDownloadedOnceWithProgress_thenOpenedFromTheFile() throws Exception {
        signIn(NEHA, 11);
        MeterialUtility rules = FlowingCourseUtils.getMaterialFromCourse("2201");
        controller().openMaterial(rules, true, false, true);
        // Taken before the open completes so it is the download's progress dialog, which ends at
        // "100 %".
        Dialog progress = ShadowDialog.getLatestDialog();
        Intent pdf = opened(PDFViewerActivity.class);
        assertEquals("100 %", text(progress.getWindow().getDecorView(), R.id.total_progress_txt));
        File file = new File(pdf.getStringExtra("filename"));
        // The file lands under the app's external files directory on a fixed path ending with the
        // material id.
        assertEquals(new File(home.getExternalFilesDir(null), ".BHARTIDB/103/2201"), file);
        assertTrue(file.length() > 500);

        // The modification time is set to a known value so a second download would be visible as a
        // change.
        assertTrue(file.setLastModified(1000));
        controller().openMaterial(rules, true, false, true);
        // The second open reuses the same path, and after the looper runs the time is still 1000,
        // so the file was not fetched again.
        assertEquals(file.getPath(), next(home).getStringExtra("filename"));
        shadowOf(getMainLooper()).idle();
        assertEquals(1000, file.lastModified());
    }

    @Test
    public void flowingCoursePreviousAndNextMaterial_thenNextModule() throws Exception {
        signIn(NEHA, 11);
        // Materials of the first module of course 6, the list the flowing-course calls move
        // through.
        ArrayList<MeterialUtility> refresher = HomeActivity.courseUtilities.get(6).getModulesUtilityArrayList().get(0).getMeterialUtilityArrayList();
        Activity player = start(ModuleActivity.class, new Intent(home, ModuleActivity.class).putExtra("position", 6), ModuleActivity.class);
        // From index 0 with true, the next screen shows 2202 and the calling screen finishes.
        FlowingCourseUtils.callFlowingCourseMaterial(player, refresher, 0, true);
        assertEquals("2202", ((MeterialUtility) nextOf(player, PlayVideo_Activity.class).getSerializableExtra("meterial_utility")).getMaterial_id());
        assertTrue(player.isFinishing());
        player = start(ModuleActivity.class, new Intent(home, ModuleActivity.class).putExtra("position", 6), ModuleActivity.class);
        // From index 1 with false, the screen shows 2201 instead, moving the other way through the
        // same list.
        FlowingCourseUtils.callFlowingCourseMaterial(player, refresher, 1, false);
        assertEquals("2201", ((MeterialUtility) opened(player, PDFViewerActivity.class).getSerializableExtra("meterial_utility")).getMaterial_id());

        ArrayList<MeterialUtility> gettingStarted = HomeActivity.courseUtilities.get(0).getModulesUtilityArrayList().get(0).getMeterialUtilityArrayList();
        player = start(ModuleActivity.class, new Intent(home, ModuleActivity.class).putExtra("position", 0), ModuleActivity.class);
        // From the last material of course 0's first module, the call opens an in-between screen
        // naming the finished module and the next one.
        FlowingCourseUtils.callFlowingCourseModule(player, gettingStarted.get(gettingStarted.size() - 1), true);
        StartModuleFlowingCourse between = start(StartModuleFlowingCourse.class, next(player), StartModuleFlowingCourse.class);
        assertTrue(text(between, R.id.startInsTxtView).contains("\"Getting Started\""));
        assertEquals("Going Further", text(between, R.id.moduleTxtView));
        // Tapping the next module's name opens that module, whose first material is checked.
        between.findViewById(R.id.moduleTxtView).performClick();
        ModuleActivity goingFurther = start(ModuleActivity.class, next(between), ModuleActivity.class);
        assertEquals("Training Feedback", text(row(goingFurther.findViewById(R.id.recyclerView), 0), R.id.tv_name));
    }

    @Test
    public void searchByTitleAndByType_resultOpensTheMaterial() throws Exception {
        signIn(NEHA, 11);
        // visible() attaches the window so isShown can be true for the search box.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent(home, SearchActivity.class)).setup().visible().get();
        shadowOf(getMainLooper()).idle();
        SearchView box = searchBox(search.getWindow().getDecorView());
        assertTrue(box.isShown());
        RecyclerView results = search.findViewById(R.id.rv_material);
        // Passing false filters as typed without submitting; lowercase "saf" matching titles that
        // start with "Safety" shows that case is ignored.
        box.setQuery("saf", false);
        // Results are sorted because the adapter's order is not part of what is checked.
        assertEquals(List.of("Safety Portal", "Safety Rules"), sorted(titles(results)));
        box.setQuery("Key", false);
        assertEquals(List.of("Key Terms"), titles(results));
        box.setQuery("zzz", false);
        assertEquals(0, results.getAdapter().getItemCount());
        // The query is cleared so the type chips below filter on their own.
        box.setQuery("", false);
        RecyclerView chips = search.findViewById(R.id.rv_material_type);
        // Chip 2 is the quiz type; its right edge must fit inside the chip list's width.
        View quizChip = chips.findViewHolderForAdapterPosition(2).itemView;
        assertTrue(quizChip.getRight() <= chips.getWidth());
        quizChip.performClick();
        assertEquals(List.of("Final Check", "Service Basics Quiz", "Service Skills Check"), sorted(titles(results)));
        row(chips, 3).performClick();
        assertEquals(List.of("Safety Rules", "Service Handbook"), sorted(titles(results)));
        // Type and text filters combine: "rul" under chip 3 leaves only Safety Rules.
        box.setQuery("rul", false);
        assertEquals(List.of("Safety Rules"), titles(results));
        row(results, 0).performClick();
        assertEquals("2201", ((MeterialUtility) opened(search, PDFViewerActivity.class).getSerializableExtra("meterial_utility")).getMaterial_id());
    }

    @Test
    public void favouriteAddedAndRemoved_listFollows() throws Exception {
        RecyclerView materials = nehasSiteModuleMaterials();
        // The first tap adds 2101: the add_favorites form names it and the heart switches to
        // ic_favorite.
        row(materials, 0).findViewById(R.id.iv_favorite).performClick();
        settle(() -> "Item has been added to your Favourites List.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2101", last("add_favorites").get("item_id"));
        ImageView heart = row(materials, 0).findViewById(R.id.iv_favorite);
        assertEquals(R.drawable.ic_favorite, shadowOf(heart.getDrawable()).getCreatedFromResId());
        FavouritesList_Activity list = start(FavouritesList_Activity.class, new Intent(home, FavouritesList_Activity.class), FavouritesList_Activity.class);
        assertEquals(View.VISIBLE, list.findViewById(R.id.listview).getVisibility());
        assertTrue(allTexts(list.findViewById(R.id.listview)).contains("Site Map"));
        assertEquals(View.GONE, list.findViewById(R.id.nofount_txt).getVisibility());

        // A second tap on the same heart removes it, and the remove request must carry the
        // favourite id the server gave.
        row(materials, 0).findViewById(R.id.iv_favorite).performClick();
        settle(() -> server.received("remove_favorites").size() > 0 && "2101".equals(last("remove_favorites").get("item_id")));
        assertFalse(last("remove_favorites").get("favourite_id").isEmpty());
        assertFalse(WebServices.isFavouritesMaterial("2101"));
        // A new list screen is started because the earlier one was built while the item was still
        // a favourite.
        list = start(FavouritesList_Activity.class, new Intent(home, FavouritesList_Activity.class), FavouritesList_Activity.class);
        assertEquals(View.VISIBLE, list.findViewById(R.id.nofount_txt).getVisibility());
        assertEquals("No favourites yet.", text(list, R.id.nofount_txt));
    }

    @Test
    public void favouriteAddedWhileAnotherIsRemoved_keepsTheServersFavouriteId() throws Exception {
        RecyclerView materials = nehasSiteModuleMaterials();
        // 2102 is made a favourite first and the test waits for its confirmation toast.
        row(materials, 1).findViewById(R.id.iv_favorite).performClick();
        settle(() -> "Item has been added to your Favourites List.".equals(ShadowToast.getTextOfLatestToast()));
        // Adding 2101 and removing 2102 are fired back to back without waiting, so their responses
        // overlap.
        row(materials, 0).findViewById(R.id.iv_favorite).performClick();
        row(materials, 1).findViewById(R.id.iv_favorite).performClick();
        drain();
        // Removing 2101 afterwards must still send a non-empty favourite_id, showing its id from
        // the add survived the overlapping removal.
        row(materials, 0).findViewById(R.id.iv_favorite).performClick();
        settle(() -> "2101".equals(last("remove_favorites").get("item_id")));
        assertFalse(last("remove_favorites").get("favourite_id").isEmpty());
    }

    @Test
    public void notificationsListedOneOpenedAndMarkedRead_allCleared() throws Exception {
        // A second account whose sign-in lists five courses and two notifications.
        signIn("asha@torridor.example", 5);
        NotificationActivity notifications = start(NotificationActivity.class, new Intent(home, NotificationActivity.class), NotificationActivity.class);
        RecyclerView list = notifications.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Holiday", text(row(list, 0), R.id.todo_row_title));
        assertEquals("New video", text(row(list, 1), R.id.todo_row_title));
        // Tapping the second notification marks only that one READ in the static list; the first
        // stays SENT.
        row(list, 1).performClick();
        assertEquals("READ", WebServices.notificationUtilityArrayList.get(1).getSent_status());
        assertEquals("SENT", WebServices.notificationUtilityArrayList.get(0).getSent_status());

        notifications.findViewById(R.id.tv_clear_all).performClick();
        // Clear all sends the ids of both notifications in one form, joined with a comma in the
        // order "402,401".
        settle(() -> server.received("read_notification").size() > 0 && "402,401".equals(last("read_notification").get("notification_user_id")));
        assertEquals("READ", last("read_notification").get("sent_status"));
        settle(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("No notifications", text(notifications, R.id.tv_no_data_found));
    }

    @Test
    public void materialsLeaderboardOpensAQuizLeaderboard() throws Exception {
        signIn(NEHA, 11);
        MeterialUtility quiz = FlowingCourseUtils.getMaterialFromCourse("1003");
        // Seen and total counts are set equal on the model before the attempt is posted.
        quiz.setSeen_count("3");
        quiz.setTotal_count("3");
        new SubmitData(home, quiz, "103", null, DataBase.getInstance(home)).execute("3", "0", "[{\"question_bank_id\":\"7001\",\"answer_key\":\"2\"}]", "100");
        settle(() -> submitted("1003"));

        // Course row 8 opens the materials leaderboard.
        row(courses, 8).performClick();
        MaterialsLeaderboardActivity board = start(MaterialsLeaderboardActivity.class, next(home), MaterialsLeaderboardActivity.class);
        RecyclerView quizzes = board.findViewById(R.id.rv_leaderboards);
        List<String> names = texts(quizzes, R.id.tv_material_name);
        assertTrue(names.containsAll(List.of("Service Basics Quiz", "Final Check")));
        // The row is found by its name because the order of the quizzes is not fixed.
        row(quizzes, names.indexOf("Service Basics Quiz")).performClick();
        LeaderboardActivity leaders = start(LeaderboardActivity.class, opened(board, LeaderboardActivity.class), LeaderboardActivity.class);
        assertEquals("1003", last("get_leaderboard").get("material_id"));
        // The best score shown is the 100 from the attempt posted above.
        assertEquals("100%", text(leaders, R.id.tv_marks));
        assertEquals("BEST SCORE", text(leaders, R.id.tv_marks_label));
    }

    @Test
    public void courseDashboardShowsCompletionOfEachCourse() throws Exception {
        signIn(NEHA, 11);
        // Course row 9 opens the course dashboard.
        row(courses, 9).performClick();
        CourseDashboardActivity dashboard = start(CourseDashboardActivity.class, next(home), CourseDashboardActivity.class);
        TabLayout tabs = dashboard.findViewById(R.id.tab_layout);
        assertEquals("Modules", tabs.getTabAt(1).getText().toString());
        RecyclerView rows = dashboard.findViewById(R.id.rv_dashboard);
        assertEquals("Customer Service Basics", text(row(rows, 0), R.id.tv_course_name));
        // Completion on the dashboard's first row is course 0's completion_per followed by "%".
        assertEquals(HomeActivity.courseUtilities.get(0).getCompletion_per() + "%", text(row(rows, 0), R.id.tv_completion));
        assertTrue(texts(rows, R.id.tv_course_name).contains("Advanced Safety"));
    }

    @Test
    public void wholeModuleDownloadedByTheService_rowsShowIt_mediaIndexIntoWhatIsLeft() throws Exception {
        signIn(NEHA, 11);
        // Started directly with the same extras the course row would give it.
        MultiModuleActivity multi = start(MultiModuleActivity.class, new Intent(home, MultiModuleActivity.class)
                .putExtra("course", HomeActivity.courseUtilities.get(0)).putExtra("position", 0).putExtra("is_link", false), MultiModuleActivity.class);
        RecyclerView modules = multi.findViewById(R.id.recyclerView);
        Intent download = downloadModule(modules, 0);
        assertEquals("Getting Started", download.getStringExtra("name"));
        runService(download);
        DataBase db = DataBase.getInstance(home);
        // The service has finished when quiz 1003 and flashcard 1004 are both stored.
        settle(() -> !db.getQuizData("103", "1003").isEmpty() && !db.getFlashCardData("103", "1004").isEmpty());
        assertEquals("Module downloaded.", ShadowToast.getTextOfLatestToast());
        // The first material row inside module 0's nested list must show the finished download
        // icon.
        ImageView handbook = row((RecyclerView) row(modules, 0).findViewById(R.id.matRecyclerView), 0).findViewById(R.id.iv_download);
        assertEquals(R.drawable.download_done, shadowOf(handbook.getDrawable()).getCreatedFromResId());

        // Training Feedback is stored already, so the service gets what is left; its media index is into that list.
        db.addDataToDb("103", "1005", "{}", "MySurvey");
        download = downloadModule(modules, 1);
        // The extra holds only the materials still to fetch, so last_media_pos is an index into
        // this shorter list.
        List<MeterialUtility> left = (List<MeterialUtility>) download.getSerializableExtra("com.torridor.newcode.service.extra.MODULE");
        assertEquals("Call Etiquette", left.get(download.getIntExtra("last_media_pos", -1)).getTitle());
        runService(download);
        // The second run has finished when survey 1006 and flashcard 1009 are stored.
        settle(() -> !db.getSurveyData("103", "1006").isEmpty() && !db.getFlashCardData("103", "1009").isEmpty());
        assertTrue(db.getSurveyData("103", "1006").contains("Close the loop"));
    }

    @Test
    public void assessmentListShowsPublishedResultAndCertificate() throws Exception {
        signIn(NEHA, 11);
        MeterialUtility quiz = FlowingCourseUtils.getMaterialFromCourse("1003");
        quiz.setSeen_count("3");
        quiz.setTotal_count("3");
        // Posts an attempt at 1003 whose result is 67, which the history screen must show.
        new SubmitData(home, quiz, "103", null, DataBase.getInstance(home)).execute("2", "1", "[{\"question_bank_id\":\"7001\",\"answer_key\":\"2\"}]", "67");
        settle(() -> submitted("1003"));

        // Course row 10 opens the assessment list.
        row(courses, 10).performClick();
        AssessmentListActivity assessments = start(AssessmentListActivity.class, next(home), AssessmentListActivity.class);
        RecyclerView rows = assessments.findViewById(R.id.recyclerView);
        List<String> names = texts(rows, R.id.tv_name);
        assertTrue(names.containsAll(List.of("Service Basics Quiz", "Final Check")));
        // The row is found by its name because the order of the assessments is not fixed.
        row(rows, names.indexOf("Service Basics Quiz")).findViewById(R.id.tv_show_result).performClick();
        Intent history = opened(assessments, SpecificHistoryActivity.class);
        assertTrue(history.getStringExtra("resp").contains("\"result\":\"67\""));

        // The certificate button requests get_certificate and passes the path of a file named
        // after the material.
        row(rows, names.indexOf("Service Basics Quiz")).findViewById(R.id.tv_certificate).performClick();
        Intent certificate = opened(assessments, ViewCertificateActivity.class);
        assertEquals("1003", last("get_certificate").get("material_id"));
        File pdf = new File(certificate.getStringExtra("filename"));
        assertEquals("1003.pdf", pdf.getName());
        // ISO-8859-1 maps every byte to one character, so raw PDF bytes can be searched as text
        // without decoding errors.
        assertTrue(new String(java.nio.file.Files.readAllBytes(pdf.toPath()), "ISO-8859-1").contains("Neha completed Service Basics Quiz"));
    }

    /**
     * Fills the login form, waits until the login screen finishes, then builds HomeActivity from
     * the intent it started and waits until the course list holds courseCount rows.
     */
    private void signIn(String email, int courseCount) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("intent", 0).putExtra("sms_url", "")).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText("learn123");
        login.findViewById(R.id.btn_login).performClick();
        // settle is given the login screen's finishing as its condition, since the login response
        // arrives asynchronously.
        settle(login::isFinishing);
        // Kept in the field so tests can drive the home screen's lifecycle later.
        homeScreen = Robolectric.buildActivity(HomeActivity.class, next(login)).setup();
        home = homeScreen.get();
        courses = home.findViewById(R.id.rv_courses);
        settle(() -> courses.getAdapter().getItemCount() == courseCount);
    }

    /** Neha signs in and opens the module whose first material is Site Map (2101). */
    private RecyclerView nehasSiteModuleMaterials() throws Exception {
        signIn(NEHA, 11);
        // Position 5 is the course whose module starts with Site Map, as in the first test.
        ModuleActivity module = start(ModuleActivity.class, new Intent(home, ModuleActivity.class).putExtra("position", 5), ModuleActivity.class);
        return module.findViewById(R.id.recyclerView);
    }

    /** Taps the module row's download icon, answers Yes, and returns the service the app started. */
    private Intent downloadModule(RecyclerView modules, int position) {
        android.view.ViewGroup module = (android.view.ViewGroup) row(modules, position);
        // Only direct children of the module row are searched, because the nested material rows
        // carry their own iv_download views.
        View icon = null;
        for (int i = 0; i < module.getChildCount(); i++) {
            if (module.getChildAt(i).getId() == R.id.iv_download) {
                icon = module.getChildAt(i);
            }
        }
        // A laid-out height shows the icon is on screen before it is tapped.
        assertTrue(icon.getHeight() > 0);
        icon.performClick();
        assertEquals("Do you really want to donwload this module?", dialogMessage());
        ((android.support.v7.app.AlertDialog) DialogUtils.dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // getNextStartedService removes the intent from the started list, so each call sees a new
        // start.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadModuleService.class.getName(), download.getComponent().getClassName());
        return download;
    }

    /** Runs the started service as the system does: it handles the intent, stops itself and is destroyed. */
    private static void runService(Intent download) throws InterruptedException {
        // Flags 0 and start id 1 match a first start; settle is given the service's own stop as
        // its condition.
        ServiceController<DownloadModuleService> service = Robolectric.buildService(DownloadModuleService.class, download).create().startCommand(0, 1);
        settle(() -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        // The main looper is idled after destroy so callbacks the service posted, such as its
        // toast, run before the caller checks them.
        shadowOf(getMainLooper()).idle();
    }

    private MaterialOpenController controller() {
        // A new controller on the current home screen is built for every call, so no controller
        // state carries over between opens.
        return new MaterialOpenController(home, MixPanelManager.getInstance(), DataBase.getInstance(home));
    }

    /** Opens the image material and leaves it with back, which records it as seen in full. */
    private void completeImage(String materialId) throws InterruptedException {
        controller().openMaterial(FlowingCourseUtils.getMaterialFromCourse(materialId), true, false, true);
        start(FullScreenImageActivity.class, next(home), FullScreenImageActivity.class).findViewById(R.id.back).performClick();
        settle(() -> submitted(materialId));
    }

    private boolean submitted(String materialId) {
        // A form counts only if it names the material, has status SUBMITTED and carries the
        // current session token; it returns false when no form matches.
        for (Map<String, String> form : server.received("submit_response")) {
            if (materialId.equals(form.get("material_id")) && "SUBMITTED".equals(form.get("status"))
                    && APIUtility.SESSION.equals(form.get("session_token"))) {
                return true;
            }
        }
        return false;
    }

    private Intent opened(Class<?> screen) throws InterruptedException {
        return opened(home, screen);
    }

    /**
     * peekNextStartedActivity leaves the intent in place, so nextOf can still take it once one
     * exists.
     */
    private Intent opened(Activity from, Class<?> screen) throws InterruptedException {
        settle(() -> shadowOf(from).peekNextStartedActivity() != null);
        return nextOf(from, screen);
    }

    private static Intent nextOf(Activity from, Class<?> screen) {
        // The intent comes from next(from), and its target class must match the expected screen.
        Intent intent = next(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private String dialogMessage() {
        // The looper is idled first so the dialog's message is set before it is read from
        // DialogUtils.dialog.
        shadowOf(getMainLooper()).idle();
        return text(DialogUtils.dialog.getWindow().getDecorView(), android.R.id.message);
    }

    private Map<String, String> last(String endpoint) {
        // With no forms recorded this throws, which is why a caller checks the size before reading
        // it.
        List<Map<String, String>> forms = server.received(endpoint);
        return forms.get(forms.size() - 1);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent, Class<T> expected) {
        // The intent's target is checked before building; setup() then runs create, start,
        // postCreate, resume and visible.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static List<String> sorted(List<String> list) {
        // Sorts the given list in place and returns it, so assertions don't depend on adapter
        // order.
        java.util.Collections.sort(list);
        return list;
    }

    private static List<String> titles(RecyclerView list) {
        return texts(list, R.id.tv_material_name);
    }

    /**
     * Each row is laid out by row() before its text is read, so off-screen positions are covered
     * too.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    private static SearchView searchBox(View root) {
        // Depth-first search returning the first SearchView; non-group views end the loop at once,
        // and null means none was found.
        if (root instanceof SearchView) {
            return (SearchView) root;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            SearchView box = searchBox(((android.view.ViewGroup) root).getChildAt(i));
            if (box != null) {
                return box;
            }
        }
        return null;
    }

    private static List<String> allTexts(View root) {
        // Collects TextView texts depth-first; a TextView subclass counts as text and is not
        // searched inside.
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                texts.addAll(allTexts(((android.view.ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling binds the holder; the forced exact measure and layout of 1080 by 20000 give
        // every row a place without a real screen.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so a bad
        // position fails here with an exception.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
