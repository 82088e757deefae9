/*
 * Shows a PDF from the file path in the intent's "filename" extra and tracks reading progress for
 * the material passed as "meterial_utility". onCreate resolves a resume page from
 * HomeActivity.mReadResponse and this material's place in its module and module list, then loads
 * the PDF with a page listener that keeps pageRead, resumePage and pageCount current. Reaching the
 * last page shows the coin animation and the flowing-course navigation buttons. Every exit path
 * (toolbar back, back key, home, course buttons) calls submitDataToServer first, then finishes,
 * navigates or opens the rating dialog. onRatingBack continues navigation in the direction stored
 * in isNextButtonClicked, to the next module when isNextModuleClicked is set.
 */
package com.torridor.play_video;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.CustomView.AutoLogout;
import com.torridor.Materials.SubmitData;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.interfaces.RatingListener;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.utility.CoinsAllocatedModel;
import com.torridor.utility.CustomDialog;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;
import com.torridor.utility.ReadResponseUtility;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import pl.droidsonroids.gif.GifTextView;

public class PDFViewerActivity extends BaseActivity implements View.OnClickListener, RatingListener {

    PDFView pdfViewer;
    private TextView toolbar_title;
    String filename = "0";
    private GifTextView goldGif;
    private MixPanelManager mixPanelManager;

