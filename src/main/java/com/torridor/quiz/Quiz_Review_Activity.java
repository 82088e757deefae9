/*
 * Shows one question from the shared quiz list for review, lets the user change its answer and,
 * when the next button reads Done, scores it, sends an analytics event, writes the list back to
 * WebServices.questionUtility and finishes with RESULT_OK and the timer value. onCreate picks the
 * question by the ques_id or pos extra and calls show, which branches on question type:
 * match-the-column groups go to setMatchTheColumnData, COMPREHENSIVE questions get a free-text
 * field, and the rest get four option cards with click listeners. The fields list, j, user_ans_al,
 * matchTheColumnAl and matchColumnIndex carry state from show to the Done handler, so show must
 * have run before Done is scored.
 */
package com.torridor.quiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.CustomView.AutoLogout;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.multiChoice.LeftRVAdapter;
import com.torridor.multiChoice.RightRVAdapter;
import com.torridor.multiChoice.SimpleItemTouchHelperCallback;
import com.torridor.newcode.activities.BaseQuizActivity;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.MeterialUtility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Extends BaseQuizActivity, which supplies meterialUtility, TIMERVALUE, tvTimer, dataBase,
 * TimerVal and setTimer as used below; none of these is declared in this class.
 */
public class Quiz_Review_Activity extends BaseQuizActivity {

    /**
     * Free-text answer field, visible only for COMPREHENSIVE questions; on Done its trimmed text
     * is saved as the entry's user_input and the field is then cleared.
     */
    private EditText mEtFeedback;
    TextView tvquestion_description, tvoption1, tvoption2, tvoption3, tvoption4, count_txt, comp_title_txt, question_no_txt;
    LinearLayout img_ll1, img_ll2, img_ll3, img_ll4, ll_answers, llMatchColumn;
    private RadioButton rbOption1, rbOption2, rbOption3, rbOption4;
    private CheckBox cbOption1, cbOption2, cbOption3, cbOption4;
    ImageView back, timmer, ques_img, opt_img1, opt_img2, opt_img3, opt_img4;
    /**
     * Working question list, replaced in onCreate by the list from WebServices.questionUtility; j
     * and matchColumnIndex index into it, and it is handed back with setData_utils on every
     * next-button click and again on an accepted Done.
     */
    private ArrayList<Data_util> list = new ArrayList<>();
    private CardView rlOption1, rlOption2, rlOption3, rlOption4;
    private ScrollView svQuestion;
    Button next_btn, previous_btn;
    /**
     * Index in list of the question under review: the match of ques_id, the pos extra, or, for a
     * match-the-column group, the index of the group's last member.
     */
    int j = 0;
    /**
     * The pos extra as given; setQuestionData uses it only for the Q-number label, so the label
     * follows pos even when ques_id chose a different question.
     */
    int position = 0;
    String resp = "";
    private String TEST_PATTERN = "";
    TextView time_txt, tvVertical;
    /**
     * Set to true when an INCREMENTAL or COMPREHENSIVE pick matches correct_option, and to false
     * when any alert from showAlart is dismissed with OK.
     */
    private String isCorrectAns = "";
    WebServices webServices;
    TextView title_txt;
    private RecyclerView rvLeftQuest, rvRightAns;
    LeftRVAdapter leftRVAdapter;
    /**
     * Index in list of the first member of the open match-the-column group, or null when none is
     * open; the Done handler takes the grouped scoring path only while it is non-null and the
     * group list is not empty.
     */
    private Integer matchColumnIndex;
    RightRVAdapter rightRVAdapter;
    /**
     * The same Data_util entries as matchTheColumnAl, shuffled when no member has an answer yet;
     * it backs the right-hand column, and Done scores its entries by position.
     */
    ArrayList<Data_util> answerMatchTheColumnAl = new ArrayList<>();
    /**
     * Answer list being edited for the current question, holding option numbers as strings such as
     * "2"; show refills it from the entry's stored answers before any click changes it.
     */
    private ArrayList<String> user_ans_al = new ArrayList<>();
    /**
     * Members of the current match-the-column group in list order; Done removes them from list and
     * reinserts them as one block at matchColumnIndex, then empties this list.
     */
    private ArrayList<Data_util> matchTheColumnAl = new ArrayList<>();
    ItemTouchHelper.Callback callback;
    private ItemTouchHelper mItemTouchHelper;

    /**
     * Time stamps of this review visit: the start is taken in onCreate, the end on each
     * next-button click, and both go to Utils.getTimeDifferenceForReview together with the stored
     * time_taken.
     */
    private long quesStartTime = 0;
    private long quesEndTime = 0;
    private int pos = 0;
    Handler handler;
    /**
     * Starts false and is only ever set to true, by show, when the entry already held an answer;
     * Done passes it to every analytics event as the change flag.
     */
    private boolean isChangeAnswer;
    public static String QUIZEND_TIME = "";
    MixPanelManager mixPanelManager;

