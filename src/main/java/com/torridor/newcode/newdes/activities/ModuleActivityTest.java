/*
 * Screen for a course treated as a single module: it lists that module's materials and filters
 * them with the All, Completed and Pending tabs. setData copies the first module's materials into
 * list, shows them all, labels the tabs with BaseActivity's counters, and then listens for tab
 * changes. Each change refills templist and installs a new MaterialAdapter over it.
 */
package com.torridor.newcode.newdes.activities;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.torridor.R;
import com.torridor.newcode.newdes.MaterialAdapter;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;

public class ModuleActivityTest extends BaseActivity implements TabLayout.OnTabSelectedListener, MaterialAdapter.MaterialClickListener {
    @BindView(R.id.recyclerModule)
    RecyclerView recModule;
    /**
     * Redeclared here and hides the base field of the same name; both are bound to the same
     * tabModules view, and this class's code uses this one.
     */
    @BindView(R.id.tabModules)
    TabLayout tabLayout;
    ArrayList<MeterialUtility> list = new ArrayList<>();
    ArrayList<MeterialUtility> templist = new ArrayList<>();
    MaterialAdapter adapter;

    @Override
    void setData() {
        list.addAll(mCourseUtility.getModulesUtilityArrayList().get(0).getMeterialUtilityArrayList());
        setList(5);
        setTabLayout();
        tabLayout.addOnTabSelectedListener(this);
    }

    private void setTabLayout() {
        // Assumes at least three tabs in this order. Labels such as "Pending \n2" carry the
        // counts, and onTabSelected matches only the word part.
        tabLayout.getTabAt(0).setText("All" + " \n" + all);
        tabLayout.getTabAt(1).setText("Completed" + " \n" + comp);
        tabLayout.getTabAt(2).setText("Pending" + " \n" + pend);
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tabs are told apart by label text, not by index, and Pending is tested first.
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
        // templist is reused across calls, so it is emptied before refilling; the new adapter
        // receives this same list instance.
        if (!templist.isEmpty())
            templist.clear();
        switch (type) {
            case 0: {
                for (MeterialUtility meterialUtility : list) {
                    // Pending means 0 to 99 inclusive: "40" lands here, "100" goes to Completed,
                    // a negative value appears only under All, and an empty value is pending.
                    if (TextUtils.isEmpty(meterialUtility.getCurrent_complete_per()) || Integer.parseInt(meterialUtility.getCurrent_complete_per()) >= 0 && Integer.parseInt(meterialUtility.getCurrent_complete_per()) < 100) {
                        templist.add(meterialUtility);
                    }
                }
                break;
            }
            case 100: {
                for (MeterialUtility meterialUtility : list) {
                    if (!TextUtils.isEmpty(meterialUtility.getCurrent_complete_per()) && Integer.parseInt(meterialUtility.getCurrent_complete_per()) == 100) {
                        templist.add(meterialUtility);
                    }
                }
                break;
            }
            default: {
                templist.addAll(list);
                break;
            }
        }
        adapter = new MaterialAdapter(templist, ModuleActivityTest.this, getLayoutInflater(), this);
        recModule.setAdapter(adapter);
    }

    @Override
    int getLayoutID() {
        return R.layout.activity_module_test;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

}
