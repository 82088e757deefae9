/*
 * Shows one course's modules with a header pager, three filter tabs with counts, a module list and
 * a navigation drawer. onCreate binds the views, styles the tabs, takes the course picked by the
 * launching intent from HomeActivity.courseUtilities, fills the counts and builds the pager and
 * list adapters. The list shows modulesUtilityList, which getSortedArraylist rebuilds from the
 * course's full module list for the tab held in currentStatus. Tab clicks restyle and refilter
 * through changeStyleOfButtons, and onResume refilters and recounts. A download receiver
 * registered in onStart triggers single-row redraws and is unregistered in onDestroy.
 */
package com.torridor.newcode.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.R;
import com.torridor.newcode.adapters.CoursePagerAdapter;
import com.torridor.newcode.adapters.MultiModuleAdapter;
import com.torridor.newcode.fragments.NavigationDrawerFragment;
import com.torridor.newcode.receiver.DownloadModuleReceiver;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.ModulesUtility;

import java.util.ArrayList;

public class MultiModuleActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener, DownloadModuleReceiver.DownloadModuleObserver {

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
    /**
     * Created only when the course has at least one module, so later uses check it for null.
     */
    protected MultiModuleAdapter multiModuleAdapter;
    protected ModulesUtility modulesUtility;
    /**
     * Page shown first in the header pager, taken from the mod_pos extra and otherwise 0.
     */
    protected int modulePosition = 0;
    private NavigationDrawerFragment mDrawerFragment;
    /**
     * True only after filtering for completed modules, while the pending and all filters set it
     * back to false.
     */
    protected boolean isCompletedClicked;
    /**
     * Holds the filtered modules the list adapter was built with, and getSortedArraylist clears
     * and refills it on each filter change.
     */
    protected ArrayList<ModulesUtility> modulesUtilityList = new ArrayList<>();
    /**
     * Active tab filter, one of all, pending or complete, compared case-insensitively. It starts
     * as all, matching the All tab that setDataInViews styles as selected.
     */
    private String currentStatus = "all";
    /**
     * Index into HomeActivity.courseUtilities, read from the position extra and also passed to
     * MultiModuleAdapter.
     */
    private int coursePos;
    protected CoursePagerAdapter coursePagerAdapter;
    protected CourseUtility mCourseUtility;
    /**
     * Backgrounds for the selected and unselected filter tabs, built once in setDataInViews, and
     * the styling code skips a drawable that is null.
     */
    GradientDrawable gradientDrawableEnabled,gradientDrawableDisabled;
String moduleTitle;
private DownloadModuleReceiver downloadModuleReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_module);
        // Binding must happen before any of the view fields below are used, because until then
        // every @BindView field is null.
        ButterKnife.bind(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // The custom animator performs no animations, so list updates after filtering appear
        // immediately.
        recyclerView.setItemAnimator(new NewItemAniamtor());
        setTooBar();
        setNavigationDrawer(toolbar);
        // Builds the tab drawables before setListeners runs, so the first tab click already has
        // them to apply.
        setDataInViews();
        setListeners();

        // Any exception during course setup is printed, and the activity stays open with whatever
        // was filled in so far.
        try {
            if (getIntent().hasExtra("course")) {
                coursePos = getIntent().getIntExtra("position", 0);
                if (HomeActivity.courseUtilities.size() == 0)
                    finish();
                // Needs HomeActivity.courseUtilities to have an entry at coursePos, for example
                // position 2 needs at least three courses, and otherwise get throws into the catch
                // below.
                mCourseUtility = HomeActivity.courseUtilities.get(coursePos);
                if (getIntent().hasExtra("mod_pos")) {
                    modulePosition = getIntent().getIntExtra("mod_pos", 0);
                }
                // A launch with is_link set to true hides the llModule section.
                if (getIntent().getBooleanExtra("is_link", false)) {
                    llModule.setVisibility(View.GONE);
                }

            }

            // Starts from the full module list so that setPendingCompletedData and the adapter
            // have data, and getSortedArraylist then refilters it for currentStatus.
            modulesUtilityList.addAll(mCourseUtility.getModulesUtilityArrayList());
            // The toolbar's own title is hidden, and tvTitle shows the COURSE heading instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            tvTitle.setText("COURSE");
            setPendingCompletedData();
            if(modulesUtilityList!=null&&modulesUtilityList.size()>0){
                setModuleViewpager();
                multiModuleAdapter = new MultiModuleAdapter(modulesUtilityList, coursePos);
                recyclerView.setAdapter(multiModuleAdapter);
                // With currentStatus still all, this copies every module back in and shows or
                // hides the empty-list message.
                getSortedArraylist(currentStatus, mCourseUtility.getModulesUtilityArrayList());
            }

            viewPager.setCurrentItem(modulePosition);
            // Scrolls back to the top once the content has been filled in.
            nestedSV.smoothScrollTo(0, 0);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver reference is kept so onDestroy can unregister it, and this activity is
        // passed in as the observer for onDownloadingSuccess.
        if (downloadModuleReceiver == null)
            downloadModuleReceiver = Utils.registerDownloadModReceiver(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }


    private void setListeners() {
        llCompleted.setOnClickListener(this);
        llPending.setOnClickListener(this);
        llAll.setOnClickListener(this);
    }

    /**
     * Picks a card colour by position, with 0 giving yellow, 1 accent and 2 primary, while any
     * other position leaves the card's colour unchanged.
     */
    private void setBgColor(CardView view, int position) {
        if (position == 0) {
            view.setCardBackgroundColor(getResources().getColor(R.color.color_yellow));
        } else if (position == 1) {
            view.setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
        } else if (position == 2) {
            view.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));

        }
    }

    private void setTooBar() {
        setSupportActionBar(toolbar);
        // The up arrow produces the android.R.id.home item that onOptionsItemSelected handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }


    private void setModuleViewpager() {

        coursePagerAdapter = new CoursePagerAdapter(mCourseUtility, this);
        viewPager.setAdapter(coursePagerAdapter);




    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Once the app bar has scrolled more than 300 pixels up, meaning an offset below -300, the
        // pager is hidden and the toolbar gets the primary colour. Smaller offsets show the pager
        // again but leave the toolbar colour as it was set.
        if (verticalOffset < -300) {
            viewPager.setVisibility(View.GONE);
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        } else
            viewPager.setVisibility(View.VISIBLE);


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home finishes the screen, the menu item toggles the drawer on the left edge, and search
        // opens SearchActivity, and every case still returns the superclass result.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home: {

                supportFinishAfterTransition();
                onBackPressed();

                break;
            }
            case R.id.action_menu:{
                if (mDrawer.isDrawerOpen(Gravity.LEFT)) {
                    mDrawer.closeDrawer(Gravity.LEFT);
                } else {
                    mDrawer.openDrawer(Gravity.LEFT);
                }
                break;
            }
            case R.id.action_search:{
                startActivity(new Intent(this,SearchActivity.class));
                break;
            }

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refilters on resume from the course's current module list, so the active tab reflects
        // completion state as it stands now.
        if(multiModuleAdapter!=null)
            getSortedArraylist(currentStatus, mCourseUtility.getModulesUtilityArrayList());

        if (multiModuleAdapter != null)
            multiModuleAdapter.notifyDataSetChanged();

        // Counts are refreshed only when the pager adapter exists, which is only when the course
        // has modules.
        if(coursePagerAdapter!=null){
            setPendingCompletedData();
            coursePagerAdapter.notifyDataSetChanged();
        }
    }



    /**
     * Fills the three counters from the course, where all is the module count, complete is
     * getCompletedModules() and pending is their difference. For example, 5 modules with 2
     * completed gives 5, 2 and 3.
     */
    private void setPendingCompletedData() {


        if(mCourseUtility.getModulesUtilityArrayList()!=null)
        tvAllLabel.setText("All \nMODULES");

        // The plural label is used only for more than one, so a count of 1 or 0 gets the singular
        // MODULE. For example, 4 modules with 3 completed shows 1 pending MODULE.
        if (mCourseUtility.getModulesUtilityArrayList().size() - mCourseUtility.getCompletedModules() > 1)
            tvPendingLabel.setText(getString(R.string.pend_text) + "\n MODULES");
        else
            tvPendingLabel.setText(getString(R.string.pend_text) + "\n MODULE");

        if (mCourseUtility.getCompletedModules() > 1)
            tvCompLabel.setText(getString(R.string.comp_text) + "\n MODULES");
        else
            tvCompLabel.setText(getString(R.string.comp_text) + "\n MODULE");

        if(mCourseUtility!=null && mCourseUtility.getModulesUtilityArrayList()!=null){
            tvAllNo.setText(mCourseUtility.getModulesUtilityArrayList().size() + "");
            tvCompNo.setText(mCourseUtility.getCompletedModules() + "");
        tvPendingNo.setText((mCourseUtility.getModulesUtilityArrayList().size() - mCourseUtility.getCompletedModules()) + "");

        }

    }

    /**
     * Matches status case-insensitively. The matching tab gets the enabled background, highlighted
     * label colour and filled circle, the other two get the disabled look, and then the list is
     * refiltered. An empty or unknown status changes nothing.
     */
    protected void changeStyleOfButtons(String status) {
        if (!TextUtils.isEmpty(status)) {
            if (status.equalsIgnoreCase("complete")) {
                if(gradientDrawableEnabled != null)
                    llCompleted.setBackground(gradientDrawableEnabled);
                if (gradientDrawableDisabled != null){
                    llPending.setBackground(gradientDrawableDisabled);
                    llAll.setBackground(gradientDrawableDisabled);
                }
                tvCompLabel.setTextColor(ContextCompat.getColor(this,R.color.module_text_color));
                tvPendingLabel.setTextColor(ContextCompat.getColor(this,R.color.black));
                tvAllLabel.setTextColor(ContextCompat.getColor(this,R.color.black));

                tvCompNo.setBackgroundResource(R.drawable.comp_text_circle_bg);
                tvPendingNo.setBackgroundResource(R.drawable.comp_text_disable_bg);
                tvAllNo.setBackgroundResource(R.drawable.comp_text_disable_bg);
                getSortedArraylist(status, mCourseUtility.getModulesUtilityArrayList());
            } else if (status.equalsIgnoreCase("pending")) {
                if(gradientDrawableEnabled != null)
                    llPending.setBackground(gradientDrawableEnabled);
                if (gradientDrawableDisabled != null){
                    llCompleted.setBackground(gradientDrawableDisabled);
                    llAll.setBackground(gradientDrawableDisabled);
                }
                tvPendingLabel.setTextColor(ContextCompat.getColor(this,R.color.module_text_color));
                tvCompLabel.setTextColor(ContextCompat.getColor(this,R.color.black));
                tvAllLabel.setTextColor(ContextCompat.getColor(this,R.color.black));

                tvPendingNo.setBackgroundResource(R.drawable.comp_text_circle_bg);
                tvCompNo.setBackgroundResource(R.drawable.comp_text_disable_bg);
                tvAllNo.setBackgroundResource(R.drawable.comp_text_disable_bg);
                getSortedArraylist(status, mCourseUtility.getModulesUtilityArrayList());
            } else if (status.equalsIgnoreCase("all")) {
                if(gradientDrawableEnabled != null)
                    llAll.setBackground(gradientDrawableEnabled);
                if (gradientDrawableDisabled != null){
                    llCompleted.setBackground(gradientDrawableDisabled);
                    llPending.setBackground(gradientDrawableDisabled);
                }

                tvAllLabel.setTextColor(ContextCompat.getColor(this,R.color.module_text_color));
                tvCompLabel.setTextColor(ContextCompat.getColor(this,R.color.black));
                tvPendingLabel.setTextColor(ContextCompat.getColor(this,R.color.black));

                tvAllNo.setBackgroundResource(R.drawable.comp_text_circle_bg);
                tvPendingNo.setBackgroundResource(R.drawable.comp_text_disable_bg);
                tvCompNo.setBackgroundResource(R.drawable.comp_text_disable_bg);
                getSortedArraylist(status, mCourseUtility.getModulesUtilityArrayList());
            }
        }
    }

    protected void getSortedArraylist(String status, ArrayList<ModulesUtility> localModulesUtilityArrayList) {
        // Rebuilds the same list object the adapter was given, keeping the module order of the
        // source list.
        modulesUtilityList.clear();
        // The complete filter keeps modules whose isCompleted() is true, pending keeps the rest,
        // and all copies every module, while an unknown status leaves the list empty.
        if (status.equalsIgnoreCase("complete")) {
            isCompletedClicked = true;
            for (int i = 0; i < localModulesUtilityArrayList.size(); i++) {
                ModulesUtility modulesUtility = localModulesUtilityArrayList.get(i);
                if (modulesUtility.isCompleted()) {
                    modulesUtilityList.add(modulesUtility);
                }
            }
        } else if (status.equalsIgnoreCase("pending")) {
            isCompletedClicked = false;
            for (int i = 0; i < localModulesUtilityArrayList.size(); i++) {
                ModulesUtility modulesUtility = localModulesUtilityArrayList.get(i);
                if (!modulesUtility.isCompleted()) {
                    modulesUtilityList.add(modulesUtility);
                }
            }
        } else if (status.equalsIgnoreCase("all")) {
            isCompletedClicked = false;
            for (int i = 0; i < localModulesUtilityArrayList.size(); i++) {
                ModulesUtility modulesUtility = localModulesUtilityArrayList.get(i);
                modulesUtilityList.add(modulesUtility);

            }
        }
        // On an empty result the list is hidden and a message is shown. The complete filter shows
        // the complete-tab message, and every other status, including an empty all, shows the
        // pending message.
        if (modulesUtilityList == null || modulesUtilityList.size() == 0) {
            tvNoDataFound.setVisibility(View.VISIBLE);
            if (status.equalsIgnoreCase("complete"))
                tvNoDataFound.setText(getString(R.string.no_complete_module_message));
            else
                tvNoDataFound.setText(getString(R.string.no_pending_module_message));
            recyclerView.setVisibility(View.GONE);
        } else {
            tvNoDataFound.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        }

        // The adapter stays null when the course has no modules, so the redraw is skipped in that
        // case.
        if (multiModuleAdapter != null)
            multiModuleAdapter.notifyDataSetChanged();

    }

    /**
     * The selected-tab colour is Utils.getColorPrimary() when that is non-zero and the
     * colorPrimary resource otherwise. Unselected tabs get a white shape with gray as the last
     * argument. All starts selected and the other two start unselected.
     */
    private void setDataInViews() {
        if (Utils.getColorPrimary() != 0) {
            gradientDrawableEnabled = createShapeByColor(Utils.getColorPrimary(), 50, 1, Utils.getColorPrimary());
            if (gradientDrawableEnabled != null)
                llAll.setBackground(gradientDrawableEnabled);
        } else {
            gradientDrawableEnabled = createShapeByColor(ContextCompat.getColor(this, R.color.colorPrimary), 50, 1, ContextCompat.getColor(this, R.color.colorPrimary));

            if (gradientDrawableEnabled != null)
                llAll.setBackground(gradientDrawableEnabled);
        }
        gradientDrawableDisabled = createShapeByColor(Color.WHITE,50,1, Color.GRAY);
        if(gradientDrawableDisabled != null) {
            llCompleted.setBackground(gradientDrawableDisabled);
            llPending.setBackground(gradientDrawableDisabled);
        }
    }

    @Override
    public void onClick(View view) {

        // Stores the tab as currentStatus before restyling, so onResume refilters with the same
        // tab.
        switch (view.getId()) {
            case R.id.ll_pending:
                currentStatus = "pending";
                changeStyleOfButtons("pending");
                break;

            case R.id.ll_all:
                currentStatus = "all";
                changeStyleOfButtons("all");
                break;

            case R.id.ll_completed:
                currentStatus = "complete";
                changeStyleOfButtons("complete");
                break;
        }
    }

    @Override
    public void onDownloadingSuccess(int position) {
        // Redraws just the finished row, and positions at or past the list size are ignored, for
        // example position 3 when three modules are listed.
        if (multiModuleAdapter != null && modulesUtilityList != null
                && modulesUtilityList.size() > position){
            multiModuleAdapter.notifyItemChanged(position);

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered only if onStart ran and stored a receiver.
        if(downloadModuleReceiver!=null) {
            unregisterReceiver(downloadModuleReceiver);
        }
    }

    /**
     * An item animator that runs nothing. Each animate method returns false, which tells
     * RecyclerView that no runPendingAnimations call is needed, and isRunning always reports
     * false, so changes are shown without animation.
     */
    public class NewItemAniamtor extends RecyclerView.ItemAnimator {
        @Override
        public boolean animateDisappearance(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull ItemHolderInfo preLayoutInfo, @Nullable ItemHolderInfo postLayoutInfo) {
            return false;
        }

        @Override
        public boolean animateAppearance(@NonNull RecyclerView.ViewHolder viewHolder, @Nullable ItemHolderInfo preLayoutInfo, @NonNull ItemHolderInfo postLayoutInfo) {
            return false;
        }

        @Override
        public boolean animatePersistence(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull ItemHolderInfo preLayoutInfo, @NonNull ItemHolderInfo postLayoutInfo) {
            return false;
        }

        @Override
        public boolean animateChange(@NonNull RecyclerView.ViewHolder oldHolder, @NonNull RecyclerView.ViewHolder newHolder, @NonNull ItemHolderInfo preLayoutInfo, @NonNull ItemHolderInfo postLayoutInfo) {
            return false;
        }

        @Override
        public void runPendingAnimations() {

        }

        @Override
        public void endAnimation(RecyclerView.ViewHolder item) {

        }

        @Override
        public void endAnimations() {

        }

        @Override
        public boolean isRunning() {
            return false;
        }
    }
}