    /**
     * Binds every view, reads the extras, locates the question and shows it, then installs the
     * next-button handler that does all scoring. The intent must carry extras: pos and ques_id are
     * read from them without the null check that guards meterial_Utility and timer_value.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_review);
        // Keeps the display on while this activity's window is visible, so the screen does not dim
        // during a timed review.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        webServices = new WebServices();
        dataBase = DataBase.getInstance(this);
        tvquestion_description = (TextView) findViewById(R.id.question_description);
        tvoption1 = (TextView) findViewById(R.id.option1);
        rvLeftQuest = (RecyclerView) findViewById(R.id.rv_left);
        rvRightAns = (RecyclerView) findViewById(R.id.rv_right);
        llMatchColumn = (LinearLayout) findViewById(R.id.ll_match_column);
        title_txt = (TextView) findViewById(R.id.title_txt);
        tvTimer = (TextView) findViewById(R.id.time_txt);
        tvVertical = (TextView) findViewById(R.id.tv_vertical);
        count_txt = (TextView) findViewById(R.id.count_txt);
        svQuestion = (ScrollView) findViewById(R.id.sv_question);
        comp_title_txt = (TextView) findViewById(R.id.comp_title_txt);
        tvoption2 = (TextView) findViewById(R.id.option2);
        question_no_txt = (TextView) findViewById(R.id.question_no_txt);
        tvoption3 = (TextView) findViewById(R.id.option3);
        tvoption4 = (TextView) findViewById(R.id.option4);
        previous_btn = (Button) findViewById(R.id.previous_btn);
        next_btn = (Button) findViewById(R.id.next_btn);
        mEtFeedback = (EditText) findViewById(R.id.et_feedback);
        back = (ImageView) findViewById(R.id.back);
        timmer = (ImageView) findViewById(R.id.timmer);
        ques_img = (ImageView) findViewById(R.id.question_img);
        opt_img1 = (ImageView) findViewById(R.id.option_img1);
        opt_img2 = (ImageView) findViewById(R.id.option_img2);
        opt_img3 = (ImageView) findViewById(R.id.option_img3);
        opt_img4 = (ImageView) findViewById(R.id.option_img4);
        img_ll1 = (LinearLayout) findViewById(R.id.img_ll1);
        img_ll2 = (LinearLayout) findViewById(R.id.img_ll2);
        img_ll3 = (LinearLayout) findViewById(R.id.img_ll3);
        img_ll4 = (LinearLayout) findViewById(R.id.img_ll4);
        ll_answers = (LinearLayout) findViewById(R.id.ll_answers);
        cbOption1 = (CheckBox) findViewById(R.id.cb_option1);
        cbOption2 = (CheckBox) findViewById(R.id.cb_option2);
        cbOption3 = (CheckBox) findViewById(R.id.cb_option3);
        cbOption4 = (CheckBox) findViewById(R.id.cb_option4);
        rbOption1 = (RadioButton) findViewById(R.id.rb_option1);
        rbOption2 = (RadioButton) findViewById(R.id.rb_option2);
        rbOption3 = (RadioButton) findViewById(R.id.rb_option3);
        rbOption4 = (RadioButton) findViewById(R.id.rb_option4);
        rlOption1 = (CardView) findViewById(R.id.rl_option1);
        rlOption2 = (CardView) findViewById(R.id.rl_option2);
        rlOption3 = (CardView) findViewById(R.id.rl_option3);
        rlOption4 = (CardView) findViewById(R.id.rl_option4);

        // meterialUtility supplies the test pattern kept in TEST_PATTERN, which selects the
        // SEQUENTIAL gate and the INCREMENTAL/COMPREHENSIVE colouring; timer_value defaults to 0
        // and this class only puts it back into the Done result.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            meterialUtility = (MeterialUtility) extras.getSerializable("meterial_Utility");
            TEST_PATTERN = meterialUtility.getTest_pattern();
            TIMERVALUE = extras.getLong("timer_value", 0);
        }
        mixPanelManager = APIUtility.getMixPanelManager(this);
        quesStartTime = System.currentTimeMillis();
        list = new ArrayList<>();
        // Answers are edited directly on the Data_util entries of this list, which goes back to
        // questionUtility on each next-button click.
        list = WebServices.questionUtility.getData_utils();
        position = extras.getInt("pos", 0);
        // A non-empty ques_id wins over pos: the list is searched front to back for a
        // question_bank_id equal to it, ignoring case, and the first match is shown. Example: a
        // match at index 3 of 10 questions sets the counter to "3/10" and j to 3. With no match,
        // show is never called and the screen keeps its layout defaults.
        if (!TextUtils.isEmpty(extras.getString("ques_id"))) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getQuestion_bank_id().equalsIgnoreCase(extras.getString("ques_id"))) {
                    count_txt.setText(i + "/" + list.size());
                    j = i;
                    show(i);
                    break;
                }
            }
        } else {
            // Without ques_id the pos extra is used directly as the index, defaulting to 0; a pos
            // outside 0 to size-1 makes list.get in show throw IndexOutOfBoundsException.
            count_txt.setText(extras.getInt("pos", 0) + "/" + list.size());
            pos = extras.getInt("pos", 0);
            j = pos;
            show(pos);
        }
        // All scoring happens in this handler; a click does more than write list back only when
        // the button text is Done, ignoring case, and any other label makes it stop there.
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list goes back to questionUtility before the Done check, so even clicks
                // refused by the SEQUENTIAL check, or ignored because of the label, store the
                // current answers.
                WebServices.questionUtility.setData_utils(list);
                // Default outcome; each scoring path below overwrites it, except a MULTIPLE
                // question whose correct_option_type is neither ALL nor ANY, which keeps
                // Incorrect.
                String status = "Incorrect";
                quesEndTime = System.currentTimeMillis();
                if (next_btn.getText().toString().equalsIgnoreCase("Done")) {
                    boolean isAcceptable = true;
                    // In a SEQUENTIAL test an unanswered question blocks Done with a Required
                    // alert, unless it is COMPREHENSIVE with text typed in the feedback field.
                    // Example: a SINGLE question with no pick shows "Please select an option" and
                    // the activity stays open; a COMPREHENSIVE one with typed text passes even
                    // with an empty answer list.
                    if ((meterialUtility.getTest_pattern().equalsIgnoreCase("SEQUENTIAL") && list.get(j).getUser_ans().size() == 0
                            && !(list.get(j).getQuestion_type().equalsIgnoreCase("COMPREHENSIVE") && !TextUtils.isEmpty(mEtFeedback.getText())))) {
                        showAlart("Required", "Please select an option");
                        isAcceptable = false;
                    } else if (matchColumnIndex != null && matchTheColumnAl != null && matchTheColumnAl.size() > 0) {
                        // Grouped path, taken whenever show opened a match-the-column group,
                        // whatever the current entry's own type; each member is scored on its own
                        // and reported separately.
                        for (int i = 0; i < matchTheColumnAl.size(); i++) {
                            // Entries are read from answerMatchTheColumnAl by position while the
                            // loop bound comes from matchTheColumnAl; both lists hold the same
                            // members, possibly in different order after the shuffle.
                            Data_util data_util = answerMatchTheColumnAl.get(i);
                            Data_util data_util1 = answerMatchTheColumnAl.get(0);
                            // The visit's time is recorded once per Done, on the entry at index 0
                            // of answerMatchTheColumnAl only, using the value
                            // Utils.getTimeDifferenceForReview returns.
                            if (i == 0) {
                                answerMatchTheColumnAl.get(0).setTime_taken(Utils.getTimeDifferenceForReview(quesStartTime, quesEndTime, data_util1.getTime_taken()));
                            }

                            // A member is Correct when its first answer string equals
                            // correct_option, Incorrect when it holds some other answer, and
                            // Skipped when its answer list is empty; a Skipped member's correct
                            // flag is left as it was. Example: answers ["2"] with correct_option
                            // "2" give Correct and setCorrect(true).
                            if (data_util.getUser_ans().size() > 0 && data_util.getUser_ans().get(0).equals(data_util.getCorrect_option())) {
                                status = "Correct";
                                data_util.setCorrect(true);
                            } else if (data_util.getUser_ans() != null && data_util.getUser_ans().size() > 0) {
                                status = "Incorrect";
                                data_util.setCorrect(false);
                            } else {
                                status = "Skipped";
                            }
                            // One event per answered member carries the user's email, the quiz
                            // title, the correct option, the answer text from
                            // QuizUtils.getAnswerAccToOption, the status, the question text and
                            // isChangeAnswer; Skipped members send nothing.
                            if (isChangeAnswer && !status.equalsIgnoreCase("Skipped")) {
                                mixPanelManager.eachQues_responce(Quiz_Review_Activity.this, WebServices.mLoginUtility.getEmail(), WebServices.questionUtility.getTitle(), data_util.getCorrect_option(), QuizUtils.getAnswerAccToOption(data_util), status, data_util.getQuestion_description(), isChangeAnswer);
                            } else if (!status.equalsIgnoreCase("Skipped")){
                                mixPanelManager.eachQues_responce(Quiz_Review_Activity.this, WebServices.mLoginUtility.getEmail(), WebServices.questionUtility.getTitle(), data_util.getCorrect_option(), QuizUtils.getAnswerAccToOption(data_util), status, data_util.getQuestion_description(), isChangeAnswer);
                            }
                        }
                        // removeAll drops every member, matched by equals, then addAll puts the
                        // group back as one block starting at its first former index. Example:
                        // members at 2 and 5 in a list of 7 leave 5 items, and reinsertion places
                        // them at 2 and 3, shifting the old items at 3 and 4 to 4 and 5.
                        list.removeAll(matchTheColumnAl);
                        list.addAll(matchColumnIndex, matchTheColumnAl);
                        // Emptied here before the activity finishes, so the group list holds no
                        // members from this question once the state reset below runs.
                        matchTheColumnAl.clear();
                    } else {

                        // A COMPREHENSIVE question with typed text is given the answer "1" first,
                        // so the answered check below treats it as answered rather than Skipped.
                        if (list.get(j).getQuestion_type().equalsIgnoreCase("COMPREHENSIVE") && !TextUtils.isEmpty(mEtFeedback.getText())) {

                            if (!user_ans_al.contains("1")) {
                                user_ans_al.add("1");
                            }
                            list.get(j).setUser_ans(user_ans_al);
                        }
                        // The stored time_taken is replaced by what
                        // Utils.getTimeDifferenceForReview returns for this visit's start and end
                        // stamps and the previously stored value.
                        list.get(j).setTime_taken(Utils.getTimeDifferenceForReview(quesStartTime, quesEndTime, list.get(j).getTime_taken()));
                        if (list.get(j).getUser_ans() != null && list.get(j).getUser_ans().size() > 0) {
                            // MULTIPLE questions are judged by correct_option_type: ALL through
                            // QuizUtils.checkAnsForAll and ANY through QuizUtils.checkAnsForAny,
                            // both against correct_option converted by
                            // QuizUtils.convertStringToAl; any other type leaves the correct flag
                            // untouched and the status Incorrect.
                            if (list.get(j).getQuestion_type().equalsIgnoreCase("MULTIPLE")) {
                                switch (list.get(j).getCorrect_option_type()) {
                                    case "ALL":
                                        if (QuizUtils.checkAnsForAll(list.get(j).getUser_ans(), QuizUtils.convertStringToAl(list.get(j).getCorrect_option()))) {
                                            list.get(j).setCorrect(true);
                                            status = "Correct";
                                        } else {
                                            list.get(j).setCorrect(false);
                                            status = "Incorrect";
                                        }
                                        break;

                                    case "ANY":
                                        if (QuizUtils.checkAnsForAny(list.get(j).getUser_ans(), QuizUtils.convertStringToAl(list.get(j).getCorrect_option()))) {
                                            list.get(j).setCorrect(true);
                                            status = "Correct";
                                        } else {
                                            list.get(j).setCorrect(false);
                                            status = "Incorrect";
                                        }
                                        break;
                                }
                                // Status here is Correct or Incorrect, so one event is sent for
                                // the question, carrying isChangeAnswer as show left it.
                                if (isChangeAnswer && !status.equalsIgnoreCase("Skipped")) {
                                    mixPanelManager.eachQues_responce(Quiz_Review_Activity.this, WebServices.mLoginUtility.getEmail(), WebServices.questionUtility.getTitle(), list.get(j).getCorrect_option(), QuizUtils.getAnswerAccToOption(list.get(j)), status, list.get(j).getQuestion_description(), isChangeAnswer);
                                } else if (!status.equalsIgnoreCase("Skipped")){
                                    mixPanelManager.eachQues_responce(Quiz_Review_Activity.this, WebServices.mLoginUtility.getEmail(), WebServices.questionUtility.getTitle(), list.get(j).getCorrect_option(), QuizUtils.getAnswerAccToOption(list.get(j)), status, list.get(j).getQuestion_description(), isChangeAnswer);
                                }

                            } else if (list.get(j).getQuestion_type().equalsIgnoreCase("SINGLE")) {
                                // SINGLE answers compare the first stored answer with
                                // correct_option by exact, case-sensitive string equality.
                                // Example: a pick of "3" against correct_option "3" is Correct and
                                // sends a Correct event; any other string sets the flag false and
                                // sends Incorrect.
                                if (list.get(j).getUser_ans().get(0).equals(list.get(j).getCorrect_option())) {
                                    list.get(j).setCorrect(true);
                                    status = "Correct";
                                    if (isChangeAnswer && !status.equalsIgnoreCase("Skipped")) {
                                        mixPanelManager.eachQues_responce(Quiz_Review_Activity.this, WebServices.mLoginUtility.getEmail(), WebServices.questionUtility.getTitle(), list.get(j).getCorrect_option(), QuizUtils.getAnswerAccToOption(list.get(j)), status, list.get(j).getQuestion_description(), isChangeAnswer);
                                    } else if (!status.equalsIgnoreCase("Skipped")) {
                                        mixPanelManager.eachQues_responce(Quiz_Review_Activity.this, WebServices.mLoginUtility.getEmail(), WebServices.questionUtility.getTitle(), list.get(j).getCorrect_option(), QuizUtils.getAnswerAccToOption(list.get(j)), status, list.get(j).getQuestion_description(), isChangeAnswer);
                                    }
                                } else {
                                    list.get(j).setCorrect(false);
                                    status = "Incorrect";
                                    if (isChangeAnswer && !status.equalsIgnoreCase("Skipped")) {
                                        mixPanelManager.eachQues_responce(Quiz_Review_Activity.this, WebServices.mLoginUtility.getEmail(), WebServices.questionUtility.getTitle(), list.get(j).getCorrect_option(), QuizUtils.getAnswerAccToOption(list.get(j)), status, list.get(j).getQuestion_description(), isChangeAnswer);
                                    } else if (!status.equalsIgnoreCase("Skipped")) {
                                        mixPanelManager.eachQues_responce(Quiz_Review_Activity.this, WebServices.mLoginUtility.getEmail(), WebServices.questionUtility.getTitle(), list.get(j).getCorrect_option(), QuizUtils.getAnswerAccToOption(list.get(j)), status, list.get(j).getQuestion_description(), isChangeAnswer);
                                    }
                                }
                            } else if (list.get(j).getQuestion_type().equalsIgnoreCase("COMPREHENSIVE")) {
                                // COMPREHENSIVE answers are not judged: the trimmed text becomes
                                // user_input, "1" is put first in the answers and option_type is
                                // set to "1"; no correct flag is set and no event is sent. The
                                // field is cleared afterwards even when it was empty.
                                if (!TextUtils.isEmpty(mEtFeedback.getText())) {
                                    list.get(j).setUser_input(mEtFeedback.getText().toString().trim());
                                    if (!user_ans_al.contains("1")) {
                                        user_ans_al.add(0, "1");
                                    }
                                    list.get(j).setOption_type("1");
                                    list.get(j).setUser_ans(user_ans_al);
                                }
                                mEtFeedback.getText().clear();
                            }
                        } else {
                            // An unanswered question is marked Skipped and, as in the grouped
                            // path, no event is sent for it; its correct flag keeps its earlier
                            // value.
                            status = "Skipped";
                            if (isChangeAnswer && !status.equalsIgnoreCase("Skipped")) {
                                mixPanelManager.eachQues_responce(Quiz_Review_Activity.this, WebServices.mLoginUtility.getEmail(), WebServices.questionUtility.getTitle(), list.get(j).getCorrect_option(), QuizUtils.getAnswerAccToOption(list.get(j)), status, list.get(j).getQuestion_description(), isChangeAnswer);
                            } else if (!status.equalsIgnoreCase("Skipped")) {
                                mixPanelManager.eachQues_responce(Quiz_Review_Activity.this, WebServices.mLoginUtility.getEmail(), WebServices.questionUtility.getTitle(), list.get(j).getCorrect_option(), QuizUtils.getAnswerAccToOption(list.get(j)), status, list.get(j).getQuestion_description(), isChangeAnswer);
                            }
                        }
                    }

                    // Finishing clears the per-question state and returns RESULT_OK with the
                    // remaining timer value to the caller. The working list now is the question's
                    // answer, so a new one replaces it rather than emptying it.
                    if (isAcceptable) {

                        matchColumnIndex = null;
                        user_ans_al = new ArrayList<>();
                        TimerVal = false;
                        WebServices.questionUtility.setData_utils(list);
                        Intent intent = new Intent();
                        // The timer value goes back under the same key it arrived with,
                        // timer_value, so the caller reads it the way it sent it.
                        intent.putExtra("timer_value", TIMERVALUE);
                        setResult(Activity.RESULT_OK, intent);
                        // setResult runs before finish, so the caller receives RESULT_OK together
                        // with this intent.
                        finish();
                    }
                }
            }
        });
    }


    /**
     * Runs on every start, including returns from the background, so setTimer is called again each
     * time the activity becomes visible, not only once after onCreate.
     */
    @Override
    protected void onStart() {
        super.onStart();
        setTimer(false, R.color.white);
    }

