/*
 * Shows the review of one past quiz attempt. onCreate reads the quiz's stored question data from
 * the local database and parses it into Data_util questions in the field list. It then copies the
 * answer keys of the attempt at the "pos" extra of the static SpecificHistoryActivity.list onto
 * the matching questions, as user_ans and per-option flags. addViews inflates one row per
 * question, and show fills each row in passes that overwrite one another: content, an outcome
 * label, green picks, a red-and-green repaint for wrong answers and a final repaint for skipped
 * rows. The static WebServices.mLoginUtility and SpecificHistoryActivity.list must both be filled
 * before this screen starts, and the flags must be set before addViews runs.
 */
package com.torridor.quiz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.utility.ReadResponseUtility;
import com.splunk.mint.Mint;

import java.util.ArrayList;

/**
 * All loading and row building happen once, in onCreate; a change to list afterwards appears only
 * if addViews runs again.
 */
public class Specific_Quiz_History_detail_Activity extends BaseActivity {
    /**
     * Obtained in onCreate through DataBase.getInstance and used only to read the stored quiz data
     * for the logged-in user.
     */
    private DataBase dataBase;
    private ImageView back;
    /**
     * The questions being reviewed. onCreate sets answer flags on these same objects and show
     * reads them by row index, so row i always shows list.get(i).
     */
    ArrayList<Data_util> list = new ArrayList<Data_util>();
    ArrayList<ReadResponseUtility> list2 = new ArrayList<ReadResponseUtility>();
    String TEST_PATTERN = "";
    /**
     * Taken from the system service in onCreate before addViews runs; addViews cannot inflate rows
     * without it.
     */
    private LayoutInflater mInflater;
    private WebServices webServices;
    /**
     * Holds one inflated row per question; addViews empties it before adding, so a second call
     * replaces the rows instead of appending to them.
     */
    private LinearLayout allview_ll;
    TextView toolbar_title;

