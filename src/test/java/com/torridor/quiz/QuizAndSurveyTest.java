/*
 * Drives the app's quiz, survey and history screens under Robolectric against a stub server. Each
 * test starts with a fresh sign-in and course load, finds a material in the loaded course tree and
 * opens it the way the module screen does. The resulting intents are started one screen at a time
 * through the shared Screens helpers. Answers are given by clicking views, and each test checks
 * both what is shown and the form the stub server received. The open helper stores the module
 * screen it built in host and hostScreen, and later steps (result publishing, lifecycle replay,
 * row lookup) rely on that, so open must run first.
 */
package com.torridor.quiz;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.TestApp;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.multiChoice.RightRVAdapter;
import com.torridor.newcode.activities.BaseQuizActivity;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.activities.ModuleActivity;
import com.torridor.newcode.quiz.SubmitQuizResponse;
import com.torridor.newcode.quiz.activities.LearningActivity;
import com.torridor.newcode.quiz.fragments.DragDropQuizFragment;
import com.torridor.newcode.quiz.fragments.base.QuizBaseFragment;
import com.torridor.newcode.server.ApiCallUtils;
import com.torridor.newcode.server.FatchDataAsyncTask;
import com.torridor.newcode.server.MaterialOpenController;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newquiz.activities.NewQuizActivity;
import com.torridor.stubserver.StubServer;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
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

