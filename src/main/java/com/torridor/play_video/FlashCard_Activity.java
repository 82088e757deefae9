/*
 * Shows one set of flashcards in a ViewPager. A loader thread parses the card data stored in the
 * local database for the logged-in user and this material, then posts to a main-thread Handler.
 * That Handler either closes the screen with an error toast or attaches the pager adapter. The
 * material's template string decides how each page is built: TEMPLATE-1 and TEMPLATE-4 mark a card
 * with two radio buttons, TEMPLATE-5 shows the answer at once, TEMPLATE-6 loads images with
 * Picasso, and any other non-null value uses a plain question-and-answer layout. Other question
 * and answer images come from the local cache when offline or from a worker-thread download when
 * online, with a Base64 decode of the card text as the last fallback. Per-card marks live in the
 * shared list, which the back and done actions write into WebServices.flashcardMeterialUtilities
 * before opening FlashCardResult with the number of pages reached.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.CustomView.AutoLogout;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.CustomViewPager;
import com.torridor.utility.FlashCardUtility;
import com.torridor.utility.MeterialUtility;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FlashCard_Activity extends BaseActivity {
    /**
     * Created in onCreate before any card is loaded, and attached to the pager only once the load
     * handler sees a non-empty list.
     */
    CustomPagerAdapter pagerAdapter;
    @BindView(R.id.viewpager)
    CustomViewPager viewpager;
    @BindView(R.id.title_txt)
    TextView title_txt;
    @BindView(R.id.total_txt)
    TextView total_txt;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.done_btn)
    Button done_btn;
    /**
     * Main-thread receiver for the loader thread. A what of 1 means the stored data failed
     * webServices.isValid; any other value means list has been replaced by the parsed cards.
     */
    Handler handler;
    /**
     * Index of the last page reported by onPageSelected.
     */
    int viewPagerPos;
    /**
     * Flashcard data read from the local database in onCreate for this user and material. The
     * loader thread validates and parses it; it stays "" until that read.
     */
    String resp = "";
    WebServices webServices;
    /**
     * Cards of the current material, each carrying the user's mark in userAns ("1" or "2" as set
     * in this class). The loader thread replaces this field with the parsed list, and the
     * adapter's getCount reads the field directly, so the adapter must not be attached before that
     * swap.
     */
    private ArrayList<FlashCardUtility> list = new ArrayList<>();
    private ProgressDialog dialog;
    /**
     * Material passed in under the "meterial_utility" extra. Most template checks in this class
     * read its template string, and it is forwarded unchanged to FlashCardResult.
     */
    private MeterialUtility mMeterialUtility;
    private DataBase dataBase;
    /**
     * Holds the bitmap just read from the local image cache on the main thread. Background
     * downloads pass their bitmap to the handler in the message instead.
     */
    private Bitmap imageBitmap;
    private boolean isoffline = false;
    private ImageView next_img, prev_img;
    RelativeLayout footer;
    /**
     * Becomes true the first time a TEMPLATE-6 page is built in instantiateItem. From then on,
     * onPageSelected marks the page it lands on and card 0 as "1" on every call.
     */
    private boolean isTemplate6;
    MixPanelManager mixPanelManager;
    /**
     * Session times as strings in the default locale's date-time format. startTime is taken in
     * onCreate and endTime when the user leaves through back or done; both go to selectTimeTrack.
     */
    String startTime, endTime;
    /**
     * Picks what img_view opens in full screen. Every assignment in this class sets it to true, so
     * a tap on img_view sends the question image URL and description.
     */
    boolean isQuesClick = true;
    /**
     * Picks what img_view1 opens in full screen. Every assignment in this class sets it to true,
     * so a tap on img_view1 sends the answer image URL and answer string.
     */
    boolean isAnsClick = true;

    /**
     * Builds the screen in a fixed order: bind views, read the stored data on the main thread,
     * create the result handler, set paging from the template, start the loader thread, then
     * attach listeners. The handler must exist before the thread starts, because the thread posts
     * to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flashcard_activity);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        webServices = new WebServices();
        dataBase = DataBase.getInstance(this);
        prev_img = (ImageView) findViewById(R.id.prev_img);
        next_img = (ImageView) findViewById(R.id.next_img);
        footer = (RelativeLayout) findViewById(R.id.footer);
        // The first page has nothing before it, so prev starts hidden; onPageSelected shows it
        // from page 1 on.
        prev_img.setVisibility(View.GONE);
        list = new ArrayList<>();
        // getMaterial_id and getMaterial_templete are called on this value without a null check,
        // so the extra must be present when the activity starts.
        mMeterialUtility = (MeterialUtility) getIntent().getSerializableExtra("meterial_utility");
        // Dismissed by the load handler on both the success and the error path.
        dialog = ProgressDialog.show(this, "", "Please wait..");
        dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_bar));

        // Runs on the main thread. WebServices.mLoginUtility must already hold the logged-in user,
        // because its id is the first key of the lookup.
        resp = dataBase.getFlashCardData(WebServices.mLoginUtility.getUser_id(), mMeterialUtility.getMaterial_id());
        mixPanelManager = APIUtility.getMixPanelManager(this);
        pagerAdapter = new CustomPagerAdapter(this);
        // Start of the timed session; endTime is paired with it when the user leaves.
        startTime = DateFormat.getDateTimeInstance().format(new Date());
        // Handler() with no looper argument binds to the thread that creates it, here the UI
        // thread, so handleMessage may touch views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (dialog != null) dialog.dismiss();
                if (msg.what == 1) {
                    Toast.makeText(FlashCard_Activity.this, WebServices.ERRORMSG, Toast.LENGTH_LONG).show();
                    // Invalid stored data closes the screen right after the toast, without showing
                    // any cards.
                    finish();
                }else {
                    if (WebServices.flashcardMeterialUtilities != null) {
                        // Reads the title from the material parsed by the loader thread, not from
                        // the intent extra.
                        title_txt.setText(WebServices.flashcardMeterialUtilities.getTitle());
                    }
                    // A parse that yields no cards shows the no-data dialog instead of an empty
                    // pager.
                    if (list.size() != 0) {

                        // Attaching the adapter only here guarantees that its first getCount sees
                        // the parsed list, not the empty list created in onCreate.
                        viewpager.setAdapter(pagerAdapter);
                        viewpager.setCurrentItem(0);
                        // The counter is the current position plus one over the total, for example
                        // "1/8   " for a set of eight cards. The trailing spaces are part of the
                        // text.
                        total_txt.setText(viewpager.getCurrentItem() + 1 + "/" + list.size() + "   ");
                        // Sets the footer for the first TEMPLATE-1 page here; later pages get it
                        // from onPageSelected.
                        if ("TEMPLATE-1".equalsIgnoreCase(WebServices.flashcardMeterialUtilities.getMaterial_templete())) {
                            footer.setVisibility(View.VISIBLE);
                        }
                    }  else {
                        total_txt.setText("");
                        noFlashCardData();
                    }
                }
            }
        };

        // Swiping is turned off for TEMPLATE-1 in any letter case and for a null template, and
        // turned on for every other value. An empty string also enables it: "" fails the inner
        // isEmpty test, so the condition is false and the else branch runs.
        if (mMeterialUtility.getMaterial_templete() != null) {
            if (!TextUtils.isEmpty(mMeterialUtility.getMaterial_templete()) && mMeterialUtility.getMaterial_templete().equalsIgnoreCase("TEMPLATE-1")) {
                viewpager.setPagingEnabled(false);
            } else {
                viewpager.setPagingEnabled(true);
            }
        } else {
            viewpager.setPagingEnabled(false);
        }

        // Parses off the main thread. Each message is sent after the list assignment, and the
        // handler runs only after the message arrives, so the main thread reads the new list, not
        // the old one.
        new Thread() {
            public void run() {
                isoffline = true;
                if (webServices.isValid(resp)) {
                    // Fills the static WebServices.flashcardMeterialUtilities, and list is taken
                    // from it next. The load handler, show() and the back and done actions also
                    // read that static.
                    webServices.getFlashcardData(resp);
                    list = WebServices.flashcardMeterialUtilities.getFlashCardUtilities();
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        }.start();

        // Keeps the marks, the footer, the next, prev and done views and the counter in step with
        // the page the pager settles on. This listener is not called for the initial page 0.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(final int pos) {
                viewPagerPos = pos;
                // A card the user simply passes is recorded as answer "1". Card 0 is marked too,
                // because the first page never fires onPageSelected when setCurrentItem(0) is
                // called on a fresh adapter. TEMPLATE-1 is left out: there every card is marked
                // by its radio buttons, and this would turn a card 0 "remember" into "known".
                if (TextUtils.isEmpty(list.get(pos).getUserAns()) && !"TEMPLATE-1".equalsIgnoreCase(mMeterialUtility.getMaterial_templete())){
                    if (TextUtils.isEmpty(list.get(0).getUserAns()))
                        list.get(0).setUserAns("1");
                    list.get(pos).setUserAns("1");
                }
                // For TEMPLATE-6 the page landed on and card 0 are set to "1" even when they
                // already hold a mark.
                if (isTemplate6){
                    list.get(0).setUserAns("1");
                    list.get(pos).setUserAns("1");
                }
                // On the last page, for example pos 4 of five cards, next is hidden and done is
                // shown. The template block below runs afterwards and sets next_img and done_btn
                // again for every template.
                if (pos == list.size() - 1) {
                    footer.setVisibility(View.VISIBLE);
                    next_img.setVisibility(View.GONE);
                    done_btn.setVisibility(View.VISIBLE);
                    prev_img.setVisibility(View.GONE);
                } else {
                    done_btn.setVisibility(View.GONE);
                    next_img.setVisibility(View.VISIBLE);
                    if (!"TEMPLATE-1".equalsIgnoreCase(mMeterialUtility.getMaterial_templete())) {
                        footer.setVisibility(View.GONE);
                    } else {
                        footer.setVisibility(View.VISIBLE);
                    }
                    // TEMPLATE-5 keeps the footer visible on every page, which overrides the hide
                    // just above it.
                    if ("TEMPLATE-5".equalsIgnoreCase(mMeterialUtility.getMaterial_templete())){
                        footer.setVisibility(View.VISIBLE);
                    }
                }
                // This block runs after the last-page block, so TEMPLATE-1 hides next and done on
                // every page and leaves the radio buttons as the way forward. Every other template
                // shows both on every page, including the last.
                if ("TEMPLATE-1".equalsIgnoreCase(mMeterialUtility.getMaterial_templete())) {
                    next_img.setVisibility(View.GONE);
                    done_btn.setVisibility(View.GONE);
                } else {
                    next_img.setVisibility(View.VISIBLE);
                    done_btn.setVisibility(View.VISIBLE);

                }
                // Reads the pager's current item rather than pos, so prev is hidden only while the
                // first page is current.
                if (viewpager.getCurrentItem() == 0) {
                    prev_img.setVisibility(View.GONE);
                } else {
                    prev_img.setVisibility(View.VISIBLE);
                }
                // For example, selecting pos 2 in a set of five cards shows "3/5   ".
                total_txt.setText(viewpager.getCurrentItem() + 1 + "/" + list.size() + "   ");
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // getItem(+1) is one past the current page. On the last page it equals list.size(), so the
        // click does nothing.
        next_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int pos = getItem(+1);
                if (pos < list.size())
                    viewpager.setCurrentItem(pos);


            }
        });
        // prev_img is hidden on page 0, so in normal use pos here is at least 0. The size check
        // only guards the upper end.
        prev_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int pos = getItem(-1);
                if (pos < list.size())
                    viewpager.setCurrentItem(pos);
            }
        });

        // Leaves through FlashCardResult. The session time is logged, the marked list is written
        // back into WebServices.flashcardMeterialUtilities, and seen_count is the current page
        // plus one, for example 3 when the user stops on the third card. A pause event is then
        // logged and this activity finishes.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                endTime = DateFormat.getDateTimeInstance().format(new Date());
                // Uses the title from the intent extra with the label "Flashcard". The done path
                // uses the parsed title with "flashcard".
                mixPanelManager.selectTimeTrack(FlashCard_Activity.this, startTime, endTime, WebServices.mLoginUtility.getEmail(), mMeterialUtility.getTitle(), "Flashcard");
                WebServices.flashcardMeterialUtilities.setFlashCardUtilities(list);
                Intent i = new Intent(FlashCard_Activity.this, FlashCardResult.class);
                i.putExtra("meterial_utility", mMeterialUtility);
                i.putExtra("seen_count", viewpager.getCurrentItem() + 1);
                startActivity(i);
                // Only the back path logs this pause event, with the value "0".
                mixPanelManager.Pausematerial(FlashCard_Activity.this, WebServices.mLoginUtility.getEmail(), mMeterialUtility.getCourse_name(), mMeterialUtility.getTitle(), "Flashcard", "0", "");
                finish();
            }
        });
        // Same hand-off as back, without the pause event. seen_count is the current page plus one,
        // so on the last of ten cards it is 10.
        done_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endTime = DateFormat.getDateTimeInstance().format(new Date());
                mixPanelManager.selectTimeTrack(FlashCard_Activity.this, startTime, endTime, WebServices.mLoginUtility.getEmail(), WebServices.flashcardMeterialUtilities.getTitle(), "flashcard");
                WebServices.flashcardMeterialUtilities.setFlashCardUtilities(list);
                Intent i = new Intent(FlashCard_Activity.this, FlashCardResult.class);
                i.putExtra("meterial_utility", mMeterialUtility);
                i.putExtra("seen_count", viewpager.getCurrentItem() + 1);
                startActivity(i);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from FullScreenImageActivity.
        AutoLogout.autoLogout(this);
    }

    /**
     * Returns the pager's current index plus an offset. The callers pass +1 or -1 and check the
     * result only against list.size().
     */
    private int getItem(int i) {
        return viewpager.getCurrentItem() + i;
    }

    /**
     * Shown when parsing succeeded but produced no cards. Its positive button closes the activity.
     */
    private void noFlashCardData() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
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
     * Sends the page to a renderer chosen by the template in mMeterialUtility. This happens only
     * when both the parsed material and mMeterialUtility have a non-null template, and TEMPLATE-6
     * never reaches here.
     */
    private void show(CustomPagerAdapter.MyHolder holder, int position, Context mContext) {

        if (WebServices.flashcardMeterialUtilities.getMaterial_templete() != null && mMeterialUtility.getMaterial_templete() != null) {
            // The switch compares exact strings, while the other template checks in this class use
            // equalsIgnoreCase. A value such as "template-1" reaches showDefaultTemplate here, yet
            // counts as TEMPLATE-1 for paging, footer and button visibility.
            switch (mMeterialUtility.getMaterial_templete()) {
                case "TEMPLATE-1" :
                    showTemplate1(holder,position);
                    break;
                case "TEMPLATE-5":
                    showTemplate5(holder,position,mContext);
                    break;

                case "TEMPLATE-4":
                    showTemplate4(holder,position);
                    break;
                // Any other non-null template uses the two-part layout in ll_template_2.
                default:
                    showDefaultTemplate(holder,position);

                    break;
            }
        }
    }

    /**
     * Builds a quiz-style page with the answer already visible, so the reveal button is hidden.
     * showQuizData runs first and may make know_ll and remember_ll visible; hiding them right
     * after keeps them off this template.
     */
    private void showTemplate5(final CustomPagerAdapter.MyHolder holder, final int position, Context context) {
        showQuizData(position, holder);
        holder.ll_template_1.setVisibility(View.GONE);
        holder.ll_template_2.setVisibility(View.GONE);
        holder.ll_template_6.setVisibility(View.GONE);
        holder.temp6Layout.setVisibility(View.VISIBLE);
        holder.know_ll.setVisibility(View.GONE);
        holder.remember_ll.setVisibility(View.GONE);
        // One left_ani animation object is started on both the question block and the question
        // image, so the two move together.
        Animation animation = AnimationUtils.loadAnimation(FlashCard_Activity.this, R.anim.left_ani);
                                holder.quizRelativeLayout.startAnimation(animation);
                                holder.quesImageView.startAnimation(animation);
                                holder.quizRelativeLayout.setVisibility(View.VISIBLE);

                                // The answer block fades in at the same moment the question slides
                                // in, without waiting for any tap.
                                Animation animation1 = AnimationUtils.loadAnimation(context, R.anim.fadein);
                                holder.ansTempLL.startAnimation(animation1);
                                holder.ansTempLL.setVisibility(View.VISIBLE);
                                holder.revealanswer_btn.setVisibility(View.GONE);
                                // This uses the answer-image flag to swap which answer view is
                                // visible.
                                if (list.get(position).getIs_answer_image().equalsIgnoreCase("0")) {
                                    holder.answer_txt_new.setVisibility(View.VISIBLE);
                                    holder.imgViewAns.setVisibility(View.GONE);
                                } else {
                                    holder.imgViewAns.setVisibility(View.VISIBLE);
                                    holder.answer_txt_new.setVisibility(View.GONE);
                                }
    }

    /**
     * Fills the question as text or image, then the answer, and shows the answer part at once
     * instead of waiting for the reveal button. A question image comes from one of three sources:
     * the local cache when there is no network, a worker-thread download when there is, and as a
     * last step the question text decoded as Base64. Used by TEMPLATE-5 pages, both when they are
     * built and from the reveal button.
     */
    private void showQuizData(final int position, final CustomPagerAdapter.MyHolder holder) {
        if (list.get(position).getIs_question_image().equalsIgnoreCase("0")) {
            holder.question_txt.setVisibility(View.VISIBLE);
            holder.question_txt_new.setVisibility(View.VISIBLE);
            holder.quesImageView.setVisibility(View.GONE);
            holder.img_view.setVisibility(View.GONE);
            // Card text is parsed as HTML, so markup in the description is rendered rather than
            // shown as tags.
            holder.question_txt.setText(Html.fromHtml(list.get(position).getQuestion_description()));
            holder.question_txt_new.setText(Html.fromHtml(list.get(position).getQuestion_description()));
        } else {
            holder.progress_bar.setVisibility(View.VISIBLE);
            holder.question_txt.setVisibility(View.GONE);
            holder.question_txt_new.setVisibility(View.GONE);
            holder.img_view.setVisibility(View.VISIBLE);
            holder.quesImageView.setVisibility(View.VISIBLE);
            // Keeps a tap on img_view pointed at the question image.
            isQuesClick = true;

            // The network check decides between the cache and a fresh download; a cached copy is
            // not used while online.
            if (!WebServices.isNetworkAvailable(this)) {
                imageBitmap = dataBase.getImage(WebServices.mLoginUtility.getUser_id(), list.get(position).getQuestion_description_image_url());
                if (imageBitmap != null) {
                    holder.img_view.setImageBitmap(imageBitmap);
                    holder.progress_bar.setVisibility(View.GONE);
                    holder.quesImageView.setImageBitmap(imageBitmap);
                    // An offline cache hit goes on to showAnswer and the reveal steps below.
                } else {

                    // With no network and no cached image, the question text is decoded as Base64.
                    // Only img_view gets this bitmap; quesImageView is not set on this path.
                    byte[] decodedString = Base64.decode(list.get(position).getQuestion_description(), Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    holder.img_view.setImageBitmap(decodedByte);
                    holder.progress_bar.setVisibility(View.GONE);
                }
            } else {

                // Created on the main thread, so handleMessage runs there and may set bitmaps. It
                // captures this page's holder and position, so the result lands on the page that
                // asked for it.
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        Bitmap imageBitmap = (Bitmap) msg.obj;
                        holder.progress_bar.setVisibility(View.GONE);
                        if (imageBitmap != null) {
                            holder.img_view.setImageBitmap(imageBitmap);
                            holder.quesImageView.setImageBitmap(imageBitmap);
                            // A downloaded image is stored in the local cache under the user id
                            // and URL, where the offline branch can find it later.
                            dataBase.addImage(WebServices.mLoginUtility.getUser_id(), list.get(position).getQuestion_description_image_url(), imageBitmap);
                        } else {
                            byte[] decodedString = Base64.decode(list.get(position).getQuestion_description(), Base64.DEFAULT);
                            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            holder.img_view.setImageBitmap(decodedByte);
                            holder.quesImageView.setImageBitmap(decodedByte);
                        }
                    }
                };
                new Thread() {
                    public void run() {
                        // webServices.getImage runs off the main thread. Its result, possibly
                        // null, travels to the handler as msg.obj; null triggers the Base64
                        // fallback.
                        handler.sendMessage(handler.obtainMessage(0, webServices.getImage(list.get(position).getQuestion_description_image_url())));
                    }
                }.start();
            }
        }
        // showAnswer fills the answer but hides its containers. The branch below then reveals them
        // straight away.
        showAnswer(holder, position);
        if (list.get(position).getIs_answer_image().equalsIgnoreCase("0")) {
            holder.revealanswer_btn.setVisibility(View.GONE);
            holder.ans_ll.setVisibility(View.VISIBLE);
            holder.ans_ll.startAnimation(AnimationUtils.loadAnimation(FlashCard_Activity.this, R.anim.slide_in_up));
        } else {
            holder.revealanswer_btn.setVisibility(View.GONE);
            holder.img_view1.setVisibility(View.VISIBLE);
            holder.img_view1.startAnimation(AnimationUtils.loadAnimation(FlashCard_Activity.this, R.anim.slide_in_up));
            // Only the image-answer case turns on the know and remember rows here.
            holder.know_ll.setVisibility(View.VISIBLE);
            holder.remember_ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a TEMPLATE-4 page on the ll_template_1 layout with larger text and a "Page n/N"
     * counter. It restores the radio state from the card's mark, then shows the question and
     * answer the same way as showQuizData.
     */
    private void showTemplate4(final CustomPagerAdapter.MyHolder holder, final int position) {
        holder.ll_template_2.setVisibility(View.GONE);
        holder.temp6Layout.setVisibility(View.GONE);
        holder.ll_template_1.setVisibility(View.VISIBLE);
        holder.revealanswer_btn.setVisibility(View.GONE);
        holder.radioButton2.setChecked(false);
        holder.radioButton.setChecked(false);
        holder.main.setBackgroundResource(R.drawable.rect_roud_cornor_shape);
        // For example, position 1 in a set of six cards reads "Page 2/6  ".
        holder.tvFlashcardCount.setText("Page " + (position + 1) + "/" + list.size() + "  ");
        holder.tvFlashcardCount.setTextSize(19);
        holder.question_txt.setTextSize(19);
        holder.answer_txt.setTextSize(17.5f);
        holder.progress_bar.setVisibility(View.GONE);
        // getUserAns is called without a null check, so every card needs a non-null mark. "1"
        // checks the first button and "2" the second; any other value, such as "", leaves both
        // buttons cleared by the resets above.
        if (list.get(position).getUserAns().equalsIgnoreCase("1")) {
            holder.radioButton.setChecked(true);
        } else if (list.get(position).getUserAns().equalsIgnoreCase("2")) {
            holder.radioButton2.setChecked(true);
        }
        if (list.get(position).getIs_question_image().equalsIgnoreCase("0")) {
            holder.question_txt.setVisibility(View.VISIBLE);
            holder.question_txt_new.setVisibility(View.VISIBLE);
            holder.quesImageView.setVisibility(View.GONE);
            holder.img_view.setVisibility(View.GONE);
            holder.question_txt.setText(Html.fromHtml(list.get(position).getQuestion_description()));
            holder.question_txt_new.setText(Html.fromHtml(list.get(position).getQuestion_description()));
        } else {
            holder.progress_bar.setVisibility(View.VISIBLE);
            holder.question_txt.setVisibility(View.GONE);
            holder.question_txt_new.setVisibility(View.GONE);
            holder.img_view.setVisibility(View.VISIBLE);
            holder.quesImageView.setVisibility(View.VISIBLE);
            isQuesClick = true;

            // The question image follows the same cache, download and Base64 path as showQuizData,
            // filling both img_view and quesImageView.
            if (!WebServices.isNetworkAvailable(this)) {
                imageBitmap = dataBase.getImage(WebServices.mLoginUtility.getUser_id(), list.get(position).getQuestion_description_image_url());
                if (imageBitmap != null) {
                    holder.img_view.setImageBitmap(imageBitmap);
                    holder.progress_bar.setVisibility(View.GONE);
                    holder.quesImageView.setImageBitmap(imageBitmap);
                    // As in showQuizData, an offline cache hit goes on to set up the answer.
                } else {

                    byte[] decodedString = Base64.decode(list.get(position).getQuestion_description(), Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    holder.img_view.setImageBitmap(decodedByte);
                    holder.progress_bar.setVisibility(View.GONE);
                }
            } else {

                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        Bitmap imageBitmap = (Bitmap) msg.obj;
                        holder.progress_bar.setVisibility(View.GONE);
                        if (imageBitmap != null) {
                            holder.img_view.setImageBitmap(imageBitmap);
                            holder.quesImageView.setImageBitmap(imageBitmap);
                            dataBase.addImage(WebServices.mLoginUtility.getUser_id(), list.get(position).getQuestion_description_image_url(), imageBitmap);
                        } else {
                            byte[] decodedString = Base64.decode(list.get(position).getQuestion_description(), Base64.DEFAULT);
                            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            holder.img_view.setImageBitmap(decodedByte);
                            holder.quesImageView.setImageBitmap(decodedByte);
                        }
                    }
                };
                new Thread() {
                    public void run() {
                        handler.sendMessage(handler.obtainMessage(0, webServices.getImage(list.get(position).getQuestion_description_image_url())));
                    }
                }.start();
            }
        }
        // Fills the answer, then shows it at once, as in showQuizData.
        showAnswer(holder, position);
        if (list.get(position).getIs_answer_image().equalsIgnoreCase("0")) {
            holder.revealanswer_btn.setVisibility(View.GONE);
            holder.ans_ll.setVisibility(View.VISIBLE);
            holder.ans_ll.startAnimation(AnimationUtils.loadAnimation(FlashCard_Activity.this, R.anim.slide_in_up));
        } else {
            holder.revealanswer_btn.setVisibility(View.GONE);
            holder.img_view1.setVisibility(View.VISIBLE);
            holder.img_view1.startAnimation(AnimationUtils.loadAnimation(FlashCard_Activity.this, R.anim.slide_in_up));
            holder.know_ll.setVisibility(View.VISIBLE);
            holder.remember_ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the plain two-part layout: question number, question as text or as an image in
     * ivQues, and answer as text or as an image in ivAns. Each image takes the cache, download or
     * Base64 path on its own, so a card with two images starts two worker threads.
     */
    private void showDefaultTemplate(final CustomPagerAdapter.MyHolder holder, final int position) {
        holder.ll_template_2.setVisibility(View.VISIBLE);
        holder.ll_template_1.setVisibility(View.GONE);
        // Shows the one-based number, for example "4" for position 3.
        holder.tvQuesNo.setText(position + 1 + "");
        if (list.get(position).getIs_question_image().equalsIgnoreCase("0")) {
            holder.tvQuestion.setVisibility(View.VISIBLE);
            holder.img_view.setVisibility(View.GONE);
            holder.tvQuestion.setText(Html.fromHtml(list.get(position).getQuestion_description()));
        } else {
            holder.progress_bar.setVisibility(View.VISIBLE);
            holder.tvQuestion.setVisibility(View.GONE);
            holder.ivQues.setVisibility(View.VISIBLE);

            if (!WebServices.isNetworkAvailable(this)) {
                imageBitmap = dataBase.getImage(WebServices.mLoginUtility.getUser_id(), list.get(position).getQuestion_description_image_url());
                if (imageBitmap != null) {
                    holder.ivQues.setImageBitmap(imageBitmap);
                    holder.progress_bar.setVisibility(View.GONE);
                    // An offline cache hit for the question goes on to fill in the answer half.
                } else {

                    byte[] decodedString = Base64.decode(list.get(position).getQuestion_description(), Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    holder.ivQues.setImageBitmap(decodedByte);
                    holder.progress_bar.setVisibility(View.GONE);
                }
            } else {

                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        Bitmap imageBitmap = (Bitmap) msg.obj;
                        holder.progress_bar.setVisibility(View.GONE);
                        if (imageBitmap != null) {
                            holder.ivQues.setImageBitmap(imageBitmap);
                            dataBase.addImage(WebServices.mLoginUtility.getUser_id(), list.get(position).getQuestion_description_image_url(), imageBitmap);
                        } else {
                            byte[] decodedString = Base64.decode(list.get(position).getQuestion_description(), Base64.DEFAULT);
                            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            holder.ivQues.setImageBitmap(decodedByte);
                        }
                    }
                };
                new Thread() {
                    public void run() {
                        handler.sendMessage(handler.obtainMessage(0, webServices.getImage(list.get(position).getQuestion_description_image_url())));
                    }
                }.start();
            }

        }
        if (list.get(position).getIs_answer_image().equalsIgnoreCase("0")) {
            holder.tvAns.setVisibility(View.VISIBLE);
            holder.ivAns.setVisibility(View.GONE);
            holder.tvAns.setText(Html.fromHtml(list.get(position).getAnswer()));
        } else {
            holder.tvAns.setVisibility(View.GONE);
            holder.ivAns.setVisibility(View.VISIBLE);
            // Follows the question path but uses getAnswer_image_url for the cache and download,
            // and decodes getAnswer as the fallback. No progress bar is changed on the offline
            // branch.
            if (!WebServices.isNetworkAvailable(this)) {
                imageBitmap = dataBase.getImage(WebServices.mLoginUtility.getUser_id(), list.get(position).getAnswer_image_url());
                if (imageBitmap != null) {
                    holder.ivAns.setImageBitmap(imageBitmap);
                } else {

                    byte[] decodedString = Base64.decode(list.get(position).getAnswer(), Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    holder.ivAns.setImageBitmap(decodedByte);
                }
            } else {

                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        Bitmap imageBitmap = (Bitmap) msg.obj;
                        // The answer download hides progress_bar, the same bar the question image
                        // uses, so whichever download finishes first hides it.
                        holder.progress_bar.setVisibility(View.GONE);
                        if (imageBitmap != null) {
                            holder.ivAns.setImageBitmap(imageBitmap);
                            dataBase.addImage(WebServices.mLoginUtility.getUser_id(), list.get(position).getAnswer_image_url(), imageBitmap);
                        } else {
                            byte[] decodedString = Base64.decode(list.get(position).getAnswer(), Base64.DEFAULT);
                            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            holder.ivAns.setImageBitmap(decodedByte);
                        }
                    }
                };
                new Thread() {
                    public void run() {
                        handler.sendMessage(handler.obtainMessage(0, webServices.getImage(list.get(position).getAnswer_image_url())));
                    }
                }.start();
            }
        }
    }

    /**
     * Builds a TEMPLATE-1 page. It restores the radio state, shows a "Flashcard n/N   " counter
     * and the question, and calls showAnswer so the answer stays hidden until the reveal button is
     * tapped.
     */
    private void showTemplate1(final CustomPagerAdapter.MyHolder holder, final int position) {
        holder.ll_template_2.setVisibility(View.GONE);
        holder.ll_template_6.setVisibility(View.GONE);
        holder.temp6Layout.setVisibility(View.GONE);
        holder.ll_template_1.setVisibility(View.VISIBLE);
        // These are activity-level views, so building any TEMPLATE-1 page hides them, including a
        // neighbouring page the pager builds ahead of time.
        next_img.setVisibility(View.GONE);
        done_btn.setVisibility(View.GONE);
        holder.radioButton2.setChecked(false);
        holder.radioButton.setChecked(false);
        // For example, position 0 in a set of ten cards reads "Flashcard 1/10   ".
        holder.tvFlashcardCount.setText("Flashcard " + (position + 1) + "/" + list.size() + "   ");
        holder.tvFlashcardCount.setTextSize(18);
        holder.progress_bar.setVisibility(View.GONE);
        {
            // Restores a mark made earlier, so swiping back to an answered card shows its choice
            // again. A null mark makes the call throw.
            if (list.get(position).getUserAns().equalsIgnoreCase("1")) {
                holder.radioButton.setChecked(true);
            } else if (list.get(position).getUserAns().equalsIgnoreCase("2")) {
                holder.radioButton2.setChecked(true);
            }
            if (list.get(position).getIs_question_image().equalsIgnoreCase("0")) {
                holder.question_txt.setVisibility(View.VISIBLE);
                holder.question_txt_new.setVisibility(View.VISIBLE);
                holder.img_view.setVisibility(View.GONE);
                holder.question_txt.setText(Html.fromHtml(list.get(position).getQuestion_description()));
            } else {
                holder.progress_bar.setVisibility(View.VISIBLE);
                holder.question_txt.setVisibility(View.GONE);
                holder.question_txt_new.setVisibility(View.GONE);
                holder.img_view.setVisibility(View.VISIBLE);
                // Keeps a tap on img_view pointed at the question image.
                isQuesClick = true;
                if (!WebServices.isNetworkAvailable(FlashCard_Activity.this)) {
                    imageBitmap = dataBase.getImage(WebServices.mLoginUtility.getUser_id(), list.get(position).getQuestion_description_image_url());
                    if (imageBitmap != null) {
                        holder.img_view.setImageBitmap(imageBitmap);
                        holder.progress_bar.setVisibility(View.GONE);
                        // An offline cache hit still goes on to showAnswer below.
                    } else {

                        byte[] decodedString = Base64.decode(list.get(position).getQuestion_description(), Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        holder.img_view.setImageBitmap(decodedByte);
                        holder.progress_bar.setVisibility(View.GONE);
                    }
                } else {

                    final Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            Bitmap imageBitmap = (Bitmap) msg.obj;
                            holder.progress_bar.setVisibility(View.GONE);
                            if (imageBitmap != null) {
                                holder.img_view.setImageBitmap(imageBitmap);
                                dataBase.addImage(WebServices.mLoginUtility.getUser_id(), list.get(position).getQuestion_description_image_url(), imageBitmap);
                            } else {
                                byte[] decodedString = Base64.decode(list.get(position).getQuestion_description(), Base64.DEFAULT);
                                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                holder.img_view.setImageBitmap(decodedByte);
                            }
                        }
                    };
                    new Thread() {
                        public void run() {
                            handler.sendMessage(handler.obtainMessage(0, webServices.getImage(list.get(position).getQuestion_description_image_url())));
                        }
                    }.start();
                }
            }
            // Runs on both the text and the image path, after any download thread has been
            // started.
            showAnswer(holder, position);
        }


    }

    /**
     * Loads the answer without revealing its main containers. A text answer goes into answer_txt
     * and answer_txt_new; ans_ll and know_ll are hidden and answer_txt_new is shown. For an image
     * answer, img_view1, know_ll and remember_ll are hidden, imgViewAns is shown, and the bitmap
     * is set only on img_view1. The callers or the reveal button then make the answer visible.
     */
    private void showAnswer(final CustomPagerAdapter.MyHolder holder, final int position) {
        // Hides the question's progress bar at once, even while a question image may still be
        // downloading; that download's handler hides it again when it arrives.
        holder.progress_bar.setVisibility(View.GONE);
        if (list.get(position).getIs_answer_image().equalsIgnoreCase("0")) {
            holder.img_view1.setVisibility(View.GONE);
            holder.answer_txt.setText(Html.fromHtml(list.get(position).getAnswer()));
            holder.answer_txt_new.setText(Html.fromHtml(list.get(position).getAnswer()));
            holder.imgViewAns.setVisibility(View.GONE);
            holder.answer_txt_new.setVisibility(View.VISIBLE);
            holder.ans_ll.setVisibility(View.GONE);
            holder.know_ll.setVisibility(View.GONE);
        } else {
            holder.answer_txt_new.setVisibility(View.GONE);
            holder.imgViewAns.setVisibility(View.VISIBLE);
            holder.img_view1.setVisibility(View.GONE);
            holder.know_ll.setVisibility(View.GONE);
            holder.remember_ll.setVisibility(View.GONE);
            // Keeps a tap on img_view1 pointed at the answer image.
            isAnsClick = true;
            if (!WebServices.isNetworkAvailable(FlashCard_Activity.this)) {
                // Looks up the cached answer image under the user id and the answer URL; a null
                // result falls through to decoding the answer text as Base64.
                imageBitmap = dataBase.getImage(WebServices.mLoginUtility.getUser_id(), list.get(position).getAnswer_image_url());
                if (imageBitmap != null) {
                    holder.img_view1.setImageBitmap(imageBitmap);
                    holder.progress_bar1.setVisibility(View.GONE);
                } else {

                    byte[] decodedString = Base64.decode(list.get(position).getAnswer(), Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    holder.img_view1.setImageBitmap(decodedByte);
                    holder.progress_bar1.setVisibility(View.GONE);
                }
            } else {

                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        Bitmap imageBitmap = (Bitmap) msg.obj;
                        holder.progress_bar1.setVisibility(View.GONE);
                        if (imageBitmap != null) {
                            holder.img_view1.setImageBitmap(imageBitmap);
                            // A downloaded answer image is cached under the answer URL for later
                            // offline use.
                            dataBase.addImage(WebServices.mLoginUtility.getUser_id(), list.get(position).getAnswer_image_url(), imageBitmap);
                        } else {
                            byte[] decodedString = Base64.decode(list.get(position).getAnswer(), Base64.DEFAULT);
                            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            holder.img_view1.setImageBitmap(decodedByte);
                        }
                    }
                };
                new Thread() {
                    public void run() {
                        handler.sendMessage(handler.obtainMessage(0, webServices.getImage(list.get(position).getAnswer_image_url())));
                    }
                }.start();
            }
        }

    }

    /**
     * Holds the question or answer string of the card whose image was last tapped. It is set just
     * before FullScreenImageActivity starts and is static, so it outlives this activity.
     */
    static String ImgString = "";

    /**
     * Builds every page from scratch in instantiateItem, with no view reuse. Each page gets its
     * own MyHolder, listeners and image threads. The outer activity's list sets the page count,
     * and its template sets the layout.
     */
    public class CustomPagerAdapter extends PagerAdapter {

        private Context mContext;

        public CustomPagerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, final int position) {


            LayoutInflater inflater = LayoutInflater.from(mContext);
            final MyHolder holder = new MyHolder();
            // A new row is inflated for each position, and the pager adds it to collection further
            // down.
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.flashcard_pager_row, collection, false);
            holder.question_txt = (TextView) layout.findViewById(R.id.question_txt);
            holder.question_txt_new = (TextView) layout.findViewById(R.id.question_txt_new);
            holder.answer_txt = (TextView) layout.findViewById(R.id.answer_txt);
            holder.answer_txt_new = (TextView) layout.findViewById(R.id.answer_txt_new);

            holder.tvQuestion = (TextView) layout.findViewById(R.id.tv_question);
            holder.tvTitle = (TextView) layout.findViewById(R.id.tv_title);
            holder.tvQuestionNo = (TextView) layout.findViewById(R.id.tv_question_no);
            holder.tvQuestion6 = (TextView) layout.findViewById(R.id.tv_question_6);
            holder.tvAnswer = (TextView) layout.findViewById(R.id.tv_answer);
            holder.tvAns = (TextView) layout.findViewById(R.id.tv_ans);
            holder.scrollview = (ScrollView) layout.findViewById(R.id.scrollview);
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
            holder.ansTempLL = (RelativeLayout) layout.findViewById(R.id.ansTempLL);
            holder.temp6Layout = (LinearLayout) layout.findViewById(R.id.temp6Layout);
            holder.revealanswer_btn = (Button) layout.findViewById(R.id.revealanswer_btn);
            holder.quesImageView = (ImageView) layout.findViewById(R.id.quesImageView);
            holder.imgViewAns = (ImageView) layout.findViewById(R.id.imgViewAns);
            holder.progress_bar1 = (ProgressBar) layout.findViewById(R.id.progress_bar1);
            holder.quizRelativeLayout = (RelativeLayout) layout.findViewById(R.id.quizRelativeLayout);
            holder.ansRelativeLayout = (RelativeLayout) layout.findViewById(R.id.ansRelativeLayout);
            holder.ansRelativeLayout = (RelativeLayout) layout.findViewById(R.id.ansRelativeLayout);
            // Answer and mark rows start hidden; the template builders and the reveal button
            // decide when they appear.
            holder.ans_ll.setVisibility(View.GONE);
            holder.tvFlashcardCount.setTextColor(Utils.getColorPrimary());
            holder.know_ll.setVisibility(View.GONE);
            holder.remember_ll.setVisibility(View.GONE);
            // TEMPLATE-6 is matched in any letter case and bypasses show() entirely.
            if ("TEMPLATE-6".equalsIgnoreCase(mMeterialUtility.getMaterial_templete())) {
                // Set here as pages are built, so onPageSelected sees it from the first page
                // change onward.
                isTemplate6 = true;
                holder.ll_template_1.setVisibility(View.GONE);
                holder.ll_template_2.setVisibility(View.GONE);
                holder.ll_template_6.setVisibility(View.VISIBLE);
                // Hides the activity's prev view whenever a TEMPLATE-6 page is built.
                prev_img.setVisibility(View.GONE);
                showNewFlashcard(holder, position);

            } else {
                holder.ll_template_6.setVisibility(View.GONE);
                show(holder, position, mContext);
            }


            // Only the label changes; showTemplate5 already hides this button when the page is
            // built.
            if (mMeterialUtility.getMaterial_templete() != null && mMeterialUtility.getMaterial_templete().equalsIgnoreCase("TEMPLATE-5")){
                holder.revealanswer_btn.setText("Tap to continue");
            }
            // Reveals the answer according to the template. TEMPLATE-6 does nothing. TEMPLATE-5
            // reruns showQuizData, which starts a fresh image download when online. TEMPLATE-4
            // only shows ans_ll. TEMPLATE-1, a null template and any other value show the answer
            // text or image along with the know and remember rows.
            holder.revealanswer_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mMeterialUtility.getMaterial_templete() != null) {
                        switch (mMeterialUtility.getMaterial_templete()) {
                            case "TEMPLATE-1":
                                if (list.get(position).getIs_answer_image().equalsIgnoreCase("0")) {
                                    holder.revealanswer_btn.setVisibility(View.GONE);
                                    holder.ans_ll.setVisibility(View.VISIBLE);
                                    holder.ans_ll.startAnimation(AnimationUtils.loadAnimation(FlashCard_Activity.this, R.anim.slide_in_up));
                                    holder.know_ll.setVisibility(View.VISIBLE);
                                    holder.remember_ll.setVisibility(View.VISIBLE);
                                } else {
                                    holder.revealanswer_btn.setVisibility(View.GONE);
                                    holder.img_view1.setVisibility(View.VISIBLE);
                                    holder.img_view1.startAnimation(AnimationUtils.loadAnimation(FlashCard_Activity.this, R.anim.slide_in_up));
                                    holder.know_ll.setVisibility(View.VISIBLE);
                                    holder.remember_ll.setVisibility(View.VISIBLE);
                                }
                                break;
                            case "TEMPLATE-6":

                                break;
                            case "TEMPLATE-5":
                                showQuizData(position, holder);
                                holder.ll_template_1.setVisibility(View.GONE);
                                holder.ll_template_2.setVisibility(View.GONE);
                                holder.ll_template_6.setVisibility(View.GONE);
                                holder.temp6Layout.setVisibility(View.VISIBLE);
                                holder.know_ll.setVisibility(View.GONE);
                                holder.remember_ll.setVisibility(View.GONE);
                                Animation animation1 = AnimationUtils.loadAnimation(mContext, R.anim.fadein);
                                holder.ansTempLL.startAnimation(animation1);
                                holder.ansTempLL.setVisibility(View.VISIBLE);
                                holder.revealanswer_btn.setVisibility(View.GONE);
                                if (list.get(position).getIs_answer_image().equalsIgnoreCase("0")) {
                                    holder.answer_txt_new.setVisibility(View.VISIBLE);
                                    holder.imgViewAns.setVisibility(View.GONE);
                                } else {
                                    holder.imgViewAns.setVisibility(View.VISIBLE);
                                    holder.answer_txt_new.setVisibility(View.GONE);
                                }
                                break;
                            case "TEMPLATE-4":
                                holder.ll_template_2.setVisibility(View.GONE);
                                holder.ans_ll.setVisibility(View.VISIBLE);
                                break;
                            default:
                                if (list.get(position).getIs_answer_image().equalsIgnoreCase("0")) {
                                    holder.revealanswer_btn.setVisibility(View.GONE);
                                    holder.ans_ll.setVisibility(View.VISIBLE);
                                    holder.ans_ll.startAnimation(AnimationUtils.loadAnimation(FlashCard_Activity.this, R.anim.slide_in_up));
                                    holder.know_ll.setVisibility(View.VISIBLE);
                                    holder.remember_ll.setVisibility(View.VISIBLE);
                                } else {
                                    holder.revealanswer_btn.setVisibility(View.GONE);
                                    holder.img_view1.setVisibility(View.VISIBLE);
                                    holder.img_view1.startAnimation(AnimationUtils.loadAnimation(FlashCard_Activity.this, R.anim.slide_in_up));
                                    holder.know_ll.setVisibility(View.VISIBLE);
                                    holder.remember_ll.setVisibility(View.VISIBLE);
                                }

                                break;
                        }
                    } else {
                        if (list.get(position).getIs_answer_image().equalsIgnoreCase("0")) {
                            holder.revealanswer_btn.setVisibility(View.GONE);
                            holder.ans_ll.setVisibility(View.VISIBLE);
                            holder.ans_ll.startAnimation(AnimationUtils.loadAnimation(FlashCard_Activity.this, R.anim.slide_in_up));
                            holder.know_ll.setVisibility(View.VISIBLE);
                            holder.remember_ll.setVisibility(View.VISIBLE);
                        } else {
                            holder.revealanswer_btn.setVisibility(View.GONE);
                            holder.img_view1.setVisibility(View.VISIBLE);
                            holder.img_view1.startAnimation(AnimationUtils.loadAnimation(FlashCard_Activity.this, R.anim.slide_in_up));
                            holder.know_ll.setVisibility(View.VISIBLE);
                            holder.remember_ll.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            // Marks the card "1", then waits 500 ms on a worker thread before acting, so the
            // checked state stays visible for a moment. The delayed step resets img_view to the
            // default drawable and moves one page on. On the last card, for example position 4 of
            // five, pos equals the size, so done_btn is shown instead.
            holder.radioButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // isChecked is already true when the listener runs after a tap. The two
                    // setChecked calls clear the other button so only one mark shows.
                    if (holder.radioButton.isChecked()) {
                        holder.radioButton2.setChecked(false);
                        holder.radioButton.setChecked(true);
                        list.get(position).setUserAns("1");

                        final Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.fc_default);
                                holder.img_view.setImageBitmap(bm);
                                // getItem reads the pager's current page when the delay ends, not
                                // this card's position.
                                int pos = getItem(+1);
                                if (pos < list.size())
                                    viewpager.setCurrentItem(pos);
                                else {
                                    done_btn.setVisibility(View.VISIBLE);
                                }

                            }
                        };
                        new Thread() {
                            public void run() {
                                try {
                                    // An interrupt only cuts the wait short; the finally block
                                    // sends the message either way.
                                    sleep(500);
                                } catch (InterruptedException e) {
                                } finally {
                                    handler.sendEmptyMessage(0);
                                }
                            }

                        }.start();

                    }
                }
            });
            // Same flow as radioButton, but stores the mark "2".
            holder.radioButton2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (holder.radioButton2.isChecked()) {
                        holder.radioButton2.setChecked(true);
                        holder.radioButton.setChecked(false);
                        list.get(position).setUserAns("2");
                        final Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.fc_default);
                                holder.img_view.setImageBitmap(bm);
                                int pos = getItem(+1);
                                if (pos < list.size())
                                    viewpager.setCurrentItem(pos);
                                else {
                                    done_btn.setVisibility(View.VISIBLE);
                                }

                            }
                        };
                        new Thread() {
                            public void run() {
                                try {
                                    sleep(500);
                                } catch (InterruptedException e) {
                                } finally {
                                    handler.sendEmptyMessage(0);
                                }
                            }

                        }.start();


                    }
                }
            });

            // Opens FullScreenImageActivity with an image URL under "imgurl" and puts the matching
            // card string in ImgString first. With isQuesClick true, it sends the question's URL
            // and description.
            holder.img_view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent i = new Intent(FlashCard_Activity.this, FullScreenImageActivity.class);

                    if (isQuesClick) {
                        i.putExtra("imgurl", list.get(position).getQuestion_description_image_url());
                    } else {
                        i.putExtra("imgurl", list.get(position).getAnswer_image_url());
                    }
                    if (isQuesClick) {
                        ImgString = list.get(position).getQuestion_description();
                    } else {
                        ImgString = list.get(position).getAnswer();
                    }
                    startActivity(i);
                }
            });
            // Opens FullScreenImageActivity for this page's answer image. With isAnsClick true, it
            // passes the answer URL and sets ImgString to the answer string.
            holder.img_view1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent i = new Intent(FlashCard_Activity.this, FullScreenImageActivity.class);
                    if (!isAnsClick) {
                        i.putExtra("imgurl", list.get(position).getQuestion_description_image_url());
                    } else {
                        i.putExtra("imgurl", list.get(position).getAnswer_image_url());
                    }
                    if (!isAnsClick) {
                        ImgString = list.get(position).getQuestion_description();
                    } else {
                        ImgString = list.get(position).getAnswer();
                    }
                    startActivity(i);
                }
            });
            ((ViewPager) collection).addView(layout);

            // The returned key is the page view itself, and isViewFromObject matches it by
            // identity.
            return layout;
        }

        /**
         * Fills the TEMPLATE-6 layout: title, one-based number, and the question and answer, each
         * as HTML text or as an image that Picasso loads from its URL. The launcher icon is the
         * placeholder and the error image, and it is also shown when the URL is empty. This path
         * does not use the database cache or the Base64 fallback.
         */
        private void showNewFlashcard(MyHolder holder, int position) {
            // Skips all filling when the holder is null or the position is -1.
            if (holder != null && position != -1) {

                holder.tvTitle.setText(WebServices.flashcardMeterialUtilities.getTitle());
                holder.tvQuestionNo.setText((position + 1) + "");
                if (list.get(position).getIs_question_image().equalsIgnoreCase("0")) {
                    holder.ivQuestion.setVisibility(View.GONE);
                    holder.tvQuestion6.setVisibility(View.VISIBLE);
                    holder.tvQuestion6.setText(Html.fromHtml(list.get(position).getQuestion_description()));
                } else {
                    holder.ivQuestion.setVisibility(View.VISIBLE);
                    // The question image replaces the template-6 question text.
                    holder.tvQuestion6.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(list.get(position).getQuestion_description_image_url()))
                        Picasso.with(FlashCard_Activity.this).load(list.get(position).getQuestion_description_image_url()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.ivQuestion);
                    else
                        Picasso.with(FlashCard_Activity.this).load(R.mipmap.ic_launcher).into(holder.ivQuestion);
                }
                if (list.get(position).getIs_answer_image().equalsIgnoreCase("0")) {
                    holder.ivAnswer.setVisibility(View.GONE);
                    holder.tvAnswer.setVisibility(View.VISIBLE);
                    holder.tvAnswer.setText(Html.fromHtml(list.get(position).getAnswer()));
                } else {
                    holder.ivAnswer.setVisibility(View.VISIBLE);
                    holder.tvAnswer.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(list.get(position).getAnswer_image_url()))
                        Picasso.with(FlashCard_Activity.this).load(list.get(position).getAnswer_image_url()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.ivAnswer);
                    else
                        Picasso.with(FlashCard_Activity.this).load(R.mipmap.ic_launcher).into(holder.ivAnswer);
                }
            }
        }

        /**
         * Plain references to one page's views, looked up once in instantiateItem. Each page gets
         * a new holder, so no state is shared between pages.
         */
        class MyHolder {
            TextView question_txt, question_txt_new, answer_txt,answer_txt_new, tvQuestion, tvAns, tvFlashcardCount, tvQuestionNo, tvTitle,
                    tvQuestion6, tvAnswer, tvQuesNo;

            LinearLayout know_ll, ans_ll;
            RadioButton radioButton;
            RadioButton radioButton2;
            RelativeLayout main;
            RelativeLayout footer;
            RelativeLayout quizRelativeLayout;
            RelativeLayout ansRelativeLayout;
            RelativeLayout ansTempLL;
            Button revealanswer_btn;
            LinearLayout remember_ll;
            ImageView img_view, imgViewAns;
            ImageView ivQues, ivAns, ivQuestion, ivAnswer;
            ProgressBar progress_bar, progress_bar1;
            ImageView img_view1;
            ScrollView scrollview;
            LinearLayout ll_template_1, ll_template_6, ll_template_2,temp6Layout;
            ImageView quesImageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Reads the field on each call, so it reflects the parsed list once the loader thread
            // has replaced it.
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Works because instantiateItem returns the inflated layout itself as the key.
            return arg0 == ((View) arg1);
        }


    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * With an empty body, the system back key does not close this activity; the back view and the
     * done button are the ways out.
     */
    @Override
    public void onBackPressed() {

    }
}