    /**
     * Everything after super.onCreate sits in one try block, so a missing view, unset login state
     * or an out-of-range pos is printed and stops the rest, leaving any rows added so far.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // A Splunk Mint session is started before the layout is set, so it is already running
            // during the rest of setup.
            Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");
            setContentView(R.layout.activity_specific__quiz__history_detail);
            // These casts need the ids to exist in this layout; a missing one makes a later call
            // throw and ends setup in the catch.
            allview_ll = (LinearLayout) findViewById(R.id.allview_ll);
            toolbar_title = (TextView) findViewById(R.id.toolbar_title);
            // The title comes from the "title" intent extra; if it is absent, getStringExtra gives
            // null and the TextView shows empty text.
            toolbar_title.setText(getIntent().getStringExtra("title"));
            back = (ImageView) findViewById(R.id.back);
            dataBase = DataBase.getInstance(Specific_Quiz_History_detail_Activity.this);
            webServices = new WebServices();

            mInflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            // The back icon only closes this activity; no result is returned to the caller.
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });


            // The quiz text is looked up by the user id held in the static
            // WebServices.mLoginUtility and by the "material_id" extra. That static login object
            // must already be set, or the call throws into the catch and no rows are drawn.
            String quizData = dataBase.getQuizData(WebServices.mLoginUtility.getUser_id(), getIntent().getStringExtra("material_id"));
            WebServices webServices2 = new WebServices();

            // The parsed result goes into the static WebServices.questionUtility, so any code that
            // reads that field later sees this quiz.
            WebServices.questionUtility = webServices2.parseQuestionData(quizData);
            // list is replaced by the parsed questions; the empty list made at construction is
            // dropped.
            list = WebServices.questionUtility.getData_utils();
            // Mark the options the user picked in this attempt on the matching questions
            for (int i = 0; i < SpecificHistoryActivity.list.get(getIntent().getIntExtra("pos", 0)).getmQuestionResponseArraylist().size(); i++) {
                // The attempt is the entry at the "pos" extra (0 when absent) of the static
                // SpecificHistoryActivity.list, which must be filled and hold that index. Each
                // saved response is compared with every question by question_bank_id, ignoring
                // case, so the cost grows as responses times questions. Flags are only ever set to
                // 1 and never cleared, so two responses for one question add their picks together,
                // while user_ans keeps the later key list.
                for (int j = 0; j < list.size(); j++) {
                    if (SpecificHistoryActivity.list.get(getIntent().getIntExtra("pos", 0)).getmQuestionResponseArraylist().get(i).getQuestion_bank_id().equalsIgnoreCase(list.get(j).getQuestion_bank_id())) {
                        // Question types are compared ignoring case; a question of any type other
                        // than SINGLE or MULTIPLE gets neither user_ans nor flags here.
                        if (list.get(j).getQuestion_type().equalsIgnoreCase("SINGLE")) {
                            // For a SINGLE question, only the first answer key is read. An empty
                            // key list sets no flag, so the question is treated as skipped.
                            list.get(j).setUser_ans(SpecificHistoryActivity.list.get(getIntent().getIntExtra("pos", 0)).getmQuestionResponseArraylist().get(i).getAnswer_key());
                            // Only the exact digits "1" to "4" raise a flag; a first key such as
                            // "0" or "5" leaves every flag at 0, and show then treats the row as
                            // skipped.
                            if (list.get(j).getUser_ans().size() == 0) {
                                // nothing was picked for this question
                            } else if (list.get(j).getUser_ans().get(0).equalsIgnoreCase("1")) {
                                list.get(j).setOpt1clicked(1);
                            } else if (list.get(j).getUser_ans().get(0).equalsIgnoreCase("2")) {
                                list.get(j).setOpt2clicked(1);
                            } else if (list.get(j).getUser_ans().get(0).equalsIgnoreCase("3")) {
                                list.get(j).setOpt3clicked(1);
                            } else if (list.get(j).getUser_ans().get(0).equalsIgnoreCase("4")) {
                                list.get(j).setOpt4clicked(1);
                            }
                        } else if (list.get(j).getQuestion_type().equalsIgnoreCase("MULTIPLE")) {
                            // Every key is tested with its own if, not else-if, so keys ["1", "3"]
                            // raise opt1clicked and opt3clicked. The same key list is stored into
                            // user_ans on each pass; with an empty key list the body never runs,
                            // so this response does not set user_ans at all.
                            for (int k = 0; k < SpecificHistoryActivity.list.get(getIntent().getIntExtra("pos", 0)).getmQuestionResponseArraylist().get(i).getAnswer_key().size(); k++) {
                                list.get(j).setUser_ans(SpecificHistoryActivity.list.get(getIntent().getIntExtra("pos", 0)).getmQuestionResponseArraylist().get(i).getAnswer_key());
                                if (list.get(j).getUser_ans().get(k).equalsIgnoreCase("1")) {
                                    list.get(j).setOpt1clicked(1);
                                }
                                if (list.get(j).getUser_ans().get(k).equalsIgnoreCase("2")) {
                                    list.get(j).setOpt2clicked(1);
                                }
                                if (list.get(j).getUser_ans().get(k).equalsIgnoreCase("3")) {
                                    list.get(j).setOpt3clicked(1);
                                }
                                if (list.get(j).getUser_ans().get(k).equalsIgnoreCase("4")) {
                                    list.get(j).setOpt4clicked(1);
                                }
                            }
                        }
                    }
                }
            }
            // Rows are built only after all flags are set, because show reads the flags while
            // painting.
            addViews(list);
        } catch (Exception e) {
            // The failure is only printed to the log; nothing is shown to the user and no retry
            // happens.
            e.printStackTrace();
        }

    }

    /**
     * Clears the container, then inflates one row per question and fills it through show with the
     * row index. show reads the field list rather than this parameter, so the two must be the same
     * list, as they are in the call from onCreate. An empty list leaves the screen with no rows.
     */
    private void addViews(ArrayList<Data_util> list) {
        allview_ll.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // With a null parent, the layout attributes on the row's XML root are not applied at
            // inflation; addView then gives the row the container's default layout params.
            View view = mInflater.inflate(R.layout.specific_quiz_history_row, null);
            // Each row gets a new MyHolder over a freshly inflated view, so no painting carries
            // over from one row to the next.
            show(new MyHolder(view), i);
            // The row is added only after show has painted it, so it is attached already filled.
            allview_ll.addView(view);
        }
    }

    /**
     * True when the list that QuizUtils.convertStringToAl builds from correct_option contains
     * option; a null list counts as false. contains uses equals, so the match is exact and
     * case-sensitive, unlike the equalsIgnoreCase tests used elsewhere in show.
     */
    private boolean hasCorrectOption(String correct_option, String option) {
        ArrayList<String> options = QuizUtils.convertStringToAl(correct_option);
        return options != null && options.contains(option);
    }

    /**
     * Fills one row. The painting runs in passes that overwrite each other, in this order:
     * content, picked options in green, then (when right_answer is false) the picked option in red
     * and the correct option in green, and finally skipped rows reset with the correct option in
     * green. The last pass to touch a view wins.
     */
    private void show(MyHolder holder, int i) {
        // Options 3 and 4 only get text back when they are non-empty text options, so clearing
        // here leaves an empty option with no text.
        holder.tvoption1.setText("");
        holder.tvoption2.setText("");
        holder.tvoption3.setText("");
        holder.tvoption4.setText("");
        // Rows are numbered from 1: index 0 gives "Q1. " and index 9 gives "Q10. ".
        holder.question_no_txt.setText("Q" + (i + 1) + ". ");
        // For the question, only "0" in any case means HTML text; any other value, "null"
        // included, makes the description Base64 image data. The option checks below differ,
        // because they treat "null" as text too.
        if (list.get(i).getIs_question_image().equalsIgnoreCase("0")) {
            holder.tvquestion_description.setVisibility(View.VISIBLE);
            holder.tvquestion_description.setText(Html.fromHtml(list.get(i).getQuestion_description()));
            holder.ques_img.setVisibility(View.GONE);
        } else {
            holder.tvquestion_description.setVisibility(View.GONE);
            holder.ques_img.setVisibility(View.VISIBLE);
            // Base64.decode throws IllegalArgumentException on malformed input, which ends row
            // building through the catch in onCreate; bytes that do not form an image make
            // decodeByteArray return null, and the view then shows nothing.
            byte[] decodedString = Base64.decode(list.get(i).getQuestion_description(), Base64.DEFAULT);
            Bitmap decodedByteArray = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            holder.ques_img.setImageBitmap(decodedByteArray);
        }
        // An option is text when its image flag is "null" or "0", ignoring case, and an image
        // otherwise. Every later pass repeats this exact test, so text options are marked through
        // tvoption backgrounds and image options through rl backgrounds.
        if (("null").equalsIgnoreCase(list.get(i).getIs_option1_image()) || list.get(i).getIs_option1_image().equalsIgnoreCase("0")) {
            // Joining the letter with the parsed HTML makes a plain string, so only the HTML's
            // text, not its styling, reaches the view.
            holder.tvoption1.setText("A.  " + Html.fromHtml(list.get(i).getOption1()));
            holder.opt_img1.setVisibility(View.GONE);
            holder.tvoption1.setVisibility(View.VISIBLE);
        } else {
            // For an image option the text view is hidden and the option field itself is decoded
            // as Base64, with the same failure cases as the question image.
            holder.tvoption1.setVisibility(View.GONE);
            holder.opt_img1.setVisibility(View.VISIBLE);
            byte[] decodedString = Base64.decode(list.get(i).getOption1(), Base64.DEFAULT);
            Bitmap decodedByteArray = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            holder.opt_img1.setImageBitmap(decodedByteArray);
        }
        if (("null").equalsIgnoreCase(list.get(i).getIs_option2_image()) || list.get(i).getIs_option2_image().equalsIgnoreCase("0")) {
            holder.tvoption2.setText("B.  " + Html.fromHtml(list.get(i).getOption2()));
            holder.opt_img2.setVisibility(View.GONE);
            holder.tvoption2.setVisibility(View.VISIBLE);
        } else {
            holder.tvoption2.setVisibility(View.GONE);
            holder.opt_img2.setVisibility(View.VISIBLE);
            byte[] decodedString = Base64.decode(list.get(i).getOption2(), Base64.DEFAULT);
            Bitmap decodedByteArray = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            holder.opt_img2.setImageBitmap(decodedByteArray);
        }
        // Options 3 and 4 are optional: an empty option text hides its text view, its image view
        // and the l3 container, so a two-option question shows only A and B. Options 1 and 2 have
        // no such check and are always laid out.
        if (!(list.get(i).getOption3()).equalsIgnoreCase("")) {
            if (("null").equalsIgnoreCase(list.get(i).getIs_option3_image()) || list.get(i).getIs_option3_image().equalsIgnoreCase("0")) {
                holder.tvoption3.setText("C.  " + Html.fromHtml(list.get(i).getOption3()));
                holder.opt_img3.setVisibility(View.GONE);
                holder.tvoption3.setVisibility(View.VISIBLE);
            } else {
                holder.tvoption3.setVisibility(View.GONE);
                byte[] decodedString = Base64.decode(list.get(i).getOption3(), Base64.DEFAULT);
                Bitmap decodedByteArray = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                holder.opt_img3.setImageBitmap(decodedByteArray);
                holder.opt_img3.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tvoption3.setVisibility(View.GONE);
            holder.opt_img3.setVisibility(View.GONE);
            holder.l3.setVisibility(View.GONE);
        }
        // Option 4 follows option 3: empty text hides its text view, image view and the l4
        // container.
        if (!(list.get(i).getOption4()).equalsIgnoreCase("")) {
            if (("null").equalsIgnoreCase(list.get(i).getIs_option4_image()) || list.get(i).getIs_option4_image().equalsIgnoreCase("0")) {
                holder.tvoption4.setText("D.  " + Html.fromHtml(list.get(i).getOption4()));
                holder.opt_img4.setVisibility(View.GONE);
                holder.tvoption4.setVisibility(View.VISIBLE);
            } else {
                holder.tvoption4.setVisibility(View.GONE);
                holder.opt_img4.setVisibility(View.VISIBLE);
                byte[] decodedString = Base64.decode(list.get(i).getOption4(), Base64.DEFAULT);
                Bitmap decodedByteArray = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                holder.opt_img4.setImageBitmap(decodedByteArray);
            }
        } else {
            holder.opt_img4.setVisibility(View.GONE);
            holder.tvoption4.setVisibility(View.GONE);
            holder.l4.setVisibility(View.GONE);
        }
        // true when the answer is counted as correct
        boolean right_answer = false;
        // For SINGLE questions correct_option is compared whole with the first answer, for example
        // "3"; for MULTIPLE questions QuizUtils.convertStringToAl turns it into a list.
        String correct_option = list.get(i).getCorrect_option();
        if (list.get(i).getQuestion_type().equalsIgnoreCase("SINGLE")) {
            // right_answer becomes false only when a real answer is present ("", "null" and "0" do
            // not count) and it differs from correct_option. An answer of "0" or "null" is
            // labelled as skipped below.
            if (list.get(i).getUser_ans() != null && list.get(i).getUser_ans().size() > 0 && !list.get(i).getUser_ans().get(0).equalsIgnoreCase("") && !list.get(i).getUser_ans().get(0).equalsIgnoreCase("null") && !list.get(i).getUser_ans().get(0).equalsIgnoreCase("0") && !correct_option.equalsIgnoreCase(list.get(i).getUser_ans().get(0))) {
                // Example: user_ans ["2"] with correct_option "3" lands here and is labelled Wrong
                // Answer, while ["3"] takes the else branch and is labelled Correct Answer.
                right_answer = false;
            } else {
                right_answer = true;
            }
            // An empty answer list or a first answer of "", "null" or "0" (a skipped question) gets
            // the skipped label before the other outcomes are checked. A null list falls through
            // to the correct or wrong label instead.
            if (list.get(i).getUser_ans() != null && (list.get(i).getUser_ans().size() == 0 || list.get(i).getUser_ans().get(0).equals("") || list.get(i).getUser_ans().get(0).equalsIgnoreCase("null") || list.get(i).getUser_ans().get(0).equalsIgnoreCase("0"))) {
                holder.answer_type.setText("Skiped Question");
                holder.answer_type.setTextColor(Color.GRAY);
            } else {
                if (right_answer) {
                    holder.answer_type.setText("Correct Answer");
                    holder.answer_type.setTextColor(Color.GREEN);
                } else {
                    holder.answer_type.setText("Wrong Answer");
                    holder.answer_type.setTextColor(Color.RED);
                }
            }
        } else if (list.get(i).getQuestion_type().equalsIgnoreCase("MULTIPLE")) {
            // A MULTIPLE answer starts as correct and can only be turned wrong. If the
            // correct-option list is null or empty, or no entry is other than "", "null" or "0",
            // no check runs and it stays correct.
            right_answer = true;
            ArrayList<String> mCorrectOpForCurrent = QuizUtils.convertStringToAl(list.get(i).getCorrect_option());
            // Each pass hands the whole user_ans list to the checker rather than entry k, so the
            // loop decides only whether the check runs; it runs once per real entry, with the same
            // arguments every time.
            for (int k = 0; k < list.get(i).getUser_ans().size(); k++) {
                if (!list.get(i).getUser_ans().get(k).equalsIgnoreCase("") && !list.get(i).getUser_ans().get(k).equalsIgnoreCase("null") && !list.get(i).getUser_ans().get(k).equalsIgnoreCase("0") && mCorrectOpForCurrent != null && mCorrectOpForCurrent.size() > 0) {
                    boolean val;
                    // The switch matches "ANY" and "ALL" exactly, case included; any other
                    // correct_option_type runs no check and leaves right_answer true. What each
                    // check accepts is decided inside QuizUtils.
                    switch (list.get(i).getCorrect_option_type()) {
                        case "ANY":
                            // Once a check fails, nothing in the loop sets right_answer back to
                            // true.
                            val = QuizUtils.checkAnsForAny(list.get(i).getUser_ans(), mCorrectOpForCurrent);
                            if (!val){ right_answer = false;}
                            break;
                        case "ALL":
                            val = QuizUtils.checkAnsForAll(list.get(i).getUser_ans(), mCorrectOpForCurrent);
                            if (!val){ right_answer = false;}
                            break;
                    }
                }
            }
            // MULTIPLE rows are labelled skipped only for an empty list or a first entry that is
            // exactly empty; a first entry of "null" or "0" goes on to the Correct or Wrong label,
            // unlike SINGLE.
            if (list.get(i).getUser_ans() != null && (list.get(i).getUser_ans().size() == 0 || list.get(i).getUser_ans().get(0).equals(""))) {
                holder.answer_type.setText("Skiped Question");
                holder.answer_type.setTextColor(Color.GRAY);
            } else {
                // For MULTIPLE, Correct Answer shows whenever no ANY or ALL check failed,
                // including when no check ran at all.
                if (right_answer) {
                    holder.answer_type.setText("Correct Answer");
                    holder.answer_type.setTextColor(Color.GREEN);
                } else {
                    holder.answer_type.setText("Wrong Answer");
                    holder.answer_type.setTextColor(Color.RED);
                }
            }
        }

        // skipped comes from the option flags set in onCreate, not from the label above, and only
        // the final pass reads it. A question of neither type keeps it false.
        boolean skipped = false;
        if (list.get(i).getQuestion_type().equalsIgnoreCase("SINGLE")) {
            // The else-if chain paints only the lowest-numbered flagged option, so if several
            // flags are set only one turns green. A text pick repaints the four text views and
            // leaves the rl containers as they are; an image pick repaints the four rl containers
            // and leaves the text views.
            if (list.get(i).getOpt1clicked() == 1) {
                if (("null").equalsIgnoreCase(list.get(i).getIs_option1_image()) || list.get(i).getIs_option1_image().equalsIgnoreCase("0")) {
                    holder.tvoption1.setBackgroundResource(R.drawable.dashboard_border_green);
                    holder.tvoption2.setBackgroundResource(R.drawable.dashboard_border_white);
                    holder.tvoption3.setBackgroundResource(R.drawable.dashboard_border_white);
                    holder.tvoption4.setBackgroundResource(R.drawable.dashboard_border_white);
                    holder.tvoption1.setVisibility(View.VISIBLE);

                    holder.tvoption1.setTextColor(Color.WHITE);
                    holder.tvoption2.setTextColor(Color.BLACK);
                    holder.tvoption3.setTextColor(Color.BLACK);
                    holder.tvoption4.setTextColor(Color.BLACK);
                } else {
                    // An image option is marked by its rl container; the text view is hidden again
                    // so only the image shows.
                    holder.tvoption1.setVisibility(View.GONE);
                    holder.rl1.setBackgroundResource(R.drawable.dashboard_border_green);
                    holder.rl2.setBackgroundResource(R.drawable.dashboard_border_white);
                    holder.rl3.setBackgroundResource(R.drawable.dashboard_border_white);
                    holder.rl4.setBackgroundResource(R.drawable.dashboard_border_white);
                }
            } else if (list.get(i).getOpt2clicked() == 1) {
                if (("null").equalsIgnoreCase(list.get(i).getIs_option2_image()) || list.get(i).getIs_option2_image().equalsIgnoreCase("0")) {
                    holder.tvoption2.setBackgroundResource(R.drawable.dashboard_border_green);
                    holder.tvoption1.setBackgroundResource(R.drawable.dashboard_border_white);
                    holder.tvoption3.setBackgroundResource(R.drawable.dashboard_border_white);
                    holder.tvoption4.setBackgroundResource(R.drawable.dashboard_border_white);
                    holder.tvoption2.setVisibility(View.VISIBLE);

                    holder.tvoption1.setTextColor(Color.BLACK);
                    holder.tvoption3.setTextColor(Color.BLACK);
                    holder.tvoption4.setTextColor(Color.BLACK);
                    holder.tvoption2.setTextColor(Color.WHITE);
                } else {
                    holder.tvoption2.setVisibility(View.GONE);
                    holder.rl2.setBackgroundResource(R.drawable.dashboard_border_green);
                    holder.rl1.setBackgroundResource(R.drawable.dashboard_border_white);
                    holder.rl3.setBackgroundResource(R.drawable.dashboard_border_white);
                    holder.rl4.setBackgroundResource(R.drawable.dashboard_border_white);
                }
            } else if (list.get(i).getOpt3clicked() == 1) {
                if (("null").equalsIgnoreCase(list.get(i).getIs_option3_image()) || list.get(i).getIs_option3_image().equalsIgnoreCase("0")) {
                    holder.tvoption3.setBackgroundResource(R.drawable.dashboard_border_green);
                    holder.tvoption1.setBackgroundResource(R.drawable.dashboard_border_white);
                    holder.tvoption2.setBackgroundResource(R.drawable.dashboard_border_white);
                    holder.tvoption4.setBackgroundResource(R.drawable.dashboard_border_white);
                    holder.tvoption3.setVisibility(View.VISIBLE);

                    holder.tvoption1.setTextColor(Color.BLACK);
                    holder.tvoption2.setTextColor(Color.BLACK);
                    holder.tvoption4.setTextColor(Color.BLACK);
                    holder.tvoption3.setTextColor(Color.WHITE);
                } else {
                    holder.tvoption3.setVisibility(View.GONE);
                    holder.rl3.setBackgroundResource(R.drawable.dashboard_border_green);
                    holder.rl1.setBackgroundResource(R.drawable.dashboard_border_white);
                    holder.rl2.setBackgroundResource(R.drawable.dashboard_border_white);
                    holder.rl4.setBackgroundResource(R.drawable.dashboard_border_white);
                }
            } else if (list.get(i).getOpt4clicked() == 1) {
                if (("null").equalsIgnoreCase(list.get(i).getIs_option4_image()) || list.get(i).getIs_option4_image().equalsIgnoreCase("0")) {
                    holder.tvoption4.setBackgroundResource(R.drawable.dashboard_border_green);
                    holder.tvoption1.setBackgroundResource(R.drawable.dashboard_border_white);
                    holder.tvoption2.setBackgroundResource(R.drawable.dashboard_border_white);
                    holder.tvoption3.setBackgroundResource(R.drawable.dashboard_border_white);
                    holder.tvoption4.setVisibility(View.VISIBLE);

                    holder.tvoption1.setTextColor(Color.BLACK);
                    holder.tvoption2.setTextColor(Color.BLACK);
                    holder.tvoption3.setTextColor(Color.BLACK);
                    holder.tvoption4.setTextColor(Color.WHITE);
                } else {
                    holder.tvoption4.setVisibility(View.GONE);
                    holder.rl4.setBackgroundResource(R.drawable.dashboard_border_green);
                    holder.rl1.setBackgroundResource(R.drawable.dashboard_border_white);
                    holder.rl2.setBackgroundResource(R.drawable.dashboard_border_white);
                    holder.rl3.setBackgroundResource(R.drawable.dashboard_border_white);
                }
            } else {
                // No flag on a SINGLE question marks the row as skipped for the last pass, even
                // when user_ans held a value outside "1" to "4".
                skipped = true;
            }
        }else if(list.get(i).getQuestion_type().equalsIgnoreCase("MULTIPLE")){
            // Containers and text colours are reset once, then each flagged option turns green on
            // its own test, so picks 1 and 3 give two green options. Text view backgrounds are not
            // reset here; each keeps the layout's background until a flag paints it.
            holder.rl1.setBackgroundResource(R.drawable.dashboard_border_white);
            holder.rl2.setBackgroundResource(R.drawable.dashboard_border_white);
            holder.rl3.setBackgroundResource(R.drawable.dashboard_border_white);
            holder.rl4.setBackgroundResource(R.drawable.dashboard_border_white);
            holder.tvoption1.setTextColor(Color.BLACK);
            holder.tvoption2.setTextColor(Color.BLACK);
            holder.tvoption3.setTextColor(Color.BLACK);
            holder.tvoption4.setTextColor(Color.BLACK);
            if (list.get(i).getOpt1clicked() == 1) {
                if (("null").equalsIgnoreCase(list.get(i).getIs_option1_image()) || list.get(i).getIs_option1_image().equalsIgnoreCase("0")) {
                    holder.tvoption1.setBackgroundResource(R.drawable.dashboard_border_green);
                    holder.tvoption1.setVisibility(View.VISIBLE);
                    holder.tvoption1.setTextColor(Color.WHITE);
                } else {
                    holder.tvoption1.setVisibility(View.GONE);
                    holder.rl1.setBackgroundResource(R.drawable.dashboard_border_green);
                }
            }
            if (list.get(i).getOpt2clicked() == 1) {
                if (("null").equalsIgnoreCase(list.get(i).getIs_option2_image()) || list.get(i).getIs_option2_image().equalsIgnoreCase("0")) {
                    holder.tvoption2.setBackgroundResource(R.drawable.dashboard_border_green);
                    holder.tvoption2.setVisibility(View.VISIBLE);
                    holder.tvoption2.setTextColor(Color.WHITE);
                } else {
                    holder.tvoption2.setVisibility(View.GONE);
                    holder.rl2.setBackgroundResource(R.drawable.dashboard_border_green);
                }
            }
            if (list.get(i).getOpt3clicked() == 1) {
                if (("null").equalsIgnoreCase(list.get(i).getIs_option3_image()) || list.get(i).getIs_option3_image().equalsIgnoreCase("0")) {
                    holder.tvoption3.setBackgroundResource(R.drawable.dashboard_border_green);
                    holder.tvoption3.setVisibility(View.VISIBLE);
                    holder.tvoption3.setTextColor(Color.WHITE);
                } else {
                    holder.tvoption3.setVisibility(View.GONE);
                    holder.rl3.setBackgroundResource(R.drawable.dashboard_border_green);
                }
            }
            if (list.get(i).getOpt4clicked() == 1) {
                if (("null").equalsIgnoreCase(list.get(i).getIs_option4_image()) || list.get(i).getIs_option4_image().equalsIgnoreCase("0")) {
                    holder.tvoption4.setBackgroundResource(R.drawable.dashboard_border_green);
                    holder.tvoption4.setVisibility(View.VISIBLE);
                    holder.tvoption4.setTextColor(Color.WHITE);

                } else {
                    holder.tvoption4.setVisibility(View.GONE);
                    holder.rl4.setBackgroundResource(R.drawable.dashboard_border_green);
                }
            }

            // The row counts as answered when any of the four flags is 1, and as skipped when all
            // four are 0.
            if (!(list.get(i).getOpt1clicked() == 0
                    && list.get(i).getOpt2clicked() == 0
                    && list.get(i).getOpt3clicked() == 0
                    && list.get(i).getOpt4clicked() == 0)) {
                skipped = false;
            } else {
                skipped = true;
            }
        }
        // When right_answer is false, the green picks are repainted: the picked option turns red
        // and correct_option turns green.
        if (!right_answer) {
            // For SINGLE, the same lowest-flag chain as in the green pass runs again and turns
            // that option red with the same white and black resets, so a wrong pick ends red.
            if (list.get(i).getQuestion_type().equalsIgnoreCase("SINGLE")) {
                if (list.get(i).getOpt1clicked() == 1) {
                    // For a text pick all four text views are repainted: the picked one red with
                    // white text, the rest white with black text.
                    if (("null").equalsIgnoreCase(list.get(i).getIs_option1_image()) || list.get(i).getIs_option1_image().equalsIgnoreCase("0")) {
                        holder.tvoption1.setBackgroundResource(R.drawable.dashboard_border_red);
                        holder.tvoption2.setBackgroundResource(R.drawable.dashboard_border_white);
                        holder.tvoption3.setBackgroundResource(R.drawable.dashboard_border_white);
                        holder.tvoption4.setBackgroundResource(R.drawable.dashboard_border_white);
                        holder.tvoption1.setVisibility(View.VISIBLE);

                        holder.tvoption1.setTextColor(Color.WHITE);
                        holder.tvoption2.setTextColor(Color.BLACK);
                        holder.tvoption3.setTextColor(Color.BLACK);
                        holder.tvoption4.setTextColor(Color.BLACK);
                    } else {
                        // For an image pick the rl containers carry the red and white marks, while
                        // the text views keep what the green pass gave them, which for an image
                        // pick is nothing.
                        holder.tvoption1.setVisibility(View.GONE);
                        holder.rl1.setBackgroundResource(R.drawable.dashboard_border_red);
                        holder.rl2.setBackgroundResource(R.drawable.dashboard_border_white);
                        holder.rl3.setBackgroundResource(R.drawable.dashboard_border_white);
                        holder.rl4.setBackgroundResource(R.drawable.dashboard_border_white);
                    }
                } else if (list.get(i).getOpt2clicked() == 1) {
                    if (("null").equalsIgnoreCase(list.get(i).getIs_option2_image()) || list.get(i).getIs_option2_image().equalsIgnoreCase("0")) {
                        holder.tvoption2.setBackgroundResource(R.drawable.dashboard_border_red);
                        holder.tvoption1.setBackgroundResource(R.drawable.dashboard_border_white);
                        holder.tvoption3.setBackgroundResource(R.drawable.dashboard_border_white);
                        holder.tvoption4.setBackgroundResource(R.drawable.dashboard_border_white);
                        holder.tvoption2.setVisibility(View.VISIBLE);

                        holder.tvoption1.setTextColor(Color.BLACK);
                        holder.tvoption3.setTextColor(Color.BLACK);
                        holder.tvoption4.setTextColor(Color.BLACK);
                        holder.tvoption2.setTextColor(Color.WHITE);
                    } else {
                        holder.tvoption2.setVisibility(View.GONE);
                        holder.rl2.setBackgroundResource(R.drawable.dashboard_border_red);
                        holder.rl1.setBackgroundResource(R.drawable.dashboard_border_white);
                        holder.rl3.setBackgroundResource(R.drawable.dashboard_border_white);
                        holder.rl4.setBackgroundResource(R.drawable.dashboard_border_white);
                    }
                } else if (list.get(i).getOpt3clicked() == 1) {
                    if (("null").equalsIgnoreCase(list.get(i).getIs_option3_image()) || list.get(i).getIs_option3_image().equalsIgnoreCase("0")) {
                        holder.tvoption3.setBackgroundResource(R.drawable.dashboard_border_red);
                        holder.tvoption2.setBackgroundResource(R.drawable.dashboard_border_white);
                        holder.tvoption1.setBackgroundResource(R.drawable.dashboard_border_white);
                        holder.tvoption4.setBackgroundResource(R.drawable.dashboard_border_white);
                        holder.tvoption3.setVisibility(View.VISIBLE);

                        holder.tvoption1.setTextColor(Color.BLACK);
                        holder.tvoption2.setTextColor(Color.BLACK);
                        holder.tvoption4.setTextColor(Color.BLACK);
                        holder.tvoption3.setTextColor(Color.WHITE);
                    } else {
                        holder.tvoption3.setVisibility(View.GONE);
                        holder.rl3.setBackgroundResource(R.drawable.dashboard_border_red);
                        holder.rl1.setBackgroundResource(R.drawable.dashboard_border_white);
                        holder.rl2.setBackgroundResource(R.drawable.dashboard_border_white);
                        holder.rl4.setBackgroundResource(R.drawable.dashboard_border_white);
                    }
                } else if (list.get(i).getOpt4clicked() == 1) {
                    if (("null").equalsIgnoreCase(list.get(i).getIs_option4_image()) || list.get(i).getIs_option4_image().equalsIgnoreCase("0")) {
                        holder.tvoption4.setBackgroundResource(R.drawable.dashboard_border_red);
                        holder.tvoption2.setBackgroundResource(R.drawable.dashboard_border_white);
                        holder.tvoption3.setBackgroundResource(R.drawable.dashboard_border_white);
                        holder.tvoption1.setBackgroundResource(R.drawable.dashboard_border_white);
                        holder.tvoption4.setVisibility(View.VISIBLE);

                        holder.tvoption1.setTextColor(Color.BLACK);
                        holder.tvoption2.setTextColor(Color.BLACK);
                        holder.tvoption3.setTextColor(Color.BLACK);
                        holder.tvoption4.setTextColor(Color.WHITE);
                    } else {
                        holder.tvoption4.setVisibility(View.GONE);
                        holder.rl4.setBackgroundResource(R.drawable.dashboard_border_red);
                        holder.rl1.setBackgroundResource(R.drawable.dashboard_border_white);
                        holder.rl2.setBackgroundResource(R.drawable.dashboard_border_white);
                        holder.rl3.setBackgroundResource(R.drawable.dashboard_border_white);
                    }
                }
            }else if(list.get(i).getQuestion_type().equalsIgnoreCase("MULTIPLE")){
                // Every option is reset before the red mark, and then each picked option turns
                // red.
                holder.tvoption1.setBackgroundResource(R.drawable.dashboard_border_white);
                holder.tvoption2.setBackgroundResource(R.drawable.dashboard_border_white);
                holder.tvoption3.setBackgroundResource(R.drawable.dashboard_border_white);
                holder.tvoption4.setBackgroundResource(R.drawable.dashboard_border_white);
                holder.tvoption1.setTextColor(Color.BLACK);
                holder.tvoption2.setTextColor(Color.BLACK);
                holder.tvoption3.setTextColor(Color.BLACK);
                holder.tvoption4.setTextColor(Color.BLACK);
                // The rl containers are reset too, so an image option picked in the green pass
                // loses its green before the red marks.
                holder.rl1.setBackgroundResource(R.drawable.dashboard_border_white);
                holder.rl2.setBackgroundResource(R.drawable.dashboard_border_white);
                holder.rl3.setBackgroundResource(R.drawable.dashboard_border_white);
                holder.rl4.setBackgroundResource(R.drawable.dashboard_border_white);
                // Each flagged option is tested separately, so every pick of a wrong MULTIPLE
                // answer turns red before the correct options are painted over it.
                if (list.get(i).getOpt1clicked() == 1) {
                    if (("null").equalsIgnoreCase(list.get(i).getIs_option1_image()) || list.get(i).getIs_option1_image().equalsIgnoreCase("0")) {
                        holder.tvoption1.setBackgroundResource(R.drawable.dashboard_border_red);
                        holder.tvoption1.setVisibility(View.VISIBLE);
                        holder.tvoption1.setTextColor(Color.WHITE);
                    } else {
                        holder.tvoption1.setVisibility(View.GONE);
                        holder.rl1.setBackgroundResource(R.drawable.dashboard_border_red);
                    }
                }
                if (list.get(i).getOpt2clicked() == 1) {
                    if (("null").equalsIgnoreCase(list.get(i).getIs_option2_image()) || list.get(i).getIs_option2_image().equalsIgnoreCase("0")) {
                        holder.tvoption2.setBackgroundResource(R.drawable.dashboard_border_red);
                        holder.tvoption2.setVisibility(View.VISIBLE);
                        holder.tvoption2.setTextColor(Color.WHITE);
                    } else {
                        holder.tvoption2.setVisibility(View.GONE);
                        holder.rl2.setBackgroundResource(R.drawable.dashboard_border_red);
                    }
                }
                if (list.get(i).getOpt3clicked() == 1) {
                    if (("null").equalsIgnoreCase(list.get(i).getIs_option3_image()) || list.get(i).getIs_option3_image().equalsIgnoreCase("0")) {
                        holder.tvoption3.setBackgroundResource(R.drawable.dashboard_border_red);
                        holder.tvoption3.setVisibility(View.VISIBLE);
                        holder.tvoption3.setTextColor(Color.WHITE);
                    } else {
                        holder.tvoption3.setVisibility(View.GONE);
                        holder.rl3.setBackgroundResource(R.drawable.dashboard_border_red);
                    }
                }
                if (list.get(i).getOpt4clicked() == 1) {
                    if (("null").equalsIgnoreCase(list.get(i).getIs_option4_image()) || list.get(i).getIs_option4_image().equalsIgnoreCase("0")) {
                        holder.tvoption4.setBackgroundResource(R.drawable.dashboard_border_red);
                        holder.tvoption4.setVisibility(View.VISIBLE);
                        holder.tvoption4.setTextColor(Color.WHITE);
                    } else {
                        holder.tvoption4.setVisibility(View.GONE);
                        holder.rl4.setBackgroundResource(R.drawable.dashboard_border_red);
                    }
                }
            }
            // The correct option is painted after the red pass, so it ends green. Example: a
            // SINGLE pick of 2 with correct_option "3" ends with option 2 red, option 3 green and
            // options 1 and 4 white. A correct_option other than exactly "1" to "4", ignoring
            // case, paints nothing green.
            if (list.get(i).getQuestion_type().equalsIgnoreCase("SINGLE")) {
                if (correct_option.equalsIgnoreCase("1")) {
                    if (("null").equalsIgnoreCase(list.get(i).getIs_option1_image()) || list.get(i).getIs_option1_image().equalsIgnoreCase("0")) {
                        holder.tvoption1.setTextColor(Color.WHITE);
                        holder.tvoption1.setBackgroundResource(R.drawable.dashboard_border_green);
                    } else {
                        // For an image option only the rl container turns green, and the text view
                        // stays hidden.
                        holder.tvoption1.setVisibility(View.GONE);
                        holder.rl1.setBackgroundResource(R.drawable.dashboard_border_green);
                    }
                } else if (correct_option.equalsIgnoreCase("2")) {
                    if (("null").equalsIgnoreCase(list.get(i).getIs_option2_image()) || list.get(i).getIs_option2_image().equalsIgnoreCase("0")) {
                        holder.tvoption2.setTextColor(Color.WHITE);
                        holder.tvoption2.setBackgroundResource(R.drawable.dashboard_border_green);
                    } else {
                        holder.tvoption2.setVisibility(View.GONE);
                        holder.rl2.setBackgroundResource(R.drawable.dashboard_border_green);
                    }
                } else if (correct_option.equalsIgnoreCase("3")) {
                    if (("null").equalsIgnoreCase(list.get(i).getIs_option3_image()) || list.get(i).getIs_option3_image().equalsIgnoreCase("0")) {
                        holder.tvoption3.setTextColor(Color.WHITE);
                        holder.tvoption3.setBackgroundResource(R.drawable.dashboard_border_green);
                    } else {
                        holder.tvoption3.setVisibility(View.GONE);
                        holder.rl3.setBackgroundResource(R.drawable.dashboard_border_green);
                    }
                } else if (correct_option.equalsIgnoreCase("4")) {
                    if (("null").equalsIgnoreCase(list.get(i).getIs_option4_image()) || list.get(i).getIs_option4_image().equalsIgnoreCase("0")) {
                        holder.tvoption4.setTextColor(Color.WHITE);
                        holder.tvoption4.setBackgroundResource(R.drawable.dashboard_border_green);
                    } else {
                        holder.tvoption4.setVisibility(View.GONE);
                        holder.rl4.setBackgroundResource(R.drawable.dashboard_border_green);
                    }
                }
            }else if(list.get(i).getQuestion_type().equalsIgnoreCase("MULTIPLE")){
                // Each option is marked green when correct_option is that digit or its list of
                // correct options holds it.
                if (correct_option.equalsIgnoreCase("1") || hasCorrectOption(correct_option, "1")) {
                    // Example: picks 1 and 2 with correct options 2 and 3 leave option 1 red,
                    // option 2 green over its red, option 3 green and option 4 white.
                    if (("null").equalsIgnoreCase(list.get(i).getIs_option1_image()) || list.get(i).getIs_option1_image().equalsIgnoreCase("0")) {
                        holder.tvoption1.setTextColor(Color.WHITE);
                        holder.tvoption1.setBackgroundResource(R.drawable.dashboard_border_green);
                    } else {
                        holder.tvoption1.setVisibility(View.GONE);
                        // An image option shows the green mark on its rl container only, and its
                        // text view is hidden.
                        holder.rl1.setBackgroundResource(R.drawable.dashboard_border_green);
                    }
                }

                if (correct_option.equalsIgnoreCase("2") || hasCorrectOption(correct_option, "2")) {
                    if (("null").equalsIgnoreCase(list.get(i).getIs_option2_image()) || list.get(i).getIs_option2_image().equalsIgnoreCase("0")) {
                        holder.tvoption2.setTextColor(Color.WHITE);
                        holder.tvoption2.setBackgroundResource(R.drawable.dashboard_border_green);
                    } else {
                        holder.tvoption2.setVisibility(View.GONE);
                        holder.rl2.setBackgroundResource(R.drawable.dashboard_border_green);
                    }
                }

                if (correct_option.equalsIgnoreCase("3") || hasCorrectOption(correct_option, "3")) {
                    if (("null").equalsIgnoreCase(list.get(i).getIs_option3_image()) || list.get(i).getIs_option3_image().equalsIgnoreCase("0")) {
                        holder.tvoption3.setTextColor(Color.WHITE);
                        holder.tvoption3.setBackgroundResource(R.drawable.dashboard_border_green);
                    } else {
                        holder.tvoption3.setVisibility(View.GONE);
                        holder.rl3.setBackgroundResource(R.drawable.dashboard_border_green);
                    }
                }
                if (correct_option.equalsIgnoreCase("4") || hasCorrectOption(correct_option, "4")) {
                    if (("null").equalsIgnoreCase(list.get(i).getIs_option4_image()) || list.get(i).getIs_option4_image().equalsIgnoreCase("0")) {
                        holder.tvoption4.setTextColor(Color.WHITE);
                        holder.tvoption4.setBackgroundResource(R.drawable.dashboard_border_green);
                    } else {
                        holder.tvoption4.setVisibility(View.GONE);
                        holder.rl4.setBackgroundResource(R.drawable.dashboard_border_green);
                    }
                }
            }
        }

        // setBackgroundColor puts a plain white colour on the rl containers, replacing any border
        // drawable set earlier; the text view backgrounds are left as earlier passes set them.
        // Running last, this pass decides the final look of a skipped row.
        if (skipped) {
            holder.rl1.setBackgroundColor(Color.WHITE);
            holder.rl2.setBackgroundColor(Color.WHITE);
            holder.rl3.setBackgroundColor(Color.WHITE);
            holder.rl4.setBackgroundColor(Color.WHITE);
            // The correct option is shown green, so a skipped row still points to the answer.
            // Example: a SINGLE row with no flag and correct_option "4" ends with only option 4
            // green.
            if (list.get(i).getQuestion_type().equalsIgnoreCase("SINGLE")) {
                if (correct_option.equalsIgnoreCase("1")) {
                    if (("null").equalsIgnoreCase(list.get(i).getIs_option1_image()) || list.get(i).getIs_option1_image().equalsIgnoreCase("0")) {
                        holder.tvoption1.setTextColor(Color.WHITE);
                        holder.tvoption1.setBackgroundResource(R.drawable.dashboard_border_green);
                    } else {
                        holder.tvoption1.setVisibility(View.GONE);
                        holder.rl1.setBackgroundResource(R.drawable.dashboard_border_green);
                    }
                } else if (correct_option.equalsIgnoreCase("2")) {
                    if (("null").equalsIgnoreCase(list.get(i).getIs_option2_image()) || list.get(i).getIs_option2_image().equalsIgnoreCase("0")) {
                        holder.tvoption2.setTextColor(Color.WHITE);
                        holder.tvoption2.setBackgroundResource(R.drawable.dashboard_border_green);
                    } else {
                        holder.tvoption2.setVisibility(View.GONE);
                        holder.rl2.setBackgroundResource(R.drawable.dashboard_border_green);
                    }
                } else if (correct_option.equalsIgnoreCase("3")) {
                    if (("null").equalsIgnoreCase(list.get(i).getIs_option3_image()) || list.get(i).getIs_option3_image().equalsIgnoreCase("0")) {
                        holder.tvoption3.setTextColor(Color.WHITE);
                        holder.tvoption3.setBackgroundResource(R.drawable.dashboard_border_green);
                    } else {
                        holder.tvoption3.setVisibility(View.GONE);
                        holder.rl3.setBackgroundResource(R.drawable.dashboard_border_green);
                    }
                } else if (correct_option.equalsIgnoreCase("4")) {
                    if (("null").equalsIgnoreCase(list.get(i).getIs_option4_image()) || list.get(i).getIs_option4_image().equalsIgnoreCase("0")) {
                        holder.tvoption4.setTextColor(Color.WHITE);
                        holder.tvoption4.setBackgroundResource(R.drawable.dashboard_border_green);
                    } else {
                        holder.tvoption4.setVisibility(View.GONE);
                        holder.rl4.setBackgroundResource(R.drawable.dashboard_border_green);
                    }
                }
            }else if(list.get(i).getQuestion_type().equalsIgnoreCase("MULTIPLE")){
                // The same check as in the pass above, so every correct option gets a green
                // mark.
                if (correct_option.equalsIgnoreCase("1") || hasCorrectOption(correct_option, "1")) {
                    if (("null").equalsIgnoreCase(list.get(i).getIs_option1_image()) || list.get(i).getIs_option1_image().equalsIgnoreCase("0")) {
                        holder.tvoption1.setTextColor(Color.WHITE);
                        holder.tvoption1.setBackgroundResource(R.drawable.dashboard_border_green);
                    } else {
                        holder.tvoption1.setVisibility(View.GONE);
                        holder.rl1.setBackgroundResource(R.drawable.dashboard_border_green);
                    }
                }

                if (correct_option.equalsIgnoreCase("2") || hasCorrectOption(correct_option, "2")) {
                    if (("null").equalsIgnoreCase(list.get(i).getIs_option2_image()) || list.get(i).getIs_option2_image().equalsIgnoreCase("0")) {
                        holder.tvoption2.setTextColor(Color.WHITE);
                        holder.tvoption2.setBackgroundResource(R.drawable.dashboard_border_green);
                    } else {
                        holder.tvoption2.setVisibility(View.GONE);
                        holder.rl2.setBackgroundResource(R.drawable.dashboard_border_green);
                    }
                }

                // hasCorrectOption rebuilds the list from correct_option on every call, so each
                // digit parses the same string again.
                if (correct_option.equalsIgnoreCase("3") || hasCorrectOption(correct_option, "3")) {
                    if (("null").equalsIgnoreCase(list.get(i).getIs_option3_image()) || list.get(i).getIs_option3_image().equalsIgnoreCase("0")) {
                        holder.tvoption3.setTextColor(Color.WHITE);
                        holder.tvoption3.setBackgroundResource(R.drawable.dashboard_border_green);
                    } else {
                        holder.tvoption3.setVisibility(View.GONE);
                        holder.rl3.setBackgroundResource(R.drawable.dashboard_border_green);
                    }
                }
                if (correct_option.equalsIgnoreCase("4") || hasCorrectOption(correct_option, "4")) {
                    if (("null").equalsIgnoreCase(list.get(i).getIs_option4_image()) || list.get(i).getIs_option4_image().equalsIgnoreCase("0")) {
                        holder.tvoption4.setTextColor(Color.WHITE);
                        holder.tvoption4.setBackgroundResource(R.drawable.dashboard_border_green);
                    } else {
                        // For image options only the rl container carries the green mark, over the
                        // plain white colour set at the top of this pass.
                        holder.tvoption4.setVisibility(View.GONE);
                        holder.rl4.setBackgroundResource(R.drawable.dashboard_border_green);
                    }
                }
            }
        }

    }
}
