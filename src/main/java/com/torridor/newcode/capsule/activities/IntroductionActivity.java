/*
 * Shows a one-page introduction for a module and, while it is on screen, starts loading each
 * material's content, then hands the materials and capsule list to CapsuleActivity when Start is
 * pressed. onCreate reads the module and course name from the intent and colours the toolbar. It
 * then builds FetchContent with the shared mList and mCapsuleList, and setData routes each
 * material by type. Videos go straight to FetchContent; quizzes and short content go through
 * MaterialOpenController first, whose listener then calls FetchContent. mCapsuleList is the same
 * list object that is passed to FetchContent and later put into the extras for CapsuleActivity.
 */
package com.torridor.newcode.capsule.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.capsule.adapter.IntroPagerAdapter;
import com.torridor.newcode.capsule.model.Capsule;
import com.torridor.newcode.capsule.model.Intro;
import com.torridor.newcode.capsule.utils.FetchContent;
import com.torridor.newcode.server.MaterialOpenController;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;

import java.util.ArrayList;

public class IntroductionActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.start)
    Button btnIntro;

    @BindView(R.id.toolbarIntro)
    Toolbar toolbar;

    @BindView(R.id.viewPagerIntro)
    ViewPager viewPager;

    Bundle bundle;
    /**
     * Makes the start button act only once, so a double tap cannot launch CapsuleActivity twice.
     */
    private boolean isStartPressed;
    String mCourseName, mModuleName;
    ArrayList<MeterialUtility> mList;
    ModulesUtility modulesUtility;
    /**
     * Created with the field so FetchContent receives a non-null list at construction.
     */
    ArrayList<Capsule> mCapsuleList = new ArrayList<>();
    ArrayList<Intro> introList = new ArrayList<>();
    DataBase dataBase;
    FetchContent fetchContent;
    MaterialOpenController materialOpenController;
    WebServices webServices;
    MixPanelManager mixPanelManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        ButterKnife.bind(this);
        // Must run before FetchContent is built and setViewPager runs, since both use mList and
        // mModuleName read here.
        getIntentData();
        setToolbarColor();

        dataBase = DataBase.getInstance(this);
        mixPanelManager = APIUtility.getMixPanelManager(this);
        webServices = new WebServices();
        fetchContent = new FetchContent(this, dataBase, mList, mCapsuleList);
        materialOpenController = new MaterialOpenController(IntroductionActivity.this, mixPanelManager, dataBase);

        setViewPager(viewPager);
        setData();
        btnIntro.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);

    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.capsule);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUpToolbar();
    }

    @Override
    public void onClick(View view) {
        if (view == btnIntro && !isStartPressed) {
            isStartPressed = true;

            Intent intent = new Intent(this, CapsuleActivity.class);
            Bundle b = new Bundle();
            // These keys match those CapsuleActivityTest reads in its onCreate.
            b.putSerializable("meterial_list", mList);
            b.putParcelableArrayList("capsuleList", mCapsuleList);
            b.putString("courseName", mCourseName);
            intent.putExtras(b);
            startActivity(intent);
            // Finishing removes the introduction, so going back from the capsule screen does not
            // return here.
            finish();
        }
    }

    private MaterialOpenController.DownloadMaterialListener downloadMaterialListener = new MaterialOpenController.DownloadMaterialListener() {
        // Only QUIZ and CONTENTINSHORT materials are fetched; other types are ignored. The index
        // comes from mList.indexOf, which compares by equals and gives -1 for a material not in
        // the list.
        @Override
        public void onSuccess(MeterialUtility meterialUtility) {
            if (meterialUtility.getMaterial_type().equalsIgnoreCase("QUIZ")) {
                fetchContent.fetchQuizData(mList.indexOf(meterialUtility), meterialUtility);
            }

            if (meterialUtility.getMaterial_type().equalsIgnoreCase("CONTENTINSHORT")) {
                fetchContent.fetchContentInShorts(mList.indexOf(meterialUtility), meterialUtility);
            }
        }
    };

    private void getIntentData() {
        bundle = getIntent().getExtras();
        // The "module" extra must hold a ModulesUtility, because the cast fails otherwise; its
        // material list becomes mList.
        modulesUtility = (ModulesUtility) bundle.get("module");
        mCourseName = bundle.getString("courseName");
        mModuleName = modulesUtility.getModule_name();
        mList = modulesUtility.getMeterialUtilityArrayList();
    }

    public void setData() {
        // VIDEO materials are fetched directly by index, quizzes and short content go through the
        // open controller, and any other type is skipped.
        for (int i = 0; i < mList.size(); i++) {
            String type = mList.get(i).getMaterial_type();
            if (type.equalsIgnoreCase("VIDEO")) {
                fetchContent.fetchVideo(i, mList.get(i));
            } else if (type.equalsIgnoreCase("CONTENTINSHORT") || type.equalsIgnoreCase("QUIZ")) {
                materialOpenController.openMaterial(mList.get(i), false, false, false, downloadMaterialListener);
            }
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // The pager holds a single intro page built from the module name and the fixed swipe hint.
        introList.add(new Intro(mModuleName, "Swipe Up/Down to scroll through the slides", R.drawable.books));
        IntroPagerAdapter msFragmentAdapter = new IntroPagerAdapter(introList);
        viewPager.setAdapter(msFragmentAdapter);
    }

    public void setToolbarColor() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            try {
                // The branch colour wins over the organisation colour, but only when an
                // organisation colour is set; e.g. organisation "#336699" with an empty branch
                // colour gives that organisation colour. Color.parseColor throws on a malformed
                // string, which is caught here and leaves the default background.
                if (WebServices.mLoginUtility != null && !TextUtils.isEmpty(WebServices.mLoginUtility.getOrganization_color1())) {
                    if (!TextUtils.isEmpty(WebServices.mLoginUtility.getBranch_color1())) {
                        toolbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(WebServices.mLoginUtility.getBranch_color1())));
                    } else {

                        toolbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(WebServices.mLoginUtility.getOrganization_color1())));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
