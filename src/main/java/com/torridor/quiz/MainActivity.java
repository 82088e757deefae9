/*
 * Answers live on the Data_util objects in list, which is taken from WebServices.questionUtility
 * and later handed whole to the grader. Navigation is by index into pages. Leaving a page, through
 * Previous, Next or BaseQuizActivity's saveAnswerOnScreen hook, first stores what is on screen,
 * and showPage then rebuilds the view from the stored answers. isSubmitted keeps the grading or
 * the result screen from happening twice, and quitting sets it as well, so finish does not treat
 * the quit as a timeout. On a timed quiz, a tap in the section grid sends the review to
 * Quiz_Review_Activity, which returns the time left.
 */
package com.torridor.quiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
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

import com.squareup.picasso.Picasso;
import com.torridor.CustomView.AutoLogout;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.multiChoice.LeftRVAdapter;
import com.torridor.multiChoice.RightRVAdapter;
import com.torridor.multiChoice.SimpleItemTouchHelperCallback;
import com.torridor.newcode.activities.BaseQuizActivity;
import com.torridor.newcode.quiz.SubmitQuizResponse;
import com.torridor.quiz.adapter.VerticalWiseQuizAdapter;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The quiz player. It loads the cached quiz into WebServices.questionUtility and shows one question
 * at a time (a match-the-column group as one page). A timed quiz counts down with BaseQuizActivity's
 * timer, which grades and submits by itself when the time runs out. After the last question a quiz
 * with sections shows the section-wise grid, from which a question can be reopened; Submit grades
 * and records the attempt and opens the result screen.
 */
public class MainActivity extends BaseQuizActivity implements VerticalWiseQuizAdapter.OnVerticalClickListener {

    // Cleared by BaseQuizActivity.setTimer when a screen opened from here starts its own countdown.
    public static boolean TimerVal;

    /**
     * Request code for the timed review screen, checked in onActivityResult.
     */
    private static final int REQUEST_REVIEW = 101;

    private TextView tvCount, tvVertical, tvHint, tvQuestionNo, tvQuestion;
    private ImageView ivQuestion;
    private LinearLayout llOptions, llMatchColumn;
    private EditText etAnswer;
    private RecyclerView rvLeft, rvRight, rvSummary;
    private ScrollView svQuestion;
    private Button btnPrevious, btnNext;
    private ItemTouchHelper mItemTouchHelper;

