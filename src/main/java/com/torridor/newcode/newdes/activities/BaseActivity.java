/*
 * Base for the course screens. It inflates the subclass layout, binds the title bar and tab views,
 * and reads the CourseUtility passed as the "course" extra. It then counts all, completed and
 * pending items for the tab labels. onCreate runs init and only then the subclass hook setData, so
 * subclasses can rely on mCourseUtility, the helpers and the three counters being ready. Search
 * opens SearchActivity and back closes the screen.
 */
package com.torridor.newcode.newdes.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.activities.SearchActivity;
import com.torridor.newcode.newdes.ApiCalls;
import com.torridor.newcode.server.MaterialOpenController;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected CourseUtility mCourseUtility;
    DataBase dataBase;
    ApiCalls apiCall;
    MixPanelManager mixPanelManager;
    WebServices webServices;
    MaterialOpenController controller;

    @BindView(R.id.tabModules)
    TabLayout tabLayout;
    @BindView(R.id.btnSearch)
    ImageButton btnSearch;
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.textTitle)
    TextView titleTxt;
    /**
     * Counters filled once by setValues and read by subclasses for the tab labels; they start at
     * zero and nothing in this class resets them.
     */
    int comp = 0;
    int pend = 0;
    int all = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, since binding looks up the views in it;
        // it must contain tabModules, btnSearch, btnBack and textTitle.
        setContentView(getLayoutID());
        ButterKnife.bind(this);
        btnSearch.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        init();
        setData();
    }

    private void init() {
        dataBase = DataBase.getInstance(this);
        mixPanelManager = APIUtility.getMixPanelManager(this);
        webServices = new WebServices();
        controller = new MaterialOpenController(this, mixPanelManager, dataBase);
        Bundle bundle = getIntent().getExtras();
        // The "course" extra is required, because the title line below reads from mCourseUtility
        // straight away.
        mCourseUtility = (CourseUtility) (bundle != null ? bundle.get("course") : null);
        titleTxt.setText(mCourseUtility.getCourse_name());
        apiCall = new ApiCalls(dataBase, webServices, this);
        setValues();

    }

    private void setValues() {
        // With exactly one module the counts describe that module's materials; with any other
        // number, including zero, they describe the modules. Example: modules at "100", "40" and
        // "0" give all=3, comp=1, pend=2.
        if (mCourseUtility.getModulesUtilityArrayList().size() != 1) {
            all = mCourseUtility.getModulesUtilityArrayList().size();
            for (ModulesUtility utility : mCourseUtility.getModulesUtilityArrayList()) {
                // Any value other than 100 counts as pending, so each item is counted once and
                // comp + pend equals all; each non-empty value must parse as an integer.
                if (!TextUtils.isEmpty(utility.getCompletion_per()) && Integer.parseInt(utility.getCompletion_per()) == 100) {
                    comp++;
                } else if (!TextUtils.isEmpty(utility.getCompletion_per()) && utility.getCompletion_per() != null) {
                    pend++;
                } else pend++;
            }
        } else {
            all = mCourseUtility.getModulesUtilityArrayList().get(0).getMeterialUtilityArrayList().size();
            for (MeterialUtility utility : mCourseUtility.getModulesUtilityArrayList().get(0).getMeterialUtilityArrayList()) {
                if (!TextUtils.isEmpty(utility.getCurrent_complete_per()) && Integer.parseInt(utility.getCurrent_complete_per()) == 100) {
                    comp++;
                } else if (!TextUtils.isEmpty(utility.getCurrent_complete_per()) && utility.getCurrent_complete_per() != null) {
                    pend++;
                } else pend++;
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The two checks run independently and match by view identity.
        if (v == btnSearch)
            startActivity(new Intent(this, SearchActivity.class));
        if (v == btnBack)
            finish();
    }

    abstract int getLayoutID();

    abstract void setData();
}
