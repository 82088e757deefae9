/*
 * Screen for a course with several modules: it lists the modules in an expandable list and filters
 * them with the All, Completed and Pending tabs. setData copies the course's modules, labels the
 * tabs with BaseActivity's counters, sets a vertical layout manager, and shows every module before
 * it starts listening for tab changes. Each tab change rebuilds templist and installs a new
 * ExpandableRecyclerAdapter, which reports capsule taps back through onCapsuleClicked.
 */
package com.torridor.newcode.newdes.activities;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.torridor.R;
import com.torridor.newcode.capsule.activities.IntroductionActivity;
import com.torridor.newcode.newdes.adapters.ExpandableRecyclerAdapter;
import com.torridor.utility.ModulesUtility;

import java.util.ArrayList;

public class MultiModuleActivityNew extends BaseActivity implements TabLayout.OnTabSelectedListener, ExpandableRecyclerAdapter.ItemClickListener {

    @BindView(R.id.recyclerModule)
    RecyclerView recModule;


    ArrayList<ModulesUtility> list = new ArrayList<>();
    ArrayList<ModulesUtility> templist = new ArrayList<>();
    ExpandableRecyclerAdapter adapter;

    @Override
    void setData() {
        list.addAll(mCourseUtility.getModulesUtilityArrayList());
        setTabLayout();
        // The layout manager is set once, before the first adapter, and stays in place when
        // adapters are swapped later.
        recModule.setLayoutManager(new LinearLayoutManager(this));
        setList(5);
        tabLayout.addOnTabSelectedListener(this);
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Matching uses the label word, because the labels also carry counts; Pending is checked
        // first.
        if (tab.getText() != null) {
            if (tab.getText().toString().contains("Pending")) {
                setList(0);
            } else if (tab.getText().toString().contains("Completed")) {
                setList(100);
            } else if (tab.getText().toString().contains("All")) {
                setList(5);
            }
        }
    }

    /*
    * 5=all,0=pending,100=complete
    * */
    private void setList(int type) {
        // The list is cleared rather than replaced, so the same instance backs every adapter built
        // here.
        if (!templist.isEmpty())
            templist.clear();
        switch (type) {
            case 0: {
                for (ModulesUtility moduleUtility : list) {
                    // Pending covers completion from 0 to 99 inclusive: "0" and "99" are pending,
                    // "100" is completed, and a negative value shows only under All; an empty value
                    // is pending, and each other value must parse as an integer.
                    if (TextUtils.isEmpty(moduleUtility.getCompletion_per()) || Integer.parseInt(moduleUtility.getCompletion_per()) >= 0 && Integer.parseInt(moduleUtility.getCompletion_per()) < 100) {
                        templist.add(moduleUtility);
                    }
                }
                break;
            }
            case 100: {
                for (ModulesUtility moduleUtility : list) {
                    if (!TextUtils.isEmpty(moduleUtility.getCompletion_per()) && Integer.parseInt(moduleUtility.getCompletion_per()) == 100) {
                        templist.add(moduleUtility);
                    }
                }
                break;
            }
            default: {
                templist.addAll(list);
                break;
            }
        }
        adapter = new ExpandableRecyclerAdapter(templist, this, getLayoutInflater());
        recModule.setAdapter(adapter);


    }


    private void setTabLayout() {
        tabLayout.getTabAt(0).setText("All" + " \n" + all);
        tabLayout.getTabAt(1).setText("Completed" + " \n" + comp);
        tabLayout.getTabAt(2).setText("Pending" + " \n" + pend);
    }


    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onCapsuleClicked(ModulesUtility moduleUtility) {
        startActivity(new Intent(this, IntroductionActivity.class).putExtra("module", moduleUtility).putExtra("courseName", moduleUtility.getCourse_name()));
    }


    @Override
    int getLayoutID() {
        return R.layout.activity_multi_module_new;
    }


}