    private ImageView back;
    private TextView pagecount_txt;
    private String startTime;
    private String endTime;
    private MeterialUtility mMeterialUtility;
    /**
     * Starts non-null and is later replaced by the material's model or a fresh one, so showGoldGif
     * and submitDataToServer can use it without a null check.
     */
    private CoinsAllocatedModel coinsAllocatedModel = new CoinsAllocatedModel();
    /**
     * Coin redeem value read from the material's coin model; passed to every coin calculation and
     * to addSubmitResponse.
     */
    private String redeem = "";
    private String noOfCoins = "";
    private Button btnPrevious, btnNext, btnNextCourse, btnPreviousCourse;
    /**
     * Index of this material in meterialUtilityArrayList; stays -1 when there is no material, and
     * setFlowingCourse does nothing while it is -1.
     */
    private int position = -1;
    /**
     * pageRead is the furthest 1-based page reached and never decreases; pageCount is the total
     * from the last page callback. Both start at 1, so leaving before any callback reports 1 of 1.
     */
    private int pageRead = 1, pageCount = 1;
    /**
     * 1-based seen count from an earlier, unfinished read of this material; -1 when no such entry
     * was found.
     */
    private int startPage = -1;
    /**
     * 1-based page currently on screen; differs from pageRead when the user has paged back.
     */
    private int resumePage = 1;
    private ArrayList<MeterialUtility> meterialUtilityArrayList;
    private ArrayList<ModulesUtility> moduleUtilityList;
    private int modulePos = -1;
    /**
     * Direction of the last navigation button press, kept so onRatingBack can carry on the same
     * way after the rating dialog.
     */
    private boolean isNextButtonClicked;
    private boolean isNextModuleClicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfviewer_activity);
        ////////////////////////////////////////////
        //////////////ActionBar Stuff///////////////
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Progress is stored before deciding between the rating dialog and finishing, so
                // it is recorded on either path.
                if(mMeterialUtility != null) {
                    submitDataToServer(true);
                }
                // The rating dialog is shown only when the material asks for ratings ("Yes", any
                // case), the network is up and no rating is stored yet; true is passed as
                // isFinish.
                if (mMeterialUtility != null && !TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(PDFViewerActivity.this) && TextUtils.isEmpty(mMeterialUtility.getRateNum())) {
                    showRatingDialog(true);
                } else {
                    finish();
                }

            }
        });

        pdfViewer = (PDFView) findViewById(R.id.pdfview);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        goldGif = (GifTextView) findViewById(R.id.gif_gold_coins);
        pagecount_txt = (TextView) findViewById(R.id.pagecount_txt);
        btnPrevious = (Button)findViewById(R.id.btn_prev);
        btnNext = (Button)findViewById(R.id.btn_next);
        btnNextCourse = (Button)findViewById(R.id.btn_next_course);
        btnPreviousCourse = (Button)findViewById(R.id.btn_prev_course);

        // Start of the reading session, in the default locale's date-time format;
        // submitDataToServer pairs it with endTime for Mixpanel.
        startTime = DateFormat.getDateTimeInstance().format(new Date());
        btnNext = (Button) findViewById(R.id.btn_next);
        mixPanelManager = APIUtility.getMixPanelManager(PDFViewerActivity.this);
        // With no material in the intent, the title falls back to "PDF" and every caller skips
        // submitDataToServer.
        mMeterialUtility = (MeterialUtility) getIntent().getSerializableExtra("meterial_utility");
        if(mMeterialUtility != null) {
            toolbar_title.setText(mMeterialUtility.getTitle());
            coinsAllocatedModel = mMeterialUtility.getCoinsAllocatedModel();
            if(coinsAllocatedModel != null) {
                redeem = coinsAllocatedModel.getRedeem();
                noOfCoins = coinsAllocatedModel.getMaxCoins();
            } else {
                coinsAllocatedModel = new CoinsAllocatedModel();
            }

            // Looks for a read record of this material whose seen count differs from its total,
            // i.e. a partly read PDF; if several match, the last one wins. Example: seen "4",
            // total "10" gives startPage 4. Seen "10" of "10" leaves startPage at -1.
            for(int i=0;i<HomeActivity.mReadResponse.size();i++){
                ReadResponseUtility readResponse=HomeActivity.mReadResponse.get(i);
                if(readResponse!=null && readResponse.getMaterial_id().equals(mMeterialUtility.getMaterial_id()) && (!TextUtils.isEmpty(readResponse.getSeen_count()) && !TextUtils.isEmpty(readResponse.getTotal_count()) && !readResponse.getSeen_count().equals(readResponse.getTotal_count()))){
                    startPage=Integer.parseInt(readResponse.getSeen_count());
                }
            }

            // The module's material list and this material's index in it drive the prev/next
            // buttons shown on the last page.
            meterialUtilityArrayList = FlowingCourseUtils.getMaterialsFromModule(mMeterialUtility.getMaterial_id(), true);
            position = FlowingCourseUtils.getPositionOfMeterial(mMeterialUtility.getMaterial_id(), meterialUtilityArrayList);
            moduleUtilityList = FlowingCourseUtils.getModuleListFromModuleId(mMeterialUtility.getModule_id());
            // modulePos is resolved only for a non-empty module list and otherwise stays -1.
            if(moduleUtilityList != null && moduleUtilityList.size() > 0) {
                modulePos = FlowingCourseUtils.getModulePositionFromModuleList(moduleUtilityList, mMeterialUtility.getModule_id());
            }
        } else {
            toolbar_title.setText("PDF");
        }

        try {
        // The builder's later defaultPage(startPage - 1) turns the 1-based seen count into the
        // viewer's zero-based index. Example: startPage 4 opens at index 3, the fourth page.
        pdfViewer.fromFile(new File(getIntent().getStringExtra("filename")))
                .defaultPage(0)
                .enableSwipe(true)
                .swipeHorizontal(true)
                .enableDoubletap(true).defaultPage(startPage - 1)
                .enableAntialiasing(true).spacing(0).onPageChange(new OnPageChangeListener() {

                    @Override
                    public void onPageChanged(int page, int total) {
                        // The viewer reports zero-based pages; adding one makes all counters
                        // 1-based. Example: the third page arrives as 2 and is stored as 3.
                        page = page + 1;

                        // Paging back from 7 to 5 keeps pageRead at 7 while resumePage becomes 5;
                        // submitDataToServer relies on this difference.
                        if (page >= pageRead) pageRead = page;

                        resumePage = page;
                        pageCount = total;

                        pagecount_txt.setText(page + "/"
                                + pdfViewer.getPageCount());

                        // On the last page the coin animation and both navigation panels appear.
                        // Any earlier page hides both panels, so they are visible only while the
                        // final page is shown.
                        if (page == total) {
                            showGoldGif();
                            setFlowingCourse();
                            setModuleFlowingCourse(PDFViewerActivity.this, position, meterialUtilityArrayList, btnNextCourse, modulePos, moduleUtilityList);
                        } else if (page < total) {
                            findViewById(R.id.rl_flowing_course).setVisibility(View.GONE);
                            findViewById(R.id.rl_module_flowing_course).setVisibility(View.GONE);
                        }
                        if (page > total) {
                            pdfViewer.enableSwipe(false);
                        }
                    }
                }).onError(new OnErrorListener() {

                    @Override
                    public void onError(Throwable arg0) {
                        // On a load failure the file at the intent's path is deleted, a toast is
                        // shown and the activity closes.
                        File f = new File(getIntent().getStringExtra("filename"));
                        if (f.exists()) {
                            f.delete();
                        }
                        Toast.makeText(PDFViewerActivity.this,
                                "Error in opening the file! Please try again.",
                                Toast.LENGTH_LONG).show();
                        finish();

                    }
                }).load();

            if ("21".equalsIgnoreCase("19")) {
                pdfViewer.setSwipeVertical(false);
            }
        } catch (Exception e) {
        }
        // Sets the counter once right after load() is called; getCurrentPage is zero-based, hence
        // the +1. The page callback overwrites it afterwards.
        pagecount_txt.setText(pdfViewer.getCurrentPage() + 1 + "/"
                + pdfViewer.getPageCount());
        pdfViewer.useBestQuality(true);
    }

    /**
     * Works out the coins for full completion and animates them only when the amount is not empty
     * and not "0".
     */
    private void showGoldGif() {
        String coinsCollected = "";
        coinsCollected = String.valueOf(coinsAllocatedModel.getCoinsAccToPercentage(mMeterialUtility, 100, redeem));
        final String coins = coinsCollected;
        if (!TextUtils.isEmpty(coinsCollected) && !coinsCollected.equals("0")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goldGif.setVisibility(View.VISIBLE);
                    // The gif hides itself after 2000 ms; the null check guards the delayed run.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (goldGif != null) {
                                goldGif.setVisibility(View.GONE);
                            }
                        }
                    }, 2000);

                    Toast.makeText(PDFViewerActivity.this, getString(R.string.you_have_been_earned) + coins + getString(R.string.coins), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Shows the previous/next material buttons only when the material at position is marked as a
     * flowing course. The status array gives the previous button's state at index 0 and the next
     * button's at index 1.
     */
    private void setFlowingCourse() {
        if(position != -1 && meterialUtilityArrayList != null && meterialUtilityArrayList.size() > 0 && meterialUtilityArrayList.get(position).getIs_flowing_course()) {
            int btnPrevNextStatus []=FlowingCourseUtils.showPrevNextButtonStatus(this,position,meterialUtilityArrayList);
            FlowingCourseUtils.setVisibilityOfButton(btnPrevNextStatus[0],btnPrevious);
            FlowingCourseUtils.setVisibilityOfButton(btnPrevNextStatus[1],btnNext);
            // Both buttons are routed to this activity's onClick, which submits progress before
            // navigating.
            btnPrevious.setOnClickListener(this);
            btnNext.setOnClickListener(this);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the auto-logout check each time the activity comes back to the foreground.
        AutoLogout.autoLogout(PDFViewerActivity.this);
    }

    @Override
    public void onBackPressed() {
        // Same flow as the toolbar back arrow: store progress, then either show the rating dialog
        // with isFinish true or finish.
        if(mMeterialUtility != null) {
            submitDataToServer(true);
        }
        if (mMeterialUtility != null && !TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(this) && TextUtils.isEmpty(mMeterialUtility.getRateNum())) {
            showRatingDialog(true);
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home action stores progress and finishes without offering the rating dialog.
            case android.R.id.home:
                if(mMeterialUtility != null) {
                    submitDataToServer(true);
                }
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pdfmenu, menu);
        // Adds a "Go To Page" action that asks for a numeric page and jumps to it.
        menu.findItem(R.id.gotopage).setOnMenuItemClickListener(
                new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(
                                PDFViewerActivity.this);

                        alert.setTitle("Go To Page");

                        final EditText input = new EditText(
                                PDFViewerActivity.this);
                        input.setInputType(InputType.TYPE_CLASS_NUMBER);
                        input.setMinEms(3);
                        alert.setView(input);

                        alert.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                                    public void onClick(
                                            DialogInterface dialog,
                                            int whichButton) {
                                        String page = input.getText()
                                                .toString();

                                        // Empty input closes the dialog silently.
                                        if (page.toString()
                                                .equalsIgnoreCase("")
                                                || page.length() == 0)return;
                                        // At most three digits are accepted; longer input only
                                        // shows the error toast.
                                        if (!page.toString()
                                                .equalsIgnoreCase("")
                                                && page.length() <= 3) {
                                            try {
                                                int temp = Integer.parseInt(page
                                                        .toString());
                                                // The page must not exceed the page count and is
                                                // converted to the zero-based index jumpTo expects.
                                                // Example: "12" in a 10-page file shows the toast,
                                                // while "5" jumps to index 4.
                                                if (pdfViewer.getPageCount() >= temp) {
                                                    try{
                                                        pdfViewer.jumpTo(temp - 1);
                                                    }catch (Exception ex){}
                                                } else {
                                                    Toast.makeText(
                                                            PDFViewerActivity.this,
                                                            "Invalid Page number! Please try again.",
                                                            Toast.LENGTH_LONG)
                                                            .show();
                                                    return;
                                                }
                                            } catch (NumberFormatException e) {
                                                Toast.makeText(
                                                        PDFViewerActivity.this,
                                                        "Invalid Page number! Please try again.",
                                                        Toast.LENGTH_LONG)
                                                        .show();
                                            }
                                        } else {
                                            Toast.makeText(
                                                    PDFViewerActivity.this,
                                                    "Invalid Page number! Please try again.",
                                                    Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                    }
                                });

                        alert.setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        dialog.cancel();
                                    }
                                });
                        alert.show();
                        // Returning false leaves the click unconsumed, so Android still passes it
                        // on to onOptionsItemSelected.
                        return false;
                    }
                });
        return true;
    }

    /**
     * Callers check mMeterialUtility first, because every step after the Mixpanel block uses it
     * directly. The flag argument is not read.
     */
    private void submitDataToServer(boolean call) {
        endTime = DateFormat.getDateTimeInstance().format(new Date());
        if (mMeterialUtility != null) {
            // Sends start and end time, login email, title, type "pdf", the furthest page and the
            // total pages to Mixpanel.
            mixPanelManager.selectPDFPageCountTrack(this, startTime, endTime,
                    WebServices.mLoginUtility.getEmail(),
                    mMeterialUtility.getTitle(), "pdf",
                    String.valueOf(pageRead), String.valueOf(pageCount));
        }
        DataBase db = DataBase.getInstance(this);
        // Coins are always computed for 100 percent, whatever page the user reached.
        String coinsCollected = String.valueOf(coinsAllocatedModel.getCoinsAccToPercentage(mMeterialUtility, 100, redeem));
        // Stores the furthest page and total as progress, with the coin amount, through the local
        // database.
        new WebServices().setProgressOfMaterial(db, mMeterialUtility, pageRead + "", pageCount + "", coinsCollected);

        // The seen count is moved back to the page on screen only when it differs from the
        // furthest page. Example: after reading to 8 and returning to 5, the seen count becomes 5
        // for the next resume.
        if(resumePage != pageRead) {
            mMeterialUtility.setSeen_count(resumePage + "");
            new WebServices().setSeenCountOfMaterialInStaticList( mMeterialUtility);
        }

        // Records a submit response for the current completion percentage, tagged with the login's
        // organization and branch ids.
        new WebServices().addSubmitResponse(db,mMeterialUtility,mMeterialUtility.getCurrent_complete_per(),"","","",coinsCollected,redeem,WebServices.mLoginUtility.getOrganization_id(),WebServices.mLoginUtility.getBranch_id());
        if (WebServices.isNetworkAvailable(this)) {
            // The SubmitData upload runs only when the network is available; otherwise only the
            // local records above are written.
            new SubmitData(PDFViewerActivity.this, mMeterialUtility, WebServices.mLoginUtility.getUser_id(), coinsAllocatedModel, DataBase.getInstance(this)).execute();
        }
    }

    @Override
    public void onClick(View v) {
        // Progress is stored before any navigation or rating dialog, matching the other exit
        // paths.
        if(mMeterialUtility != null) {
            submitDataToServer(true);
        }
        switch (v.getId()){
            case R.id.btn_prev:
                // Each button first records its direction in isNextButtonClicked for onRatingBack.
                // It then shows the rating dialog with isFinish false, or moves straight to the
                // neighbouring material.
                isNextButtonClicked = false;
                isNextModuleClicked = false;
                if (!TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(this) && mMeterialUtility != null && TextUtils.isEmpty(mMeterialUtility.getRateNum())) {
                    showRatingDialog(false);
                } else {
                    FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, false);
                }

                break;
            case R.id.btn_next:
                isNextButtonClicked = true;
                isNextModuleClicked = false;
                if (!TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(this) && mMeterialUtility != null && TextUtils.isEmpty(mMeterialUtility.getRateNum())) {
                    showRatingDialog(false);
                } else {
                    FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, true);
                }

                break;
            // The course buttons move between modules through callFlowingCourseModule instead of
            // between materials.
            case R.id.btn_next_course:
                isNextButtonClicked = true;
                isNextModuleClicked = true;
                if (!TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(this) && mMeterialUtility != null && TextUtils.isEmpty(mMeterialUtility.getRateNum())) {
                    showRatingDialog(false);
                } else {
                    FlowingCourseUtils.callFlowingCourseModule(this, mMeterialUtility, true);
                }
                break;
            case R.id.btn_prev_course:
                isNextButtonClicked = false;
                if (!TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(this) && mMeterialUtility != null && TextUtils.isEmpty(mMeterialUtility.getRateNum())) {
                    showRatingDialog(false);
                } else {
                    FlowingCourseUtils.callFlowingCourseModule(this, mMeterialUtility, false);
                }
                break;
        }
    }

    private void showRatingDialog(boolean isFinish) {
        FragmentManager fm = getSupportFragmentManager();
        CustomDialog customDialog = new CustomDialog();
        // This activity is passed as the RatingListener, along with the material id and the
        // isFinish flag.
        customDialog.setParamCustomDialog(this, mMeterialUtility.getMaterial_id(), isFinish, this);
        customDialog.show(fm, "");
    }

    @Override
    public void onRatingBack() {
        // Continues to the next module after the next-module button, otherwise with the
        // neighbouring material in the stored direction.
        if (isNextModuleClicked) {
            FlowingCourseUtils.callFlowingCourseModule(this, mMeterialUtility, true);
        } else {
            FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, isNextButtonClicked);
        }
    }
}
