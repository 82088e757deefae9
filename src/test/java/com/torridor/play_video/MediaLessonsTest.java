/*
 * End-to-end Robolectric tests that sign a user in against the local HTTP server, open each kind
 * of lesson material the way a module row does, drive the opened screen with taps, touches,
 * dialogs and lifecycle steps, and then check the forms the app posted. signIn builds the login
 * and home screens. open asks MaterialOpenController for the material, takes the Intent it started
 * through opened, and builds that activity. submitted and last read back the forms the server
 * recorded. The tests share the home field, the static HomeActivity.courseUtilities and
 * DialogUtils.dialog, and the server's growing record of forms, so signIn must run before any open
 * or controller call, and refreshCourses is needed before saved progress shows up in a reopened
 * material.
 */
package com.torridor.play_video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.github.barteksc.pdfviewer.PDFView;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.torridor.DeviceShadows;
import com.torridor.DeviceShadows.Gallery;
import com.torridor.R;
import com.torridor.TestApp;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.epub.JavaScriptUtility;
import com.torridor.epub.MainActivity;
import com.torridor.home.OnlineScromActivity;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.activities.ContentInShortsActivity;
import com.torridor.newcode.activities.EvaluationActivity;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.activities.ModuleActivity;
import com.torridor.newcode.server.ApiCallUtils;
import com.torridor.newcode.server.MaterialOpenController;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.quiz.ThankYou_Activity;
import com.torridor.stubserver.StubServer;
import com.torridor.torridor.LoginActivity;
import com.torridor.utility.CustomDialog;
import com.torridor.utility.DialogUtils;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;
import com.torridor.video_quiz.AboutVideoQuizActivity;
import com.torridor.video_quiz.VideoQuizActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.torridor.Screens.settle;
import static com.torridor.Screens.text;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Media lessons and the video quiz, each opened through MaterialOpenController as a module row does. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = {DeviceShadows.ShadowPdfRenderer.class,
        DeviceShadows.ShadowPdfRenderer.ShadowPage.class, DeviceShadows.ShadowGifDrawable.class})
public class MediaLessonsTest {

    // The server keeps every form it has received, so submitted() relies on submitsBefore to skip
    // the forms that came in before this test started.
    private final StubServer server = TestApp.server();
    private HomeActivity home;
    // The count of submit_response forms when this test began; submitted() starts its search at
    // this index.
    private int submitsBefore;

    @Before
    public void freshProcess() throws Exception {
        TestApp.freshProcess();
        // Taken after freshProcess so that the reset runs before the count is read.
        submitsBefore = server.received("submit_response").size();
    }

    @Test
    public void videoLeftPartWay_progressSubmitted_thenResumesThere() throws Exception {
        signIn("asha@torridor.example");
        PlayVideo_Activity player = open("1002", PlayVideo_Activity.class);
        player.findViewById(R.id.youtube_img).performClick();
        JWPlayerView playing = player.findViewById(R.id.playerView);
        assertTrue(shadowOf(videoIn(playing)).getVideoPath().endsWith("/media/welcome.mp4"));
        // The clock only moves once the player has prepared and knows its duration; without this
        // wait the 1800 ms below could pass before playback begins.
        settle(() -> playing.getDuration() > 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1800));
        player.onBackPressed();
        settle(() -> submitted("1002") != null);
        float seen = Float.parseFloat(submitted("1002").get("seen_count")); // 1800 ms played, and what other work on the clock added
        assertTrue(seen >= 1800 && seen < 2000);
        // The video's total is posted as a float string, while the audio test below expects a
        // plain integer.
        assertEquals("3000.0", submitted("1002").get("total_count"));

