/*
 * Drives the app's learning screens under Robolectric and checks what the StubServer receives
 * afterwards: capsules with sequential or incremental quizzes, flash cards with result grids and
 * revision, timed image cards, and read-aloud content in short. Each test first calls
 * signedInHome, which logs in through LoginActivity and waits until home lists five courses. It
 * then opens a material, either through a course row and the capsule intro or through open(), and
 * moves from screen to screen by starting the Intent that Screens.next reports. Background work
 * only finishes while settle pumps the main looper and sleeps in real time. Tests read the
 * server's "submit_response" forms through submitted. The capsule tests first call capsuleQuiz,
 * because it sets the intro field that next(intro) reads.
 */
package com.torridor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.activities.Image_Quiz_Activity;
import com.torridor.newcode.activities.NewContentInShortsActivity;
import com.torridor.newcode.capsule.activities.CapsuleActivity;
import com.torridor.newcode.capsule.activities.IntroductionActivity;
import com.torridor.newcode.capsule.activities.ResultActivity;
import com.torridor.newcode.server.MaterialOpenController;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.play_video.AboutFlashCard_Activity;
import com.torridor.play_video.AfterResultFlashcard_Activity;
import com.torridor.play_video.FlashCardResult;
import com.torridor.play_video.FlashCard_Activity;
import com.torridor.play_video.FullScreenImageActivity;
import com.torridor.quiz.ThankYou_Activity;
import com.torridor.socialkms.adapters.ViewPagerAdapter;
import com.torridor.stubserver.StubServer;
import com.torridor.torridor.LoginActivity;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static com.torridor.Screens.next;
import static com.torridor.Screens.start;
import static com.torridor.Screens.text;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Capsules, flash cards, image cards and content in short against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CardsAndCapsulesTest {

    /**
     * Shared StubServer from TestApp. Its received("submit_response") list only grows during a
     * test, so a test that must ignore earlier forms records the list size first and passes that
     * size to submitted.
     */
    private final StubServer server = TestApp.server();

    @Before
    public void freshProcess() throws Exception {
        TestApp.freshProcess();
    }

    /**
     * SEQUENTIAL pattern: forward from an unanswered quiz page stays put, and a wrong pick shows
     * the error layout and still blocks. Only the correct pick unblocks. Of the two questions one
     * ends right and one wrong, so the quiz form's result is 1 of 2, that is 50.
     */
    @Test
    public void capsuleOfContentQuizAndVideo_sequentialQuizBlocksSkipping_scoredResultAndProgressSubmitted() throws Exception {
        MeterialUtility quiz = capsuleQuiz("SEQUENTIAL");
        // Requires the intro field set by capsuleQuiz just above; next(intro) reads the activity
        // that the intro's start button launched.
        CapsuleActivity capsule = start(CapsuleActivity.class, next(intro));
        ViewPager pager = capsule.findViewById(R.id.viewPagerCapsule);
        settle(() -> pager.getAdapter() != null);
        assertEquals("1/5", text(capsule.getWindow().getDecorView(), R.id.textPosition));
        // Page 0 is the video of the first material; the quiz pages begin at the index the intro
        // wrote into the quiz material.
        assertTrue(pager.getChildAt(0).findViewById(R.id.video_view_capsule).isShown());
        int first = Integer.parseInt(quiz.getCapsuleStartIndex());
        assertEquals(first + 2, Integer.parseInt(quiz.getCapsuleEndIndex()));
        View question = toQuiz(capsule, quiz);
        forward(capsule);
        assertEquals(first, pager.getCurrentItem());
        assertTrue(question.findViewById(R.id.promptLayout).isShown());
        // Option 2 is the wrong pick and option 1 the right one. The form later records the key as
        // "2" with one mark, one above the clicked index 1, so the earlier wrong pick is not what
        // gets sent.
        option(question, 2).performClick();
        assertTrue(question.findViewById(R.id.errorLayout).isShown());
        option(question, 1).performClick();
        assertTrue(question.findViewById(R.id.correctLayout).isShown() && !question.findViewById(R.id.errorLayout).isShown());
        forward(capsule);
        assertEquals(first + 1, pager.getCurrentItem());
        // The second question is answered wrongly with option 0, which the form records as key "1"
        // with zero marks.
        option(page(pager, "Which extinguisher is used on electrical fires?"), 0).performClick();
        // At most five presses to reach page 4, the last of five pages; a blocked page would leave
        // the loop early and fail the "5/5" check.
        for (int i = 0; i < 5 && pager.getCurrentItem() < 4; i++) {
            forward(capsule);
        }
        assertEquals("5/5", text(capsule.getWindow().getDecorView(), R.id.textPosition));
        // Counts the forms already received, so later lookups only see forms sent after the finish
        // button.
        int sent = server.received("submit_response").size();
        capsule.findViewById(R.id.viewPageFinish).performClick();
        ResultActivity result = start(ResultActivity.class, next(capsule));
        assertEquals("Congratulations \n You have completed the Module", text(result.getWindow().getDecorView(), R.id.textView2));

        // Waits for finished forms from all three materials of the capsule, because they may
        // arrive in any order after ResultActivity starts.
        settle(() -> submitted("1201", sent) != null && submitted("1202", sent) != null && submitted("1203", sent) != null);
        Map<String, String> quizForm = submitted("1202", sent);
        assertEquals("50", quizForm.get("result"));
        assertEquals("1", quizForm.get("correct_question"));
        assertEquals("1", quizForm.get("incorrect_question"));
        JSONArray answers = new JSONArray(quizForm.get("quiz_response"));
        assertEquals("2", answers.getJSONObject(0).getString("answer_key"));
        assertEquals("1", answers.getJSONObject(0).getString("marks"));
        assertEquals("1", answers.getJSONObject(1).getString("answer_key"));
        assertEquals("0", answers.getJSONObject(1).getString("marks"));
        assertEquals("4", submitted("1201", sent).get("seen_count"));
        assertEquals("100", submitted("1203", sent).get("complete_per"));
    }

    /**
     * INCREMENTAL pattern: an unanswered quiz page lets forward pass (first to first + 1), but
     * after going back and picking wrongly (option 0) forward is blocked. Picking the right option
     * (1) lets it pass again.
     */
    @Test
    public void incrementalCapsuleQuizBlocksOnlyAWrongPick() throws Exception {
        MeterialUtility quiz = capsuleQuiz("INCREMENTAL");
        CapsuleActivity capsule = start(CapsuleActivity.class, next(intro));
        ViewPager pager = capsule.findViewById(R.id.viewPagerCapsule);
        settle(() -> pager.getAdapter() != null);
        View question = toQuiz(capsule, quiz);
        int first = pager.getCurrentItem();
        forward(capsule);
        assertEquals(first + 1, pager.getCurrentItem());
        // Goes back through turn, because the pager needs the same simulated drawing as forward to
        // finish scrolling.
        turn(capsule, R.id.viewPageBack);
        option(question, 0).performClick();
        forward(capsule);
        assertEquals(first, pager.getCurrentItem());
        assertTrue(question.findViewById(R.id.promptLayout).isShown());
        option(question, 1).performClick();
        forward(capsule);
        assertEquals(first + 1, pager.getCurrentItem());
    }

    /**
     * The quiz material (index 1) is given "0" remaining attempts before the intro starts. Closing
     * the capsule must still send the finished form of the third material (1203), the one after
     * the quiz.
     */
    @Test
    public void capsuleWhoseQuizHasNoAttemptsLeft_stillSubmitsTheVideoAfterIt() throws Exception {
        HomeActivity home = signedInHome();
        row(home.findViewById(R.id.rv_courses), 1).performClick();
        Intent toIntro = next(home);
        ArrayList<MeterialUtility> materials = ((ModulesUtility) toIntro.getSerializableExtra("module")).getMeterialUtilityArrayList();
        materials.get(1).setRemainingAttempt("0");
        IntroductionActivity intro = start(IntroductionActivity.class, toIntro);
        // Waits only for the materials on either side of the quiz, since the test does not expect
        // the intro to fill in indices for the quiz with no attempts left.
        settle(() -> !TextUtils.isEmpty(materials.get(0).getCapsuleEndIndex()) && !TextUtils.isEmpty(materials.get(2).getCapsuleEndIndex()));
        intro.findViewById(R.id.start).performClick();
        CapsuleActivity capsule = start(CapsuleActivity.class, next(intro));
        ViewPager pager = capsule.findViewById(R.id.viewPagerCapsule);
        settle(() -> pager.getAdapter() != null);
        int sent = server.received("submit_response").size();
        capsule.findViewById(R.id.btnClose).performClick();
        settle(() -> submitted("1203", sent) != null);
    }

    /**
     * Walks a three-card deck: card 1 marked with radioButton, card 2 with radioButton2, and card
     * 3 (an image card) with radioButton. The result grid therefore shows green, red, green.
     * Revising red only brings up just card 2 ("Escalation"), which turns green once marked.
     * Revise all then reopens the whole deck 1004.
     */
    @Test
    public void flashCardsMarkedKnownAndNot_scoreGrid_reviseRedOnly_thenReviseAll() throws Exception {
        HomeActivity home = signedInHome();
        AboutFlashCard_Activity about = start(AboutFlashCard_Activity.class, open(home, "1004"));
        assertEquals("Key Terms", text(about.getWindow().getDecorView(), R.id.title));
        assertEquals("3", text(about.getWindow().getDecorView(), R.id.totalques_txt));
        assertEquals("2 min", text(about.getWindow().getDecorView(), R.id.total_time_txt));
        about.findViewById(R.id.start_ques_ll).performClick();
        FlashCard_Activity cards = start(FlashCard_Activity.class, next(about));
        ViewPager pager = cards.findViewById(R.id.viewpager);
        settle(() -> pager.getAdapter() != null);
        assertEquals("1/3", text(cards.getWindow().getDecorView(), R.id.total_txt).trim());

        // Cards are found by their counter text rather than by pager index, because the pager's
        // child order need not match card order.
        View card = card(pager, 1);
        assertEquals("SLA", text(card, R.id.question_txt));
        assertTrue(!card.findViewById(R.id.ans_ll).isShown());
        mark(pager, card, R.id.radioButton);
        mark(pager, card(pager, 2), R.id.radioButton2);
        View imageCard = card(pager, 3);
        ImageView image = imageCard.findViewById(R.id.img_view);
        // The image loads in the background, so the test waits for a drawable before clicking it
        // to zoom.
        settle(() -> image.getDrawable() != null);
        image.performClick();
        Intent zoom = next(cards);
        assertEquals(FullScreenImageActivity.class.getName(), zoom.getComponent().getClassName());
        assertTrue(zoom.getStringExtra("imgurl").endsWith("/media/card_queue.png"));
        ImageView zoomed = start(FullScreenImageActivity.class, zoom).findViewById(R.id.imageView);
        settle(() -> zoomed.getDrawable() != null);
        // Marking the last card does not advance the pager, so mark returns once the done button
        // is shown.
        mark(pager, imageCard, R.id.radioButton);
        assertTrue(cards.findViewById(R.id.done_btn).isShown());
        cards.findViewById(R.id.done_btn).performClick();

        FlashCardResult result = start(FlashCardResult.class, next(cards));
        assertEquals("You have earned 6 coins", ShadowToast.getTextOfLatestToast());
        assertEquals("You have been awarded with 6 Bonus points!", text(result.getWindow().getDecorView(), R.id.tv_coins));
        int[] colours = {R.drawable.rounded_corner_green_button, R.drawable.red_circle, R.drawable.rounded_corner_green_button};
        GridView grid = result.findViewById(R.id.grid_view);
        for (int i = 0; i < colours.length; i++) {
            View cell = grid.getAdapter().getView(i, null, grid).findViewById(R.id.count_txt);
            assertEquals(colours[i], shadowOf(cell.getBackground()).getCreatedFromResId());
        }
        result.findViewById(R.id.tvbacktochapter).performClick();
        // The form is only checked after back-to-chapter is pressed; seen_count counts all three
        // cards.
        settle(() -> submitted("1004") != null);
        assertEquals("3", submitted("1004").get("seen_count"));

        result.findViewById(R.id.reviseredonly_btn).performClick();
        Intent toRedOnly = next(result);
        // The red-only route is expected to carry "all" in its "position" extra; the adapter count
        // of 1 is what shows that only the red card was kept.
        assertEquals("all", toRedOnly.getStringExtra("position"));
        AfterResultFlashcard_Activity redOnly = start(AfterResultFlashcard_Activity.class, toRedOnly);
        ViewPager redPager = redOnly.findViewById(R.id.viewpager);
        assertEquals(1, redPager.getAdapter().getCount());
        assertEquals("1/1", text(redOnly.getWindow().getDecorView(), R.id.total_txt));
        View red = redPager.getChildAt(0);
        assertEquals("Escalation", text(red, R.id.question_txt));
        red.findViewById(R.id.revealanswer_btn).performClick();
        red.findViewById(R.id.radioButton).performClick();
        settle(() -> redOnly.findViewById(R.id.done_btn).isShown());
        redOnly.findViewById(R.id.done_btn).performClick();

        FlashCardResult again = start(FlashCardResult.class, next(redOnly));
        // Expects the static list to be emptied once the red card is revised.
        assertTrue(FlashCardResult.flashCardUtilities.isEmpty());
        grid = again.findViewById(R.id.grid_view);
        View revised = grid.getAdapter().getView(1, null, grid).findViewById(R.id.count_txt);
        assertEquals(R.drawable.rounded_corner_green_button, shadowOf(revised.getBackground()).getCreatedFromResId());
        again.findViewById(R.id.revise_all_button).performClick();
        Intent toAll = next(again);
        assertEquals(FlashCard_Activity.class.getName(), toAll.getComponent().getClassName());
        assertEquals("1004", ((MeterialUtility) toAll.getSerializableExtra("meterial_utility")).getMaterial_id());
    }

    /**
     * Each row gives a template name, the id name of the container it should show, the question
     * view and the answer view. Ids are resolved by name through id() at run time. The empty
     * template is expected to fall back to ll_template_2. In every template the answer is visible
     * without a reveal, and the know/remember radio button stays hidden.
     */
    @Test
    public void eachFlashCardTemplateDrawsItsCard() throws Exception {
        HomeActivity home = signedInHome();
        MeterialUtility deck = (MeterialUtility) open(home, "1004").getSerializableExtra("meterial_utility");
        String[][] shown = {{"TEMPLATE-4", "ll_template_1", "question_txt", "answer_txt"},
                {"TEMPLATE-5", "temp6Layout", "question_txt_new", "answer_txt_new"},
                {"TEMPLATE-6", "ll_template_6", "tv_question_6", "tv_answer"}, {"", "ll_template_2", "tv_question", "tv_ans"}};
        for (String[] template : shown) {
            // Changes the template on the deck object fetched once through open(); each pass
            // starts a new FlashCard_Activity carrying it.
            deck.setMaterial_templete(template[0]);
            FlashCard_Activity cards = start(FlashCard_Activity.class, new Intent().putExtra("meterial_utility", deck));
            ViewPager pager = cards.findViewById(R.id.viewpager);
            settle(() -> pager.getAdapter() != null);
            View card = pager.getChildAt(0);
            assertTrue(template[0], card.findViewById(id(template[1])).isShown());
            assertEquals("SLA", text(card, id(template[2])));
            assertTrue(card.findViewById(id(template[3])).isShown());
            assertEquals("Service level agreement: the time we promise to answer in.", text(card, id(template[3])));
            assertTrue(!card.findViewById(R.id.radioButton).isShown());
        }
    }

    /**
     * Each image card shows "00:05 Sec" and hides the next button until its timer runs out. The
     * waits use 8000 ms because the default 5000 ms settle could end before a five-second timer,
     * plus looper and sleep lag, has finished. The last card's button reads DONE and leads to the
     * thank-you screen.
     */
    @Test
    public void imageCardsEachLockNextUntilTheirTimerEnds_thenThankYou() throws Exception {
        HomeActivity home = signedInHome();
        Image_Quiz_Activity cards = start(Image_Quiz_Activity.class, open(home, "1009"));
        View screen = cards.getWindow().getDecorView();
        ViewPager pager = cards.findViewById(R.id.viewpager);
        settle(() -> pager.getAdapter() != null);
        assertEquals("Spot the Issue", text(screen, R.id.toolbar_title));
        assertEquals("A cluttered desk slows you down.", text(pager.getChildAt(0), R.id.ans_txt));
        assertTrue(!screen.findViewById(R.id.next_ll).isShown());
        assertEquals("00:05 Sec", text(screen, R.id.time_txt));
        settle(() -> screen.findViewById(R.id.next_ll).isShown(), 8000);
        assertEquals("NEXT", text(screen, R.id.next_txt));
        screen.findViewById(R.id.next_txt).performClick();
        settle(() -> pager.getCurrentItem() == 1);
        assertEquals("2/2", text(screen, R.id.total_txt));
        assertTrue(!screen.findViewById(R.id.next_ll).isShown());
        settle(() -> screen.findViewById(R.id.next_ll).isShown(), 8000);
        assertEquals("DONE", text(screen, R.id.next_txt));
        screen.findViewById(R.id.next_txt).performClick();

        ThankYou_Activity thanks = start(ThankYou_Activity.class, next(cards));
        assertEquals("Thank You for completing the Image Cards.", text(thanks.getWindow().getDecorView(), R.id.tvtime));
        settle(() -> submitted("1009") != null);
        assertEquals("2", submitted("1009").get("seen_count"));
        assertEquals("100", submitted("1009").get("complete_per"));
    }

    /**
     * Reads three pages, each shown title checked through visibleText, then taps the read-aloud
     * button and checks what the activity's TextToSpeech last spoke. Closing must submit
     * seen_count 3 and complete_per 100 and raise the logged-in user's coins by 5. For example, 20
     * coins before becomes "25".
     */
    @Test
    public void contentInShortReadPageByPage_readAloud_progressAndCoinsSubmitted() throws Exception {
        HomeActivity home = signedInHome();
        // Records the coin count before reading, because the final wait is on the count differing
        // from this value.
        int coins = Integer.parseInt(WebServices.mLoginUtility.getCoins_collected());
        NewContentInShortsActivity reader = start(NewContentInShortsActivity.class, open(home, "1006"));
        ViewPager pager = reader.findViewById(R.id.view_pager);
        settle(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals("Quick Tips", text(reader.getWindow().getDecorView(), R.id.titleCois));
        String[] titles = {"Smile on the phone", "Use their name", "Close the loop"};
        for (int i = 0; i < titles.length; i++) {
            pager.setCurrentItem(i);
            // Idles the looper so the page fragment at the new position is created and laid out
            // before its view is read.
            shadowOf(getMainLooper()).idle();
            View page = ((ViewPagerAdapter) pager.getAdapter()).getFragmentAtPosition(i).getView();
            assertTrue(titles[i], visibleText(page).contains(titles[i]));
        }
        reader.findViewById(R.id.stopImageView).performClick();
        assertEquals("Close every call with a check.", shadowOf(tts(reader)).getLastSpokenText());
        reader.findViewById(R.id.closeCois).performClick();
        // Waits on both the form and the coin change, since they are separate outcomes and may
        // arrive at different times.
        settle(() -> submitted("1006") != null && !WebServices.mLoginUtility.getCoins_collected().equals(String.valueOf(coins)));
        assertEquals("3", submitted("1006").get("seen_count"));
        assertEquals("100", submitted("1006").get("complete_per"));
        assertEquals(String.valueOf(coins + 5), WebServices.mLoginUtility.getCoins_collected());
    }

    /**
     * Logs in with fixed test credentials, waits for the login screen to finish, and starts the
     * screen it launched. It returns only once the course list has bound all five courses, so
     * callers may index rows and HomeActivity.courseUtilities right away.
     */
    private HomeActivity signedInHome() throws InterruptedException {
        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("intent", 0).putExtra("sms_url", ""));
        ((EditText) login.findViewById(R.id.et_email)).setText("asha@torridor.example");
        ((EditText) login.findViewById(R.id.et_password)).setText("learn123");
        login.findViewById(R.id.btn_login).performClick();
        // Finishing is the sign that login succeeded and the next screen was started.
        settle(login::isFinishing);
        HomeActivity home = start(HomeActivity.class, next(login));
        settle(() -> ((RecyclerView) home.findViewById(R.id.rv_courses)).getAdapter().getItemCount() == 5);
        return home;
    }

    /**
     * Set by capsuleQuiz and read by the capsule tests through next(intro); it is null until
     * capsuleQuiz runs.
     */
    private IntroductionActivity intro;

    /** Opens the capsule course from home (its quiz given the test pattern) and waits for the intro to fetch it. */
    private MeterialUtility capsuleQuiz(String testPattern) throws InterruptedException {
        // Opens course row 1, the capsule course titled "Fire Safety", and changes the quiz
        // material (index 1 of the module) before the intro activity starts from that same intent.
        HomeActivity home = signedInHome();
        row(home.findViewById(R.id.rv_courses), 1).performClick();
        Intent toIntro = next(home);
        ArrayList<MeterialUtility> materials = ((ModulesUtility) toIntro.getSerializableExtra("module")).getMeterialUtilityArrayList();
        materials.get(1).setTest_pattern(testPattern);
        intro = start(IntroductionActivity.class, toIntro);
        assertEquals("Fire Safety", text(intro.findViewById(R.id.viewPagerIntro), R.id.introPagerHead));
        // The intro fetches each material's start and end page indices in the background. Starting
        // the capsule before every material has both would leave toQuiz without a target page.
        settle(() -> materials.stream().allMatch(m -> !TextUtils.isEmpty(m.getCapsuleStartIndex()) && !TextUtils.isEmpty(m.getCapsuleEndIndex())));
        intro.findViewById(R.id.start).performClick();
        // Returns the quiz material, whose indices tell callers where its pages sit in the capsule
        // pager.
        return materials.get(1);
    }

    /** Moves forward to the capsule's first quiz page. */
    private static View toQuiz(CapsuleActivity capsule, MeterialUtility quiz) {
        ViewPager pager = capsule.findViewById(R.id.viewPagerCapsule);
        // Presses forward at most five times, stopping at the quiz's start index. Non-quiz pages
        // are not expected to block, so the assertion below fails if a page refuses to move.
        for (int i = 0; i < 5 && pager.getCurrentItem() < Integer.parseInt(quiz.getCapsuleStartIndex()); i++) {
            forward(capsule);
        }
        assertEquals(quiz.getCapsuleStartIndex(), String.valueOf(pager.getCurrentItem()));
        // Returns the first quiz page, found by its question text.
        return page(pager, "What do you do when the alarm rings?");
    }

    /** Opens a material as the material lists do, and gives the screen it starts. */
    private Intent open(HomeActivity home, String materialId) throws InterruptedException {
        // Searches every course, module and material loaded into the home screen's static list for
        // the id.
        for (CourseUtility course : HomeActivity.courseUtilities) {
            for (ModulesUtility module : course.getModulesUtilityArrayList()) {
                for (MeterialUtility material : module.getMeterialUtilityArrayList()) {
                    if (material.getMaterial_id().equals(materialId)) {
                        // Opens the material through the same controller the lists use, then waits
                        // until home has started an activity and returns that Intent. The caller
                        // starts it with the screen class it expects.
                        new MaterialOpenController(home, APIUtility.getMixPanelManager(home), DataBase.getInstance(home))
                                .openMaterial(material, false, false, true);
                        settle(() -> shadowOf(home).peekNextStartedActivity() != null);
                        return next(home);
                    }
                }
            }
        }
        // Fails with the id when no loaded material has it.
        throw new AssertionError(materialId);
    }

    /**
     * Looks at every form the server has received, from the first one on.
     */
    private Map<String, String> submitted(String materialId) {
        return submitted(materialId, 0);
    }

    /** The last finished submission of the material among the forms the stand-in got from the given one on. */
    private Map<String, String> submitted(String materialId, int from) {
        // Keeps the last match, so a material sent more than once yields its latest finished form;
        // returns null when none matches, which is what the settle checks wait on.
        Map<String, String> last = null;
        for (Map<String, String> form : server.received("submit_response").subList(from, server.received("submit_response").size())) {
            // Forms whose status is "STARTED" mark an opening, not a result, so they are skipped.
            if (materialId.equals(form.get("material_id")) && !"STARTED".equals(form.get("status"))) {
                last = form;
            }
        }
        return last;
    }

    /** Presses the capsule's forward button and lets the pager scroll (Robolectric draws no frames by itself). */
    private static void forward(CapsuleActivity capsule) {
        turn(capsule, R.id.viewPageForward);
    }

    /**
     * Clicks the button, then runs 20 rounds of 50 ms of looper time, one second in all. Each
     * round draws the whole window into an offscreen 480x800 bitmap. Drawing is what makes the
     * ViewPager advance its scroll, so without it the current item could stay unchanged after a
     * click.
     */
    private static void turn(CapsuleActivity capsule, int button) {
        capsule.findViewById(button).performClick();
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            capsule.getWindow().getDecorView().draw(new Canvas(bitmap));
        }
    }

    /**
     * Options are rows of the question's answer RecyclerView, indexed from 0.
     */
    private static View option(View question, int index) {
        RecyclerView options = question.findViewById(R.id.list_answer);
        return row(options, index);
    }

    /** Reveals a TEMPLATE-1 card's answer, picks know/remember, and waits for the next card. */
    private static void mark(ViewPager pager, View card, int radio) throws InterruptedException {
        // Answers are hidden until revealed; the know row must appear with them before a mark can
        // be chosen.
        card.findViewById(R.id.revealanswer_btn).performClick();
        assertTrue(card.findViewById(R.id.ans_ll).isShown() && card.findViewById(R.id.know_ll).isShown());
        int current = pager.getCurrentItem();
        card.findViewById(radio).performClick();
        // A mark either advances the pager or, on the last card, shows the activity's done button,
        // so either ends the wait.
        settle(() -> pager.getCurrentItem() > current || pager.getRootView().findViewById(R.id.done_btn).isShown());
    }

    private static View card(ViewPager pager, int number) {
        // Matches the counter text exactly, including the three trailing spaces, and is fixed to a
        // three-card deck.
        return find(pager, R.id.tv_no_of_flashcard, "Flashcard " + number + "/3   ");
    }

    private static View page(ViewPager pager, String question) {
        return find(pager, R.id.text_capsule_ques, question);
    }

    /**
     * Searches only the pager's attached children, so the wanted page must be within the pager's
     * offscreen limit. It throws AssertionError with the text when no child has a matching
     * TextView.
     */
    private static View find(ViewPager pager, int id, String text) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView view = pager.getChildAt(i).findViewById(id);
            if (view != null && text.equals(view.getText().toString())) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError(text);
    }

    /**
     * Collects text only from views that are shown. Hidden views yield "", each TextView yields
     * its text, and a group joins its children's text, each followed by a newline. Other views
     * yield "". That way a page's check fails when its title exists but is hidden.
     */
    private static String visibleText(View view) {
        if (!view.isShown()) {
            return "";
        } else if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(visibleText(((ViewGroup) view).getChildAt(i))).append('\n');
        }
        return text.toString();
    }

    private static android.speech.tts.TextToSpeech tts(Activity activity) throws Exception {
        // getDeclaredField only looks at the activity's own class, so the field "tts" must be
        // declared there and not in a superclass.
        Field field = activity.getClass().getDeclaredField("tts");
        field.setAccessible(true);
        return (android.speech.tts.TextToSpeech) field.get(activity);
    }

    private static int id(String name) {
        // Returns 0 when no id has that name; findViewById(0) then gives null and the caller's
        // check throws.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.torridor");
    }

    private static View row(RecyclerView list, int position) {
        // Measures and lays the list out at 1080 by 20000 pixels so that, even for a tall list,
        // every adapter position is expected to get a bound view holder. Without a layout pass,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Default wait of 5000 ms, that is 500 tries of about 10 ms each.
     */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        settle(done, 5000);
    }

    /** Runs the main looper while background work (AsyncTasks, timers, the stand-in) finishes. */
    private static void settle(BooleanSupplier done, int millis) throws InterruptedException {
        // Each try idles the main looper, which runs queued callbacks such as AsyncTask results,
        // then checks the condition. It then sleeps 10 ms of real time so background threads and
        // the server can make progress. A condition never met within millis / 10 tries fails the
        // test with "timed out".
        for (int i = 0; i < millis / 10; i++) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
