/*
 * Runs discussion groups, suggestions and queries with photo, audio and video attachments, photo
 * albums, and several WebServices parsers under Robolectric against the StubServer. Before each
 * test, signIn clears the static state these screens share: the DataBase instance, the WebServices
 * lists and MEDIA_ID. It then logs in through WebServices directly instead of through a screen.
 * Tests build each screen from the intent the previous one started and hand results back with
 * receiveResult, so the app sees the same result flow as on a device. Assertions read rows found
 * by their text, tab lists found by fragment class, and the form fields the server recorded, using
 * counts taken beforehand as baselines.
 */
package com.torridor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torridor.PhotoGallery.PhotoAlbumActivity;
import com.torridor.PhotoGallery.PhotoDetailActivity;
import com.torridor.PhotoGallery.PhotoGalleryActivityTest;
import com.torridor.PhotoGallery.model.PhotoGalleryModel;
import com.torridor.Suggestions.Audio_Recorder_Activity;
import com.torridor.Suggestions.ChooseMedia_Activity;
import com.torridor.Suggestions.Create_Query;
import com.torridor.Suggestions.Create_Suggestion;
import com.torridor.Suggestions.Image_Show_Activity;
import com.torridor.Suggestions.Play_Audio_Activity;
import com.torridor.Suggestions.Quary_History;
import com.torridor.Suggestions.Show_Image_Activity;
import com.torridor.Suggestions.Suggestion_History;
import com.torridor.Suggestions.Suggestion_Main_Activity;
import com.torridor.Suggestions.Upload_Image_Activity;
import com.torridor.Suggestions.Upload_Music_Activity;
import com.torridor.Suggestions.Upload_Video_Activity;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.discussions.AddGroupActivity;
import com.torridor.discussions.AddMemberActivity;
import com.torridor.home.AllGroupsActivity;
import com.torridor.home.DiscussionActivity;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.play_video.JW_Player_Activity;
import com.torridor.stubserver.StubServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.torridor.Screens.next;
import static com.torridor.Screens.settle;
import static com.torridor.Screens.text;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Discussions, suggestions and queries, photo albums against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    /**
     * The StubServer from TestApp; received(endpoint) lists one field map per request, newest
     * last.
     */
    private final StubServer server = TestApp.server();
    /**
     * The application of the current test, used to build intents and for its cache and external
     * files folders.
     */
    private Application app;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clears DataBase's static mInstance through reflection, so no instance kept from an
        // earlier test is reused by this one.
        Field db = DataBase.class.getDeclaredField("mInstance");
        db.setAccessible(true);
        db.set(null, null);
        // The parsers write into these static lists, and the member-parser test reads them back,
        // so each test starts them empty.
        WebServices.groupUtilsArrayList = new ArrayList<>();
        WebServices.membersUtilses = new ArrayList<>();
        WebServices.groupmembersUtilses = new ArrayList<>();
        // MEDIA_ID holds the upload id that the next suggestion or query sends, so it is reset so
        // that no earlier upload rides along.
        Suggestion_Main_Activity.MEDIA_ID = "";
        WebServices webServices = new WebServices();
        // parseLoginData must report a successful login before any test runs; every later request
        // depends on that session.
        assertTrue(webServices.parseLoginData(webServices.getLogin(Arrays.<NameValuePair>asList(
                new BasicNameValuePair("email", "asha@torridor.example"), new BasicNameValuePair("password", "learn123"),
                new BasicNameValuePair("device_type", "Android")), APIUtility.LOGIN)));
    }

    @Test
    public void groupsListedWithMemberCounts_searchedAndOneOpened() throws Exception {
        // allGroups also waits for both of the screen's start-up loads to finish.
        AllGroupsActivity groups = allGroups();
        ListView list = groups.findViewById(R.id.lvItems);
        // Rows are found by the text they show, and the count line is read from the row that was
        // found.
        assertEquals("1 member(s)", text(rowWith(list, "New Joiners"), R.id.member_count_txt));
        assertEquals("2 member(s)", text(rowWith(list, "Customer Service Circle"), R.id.member_count_txt));
        // A group this user does not belong to is not listed.
        assertNull(rowWith(list, "Team Leads"));
        // The group list was requested for course 21.
        assertEquals("21", last("getallgroup").get("assign_course_id"));

        ((EditText) groups.findViewById(R.id.search_edt)).setText("circle");
        // The search field filters as text is typed, and "circle" in lower case still keeps the
        // one group with "Circle" in its name.
        assertEquals(1, list.getAdapter().getCount());
        // Passes the found row view with position 0, the only row left after filtering.
        list.performItemClick(rowWith(list, "Customer Service Circle"), 0, 0);
        // The click loads the group's members before it starts the discussion screen, so the test
        // waits for a started intent.
        settle(() -> shadowOf(groups).peekNextStartedActivity() != null);
        Intent open = next(groups);
        assertEquals(DiscussionActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("502", open.getStringExtra("groupid"));
        // The members request names the same group id as the intent.
        assertEquals("502", last("getallgroupmembers").get("group_id"));

        DiscussionActivity discussion = Robolectric.buildActivity(DiscussionActivity.class, open).setup().get();
        // The title and the member count are read through the window's decor view, not through
        // findViewById on the activity.
        assertEquals("Customer Service Circle", text(discussion.getWindow().getDecorView(), R.id.title));
        assertEquals("2 members", text(discussion.getWindow().getDecorView(), R.id.tv_members_count));
        ListView members = discussion.findViewById(R.id.member_list);
        assertEquals(2, members.getAdapter().getCount());
        assertNotNull(rowWith(members, "Asha"));
        ((EditText) discussion.findViewById(R.id.search_edt)).setText("rav");
        // The member search narrows the list to one member as well.
        assertEquals(1, members.getAdapter().getCount());
        assertNotNull(rowWith(members, "Ravi"));
    }

    @Test
    public void groupCreatedWithAPickedMemberIsListed() throws Exception {
        AllGroupsActivity groups = allGroups();
        // toAdd is kept so that the form's result can be delivered to the list at the end of the
        // test.
        groups.findViewById(R.id.add_private_group).performClick();
        Intent toAdd = next(groups);
        AddGroupActivity add = Robolectric.buildActivity(AddGroupActivity.class, toAdd).setup().get();
        add.findViewById(R.id.addmember_btn).performClick();
        Intent toPicker = next(add);
        assertEquals(AddMemberActivity.class.getName(), toPicker.getComponent().getClassName());
        AddMemberActivity picker = Robolectric.buildActivity(AddMemberActivity.class, toPicker).setup().get();
        ListView candidates = picker.findViewById(R.id.member_list);
        // Ticking the radio button in the candidate's row selects that member.
        rowWith(candidates, "Ravi").findViewById(R.id.radioButton).performClick();
        picker.findViewById(R.id.add_txt).performClick();
        // The result's id string ends each picked id with "|".
        assertEquals("102|", shadowOf(picker).getResultIntent().getStringExtra("id"));
        // Delivers the picker's result to the form the way the system would.
        shadowOf(add).receiveResult(toPicker, 99, shadowOf(picker).getResultIntent());
        assertEquals("Ravi", ((EditText) add.findViewById(R.id.add_member_text)).getText().toString());
        // the picker opened again and closed with Ravi still ticked adds him once
        add.findViewById(R.id.addmember_btn).performClick();
        Intent again = next(add);
        AddMemberActivity second = Robolectric.buildActivity(AddMemberActivity.class, again).setup().get();
        second.findViewById(R.id.add_txt).performClick();
        shadowOf(add).receiveResult(again, 99, shadowOf(second).getResultIntent());
        // The second pass leaves the field as it was, without a second copy of the name.
        assertEquals("Ravi", ((EditText) add.findViewById(R.id.add_member_text)).getText().toString());

        ((EditText) add.findViewById(R.id.group_title_text)).setText("  Night Shift ");
        // The group title is set with leading and trailing spaces just before this tap.
        add.findViewById(R.id.done).performClick();
        settle(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The name was sent trimmed of the surrounding spaces.
        assertEquals("Night Shift", last("create_group").get("group_name"));
        assertTrue(last("add_group_member").get("member_id").startsWith("102"));
        // The member ids are sent with a comma after each id.
        assertEquals("102,", last("add_group_member").get("member_id"));

        // RESULT_OK back to the list, after which the test waits for the new group's row.
        shadowOf(groups).receiveResult(toAdd, Activity.RESULT_OK, null);
        ListView list = groups.findViewById(R.id.lvItems);
        settle(() -> rowWith(list, "Night Shift") != null);
        // The new group is listed with a count of two members.
        assertEquals("2 member(s)", text(rowWith(list, "Night Shift"), R.id.member_count_txt));
    }

    @Test
    public void suggestionWithAPhotoIsSentShownAndItsPhotoOpens() throws Exception {
        Suggestion_Main_Activity main = suggestions();
        // tab returns the ListView of the fragment of that class, once its view exists.
        ListView tab = tab(main, Suggestion_History.class);
        // A seeded suggestion shows the response it already has.
        assertEquals("Response : Ordered, it arrives next week.", text(rowWith(tab, "Break room"), R.id.resp_txt));
        Intent toCreate = newSuggestion(main);
        Create_Suggestion create = Robolectric.buildActivity(Create_Suggestion.class, toCreate).setup().get();
        ChooseMedia_Activity choose = attach(create);
        choose.findViewById(R.id.choose_photo_imgbtn).performClick();
        Upload_Image_Activity upload = Robolectric.buildActivity(Upload_Image_Activity.class, next(choose)).setup().get();
        upload.findViewById(R.id.gallery_ll).performClick();
        // The picked photo is a copy in the app's cache folder, passed back below as a file Uri.
        File photo = new File(app.getCacheDir(), "parking.png");
        Files.copy(new File(DeviceShadows.MEDIA, "album_team.png").toPath(), photo.toPath());
        // Returns the copied file as the gallery's answer to the intent that the gallery row
        // started.
        shadowOf(upload).receiveResult(next(upload), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Show_Image_Activity preview = Robolectric.buildActivity(Show_Image_Activity.class, next(upload)).setup().get();
        // Confirming the preview uploads the photo and then closes the preview.
        preview.findViewById(R.id.ok_img).performClick();
        settle(preview::isFinishing);
        assertEquals("IMAGE", last("upload_file").get("file_type"));
        // MEDIA_ID now holds the id of the upload that just finished.
        String mediaId = Suggestion_Main_Activity.MEDIA_ID;

        ((EditText) create.findViewById(R.id.sublect_txt)).setText("Parking");
        ((EditText) create.findViewById(R.id.suggestion_txt)).setText("Please mark the visitor spots.");
        create.findViewById(R.id.btn_submit).performClick();
        // The form closes once the submission has been accepted.
        settle(create::isFinishing);
        assertEquals("Suggestion submitted successfully. Thank You!", ShadowToast.getTextOfLatestToast());
        // The suggestion carried the uploaded photo's id.
        assertEquals(mediaId, last("add_suggestion_query").get("media_id"));
        assertEquals("SUGGESTION", last("add_suggestion_query").get("type"));
        // After sending, MEDIA_ID is empty again, so the next suggestion carries no attachment.
        assertEquals("", Suggestion_Main_Activity.MEDIA_ID);

        // The form's result reaches the list with RESULT_CANCELED, after which the test waits for
        // the new row.
        shadowOf(main).receiveResult(toCreate, Activity.RESULT_CANCELED, null);
        settle(() -> rowWith(tab(main, Suggestion_History.class), "Parking") != null);
        View row = rowWith(tab(main, Suggestion_History.class), "Parking");
        assertEquals("Response : Unanswered", text(row, R.id.resp_txt));
        row.findViewById(R.id.view_att_ll).performClick();
        Intent toImage = next(main);
        assertEquals(Image_Show_Activity.class.getName(), toImage.getComponent().getClassName());
        // The image URL ends with the media id followed by "_chapter_photo.png".
        assertTrue(toImage.getStringExtra("imgurl").endsWith(mediaId + "_chapter_photo.png"));
        Image_Show_Activity image = Robolectric.buildActivity(Image_Show_Activity.class, toImage).setup().get();
        // The image loads in the background, and the drawable is set only once loading ends.
        settle(() -> ((ImageView) image.findViewById(R.id.imageView)).getDrawable() != null);
    }

    @Test
    public void queryWithAnAudioRecordingIsSentShownAndItsRecordingPlays() throws Exception {
        // Granted up front so that the recorder screen may record and write its file.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        Suggestion_Main_Activity main = suggestions();
        // A seeded query is listed before anything is sent.
        assertNotNull(rowWith(tab(main, Quary_History.class), "Where do I see my certificates?"));
        // ll_below is found through the query tab's root view and opens the query form.
        tab(main, Quary_History.class).getRootView().findViewById(R.id.ll_below).performClick();
        Intent toCreate = next(main);
        Create_Query create = Robolectric.buildActivity(Create_Query.class, toCreate).setup().get();
        ((Spinner) create.findViewById(R.id.query_spinner)).setSelection(1);
        // Runs the spinner's selection listener. Position 1 is the category later sent as "App
        // issue".
        shadowOf(getMainLooper()).idle();

        create.findViewById(R.id.attach_ll).performClick();
        ChooseMedia_Activity choose = Robolectric.buildActivity(ChooseMedia_Activity.class, next(create)).setup().get();
        choose.findViewById(R.id.choose_music_imgbtn).performClick();
        Upload_Music_Activity music = Robolectric.buildActivity(Upload_Music_Activity.class, next(choose)).setup().get();
        music.findViewById(R.id.recording_ll).performClick();
        Intent toRecorder = next(music);
        Audio_Recorder_Activity recorder = Robolectric.buildActivity(Audio_Recorder_Activity.class, toRecorder).setup().get();
        // Starts recording. No ShadowRecorder is configured for this test, so the recorder writes
        // nothing to the file.
        recorder.findViewById(R.id.button).performClick();
        // The test writes known bytes into the file the recorder used, so the played attachment
        // can be compared byte for byte.
        File recording = Audio_Recorder_Activity.getFileFromURL(recorder, "AudioRecording.mp3");
        byte[] voice = "recorded voice".getBytes("UTF-8");
        Files.write(recording.toPath(), voice);
        // ShadowMediaPlayer needs media info for each data source; this gives every source a 3000
        // ms length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Stops recording and returns a result, which is then handed to the music screen.
        recorder.findViewById(R.id.button2).performClick();
        shadowOf(music).receiveResult(toRecorder, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        Play_Audio_Activity player = Robolectric.buildActivity(Play_Audio_Activity.class, next(music)).setup().get();
        player.findViewById(R.id.ok_img).performClick();
        // Confirming on the player uploads the audio and closes the player.
        settle(player::isFinishing);
        assertEquals("AUDIO", last("upload_file").get("file_type"));

        ((EditText) create.findViewById(R.id.desc_edt)).setText("The quiz timer stops at 59 seconds.");
        create.findViewById(R.id.btn_submit).performClick();
        settle(create::isFinishing);
        Map<String, String> sent = last("add_suggestion_query");
        assertEquals("QUERY", sent.get("type"));
        // The category is the spinner item chosen at position 1.
        assertEquals("App issue", sent.get("category"));

        shadowOf(main).receiveResult(toCreate, Activity.RESULT_CANCELED, null);
        settle(() -> rowWith(tab(main, Quary_History.class), "The quiz timer stops at 59 seconds.") != null);
        View row = rowWith(tab(main, Quary_History.class), "The quiz timer stops at 59 seconds.");
        assertEquals("Area : App issue", text(row, R.id.sub_txt));
        // The date line ends with " by " and the sender's first name.
        assertTrue(text(row, R.id.date_txt).endsWith(" by Asha"));
        row.findViewById(R.id.view_att_ll).performClick();
        // Opening an audio attachment fetches it before starting the player, so the test waits for
        // the started intent.
        settle(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent toPlayer = next(main);
        assertEquals(Play_Audio_Activity.class.getName(), toPlayer.getComponent().getClassName());
        // The file the player is given holds exactly the bytes written into the recording.
        assertArrayEquals(voice, Files.readAllBytes(new File(toPlayer.getStringExtra("file_path")).toPath()));
    }

    @Test
    public void suggestionWithoutSubjectOrTextIsRefused() {
        // The form is built without an intent, straight from its class.
        Create_Suggestion create = Robolectric.buildActivity(Create_Suggestion.class).setup().get();
        // Baseline, so that the last line can show that nothing was posted.
        int sent = server.received("add_suggestion_query").size();
        ((EditText) create.findViewById(R.id.sublect_txt)).setText("   ");
        ((EditText) create.findViewById(R.id.suggestion_txt)).setText("More plants, please.");
        // A subject of only spaces counts as empty.
        create.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Enter Subject..", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.sublect_txt)).setText("Office");
        ((EditText) create.findViewById(R.id.suggestion_txt)).setText("");
        create.findViewById(R.id.btn_submit).performClick();
        // An empty suggestion text is refused in the same way.
        assertEquals("Please Enter Suggestion..", ShadowToast.getTextOfLatestToast());
        // The counter follows the subject: "Office" has 6 characters, and 74 remain, which makes
        // the limit 80.
        assertEquals("74 Characters Remaining", text(create.getWindow().getDecorView(), R.id.count_sub_txt));
        // Neither refused tap sent a request.
        assertEquals(sent, server.received("add_suggestion_query").size());
    }

    @Test
    public void suggestionTheServerRefusesIsNotReportedAsSent() throws Exception {
        // Asha's attachment (her upload 801) is still set when Neha signs in on the same phone
        Suggestion_Main_Activity.MEDIA_ID = "801";
        // Logs in as a second user on the same process, replacing the session that signIn set.
        WebServices webServices = new WebServices();
        assertTrue(webServices.parseLoginData(webServices.getLogin(Arrays.<NameValuePair>asList(
                new BasicNameValuePair("email", "neha@torridor.example"), new BasicNameValuePair("password", "learn123"),
                new BasicNameValuePair("device_type", "Android")), APIUtility.LOGIN)));
        Create_Suggestion create = Robolectric.buildActivity(Create_Suggestion.class).setup().get();
        ((EditText) create.findViewById(R.id.sublect_txt)).setText("Canteen");
        ((EditText) create.findViewById(R.id.suggestion_txt)).setText("A vegetarian counter, please.");
        create.findViewById(R.id.btn_submit).performClick();
        // Waits for any toast, since the answer arrives only after the server replies.
        settle(() -> ShadowToast.getLatestToast() != null);
        // The toast shown is not the success message.
        assertNotEquals("Suggestion submitted successfully. Thank You!", ShadowToast.getTextOfLatestToast());
        // The form stays open after the refusal.
        assertFalse(create.isFinishing());
    }

    @Test
    public void albumsListed_oneCreated_andAnAlbumsPhotosPagedThrough() throws Exception {
        // The album list builds its adapter only after the album call returns, hence the wait on
        // the next lines.
        PhotoAlbumActivity albums = Robolectric.buildActivity(PhotoAlbumActivity.class).setup().get();
        RecyclerView grid = albums.findViewById(R.id.rv_photo_category);
        settle(() -> grid.getAdapter() != null);
        // Each album shows its photo count in parentheses.
        assertEquals("Annual Day 2024 (3)", text(row(grid, 0), R.id.tv_category_name));
        assertEquals("Training Day (1)", text(row(grid, 1), R.id.tv_category_name));
        // The albums were requested for branch 7.
        assertEquals("7", last("getalbums").get("branch_id"));

        int created = server.received("createalbum").size();
        albums.findViewById(R.id.fab_add_album).performClick();
        // Confirming the dialog with an empty name shows a toast and sends no create request.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals("Please enter name of the album", ShadowToast.getTextOfLatestToast());
        assertEquals(created, server.received("createalbum").size());
        albums.findViewById(R.id.fab_add_album).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Team Outing");
        dialog.findViewById(R.id.tv_ok).performClick();
        // The row count is read right after the tap; the wait then looks for one more row.
        int count = grid.getAdapter().getItemCount();
        settle(() -> grid.getAdapter().getItemCount() == count + 1);
        // The new album is added last and has no photos.
        assertEquals("Team Outing (0)", text(row(grid, count), R.id.tv_category_name));
        // A new activity fetches the list again and sees the added album too.
        PhotoAlbumActivity again = Robolectric.buildActivity(PhotoAlbumActivity.class).setup().get();
        RecyclerView reloaded = again.findViewById(R.id.rv_photo_category);
        settle(() -> reloaded.getAdapter() != null);
        assertEquals(count + 1, reloaded.getAdapter().getItemCount());

        // The first album opens the album's photo screen with that album.
        row(grid, 0).performClick();
        Intent toAlbum = next(albums);
        assertEquals(PhotoGalleryActivityTest.class.getName(), toAlbum.getComponent().getClassName());
        PhotoGalleryActivityTest album = Robolectric.buildActivity(PhotoGalleryActivityTest.class, toAlbum).setup().get();
        RecyclerView photos = album.findViewById(R.id.rv_photo);
        assertEquals(3, photos.getAdapter().getItemCount());
        // Tapping photo 1 opens the detail pager at index 1.
        row(photos, 1).findViewById(R.id.iv_photo).performClick();
        PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, next(album)).setup().get();
        ViewPager pager = detail.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        // Paging to position 2 creates that page's fragment once the looper has been idled.
        pager.setCurrentItem(2);
        shadowOf(getMainLooper()).idle();
        // FragmentPagerAdapter tags each page fragment "android:switcher:" plus the pager id and
        // the position, which is how page 2's fragment is found.
        Fragment page = detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":2");
        // The third photo's arguments carry its URL.
        assertTrue(((PhotoGalleryModel) page.getArguments().getParcelable("photo")).getImageUrl().endsWith("album_awards.png"));
    }

    @Test
    public void parsersReadMembersAndRefuseAnExpiredSession() {
        WebServices webServices = new WebServices();
        // The member parser reads the response for group 501 and fills both static lists.
        webServices.getAllGroupMembers(webServices.callServices(Arrays.<NameValuePair>asList(new BasicNameValuePair("user_id", "101"),
                new BasicNameValuePair("session_token", APIUtility.SESSION), new BasicNameValuePair("group_id", "501")), APIUtility.GETALLGROUPMEMBERS));
        assertEquals("Ravi", WebServices.membersUtilses.get(1).getFirstname());
        // The two lists differ: this one holds a single member.
        assertEquals(1, WebServices.groupmembersUtilses.size());
        assertEquals("Asha", WebServices.groupmembersUtilses.get(0).getFirstname());

        // An expired token sent to both album endpoints.
        List<NameValuePair> stale = Arrays.<NameValuePair>asList(new BasicNameValuePair("session_token", "expired"),
                new BasicNameValuePair("album_name", "Late"));
        // The albums parser returns null for the refused session.
        assertNull(webServices.getAlbumsResponse(webServices.callServices(stale, APIUtility.GETALBUMS)));
        // The create parser returns an empty string for the same refusal.
        assertEquals("", webServices.getAddAlbumResponse(webServices.callServices(stale, APIUtility.CREATEALBUM)));
        // The refusal's error text is kept in the static DEVICE_ERRORMSG.
        assertEquals("INVALID_SESSION", WebServices.DEVICE_ERRORMSG);
    }

    /** AllGroupsActivity as CourseAdapter starts it, once its start-up loads have finished. */
    private AllGroupsActivity allGroups() throws InterruptedException {
        // Baseline, because the log already holds loads made by other tests.
        int loads = server.received("getallgroup").size();
        AllGroupsActivity groups = Robolectric.buildActivity(AllGroupsActivity.class, new Intent(app, AllGroupsActivity.class)
                .putExtra("name", "Discussion Forum").putExtra("desc", "").putExtra("date", "")).setup().get();
        // The screen makes two group-list requests while starting, so the wait is for both of
        // them.
        settle(() -> server.received("getallgroup").size() == loads + 2);
        // After the second request, ten rounds of a 30 ms sleep and an idle give the replies time
        // to be posted and shown.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(getMainLooper()).idle();
        }
        return groups;
    }

    @Test
    @Config(shadows = DeviceShadows.ShadowRecorder.class)
    public void suggestionWithARecordingIsSentAndItsRecordingIsTheOneRecorded() throws Exception {
        // Granted so that the recorder may record and write its file.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        Suggestion_Main_Activity main = suggestions();
        Intent toCreate = newSuggestion(main);
        Create_Suggestion create = Robolectric.buildActivity(Create_Suggestion.class, toCreate).setup().get();
        ChooseMedia_Activity choose = attach(create);
        choose.findViewById(R.id.choose_music_imgbtn).performClick();
        Upload_Music_Activity music = Robolectric.buildActivity(Upload_Music_Activity.class, next(choose)).setup().get();
        music.findViewById(R.id.recording_ll).performClick();
        Intent toRecorder = next(music);
        Audio_Recorder_Activity recorder = Robolectric.buildActivity(Audio_Recorder_Activity.class, toRecorder).setup().get();
        recorder.findViewById(R.id.button).performClick();
        // Moves the looper's clock on three seconds, so the timer shows elapsed time.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals("00:00", text(recorder, R.id.timer_txt));
        // Stopping triggers ShadowRecorder, which copies the audio clip into the recording file
        // because no video encoder is set.
        recorder.findViewById(R.id.button2).performClick();
        shadowOf(music).receiveResult(toRecorder, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        // Gives every source a 3000 ms length, so the player can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Play_Audio_Activity player = Robolectric.buildActivity(Play_Audio_Activity.class, next(music)).setup().get();
        // The music screen has finished by the time it starts the player.
        assertTrue(music.isFinishing());
        player.findViewById(R.id.ok_img).performClick();
        settle(player::isFinishing);
        assertEquals("AUDIO", last("upload_file").get("file_type"));

        Intent toPlayer = sendAndOpenAttachment(main, toCreate, create, "Greeting tone", "Listen to how we could greet.");
        assertEquals(Play_Audio_Activity.class.getName(), toPlayer.getComponent().getClassName());
        // The served attachment holds exactly the bytes that ShadowRecorder copied in.
        assertArrayEquals(Files.readAllBytes(new File(DeviceShadows.MEDIA, "etiquette.mp3").toPath()),
                Files.readAllBytes(new File(toPlayer.getStringExtra("file_path")).toPath()));
    }

    @Test
    public void suggestionWithAVideoFromTheCameraIsSentAndItsVideoIsServed() throws Exception {
        Suggestion_Main_Activity main = suggestions();
        Intent toCreate = newSuggestion(main);
        Create_Suggestion create = Robolectric.buildActivity(Create_Suggestion.class, toCreate).setup().get();
        ChooseMedia_Activity choose = attach(create);
        choose.findViewById(R.id.choose_video_imgbtn).performClick();
        Upload_Video_Activity upload = Robolectric.buildActivity(Upload_Video_Activity.class, next(choose)).setup().get();
        upload.findViewById(R.id.recording_ll).performClick();
        Intent camera = next(upload);
        // The video row asks for a camera capture.
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        // the camera app writes its clip to the file behind the app's FileProvider Uri ("files" is its external files)
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // EXTRA_OUTPUT carries a path that begins "/files/"; removing that prefix gives the file's
        // place under the external files folder, so "/files/x.mp4" becomes x.mp4 there.
        Files.copy(new File(DeviceShadows.MEDIA, "welcome.mp4").toPath(), new File(app.getExternalFilesDir(null), output.getPath().substring("/files/".length())).toPath());
        // The camera answers RESULT_OK with no data, so the app reads the file it named in
        // EXTRA_OUTPUT.
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, null);
        JW_Player_Activity preview = Robolectric.buildActivity(JW_Player_Activity.class, next(upload)).setup().get();
        preview.findViewById(R.id.ok_img).performClick();
        settle(preview::isFinishing);
        // Confirming the preview uploaded the clip as VIDEO.
        assertEquals("VIDEO", last("upload_file").get("file_type"));

        Intent toVideo = sendAndOpenAttachment(main, toCreate, create, "Door greeting", "A short clip of a greeting at the door.");
        assertEquals(JW_Player_Activity.class.getName(), toVideo.getComponent().getClassName());
        // The served URL's stream is exactly as long as the source clip.
        assertEquals(Files.size(new File(DeviceShadows.MEDIA, "welcome.mp4").toPath()),
                new URL(toVideo.getStringExtra("file_path")).openStream().readAllBytes().length);
    }

    @Test
    public void videoFromTheCameraReachesThePreviewWhenTheScreenWasRecreated() throws Exception {
        // FileProvider keeps the files folder it first met for the whole run, while each test has its own
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        Map<?, ?> roots = (Map<?, ?>) cache.get(null);
        // Clearing it before the test makes this test's files folder the root.
        roots.clear();
        try {
            // The ActivityController is kept so that the screen can be recreated partway through.
            ActivityController<Upload_Video_Activity> upload = Robolectric.buildActivity(Upload_Video_Activity.class).setup();
            upload.get().findViewById(R.id.recording_ll).performClick();
            Intent camera = next(upload.get());
            Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The clip is written to the output file before the screen is recreated, as a camera
            // app would do while it records.
            Files.copy(new File(DeviceShadows.MEDIA, "welcome.mp4").toPath(), new File(app.getExternalFilesDir(null), output.getPath().substring("/files/".length())).toPath());
            // the phone is turned while the camera app records
            upload.recreate();
            // The camera's result goes to the recreated instance, which must still know the output
            // file it asked for.
            shadowOf(upload.get()).receiveResult(camera, Activity.RESULT_OK, null);
            Intent toPreview = next(upload.get());
            assertEquals(JW_Player_Activity.class.getName(), toPreview.getComponent().getClassName());
            // The preview is given a path to a file as long as the clip, so the output file
            // survived the recreation.
            assertEquals(Files.size(new File(DeviceShadows.MEDIA, "welcome.mp4").toPath()), new File(toPreview.getStringExtra("file_path")).length());
        } finally {
            // Cleared again, so later tests do not keep this test's root.
            roots.clear();
        }
    }

    /** Taps the list's "+ New suggestion" and gives the form's intent, whose result goes back to the list. */
    private static Intent newSuggestion(Suggestion_Main_Activity main) {
        // The "new" row is found through the suggestion tab's root view.
        tab(main, Suggestion_History.class).getRootView().findViewById(R.id.ll_below).performClick();
        return next(main);
    }

    /** Taps the form's attach row and opens the chooser of photo, video or audio. */
    private static ChooseMedia_Activity attach(Create_Suggestion create) {
        create.findViewById(R.id.attach_ll).performClick();
        // The chooser is built from the intent the attach row started.
        return Robolectric.buildActivity(ChooseMedia_Activity.class, next(create)).setup().get();
    }

    /** Sends the suggestion with its subject and text and, back on the list, opens its row's attachment. */
    private Intent sendAndOpenAttachment(Suggestion_Main_Activity main, Intent toCreate, Create_Suggestion create, String subject, String text)
            throws InterruptedException {
        ((EditText) create.findViewById(R.id.sublect_txt)).setText(subject);
        ((EditText) create.findViewById(R.id.suggestion_txt)).setText(text);
        create.findViewById(R.id.btn_submit).performClick();
        // Waits for the form to close after the submission is accepted.
        settle(create::isFinishing);
        // The form's result reaches the list with RESULT_CANCELED, after which the test waits for
        // the new row.
        shadowOf(main).receiveResult(toCreate, Activity.RESULT_CANCELED, null);
        settle(() -> rowWith(tab(main, Suggestion_History.class), subject) != null);
        rowWith(tab(main, Suggestion_History.class), subject).findViewById(R.id.view_att_ll).performClick();
        // An attachment may be fetched before its viewer starts, so the test waits for the started
        // intent.
        settle(() -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main);
    }

    private Suggestion_Main_Activity suggestions() throws InterruptedException {
        // Baseline, because earlier tests also requested the list.
        int loads = server.received("get_suggestion_query").size();
        Suggestion_Main_Activity main = Robolectric.buildActivity(Suggestion_Main_Activity.class,
                new Intent(app, Suggestion_Main_Activity.class).putExtra("loginscreen", "")).setup().get();
        // Waits for a fetch beyond the baseline and for the query tab to exist and show at least
        // one row.
        settle(() -> server.received("get_suggestion_query").size() > loads && tab(main, Quary_History.class) != null
                && tab(main, Quary_History.class).getAdapter().getCount() > 0);
        return main;
    }

    private static ListView tab(Suggestion_Main_Activity main, Class<? extends Fragment> type) {
        // Only fragments whose view has been created are searched.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.listview);
            }
        }
        // No matching fragment with a view yields null, which rowWith then treats as no row.
        return null;
    }

    /** The row of the list showing the text, or null. */
    private static View rowWith(ListView list, String text) {
        // A null list simply yields no row.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a new row for that position, not the one on
            // screen. Clicks on it run the listeners the adapter set on that new view.
            View row = list.getAdapter().getView(i, null, list);
            if (holds(row, text)) {
                return row;
            }
        }
        return null;
    }

    private static boolean holds(View view, String text) {
        // contains matches part of the text and is case-sensitive.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // Searches child views depth-first and returns on the first hit.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (holds(((android.view.ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static View row(RecyclerView list, int position) {
        // Unlike the row helper in EventsAndTrainingsTest, this one does not scroll, so only rows
        // inside the laid-out area are found. Any other row gives null and then a
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Map<String, String> last(String endpoint) {
        List<Map<String, String>> forms = server.received(endpoint);
        // Throws IndexOutOfBoundsException when the endpoint has received nothing yet.
        return forms.get(forms.size() - 1);
    }
}
