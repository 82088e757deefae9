/*
 * Shows the result screen for a flashcard set by scoring the cards held in
 * WebServices.flashcardMeterialUtilities. The score appears as a donut percentage and as a
 * numbered grid with one coloured cell per card. Coins are awarded from the percentage, and
 * progress and a submit response are written to the local database. onCreate does the scoring,
 * display and wiring in one pass, and later clicks relaunch the flashcards, open the answer review
 * or move through the flowing course. The back arrow, the back-to-course link and the previous,
 * next and next-module buttons may first show a rating dialog, after which onRatingBack continues
 * the chosen navigation.
 */
package com.torridor.play_video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.CustomView.AutoLogout;
import com.torridor.CustomView.Custom_Progress;
import com.torridor.Materials.SubmitData;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.interfaces.RatingListener;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.utility.CoinsAllocatedModel;
import com.torridor.utility.CustomDialog;
import com.torridor.utility.FlashCardUtility;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifTextView;

public class FlashCardResult extends BaseActivity implements View.OnClickListener, RatingListener {

    int TotalMarks = 0;
    int UserTotalMarks = 0;
    /**
     * Highest card number seen so far, counted from 1; it starts from the intent's "seen_count"
     * (default 1), only grows on grid taps, and is forwarded to the review screen and to the
     * progress record.
     */
    int seenCount = 1;
    /**
     * Becomes true once any answered card is wrong; it decides whether the revise-red-only button
     * is enabled.
     */
    private boolean isErrorResult = false;
    /**
     * Public and static, so it outlives this screen; onCreate empties it and then fills it with
     * the wrongly answered cards in card order.
     */
    public static ArrayList<FlashCardUtility> flashCardUtilities = new ArrayList<>();// Incorrect data
    CustomGridAdapter gridAdapter;
    @BindView(R.id.your_score_txt)
    TextView your_score_txt;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.revise_all_button)
    Button revise_all_button;
    @BindView(R.id.reviseredonly_btn)
    Button reviseredonly_btn;
    @BindView(R.id.grid_view)
    GridView grid_view;
    @BindView(R.id.donut_progress)
    Custom_Progress donutProgress;
    @BindView(R.id.tvname)
    TextView tvname;
    /**
     * Correct and wrong answer counts sent with the submit response; unanswered cards add to
     * neither.
     */
    int corrs_ques = 0;
    int incorres_ques = 0;
    private Button btnPrevious, btnNext;
    private MeterialUtility mMeterialUtility;
    /**
     * Replaced by the material's own coin model when there is one; the null check in onCreate
     * leaves it non-null afterwards.
     */
    private CoinsAllocatedModel coinsAllocatedModel = new CoinsAllocatedModel();
    /**
     * Both stay empty strings unless the material supplies a coin model.
     */
    private String redeem = "";
    private String noOfCoins = "";
    private GifTextView goldGif;
    private LinearLayout mainLayout;
    DataBase dataBase;
    MixPanelManager mixPanelManager;
    private LinearLayout reviewLayout;
    private TextView tvAwardedCoins;
    private TextView tvBackToCourse;
    /**
     * Both stay -1 until this material is found in its module and the module in its list.
     */
    private int position = -1, modulePos = -1;
    private ArrayList<MeterialUtility> meterialUtilityArrayList;

    /**
     * Set by onClick before the rating dialog opens, so onRatingBack knows whether to go forward
     * and whether to go to the next module.
     */
    private boolean isNextButtonClicked;
    private boolean isNextModuleClicked;
    private ArrayList<ModulesUtility> moduleUtilityList;
    private TextView textViewTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flashcardresult);
        ButterKnife.bind(this);
        mainLayout = (LinearLayout) findViewById(R.id.main);
        reviewLayout = (LinearLayout) findViewById(R.id.reviewLayout);
        goldGif = (GifTextView) findViewById(R.id.gif_gold_coins);
        tvAwardedCoins = (TextView) findViewById(R.id.tv_coins);
        tvBackToCourse = (TextView) findViewById(R.id.tvbacktochapter);
        btnPrevious = (Button) findViewById(R.id.btn_prev);
        btnNext = (Button) findViewById(R.id.btn_next);
        textViewTitle = (TextView) findViewById(R.id.toolbar_title);

        dataBase = DataBase.getInstance(this);
        tvname.setText(WebServices.mLoginUtility.getFirstname() + "!");
        // Every card counts toward the total, answered or not. The percentage below divides by
        // this, and an empty card list scores 0.
        TotalMarks = WebServices.flashcardMeterialUtilities.getFlashCardUtilities().size();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A fresh list on every open keeps wrong cards from an earlier visit out of this result.
        flashCardUtilities = new ArrayList<>();
        mixPanelManager = APIUtility.getMixPanelManager(FlashCardResult.this);
        mMeterialUtility = (MeterialUtility) getIntent().getSerializableExtra("meterial_utility");
        // Default of 1 counts the first card as seen when the caller sends no count.
        seenCount = getIntent().getIntExtra("seen_count", 1);
        if (mMeterialUtility != null) {
            coinsAllocatedModel = mMeterialUtility.getCoinsAllocatedModel();
            textViewTitle.setText(mMeterialUtility.getTitle());
        }
        if (coinsAllocatedModel != null) {
            redeem = coinsAllocatedModel.getRedeem();
            noOfCoins = coinsAllocatedModel.getMaxCoins();
        } else {
            coinsAllocatedModel = new CoinsAllocatedModel();
        }
        // The review section is hidden for materials using this template.
        if (WebServices.flashcardMeterialUtilities.getMaterial_templete().equalsIgnoreCase("TEMPLATE-5")) {
            reviewLayout.setVisibility(View.GONE);
        }

        // Looks up this material among its module's materials; when it is not found, position
        // stays -1 and the previous and next buttons are left untouched.
        meterialUtilityArrayList = FlowingCourseUtils.getMaterialsFromModule(mMeterialUtility.getMaterial_id(), true);
        position = FlowingCourseUtils.getPositionOfMeterial(mMeterialUtility.getMaterial_id(), meterialUtilityArrayList);
        if (position != -1) {
            if (meterialUtilityArrayList != null) {
                if (meterialUtilityArrayList.get(position).getIs_flowing_course()) {
                    // These functions are used to display the visibility of previous and next buttons based on some conditions
                    int[] startAndEnd = FlowingCourseUtils.showPrevNextButtonStatus(this, position, meterialUtilityArrayList);
                    FlowingCourseUtils.setVisibilityOfButton(startAndEnd[0], btnPrevious);
                    FlowingCourseUtils.setVisibilityOfButton(startAndEnd[1], btnNext);

                    // The listeners are attached only for flowing-course materials, so in other
                    // courses these buttons do nothing.
                    btnPrevious.setOnClickListener(this);
                    btnNext.setOnClickListener(this);
                }

            }

        }
        // Must run before setModuleFlowingCourse, because it fills moduleUtilityList and
        // modulePos, which that call reads.
        getModuleData();
        setModuleFlowingCourse(FlashCardResult.this, position, meterialUtilityArrayList, (Button) findViewById(R.id.btn_next_course), modulePos, moduleUtilityList);

        // Sends a completion event to Mixpanel each time this screen is created.
        mixPanelManager.completematerial(FlashCardResult.this, WebServices.mLoginUtility.getEmail(), WebServices.flashcardMeterialUtilities.getTitle(), "Flashcard", mMeterialUtility.getMaterial_id());

        // Cards with a null or empty answer are skipped but still count in TotalMarks; for
        // example, 10 cards with 6 right, 2 wrong and 2 skipped give 6 correct, 2 wrong and a 60
        // percent score.
        for (int i = 0; i < WebServices.flashcardMeterialUtilities.getFlashCardUtilities().size(); i++) {
            if (WebServices.flashcardMeterialUtilities.getFlashCardUtilities().get(i).getUserAns() != null && !WebServices.flashcardMeterialUtilities.getFlashCardUtilities().get(i).getUserAns().equalsIgnoreCase("")) {
                // The comparison ignores case, so "a" matches a correct option of "A".
                if (WebServices.flashcardMeterialUtilities.getFlashCardUtilities().get(i).getUserAns().equalsIgnoreCase(WebServices.flashcardMeterialUtilities.getFlashCardUtilities().get(i).getCorrect_option())) {
                    UserTotalMarks++;
                    corrs_ques++;
                } else {
                    incorres_ques++;
                    flashCardUtilities.add(WebServices.flashcardMeterialUtilities.getFlashCardUtilities().get(i));
                    if (!isErrorResult)
                        isErrorResult = true;
                }


            }

        }
        // With no wrong answers the button is greyed and made unclickable, and its listener also
        // checks isErrorResult before doing anything.
        if (!isErrorResult) {
            reviseredonly_btn.setBackgroundResource(R.drawable.rounded_gray_bg);
            reviseredonly_btn.setClickable(false);
            reviseredonly_btn.setTextColor(Color.WHITE);
        }
        // The adapter gets the full card list, so the grid shows every card, including skipped
        // ones.
        gridAdapter = new CustomGridAdapter(FlashCardResult.this, WebServices.flashcardMeterialUtilities.getFlashCardUtilities());
        grid_view.setAdapter(gridAdapter);

        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions start at 0, so tapping the fifth cell (position 4) with seenCount
                // 3 raises it to 5, while tapping an earlier cell leaves it unchanged.
                if (seenCount < position + 1)
                    seenCount = position + 1;
                Intent intent = new Intent(FlashCardResult.this, AfterResultFlashcard_Activity.class);
                intent.putExtra("meterial_utility", mMeterialUtility);
                intent.putExtra("seen_count", seenCount);
                // A single card is requested by its 0-based index as a string, whereas the
                // revise-red-only button sends "all".
                intent.putExtra("position", position + "");
                intent.putExtra("total", WebServices.flashcardMeterialUtilities.getFlashCardUtilities().size());
                startActivity(intent);
                FlashCardResult.this.finish();
            }
        });

        // update the donut progress using the user's correct answers
        int percentage = TotalMarks > 0 ? (UserTotalMarks * 100) / TotalMarks : 0;
        // Integer division truncates the percentage, so 2 correct out of 3 shows 66.
        donutProgress.setStartingDegree(270);
        donutProgress.setProgress(percentage);
        donutProgress.setFinishedStrokeWidth(10f);
        donutProgress.setUnfinishedStrokeWidth(10f);
        // coins stays null if the coin calculation throws; then no gif or toast is shown, and null
        // is passed on to both database calls.
        String coins = null;
        try {
            coins = String.valueOf(coinsAllocatedModel.getCoinsAccToPercentage(mMeterialUtility, percentage, redeem));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A result of "0" counts as no award, so the gif and the toast appear only for a positive
        // coin count.
        if (!TextUtils.isEmpty(coins) && !coins.equals("0")) {
            showGoldGif(coins);
            Toast.makeText(this, FlashCardResult.this.getString(R.string.you_have_been_earned) + coins + FlashCardResult.this.getString(R.string.coins), Toast.LENGTH_SHORT).show();
        }
        // function for setting the progress in local db
        new WebServices().setProgressOfMaterial(dataBase, mMeterialUtility, seenCount + "", WebServices.flashcardMeterialUtilities.getFlashCardUtilities().size() + "", coins);
        // Records the completion percentage, the correct and wrong counts, coins and the redeem
        // flag together with the user's organisation and branch ids.
        new WebServices().addSubmitResponse(dataBase, mMeterialUtility, mMeterialUtility.getCurrent_complete_per() + "", corrs_ques + "", incorres_ques + "", "", coins, redeem, WebServices.mLoginUtility.getOrganization_id(), WebServices.mLoginUtility.getBranch_id());

        revise_all_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Revise all restarts the flashcards for the same material and closes this screen.
                Intent intent = new Intent(FlashCardResult.this, FlashCard_Activity.class);
                intent.putExtra("meterial_utility", mMeterialUtility);
                startActivity(intent);
                FlashCardResult.this.finish();
            }
        });

        tvBackToCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits the result before leaving, and result code 2000 is set for the calling
                // screen.
                SubmitData submitData = new SubmitData(FlashCardResult.this, mMeterialUtility, WebServices.mLoginUtility.getUser_id(), coinsAllocatedModel, dataBase);
                submitData.execute();
                setResult(2000);
                // The rating dialog appears only when the material asks for a rating, the network
                // is up and no rating number is stored yet; it is told to finish this screen
                // afterwards.
                if (!TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(FlashCardResult.this) && mMeterialUtility != null && TextUtils.isEmpty(mMeterialUtility.getRateNum())) {
                    showRatingDialog(true);
                } else {
                    FlashCardResult.this.finish();
                }
            }
        });
        reviseredonly_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isErrorResult) {
                    // Opens the review with position "all" instead of a single card index.
                    Intent intent = new Intent(FlashCardResult.this, AfterResultFlashcard_Activity.class);
                    intent.putExtra("meterial_utility", mMeterialUtility);
                    intent.putExtra("seen_count", seenCount);
                    intent.putExtra("position", "all");
                    intent.putExtra("total", WebServices.flashcardMeterialUtilities.getFlashCardUtilities().size());
                    startActivity(intent);
                    FlashCardResult.this.finish();
                }
            }
        });


    }

    /**
     * Fills moduleUtilityList for this material's module and, when the list is non-empty, the
     * module's position in it; otherwise modulePos stays -1.
     */
    private void getModuleData() {

        moduleUtilityList = FlowingCourseUtils.getModuleListFromModuleId(mMeterialUtility.getModule_id());
        if (moduleUtilityList != null && moduleUtilityList.size() > 0) {
            modulePos = FlowingCourseUtils.getModulePositionFromModuleList(moduleUtilityList, mMeterialUtility.getModule_id());
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The auto-logout check runs on every return to this screen, not only on first start.
        AutoLogout.autoLogout(this);
    }

    /**
     * Hides the main layout and plays the coin gif for 2000 ms, then restores the layout; the
     * delayed task checks goldGif for null before touching it.
     */
    private void showGoldGif(String coins) {
        tvAwardedCoins.setText("You have been awarded with " + coins + " Bonus points!");
        tvAwardedCoins.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        goldGif.setVisibility(View.VISIBLE);


        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (goldGif != null) {
                    goldGif.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);
                }

            }
        }, 2000);
    }

    /**
     * Called after the rating dialog closes. It continues to the next module after
     * btn_next_course, otherwise to the neighbouring material in the direction last chosen by
     * btn_prev or btn_next.
     */
    @Override
    public void onRatingBack() {
        if (isNextModuleClicked) {
            FlowingCourseUtils.callFlowingCourseModule(this, mMeterialUtility, true);
        } else {
            FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, isNextButtonClicked);
        }
    }

    // Grid View Class start----------
    public class CustomGridAdapter extends BaseAdapter {
        ArrayList<FlashCardUtility> cardUtilities_List = new ArrayList<>();
        private Context mContext;
        LayoutInflater inflater;

        public CustomGridAdapter(Context c, ArrayList<FlashCardUtility> cardUtilities) {
            inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mContext = c;
            // Keeps the reference it is given, so getCount and getView read the shared card list
            // directly.
            cardUtilities_List = cardUtilities;
        }

        public int getCount() {
            return cardUtilities_List.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = inflater.inflate(R.layout.grid_row, null);
            TextView tv = (TextView) view.findViewById(R.id.count_txt);
            // Cell labels count from 1, while position counts from 0.
            tv.setText((position + 1) + "");
            LinearLayout ll = (LinearLayout) view.findViewById(R.id.row_ll);


            // An empty answer gives a grey circle, an answer matching the correct option (ignoring
            // case) gives green, and any other answer gives red.
            if (cardUtilities_List.get(position).getUserAns().equalsIgnoreCase("")) {

                tv.setBackgroundResource(R.drawable.gray_circle);
            } else if (cardUtilities_List.get(position).getUserAns().equalsIgnoreCase(cardUtilities_List.get(position).getCorrect_option())) {
                tv.setBackgroundResource(R.drawable.rounded_corner_green_button);

            } else {

                tv.setBackgroundResource(R.drawable.red_circle);
            }


            return view;
        }

    }

    /**
     * Each case stores the direction flags first, so that if the rating dialog opens, onRatingBack
     * can replay the same move afterwards.
     */
    @Override
    public void onClick(View v) {
        int view_id = v.getId();
        switch (view_id) {
            case R.id.btn_prev:
                // Previous moves back one material within the module and never to another module.
                isNextButtonClicked = false;
                isNextModuleClicked = false;
                if (!TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(this) && mMeterialUtility != null && TextUtils.isEmpty(mMeterialUtility.getRateNum())) {
                    showRatingDialog(false);
                } else
                    FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, false);
                break;
            case R.id.btn_next_course:
                // The next-module button sets both flags, and onRatingBack uses the module flag
                // first.
                isNextButtonClicked = true;
                isNextModuleClicked = true;
                if (!TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(this) && mMeterialUtility != null && TextUtils.isEmpty(mMeterialUtility.getRateNum())) {
                    showRatingDialog(false);
                } else
                    FlowingCourseUtils.callFlowingCourseModule(this, mMeterialUtility, true);
                break;
            case R.id.btn_next:
                isNextButtonClicked = true;
                isNextModuleClicked = false;
                if (!TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(this) && mMeterialUtility != null && TextUtils.isEmpty(mMeterialUtility.getRateNum())) {
                    showRatingDialog(false);
                } else
                    FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, true);
                break;

        }
    }


    /**
     * Passes this activity as the rating listener together with the material id; isFinishNeeded is
     * true only when leaving through the back-to-course link.
     */
    private void showRatingDialog(boolean isFinishNeeded) {
        FragmentManager fm = getSupportFragmentManager();
        CustomDialog customDialog = new CustomDialog();
        customDialog.setParamCustomDialog(this, mMeterialUtility.getMaterial_id(), isFinishNeeded, this);
        customDialog.show(fm, "");
    }


    @Override
    public void onBackPressed() {

        // Submits the result on back as well, then shows the rating dialog under the same
        // conditions as the navigation buttons, or else closes the screen.
        SubmitData submitData = new SubmitData(this, mMeterialUtility, WebServices.mLoginUtility.getUser_id(), coinsAllocatedModel, dataBase);
        submitData.execute();
        if (!TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(this) && mMeterialUtility != null && TextUtils.isEmpty(mMeterialUtility.getRateNum())) {
            showRatingDialog(false);
        } else
            FlashCardResult.this.finish();

    }
}
