/*
 * Shows flashcards again after a result screen, one card per page of a ViewPager, and lets the
 * user mark each card again. onCreate builds the list either from FlashCardResult's shared list
 * (position "all") or from the single card at index pos in WebServices.flashcardMeterialUtilities.
 * The adapter inflates one page per card and picks a layout by the material template string.
 * Question and answer appear as HTML text or as images; images come from the local database when
 * offline, or are fetched on a worker thread when online, with a base64 fallback. The radio
 * buttons store userAns "1" or "2" and move to the next page after 500 ms, and Done or Back copies
 * each userAns into the shared card list by flash_card_id before opening FlashCardResult.
 */
package com.torridor.play_video;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.CustomView.AutoLogout;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.utility.FlashCardUtility;
import com.torridor.utility.MeterialUtility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Reads the extras "meterial_utility", "seen_count", "total" and "position", and shares card state
 * with other screens through the static WebServices.flashcardMeterialUtilities and
 * FlashCardResult.flashCardUtilities.
 */
public class AfterResultFlashcard_Activity extends BaseActivity {
    @BindView(R.id.img_view)
    ImageView img_view;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.footer)
    RelativeLayout footer;
    @BindView(R.id.done_btn)
    Button done_btn;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title_txt)
    TextView title_txt;
    @BindView(R.id.total_txt)
    TextView total_txt;
    /**
     * Never changed here; it is handed back unchanged to FlashCardResult as "seen_count" by Done
     * and Back.
     */
    private int seenCount;
    /**
     * Only used as the denominator of the counter text and of the template-4 "Page x/total" label
     * when a single position was passed.
     */
    private int total = 1;
    private boolean isoffline=false;
    private MeterialUtility meterialUtility;
    private DataBase dataBase;
    private ProgressDialog dialog;
    private Bitmap imageBitmap;
    /**
     * Stays "" when the position extra is "all", otherwise holds the index string; the
     * pos.isEmpty() tests across the class pick page-based or index-based numbering from it.
     */
    private String pos = "";
    WebServices webServices;
    /**
     * In the "all" case this is the same list object as FlashCardResult.flashCardUtilities, so
     * userAns changes made by the radio buttons land directly in those card objects.
     */
    private ArrayList<FlashCardUtility> list = new ArrayList<>();
    CustomPagerAdapter pagerAdapter;
    /**
     * Static, and set to the card's question or answer text just before FullScreenImageActivity
     * starts, so it can be read without going through the intent.
     */
    static String ImgString="";
    @BindView(R.id.question_txt)
    TextView question_txt;
    @BindView(R.id.radioButton)
    RadioButton radioButton;
    @BindView(R.id.radioButton2)
    RadioButton radioButton2;

    /**
     * When true, a tap on img_view opens the question image URL; otherwise it opens the answer
     * image URL. The template binders set it to true before binding a question image.
     */
    boolean isQuesClick=true;
    @BindView(R.id.know_ll)
    LinearLayout know_ll;
    @BindView(R.id.remember_ll)
    LinearLayout remember_ll;
    private ImageView prev_img,next_img;

    @BindView(R.id.revealanswer_btn)
    Button revealanswer_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flashcard_activity);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Must run after setContentView, because ButterKnife looks the bound ids up in the
        // inflated layout; before this every @BindView field is null.
        ButterKnife.bind(this);
        prev_img = (ImageView) findViewById(R.id.prev_img);
        next_img = (ImageView) findViewById(R.id.next_img);
        // The first page is shown at start, so there is nothing to go back to yet.
        prev_img.setVisibility(View.GONE);
        webServices = new WebServices();
        footer.setVisibility(View.VISIBLE);

        meterialUtility = (MeterialUtility) getIntent().getSerializableExtra("meterial_utility");
        // Both counts default to 1 when the caller leaves them out.
        seenCount = getIntent().getIntExtra("seen_count", 1);
        total = getIntent().getIntExtra("total", 1);
        // Kept as the raw string from the intent; the page layouts show the 1-based card number
        // instead.
        flashPosition = getIntent().getStringExtra("position");
        // Shared database used as an offline image store keyed by user id and image URL.
        dataBase = DataBase.getInstance(this);
        list = new ArrayList<>();
        // The "position" extra must be present, since equalsIgnoreCase is called on it directly;
        // any value other than "all" must parse as an int or parseInt throws.
        if (getIntent().getStringExtra("position").equalsIgnoreCase("all")) {
            // No copy is made: the list is the one FlashCardResult already holds.
            list = FlashCardResult.flashCardUtilities;
        } else {
            pos = getIntent().getStringExtra("position");
            // Only the upper bound is checked, so the index must be non-negative. An index at or
            // past the end leaves the list empty, e.g. pos "5" with 3 cards, which leads to the
            // "No FlashCard" dialog below.
            if (Integer.parseInt(pos) < WebServices.flashcardMeterialUtilities.getFlashCardUtilities().size()) {
                list.add(WebServices.flashcardMeterialUtilities.getFlashCardUtilities().get(Integer.parseInt(pos)));
            }
        }

        title_txt.setText(WebServices.flashcardMeterialUtilities.getTitle());
        // With no cards there is nothing to page through, so the counter is cleared, Done is
        // hidden and a dialog closes the screen.
        if (list.size() == 0) {
            total_txt.setText("");
            done_btn.setVisibility(View.GONE);
            noFlashCardData();
        } else {
            // The adapter reads the outer list on every call, so it must be set only after the
            // list has been built.
            pagerAdapter = new CustomPagerAdapter(this);
            viewpager.setAdapter(pagerAdapter);
            viewpager.setCurrentItem(0);
            // A one-card list is already on its last page; the page listener is registered only
            // after this, so nothing else would show Done for that case at start.
            if (list.size() - 1 == 0) {
                done_btn.setVisibility(View.VISIBLE);
            } else {
                done_btn.setVisibility(View.GONE);
            }
            // The counter is built from the starting index and the passed total, e.g. pos "3" and
            // total 10 give "4/10"; with "all" (no pos) it counts the pages of the red cards.
            total_txt.setText(pos.isEmpty() ? viewpager.getCurrentItem() + 1 + "/" + list.size() : (Integer.parseInt(pos) + 1) + "/" + total);
        }

        // Keeps the Done, next and previous controls in step with the selected page.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The last page swaps the next arrow for Done, e.g. with 3 cards that happens at
                // position 2.
                if (position == list.size() - 1) {
                    next_img.setVisibility(View.GONE);
                    done_btn.setVisibility(View.VISIBLE);
                } else {
                    done_btn.setVisibility(View.GONE);
                    next_img.setVisibility(View.VISIBLE);
                }
                if (viewpager.getCurrentItem()==0){
                    prev_img.setVisibility(View.GONE);
                }else {
                    prev_img.setVisibility(View.VISIBLE);
                }

                // This uses the same starting index as onCreate, so the counter text stays the
                // same whatever page is selected; with "all" it follows the page.
                total_txt.setText(pos.isEmpty() ? viewpager.getCurrentItem() + 1 + "/" + list.size() : (Integer.parseInt(pos) + 1) + "/" + total);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // getItem(1) is the page after the current one; the bound check leaves the pager on the
        // last page instead of asking for a page past the end.
        next_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = getItem(1);
                if (pos < list.size()) {
                    viewpager.setCurrentItem(pos);
                }
            }
        });

        prev_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the upper bound is tested here; prev_img is hidden on page 0, both at start
                // and by onPageSelected, so a tap there does not come from the first page.
                int pos = getItem(-1);
                if (pos < list.size()) {
                    viewpager.setCurrentItem(pos);
                }
            }
        });

        done_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies each answer back into the shared card list. Cards are matched by
                // flash_card_id ignoring case, the inner loop stops at the first match, and a card
                // with no match is left as it is; the cost is list size times list_all size
                // comparisons.
                ArrayList<FlashCardUtility> list_all = WebServices.flashcardMeterialUtilities.getFlashCardUtilities();
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < list_all.size(); j++) {
                        if (list.get(i).getFlash_card_id().equalsIgnoreCase(list_all.get(j).getFlash_card_id())) {
                            list_all.get(j).setUserAns(list.get(i).getUserAns());
                            break;
                        }
                    }
                }
                // The same list object that was read above is set back on the shared material.
                WebServices.flashcardMeterialUtilities.setFlashCardUtilities(list_all);
                // FlashCardResult gets the material, the seen count, the title text as "name" and
                // the allotted time, and this screen is finished so it does not stay on the back
                // stack.
                Intent intent = new Intent(AfterResultFlashcard_Activity.this, FlashCardResult.class);
                intent.putExtra("meterial_utility", meterialUtility);
                intent.putExtra("seen_count", seenCount);
                intent.putExtra("name", title_txt.getText().toString());
                intent.putExtra("time", WebServices.flashcardMeterialUtilities.getAlloted_time());
                startActivity(intent);
                finish();
            }
        });
        // Does the same merge and hand-off as Done, so leaving by Back also keeps the answers
        // given on this screen.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same id-matching merge as Done: first match wins and unmatched cards keep their
                // old userAns.
                ArrayList<FlashCardUtility> list_all = WebServices.flashcardMeterialUtilities.getFlashCardUtilities();
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < list_all.size(); j++) {
                        if (list.get(i).getFlash_card_id().equalsIgnoreCase(list_all.get(j).getFlash_card_id())) {
                            list_all.get(j).setUserAns(list.get(i).getUserAns());
                            break;
                        }
                    }
                }
                WebServices.flashcardMeterialUtilities.setFlashCardUtilities(list_all);
                Intent intent = new Intent(AfterResultFlashcard_Activity.this, FlashCardResult.class);
                intent.putExtra("meterial_utility", meterialUtility);
                intent.putExtra("name", title_txt.getText().toString());
                intent.putExtra("seen_count", seenCount);
                intent.putExtra("time", WebServices.flashcardMeterialUtilities.getAlloted_time());
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the shared auto-logout check each time the screen comes to the foreground.
        AutoLogout.autoLogout(this);
    }

    /**
     * Tells the user there are no cards; the positive button closes the activity.
     */
    private void noFlashCardData() {
        new AlertDialog.Builder(this)
                .setTitle("No FlashCard")
                .setMessage("Not Available FlashCard for you.")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }
    /**
     * Returns the current page plus an offset; the result can fall outside 0..size-1, so callers
     * check it before paging.
     */
    private int getItem(int i) {
        return viewpager.getCurrentItem() + i;
    }

    /**
     * Builds one page per card from the outer list; it has no card data of its own and reads list,
     * pos and the shared material directly.
     */
    public class CustomPagerAdapter extends PagerAdapter {
        private Context mContext;

        public CustomPagerAdapter(Context context) {
            mContext = context;
        }

        /**
         * Inflates and binds one card page: finds every view into a holder, binds content by
         * template, then attaches the reveal, radio and image-tap listeners, and finally adds the
         * page to the pager. Binding runs before the radio listeners are attached, so restoring a
         * stored answer with setChecked does not trigger the automatic move to the next page.
         */
        public Object instantiateItem(ViewGroup collection, final int position) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            final MyHolder holder = new MyHolder();
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.flashcard_pager_row, collection, false);
            holder.question_txt = (TextView) layout.findViewById(R.id.question_txt);
            holder.answer_txt = (TextView) layout.findViewById(R.id.answer_txt);
            holder.tvQuestion = (TextView) layout.findViewById(R.id.tv_question);
            holder.tvTitle = (TextView) layout.findViewById(R.id.tv_title);
            holder.tvQuestionNo = (TextView) layout.findViewById(R.id.tv_question_no);
            holder.tvQuestion6 = (TextView) layout.findViewById(R.id.tv_question_6);
            holder.tvAnswer = (TextView) layout.findViewById(R.id.tv_answer);
            holder.tvAns = (TextView) layout.findViewById(R.id.tv_ans);
            holder.scrollview= (ScrollView) layout.findViewById(R.id.scrollview);
            holder.tvQuesNo = (TextView) layout.findViewById(R.id.tv_ques_no);
            holder.tvFlashcardCount = (TextView) layout.findViewById(R.id.tv_no_of_flashcard);
            holder.know_ll = (LinearLayout) layout.findViewById(R.id.know_ll);
            holder.ans_ll = (LinearLayout) layout.findViewById(R.id.ans_ll);
            holder.revealanswer_btn = (Button) layout.findViewById(R.id.revealanswer_btn);
            holder.remember_ll = (LinearLayout) layout.findViewById(R.id.remember_ll);
            holder.main = (RelativeLayout) layout.findViewById(R.id.main);
            holder.footer = (RelativeLayout) layout.findViewById(R.id.footer);
            holder.radioButton = (RadioButton) layout.findViewById(R.id.radioButton);
            holder.radioButton2 = (RadioButton) layout.findViewById(R.id.radioButton2);
            holder.img_view = (ImageView) layout.findViewById(R.id.img_view);
            holder.ivQues = (ImageView) layout.findViewById(R.id.iv_ques);
            holder.ivQuestion = (ImageView) layout.findViewById(R.id.iv_question);
            holder.ivAns = (ImageView) layout.findViewById(R.id.iv_ans);
            holder.ivAnswer = (ImageView) layout.findViewById(R.id.iv_answer);
            holder.progress_bar = (ProgressBar) layout.findViewById(R.id.progress_bar);
            holder.img_view1 = (ImageView) layout.findViewById(R.id.img_view1);
            holder.progress_bar1 = (ProgressBar) layout.findViewById(R.id.progress_bar1);
            holder.ll_template_1 = (LinearLayout) layout.findViewById(R.id.ll_template_1);
            holder.ll_template_2 = (LinearLayout) layout.findViewById(R.id.ll_template_2);
            holder.ll_template_6 = (LinearLayout) layout.findViewById(R.id.ll_template_6);

            // Answer and marking sections start hidden; the reveal button or the template binders
            // decide when they show.
            holder.ans_ll.setVisibility(View.GONE);
            holder.know_ll.setVisibility(View.GONE);
            holder.remember_ll.setVisibility(View.GONE);
            // The constant comes first so a null template simply fails the test; show() below does
            // its own null check before the switch.
            if ("TEMPLATE-6".equalsIgnoreCase(WebServices.flashcardMeterialUtilities.getMaterial_templete())) {
                holder.ll_template_1.setVisibility(View.GONE);
                holder.ll_template_2.setVisibility(View.GONE);
                holder.ll_template_6.setVisibility(View.VISIBLE);
                showNewFlashcard(holder, position);
            } else {
                holder.ll_template_6.setVisibility(View.GONE);
                show(holder, position);
            }

            // Only the button label changes for TEMPLATE-5; its reveal handling falls to the
            // default branch of the switch below.
            if (WebServices.flashcardMeterialUtilities.getMaterial_templete() != null && WebServices.flashcardMeterialUtilities.getMaterial_templete().equalsIgnoreCase("TEMPLATE-5")) {
                holder.revealanswer_btn.setText("Tap to continue");
            }
            // Reveals the answer for this page. The captured holder and position tie the listener
            // to this page even after others are created.
            holder.revealanswer_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A switch on a null String throws, so the null template takes the separate
                    // else branch. The switch matches case-sensitively, unlike the
                    // equalsIgnoreCase tests above.
                    if (WebServices.flashcardMeterialUtilities.getMaterial_templete() != null) {
                        switch (WebServices.flashcardMeterialUtilities.getMaterial_templete()) {
                            case "TEMPLATE-1":
                                // An is_answer_image of "0" means a text answer, shown by sliding
                                // ans_ll in; any other value reveals the answer image in img_view1
                                // instead. Both paths also show the know and remember rows.
                                if (list.get(position).getIs_answer_image().equalsIgnoreCase("0")) {
                                    holder.revealanswer_btn.setVisibility(View.GONE);
                                    holder.ans_ll.setVisibility(View.VISIBLE);
                                    holder.ans_ll.startAnimation(AnimationUtils.loadAnimation(AfterResultFlashcard_Activity.this, R.anim.slide_in_up));
                                    holder.know_ll.setVisibility(View.VISIBLE);
                                    holder.remember_ll.setVisibility(View.VISIBLE);
                                } else {
                                    holder.revealanswer_btn.setVisibility(View.GONE);
                                    holder.img_view1.setVisibility(View.VISIBLE);
                                    holder.img_view1.startAnimation(AnimationUtils.loadAnimation(AfterResultFlashcard_Activity.this, R.anim.slide_in_up));
                                    holder.know_ll.setVisibility(View.VISIBLE);
                                    holder.remember_ll.setVisibility(View.VISIBLE);
                                }

                                break;
                            // TEMPLATE-4 already shows its answer while binding; here the
                            // template-2 block is hidden and ans_ll shown, with no animation or
                            // marking rows.
                            case "TEMPLATE-4":
                                holder.ll_template_2.setVisibility(View.GONE);
                                holder.ans_ll.setVisibility(View.VISIBLE);
                                break;
                            // Template 6 binds its answer in showNewFlashcard, so the reveal does
                            // nothing.
                            case "TEMPLATE-6": {
                                break;
                            }
                            default:
                                if (list.get(position).getIs_answer_image().equalsIgnoreCase("0")) {
                                    holder.revealanswer_btn.setVisibility(View.GONE);
                                    holder.ans_ll.setVisibility(View.VISIBLE);
                                    holder.ans_ll.startAnimation(AnimationUtils.loadAnimation(AfterResultFlashcard_Activity.this, R.anim.slide_in_up));
                                    holder.know_ll.setVisibility(View.VISIBLE);
                                    holder.remember_ll.setVisibility(View.VISIBLE);
                                } else {
                                    holder.revealanswer_btn.setVisibility(View.GONE);
                                    holder.img_view1.setVisibility(View.VISIBLE);
                                    holder.img_view1.startAnimation(AnimationUtils.loadAnimation(AfterResultFlashcard_Activity.this, R.anim.slide_in_up));
                                    holder.know_ll.setVisibility(View.VISIBLE);
                                    holder.remember_ll.setVisibility(View.VISIBLE);
                                }
                                break;
                        }
                    } else {
                        if (list.get(position).getIs_answer_image().equalsIgnoreCase("0")) {
                            holder.revealanswer_btn.setVisibility(View.GONE);
                            holder.ans_ll.setVisibility(View.VISIBLE);
                            holder.ans_ll.startAnimation(AnimationUtils.loadAnimation(AfterResultFlashcard_Activity.this, R.anim.slide_in_up));
                            holder.know_ll.setVisibility(View.VISIBLE);
                            holder.remember_ll.setVisibility(View.VISIBLE);
                        } else {
                            holder.revealanswer_btn.setVisibility(View.GONE);
                            holder.img_view1.setVisibility(View.VISIBLE);
                            holder.img_view1.startAnimation(AnimationUtils.loadAnimation(AfterResultFlashcard_Activity.this, R.anim.slide_in_up));
                            holder.know_ll.setVisibility(View.VISIBLE);
                            holder.remember_ll.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });



            // Marks the card "1" and moves on after a short pause. Unchecking radioButton2 fires
            // its listener with isChecked false, which does nothing, and setChecked(true) on a
            // button that is already checked fires no further callback.
            holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        holder.radioButton2.setChecked(false);
                        holder.radioButton.setChecked(true);
                        list.get(position).setUserAns("1");
                        // A Handler built with no argument uses the looper of the thread that
                        // creates it, the UI thread here, so handleMessage can touch views and the
                        // pager.
                        final Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fc_default);
                                holder.img_view.setImageBitmap(imageBitmap);
                                // This local pos hides the field pos. On the last page it equals
                                // list.size(), so the pager stays where it is.
                                int pos = getItem(1);
                                if (pos < list.size()) {
                                    viewpager.setCurrentItem(pos);
                                }
                            }
                        };

                        // The worker only waits 500 ms; the finally block sends the message even
                        // if the sleep is interrupted, so the move to the next page still happens.
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    sleep(500);
                                } catch (InterruptedException e) {
                                } finally {
                                    handler.sendEmptyMessage(0);
                                }
                            }
                        };
                        thread.start();
                    }
                }
            });

            // Same as the first radio button but stores "2"; the two listeners keep the buttons
            // mutually exclusive by unchecking each other.
            holder.radioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        holder.radioButton2.setChecked(true);
                        holder.radioButton.setChecked(false);
                        list.get(position).setUserAns("2");
                        final Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fc_default);
                                holder.img_view.setImageBitmap(imageBitmap);
                                // Same advance as the first button: the next page if one exists,
                                // otherwise stay.
                                int pos = getItem(1);
                                if (pos < list.size()) {
                                    viewpager.setCurrentItem(pos);
                                }
                            }
                        };

                        // Same 500 ms delay as the first button before the UI-thread handler runs.
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    sleep(500);
                                } catch (InterruptedException e) {
                                } finally {
                                    handler.sendEmptyMessage(0);
                                }
                            }
                        };

                        thread.start();
                    }
                }
            });


            // Opens the tapped image full screen. The URL goes in the intent as "imgurl", while
            // the matching text is left in the static ImgString.
            holder.img_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(AfterResultFlashcard_Activity.this,FullScreenImageActivity.class);
                    if (isQuesClick) {
                        intent.putExtra("imgurl", list.get(position).getQuestion_description_image_url());
                    }else {
                        intent.putExtra("imgurl", list.get(position).getAnswer_image_url());
                    }


                    if (isQuesClick) {
                        ImgString=list.get(position).getQuestion_description();
                    }else {
                        ImgString=list.get(position).getAnswer();
                    }
                    startActivity(intent);
                }
            });

            // img_view1 only ever holds the answer image, so it always opens the answer URL and
            // answer text.
            holder.img_view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(AfterResultFlashcard_Activity.this,FullScreenImageActivity.class);
                    intent.putExtra("imgurl", list.get(position).getAnswer_image_url());
                    ImgString=list.get(position).getAnswer();
                    startActivity(intent);
                }
            });

            ((ViewPager) collection).addView(layout);
            // The page view itself is the key object that isViewFromObject compares later.
            return layout;
        }

        /**
         * Binds the TEMPLATE-6 layout: title, card number, then question and answer each as HTML
         * text or a Picasso image. Picasso shows the launcher icon while loading and on error, and
         * loads the icon directly when the URL is empty.
         */
        private void showNewFlashcard(MyHolder holder, int position) {
            if (holder == null || position == -1) {
                return;
            }
            holder.tvTitle.setText(WebServices.flashcardMeterialUtilities.getTitle());
            // e.g. with pos "" the page at position 2 shows "3"; with pos "4" every page shows
            // "5".
            holder.tvQuestionNo.setText((pos.isEmpty() ? position + 1 : Integer.parseInt(pos) + 1) + "");
            // A question flag of "0" means text in tvQuestion6; any other value means the image in
            // ivQuestion.
            if (list.get(position).getIs_question_image().equalsIgnoreCase("0")) {
                holder.ivQuestion.setVisibility(View.GONE);
                holder.tvQuestion6.setVisibility(View.VISIBLE);
                holder.tvQuestion6.setText(Html.fromHtml(list.get(position).getQuestion_description()));
            } else {
                holder.ivQuestion.setVisibility(View.VISIBLE);
                holder.tvQuestion.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(list.get(position).getQuestion_description_image_url())) {
                    Picasso.with(AfterResultFlashcard_Activity.this).load(list.get(position).getQuestion_description_image_url()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.ivQuestion);
                } else {
                    Picasso.with(AfterResultFlashcard_Activity.this).load(R.mipmap.ic_launcher).into(holder.ivQuestion);
                }
            }

            // Same rule for the answer: "0" puts HTML text in tvAnswer, anything else loads the
            // answer image into ivAnswer.
            if (list.get(position).getIs_answer_image().equalsIgnoreCase("0")) {
                holder.ivAnswer.setVisibility(View.GONE);
                holder.tvAnswer.setVisibility(View.VISIBLE);
                holder.tvAnswer.setText(Html.fromHtml(list.get(position).getAnswer()));
            } else {
                holder.ivAnswer.setVisibility(View.VISIBLE);
                holder.tvAnswer.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(list.get(position).getAnswer_image_url())) {
                    Picasso.with(AfterResultFlashcard_Activity.this).load(list.get(position).getAnswer_image_url()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.ivAnswer);
                } else {
                    Picasso.with(AfterResultFlashcard_Activity.this).load(R.mipmap.ic_launcher).into(holder.ivAnswer);
                }
            }

        }

        public void destroyItem(ViewGroup container, int position, Object view) {
            // Undoes the addView in instantiateItem; the object passed in is the page view
            // returned there.
            container.removeView((View) view);
        }

        public int getCount() {
            // Read on every call, so the page count follows the list's current size.
            return list.size();
        }

        public boolean isViewFromObject(View view, Object object) {
            // Pages are their own keys, so identity is enough.
            return view == ((View) object);
        }

        /**
         * Plain bag of view references for one page, filled once in instantiateItem and passed to
         * the binders and listeners.
         */
        class MyHolder {
            TextView tvTitle, tvQuesNo, tvQuestion, tvQuestionNo, tvQuestion6, tvAnswer, tvAns,answer_txt;
            ImageView ivQues, ivQuestion, ivAns, ivAnswer;
            ProgressBar progress_bar, progress_bar1;
            TextView tvFlashcardCount,question_txt;
            LinearLayout know_ll, ans_ll, remember_ll;
            Button revealanswer_btn;
            RelativeLayout main, footer;
            RadioButton radioButton,radioButton2;
            ScrollView scrollview;
            ImageView img_view1,img_view;
            LinearLayout ll_template_1,ll_template_2,ll_template_6;
        }
    }
    /**
     * Starts as "1" and is replaced in onCreate by the raw position extra, which can be "all" or
     * an index string.
     */
    private String flashPosition = "1";

    /**
     * Binds the TEMPLATE-1 layout: clears and restores the stored mark, shows the question as text
     * or image, then binds the answer. The answer section stays hidden until the reveal button is
     * tapped.
     */
    private void showTemplate1(final CustomPagerAdapter.MyHolder holder, final int position) {
        holder.know_ll.setVisibility(View.GONE);
        holder.ll_template_1.setVisibility(View.VISIBLE);
        holder.ll_template_2.setVisibility(View.GONE);
        holder.remember_ll.setVisibility(View.GONE);
        holder.radioButton2.setChecked(false);
        holder.radioButton.setChecked(false);
        isQuesClick=true;
        holder.progress_bar.setVisibility(View.GONE);
        // getUserAns must not be null here. Any value other than "1" or "2" leaves both buttons
        // unchecked.
        if (list.get(position).getUserAns().equalsIgnoreCase("1")) {
            holder.radioButton.setChecked(true);
        } else if (list.get(position).getUserAns().equalsIgnoreCase("2")) {
            holder.radioButton2.setChecked(true);
        }
        // A question flag of "0" means text; any other value means an image in img_view, with
        // progress_bar shown until it is set.
        if (list.get(position).getIs_question_image().equalsIgnoreCase("0")) {
            holder.question_txt.setVisibility(View.VISIBLE);
            holder.img_view.setVisibility(View.GONE);
            holder.question_txt.setText(Html.fromHtml(list.get(position).getQuestion_description()));
        } else {
            holder.progress_bar.setVisibility(View.VISIBLE);
            holder.question_txt.setVisibility(View.GONE);
            holder.img_view.setVisibility(View.VISIBLE);
            // Offline, the image comes from the local store by user id and URL. If it isn't there,
            // the question text itself is decoded as base64 image bytes; decodeByteArray gives
            // null for bytes that aren't an image, which leaves the view empty.
            if (!WebServices.isNetworkAvailable(this)){
                imageBitmap=dataBase.getImage(WebServices.mLoginUtility.getUser_id(),list.get(position).getQuestion_description_image_url());
                if (imageBitmap!=null){
                    holder.img_view.setImageBitmap(imageBitmap);
                    holder.progress_bar.setVisibility(View.GONE);
                }else {
                    byte[] decode = Base64.decode(list.get(position).getQuestion_description(), Base64.DEFAULT);
                    Bitmap mBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    holder.img_view.setImageBitmap(mBitmap);
                    holder.progress_bar.setVisibility(View.GONE);
                }
            }else {
                // Online, the image is fetched on a worker thread and passed in the message. The
                // handler, made on the UI thread, shows it and stores it locally; if the fetch
                // gives null, it falls back to the base64 text.
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        Bitmap imageBitmap = (Bitmap) msg.obj;
                        holder.progress_bar.setVisibility(View.GONE);
                        if (imageBitmap != null) {
                            holder.img_view.setImageBitmap(imageBitmap);
                            // A downloaded image is saved under the same user id and URL key that
                            // the offline branch reads.
                            dataBase.addImage(WebServices.mLoginUtility.getUser_id(),list.get(position).getQuestion_description_image_url(),imageBitmap);
                        } else {
                            // Same base64 fallback as the offline branch, used when the download
                            // gives no bitmap.
                            byte[] decode = Base64.decode(list.get(position).getQuestion_description(), Base64.DEFAULT);
                            Bitmap mBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                            holder.img_view.setImageBitmap(mBitmap);
                        }
                    }
                };
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        // obtainMessage(0, obj) puts the fetched bitmap in msg.obj, so the network
                        // call stays off the UI thread and only the result crosses over.
                        handler.sendMessage(handler.obtainMessage(0, webServices.getImage(list.get(position).getQuestion_description_image_url())));
                    }
                };
                thread.start();
            }
        }
        // The answer is bound after the question. It uses img_view1 and its own bitmap, so the
        // question image stays in img_view.
        showAnswer(holder, position);
    }

    /**
     * Binds the answer: "0" shows HTML text, anything else loads the answer image into img_view1.
     * Loading follows the same offline store, base64 fallback and background fetch as the
     * question.
     */
    private void showAnswer(final CustomPagerAdapter.MyHolder holder, final int position) {
        // progress_bar is the same bar the question image uses, so this can hide a bar the
        // question load just showed.
        holder.progress_bar.setVisibility(View.GONE);
        // "0" is a text answer: the text is set now and answer_txt made visible, while its
        // container ans_ll stays hidden until revealed.
        if (list.get(position).getIs_answer_image().equalsIgnoreCase("0")) {
            holder.answer_txt.setVisibility(View.VISIBLE);
            holder.img_view1.setVisibility(View.GONE);
            holder.answer_txt.setText(Html.fromHtml(list.get(position).getAnswer()));
        } else {
            holder.answer_txt.setVisibility(View.GONE);
            // img_view1 stays hidden even after its bitmap is set; the reveal button or
            // showTemplate4 makes it visible.
            holder.img_view1.setVisibility(View.GONE);
            holder.progress_bar.setVisibility(View.VISIBLE);
            // Offline lookup and base64 fallback work as for the question, but use the answer URL
            // and the answer text.
            if (!WebServices.isNetworkAvailable(this)){
                imageBitmap=dataBase.getImage(WebServices.mLoginUtility.getUser_id(),list.get(position).getAnswer_image_url());
                if (imageBitmap!=null){
                    holder.img_view1.setImageBitmap(imageBitmap);
                    holder.progress_bar.setVisibility(View.GONE);
                }else {
                    byte[] decode = Base64.decode(list.get(position).getAnswer(), Base64.DEFAULT);
                    Bitmap mBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    holder.img_view1.setImageBitmap(mBitmap);
                    holder.progress_bar.setVisibility(View.GONE);
                }
            }else {
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        Bitmap imageBitmap = (Bitmap) msg.obj;
                        holder.progress_bar.setVisibility(View.GONE);
                        if (imageBitmap != null) {
                            holder.img_view1.setImageBitmap(imageBitmap);
                            // Caches the downloaded answer image under the user id and answer URL.
                            dataBase.addImage(WebServices.mLoginUtility.getUser_id(),list.get(position).getAnswer_image_url(),imageBitmap);
                        } else {
                            byte[] decode = Base64.decode(list.get(position).getAnswer(), Base64.DEFAULT);
                            Bitmap mBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                            holder.img_view1.setImageBitmap(mBitmap);
                        }
                    }
                };
                // Fetches the answer image off the UI thread and hands it to the handler in
                // msg.obj.
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        handler.sendMessage(handler.obtainMessage(0, webServices.getImage(list.get(position).getAnswer_image_url())));
                    }
                };
                thread.start();
            }
        }
    }

    /**
     * Chooses the binder for every template except TEMPLATE-6. A null template returns early and
     * leaves the page with its sections hidden; the switch is case-sensitive, so e.g. "template-1"
     * falls to the default binder.
     */
    private void show(CustomPagerAdapter.MyHolder holder, int position) {
        if (WebServices.flashcardMeterialUtilities.getMaterial_templete() == null) {
            return;
        }
        switch (WebServices.flashcardMeterialUtilities.getMaterial_templete()) {
            case "TEMPLATE-1":
                showTemplate1(holder, position);
                break;
            case "TEMPLATE-4":
                showTemplate4(holder, position);
                break;
            default:
                showDefaultTemplate(holder, position);
                break;
        }
    }
    /**
     * Binds the TEMPLATE-4 layout, where the answer is shown at once instead of waiting for a
     * reveal. The label gives the card number over the passed total, e.g. pos "" at position 2
     * with total 10 gives "Page 3/10  ".
     */
    private void showTemplate4(final CustomPagerAdapter.MyHolder holder, int position) {
        holder.ll_template_2.setVisibility(View.GONE);
        holder.ll_template_1.setVisibility(View.VISIBLE);
        holder.revealanswer_btn.setVisibility(View.GONE);
        holder.radioButton2.setChecked(false);
        holder.radioButton.setChecked(false);
        holder.main.setBackgroundResource(R.drawable.rect_roud_cornor_shape);
        holder.tvFlashcardCount.setText("Page " + (pos.isEmpty() ? position + 1 : Integer.parseInt(pos) + 1) + "/" + total + "  ");
        holder.tvFlashcardCount.setTextSize(19);
        holder.question_txt.setTextSize(19);
        holder.answer_txt.setTextSize(17.5f);
        holder.progress_bar.setVisibility(View.GONE);
        // Restores the saved mark before any radio listener is attached, so this does not advance
        // the pager.
        if (list.get(position).getUserAns().equalsIgnoreCase("1")) {
            holder.radioButton.setChecked(true);
        } else if (list.get(position).getUserAns().equalsIgnoreCase("2")) {
            holder.radioButton2.setChecked(true);
        }
        // Question text and image handling match showTemplate1, including the offline store and
        // base64 fallback.
        if (list.get(position).getIs_question_image().equalsIgnoreCase("0")) {
            holder.question_txt.setVisibility(View.VISIBLE);
            holder.img_view.setVisibility(View.GONE);
            holder.question_txt.setText(Html.fromHtml(list.get(position).getQuestion_description()));
        } else {
            holder.progress_bar.setVisibility(View.VISIBLE);
            holder.question_txt.setVisibility(View.GONE);
            holder.img_view.setVisibility(View.VISIBLE);
            isQuesClick=true;
            if (!WebServices.isNetworkAvailable(this)){
                imageBitmap=dataBase.getImage(WebServices.mLoginUtility.getUser_id(),list.get(position).getQuestion_description_image_url());
                if (imageBitmap!=null){
                    holder.img_view.setImageBitmap(imageBitmap);
                    holder.progress_bar.setVisibility(View.GONE);
                }else {
                    byte[] decode = Base64.decode(list.get(position).getQuestion_description(), Base64.DEFAULT);
                    Bitmap mBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    holder.img_view.setImageBitmap(mBitmap);
                    holder.progress_bar.setVisibility(View.GONE);
                }
            }else {
                // The bitmap arrives in msg.obj from the worker below; a null result falls back to
                // decoding the question text.
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        Bitmap imageBitmap = (Bitmap) msg.obj;
                        holder.progress_bar.setVisibility(View.GONE);
                        if (imageBitmap != null) {
                            holder.img_view.setImageBitmap(imageBitmap);
                            dataBase.addImage(WebServices.mLoginUtility.getUser_id(),list.get(position).getQuestion_description_image_url(),imageBitmap);
                        } else {
                            byte[] decode = Base64.decode(list.get(position).getQuestion_description(), Base64.DEFAULT);
                            Bitmap mBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                            holder.img_view.setImageBitmap(mBitmap);
                        }
                    }
                };
                // Downloads the question image off the UI thread and posts it in the message.
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        handler.sendMessage(handler.obtainMessage(0, webServices.getImage(list.get(position).getQuestion_description_image_url())));
                    }
                };
                thread.start();
            }


        }
        // showAnswer hides img_view1, so the visibility changes below must come after this call to
        // take effect.
        showAnswer(holder, position);
        // A text answer shows ans_ll with the slide-in animation; an image answer shows img_view1
        // and also the know and remember rows.
        if (list.get(position).getIs_answer_image().equalsIgnoreCase("0")) {
            holder.revealanswer_btn.setVisibility(View.GONE);
            holder.ans_ll.setVisibility(View.VISIBLE);
            holder.ans_ll.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_up));

        } else {
            holder.revealanswer_btn.setVisibility(View.GONE);
            holder.img_view1.setVisibility(View.VISIBLE);
            holder.img_view1.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_up));
            holder.know_ll.setVisibility(View.VISIBLE);
            holder.remember_ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Overload taking FlashCard_Activity's holder type, with the card number taken from the raw
     * position text. Its worker threads store the fetched bitmap in the imageBitmap field and send
     * an empty message, and the handler then reads that field.
     */
    private void showDefaultTemplate(FlashCard_Activity.CustomPagerAdapter.MyHolder holder, int position) {
        holder.ll_template_2.setVisibility(View.VISIBLE);
        holder.ll_template_1.setVisibility(View.GONE);
        holder.tvQuesNo.setText(flashPosition);
        if (list.get(position).getIs_question_image().equalsIgnoreCase("0")) {
            holder.tvQuestion.setVisibility(View.VISIBLE);
            holder.img_view.setVisibility(View.GONE);
            holder.tvQuestion.setText(Html.fromHtml(list.get(position).getQuestion_description()));
        } else {
            holder.progress_bar.setVisibility(View.VISIBLE);
            holder.tvQuestion.setVisibility(View.GONE);
            holder.ivQues.setVisibility(View.VISIBLE);
            // Offline, a stored image ends the method at once through the return below, so the
            // answer part is not bound in that case.
            if (!WebServices.isNetworkAvailable(this)){
                imageBitmap=dataBase.getImage(WebServices.mLoginUtility.getUser_id(),list.get(position).getQuestion_description_image_url());
                if (imageBitmap!=null){
                    holder.ivQues.setImageBitmap(imageBitmap);
                    holder.progress_bar.setVisibility(View.GONE);
                    return;
                }else {
                    byte[] decode = Base64.decode(list.get(position).getQuestion_description(), Base64.DEFAULT);
                    Bitmap mBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    holder.ivQues.setImageBitmap(mBitmap);
                    holder.progress_bar.setVisibility(View.GONE);
                }
            }else {
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // No local bitmap here: the handler uses whatever the imageBitmap field
                        // holds when the message is handled.
                        holder.progress_bar.setVisibility(View.GONE);
                        if (imageBitmap != null) {
                            holder.ivQues.setImageBitmap(imageBitmap);
                            dataBase.addImage(WebServices.mLoginUtility.getUser_id(),list.get(position).getQuestion_description_image_url(),imageBitmap);
                        } else {
                            byte[] decode = Base64.decode(list.get(position).getQuestion_description(), Base64.DEFAULT);
                            Bitmap mBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                            holder.ivQues.setImageBitmap(mBitmap);
                        }
                    }
                };
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        // Writes the shared field from the worker thread before signalling the
                        // handler.
                        imageBitmap = webServices.getImage(list.get(position).getQuestion_description_image_url());
                        handler.sendEmptyMessage(0);
                    }
                };
                thread.start();
            }
        }


        // "0" shows the answer as HTML text in tvAns; otherwise the answer image goes in ivAns,
        // found the same way as the question image.
        if (list.get(position).getIs_answer_image().equalsIgnoreCase("0")) {
            holder.tvAns.setVisibility(View.VISIBLE);
            holder.ivAns.setVisibility(View.GONE);
            holder.tvAns.setText(Html.fromHtml(list.get(position).getAnswer()));
        } else {
            holder.tvAns.setVisibility(View.GONE);
            holder.ivAns.setVisibility(View.VISIBLE);
            // The offline answer path shows the stored image or the base64 fallback, and does not
            // touch the progress bar.
            if (!WebServices.isNetworkAvailable(this)){
                imageBitmap=dataBase.getImage(WebServices.mLoginUtility.getUser_id(),list.get(position).getAnswer_image_url());
                if (imageBitmap!=null){
                    holder.ivAns.setImageBitmap(imageBitmap);
                }else {
                    byte[] decode = Base64.decode(list.get(position).getAnswer(), Base64.DEFAULT);
                    Bitmap mBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    holder.ivAns.setImageBitmap(mBitmap);
                }
            }else {
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Same field-based hand-off as the question handler, keyed by the answer
                        // URL when caching.
                        holder.progress_bar.setVisibility(View.GONE);
                        if (imageBitmap != null) {
                            holder.ivAns.setImageBitmap(imageBitmap);
                            dataBase.addImage(WebServices.mLoginUtility.getUser_id(),list.get(position).getAnswer_image_url(),imageBitmap);
                        } else {
                            byte[] decode = Base64.decode(list.get(position).getAnswer(), Base64.DEFAULT);
                            Bitmap mBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                            holder.ivAns.setImageBitmap(mBitmap);
                        }
                    }
                };
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        // The answer fetch writes the same imageBitmap field the question fetch
                        // writes.
                        imageBitmap = webServices.getImage(list.get(position).getAnswer_image_url());
                        handler.sendEmptyMessage(0);
                    }
                };
                thread.start();
            }


        }
    }

    /**
     * Overload for FlashCard_Activity's holder. The count label is built from the raw position
     * text and the list size, followed by the question and the answer binding.
     */
    private void showTemplate1(FlashCard_Activity.CustomPagerAdapter.MyHolder holder, int position) {
        holder.ll_template_2.setVisibility(View.GONE);
        holder.ll_template_1.setVisibility(View.VISIBLE);
        holder.radioButton2.setChecked(false);
        holder.radioButton.setChecked(false);
        // flashPosition is the raw position extra, so this label shows that text as given, not a
        // page-derived number.
        holder.tvFlashcardCount.setText("Flashcard " + flashPosition + "/" + list.size() + "   ");
        holder.tvFlashcardCount.setTextSize(18);
        holder.progress_bar.setVisibility(View.GONE);
        // Restores the stored mark; like the other binders it expects a non-null userAns.
        if (list.get(position).getUserAns().equalsIgnoreCase("1")) {
            holder.radioButton.setChecked(true);
        } else if (list.get(position).getUserAns().equalsIgnoreCase("2")) {
            holder.radioButton2.setChecked(true);
        }
        if (list.get(position).getIs_question_image().equalsIgnoreCase("0")) {
            holder.question_txt.setVisibility(View.VISIBLE);
            holder.img_view.setVisibility(View.GONE);
            holder.question_txt.setText(Html.fromHtml(list.get(position).getQuestion_description()));
        } else {
            holder.progress_bar.setVisibility(View.VISIBLE);
            holder.question_txt.setVisibility(View.GONE);
            holder.img_view.setVisibility(View.VISIBLE);
            isQuesClick=true;
            // Offline with a stored image, the return below skips showAnswer, so the answer is not
            // bound then.
            if (!WebServices.isNetworkAvailable(this)){
                imageBitmap=dataBase.getImage(WebServices.mLoginUtility.getUser_id(),list.get(position).getQuestion_description_image_url());
                if (imageBitmap!=null){
                    holder.img_view.setImageBitmap(imageBitmap);
                    holder.progress_bar.setVisibility(View.GONE);
                    return;
                }else {
                    byte[] decode = Base64.decode(list.get(position).getQuestion_description(), Base64.DEFAULT);
                    Bitmap mBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    holder.img_view.setImageBitmap(mBitmap);
                    holder.progress_bar.setVisibility(View.GONE);
                }
            }else {
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Reads the imageBitmap field that the worker below fills.
                        holder.progress_bar.setVisibility(View.GONE);
                        if (imageBitmap != null) {
                            holder.img_view.setImageBitmap(imageBitmap);
                            dataBase.addImage(WebServices.mLoginUtility.getUser_id(),list.get(position).getQuestion_description_image_url(),imageBitmap);
                        } else {
                            byte[] decode = Base64.decode(list.get(position).getQuestion_description(), Base64.DEFAULT);
                            Bitmap mBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                            holder.img_view.setImageBitmap(mBitmap);
                        }
                    }
                };
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        // Fills the shared field on the worker thread, then signals the handler.
                        imageBitmap = webServices.getImage(list.get(position).getQuestion_description_image_url());
                        handler.sendEmptyMessage(0);
                    }
                };
                thread.start();
            }
        }
        // Reached after a text question, an online question or an offline base64 fallback.
        showAnswer(holder, position);
    }

    /**
     * Overload of showAnswer for FlashCard_Activity's holder. A text answer is set but kept hidden
     * along with its rows; an image answer is loaded into img_view1, which stays hidden, and
     * progress_bar1 is hidden once the bitmap is set.
     */
    private void showAnswer(FlashCard_Activity.CustomPagerAdapter.MyHolder holder, final int position) {
        holder.progress_bar.setVisibility(View.GONE);
        if (list.get(position).getIs_answer_image().equalsIgnoreCase("0")) {
            holder.img_view1.setVisibility(View.GONE);
            holder.answer_txt.setText(Html.fromHtml(list.get(position).getAnswer()));
            holder.ans_ll.setVisibility(View.GONE);
            holder.know_ll.setVisibility(View.GONE);

        } else {
            holder.img_view1.setVisibility(View.GONE);
            holder.know_ll.setVisibility(View.GONE);
            holder.remember_ll.setVisibility(View.GONE);
            // Same offline store and base64 fallback as the other binders, using the answer URL
            // and answer text.
            if (!WebServices.isNetworkAvailable(this)){
                imageBitmap=dataBase.getImage(WebServices.mLoginUtility.getUser_id(),list.get(position).getAnswer_image_url());
                if (imageBitmap!=null){
                    holder.img_view1.setImageBitmap(imageBitmap);
                    holder.progress_bar1.setVisibility(View.GONE);
                }else {
                    byte[] decode = Base64.decode(list.get(position).getAnswer(), Base64.DEFAULT);
                    Bitmap mBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    holder.img_view1.setImageBitmap(mBitmap);
                    holder.progress_bar1.setVisibility(View.GONE);
                }
            }else {
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // The answer load uses progress_bar1, not the question's progress_bar.
                        holder.progress_bar1.setVisibility(View.GONE);
                        if (imageBitmap != null) {
                            holder.img_view1.setImageBitmap(imageBitmap);
                            dataBase.addImage(WebServices.mLoginUtility.getUser_id(),list.get(position).getAnswer_image_url(),imageBitmap);
                        } else {
                            byte[] decode = Base64.decode(list.get(position).getAnswer(), Base64.DEFAULT);
                            Bitmap mBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                            holder.img_view1.setImageBitmap(mBitmap);
                        }
                    }
                };
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        // Worker-thread fetch into the shared field, then an empty message to the
                        // UI-thread handler.
                        imageBitmap = webServices.getImage(list.get(position).getAnswer_image_url());
                        handler.sendEmptyMessage(0);
                    }
                };
                thread.start();
            }

        }

    }

    /**
     * Default binder for templates other than 1, 4 and 6: shows the template-2 block with the card
     * number, the question as text or ivQues image, and the answer as tvAns text or ivAns image,
     * both visible at once.
     */
    private void showDefaultTemplate(final CustomPagerAdapter.MyHolder holder, final int position) {
        holder.ll_template_2.setVisibility(View.VISIBLE);
        // e.g. with pos "" the page at position 0 shows "1"; with pos "7" every page shows "8".
        holder.tvQuesNo.setText((pos.isEmpty() ? position + 1 : Integer.parseInt(pos) + 1) + "");
        if (list.get(position).getIs_question_image().equalsIgnoreCase("0")) {
            holder.tvQuestion.setVisibility(View.VISIBLE);
            holder.img_view.setVisibility(View.GONE);
            holder.tvQuestion.setText(Html.fromHtml(list.get(position).getQuestion_description()));
        } else {
            holder.progress_bar.setVisibility(View.VISIBLE);
            holder.tvQuestion.setVisibility(View.GONE);
            holder.ivQues.setVisibility(View.VISIBLE);
            // Offline: the stored image by user id and URL, else the question text decoded as
            // base64.
            if (!WebServices.isNetworkAvailable(this)){
                imageBitmap=dataBase.getImage(WebServices.mLoginUtility.getUser_id(),list.get(position).getQuestion_description_image_url());
                if (imageBitmap!=null){
                    holder.ivQues.setImageBitmap(imageBitmap);
                    holder.progress_bar.setVisibility(View.GONE);
                }else {
                    byte[] decode = Base64.decode(list.get(position).getQuestion_description(), Base64.DEFAULT);
                    Bitmap mBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    holder.ivQues.setImageBitmap(mBitmap);
                    holder.progress_bar.setVisibility(View.GONE);
                }
            }else {
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // This local bitmap from msg.obj hides the imageBitmap field; each handler
                        // uses only its own fetch result.
                        Bitmap imageBitmap = (Bitmap) msg.obj;
                        holder.progress_bar.setVisibility(View.GONE);
                        if (imageBitmap != null) {
                            holder.ivQues.setImageBitmap(imageBitmap);
                            // Caches the downloaded question image for later offline use.
                            dataBase.addImage(WebServices.mLoginUtility.getUser_id(),list.get(position).getQuestion_description_image_url(),imageBitmap);
                        } else {
                            byte[] decode = Base64.decode(list.get(position).getQuestion_description(), Base64.DEFAULT);
                            Bitmap mBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                            holder.ivQues.setImageBitmap(mBitmap);
                        }
                    }
                };
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        // Fetches the question image off the UI thread and sends it in msg.obj.
                        handler.sendMessage(handler.obtainMessage(0, webServices.getImage(list.get(position).getQuestion_description_image_url())));
                    }
                };
                thread.start();
            }
        }


        // "0" means a text answer in tvAns; otherwise ivAns is made visible and filled below.
        if (list.get(position).getIs_answer_image().equalsIgnoreCase("0")) {
            holder.tvAns.setVisibility(View.VISIBLE);
            holder.ivAns.setVisibility(View.GONE);
            holder.tvAns.setText(Html.fromHtml(list.get(position).getAnswer()));
        } else {
            holder.tvAns.setVisibility(View.GONE);
            holder.ivAns.setVisibility(View.VISIBLE);
            // Offline answer images come from the store or the base64 answer text, with no
            // progress bar change.
            if (!WebServices.isNetworkAvailable(this)){
                imageBitmap=dataBase.getImage(WebServices.mLoginUtility.getUser_id(),list.get(position).getAnswer_image_url());
                if (imageBitmap!=null){
                    holder.ivAns.setImageBitmap(imageBitmap);
                }else {
                    byte[] decode = Base64.decode(list.get(position).getAnswer(), Base64.DEFAULT);
                    Bitmap mBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    holder.ivAns.setImageBitmap(mBitmap);
                }
            }else {
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Taken from the message, not from the shared field, like the question
                        // handler above.
                        Bitmap imageBitmap = (Bitmap) msg.obj;
                        holder.progress_bar.setVisibility(View.GONE);
                        if (imageBitmap != null) {
                            holder.ivAns.setImageBitmap(imageBitmap);
                            dataBase.addImage(WebServices.mLoginUtility.getUser_id(),list.get(position).getAnswer_image_url(),imageBitmap);
                        } else {
                            byte[] decode = Base64.decode(list.get(position).getAnswer(), Base64.DEFAULT);
                            Bitmap mBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                            holder.ivAns.setImageBitmap(mBitmap);
                        }
                    }
                };
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        // Same background fetch for the answer image, with the bitmap posted in
                        // the message.
                        handler.sendMessage(handler.obtainMessage(0, webServices.getImage(list.get(position).getAnswer_image_url())));
                    }
                };
                thread.start();
            }


        }
    }

}