/** Quizzes, surveys and their results, from a material opened as the module screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class QuizAndSurveyTest {

    /**
     * Records the forms the app posts; awaitSubmit reads the "submit_response" forms from it to
     * check what a quiz or survey actually sent.
     */
    private final StubServer server = TestApp.server();
    private Application app;
    /**
     * Set only by open, so host, hostScreen and moduleRow are usable only after open (or player)
     * has run in the same test.
     */
    private Activity host;
    private ActivityController<ModuleActivity> hostScreen;

    /**
     * Clears the DataBase singleton field by reflection and empties the two static HomeActivity
     * lists, so nothing from a previous test leaks in. It then logs in through WebServices, runs
     * the course fetch and waits until courseUtilities is filled. Tests call it again mid-test to
     * reload from the server, which shows a changed attempt count was kept by the server and not
     * only in memory.
     */
    @Before
    public void signInAndLoadCourses() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field db = DataBase.class.getDeclaredField("mInstance");
        db.setAccessible(true);
        db.set(null, null);
        HomeActivity.courseUtilities = new ArrayList<>();
        HomeActivity.mReadResponse = new ArrayList<>();
        ArrayList<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("email", "asha@torridor.example"));
        pairs.add(new BasicNameValuePair("password", "learn123"));
        WebServices webServices = new WebServices();
        assertTrue(webServices.parseLoginData(webServices.getLogin(pairs, APIUtility.LOGIN)));
        new FatchDataAsyncTask(app, false).execute("course");
        settle(() -> !HomeActivity.courseUtilities.isEmpty());
    }

    /**
     * Six questions answered or skipped, then a review changes question 7012 from key "1" to
     * "1,3". The confirm dialog counts the one skip. Expected 85% is 6 correct of 7 (6/7 = 85.7),
     * so the score is cut down, not rounded up. Section rows add up to 7 questions: 2 + 3 + 2.
     */
    @Test
    public void takeSectionedQuiz_reviewOneAnswer_submit_seeSectionScoresAndOneAttemptLess() throws Exception {
        int attempts = Integer.parseInt(material("1011").getRemainingAttempt());
        MainActivity quiz = player("1011");
        LinearLayout options = quiz.findViewById(R.id.ll_options);
        assertEquals("Who should own a complaint until it is solved?", text(quiz, R.id.question_description));
        assertEquals("Section : Process", text(quiz, R.id.tv_vertical));
        // Options are picked by child position: child 0 is recorded as key "1", as the "1,3"
        // answer_key sent for question 7012 later shows.
        options.getChildAt(1).performClick();
        tap(quiz, R.id.next_btn);
        options.getChildAt(0).performClick();
        tap(quiz, R.id.next_btn);
        options.getChildAt(1).performClick();
        tap(quiz, R.id.next_btn);
        ((EditText) quiz.findViewById(R.id.et_feedback)).setText("Confirm it is solved and thank them.");
        tap(quiz, R.id.next_btn);
        matchInOrder(quiz);
        tap(quiz, R.id.next_btn);
        assertEquals("When is a case closed?", text(quiz, R.id.question_description));
        tap(quiz, R.id.next_btn);

        RecyclerView summary = quiz.findViewById(R.id.rv_summary);
        assertEquals("Submit", text(quiz, R.id.next_btn));
        // The first summary row reports the Process section's one skipped and one attempted
        // question.
        assertEquals("Process\n  (Skipped: 1\t Attempted: 1)", ((TextView) row(summary, 0).findViewById(R.id.verTxtView)).getText().toString());
        GridView skills = row(summary, 1).findViewById(R.id.gridView);
        // Clicking grid item 0 in the Skills row asks the player to start a review of that
        // question; the intent carries its id as "ques_id".
        skills.performItemClick(null, 0, 0);
        Intent toReview = next(quiz);
        assertEquals("7012", toReview.getStringExtra("ques_id"));
        Quiz_Review_Activity review = start(Quiz_Review_Activity.class, toReview);
        assertEquals("Which two phrases calm an upset customer?", text(review, R.id.question_description));
        tap(review, R.id.rl_option3);
        tap(review, R.id.next_btn);
        assertTrue(review.isFinishing());
        // Robolectric does not route a finished activity's result on its own, so the review's
        // result code and intent are handed back to the player by hand before continuing.
        shadowOf(quiz).receiveResult(toReview, shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());

        tap(quiz, R.id.next_btn);
        confirm("You have 1 unanswered question(s). Submit anyway?");
        Intent toResult = next(quiz);
        assertEquals(VerticalQuizResultActivity.class.getName(), toResult.getComponent().getClassName());
        VerticalQuizResultActivity result = start(VerticalQuizResultActivity.class, toResult);
        assertEquals("85%", text(result, R.id.your_score_txt));
        assertEquals("6 correct, 0 wrong, 1 unanswered", text(result, R.id.show_marks_txt));
        RecyclerView sections = result.findViewById(R.id.recyclerView);
        assertEquals("Process 2 1 50 %", sectionRow(sections, 0));
        assertEquals("Skills 3 3 100 %", sectionRow(sections, 1));
        assertEquals("Terms 2 2 100 %", sectionRow(sections, 2));

        Map<String, String> sent = awaitSubmit("1011");
        assertEquals("85", sent.get("result"));
        assertEquals("6", sent.get("correct_question"));
        JSONArray answers = new JSONArray(sent.get("quiz_response"));
        // Index 1 holds question 7012: option 1 picked on the player plus option 3 picked in
        // review gives "1,3".
        assertEquals("1,3", answers.getJSONObject(1).getString("answer_key"));
        assertEquals("Confirm it is solved and thank them.", answers.getJSONObject(3).getString("answer"));
        // The skipped question is sent with an empty answer_key rather than left out, so the
        // response array keeps one entry per question.
        assertEquals("", answers.getJSONObject(6).getString("answer_key"));
        assertEquals(String.valueOf(attempts - 1), material("1011").getRemainingAttempt());
        // Reloads courses from the server; the count must still be one lower, so the decrement
        // came from the server's data.
        signInAndLoadCourses();
        assertEquals(String.valueOf(attempts - 1), material("1011").getRemainingAttempt());
    }

    /**
     * The material object returned by material() is the same one open passes on, so switching its
     * test_pattern to SEQUENTIAL here changes how the player and its review behave.
     */
    @Test
    public void sequentialQuizReview_acceptsAWrittenAnswerToASkippedQuestion_andHoldsNextUntilAnOptionIsPicked() throws Exception {
        material("1011").setTest_pattern("SEQUENTIAL");
        MainActivity quiz = player("1011");
        // Six taps on next with nothing picked walk past every question page to the summary,
        // leaving every question unanswered.
        for (int page = 0; page < 6; page++) {
            tap(quiz, R.id.next_btn);
        }
        GridView skills = row(quiz.findViewById(R.id.rv_summary), 1).findViewById(R.id.gridView);
        // Grid item 2 in Skills maps to question 7014, whose review takes a written answer; next
        // finishes the review once text is in.
        skills.performItemClick(null, 2, 2);
        Intent toReview = next(quiz);
        assertEquals("7014", toReview.getStringExtra("ques_id"));
        Quiz_Review_Activity review = start(Quiz_Review_Activity.class, toReview);
        ((EditText) review.findViewById(R.id.et_feedback)).setText("Thank them and confirm it is solved.");
        tap(review, R.id.next_btn);
        assertTrue(review.isFinishing());

        GridView process = row(quiz.findViewById(R.id.rv_summary), 0).findViewById(R.id.gridView);
        process.performItemClick(null, 0, 0);
        Quiz_Review_Activity single = start(Quiz_Review_Activity.class, next(quiz));
        assertEquals("Who should own a complaint until it is solved?", text(single, R.id.question_description));
        // In this review the next button stays hidden until an option is chosen and appears right
        // after the tap.
        assertEquals(View.GONE, single.findViewById(R.id.next_btn).getVisibility());
        tap(single, R.id.rl_option2);
        assertEquals(View.VISIBLE, single.findViewById(R.id.next_btn).getVisibility());
    }

    /**
     * Two questions count as correct (the first option pick and the written answer), five
     * unanswered: 2/7 = 28.57, shown and sent as 28. Running out of time submits without any
     * confirm dialog and still uses up an attempt.
     */
    @Test
    public void timerRunningOutGradesTheQuizAsItStands() throws Exception {
        int attempts = Integer.parseInt(material("1011").getRemainingAttempt());
        MainActivity quiz = player("1011");
        ((LinearLayout) quiz.findViewById(R.id.ll_options)).getChildAt(1).performClick();
        tap(quiz, R.id.next_btn);
        tap(quiz, R.id.next_btn);
        tap(quiz, R.id.next_btn);
        // the written answer still on screen when the time runs out counts
        ((EditText) quiz.findViewById(R.id.et_feedback)).setText("Confirm it is solved and thank them.");
        // TIMERVALUE is a private field on BaseQuizActivity; setting it to 2 leaves the running
        // countdown almost no time, so the timeout path runs within the settle wait.
        Field left = BaseQuizActivity.class.getDeclaredField("TIMERVALUE");
        left.setAccessible(true);
        left.setLong(quiz, 2);
        settle(quiz::isFinishing);
        assertEquals("Your response is submitted!", ShadowToast.getTextOfLatestToast());
        Intent toResult = next(quiz);
        assertEquals(VerticalQuizResultActivity.class.getName(), toResult.getComponent().getClassName());
        VerticalQuizResultActivity result = start(VerticalQuizResultActivity.class, toResult);
        assertEquals("28%", text(result, R.id.your_score_txt));
        assertEquals("2 correct, 0 wrong, 5 unanswered", text(result, R.id.show_marks_txt));
        Map<String, String> sent = awaitSubmit("1011");
        assertEquals("28", sent.get("result"));
        assertEquals("2", sent.get("correct_question"));
        assertEquals(String.valueOf(attempts - 1), material("1011").getRemainingAttempt());
    }

    /**
     * Three answers count as correct out of seven (3/7 = 42.86, shown as 42%). That is under the
     * pass mark, so the row reads Fail. In the detail view each question gets its own child view,
     * so there are 7, labelled correct, wrong or skipped.
     */
    @Test
    public void attemptHistoryListsAttempts_andAPublishedAttemptShowsItsAnswersWithSkippedOnesAsSkipped() throws Exception {
        MainActivity quiz = player("1011");
        LinearLayout options = quiz.findViewById(R.id.ll_options);
        options.getChildAt(1).performClick();
        tap(quiz, R.id.next_btn);
        options.getChildAt(0).performClick();
        tap(quiz, R.id.next_btn);
        tap(quiz, R.id.next_btn);
        tap(quiz, R.id.next_btn);
        matchInOrder(quiz);
        tap(quiz, R.id.next_btn);
        tap(quiz, R.id.next_btn);
        tap(quiz, R.id.next_btn);
        confirm("You have 3 unanswered question(s). Submit anyway?");
        awaitSubmit("1011");

        // Uses the module screen built by open as the context; other activities may start before
        // the history screen, so the loop drains started intents and keeps only the one for
        // SpecificHistoryActivity.
        ApiCallUtils.resultPublishApiCall(host, new WebServices(), DataBase.getInstance(host), material("1011"));
        Intent[] shown = new Intent[1];
        settle(() -> {
            for (Intent i = next(host); i != null && shown[0] == null; i = next(host)) {
                if (SpecificHistoryActivity.class.getName().equals(i.getComponent().getClassName())) shown[0] = i;
            }
            return shown[0] != null;
        });
        SpecificHistoryActivity history = start(SpecificHistoryActivity.class, shown[0]);
        ListView attempts = history.findViewById(R.id.listview);
        settle(() -> attempts.getAdapter() != null);
        // The last row is the attempt just submitted in this test.
        int last = attempts.getAdapter().getCount() - 1;
        View row = attempts.getAdapter().getView(last, null, attempts);
        assertEquals("Score: 42%", ((TextView) row.findViewById(R.id.result_txt)).getText().toString());
        assertEquals("Fail", ((TextView) row.findViewById(R.id.status_txt)).getText().toString());
        attempts.performItemClick(row, last, last);

        Specific_Quiz_History_detail_Activity detail = start(Specific_Quiz_History_detail_Activity.class, next(history));
        LinearLayout questions = detail.findViewById(R.id.allview_ll);
        assertEquals(7, questions.getChildCount());
        assertEquals("Correct Answer", text(questions.getChildAt(0), R.id.answer_type));
        // Only option 0 was picked for the second question (key "1"), while the review in the
        // first test shows it needs "1,3", so it is marked wrong.
        assertEquals("Wrong Answer", text(questions.getChildAt(1), R.id.answer_type));
        assertEquals("Skiped Question", text(questions.getChildAt(2), R.id.answer_type));
        assertEquals("Skiped Question", text(questions.getChildAt(6), R.id.answer_type));
    }

    /**
     * Material 1012 opens as a dialog-style quiz. The second question takes two picks before
     * Finish. Opening it again after submitting still gives the dialog, so a pass does not block
     * the promo.
     */
    @Test
    public void promoQuizOpensAsADialogAndShowsItsScore() throws Exception {
        Intent toPromo = open("1012");
        assertEquals(SingleQuiz_Dialog.class.getName(), toPromo.getComponent().getClassName());
        SingleQuiz_Dialog promo = start(SingleQuiz_Dialog.class, toPromo);
        LinearLayout options = promo.findViewById(R.id.ll_options);
        options.getChildAt(0).performClick();
        tap(promo, R.id.next_btn);
        options.getChildAt(0).performClick();
        options.getChildAt(2).performClick();
        assertEquals("Finish", text(promo, R.id.next_btn));
        tap(promo, R.id.next_btn);
        confirm("Do you want to submit the quiz?");
        ResultActivity result = start(ResultActivity.class, next(promo));
        assertEquals("100%", text(result, R.id.your_score_txt));
        assertEquals("Congratulations! You have passed the quiz.", text(result, R.id.tvremarks));
        assertEquals("100", awaitSubmit("1012").get("result"));
        assertEquals(SingleQuiz_Dialog.class.getName(), open("1012").getComponent().getClassName());
    }

    /**
     * Material 1005 is a three-page survey: an option page, an emoji page and a free-text page,
     * each sent as one entry in quiz_response. Option2 is sent as key "2" and the fifth emoji as
     * "5". After submitting, no attempt is left, so opening again after a reload starts nothing
     * and shows a toast about the limit.
     */
    @Test
    public void surveyOfOptionsEmojiAndFreeText_submitsAndShowsCompletion_thenHasNoAttemptLeft() throws Exception {
        Intent toSurvey = open("1005");
        assertEquals(SurveyActivity.class.getName(), toSurvey.getComponent().getClassName());
        SurveyActivity survey = start(SurveyActivity.class, toSurvey);
        // The counter text is set only once the survey questions have loaded, so the test waits
        // for "1/3" before tapping.
        settle(() -> "1/3".equals(text(survey, R.id.count_txt)));
        tap(survey, R.id.option2);
        tap(survey, R.id.next_btn);
        assertEquals("How do you feel about your first week?", text(survey, R.id.question_description));
        tap(survey, R.id.option_emo_img5);
        tap(survey, R.id.next_btn);
        assertEquals("Done", text(survey, R.id.next_btn));
        ((EditText) survey.findViewById(R.id.et_option1)).setText("More role play");
        tap(survey, R.id.next_btn);

        SurveyResultActivity done = start(SurveyResultActivity.class, next(survey));
        assertEquals("Survey Completed", text(done, R.id.toolbar_title));
        JSONArray answers = new JSONArray(awaitSubmit("1005").get("quiz_response"));
        assertEquals("2", answers.getJSONObject(0).getString("answer_key"));
        assertEquals("5", answers.getJSONObject(1).getString("answer_key"));
        assertEquals("More role play", answers.getJSONObject(2).getString("answer"));
        assertEquals("0", material("1005").getRemainingAttempt());

        signInAndLoadCourses();
        assertNull(open("1005"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("exceeded"));
    }

    /**
     * For the ALL rule order is ignored but the set must match exactly: "3,1" passes for "1,3",
     * while "1" (missing) and "1,2,3" (extra) fail. ANY passes a subset of correct options, but
     * fails if any picked one is wrong ("1,2") or nothing is picked.
     */
    @Test
    public void gradingRules_allNeedsEveryCorrectOption_anyNeedsOnlyCorrectOnes_emptyIsSkipped() {
        ArrayList<String> correct = QuizUtils.convertStringToAl("1,3");
        assertTrue(QuizUtils.checkAnsForAll(QuizUtils.convertStringToAl("3,1"), correct));
        assertFalse(QuizUtils.checkAnsForAll(QuizUtils.convertStringToAl("1"), correct));
        assertFalse(QuizUtils.checkAnsForAll(QuizUtils.convertStringToAl("1,2,3"), correct));
        assertTrue(QuizUtils.checkAnsForAny(QuizUtils.convertStringToAl("3"), correct));
        assertFalse(QuizUtils.checkAnsForAny(QuizUtils.convertStringToAl("1,2"), correct));
        assertFalse(QuizUtils.checkAnsForAny(new ArrayList<String>(), correct));

        ArrayList<Data_util> questions = new ArrayList<>();
        // Each row is question type, correct_option_type, correct_option, user answer: three rows
        // match, the fourth picks "3" against "1", and the fifth has no answer.
        String[][] rows = {{"SINGLE", "", "2", "2"}, {"MULTIPLE", "ANY", "2,4", "4"}, {"COMPREHENSIVE", "", "1", "1"},
                {"SINGLE", "", "1", "3"}, {"SINGLE", "", "1", ""}};
        for (String[] r : rows) {
            Data_util question = new Data_util();
            question.setQuestion_type(r[0]);
            question.setCorrect_option_type(r[1]);
            question.setCorrect_option(r[2]);
            question.setUser_ans(QuizUtils.convertStringToAl(r[3]));
            questions.add(question);
        }
        // The fifth question's answer list gets an empty entry added by hand; it must still count
        // as not answered, not as wrong.
        questions.get(4).getUser_ans().add("");
        SubmitQuizResponse graded = new SubmitQuizResponse(app, null, questions);
        graded.grade();
        assertEquals(3, graded.getCorrectCount());
        assertEquals(1, graded.getWrongCount());
        assertEquals(1, graded.getNotAnswered());
        // 3 correct out of 5 gives 60.
        assertEquals(60, graded.getPercentage());
    }

    /**
     * A stored quiz record under "MyQuiz" sets the pass mark to 50, so results 40, 70 and 55 read
     * Fail, Pass and Pass. Only 70, the highest, shows the star image. With results not published,
     * tapping a row only toasts and starts nothing.
     */
    @Test
    public void historyMarksThePassesAndTheBestAttempt() throws Exception {
        MeterialUtility quiz = material("1011");
        DataBase.getInstance(app).addDataToDb(WebServices.mLoginUtility.getUser_id(), "1011", "{\"status\":{\"success\":\"true\"},\"data\":{\"passing_percentage\":\"50\",\"questions\":[]}}", "MyQuiz");
        JSONArray data = new JSONArray();
        for (String result : new String[]{"40", "70", "55"}) {
            data.put(new JSONObject().put("result", result).put("quiz_response", new JSONArray()));
        }
        quiz.setIs_result_published("no");
        Intent intent = new Intent(app, SpecificHistoryActivity.class).putExtra("meterial_utility", quiz)
                .putExtra("resp", new JSONObject().put("status", new JSONObject().put("success", "true")).put("data", data).toString());
        SpecificHistoryActivity history = start(SpecificHistoryActivity.class, intent);
        ListView attempts = history.findViewById(R.id.listview);
        settle(() -> attempts.getAdapter() != null);
        String[] shown = new String[3];
        for (int i = 0; i < 3; i++) {
            View row = attempts.getAdapter().getView(i, null, attempts);
            // Builds one token per row: the status text, with "*" added when highest_img is
            // visible.
            shown[i] = text(row, R.id.status_txt) + (row.findViewById(R.id.highest_img).getVisibility() == View.VISIBLE ? "*" : "");
        }
        assertEquals("Fail Pass* Pass", String.join(" ", shown));
        attempts.performItemClick(attempts.getAdapter().getView(1, null, attempts), 1, 1);
        assertEquals(app.getString(R.string.result_not_published), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(history).getNextStartedActivity());
    }

    /**
     * Learning mode keeps Check disabled until an option is picked, then shows a prompt fragment
     * tagged "prompt" with the verdict. Picks 2, 1, 1 give right, wrong, right, so 2 of 3 = 66.67,
     * sent as 66. After the last prompt the activity finishes, starts the result screen and
     * submits the attempt.
     */
    @Test
    public void learningModeTellsEachAnswerAtOnce_thenSubmitsTheAttemptAndShowsTheResult() throws Exception {
        int attempts = Integer.parseInt(material("1003").getRemainingAttempt());
        AboutQuiz_Activity intro = start(AboutQuiz_Activity.class, open("1003"));
        assertTrue(intro.findViewById(R.id.learn_txt).isShown());
        tap(intro, R.id.learn_txt);
        LearningActivity learning = start(LearningActivity.class, next(intro));
        ViewPager pager = learning.findViewById(R.id.viewpagerFill);
        View check = learning.findViewById(R.id.btnCheck);
        String[] picks = {"2", "1", "1"};
        String[] prompts = new String[3];
        for (int page = 0; page < 3; page++) {
            assertEquals(page, pager.getCurrentItem());
            assertFalse(check.isEnabled());
            pick(learning, page, picks[page]);
            check.performClick();
            // Idling the main looper runs the work posted by the Check click, so the prompt
            // fragment is attached before it is looked up by tag.
            shadowOf(getMainLooper()).idle();
            View prompt = learning.getSupportFragmentManager().findFragmentByTag("prompt").getView();
            prompts[page] = text(prompt, R.id.textTitle);
            prompt.findViewById(R.id.btnPrompt).performClick();
            shadowOf(getMainLooper()).idle();
        }
        assertEquals("Congrats! You've chosen the correct answer", prompts[0]);
        assertEquals("Oops! Not the correct answer", prompts[1]);
        assertEquals("Congrats! You've chosen the correct answer", prompts[2]);
        assertTrue(learning.isFinishing());
        assertEquals(ResultActivity.class.getName(), next(learning).getComponent().getClassName());
        Map<String, String> sent = awaitSubmit("1003");
        assertEquals("66", sent.get("result"));
        assertEquals("2", sent.get("correct_question"));
        // Back on the module screen as the system resumes it: the row shows the attempt and its result.
        hostScreen.pause().stop().restart().start().resume();
        View row = moduleRow("Service Basics Quiz");
        assertEquals("Attempts Left : " + (attempts - 1) + " Passed", text(row, R.id.tv_progress));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_show_result).getVisibility());
    }

    /**
     * The ball game hides the question container at first and shows it after a countdown, so the
     * test waits for it to appear. A drop over option2's container toasts and lights that basket.
     * Three seconds of main-looper time later the next question is up and the basket is gray
     * again. A drop over option3 on that question marks it incorrect.
     */
    @Test
    public void ballGameCountsDownThenScoresTheBasketTheBallIsDroppedIn() throws Exception {
        AboutQuiz_Activity intro = start(AboutQuiz_Activity.class, open("1003"));
        tap(intro, R.id.play_txt);
        NewQuizActivity game = start(NewQuizActivity.class, next(intro));
        View quiz = game.findViewById(R.id.ll_quiz);
        assertEquals(View.GONE, quiz.getVisibility());
        settle(() -> quiz.getVisibility() == View.VISIBLE);
        assertEquals("What should you do first when a customer calls?", text(game, R.id.tv_question));
        assertEquals("Greet them and give your name", text(game, R.id.tv_option2));
        // onDrag is called straight on the activity with a built drop event, since Robolectric has
        // no real drag source to deliver one.
        game.onDrag(game.findViewById(R.id.rl_option2), drop());
        assertEquals("Correct Option", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.basket_active, basket(game, R.id.iv_option2));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Which of these show active listening?", text(game, R.id.tv_question));
        assertEquals(R.drawable.basket_gray, basket(game, R.id.iv_option2));
        game.onDrag(game.findViewById(R.id.rl_option3), drop());
        assertEquals("Wrong Option", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.basket_incorrect, basket(game, R.id.iv_option3));
    }

    /** Picks option n (1-based) on a learning-mode page in whichever template it was given. */
    private static void pick(LearningActivity learning, int page, String n) throws Exception {
        // When several attached fragments carry the same "pos" argument, the last one in the
        // manager's list wins. If none matches, question stays null and the click below fails.
        QuizBaseFragment question = null;
        for (Fragment fragment : learning.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof QuizBaseFragment && fragment.getArguments().getInt("pos") == page) {
                question = (QuizBaseFragment) fragment;
            }
        }
        // Converts the 1-based pick to a 0-based position, e.g. "2" becomes 1.
        int option = Integer.parseInt(n) - 1;
        if (question instanceof DragDropQuizFragment) {
            DragDropQuizFragment drag = (DragDropQuizFragment) question;
            // The drag template needs the drag started on the option first; the drop on its
            // placeholder then places that option.
            drag.onDragStart(option);
            drag.onDrag(drag.txtPlaceHolder, drop());
        } else {
            question.recyclerView.findViewHolderForAdapterPosition(option).itemView.performClick();
        }
        // Runs posted work so the pick reaches the activity (e.g. enabling Check) before the
        // caller goes on.
        shadowOf(getMainLooper()).idle();
    }

    /** The drop the system delivers when a dragged view is let go over a target. */
    private static DragEvent drop() throws Exception {
        // DragEvent has no public constructor, so a private one is used and its action and clip
        // fields are set by reflection.
        Constructor<DragEvent> create = DragEvent.class.getDeclaredConstructor();
        create.setAccessible(true);
        DragEvent event = create.newInstance();
        Field action = DragEvent.class.getDeclaredField("mAction");
        action.setAccessible(true);
        action.setInt(event, DragEvent.ACTION_DROP);
        Field clip = DragEvent.class.getDeclaredField("mClipData");
        clip.setAccessible(true);
        clip.set(event, ClipData.newPlainText("", "ball"));
        return event;
    }

    /**
     * Returns the resource id the basket ImageView's drawable was created from, as Robolectric's
     * shadow records it, so tests can compare it with R.drawable ids.
     */
    private static int basket(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Opens the material as a tap on its row in the module screen does; returns the screen it starts (null: none). */
    private Intent open(String id) throws InterruptedException {
        // The course is the last one in courseUtilities whose id matches the material's; with no
        // match the module screen gets a null "course" extra.
        MeterialUtility material = material(id);
        CourseUtility course = null;
        for (CourseUtility c : HomeActivity.courseUtilities) {
            if (c.getCourse_id().equals(material.getCourse_id())) {
                course = c;
            }
        }
        // setup() takes the module screen through create, start and resume; the controller is kept
        // so a later step can replay its lifecycle.
        hostScreen = Robolectric.buildActivity(ModuleActivity.class, new Intent(app, ModuleActivity.class).putExtra("course", course)
                .putExtra("mod_id", material.getModule_id()).putExtra("is_link", false)).setup();
        host = hostScreen.get();
        // Counting toasts first lets the wait end on a new refusal toast as well as on a started
        // activity; next then returns null when only a toast appeared.
        int toasts = ShadowToast.shownToastCount();
        new MaterialOpenController(host, MixPanelManager.getInstance(), DataBase.getInstance(host)).openMaterial(material, true, false, true);
        settle(() -> shadowOf(host).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
        return next(host);
    }

    /** The quiz intro, then its section list, then the player. */
    private MainActivity player(String id) throws InterruptedException {
        // Checks the intro shows 7 questions and 10 minutes, and the section list has 3 sections
        // with Skills (second) holding 3. That is the layout the sectioned tests rely on. The
        // player is started from the section screen's intent.
        Intent toIntro = open(id);
        assertEquals(AboutQuiz_Activity.class.getName(), toIntro.getComponent().getClassName());
        AboutQuiz_Activity intro = start(AboutQuiz_Activity.class, toIntro);
        assertEquals("7", text(intro, R.id.totalques_txt));
        assertEquals("10 min", text(intro, R.id.total_time_txt));
        tap(intro, R.id.start_ques_ll);
        VerticalQuizStartActivity start = start(VerticalQuizStartActivity.class, next(intro));
        RecyclerView sections = start.findViewById(R.id.recyclerView);
        settle(() -> sections.getAdapter() != null);
        assertEquals(3, sections.getAdapter().getItemCount());
        assertEquals("Skills", text(row(sections, 1), R.id.radioButton));
        assertEquals("3", text(row(sections, 1), R.id.noQusTextView));
        tap(start, R.id.start_ques_ll);
        return start(MainActivity.class, next(start));
    }

    /** Drags the answer column into the right order when the shuffle left it crossed. */
    private static void matchInOrder(MainActivity quiz) {
        // The match question shows two answers in a shuffled order. Calling the adapter's
        // onDrop(0, 1) directly swaps them when the first is wrong. The assertion on row 1 then
        // checks the order is right either way.
        RecyclerView answers = quiz.findViewById(R.id.rv_right);
        assertEquals(2, answers.getAdapter().getItemCount());
        if (!"Time we promise to answer in".equals(text(row(answers, 0), R.id.tv_answer))) {
            ((RightRVAdapter) answers.getAdapter()).onDrop(0, 1);
        }
        assertEquals("Handing a case to a senior colleague", text(row(answers, 1), R.id.tv_answer));
    }

    /**
     * Joins four texts of a result row with single spaces; the percentage text already holds its
     * own space, giving e.g. "Process 2 1 50 %".
     */
    private static String sectionRow(RecyclerView sections, int position) {
        View row = row(sections, position);
        return text(row, R.id.verText) + " " + text(row, R.id.totalText) + " " + text(row, R.id.scoreText) + " " + text(row, R.id.perText);
    }

    /**
     * Checks the text of the latest dialog, presses its positive button and idles the main looper
     * so the submit the button posts gets to run.
     */
    private static void confirm(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, text(dialog.getWindow().getDecorView(), android.R.id.message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Done only when the newest "submit_response" form is for this material, so an earlier
     * submission for another material is not mistaken for it. The same latest form is then
     * returned.
     */
    private Map<String, String> awaitSubmit(final String materialId) throws InterruptedException {
        settle(() -> {
            List<Map<String, String>> forms = server.received("submit_response");
            return !forms.isEmpty() && materialId.equals(forms.get(forms.size() - 1).get("material_id"));
        });
        List<Map<String, String>> forms = server.received("submit_response");
        return forms.get(forms.size() - 1);
    }

    /**
     * Rows are bound fresh by row(), so this finds a title even if that row is not on screen; a
     * missing title fails the test.
     */
    private View moduleRow(String title) {
        RecyclerView rows = host.findViewById(R.id.recyclerView);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            if (title.equals(text(row(rows, i), R.id.tv_name))) {
                return row(rows, i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Searches every course, module and material for the first id match and returns that same
     * object, so setters on it change what the app uses. No match fails the test.
     */
    private static MeterialUtility material(String id) {
        for (CourseUtility course : HomeActivity.courseUtilities) {
            for (ModulesUtility module : course.getModulesUtilityArrayList()) {
                for (MeterialUtility material : module.getMeterialUtilityArrayList()) {
                    if (material.getMaterial_id().equals(id)) {
                        return material;
                    }
                }
            }
        }
        throw new AssertionError("no material " + id);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The row as the list binds it. */
    private static View row(RecyclerView list, int position) {
        // Builds and binds a new holder for the position rather than reading a laid-out child.
        // This works for off-screen rows too, but clicks then go to this copy, not to a child on
        // screen.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