    /**
     * Modal alert with a single OK button; dismissing it through OK also sets isCorrectAns to
     * "false", for the Required alert as well as the try-again alert.
     */
    private void showAlart(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        isCorrectAns = "false";
                        dialog.dismiss();
                    }
                })

                .show();
    }

    /**
     * AutoLogout.autoLogout is given this activity on every resume, so it runs each time the
     * activity returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AutoLogout.autoLogout(this);
    }

    /**
     * Alert whose confirming button finishes the activity without calling setResult, so the caller
     * would get RESULT_CANCELED.
     */
    private void noQuizData() {
        new AlertDialog.Builder(this)
                .setTitle("No Quiz")
                .setMessage("Not Available Quiz for you.")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })

                .show();
    }

    /**
     * Returns all four option cards to white with black text and unchecks and hides every radio
     * button and check box; the INCREMENTAL/COMPREHENSIVE click paths call it after recording a
     * pick, so only the green or red card of that pick stays coloured and its own control ends
     * hidden.
     */
    private void clear() {
        tvoption1.setTextColor(Color.BLACK);
        tvoption2.setTextColor(Color.BLACK);
        tvoption3.setTextColor(Color.BLACK);
        tvoption4.setTextColor(Color.BLACK);
        rlOption1.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
        rlOption2.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
        rlOption3.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
        rlOption4.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
        cbOption1.setChecked(false);
        cbOption2.setChecked(false);
        cbOption3.setChecked(false);
        cbOption4.setChecked(false);
        rbOption1.setChecked(false);
        rbOption2.setChecked(false);
        rbOption3.setChecked(false);
        rbOption4.setChecked(false);
        cbOption1.setVisibility(View.GONE);
        cbOption2.setVisibility(View.GONE);
        cbOption3.setVisibility(View.GONE);
        cbOption4.setVisibility(View.GONE);
        rbOption1.setVisibility(View.GONE);
        rbOption2.setVisibility(View.GONE);
        rbOption3.setVisibility(View.GONE);
        rbOption4.setVisibility(View.GONE);
    }

    /**
     * Sets the check box and radio button of one option. isBoxChecked is the check box state and
     * isAns the radio state. showControl decides whether the control that matches the question
     * type is shown: a radio for SINGLE, a check box for MULTIPLE.
     */
    private void setQuestionType(Data_util quizData, CheckBox checkBox, RadioButton radioButton, boolean isBoxChecked,
                                 boolean isAns, boolean showControl) {
        checkBox.setChecked(isBoxChecked);
        radioButton.setChecked(isAns);
        // With showControl false neither control's visibility is changed; for question types other
        // than SINGLE and MULTIPLE neither control is made visible even when it is true.
        if (showControl) {

            if (quizData.getQuestion_type().equalsIgnoreCase("SINGLE")) {

                radioButton.setVisibility(View.VISIBLE);
            } else if (quizData.getQuestion_type().equalsIgnoreCase("MULTIPLE")) {
                checkBox.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills the screen for list entry i; for types that are neither MULTIPLE_ANIMATED nor
     * COMPREHENSIVE it lays out four option cards, restores earlier picks from the entry's click
     * flags and installs the listeners that edit user_ans_al and those flags.
     */
    private void show(final int i) {


        // Final so the listeners below capture this entry; every tap edits it directly rather than
        // looking it up again through j.
        final Data_util quizData = list.get(i);
        // user_ans_al is refilled from the entry's stored answers, so edits continue from earlier
        // picks; ArrayList.addAll throws NullPointerException if getUser_ans returns null.
        user_ans_al.clear();
        user_ans_al.addAll(quizData.getUser_ans());

        // The section label appears only when the material's show_vertical is Yes and the entry's
        // vertical is neither empty nor the literal text null.
        if (meterialUtility.getShow_vertical().equalsIgnoreCase("Yes") && !TextUtils.isEmpty(quizData.getVertical()) &&
                !quizData.getVertical().equalsIgnoreCase("null")) {
            tvVertical.setVisibility(View.VISIBLE);
            tvVertical.setText("Section : " + quizData.getVertical());
        } else {
            tvVertical.setVisibility(View.GONE);
        }

        // An entry that already has answers marks this visit as a change, and Done forwards that
        // flag in every analytics event it sends.
        if (quizData.getUser_ans() != null && quizData.getUser_ans().size() > 0) {
            isChangeAnswer = true;
        }

        // MULTIPLE_ANIMATED opens the match-the-column layout; COMPREHENSIVE shows the question
        // with the free-text field; every other type goes to the four option cards below.
        if (quizData.getQuestion_type().equalsIgnoreCase("MULTIPLE_ANIMATED")) {
            setMatchTheColumnData(i);
        } else if (quizData.getQuestion_type().equalsIgnoreCase("COMPREHENSIVE")) {

            setQuestionData(quizData, i);

            mEtFeedback.setVisibility(View.VISIBLE);
            // Earlier typed text is restored; with no stored input the field keeps whatever text
            // it already had.
            if (!TextUtils.isEmpty(quizData.getUser_input())) {
                mEtFeedback.setText(quizData.getUser_input());
            }
            ll_answers.setVisibility(View.GONE);
            llMatchColumn.setVisibility(View.GONE);
        } else {
            mEtFeedback.setVisibility(View.GONE);
            llMatchColumn.setVisibility(View.GONE);
            ll_answers.setVisibility(View.VISIBLE);
            // Option texts are blanked first so an option left untouched below does not show text
            // from the layout.
            tvoption1.setText("");
            tvoption2.setText("");
            tvoption3.setText("");
            tvoption4.setText("");

            if (TEST_PATTERN.equalsIgnoreCase("COMPREHENSIVE")) {
                comp_title_txt.setVisibility(View.VISIBLE);
                comp_title_txt.setText(Html.fromHtml(quizData.getQuestion_hint()));
            }

            // In a SEQUENTIAL test the next button is hidden while the first answer is missing or
            // empty; the option listeners show it again once a pick gives a non-empty first
            // answer.
            if (TEST_PATTERN.equalsIgnoreCase("SEQUENTIAL") && (quizData.getUser_ans().isEmpty() || quizData.getUser_ans().get(0).equalsIgnoreCase(""))) {
                next_btn.setVisibility(View.GONE);
            }

            setQuestionData(quizData, i);

            // An option is laid out only when its text is not empty; it counts as an image when
            // is_option1_image is neither the text null nor "0". Unlike options 2 to 4, an empty
            // option 1 has no else branch, so its views keep their current state.
            if (!quizData.getOption1().equalsIgnoreCase("")) {
                if (!"null".equalsIgnoreCase(quizData.getIs_option1_image()) && !quizData.getIs_option1_image().equalsIgnoreCase("0")) {
                    opt_img1.setVisibility(View.VISIBLE);
                    tvoption1.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(quizData.getOption1_url())) {
                        // Picasso shows default_course while loading and splash_logo if loading
                        // fails; with an empty URL nothing is requested and the image view keeps
                        // its content.
                        Picasso.with(this).load(quizData.getOption1_url())
                                .placeholder(R.drawable.default_course) // optional
                                .error(R.drawable.splash_logo)         // optional
                                .into(opt_img1);
                    }
                    setQuestionType(quizData, cbOption1, rbOption1, false, false, true);
                } else {
                    // Joining the Spanned from Html.fromHtml to a String keeps only its plain
                    // text, so tags are removed and styling is lost; the prefix is the letter, a
                    // dot and two spaces.
                    tvoption1.setText("A.  " + Html.fromHtml(quizData.getOption1()));
                    opt_img1.setVisibility(View.GONE);
                    tvoption1.setVisibility(View.VISIBLE);
                    setQuestionType(quizData, cbOption1, rbOption1, false, false, true);
                }
            }

            // An empty option 2 hides both its image and its text, but setQuestionType is not
            // called, so its radio button and check box keep their current state.
            if (!quizData.getOption2().equalsIgnoreCase("")) {
                if (!"null".equalsIgnoreCase(quizData.getIs_option2_image()) && !quizData.getIs_option2_image().equalsIgnoreCase("0")) {
                    opt_img2.setVisibility(View.VISIBLE);
                    tvoption2.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(quizData.getOption2_url())) {
                        Picasso.with(this).load(quizData.getOption2_url())
                                .placeholder(R.drawable.default_course) // optional
                                .error(R.drawable.splash_logo)         // optional
                                .into(opt_img2);
                    }
                    setQuestionType(quizData, cbOption2, rbOption2, false, false, true);
                } else {
                    tvoption2.setText("B.  " + Html.fromHtml(quizData.getOption2()));
                    opt_img2.setVisibility(View.GONE);
                    tvoption2.setVisibility(View.VISIBLE);
                    setQuestionType(quizData, cbOption2, rbOption2, false, false, true);
                }
            } else {
                opt_img2.setVisibility(View.GONE);
                tvoption2.setVisibility(View.GONE);
            }


            // Option 3 uses the same image test; when empty it is hidden and setQuestionType
            // unchecks its controls while leaving their visibility as it was.
            if (!quizData.getOption3().equalsIgnoreCase("")) {
               if (!"null".equalsIgnoreCase(quizData.getIs_option3_image()) &&
                           !quizData.getIs_option3_image().equalsIgnoreCase("0")) {
                   if (!TextUtils.isEmpty(quizData.getOption3_url())) {
                        Picasso.with(this).load(quizData.getOption3_url())
                                .placeholder(R.drawable.default_course) // optional
                                .error(R.drawable.splash_logo)         // optional
                                .into(opt_img3);
                    }
                    tvoption3.setVisibility(View.GONE);
                    opt_img3.setVisibility(View.VISIBLE);
                    setQuestionType(quizData, cbOption3, rbOption3, false, false, true);
                } else {
                    tvoption3.setText("C.  " + Html.fromHtml(quizData.getOption3()));
                    opt_img3.setVisibility(View.GONE);
                    tvoption3.setVisibility(View.VISIBLE);
                    setQuestionType(quizData, cbOption3, rbOption3, false, false, true);
                }
            } else {
                opt_img3.setVisibility(View.GONE);
                tvoption3.setVisibility(View.GONE);
               setQuestionType(quizData, cbOption3, rbOption3, false, false, false);
            }


            // Option 4 is laid out the same way as option 3, with the prefix "D." and two spaces.
            if (!quizData.getOption4().equalsIgnoreCase("")) {
                if (!"null".equalsIgnoreCase(quizData.getIs_option4_image()) && !quizData.getIs_option4_image().equalsIgnoreCase("0")) {
                    opt_img4.setVisibility(View.VISIBLE);
                    tvoption4.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(quizData.getOption4_url())) {
                        Picasso.with(this).load(quizData.getOption4_url())
                                .placeholder(R.drawable.default_course) // optional
                                .error(R.drawable.splash_logo)         // optional
                                .into(opt_img4);
                    }
                    setQuestionType(quizData, cbOption4, rbOption4, false, false, true);
                } else {
                    tvoption4.setText("D.  " + Html.fromHtml(quizData.getOption4()));
                    opt_img4.setVisibility(View.GONE);
                    tvoption4.setVisibility(View.VISIBLE);
                    setQuestionType(quizData, cbOption4, rbOption4, false, false, true);
                }
            } else {
                opt_img4.setVisibility(View.GONE);
                tvoption4.setVisibility(View.GONE);
                setQuestionType(quizData, cbOption4, rbOption4, false, false, false);
            }

            // Restores an earlier pick of option 1 from the opt1clicked flag: SINGLE shows and
            // checks the radio and whitens this text while blackening the other three, MULTIPLE
            // shows and checks the check box and whitens only this text.
            if (quizData.getOpt1clicked() == 1) {
                if (quizData.getQuestion_type().equalsIgnoreCase("SINGLE")) {

                    tvoption1.setTextColor(Color.WHITE);
                    tvoption2.setTextColor(Color.BLACK);
                    tvoption3.setTextColor(Color.BLACK);
                    tvoption4.setTextColor(Color.BLACK);
                    rbOption1.setVisibility(View.VISIBLE);
                    rbOption1.setChecked(true);
                } else if (quizData.getQuestion_type().equalsIgnoreCase("MULTIPLE")) {
                    tvoption1.setTextColor(Color.WHITE);
                    cbOption1.setVisibility(View.VISIBLE);
                    cbOption1.setChecked(true);
                }
                // In INCREMENTAL and COMPREHENSIVE tests the restored pick is judged at once
                // against correct_option "1": a green card when equal, otherwise a red card and
                // the try-again alert, which therefore appears as soon as the question opens. The
                // image and text branches set the same colour.
                if (TEST_PATTERN.equalsIgnoreCase("INCREMENTAL") || TEST_PATTERN.equalsIgnoreCase("COMPREHENSIVE")) {
                    if (quizData.getCorrect_option().equalsIgnoreCase("1")) {

                        if (!"null".equalsIgnoreCase(quizData.getIs_option1_image()) && !quizData.getIs_option1_image().equalsIgnoreCase("0")) {
                            rlOption1.setCardBackgroundColor(ContextCompat.getColor(this, R.color.green_card));
                        } else {
                            rlOption1.setCardBackgroundColor(ContextCompat.getColor(this, R.color.green_card));
                        }
                        isCorrectAns = "true";
                    } else {
                        if (!"null".equalsIgnoreCase(quizData.getIs_option1_image()) && !quizData.getIs_option1_image().equalsIgnoreCase("0")) {
                            rlOption1.setCardBackgroundColor(ContextCompat.getColor(this, R.color.red_card));
                        } else {
                            rlOption1.setCardBackgroundColor(ContextCompat.getColor(this, R.color.red_card));
                        }

                        showAlart("Error", "Incorrect option! Try again");
                    }
                } else {
                    // In other tests the picked card takes the primary colour parsed from
                    // Utils.getColorPrimaryinString; SINGLE whitens the other three cards,
                    // MULTIPLE leaves them alone so several picks stay highlighted.
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse.
                    if (!"null".equalsIgnoreCase(quizData.getIs_option1_image()) && !quizData.getIs_option1_image().equalsIgnoreCase("0")) {
                        if (quizData.getQuestion_type().equalsIgnoreCase("SINGLE")) {
                            rlOption1.setCardBackgroundColor(Color.parseColor(Utils.getColorPrimaryinString()));
                            rlOption2.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                            rlOption3.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                            rlOption4.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                        } else if (quizData.getQuestion_type().equalsIgnoreCase("MULTIPLE")) {
                            rlOption1.setCardBackgroundColor(Color.parseColor(Utils.getColorPrimaryinString()));
                        }
                    } else {
                        if (quizData.getQuestion_type().equalsIgnoreCase("SINGLE")) {
                            rlOption1.setCardBackgroundColor(Color.parseColor(Utils.getColorPrimaryinString()));
                            rlOption2.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                            rlOption3.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                            rlOption4.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                        } else if (quizData.getQuestion_type().equalsIgnoreCase("MULTIPLE")) {
                            rlOption1.setCardBackgroundColor(Color.parseColor(Utils.getColorPrimaryinString()));
                        }
                    }
                }
            }

            // Same restore for option 2, judged against correct_option "2"; when a SINGLE entry
            // has more than one flag set, each later block overwrites the text colours and card
            // colours of the earlier ones.
            if (quizData.getOpt2clicked() == 1) {
                if (quizData.getQuestion_type().equalsIgnoreCase("SINGLE")) {

                    tvoption1.setTextColor(Color.BLACK);
                    tvoption2.setTextColor(Color.WHITE);
                    tvoption3.setTextColor(Color.BLACK);
                    tvoption4.setTextColor(Color.BLACK);
                    rbOption2.setVisibility(View.VISIBLE);
                    rbOption2.setChecked(true);
                } else if (quizData.getQuestion_type().equalsIgnoreCase("MULTIPLE")) {
                    tvoption2.setTextColor(Color.WHITE);
                    cbOption2.setVisibility(View.VISIBLE);
                    cbOption2.setChecked(true);
                }
                if (TEST_PATTERN.equalsIgnoreCase("INCREMENTAL") || TEST_PATTERN.equalsIgnoreCase("COMPREHENSIVE")) {
                    if (quizData.getCorrect_option().equalsIgnoreCase("2")) {

                        if (!"null".equalsIgnoreCase(quizData.getIs_option2_image()) && !quizData.getIs_option2_image().equalsIgnoreCase("0")) {
                            rlOption2.setCardBackgroundColor(ContextCompat.getColor(this, R.color.green_card));
                        } else {
                            rlOption2.setCardBackgroundColor(ContextCompat.getColor(this, R.color.green_card));
                        }
                        isCorrectAns = "true";
                    } else {
                        if (!"null".equalsIgnoreCase(quizData.getIs_option2_image()) && !quizData.getIs_option2_image().equalsIgnoreCase("0")) {
                            rlOption2.setCardBackgroundColor(ContextCompat.getColor(this, R.color.red_card));
                        } else {
                            rlOption2.setCardBackgroundColor(ContextCompat.getColor(this, R.color.red_card));
                        }

                        showAlart("Error", "Incorrect option! Try again");
                    }
                } else {
                    if (!"null".equalsIgnoreCase(quizData.getIs_option2_image()) && !quizData.getIs_option2_image().equalsIgnoreCase("0")) {
                        if (quizData.getQuestion_type().equalsIgnoreCase("SINGLE")) {
                            rlOption1.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                            rlOption2.setCardBackgroundColor(Color.parseColor(Utils.getColorPrimaryinString()));
                            rlOption3.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                            rlOption4.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                        } else if (quizData.getQuestion_type().equalsIgnoreCase("MULTIPLE")) {
                            rlOption2.setCardBackgroundColor(Color.parseColor(Utils.getColorPrimaryinString()));
                        }
                    } else {
                        if (quizData.getQuestion_type().equalsIgnoreCase("SINGLE")) {
                            rlOption1.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                            rlOption2.setCardBackgroundColor(Color.parseColor(Utils.getColorPrimaryinString()));
                            rlOption3.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                            rlOption4.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                        } else if (quizData.getQuestion_type().equalsIgnoreCase("MULTIPLE")) {
                            rlOption2.setCardBackgroundColor(Color.parseColor(Utils.getColorPrimaryinString()));
                        }
                    }
                }
            }
            // Same restore for option 3, judged against correct_option "3", with the primary
            // colour on card 3 in other tests.
            if (quizData.getOpt3clicked() == 1) {
                if (quizData.getQuestion_type().equalsIgnoreCase("SINGLE")) {

                    tvoption1.setTextColor(Color.BLACK);
                    tvoption2.setTextColor(Color.BLACK);
                    tvoption3.setTextColor(Color.WHITE);
                    tvoption4.setTextColor(Color.BLACK);
                    rbOption3.setVisibility(View.VISIBLE);
                    rbOption3.setChecked(true);
                } else if (quizData.getQuestion_type().equalsIgnoreCase("MULTIPLE")) {
                    tvoption3.setTextColor(Color.WHITE);
                    cbOption3.setVisibility(View.VISIBLE);
                    cbOption3.setChecked(true);
                }
                if (TEST_PATTERN.equalsIgnoreCase("INCREMENTAL") || TEST_PATTERN.equalsIgnoreCase("COMPREHENSIVE")) {
                    if (quizData.getCorrect_option().equalsIgnoreCase("3")) {

                        if (!"null".equalsIgnoreCase(quizData.getIs_option3_image()) && !quizData.getIs_option3_image().equalsIgnoreCase("0")) {
                            rlOption3.setCardBackgroundColor(ContextCompat.getColor(this, R.color.green_card));
                        } else {
                            rlOption3.setCardBackgroundColor(ContextCompat.getColor(this, R.color.green_card));
                        }
                        isCorrectAns = "true";
                    } else {
                        if (!"null".equalsIgnoreCase(quizData.getIs_option3_image()) && !quizData.getIs_option3_image().equalsIgnoreCase("0")) {
                            rlOption3.setCardBackgroundColor(ContextCompat.getColor(this, R.color.red_card));
                        } else {
                            rlOption3.setCardBackgroundColor(ContextCompat.getColor(this, R.color.red_card));
                        }

                        showAlart("Error", "Incorrect option! Try again");
                    }
                } else {
                    if (!"null".equalsIgnoreCase(quizData.getIs_option3_image()) && !quizData.getIs_option3_image().equalsIgnoreCase("0")) {
                        if (quizData.getQuestion_type().equalsIgnoreCase("SINGLE")) {
                            rlOption1.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                            rlOption2.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                            rlOption3.setCardBackgroundColor(Color.parseColor(Utils.getColorPrimaryinString()));
                            rlOption4.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                        } else if (quizData.getQuestion_type().equalsIgnoreCase("MULTIPLE")) {
                            rlOption3.setCardBackgroundColor(Color.parseColor(Utils.getColorPrimaryinString()));
                        }
                    } else {
                        if (quizData.getQuestion_type().equalsIgnoreCase("SINGLE")) {
                            rlOption1.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                            rlOption2.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                            rlOption3.setCardBackgroundColor(Color.parseColor(Utils.getColorPrimaryinString()));
                            rlOption4.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                        } else if (quizData.getQuestion_type().equalsIgnoreCase("MULTIPLE")) {
                            rlOption3.setCardBackgroundColor(Color.parseColor(Utils.getColorPrimaryinString()));
                        }
                    }
                }
            }
            // Same restore for option 4, judged against correct_option "4"; being last, its
            // colours win if several flags are set.
            if (quizData.getOpt4clicked() == 1) {
                if (quizData.getQuestion_type().equalsIgnoreCase("SINGLE")) {

                    tvoption1.setTextColor(Color.BLACK);
                    tvoption2.setTextColor(Color.BLACK);
                    tvoption3.setTextColor(Color.BLACK);
                    tvoption4.setTextColor(Color.WHITE);
                    rbOption4.setVisibility(View.VISIBLE);
                    rbOption4.setChecked(true);
                } else if (quizData.getQuestion_type().equalsIgnoreCase("MULTIPLE")) {
                    tvoption4.setTextColor(Color.WHITE);
                    cbOption4.setVisibility(View.VISIBLE);
                    cbOption4.setChecked(true);
                }
                if (TEST_PATTERN.equalsIgnoreCase("INCREMENTAL") || TEST_PATTERN.equalsIgnoreCase("COMPREHENSIVE")) {
                    if (quizData.getCorrect_option().equalsIgnoreCase("4")) {

                        if (!"null".equalsIgnoreCase(quizData.getIs_option4_image()) && !quizData.getIs_option4_image().equalsIgnoreCase("0")) {
                            rlOption4.setCardBackgroundColor(ContextCompat.getColor(this, R.color.green_card));
                        } else {
                            rlOption4.setCardBackgroundColor(ContextCompat.getColor(this, R.color.green_card));
                        }
                        isCorrectAns = "true";
                    } else {
                        if (!"null".equalsIgnoreCase(quizData.getIs_option4_image()) && !quizData.getIs_option4_image().equalsIgnoreCase("0")) {
                            rlOption4.setCardBackgroundColor(ContextCompat.getColor(this, R.color.red_card));
                        } else {
                            rlOption4.setCardBackgroundColor(ContextCompat.getColor(this, R.color.red_card));
                        }


                        showAlart("Error", "Incorrect option! Try again");
                    }
                } else {
                    if (!"null".equalsIgnoreCase(quizData.getIs_option4_image()) && !quizData.getIs_option4_image().equalsIgnoreCase("0")) {
                        if (quizData.getQuestion_type().equalsIgnoreCase("SINGLE")) {
                            rlOption1.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                            rlOption2.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                            rlOption3.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                            rlOption4.setCardBackgroundColor(Color.parseColor(Utils.getColorPrimaryinString()));
                        } else if (quizData.getQuestion_type().equalsIgnoreCase("MULTIPLE")) {
                            rlOption4.setCardBackgroundColor(Color.parseColor(Utils.getColorPrimaryinString()));
                        }
                    } else {
                        if (quizData.getQuestion_type().equalsIgnoreCase("SINGLE")) {
                            rlOption1.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                            rlOption2.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                            rlOption3.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                            rlOption4.setCardBackgroundColor(Color.parseColor(Utils.getColorPrimaryinString()));
                        } else if (quizData.getQuestion_type().equalsIgnoreCase("MULTIPLE")) {
                            rlOption4.setCardBackgroundColor(Color.parseColor(Utils.getColorPrimaryinString()));
                        }
                    }
                }
            }

            // Tapping card 1 first offers the text dialog when option 1's type is text, then
            // records the pick. Dialog.show does not block, so the pick below is recorded while
            // the dialog is still open.
            rlOption1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showInputDialog(quizData, 1, j);
                    if (quizData.getQuestion_type().equalsIgnoreCase("SINGLE")) {

                        // SINGLE keeps its answer at index 0: an existing first answer is
                        // overwritten, otherwise "1" is added. Example: ["3"] becomes ["1"];
                        // entries after index 0, if any, are kept.
                        if (user_ans_al.size() > 0) {
                            user_ans_al.set(0, "1");
                        } else {
                            user_ans_al.add(0, "1");
                        }
                        quizData.setUser_ans(user_ans_al);
                        rbOption1.setChecked(true);
                        rbOption2.setChecked(false);
                        rbOption3.setChecked(false);
                        rbOption4.setChecked(false);
                        tvoption1.setTextColor(Color.WHITE);
                        tvoption2.setTextColor(Color.BLACK);
                        tvoption3.setTextColor(Color.BLACK);
                        tvoption4.setTextColor(Color.BLACK);
                        // All ten click flags are written, 1 for this option and 0 for the rest,
                        // so show can restore exactly this pick and no flag from another option
                        // stays set.
                        quizData.setOpt1clicked(1);
                        quizData.setOpt2clicked(0);
                        quizData.setOpt3clicked(0);
                        quizData.setOpt4clicked(0);
                        quizData.setOpt5clicked(0);
                        quizData.setOpt6clicked(0);
                        quizData.setOpt7clicked(0);
                        quizData.setOpt8clicked(0);
                        quizData.setOpt9clicked(0);
                        quizData.setOpt10clicked(0);
                        rlOption1.setCardBackgroundColor(Color.parseColor(Utils.getColorPrimaryinString()));
                        rlOption2.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.white));
                        rlOption3.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.white));
                        rlOption4.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.white));
                    } else if (quizData.getQuestion_type().equalsIgnoreCase("MULTIPLE")) {

                        // MULTIPLE toggles on opt1clicked: when off it adds "1" and highlights the
                        // card, when on it removes the first "1" through remove(Object) and
                        // whitens the card. Example: answers ["1","3"] tapped again become ["3"].
                        if (quizData.getOpt1clicked() == 0) {
                            user_ans_al.add("1");
                            tvoption1.setTextColor(Color.WHITE);
                            quizData.setOpt1clicked(1);
                            cbOption1.setChecked(true);
                            rlOption1.setCardBackgroundColor(Color.parseColor(Utils.getColorPrimaryinString()));
                        } else {
                            user_ans_al.remove("1");
                            tvoption1.setTextColor(Color.BLACK);
                            quizData.setOpt1clicked(0);
                            cbOption1.setChecked(false);
                            rlOption1.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.white));
                        }
                        quizData.setUser_ans(user_ans_al);
                    }

                    // Once the first answer is non-empty the SEQUENTIAL next button reappears;
                    // nothing here hides it again, even if later untoggling empties a MULTIPLE
                    // answer.
                    if (TEST_PATTERN.equalsIgnoreCase("SEQUENTIAL") && !quizData.getUser_ans().isEmpty() && !quizData.getUser_ans().get(0).equalsIgnoreCase("")) {
                        next_btn.setVisibility(View.VISIBLE);
                    }
                    // INCREMENTAL and COMPREHENSIVE tests judge each tap at once: clear wipes all
                    // highlighting and controls, then card 1 turns green when correct_option is
                    // "1", or red with the try-again alert otherwise; the recorded answer stays
                    // either way.
                    if (TEST_PATTERN.equalsIgnoreCase("INCREMENTAL") || TEST_PATTERN.equalsIgnoreCase("COMPREHENSIVE")) {
                        clear();
                        if (quizData.getCorrect_option().equalsIgnoreCase("1")) {

                            if (!"null".equalsIgnoreCase(quizData.getIs_option1_image()) && !quizData.getIs_option1_image().equalsIgnoreCase("0")) {
                                rlOption1.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.green_card));
                            } else {
                                rlOption1.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.green_card));
                            }
                            isCorrectAns = "true";
                        } else {
                            if (!"null".equalsIgnoreCase(quizData.getIs_option1_image()) && !quizData.getIs_option1_image().equalsIgnoreCase("0")) {
                                rlOption1.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.red_card));
                            } else {
                                rlOption1.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.red_card));
                            }

                            showAlart("Error", "Incorrect option! Try again");
                        }
                    }
                }
            });


            // Card 2 behaves like card 1 with the option value "2": text dialog for a text-type
            // option, then the SINGLE or MULTIPLE update of user_ans_al and the click flags.
            rlOption2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showInputDialog(quizData, 2, j);
                    if (quizData.getQuestion_type().equalsIgnoreCase("SINGLE")) {

                        // For SINGLE the first answer becomes "2", every other click flag is
                        // zeroed and only card 2 keeps the primary colour. Example: ["1"] becomes
                        // ["2"].
                        if (user_ans_al.size() > 0) {
                            user_ans_al.set(0, "2");
                        } else {
                            user_ans_al.add(0, "2");
                        }
                        quizData.setUser_ans(user_ans_al);
                        rbOption1.setChecked(false);
                        rbOption2.setChecked(true);
                        rbOption3.setChecked(false);
                        rbOption4.setChecked(false);
                        tvoption1.setTextColor(Color.BLACK);
                        tvoption2.setTextColor(Color.WHITE);
                        tvoption3.setTextColor(Color.BLACK);
                        tvoption4.setTextColor(Color.BLACK);
                        quizData.setOpt1clicked(0);
                        quizData.setOpt2clicked(1);
                        quizData.setOpt3clicked(0);
                        quizData.setOpt4clicked(0);
                        quizData.setOpt5clicked(0);
                        quizData.setOpt6clicked(0);
                        quizData.setOpt7clicked(0);
                        quizData.setOpt8clicked(0);
                        quizData.setOpt9clicked(0);
                        quizData.setOpt10clicked(0);
                        rlOption2.setCardBackgroundColor(Color.parseColor(Utils.getColorPrimaryinString()));
                        rlOption1.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.white));
                        rlOption3.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.white));
                        rlOption4.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.white));
                    } else if (quizData.getQuestion_type().equalsIgnoreCase("MULTIPLE")) {

                        if (quizData.getOpt2clicked() == 0) {
                            user_ans_al.add("2");
                            tvoption2.setTextColor(Color.WHITE);
                            quizData.setOpt2clicked(1);
                            cbOption2.setChecked(true);
                            rlOption2.setCardBackgroundColor(Color.parseColor(Utils.getColorPrimaryinString()));
                        } else {
                            user_ans_al.remove("2");
                            tvoption2.setTextColor(Color.BLACK);
                            quizData.setOpt2clicked(0);
                            cbOption2.setChecked(false);
                            rlOption2.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.white));
                        }
                        quizData.setUser_ans(user_ans_al);
                    }

                    if (TEST_PATTERN.equalsIgnoreCase("SEQUENTIAL") && !quizData.getUser_ans().isEmpty() && !quizData.getUser_ans().get(0).equalsIgnoreCase("")) {
                        next_btn.setVisibility(View.VISIBLE);
                    }
                    // Judged against correct_option "2" after clear resets every card and control,
                    // so a wrong pick shows red plus the alert.
                    if (TEST_PATTERN.equalsIgnoreCase("INCREMENTAL") || TEST_PATTERN.equalsIgnoreCase("COMPREHENSIVE")) {
                        clear();
                        if (quizData.getCorrect_option().equalsIgnoreCase("2")) {

                            if (!"null".equalsIgnoreCase(quizData.getIs_option2_image()) && !quizData.getIs_option2_image().equalsIgnoreCase("0")) {
                                rlOption2.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.green_card));
                            } else {
                                rlOption2.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.green_card));
                            }
                            isCorrectAns = "true";
                        } else {
                            if (!"null".equalsIgnoreCase(quizData.getIs_option2_image()) && !quizData.getIs_option2_image().equalsIgnoreCase("0")) {
                                rlOption2.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.red_card));
                            } else {
                                rlOption2.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.red_card));
                            }

                            showAlart("Error", "Incorrect option! Try again");
                        }
                    }
                }
            });

            // Card 3 behaves like card 1 with the option value "3", including the same SEQUENTIAL
            // and INCREMENTAL/COMPREHENSIVE handling.
            rlOption3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showInputDialog(quizData, 3, j);
                    if (quizData.getQuestion_type().equalsIgnoreCase("SINGLE")) {

                        // For SINGLE the first answer becomes "3" or is added when the list is
                        // empty; opt3clicked is set and the other nine flags are zeroed.
                        if (user_ans_al.size() > 0) {
                            user_ans_al.set(0, "3");
                        } else {
                            user_ans_al.add(0, "3");
                        }
                        quizData.setUser_ans(user_ans_al);
                        rbOption1.setChecked(false);
                        rbOption2.setChecked(false);
                        rbOption3.setChecked(true);
                        rbOption4.setChecked(false);
                        tvoption1.setTextColor(Color.BLACK);
                        tvoption2.setTextColor(Color.BLACK);
                        tvoption3.setTextColor(Color.WHITE);
                        tvoption4.setTextColor(Color.BLACK);
                        quizData.setOpt1clicked(0);
                        quizData.setOpt2clicked(0);
                        quizData.setOpt3clicked(1);
                        quizData.setOpt4clicked(0);
                        quizData.setOpt5clicked(0);
                        quizData.setOpt6clicked(0);
                        quizData.setOpt7clicked(0);
                        quizData.setOpt8clicked(0);
                        quizData.setOpt9clicked(0);
                        quizData.setOpt10clicked(0);
                        rlOption3.setCardBackgroundColor(Color.parseColor(Utils.getColorPrimaryinString()));
                        rlOption2.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.white));
                        rlOption1.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.white));
                        rlOption4.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.white));
                    } else if (quizData.getQuestion_type().equalsIgnoreCase("MULTIPLE")) {

                        if (quizData.getOpt3clicked() == 0) {
                            user_ans_al.add("3");
                            tvoption3.setTextColor(Color.WHITE);
                            quizData.setOpt3clicked(1);
                            cbOption3.setChecked(true);
                            rlOption3.setCardBackgroundColor(Color.parseColor(Utils.getColorPrimaryinString()));
                        } else {
                            user_ans_al.remove("3");
                            tvoption3.setTextColor(Color.BLACK);
                            quizData.setOpt3clicked(0);
                            cbOption3.setChecked(false);
                            rlOption3.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.white));
                        }
                        quizData.setUser_ans(user_ans_al);
                    }

                    if (TEST_PATTERN.equalsIgnoreCase("SEQUENTIAL") && !quizData.getUser_ans().isEmpty() && !quizData.getUser_ans().get(0).equalsIgnoreCase("")) {
                        next_btn.setVisibility(View.VISIBLE);
                    }
                    // Judged against correct_option "3"; green on a match, red and the try-again
                    // alert otherwise.
                    if (TEST_PATTERN.equalsIgnoreCase("INCREMENTAL") || TEST_PATTERN.equalsIgnoreCase("COMPREHENSIVE")) {
                        clear();
                        if (quizData.getCorrect_option().equalsIgnoreCase("3")) {

                            if (!"null".equalsIgnoreCase(quizData.getIs_option3_image()) && !quizData.getIs_option3_image().equalsIgnoreCase("0")) {
                                rlOption3.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.green_card));
                            } else {
                                rlOption3.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.green_card));
                            }
                            isCorrectAns = "true";
                        } else {
                            if (!"null".equalsIgnoreCase(quizData.getIs_option3_image()) && !quizData.getIs_option3_image().equalsIgnoreCase("0")) {
                                rlOption3.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.red_card));
                            } else {
                                rlOption3.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.red_card));
                            }

                            showAlart("Error", "Incorrect option! Try again");
                        }
                    }
                }
            });
            // Card 4 behaves like card 1 with the option value "4".
            rlOption4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showInputDialog(quizData, 4, j);
                    if (quizData.getQuestion_type().equalsIgnoreCase("SINGLE")) {

                        // For SINGLE the first answer becomes "4" or is added when the list is
                        // empty; card 4 alone keeps the primary colour.
                        if (user_ans_al.size() > 0) {
                            user_ans_al.set(0, "4");
                        } else {
                            user_ans_al.add(0, "4");
                        }
                        quizData.setUser_ans(user_ans_al);
                        rbOption1.setChecked(false);
                        rbOption2.setChecked(false);
                        rbOption3.setChecked(false);
                        rbOption4.setChecked(true);
                        tvoption1.setTextColor(Color.BLACK);
                        tvoption2.setTextColor(Color.BLACK);
                        tvoption3.setTextColor(Color.BLACK);
                        tvoption4.setTextColor(Color.WHITE);
                        quizData.setOpt1clicked(0);
                        quizData.setOpt2clicked(0);
                        quizData.setOpt3clicked(0);
                        quizData.setOpt4clicked(1);
                        quizData.setOpt5clicked(0);
                        quizData.setOpt6clicked(0);
                        quizData.setOpt7clicked(0);
                        quizData.setOpt8clicked(0);
                        quizData.setOpt9clicked(0);
                        quizData.setOpt10clicked(0);
                        rlOption4.setCardBackgroundColor(Color.parseColor(Utils.getColorPrimaryinString()));
                        rlOption2.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.white));
                        rlOption3.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.white));
                        rlOption1.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.white));
                    } else if (quizData.getQuestion_type().equalsIgnoreCase("MULTIPLE")) {

                        if (quizData.getOpt4clicked() == 0) {
                            user_ans_al.add("4");
                            tvoption4.setTextColor(Color.WHITE);
                            quizData.setOpt4clicked(1);
                            cbOption4.setChecked(true);
                            rlOption4.setCardBackgroundColor(Color.parseColor(Utils.getColorPrimaryinString()));
                        } else {
                            user_ans_al.remove("4");
                            tvoption4.setTextColor(Color.BLACK);
                            quizData.setOpt4clicked(0);
                            cbOption4.setChecked(false);
                            rlOption4.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.white));
                        }
                        quizData.setUser_ans(user_ans_al);
                    }

                    if (TEST_PATTERN.equalsIgnoreCase("SEQUENTIAL") && !quizData.getUser_ans().isEmpty() && !quizData.getUser_ans().get(0).equalsIgnoreCase("")) {
                        next_btn.setVisibility(View.VISIBLE);
                    }
                    // Judged against correct_option "4"; green on a match, red and the try-again
                    // alert otherwise.
                    if (TEST_PATTERN.equalsIgnoreCase("INCREMENTAL") || TEST_PATTERN.equalsIgnoreCase("COMPREHENSIVE")) {
                        clear();
                        if (quizData.getCorrect_option().equalsIgnoreCase("4")) {

                            if (!"null".equalsIgnoreCase(quizData.getIs_option4_image()) && !quizData.getIs_option4_image().equalsIgnoreCase("0")) {
                                rlOption4.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.green_card));
                            } else {
                                rlOption4.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.green_card));
                            }
                            isCorrectAns = "true";
                        } else {
                            if (!"null".equalsIgnoreCase(quizData.getIs_option4_image()) && !quizData.getIs_option4_image().equalsIgnoreCase("0")) {
                                rlOption4.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.red_card));
                            } else {
                                rlOption4.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.red_card));
                            }

                            showAlart("Error", "Incorrect option! Try again");
                        }
                    }
                }
            });

            // Taps on option 1's image run the same steps as taps on card 1, so an image option is
            // chosen by tapping the picture itself.
            opt_img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showInputDialog(quizData, 1, j);
                    if (quizData.getQuestion_type().equalsIgnoreCase("SINGLE")) {

                        if (user_ans_al.size() > 0) {
                            user_ans_al.set(0, "1");
                        } else {
                            user_ans_al.add(0, "1");
                        }
                        quizData.setUser_ans(user_ans_al);
                        rbOption1.setChecked(true);
                        rbOption2.setChecked(false);
                        rbOption3.setChecked(false);
                        rbOption4.setChecked(false);
                        tvoption1.setTextColor(Color.WHITE);
                        tvoption2.setTextColor(Color.BLACK);
                        tvoption3.setTextColor(Color.BLACK);
                        tvoption4.setTextColor(Color.BLACK);
                        quizData.setOpt1clicked(1);
                        quizData.setOpt2clicked(0);
                        quizData.setOpt3clicked(0);
                        quizData.setOpt4clicked(0);
                        quizData.setOpt5clicked(0);
                        quizData.setOpt6clicked(0);
                        quizData.setOpt7clicked(0);
                        quizData.setOpt8clicked(0);
                        quizData.setOpt9clicked(0);
                        quizData.setOpt10clicked(0);
                        rlOption1.setCardBackgroundColor(Color.parseColor(Utils.getColorPrimaryinString()));
                        rlOption2.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.white));
                        rlOption3.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.white));
                        rlOption4.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.white));
                    } else if (quizData.getQuestion_type().equalsIgnoreCase("MULTIPLE")) {

                        // The toggle reads the same opt1clicked flag as the card listener, so a
                        // tap on the card and a tap on its image undo each other.
                        if (quizData.getOpt1clicked() == 0) {
                            user_ans_al.add("1");
                            tvoption1.setTextColor(Color.WHITE);
                            quizData.setOpt1clicked(1);
                            cbOption1.setChecked(true);
                            rlOption1.setCardBackgroundColor(Color.parseColor(Utils.getColorPrimaryinString()));
                        } else {
                            user_ans_al.remove("1");
                            tvoption1.setTextColor(Color.BLACK);
                            quizData.setOpt1clicked(0);
                            cbOption1.setChecked(false);
                            rlOption1.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.white));
                        }
                        quizData.setUser_ans(user_ans_al);
                    }

                    if (TEST_PATTERN.equalsIgnoreCase("SEQUENTIAL") && !quizData.getUser_ans().isEmpty() && !quizData.getUser_ans().get(0).equalsIgnoreCase("")) {
                        next_btn.setVisibility(View.VISIBLE);
                    }
                    if (TEST_PATTERN.equalsIgnoreCase("INCREMENTAL") || TEST_PATTERN.equalsIgnoreCase("COMPREHENSIVE")) {
                        clear();
                        if (quizData.getCorrect_option().equalsIgnoreCase("1")) {

                            if (!"null".equalsIgnoreCase(quizData.getIs_option1_image()) && !quizData.getIs_option1_image().equalsIgnoreCase("0")) {
                                rlOption1.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.green_card));
                            } else {
                                rlOption1.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.green_card));
                            }
                            isCorrectAns = "true";
                        } else {
                            if (!"null".equalsIgnoreCase(quizData.getIs_option1_image()) && !quizData.getIs_option1_image().equalsIgnoreCase("0")) {
                                rlOption1.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.red_card));
                            } else {
                                rlOption1.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.red_card));
                            }

                            showAlart("Error", "Incorrect option! Try again");
                        }
                    }

                }
            });


            // Taps on option 2's image repeat the card 2 steps with the value "2".
            opt_img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showInputDialog(quizData, 2, j);
                    if (quizData.getQuestion_type().equalsIgnoreCase("SINGLE")) {

                        if (user_ans_al.size() > 0) {
                            user_ans_al.set(0, "2");
                        } else {
                            user_ans_al.add(0, "2");
                        }
                        quizData.setUser_ans(user_ans_al);
                        rbOption1.setChecked(false);
                        rbOption2.setChecked(true);
                        rbOption3.setChecked(false);
                        rbOption4.setChecked(false);

                        tvoption1.setTextColor(Color.BLACK);
                        tvoption2.setTextColor(Color.WHITE);
                        tvoption3.setTextColor(Color.BLACK);
                        tvoption4.setTextColor(Color.BLACK);

                        quizData.setOpt1clicked(0);
                        quizData.setOpt2clicked(1);
                        quizData.setOpt3clicked(0);
                        quizData.setOpt4clicked(0);
                        quizData.setOpt5clicked(0);
                        quizData.setOpt6clicked(0);
                        quizData.setOpt7clicked(0);
                        quizData.setOpt8clicked(0);
                        quizData.setOpt9clicked(0);
                        quizData.setOpt10clicked(0);

                        rlOption1.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.white));
                        rlOption2.setCardBackgroundColor(Color.parseColor(Utils.getColorPrimaryinString()));
                        rlOption3.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.white));
                        rlOption4.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.white));
                    } else if (quizData.getQuestion_type().equalsIgnoreCase("MULTIPLE")) {

                        if (quizData.getOpt2clicked() == 0) {
                            user_ans_al.add("2");
                            tvoption2.setTextColor(Color.WHITE);
                            quizData.setOpt2clicked(1);
                            cbOption2.setChecked(true);
                            rlOption2.setCardBackgroundColor(Color.parseColor(Utils.getColorPrimaryinString()));
                        } else {
                            user_ans_al.remove("2");
                            tvoption2.setTextColor(Color.BLACK);
                            quizData.setOpt2clicked(0);
                            cbOption2.setChecked(false);
                            rlOption2.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.white));
                        }
                        quizData.setUser_ans(user_ans_al);
                    }

                    if (TEST_PATTERN.equalsIgnoreCase("SEQUENTIAL") && !quizData.getUser_ans().isEmpty() && !quizData.getUser_ans().get(0).equalsIgnoreCase("")) {
                        next_btn.setVisibility(View.VISIBLE);
                    }
                    if (TEST_PATTERN.equalsIgnoreCase("INCREMENTAL") || TEST_PATTERN.equalsIgnoreCase("COMPREHENSIVE")) {
                        clear();
                        if (quizData.getCorrect_option().equalsIgnoreCase("2")) {

                            if (!"null".equalsIgnoreCase(quizData.getIs_option2_image()) && !quizData.getIs_option2_image().equalsIgnoreCase("0")) {
                                rlOption2.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.green_card));
                            } else {
                                rlOption2.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.green_card));
                            }
                            isCorrectAns = "true";
                        } else {
                            if (!"null".equalsIgnoreCase(quizData.getIs_option2_image()) && !quizData.getIs_option2_image().equalsIgnoreCase("0")) {
                                rlOption2.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.red_card));
                            } else {
                                rlOption2.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.red_card));
                            }

                            showAlart("Error", "Incorrect option! Try again");
                        }
                    }
                }
            });

            // Taps on option 3's image repeat the card 3 steps with the value "3".
            opt_img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showInputDialog(quizData, 3, j);
                    if (quizData.getQuestion_type().equalsIgnoreCase("SINGLE")) {

                        if (user_ans_al.size() > 0) {
                            user_ans_al.set(0, "3");
                        } else {
                            user_ans_al.add(0, "3");
                        }
                        quizData.setUser_ans(user_ans_al);
                        rbOption1.setChecked(false);
                        rbOption2.setChecked(false);
                        rbOption3.setChecked(true);
                        rbOption4.setChecked(false);

                        tvoption1.setTextColor(Color.BLACK);
                        tvoption2.setTextColor(Color.BLACK);
                        tvoption3.setTextColor(Color.WHITE);
                        tvoption4.setTextColor(Color.BLACK);

                        quizData.setOpt1clicked(0);
                        quizData.setOpt2clicked(0);
                        quizData.setOpt3clicked(1);
                        quizData.setOpt4clicked(0);
                        quizData.setOpt5clicked(0);
                        quizData.setOpt6clicked(0);
                        quizData.setOpt7clicked(0);
                        quizData.setOpt8clicked(0);
                        quizData.setOpt9clicked(0);
                        quizData.setOpt10clicked(0);

                        rlOption1.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.white));
                        rlOption2.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.white));
                        rlOption3.setCardBackgroundColor(Color.parseColor(Utils.getColorPrimaryinString()));
                        rlOption4.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.white));
                    } else if (quizData.getQuestion_type().equalsIgnoreCase("MULTIPLE")) {

                        if (quizData.getOpt3clicked() == 0) {
                            user_ans_al.add("3");
                            tvoption3.setTextColor(Color.WHITE);
                            quizData.setOpt3clicked(1);
                            cbOption3.setChecked(true);
                            rlOption3.setCardBackgroundColor(Color.parseColor(Utils.getColorPrimaryinString()));
                        } else {
                            user_ans_al.remove("3");
                            tvoption3.setTextColor(Color.BLACK);
                            quizData.setOpt3clicked(0);
                            cbOption3.setChecked(false);
                            rlOption3.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.white));
                        }
                        quizData.setUser_ans(user_ans_al);
                    }

                    if (TEST_PATTERN.equalsIgnoreCase("SEQUENTIAL") && !quizData.getUser_ans().isEmpty() && !quizData.getUser_ans().get(0).equalsIgnoreCase("")) {
                        next_btn.setVisibility(View.VISIBLE);
                    }
                    if (TEST_PATTERN.equalsIgnoreCase("INCREMENTAL") || TEST_PATTERN.equalsIgnoreCase("COMPREHENSIVE")) {
                        clear();
                        if (quizData.getCorrect_option().equalsIgnoreCase("3")) {

                            if (!"null".equalsIgnoreCase(quizData.getIs_option3_image()) && !quizData.getIs_option3_image().equalsIgnoreCase("0")) {
                                rlOption3.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.green_card));
                            } else {
                                rlOption3.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.green_card));
                            }
                            isCorrectAns = "true";
                        } else {
                            if (!"null".equalsIgnoreCase(quizData.getIs_option3_image()) && !quizData.getIs_option3_image().equalsIgnoreCase("0")) {
                                rlOption3.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.red_card));
                            } else {
                                rlOption3.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.red_card));
                            }

                            showAlart("Error", "Incorrect option! Try again");
                        }
                    }
                }
            });

            // Taps on option 4's image repeat the card 4 steps with the value "4".
            opt_img4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showInputDialog(quizData, 4, j);
                    if (quizData.getQuestion_type().equalsIgnoreCase("SINGLE")) {

                        if (user_ans_al.size() > 0) {
                            user_ans_al.set(0, "4");
                        } else {
                            user_ans_al.add(0, "4");
                        }
                        quizData.setUser_ans(user_ans_al);
                        rbOption1.setChecked(false);
                        rbOption2.setChecked(false);
                        rbOption3.setChecked(false);
                        rbOption4.setChecked(true);

                        tvoption1.setTextColor(Color.BLACK);
                        tvoption2.setTextColor(Color.BLACK);
                        tvoption3.setTextColor(Color.BLACK);
                        tvoption4.setTextColor(Color.WHITE);

                        quizData.setOpt1clicked(0);
                        quizData.setOpt2clicked(0);
                        quizData.setOpt3clicked(0);
                        quizData.setOpt4clicked(1);
                        quizData.setOpt5clicked(0);
                        quizData.setOpt6clicked(0);
                        quizData.setOpt7clicked(0);
                        quizData.setOpt8clicked(0);
                        quizData.setOpt9clicked(0);
                        quizData.setOpt10clicked(0);

                        rlOption1.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.white));
                        rlOption2.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.white));
                        rlOption3.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.white));
                        rlOption4.setCardBackgroundColor(Color.parseColor(Utils.getColorPrimaryinString()));
                    } else if (quizData.getQuestion_type().equalsIgnoreCase("MULTIPLE")) {

                        if (quizData.getOpt4clicked() == 0) {
                            user_ans_al.add("4");
                            tvoption4.setTextColor(Color.WHITE);
                            quizData.setOpt4clicked(1);
                            cbOption4.setChecked(true);
                            rlOption4.setCardBackgroundColor(Color.parseColor(Utils.getColorPrimaryinString()));
                        } else {
                            user_ans_al.remove("4");
                            tvoption4.setTextColor(Color.BLACK);
                            quizData.setOpt4clicked(0);
                            cbOption4.setChecked(false);
                            rlOption4.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.white));
                        }
                        quizData.setUser_ans(user_ans_al);
                    }

                    if (TEST_PATTERN.equalsIgnoreCase("SEQUENTIAL") && !quizData.getUser_ans().isEmpty() && !quizData.getUser_ans().get(0).equalsIgnoreCase("")) {
                        next_btn.setVisibility(View.VISIBLE);
                    }
                    if (TEST_PATTERN.equalsIgnoreCase("INCREMENTAL") || TEST_PATTERN.equalsIgnoreCase("COMPREHENSIVE")) {
                        clear();
                        if (quizData.getCorrect_option().equalsIgnoreCase("4")) {

                            if (!"null".equalsIgnoreCase(quizData.getIs_option4_image()) && !quizData.getIs_option4_image().equalsIgnoreCase("0")) {
                                rlOption4.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.green_card));
                            } else {
                                rlOption4.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.green_card));
                            }
                            isCorrectAns = "true";
                        } else {
                            if (!"null".equalsIgnoreCase(quizData.getIs_option4_image()) && !quizData.getIs_option4_image().equalsIgnoreCase("0")) {
                                rlOption4.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.red_card));
                            } else {
                                rlOption4.setCardBackgroundColor(ContextCompat.getColor(Quiz_Review_Activity.this, R.color.red_card));
                            }

                            showAlart("Error", "Incorrect option! Try again");
                        }
                    }
                }
            });
        }

    }

    /**
     * Opens the match-the-column view for the group of entry j: collects every entry sharing its
     * group_id, records where the group starts and fills both columns. The parameter j shadows the
     * field, which is written through this.j.
     */
    private void setMatchTheColumnData(int j) {
        // matchColumnIndex is nulled first so the loop below records the group's first index
        // afresh.
        matchColumnIndex = null;
        ll_answers.setVisibility(View.GONE);
        llMatchColumn.setVisibility(View.VISIBLE);
        matchTheColumnAl.clear();
        mEtFeedback.setVisibility(View.GONE);
        Data_util data_util = list.get(j);
        // With an empty group_id the match-the-column layout is shown but left unfilled and
        // matchColumnIndex stays null, so Done scores the entry on the single-question path.
        if (!TextUtils.isEmpty(data_util.getGroup_id())) {
            // collect every question of the same group; the first index is where the group is put back on Done
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Data_util data_util1 = list.get(i);
                if (data_util.getGroup_id().equalsIgnoreCase(data_util1.getGroup_id())) {
                    // Only the first matching index is kept as the reinsertion point, while this.j
                    // moves to each later member and ends on the last. Example: members at 2 and 5
                    // give matchColumnIndex 2 and j 5.
                    if (matchColumnIndex == null) {
                        matchColumnIndex = i;
                    }
                    matchTheColumnAl.add(data_util1);
                    this.j = i;
                }
            }
            count_txt.setText("");
            // The label becomes Done only when the group's last member is the list's last entry.
            // Example: in a list of 7, a last member at index 6 sets Done, one at index 5 leaves
            // the label as it was.
            if (this.j >= list.size() - 1) {
                next_btn.setText("Done");
            }

            // Adapters are created on the first call and only notified afterwards;
            // matchTheColumnAl and answerMatchTheColumnAl are refilled in place and never
            // reassigned in this class.
            if (leftRVAdapter == null) {
                leftRVAdapter = new LeftRVAdapter(matchTheColumnAl);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                rvLeftQuest.setLayoutManager(layoutManager);
                rvLeftQuest.setAdapter(leftRVAdapter);
            } else {
                leftRVAdapter.notifyDataSetChanged();
            }

            answerMatchTheColumnAl.clear();
            answerMatchTheColumnAl.addAll(matchTheColumnAl);

            // The group counts as unstarted when no member holds an answer; only then is the
            // right-hand order shuffled, so a group reopened after answering shows its entries in
            // list order.
            boolean isInCompleted = true;

            for (int k = 0; k < matchTheColumnAl.size(); k++) {
                Data_util util = matchTheColumnAl.get(k);
                if (util.getUser_ans() != null && util.getUser_ans().size() > 0) {
                    isInCompleted = false;
                    break;
                }
            }

            if (isInCompleted) {
                Collections.shuffle(answerMatchTheColumnAl);
            }

            if (rightRVAdapter == null) {
                // The right adapter gets both lists and the unstarted flag, and an ItemTouchHelper
                // built from SimpleItemTouchHelperCallback is attached to the right column, so
                // touch gestures on its rows go through that callback.
                rightRVAdapter = new RightRVAdapter(matchTheColumnAl, answerMatchTheColumnAl, isInCompleted);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                rvRightAns.setLayoutManager(layoutManager);
                rvRightAns.setAdapter(rightRVAdapter);
                callback = new SimpleItemTouchHelperCallback(rightRVAdapter);
                mItemTouchHelper = new ItemTouchHelper(callback);
                mItemTouchHelper.attachToRecyclerView(rvRightAns);
            } else {
                rightRVAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows the hint when present, hides the counter, numbers the question from position and shows
     * the question either as HTML text or as an image.
     */
    private void setQuestionData(Data_util quizData, int i) {

        if (!TextUtils.isEmpty(quizData.getQuestion_hint())) {
            comp_title_txt.setVisibility(View.VISIBLE);
            comp_title_txt.setText(Html.fromHtml(quizData.getQuestion_hint()));
        } else {
            comp_title_txt.setVisibility(View.GONE);
        }

        count_txt.setVisibility(View.GONE);
        // The number is position plus one. Example: pos 0 gives "Q1. ", whichever entry ques_id
        // selected.
        question_no_txt.setText("Q" + (position + 1) + ". ");
        // Only is_question_image equal to "0", ignoring case, shows text; any other value shows
        // the image view, which loads only when the URL is non-empty.
        if (quizData.getIs_question_image().equalsIgnoreCase("0")) {
            tvquestion_description.setVisibility(View.VISIBLE);
            tvquestion_description.setText(Html.fromHtml(quizData.getQuestion_description()));
            ques_img.setVisibility(View.GONE);
        } else {
            tvquestion_description.setVisibility(View.GONE);
            ques_img.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(quizData.getQuestion_description_url())) {
                Picasso.with(this).load(quizData.getQuestion_description_url())
                        .placeholder(R.drawable.default_course) // optional
                        .error(R.drawable.splash_logo)         // optional
                        .into(ques_img);
            }
        }
    }

    /**
     * Opens a one-field dialog for a typed answer when the tapped option's type is text, ignoring
     * case; for any other type, an empty type, or an option number outside 1 to 4, nothing
     * happens.
     */
    protected void showInputDialog(final Data_util data_util, final int option, int i) {
        String opt = "";

        switch (option) {
            case 1:
                opt = data_util.getOption1_type();
                break;
            case 2:
                opt = data_util.getOption2_type();
                break;
            case 3:
                opt = data_util.getOption3_type();
                break;
            case 4:
                opt = data_util.getOption4_type();
                break;
        }

        final String finalOpt = opt;
        if (!TextUtils.isEmpty(finalOpt) && finalOpt.equalsIgnoreCase("text")) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.input_dialog);
            dialog.setTitle("Write your answer");

            final EditText editText = (EditText) dialog.findViewById(R.id.edit_text);
            // Earlier input is restored so the user edits it rather than retyping it; closing the
            // dialog other than through the button keeps the previous input.
            if (!TextUtils.isEmpty(data_util.getUser_input())) {
                editText.setText(data_util.getUser_input());
            }

            final Button btnDone = (Button) dialog.findViewById(R.id.ok_button);
            btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button stores the text as user_input and the option type as option_type;
                    // the answer list is not changed here, so the option pick itself is recorded
                    // by the calling listener.
                    data_util.setUser_input(editText.getText().toString());
                    data_util.setOption_type("" + finalOpt);
                    Toast.makeText(Quiz_Review_Activity.this, "Your response is added!", Toast.LENGTH_SHORT).show();
                    editText.setText("");
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Back presses are ignored by this empty override; within this class only the Done handler and
     * the noQuizData dialog call finish.
     */
    @Override
    public void onBackPressed() {
    }
}