        // The course list is reloaded so the reopened player reads the progress just posted and
        // not the copy held from sign-in.
        refreshCourses();
        player = open("1002", PlayVideo_Activity.class);
        player.findViewById(R.id.youtube_img).performClick();
        // The resume point is the posted seen_count cut to an int; for example, 1843.0 gives a
        // start position of 1843 ms.
        assertEquals((int) seen, videoIn(player.findViewById(R.id.playerView)).getCurrentPosition());
    }

    @Test
    public void audioStreamedThenDownloaded_positionSubmitted() throws Exception {
        signIn("kiran@torridor.example");
        MeterialUtility etiquette = FlowingCourseUtils.getMaterialFromCourse("1008");
        // ShadowMediaPlayer can only prepare a data source it has info for; this registers a 4000
        // ms clip for the streamed URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(etiquette.getMaterial_media_file_url()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        Audio_Player_Activity audio = open("1008", Audio_Player_Activity.class);
        // The 4000 ms duration shows as minutes and seconds, "00:04".
        assertEquals("00:04", text(audio, R.id.tv_end_time));
        audio.findViewById(R.id.play).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        audio.findViewById(R.id.back).performClick();
        settle(() -> submitted("1008") != null);
        assertEquals("4000", submitted("1008").get("total_count"));
        // At least the 1500 ms idled while playing must be counted.
        assertTrue(Integer.parseInt(submitted("1008").get("seen_count")) >= 1500);

        MeterialUtility samples = FlowingCourseUtils.getMaterialFromCourse("1606");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(samples.getMaterial_media_file_url()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        // Material 1606 brings up a stream-or-download choice instead of opening the player
        // straight away.
        controller().openMaterial(samples, true, false, true);
        assertEquals(home.getString(R.string.offline_or_stream), dialogMessage());
        ((android.support.v7.app.AlertDialog) DialogUtils.dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        audio = Robolectric.buildActivity(Audio_Player_Activity.class, opened(home, Audio_Player_Activity.class)).setup().get();
        MediaPlayer streamed = ReflectionHelpers.getField(audio, "mediaPlayer");
        assertEquals(DataSource.toDataSource(samples.getMaterial_media_file_url()), shadowOf(streamed).getDataSource());

        controller().openMaterial(samples, true, false, true);
        assertEquals(home.getString(R.string.offline_or_stream), dialogMessage());
        ((android.support.v7.app.AlertDialog) DialogUtils.dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent downloaded = opened(home, Audio_Player_Activity.class);
        File file = new File(downloaded.getStringExtra("file_path"));
        assertEquals(Files.size(new File(DeviceShadows.MEDIA, "etiquette.mp3").toPath()), file.length());
        // The local path is a new data source, so it needs its own media info before the player
        // can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        audio = Robolectric.buildActivity(Audio_Player_Activity.class, downloaded).setup().get();
        audio.findViewById(R.id.play).performClick();
        // Once playback starts, the play button shows the pause drawable.
        assertEquals(R.drawable.button_pause, shadowOf(((ImageView) audio.findViewById(R.id.play)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void audioPausedByLeavingTheScreen_playsAgainOnReturn() throws Exception {
        signIn("kiran@torridor.example");
        MeterialUtility etiquette = FlowingCourseUtils.getMaterialFromCourse("1008");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(etiquette.getMaterial_media_file_url()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        controller().openMaterial(etiquette, true, false, true);
        // visible() is needed so the lifecycle steps below move a shown screen through pause and
        // stop.
        ActivityController<Audio_Player_Activity> screen = Robolectric.buildActivity(Audio_Player_Activity.class, opened(home, Audio_Player_Activity.class)).setup().visible();
        Audio_Player_Activity audio = screen.get();
        audio.findViewById(R.id.play).performClick();
        // A full leave-and-return cycle. The second tap on play must start the player again, not
        // leave it paused.
        screen.pause().stop().restart().resume();
        audio.findViewById(R.id.play).performClick();
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(audio, "mediaPlayer")).isPlaying());
        assertEquals(R.drawable.button_pause, shadowOf(((ImageView) audio.findViewById(R.id.play)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pdfPagedForwardAndJumped_progressIsTheFurthestPage() throws Exception {
        signIn("asha@torridor.example");
        PDFViewerActivity pdf = open("1001", PDFViewerActivity.class);
        PDFView view = pdf.findViewById(R.id.pdfview);
        // The PDF the server sends has three pages, and the counter starts at "1/3".
        assertEquals(3, view.getPageCount());
        assertEquals("1/3", text(pdf, R.id.pagecount_txt));
        swipeLeft(view);
        assertEquals("2/3", text(pdf, R.id.pagecount_txt));
        // A PopupMenu only supplies a Menu for the activity to inflate its options into, so the
        // go-to-page item can be triggered without an action bar.
        android.widget.PopupMenu menu = new android.widget.PopupMenu(pdf, view);
        pdf.onCreateOptionsMenu(menu.getMenu());
        menu.getMenu().performIdentifierAction(R.id.gotopage, 0);
        android.support.v7.app.AlertDialog goTo = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The go-to-page dialog's EditText has no id to look up, so editIn searches its view tree
        // for the first one.
        editIn(goTo.getWindow().getDecorView()).setText("3");
        goTo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The page change is posted to the main looper, so the counter only reads "3/3" after
        // idling.
        shadowOf(getMainLooper()).idle();
        assertEquals("3/3", text(pdf, R.id.pagecount_txt));
        // On the last page the flowing-course bar and its next button are shown.
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.rl_flowing_course).getVisibility());
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.btn_next).getVisibility());
        pdf.onBackPressed();
        settle(() -> submitted("1001") != null);
        // Progress is the furthest page reached: page 3 of 3 gives seen 3, total 3 and
        // complete_per 100.
        assertEquals("3", submitted("1001").get("seen_count"));
        assertEquals("3", submitted("1001").get("total_count"));
        assertEquals("100", submitted("1001").get("complete_per"));
    }

    @Test
    public void pdfReopensAtThePageLeftOn_videoThePlayerCannotPlayGoesToTheOnlinePlayer() throws Exception {
        signIn("neha@torridor.example");
        PDFViewerActivity pdf = open("1001", PDFViewerActivity.class);
        swipeLeft(pdf.findViewById(R.id.pdfview));
        pdf.onBackPressed();
        settle(() -> submitted("1001") != null);
        refreshCourses();
        // The page left on, page 2, is where the reopened viewer starts.
        assertEquals("2/3", text(open("1001", PDFViewerActivity.class), R.id.pagecount_txt));

        PlayVideo_Activity player = open("1002", PlayVideo_Activity.class);
        player.findViewById(R.id.youtube_img).performClick();
        // A playback error raised through the VideoView's error listener sends the user to the
        // online player and closes the local one.
        shadowOf(videoIn(player.findViewById(R.id.playerView))).getOnErrorListener().onError(null, 1, 0);
        Intent online = opened(player, VideoPlay_OnlineActivity.class);
        assertTrue(player.isFinishing());
        VideoPlay_OnlineActivity web = Robolectric.buildActivity(VideoPlay_OnlineActivity.class, online).setup().get();
        // The online player loads the same media URL into a WebView and shows the material's
        // title.
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/media/welcome.mp4"));
        assertEquals("Welcome Video", text(web, R.id.video_title));
    }

    @Test
    public void imageMaterialShownThenSeen() throws Exception {
        signIn("neha@torridor.example");
        FullScreenImageActivity image = open("2101", FullScreenImageActivity.class);
        ImageView view = image.findViewById(R.id.imageView);
        // The image loads in the background; the test waits until a bitmap is set before checking
        // the screen.
        settle(() -> view.getDrawable() instanceof BitmapDrawable);
        assertTrue(view instanceof TouchImageView);
        assertEquals("Site Map", text(image, R.id.toolbar_title));
        image.findViewById(R.id.back).performClick();
        settle(() -> submitted("2101") != null);
        // Leaving an image counts it as fully seen.
        assertEquals("100", submitted("2101").get("complete_per"));
    }

    @Test
    public void contentInShortImageTappedToFullScreenAndBack() throws Exception {
        signIn("kiran@torridor.example");
        ContentInShortsActivity content = open("1607", ContentInShortsActivity.class);
        View image = content.findViewById(R.id.iv_content);
        image.performClick();
        // The first tap on the content image sets the window's fullscreen flag, and the second tap
        // clears it again.
        assertTrue((content.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        image.performClick();
        assertEquals(0, content.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Progress for this material is posted without any back press.
        settle(() -> submitted("1607") != null);
    }

    @Test
    public void linkMaterialOpensItsPage() throws Exception {
        signIn("asha@torridor.example");
        Link_Activity link = open("1007", Link_Activity.class);
        Uri page = Uri.parse(shadowOf((WebView) link.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("/media/portal.html", page.getPath());
        // The link page gets the signed-in session token as a query parameter.
        assertEquals(APIUtility.SESSION, page.getQueryParameter("session_token"));
        link.onBackPressed();
        settle(() -> submitted("1007") != null);
    }

    @Test
    public void scormAndTincanLeftUnfinishedStayInProgress_packagesReportTheirStatus_statusComesBackOnExit() throws Exception {
        signIn("kiran@torridor.example");
        // The module screen is built for course 16, found by its position in the loaded course
        // list; row 3 of its materials opens the SCORM package.
        ActivityController<ModuleActivity> moduleScreen = Robolectric.buildActivity(ModuleActivity.class,
                new Intent(home, ModuleActivity.class).putExtra("position", FlowingCourseUtils.getCoursePosition("16"))).setup();
        RecyclerView rows = moduleScreen.get().findViewById(R.id.recyclerView);
        row(rows, 3).performClick();
        OnlineScromActivity left = Robolectric.buildActivity(OnlineScromActivity.class, opened(moduleScreen.get(), OnlineScromActivity.class)).setup().get();
        left.onBackPressed();
        // The exit confirmation is built and shown later, so the test waits for DialogUtils.dialog
        // to exist and be showing.
        settle(() -> DialogUtils.dialog != null && DialogUtils.dialog.isShowing());
        assertEquals("You have not completed this material. Do you really want to exit?", dialogMessage());
        ((android.support.v7.app.AlertDialog) DialogUtils.dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> submitted("1604") != null);
        // Restarting the module screen makes it reload its rows, so row 3 shows the posted state.
        moduleScreen.pause().stop().restart().start().resume();
        assertEquals("IN PROGRESS", text(row(rows, 3), R.id.tv_progress));
        OnlineScromActivity tincan = open("1605", OnlineScromActivity.class);
        Uri launch = Uri.parse(shadowOf((WebView) tincan.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("/media/tincan_evac.html", launch.getPath());
        tincan.onBackPressed();
        settle(() -> submitted("1605") != null);
        // Both packages left unfinished read "IN PROGRESS" in rows 3 and 4.
        assertEquals(List.of("IN PROGRESS", "IN PROGRESS"), packageStatuses());

        OnlineScromActivity scorm = open("1604", OnlineScromActivity.class);
        Uri page = Uri.parse(shadowOf((WebView) scorm.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("/media/scorm_fire.html", page.getPath());
        // The session token and material id in the launch URL are what the package page would send
        // back.
        assertEquals(APIUtility.SESSION, page.getQueryParameter("session_token"));
        // What the SCORM page's Finish button and the TinCan page's Done button post with the addresses they were given.
        post("submit_response", "session_token=" + page.getQueryParameter("session_token") + "&material_id="
                + page.getQueryParameter("material_id") + "&status=SUBMITTED&seen_count=1&total_count=1&complete_per=100&result=100&lesson_status=completed");
        // Unlike the SCORM form, the TinCan form carries no result field; below, the SCORM row
        // reads PASSED and the TinCan row reads COMPLETED.
        post("submit_response", "session_token=" + launch.getQueryParameter("session_token") + "&material_id="
                + launch.getQueryParameter("material_id") + "&status=SUBMITTED&seen_count=1&total_count=1&complete_per=100&lesson_status=completed");
        // On exit the app asks the server for this material's latest response, and then a
        // CustomDialog fragment appears.
        scorm.onBackPressed();
        // The CustomDialog is a fragment, so it is looked for in the support FragmentManager
        // rather than in DialogUtils.dialog.
        settle(() -> scorm.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CustomDialog));
        assertEquals("1604", last("get_specific_response").get("material_id"));
        assertEquals(List.of("PASSED", "COMPLETED"), packageStatuses());
    }

    @Test
    public void tincanLeftWithARatingDueStaysOpenUntilTheRatingIsSent() throws Exception {
        signIn("kiran@torridor.example");
        OnlineScromActivity tincan = open("1605", OnlineScromActivity.class);
        tincan.onBackPressed();
        settle(() -> tincan.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CustomDialog));
        // While the rating dialog is up, the TinCan screen stays open.
        assertFalse(tincan.isFinishing());
        View rating = tincan.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CustomDialog)
                .findFirst().get().getView();
        ((android.widget.RatingBar) rating.findViewById(R.id.rating_bar)).setRating(4);
        rating.findViewById(R.id.btn_submit).performClick();
        // The wait covers both an empty record and a rating sent for another material; only after
        // 1605's rating is sent does the screen finish.
        settle(() -> !server.received("submit_rating").isEmpty() && "1605".equals(last("submit_rating").get("material_id")));
        assertTrue(tincan.isFinishing());
    }

    @Test
    public void ebookTopicsHighlightAndNote_progressByChapter() throws Exception {
        signIn("kiran@torridor.example");
        MainActivity book = open("1603", MainActivity.class);
        ListView topics = book.findViewById(R.id.lv_topics);
        // The topic list's adapter is set once the book has been read, so the test waits for it.
        settle(() -> topics.getAdapter() != null);
        book.findViewById(R.id.tv_contents).performClick();
        assertEquals(View.VISIBLE, topics.getVisibility());
        assertEquals(List.of("First Contact", "Listening Well", "Closing the Loop"), List.of(topicName(topics, 0), topicName(topics, 1), topicName(topics, 2)));
        // Tapping topic 1 loads chapter two's XHTML file.
        topics.performItemClick(topics.getAdapter().getView(1, null, topics), 1, 1);
        WebView web = book.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/OEBPS/ch2.xhtml"));

        // The book registers JavaScriptUtility as the "Android" interface. The test calls its
        // methods directly, as the page's script would.
        JavaScriptUtility page = (JavaScriptUtility) shadowOf(web).getJavascriptInterface("Android");
        book.findViewById(R.id.btn_highlight).performClick();
        AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking the first colour sends the page a script that contains that colour's hex code.
        shadowOf(colours).clickOnItem(0);
        shadowOf(getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("#FFF176"));
        // The page would report its HTML after highlighting. Here the test hands over HTML with
        // the highlight span in it.
        page.getCompleteHtmlTextInWebview("<h1><span class=\"hl\">Listening Well</span></h1>");
        book.findViewById(R.id.btn_note).performClick();
        // The note flow waits for the page to report the selected text; only then does the note
        // dialog open.
        page.getSeletedText("every customer");
        shadowOf(getMainLooper()).idle();
        AlertDialog note = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(note).getView()).setText("Say this at the start.");
        note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The script that saves the note carries the new note's id after data-note; the capture
        // group picks it out.
        Matcher id = Pattern.compile("data-note','([^']+)'").matcher(shadowOf(web).getLastEvaluatedJavascript());
        assertTrue(id.find());
        // Reporting a click on that note id opens a dialog showing the saved note text.
        page.getNoteIdOfNoteClicked(id.group(1));
        shadowOf(getMainLooper()).idle();
        assertEquals("Say this at the start.", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));

        book.findViewById(R.id.btn_next).performClick();
        book.onBackPressed();
        settle(() -> submitted("1603") != null);
        // Moving from chapter 2 to 3 with next and leaving gives seen 3 of 3 chapters.
        assertEquals("3", submitted("1603").get("seen_count"));
        assertEquals("3", submitted("1603").get("total_count"));
    }

    @Test
    public void videoQuizAnsweredByRecordedClips_uploadedCommentedAndSubmitted() throws Exception {
        signIn("kiran@torridor.example");
        VideoQuizActivity quiz = startVideoQuiz();
        // The quiz details request carries the assign_material_id 5602.
        assertEquals("5602", last("video_quiz_details").get("assign_material_id"));
        // The quiz has two questions, and each one is answered by uploading a clip and adding a
        // comment.
        for (int question = 1; question <= 2; question++) {
            assertEquals(question + "/2", text(quiz, R.id.count_txt));
            File clip = answerWithClip(quiz, "VID_" + question + ".mp4");
            // Each upload sends the clip's own file name.
            assertEquals(clip.getName(), last("upload_file").get("file_name"));
            assertEquals(View.VISIBLE, quiz.findViewById(R.id.rl_jw_player).getVisibility());
            ((EditText) quiz.findViewById(R.id.commentEditView)).setText("Take " + question);
            quiz.findViewById(R.id.next_btn).performClick();
        }
        Intent thanks = opened(quiz, ThankYou_Activity.class);
        settle(() -> submitted("1602") != null);
        // quiz_response is a JSON array with one object per question, in question order.
        JSONArray answers = new JSONArray(submitted("1602").get("quiz_response"));
        assertEquals(2, answers.length());
        assertEquals("Take 2", answers.getJSONObject(1).getString("question_comment"));
        assertEquals("VIDEO", answers.getJSONObject(0).getString("answer_type"));
        // The answer field is itself a JSON string; its data.file_url is where the server keeps
        // the uploaded clip.
        String fileUrl = new JSONObject(answers.getJSONObject(0).getString("answer")).getJSONObject("data").getString("file_url");
        HttpURLConnection served = (HttpURLConnection) new URL(fileUrl).openConnection();
        // Fetching the file_url must give back as many bytes as the welcome.mp4 that was uploaded.
        assertEquals(Files.size(new File(DeviceShadows.MEDIA, "welcome.mp4").toPath()), served.getInputStream().readAllBytes().length);
        // With both questions answered, the result is 100.
        assertEquals("100", submitted("1602").get("result"));
        ThankYou_Activity done = Robolectric.buildActivity(ThankYou_Activity.class, thanks).setup().get();
        assertEquals("Thank you for submitting your response. Your answers will be evaluated soon.", text(done, R.id.tvtime));
    }

    @Test
    public void videoQuizUploadOffersTheNextQuestion_keepingTheCommentTyped() throws Exception {
        signIn("kiran@torridor.example");
        VideoQuizActivity quiz = startVideoQuiz();
        ((EditText) quiz.findViewById(R.id.commentEditView)).setText("First take");
        answerWithClip(quiz, "VID_first.mp4");
        // After an upload a dialog offers the next question; its own next button moves the quiz
        // forward.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_next).performClick();
        assertEquals("2/2", text(quiz, R.id.count_txt));
        assertFalse(quiz.isFinishing());
        quiz.findViewById(R.id.previous_btn).performClick();
        // Going back to question 1 still shows the comment typed before the upload.
        assertEquals("First take", text(quiz, R.id.commentEditView));
    }

    @Test
    public void videoQuizScoreIsTheShareAnswered_eachSubmitUsesAnAttempt() throws Exception {
        signIn("kiran@torridor.example");
        int attemptsLeft = Integer.parseInt(FlowingCourseUtils.getMaterialFromCourse("1602").getRemainingAttempt());
        VideoQuizActivity quiz = startVideoQuiz();
        answerWithClip(quiz, "VID_only.mp4");
        // Only question 1 is answered. The first tap moves to question 2, where the button reads
        // "Done", and the second tap submits.
        quiz.findViewById(R.id.next_btn).performClick();
        assertEquals("Done", text(quiz, R.id.next_btn));
        quiz.findViewById(R.id.next_btn).performClick();
        settle(() -> submitted("1602") != null);
        // The score is the share of questions answered: 1 of 2 gives 50.
        assertEquals("50", submitted("1602").get("result"));
        // The unanswered question is still in the array, with an empty answer.
        assertEquals("", new JSONArray(submitted("1602").get("quiz_response")).getJSONObject(1).optString("answer"));
        refreshCourses();
        // The reloaded course shows one attempt fewer than before the submit.
        assertEquals(String.valueOf(attemptsLeft - 1), FlowingCourseUtils.getMaterialFromCourse("1602").getRemainingAttempt());
    }

    @Test
    public void videoQuizAnswerRecordedByTheCamera_storedAndTheAttemptInTheHistory() throws Exception {
        signIn("kiran@torridor.example");
        VideoQuizActivity quiz = startVideoQuiz();
        quiz.findViewById(R.id.ll_record_video).performClick();
        Intent camera = shadowOf(quiz).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        // the camera app writes its clip to the file behind the app's FileProvider Uri ("files" is its external files) and answers with it
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri comes from the app's FileProvider authority.
        assertEquals("com.torridor.fileprovider", output.getAuthority());
        // Dropping the "/files/" prefix turns the Uri path into a file name under the app's
        // external files directory.
        File clip = new File(quiz.getExternalFilesDir(null), output.getPath().substring("/files/".length()));
        Files.copy(new File(DeviceShadows.MEDIA, "welcome.mp4").toPath(), clip.toPath());
        shadowOf(quiz).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(output));
        upload(quiz);
        // A recorded clip is uploaded under a name that starts with VID_.
        assertTrue(last("upload_file").get("file_name").startsWith("VID_"));
        quiz.findViewById(R.id.next_btn).performClick();
        // The first tap moves past question 1, and the second tap submits with question 2
        // unanswered.
        quiz.findViewById(R.id.next_btn).performClick();
        opened(quiz, ThankYou_Activity.class);
        settle(() -> submitted("1602") != null);
        String fileUrl = new JSONObject(new JSONArray(submitted("1602").get("quiz_response")).getJSONObject(0).getString("answer"))
                .getJSONObject("data").getString("file_url");
        assertEquals(Files.size(new File(DeviceShadows.MEDIA, "welcome.mp4").toPath()), new URL(fileUrl).openStream().readAllBytes().length);

        shadowOf(home).clearNextStartedActivities(); // the camera and the preview are done with
        // The evaluation call opens the attempt history screen from home.
        ApiCallUtils.quizEvaluateApiCall(home, new WebServices(), FlowingCourseUtils.getMaterialFromCourse("1602"));
        EvaluationActivity history = Robolectric.buildActivity(EvaluationActivity.class, opened(home, EvaluationActivity.class)).setup().get();
        RecyclerView attempts = history.findViewById(R.id.recyclerView);
        View attempt = row(attempts, attempts.getAdapter().getItemCount() - 1);
        // The newest attempt is the last row, labelled with the row count; for example, 3 rows
        // make "Attempt 3".
        assertEquals("Attempt " + attempts.getAdapter().getItemCount(), text(attempt, R.id.tv_attempt));
        assertEquals("Yet to evaluate", text(attempt, R.id.tv_status));
    }

    private VideoQuizActivity startVideoQuiz() throws InterruptedException {
        AboutVideoQuizActivity about = open("1602", AboutVideoQuizActivity.class);
        assertFalse(about.findViewById(R.id.learn_txt).isShown()); // the quiz's Learn and Play are not the video quiz's
        // Permissions are granted after the start tap but before the quiz screen is created, so
        // the quiz finds them granted when it sets up.
        about.findViewById(R.id.start_ques_ll).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(VideoQuizActivity.class, opened(about, VideoQuizActivity.class)).setup().get();
    }

    /** Picks a recorded clip from the gallery, previews it and taps OK to upload it. */
    private File answerWithClip(VideoQuizActivity quiz, String name) throws Exception {
        // The upload button starts a pick for a result. The test finds it as the next
        // started-for-result intent and answers as a gallery would.
        quiz.findViewById(R.id.ll_upload_video).performClick();
        Intent gallery = shadowOf(quiz).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File clip = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        Files.copy(new File(DeviceShadows.MEDIA, "welcome.mp4").toPath(), clip.toPath());
        // Gallery.add makes the copied file pickable and gives the content Uri that the quiz
        // receives.
        shadowOf(quiz).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Gallery.add(clip)));
        upload(quiz);
        return clip;
    }

    /** Previews the clip the quiz was given and taps OK to upload it. */
    private void upload(VideoQuizActivity quiz) throws Exception {
        // After getting a clip, the quiz starts a preview screen for a result; its OK button
        // produces the result that triggers the upload.
        Intent preview = shadowOf(quiz).getNextStartedActivityForResult().intent;
        JW_Player_Activity jw = Robolectric.buildActivity(JW_Player_Activity.class, preview).setup().get();
        jw.findViewById(R.id.ok_img).performClick();
        settle(jw::isFinishing);
        // The preview's result code and intent are handed back to the quiz as if the preview had
        // returned on its own.
        shadowOf(quiz).receiveResult(preview, shadowOf(jw).getResultCode(), shadowOf(jw).getResultIntent());
    }

    // ---- the sign-in, opening and waiting a user's taps imply ----

    private void signIn(String email) throws InterruptedException {
        // The extras intent=0 and an empty sms_url are what the login screen is started with here.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("intent", 0).putExtra("sms_url", "")).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText("learn123");
        login.findViewById(R.id.btn_login).performClick();
        // Login finishes itself once the server accepts the account; the home screen it started is
        // then built from that intent.
        settle(login::isFinishing);
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // courseUtilities is a static list filled once the course call returns; until then, course
        // and material lookups find nothing.
        settle(() -> !HomeActivity.courseUtilities.isEmpty());
    }

    private void refreshCourses() throws InterruptedException {
        // A new empty list makes the wait below hold until fresh courses arrive, not pass at once
        // on the old list.
        HomeActivity.courseUtilities = new ArrayList<>();
        // no cached copy, so the list that comes back is the stand-in's fresh answer
        DataBase.getInstance(home).addCourseData(WebServices.mLoginUtility.getUser_id(), "");
        // A new home screen is built and stored in the home field, so later controller() and
        // opened() calls use it.
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(home, HomeActivity.class).putExtra("loginscreen", "").putExtra("sms_url", "")).setup().get();
        settle(() -> !HomeActivity.courseUtilities.isEmpty());
    }

    /** The SCORM and TinCan rows of course 16's module as the stand-in now reports them. */
    private List<String> packageStatuses() throws InterruptedException {
        // The courses are reloaded first so the rows show what was posted.
        refreshCourses();
        ModuleActivity module = Robolectric.buildActivity(ModuleActivity.class,
                new Intent(home, ModuleActivity.class).putExtra("position", FlowingCourseUtils.getCoursePosition("16"))).setup().get();
        RecyclerView materials = module.findViewById(R.id.recyclerView);
        // Rows 3 and 4 hold the SCORM and the TinCan package, in that order.
        return List.of(text(row(materials, 3), R.id.tv_progress), text(row(materials, 4), R.id.tv_progress));
    }

    private MaterialOpenController controller() {
        // A new controller is made on each call so that it is bound to the current home screen.
        return new MaterialOpenController(home, MixPanelManager.getInstance(), DataBase.getInstance(home));
    }

    private <T extends Activity> T open(String materialId, Class<T> screen) throws InterruptedException {
        // The boolean flags are passed the same way on every open in these tests.
        controller().openMaterial(FlowingCourseUtils.getMaterialFromCourse(materialId), true, false, true);
        // visible() attaches the screen's window so its views are measured and laid out;
        // swipeLeft's coordinates depend on the view's width and height.
        return Robolectric.buildActivity(screen, opened(home, screen)).setup().visible().get();
    }

    private Intent opened(Activity from, Class<?> screen) throws InterruptedException {
        // peek waits without using up the intent, and getNextStartedActivity then takes it. Each
        // call therefore takes one started screen, in start order.
        settle(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The wrong screen fails here, naming the expected and the actual class.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The latest progress this test submitted for the material. */
    private Map<String, String> submitted(String materialId) {
        Map<String, String> found = null;
        List<Map<String, String>> forms = server.received("submit_response");
        // Only forms from this test are searched, starting at submitsBefore.
        for (Map<String, String> form : forms.subList(submitsBefore, forms.size())) {
            // Only forms with status SUBMITTED count; later matches replace earlier ones, so the
            // newest wins. The result is null when none match, and the settle calls poll for that.
            if (materialId.equals(form.get("material_id")) && "SUBMITTED".equals(form.get("status"))) {
                found = form;
            }
        }
        return found;
    }

    private Map<String, String> last(String endpoint) {
        List<Map<String, String>> forms = server.received(endpoint);
        // With no forms for the endpoint this calls get(-1) and throws IndexOutOfBoundsException.
        return forms.get(forms.size() - 1);
    }

    private void post(String endpoint, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + endpoint).openConnection();
        // Turning on output makes HttpURLConnection send the form as a POST body.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The server must answer with success "true" for the post to count.
        assertTrue(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"success\":\"true\""));
    }

    private String dialogMessage() {
        // Idling first lets a dialog that was posted to the main looper get created and shown
        // before its message is read.
        shadowOf(getMainLooper()).idle();
        return text(DialogUtils.dialog.getWindow().getDecorView(), android.R.id.message);
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling, then measuring and laying out at 1080 by 20000 px, gives the row at position
        // a bound view holder; without a layout, findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static EditText editIn(View root) {
        // A depth-first search that returns the first EditText found, or null when the tree has
        // none.
        if (root instanceof EditText) {
            return (EditText) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            EditText found = editIn(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static VideoView videoIn(View player) {
        // The player view is expected to hold a VideoView as its first child; any other child
        // makes this cast throw ClassCastException.
        return (VideoView) ((ViewGroup) player).getChildAt(0);
    }

    private static String topicName(ListView topics, int position) {
        // A fresh row view is built from the adapter for that position, so the topic is read
        // without the list being laid out.
        return ((TextView) topics.getAdapter().getView(position, null, topics).findViewById(R.id.topic_textview)).getText().toString();
    }

    /** A finger dragged from right to left across most of the view. */
    private static void swipeLeft(View view) {
        // All event times count from this one start time, so the move speed is read from the gaps
        // between events.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // Down at 90% of the width, then 8 moves of 10% each, 40 ms apart, then up at 10% after
        // 400 ms, which is a fling to the left across 80% of the view.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 40, MotionEvent.ACTION_MOVE, view.getWidth() * (0.9f - i * 0.1f), y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, view.getWidth() * 0.1f, y, 0));
        // 60 frames of 16 ms, about 960 ms, let the fling's scroll run on, with computeScroll
        // moving the view at each frame.
        for (int frame = 0; frame < 60; frame++) { // the frames drawn while the page settles
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            view.computeScroll();
        }
    }
}
