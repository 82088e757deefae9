/*
 * Shows the materials of one module of a course and lets the user page between modules and filter
 * them by completion. onCreate resolves the course, builds the tab drawables, wires up the
 * material list and the module pager, then calls showModule for the starting page. Each later page
 * change calls showModule again. showModule picks the module, refreshes the counts and reapplies
 * the current filter through changeStyleOfButtons, which restyles the three tabs and refills the
 * shared material list via getSortedArraylist. onResume repeats the count and filter steps so that
 * progress made in other screens appears on return.
 */
package com.torridor.newcode.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.R;
import com.torridor.newcode.adapters.MaterialAdapter;
import com.torridor.newcode.adapters.ModulePagerAdapter;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;

import java.util.ArrayList;

/**
 * Materials of one module of a course, with a header pager over the course's modules (swiping it
 * shows that module's materials) and All/Pending/Completed filters with counts. The course comes
 * from the "course" extra or the "position" index into HomeActivity.courseUtilities; the module
 * from "mod_id", else the first one.
 */
public class ModuleActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ll_module)
    LinearLayout llModule;
    @BindView(R.id.ll_completed)
    LinearLayout llCompleted;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.ll_sorting)
    LinearLayout llSorting;
    @BindView(R.id.ll_pending)
    LinearLayout llPending;
    @BindView(R.id.tv_comp_label)
    TextView tvCompLabel;
    @BindView(R.id.tv_pending_label)
    TextView tvPendingLabel;
    @BindView(R.id.tv_all_label)
    TextView tvAllLabel;
    @BindView(R.id.tv_comp_no)
    TextView tvCompNo;
    @BindView(R.id.tv_pending_no)
    TextView tvPendingNo;
    @BindView(R.id.tv_all_no)
    TextView tvAllNo;
    @BindView(R.id.f_list_row_ll)
    ViewPager viewPager;
    @BindView(R.id.tv_no_data_found)
    TextView tvNoDataFound;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.nested_sv)
    NestedScrollView nestedSV;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawer;

    private CourseUtility mCourseUtility;
    private ModulesUtility mModulesUtility;
    /**
     * Filtered materials of the current module. This is the list handed to MaterialAdapter, and it
     * is cleared and refilled in place rather than replaced.
     */
    private ArrayList<MeterialUtility> meterialUtilityList = new ArrayList<>();
    private MaterialAdapter materialAdapter;
    private ModulePagerAdapter modulePagerAdapter;
    /**
     * The active filter, one of "all", "pending" or "complete": the exact strings compared in
     * changeStyleOfButtons and getSortedArraylist. It survives page changes, so a newly shown
     * module opens with the same filter.
     */
    private String currentStatus = "all";
    /**
     * Built once in setTabBackgrounds and shared by the three tabs. Both must exist before the
     * first changeStyleOfButtons call.
     */
    private GradientDrawable gradientDrawableEnabled, gradientDrawableDisabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mCourseUtility = getCourse();
        // With no course or no modules there is nothing to page through. Returning right after
        // finish keeps the rest of onCreate from reading the empty module list.
        if (mCourseUtility == null || mCourseUtility.getModulesUtilityArrayList() == null || mCourseUtility.getModulesUtilityArrayList().isEmpty()) {
            finish();
            return;
        }
        tvTitle.setText(mCourseUtility.getCourse_name());
        if (getIntent().getBooleanExtra("is_link", false)) {
            llModule.setVisibility(View.GONE);
        }
        // Must run before showModule, because its tab restyling uses these drawables.
        setTabBackgrounds();
        llAll.setOnClickListener(this);
        llPending.setOnClickListener(this);
        llCompleted.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        materialAdapter = new MaterialAdapter(meterialUtilityList);
        recyclerView.setAdapter(materialAdapter);

        // A negative result from the module lookup is raised to 0, which opens the first module.
        int modulePosition = Math.max(FlowingCourseUtils.getModulePosition(mCourseUtility, getIntent().getStringExtra("mod_id")), 0);
        modulePagerAdapter = new ModulePagerAdapter(mCourseUtility.getModulesUtilityArrayList(), this);
        viewPager.setAdapter(modulePagerAdapter);
        viewPager.setCurrentItem(modulePosition);
        // The listener is added after setCurrentItem, so the initial selection does not reach
        // onPageSelected. The explicit showModule call below loads the starting module instead.
        viewPager.addOnPageChangeListener(this);
        showModule(modulePosition);
    }

    /**
     * The live course of HomeActivity.courseUtilities, so status changes made while materials are
     * open show here; the course passed in the intent is used only to find it.
     */
    private CourseUtility getCourse() {
        if (getIntent().hasExtra("course")) {
            CourseUtility course = (CourseUtility) getIntent().getSerializableExtra("course");
            CourseUtility liveCourse = FlowingCourseUtils.getCourseByCourseId(course.getCourse_id());
            return liveCourse != null ? liveCourse : course;
        }
        int position = getIntent().getIntExtra("position", -1);
        if (position >= 0 && position < HomeActivity.courseUtilities.size()) {
            return HomeActivity.courseUtilities.get(position);
        }
        return null;
    }

    /**
     * position indexes the course's module list, which is the same list given to the pager, so
     * page index and module index always match. The filter chosen on one page carries over to the
     * next.
     */
    private void showModule(int position) {
        mModulesUtility = mCourseUtility.getModulesUtilityArrayList().get(position);
        setPendingCompletedData();
        changeStyleOfButtons(currentStatus);
        nestedSV.smoothScrollTo(0, 0);
    }

    private void setPendingCompletedData() {
        // all is the module's material count and completed is the module's own tally; pending is
        // their difference.
        int all = mModulesUtility.getMeterialUtilityArrayList().size();
        int completed = mModulesUtility.getCompletedMaterials();
        tvAllLabel.setText("All \nMATERIALS");
        // Labels switch to plural only above one. With 5 materials and 2 completed, pending shows
        // 3 and completed shows 2, both with "MATERIALS". With 1 completed, or 0 pending, the
        // singular "MATERIAL" is used.
        tvPendingLabel.setText(getString(R.string.pend_text) + (all - completed > 1 ? "\n MATERIALS" : "\n MATERIAL"));
        tvCompLabel.setText(getString(R.string.comp_text) + (completed > 1 ? "\n MATERIALS" : "\n MATERIAL"));
        tvAllNo.setText(String.valueOf(all));
        tvCompNo.setText(String.valueOf(completed));
        tvPendingNo.setText(String.valueOf(all - completed));
    }

    private void setTabBackgrounds() {
        // A zero from Utils.getColorPrimary falls back to the colorPrimary resource.
        int color = Utils.getColorPrimary() != 0 ? Utils.getColorPrimary() : ContextCompat.getColor(this, R.color.colorPrimary);
        // The selected tab's shape is built from the primary color alone; the unselected one is
        // built from white and gray.
        gradientDrawableEnabled = createShapeByColor(color, 50, 1, color);
        gradientDrawableDisabled = createShapeByColor(Color.WHITE, 50, 1, Color.GRAY);
    }

    private void changeStyleOfButtons(String status) {
        // The four arrays are parallel: index 0 is All, 1 is Pending and 2 is Completed, and
        // statuses[i] is the filter string for tab i.
        LinearLayout[] tabs = {llAll, llPending, llCompleted};
        TextView[] labels = {tvAllLabel, tvPendingLabel, tvCompLabel};
        TextView[] numbers = {tvAllNo, tvPendingNo, tvCompNo};
        String[] statuses = {"all", "pending", "complete"};
        for (int i = 0; i < tabs.length; i++) {
            // The match ignores case, so exactly one tab is highlighted for a known status, and an
            // unknown string highlights none.
            boolean selected = statuses[i].equalsIgnoreCase(status);
            tabs[i].setBackground(selected ? gradientDrawableEnabled : gradientDrawableDisabled);
            labels[i].setTextColor(ContextCompat.getColor(this, selected ? R.color.module_text_color : R.color.black));
            numbers[i].setBackgroundResource(selected ? R.drawable.comp_text_circle_bg : R.drawable.comp_text_disable_bg);
        }
        // Restyling always ends by refilling the list, so every tab click and page change reloads
        // the materials.
        getSortedArraylist(status);
    }

    /**
     * Rebuilds meterialUtilityList from the current module. "all" takes every material, "complete"
     * takes those whose getIsComplete is true, and "pending" takes the rest. Any other status
     * matches nothing and ends in the "No materials" message.
     */
    private void getSortedArraylist(String status) {
        meterialUtilityList.clear();
        for (MeterialUtility meterialUtility : mModulesUtility.getMeterialUtilityArrayList()) {
            if (status.equalsIgnoreCase("all")
                    || (status.equalsIgnoreCase("complete") && meterialUtility.getIsComplete())
                    || (status.equalsIgnoreCase("pending") && !meterialUtility.getIsComplete())) {
                meterialUtilityList.add(meterialUtility);
            }
        }
        // An empty result swaps the list for a message that depends on the filter; for example, an
        // empty "pending" result means every material is done.
        if (meterialUtilityList.isEmpty()) {
            tvNoDataFound.setVisibility(View.VISIBLE);
            tvNoDataFound.setText(status.equalsIgnoreCase("complete") ? "You have not completed any material of this module yet."
                    : status.equalsIgnoreCase("pending") ? "You have completed all the materials of this module." : "No materials in this module.");
            recyclerView.setVisibility(View.GONE);
        } else {
            tvNoDataFound.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // Notified after the in-place refill so the adapter redraws the new contents.
        materialAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mModulesUtility is set only in showModule, so the refresh is skipped if onCreate ended
        // early. On return, counts and the filtered list are rebuilt from the live course and the
        // pager redraws its pages. Tab styling is left as it is, since currentStatus has not
        // changed.
        if (mModulesUtility != null) {
            setPendingCompletedData();
            getSortedArraylist(currentStatus);
            modulePagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // An unmatched id leaves currentStatus unchanged, but the tabs are still restyled and the
        // list reloaded.
        switch (view.getId()) {
            case R.id.ll_all:
                currentStatus = "all";
                break;
            case R.id.ll_pending:
                currentStatus = "pending";
                break;
            case R.id.ll_completed:
                currentStatus = "complete";
                break;
        }
        changeStyleOfButtons(currentStatus);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up goes through onBackPressed, so an open drawer is closed first instead of the
            // screen being left.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_menu:
                if (mDrawer.isDrawerOpen(Gravity.LEFT)) {
                    mDrawer.closeDrawer(Gravity.LEFT);
                } else {
                    mDrawer.openDrawer(Gravity.LEFT);
                }
                return true;
            case R.id.action_search:
                startActivity(new Intent(this, SearchActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (mDrawer.isDrawerOpen(Gravity.LEFT)) {
            mDrawer.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPageSelected(int position) {
        showModule(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