    /**
     * Questions in quiz order; each Data_util carries its own answer.
     */
    private ArrayList<Data_util> list = new ArrayList<>();
    // Index in list of the first question of each page.
    private ArrayList<Integer> pages = new ArrayList<>();
    /**
     * Members of the match-the-column group on screen; the left row at index i pairs with
     * matchAnswers at index i.
     */
    private ArrayList<Data_util> matchQuestions = new ArrayList<>();
    /**
     * Same members in the right column's order, which saveCurrentAnswer reads back as the user's
     * matches.
     */
    private ArrayList<Data_util> matchAnswers = new ArrayList<>();
    /**
     * Index into pages of the page now on screen.
     */
    private int page = 0;
    /**
     * Reset by showPage; saveCurrentAnswer adds the time since then to the question.
     */
    private long quesStartTime;
    /**
     * Start of the whole attempt; the elapsed time goes to the result screen.
     */
    private long quizStartTime;
    private boolean isTimed;
    /**
     * Set once the attempt is graded, recorded as timed out, or abandoned; it blocks a second
     * submit and the timer restart in onResume.
     */
    private boolean isSubmitted;
    /**
     * True while the section grid replaces the question; Previous and Next then act on the grid.
     */
    private boolean isSummaryShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_quiz_main);
        // Keeps the screen on for as long as the quiz is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        findViews();
        dataBase = DataBase.getInstance(this);
        Bundle extras = getIntent().getExtras();
        meterialUtility = (MeterialUtility) extras.getSerializable("meterial_Utility");
        ((TextView) findViewById(R.id.title_txt)).setText(Html.fromHtml(meterialUtility.getTitle()));
        // Without usable questions, shows the load error or a default text and leaves before any
        // page or timer setup touches the empty list.
        if (!loadQuiz(extras.getString("resume"), extras.getString("res_data"))) {
            Toast.makeText(this, TextUtils.isEmpty(WebServices.ERRORMSG) ? "Quiz is not available" : WebServices.ERRORMSG, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        if (meterialUtility.getCoinsAllocatedModel() != null) {
            coinsAllocatedModel = meterialUtility.getCoinsAllocatedModel();
        }
        String allotted = meterialUtility.getAlloted_time();
        // Only an all-digit allotted time counts: 15 gives TIMERVALUE 900 seconds, while empty or
        // "15.5" gives 0, an untimed quiz.
        long minutes = !TextUtils.isEmpty(allotted) && TextUtils.isDigitsOnly(allotted) ? Long.parseLong(allotted) : 0;
        isTimed = minutes > 0;
        TIMERVALUE = minutes * 60;
        // pages must exist before showPage(0) indexes into it.
        buildPages();
        quizStartTime = System.currentTimeMillis();
        showPage(0);
    }

    private void findViews() {
        tvTimer = (TextView) findViewById(R.id.time_txt);
        tvCount = (TextView) findViewById(R.id.count_txt);
        tvVertical = (TextView) findViewById(R.id.tv_vertical);
        tvHint = (TextView) findViewById(R.id.comp_title_txt);
        tvQuestionNo = (TextView) findViewById(R.id.question_no_txt);
        tvQuestion = (TextView) findViewById(R.id.question_description);
        ivQuestion = (ImageView) findViewById(R.id.question_img);
        llOptions = (LinearLayout) findViewById(R.id.ll_options);
        llMatchColumn = (LinearLayout) findViewById(R.id.ll_match_column);
        etAnswer = (EditText) findViewById(R.id.et_feedback);
        rvLeft = (RecyclerView) findViewById(R.id.rv_left);
        rvRight = (RecyclerView) findViewById(R.id.rv_right);
        rvSummary = (RecyclerView) findViewById(R.id.rv_summary);
        svQuestion = (ScrollView) findViewById(R.id.sv_question);
        btnPrevious = (Button) findViewById(R.id.previous_btn);
        btnNext = (Button) findViewById(R.id.next_btn);
        rvLeft.setLayoutManager(new LinearLayoutManager(this));
        rvRight.setLayoutManager(new LinearLayoutManager(this));
        rvSummary.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the grid, Previous returns to the last page without saving, because no
                // question was on screen.
                if (isSummaryShown) {
                    showPage(pages.size() - 1);
                } else if (page > 0) {
                    saveCurrentAnswer();
                    showPage(page - 1);
                }
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the grid this button reads Submit.
                if (isSummaryShown) {
                    confirmSubmit();
                    return;
                }
                // Saves before any move, so the page's answer is stored even when the next step is
                // a submit.
                saveCurrentAnswer();
                if (page < pages.size() - 1) {
                    showPage(page + 1);
                } else if (hasSections()) {
                    showSummary();
                } else {
                    confirmSubmit();
                }
            }
        });
    }

    private boolean loadQuiz(String resume, String resData) {
        WebServices webServices = new WebServices();
        // A fresh start reads the cached quiz for this user and material; a resume rebuilds the
        // questions, with their saved answers, from resData.
        if (TextUtils.isEmpty(resume) || resume.equalsIgnoreCase("no")) {
            String resp = dataBase.getQuizData(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id());
            if (!webServices.isValid(resp)) {
                return false;
            }
            WebServices.questionUtility = webServices.parseQuestionData(resp);
        } else {
            WebServices.questionUtility = webServices.parseResumeQuestionData(dataBase, resData);
        }
        list = WebServices.questionUtility.getData_utils();
        // Fails on a null or empty list, so onCreate can close the screen.
        return list != null && list.size() > 0;
    }

    // One page per question, except that the questions of a match-the-column group share one page.
    private void buildPages() {
        // For five questions where the first three share a group, pages becomes 0, 3, 4: only the
        // group's first member opens a page, and indexOf finds that member's position.
        for (int i = 0; i < list.size(); i++) {
            Data_util data_util = list.get(i);
            if (isMatchColumn(data_util) && list.indexOf(getGroup(data_util).get(0)) != i) {
                continue;
            }
            pages.add(i);
        }
    }

    private boolean isMatchColumn(Data_util data_util) {
        // A MULTIPLE_ANIMATED question without a group id is shown as a plain single-choice
        // question.
        return data_util.getQuestion_type().equalsIgnoreCase("MULTIPLE_ANIMATED") && !TextUtils.isEmpty(data_util.getGroup_id());
    }

    /**
     * Members come back in list order, so index 0 is the member that opens the group's page.
     */
    private ArrayList<Data_util> getGroup(Data_util data_util) {
        ArrayList<Data_util> group = new ArrayList<>();
        for (Data_util member : list) {
            if (data_util.getGroup_id().equalsIgnoreCase(member.getGroup_id())) {
                group.add(member);
            }
        }
        return group;
    }

    private boolean hasSections() {
        // Both the material's flag and a non-empty section list are needed for the grid and the
        // section-wise result.
        return "Yes".equalsIgnoreCase(meterialUtility.getShow_vertical()) && WebServices.questionUtility.getVerticalList() != null
                && WebServices.questionUtility.getVerticalList().size() > 0;
    }

    private static boolean isImage(String flag) {
        // Empty, "0" and "null" mean no image; any other value, such as "1", means an image.
        return !TextUtils.isEmpty(flag) && !flag.equals("0") && !flag.equalsIgnoreCase("null");
    }

    private void showPage(int p) {
        page = p;
        isSummaryShown = false;
        svQuestion.setVisibility(View.VISIBLE);
        rvSummary.setVisibility(View.GONE);
        // Restarts the per-question clock on each visit; time already spent stays in time_taken.
        quesStartTime = System.currentTimeMillis();
        Data_util data_util = list.get(pages.get(p));
        // Counts pages, not questions, so a group of three questions counts as one.
        tvCount.setText((p + 1) + "/" + pages.size());
        if ("Yes".equalsIgnoreCase(meterialUtility.getShow_vertical()) && !TextUtils.isEmpty(data_util.getVertical())
                && !data_util.getVertical().equalsIgnoreCase("null")) {
            tvVertical.setVisibility(View.VISIBLE);
            tvVertical.setText("Section : " + data_util.getVertical());
        } else {
            tvVertical.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data_util.getQuestion_hint())) {
            tvHint.setVisibility(View.VISIBLE);
            tvHint.setText(Html.fromHtml(data_util.getQuestion_hint()));
        } else {
            tvHint.setVisibility(View.GONE);
        }
        tvQuestionNo.setText("Q" + (p + 1) + ". ");
        if (isMatchColumn(data_util)) {
            ivQuestion.setVisibility(View.GONE);
            // A group page has no single description; the pairs appear in the two columns instead.
            tvQuestion.setText("Match the columns: drag the answers on the right into place.");
        } else if (isImage(data_util.getIs_question_image()) && !TextUtils.isEmpty(data_util.getQuestion_description_url())) {
            tvQuestion.setText("");
            ivQuestion.setVisibility(View.VISIBLE);
            Picasso.with(this).load(data_util.getQuestion_description_url()).placeholder(R.drawable.default_course)
                    .error(R.drawable.splash_logo).into(ivQuestion);
        } else {
            ivQuestion.setVisibility(View.GONE);
            tvQuestion.setText(Html.fromHtml(data_util.getQuestion_description()));
        }
        // Clears every answer widget first, then shows only the one this question type needs.
        llOptions.removeAllViews();
        etAnswer.setVisibility(View.GONE);
        llMatchColumn.setVisibility(View.GONE);
        if (isMatchColumn(data_util)) {
            showMatchColumn(data_util);
        } else if (data_util.getQuestion_type().equalsIgnoreCase("COMPREHENSIVE")) {
            etAnswer.setVisibility(View.VISIBLE);
            // Restores the typed text when the page is revisited.
            etAnswer.setText(TextUtils.isEmpty(data_util.getUser_input()) ? "" : data_util.getUser_input());
        } else {
            addOptions(data_util);
        }
        btnPrevious.setVisibility(p > 0 ? View.VISIBLE : View.INVISIBLE);
        btnNext.setText(p == pages.size() - 1 ? "Finish" : "Next");
        // Each page starts scrolled to the top.
        svQuestion.scrollTo(0, 0);
    }

    private void addOptions(final Data_util data_util) {
        String[] texts = {data_util.getOption1(), data_util.getOption2(), data_util.getOption3(), data_util.getOption4()};
        String[] images = {data_util.getIs_option1_image(), data_util.getIs_option2_image(), data_util.getIs_option3_image(), data_util.getIs_option4_image()};
        String[] urls = {data_util.getOption1_url(), data_util.getOption2_url(), data_util.getOption3_url(), data_util.getOption4_url()};
        String[] letters = {"A", "B", "C", "D"};
        boolean multiple = data_util.getQuestion_type().equalsIgnoreCase("MULTIPLE");
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < texts.length; i++) {
            // Options with neither text nor url are skipped, so a two-option question shows only A
            // and B, and each letter stays tied to its option number.
            if (TextUtils.isEmpty(texts[i]) && TextUtils.isEmpty(urls[i])) {
                continue;
            }
            final int option = i + 1;
            View row = inflater.inflate(R.layout.item_quiz_option, llOptions, false);
            // The tag holds the option number that refreshOptions matches against user_ans.
            row.setTag(option);
            // Only the control for this question type is made visible: a checkbox for MULTIPLE, a
            // radio button otherwise.
            row.findViewById(multiple ? R.id.cb_option : R.id.rb_option).setVisibility(View.VISIBLE);
            TextView tvOption = (TextView) row.findViewById(R.id.tv_option);
            if (isImage(images[i]) && !TextUtils.isEmpty(urls[i])) {
                tvOption.setText(letters[i] + ".  ");
                ImageView ivOption = (ImageView) row.findViewById(R.id.iv_option);
                ivOption.setVisibility(View.VISIBLE);
                Picasso.with(this).load(urls[i]).placeholder(R.drawable.default_course).error(R.drawable.splash_logo).into(ivOption);
            } else {
                tvOption.setText(letters[i] + ".  " + Html.fromHtml(texts[i]));
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionClicked(data_util, option);
                }
            });
            llOptions.addView(row);
        }
        // Marks options already chosen when the page is revisited.
        refreshOptions(data_util);
    }

    private void onOptionClicked(Data_util data_util, int option) {
        String value = String.valueOf(option);
        ArrayList<String> answers = new ArrayList<>();
        if (data_util.getQuestion_type().equalsIgnoreCase("MULTIPLE")) {
            // MULTIPLE toggles: a picked option is removed and an unpicked one added, so [1, 3]
            // followed by a tap on 3 gives [1]. An empty placeholder entry is dropped first so it
            // cannot count as the first answer.
            answers.addAll(data_util.getUser_ans());
            answers.remove("");
            if (!answers.remove(value)) {
                answers.add(value);
            }
        } else {
            // Single choice replaces whatever was stored.
            answers.add(value);
        }
        data_util.setUser_ans(answers);
        // Mirrors the picks into the four click flags.
        data_util.setOpt1clicked(answers.contains("1") ? 1 : 0);
        data_util.setOpt2clicked(answers.contains("2") ? 1 : 0);
        data_util.setOpt3clicked(answers.contains("3") ? 1 : 0);
        data_util.setOpt4clicked(answers.contains("4") ? 1 : 0);
        refreshOptions(data_util);
        String[] types = {data_util.getOption1_type(), data_util.getOption2_type(), data_util.getOption3_type(), data_util.getOption4_type()};
        // Asks for text only when a "text" option becomes selected, not when it is unpicked.
        if ("text".equalsIgnoreCase(types[option - 1]) && answers.contains(value)) {
            showInputDialog(data_util, types[option - 1]);
        }
    }

    private void refreshOptions(Data_util data_util) {
        for (int i = 0; i < llOptions.getChildCount(); i++) {
            View row = llOptions.getChildAt(i);
            // Both controls are set from the answer; only the visible one shows it.
            boolean selected = data_util.getUser_ans().contains(String.valueOf(row.getTag()));
            ((RadioButton) row.findViewById(R.id.rb_option)).setChecked(selected);
            ((CheckBox) row.findViewById(R.id.cb_option)).setChecked(selected);
            row.setBackgroundColor(ContextCompat.getColor(this, selected ? R.color.quiz_option_selected : R.color.gray_light));
        }
    }

    // A "text" option takes a typed answer along with the pick.
    private void showInputDialog(final Data_util data_util, final String optionType) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.input_dialog);
        final EditText editText = (EditText) dialog.findViewById(R.id.edit_text);
        if (!TextUtils.isEmpty(data_util.getUser_input())) {
            editText.setText(data_util.getUser_input());
        }
        dialog.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is saved only on OK; closing the dialog any other way keeps the earlier
                // input, and the pick stays either way.
                data_util.setUser_input(editText.getText().toString().trim());
                data_util.setOption_type(optionType);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // The answer column starts shuffled for an unanswered group; the rows as they stand when the
    // page is left are the user's matches.
    private void showMatchColumn(Data_util data_util) {
        llMatchColumn.setVisibility(View.VISIBLE);
        matchQuestions = getGroup(data_util);
        matchAnswers = new ArrayList<>(matchQuestions);
        boolean unanswered = true;
        for (Data_util member : matchQuestions) {
            // Any member with a non-empty first answer means the group was answered before.
            if (member.getUser_ans() != null && member.getUser_ans().size() > 0 && !TextUtils.isEmpty(member.getUser_ans().get(0))) {
                unanswered = false;
            }
        }
        if (unanswered) {
            Collections.shuffle(matchAnswers);
        } else {
            // Beside each question stands the answer whose key it holds, as the user left them.
            for (int i = 0; i < matchQuestions.size(); i++) {
                for (Data_util member : matchQuestions) {
                    // matchAnswers starts as a copy of the questions, so a question whose saved
                    // key matches no member keeps the member at its own position.
                    if (matchQuestions.get(i).getUser_ans().contains(member.getCorrect_option())) {
                        matchAnswers.set(i, member);
                    }
                }
            }
        }
        rvLeft.setAdapter(new LeftRVAdapter(matchQuestions));
        RightRVAdapter rightRVAdapter = new RightRVAdapter(matchQuestions, matchAnswers, true);
        rvRight.setAdapter(rightRVAdapter);
        // Detaches the helper of an earlier group page, so drags reach only the current adapter.
        if (mItemTouchHelper != null) {
            mItemTouchHelper.attachToRecyclerView(null);
        }
        mItemTouchHelper = new ItemTouchHelper(new SimpleItemTouchHelperCallback(rightRVAdapter));
        mItemTouchHelper.attachToRecyclerView(rvRight);
    }

    private void saveCurrentAnswer() {
        Data_util data_util = list.get(pages.get(page));
        if (isMatchColumn(data_util)) {
            // Each question stores the key of the answer now beside it: if the member beside
            // question 2 has correct option "3", question 2's answer becomes ["3"].
            for (int i = 0; i < matchQuestions.size(); i++) {
                ArrayList<String> answers = new ArrayList<>();
                answers.add(matchAnswers.get(i).getCorrect_option());
                matchQuestions.get(i).setUser_ans(answers);
            }
        } else if (data_util.getQuestion_type().equalsIgnoreCase("COMPREHENSIVE")) {
            String text = etAnswer.getText().toString().trim();
            ArrayList<String> answers = new ArrayList<>();
            // Non-empty text counts as answer "1"; an empty box stores no answer, so it counts as
            // unanswered at submit.
            if (!TextUtils.isEmpty(text)) {
                answers.add("1");
                data_util.setOption_type("1");
            }
            data_util.setUser_input(text);
            data_util.setUser_ans(answers);
        }
        String spent = data_util.getTime_taken();
        // Adds this visit to earlier ones: 40 stored seconds plus 25 more gives "65". Seconds are
        // whole, so a visit shorter than a second adds 0.
        long seconds = !TextUtils.isEmpty(spent) && TextUtils.isDigitsOnly(spent) ? Long.parseLong(spent) : 0;
        data_util.setTime_taken(String.valueOf(seconds + (System.currentTimeMillis() - quesStartTime) / 1000));
    }

    @Override
    protected void saveAnswerOnScreen() {
        // There is nothing to save from the grid; the last page was saved when it was left.
        if (!isSummaryShown) {
            saveCurrentAnswer();
        }
    }

    private void showSummary() {
        isSummaryShown = true;
        svQuestion.setVisibility(View.GONE);
        rvSummary.setVisibility(View.VISIBLE);
        tvCount.setText("Review your answers");
        // The grid reports taps back to this activity through onVerticalClick.
        rvSummary.setAdapter(new VerticalWiseQuizAdapter(this, WebServices.questionUtility.getVerticalList(), list));
        btnPrevious.setVisibility(View.VISIBLE);
        btnNext.setText("Submit");
    }

    private void confirmSubmit() {
        int unanswered = 0;
        for (Data_util data_util : list) {
            // A null or empty list, or an empty first entry, counts as unanswered; the count
            // covers questions, not pages.
            if (data_util.getUser_ans() == null || data_util.getUser_ans().size() == 0 || TextUtils.isEmpty(data_util.getUser_ans().get(0))) {
                unanswered++;
            }
        }
        new AlertDialog.Builder(this)
                .setTitle("Submit Quiz")
                .setMessage(unanswered > 0 ? "You have " + unanswered + " unanswered question(s). Submit anyway?" : "Do you want to submit the quiz?")
                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitQuiz();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void submitQuiz() {
        // Only the first call grades and records; a later confirm does nothing.
        if (isSubmitted) {
            return;
        }
        isSubmitted = true;
        super.TimerVal = false;
        SubmitQuizResponse response = new SubmitQuizResponse(this, meterialUtility, list);
        response.grade();
        // save returns the coins earned; a value of 0 or less shows no toast.
        int coins = response.save(coinsAllocatedModel);
        if (coins > 0) {
            Toast.makeText(this, getString(R.string.you_have_been_earned) + coins + getString(R.string.coins), Toast.LENGTH_SHORT).show();
        }
        openResult();
        // isSubmitted is already set, so this finish does not open the result a second time.
        finish();
    }

    private void openResult() {
        Intent intent = new Intent(this, hasSections() ? VerticalQuizResultActivity.class : ResultActivity.class);
        intent.putExtra("meterial_Utility", meterialUtility);
        // Whole seconds since onCreate, including time spent on the grid.
        intent.putExtra("time_taken", (System.currentTimeMillis() - quizStartTime) / 1000);
        startActivity(intent);
    }

    @Override
    public void onVerticalClick(String questionId, int position) {
        // A timed quiz reviews in a separate screen that is given the time left; an untimed quiz
        // just jumps to the question's page.
        if (isTimed) {
            Intent intent = new Intent(this, Quiz_Review_Activity.class);
            intent.putExtra("meterial_Utility", meterialUtility);
            intent.putExtra("timer_value", TIMERVALUE);
            intent.putExtra("ques_id", questionId);
            intent.putExtra("pos", position);
            startActivityForResult(intent, REQUEST_REVIEW);
            return;
        }
        for (int p = 0; p < pages.size(); p++) {
            Data_util first = list.get(pages.get(p));
            // A group page matches any of its members, other pages only their own question; an
            // unknown id matches no page and nothing happens.
            boolean inPage = isMatchColumn(first) ? getGroup(first).contains(findQuestion(questionId)) : first == findQuestion(questionId);
            if (inPage) {
                showPage(p);
                return;
            }
        }
    }

    private Data_util findQuestion(String questionId) {
        for (Data_util data_util : list) {
            // The first question whose bank id matches, ignoring case, wins.
            if (data_util.getQuestion_bank_id().equalsIgnoreCase(questionId)) {
                return data_util;
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REVIEW && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            // The review screen sends the time left; 0 means its timer ran out and it submitted.
            TIMERVALUE = ((Number) data.getExtras().get("timer_value")).longValue();
            if (TIMERVALUE == 0) {
                isSubmitted = true;
                // Unlike submitQuiz, only useAttempt is called here before the result opens.
                new SubmitQuizResponse(this, meterialUtility, list).useAttempt();
                openResult();
                finish();
            } else {
                // Time remains, so the grid is redrawn to show answers changed during review.
                rvSummary.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AutoLogout.autoLogout(this);
        // The countdown restarts on every return while a timed quiz is still open, including the
        // return from the review screen.
        if (isTimed && !isSubmitted) {
            setTimer(false, R.color.white);
        }
    }

    @Override
    protected void onPause() {
        super.TimerVal = false;
        super.onPause();
    }

    // BaseQuizActivity's timer grades, submits and finishes when the time runs out; the attempt is
    // used up and the result screen follows.
    @Override
    public void finish() {
        // Only a timed, unsubmitted quiz with no time left counts as a timeout; quitting sets
        // isSubmitted first and so skips this.
        if (isTimed && !isSubmitted && TIMERVALUE == 0) {
            isSubmitted = true;
            new SubmitQuizResponse(this, meterialUtility, list).useAttempt();
            openResult();
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle("Quit Quiz")
                .setMessage("Your answers will not be submitted. Do you want to quit?")
                .setPositiveButton("Quit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Marks the attempt as handled, so finish does not record a timeout for
                        // it.
                        isSubmitted = true;
                        finish();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
