/*
 * Builds the module summary by walking the courses in HomeActivity.courseUtilities and keeping the
 * modules of entries whose type is "COURSE" and whose name is not "SURVEY", both compared ignoring
 * case. It counts those modules and the completed ones for the two header views. For each kept
 * module it also sets a last-accessed time taken from HomeActivity.mReadResponse before adding it
 * to the list handed to ModuleSummaryAdapter.
 */
package com.torridor.myprofile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;

import java.util.ArrayList;

public class ModuleSummaryActivity extends BaseActivity {

    private ListView listView;

    ModuleSummaryAdapter moduleSummaryAdapter;
    ArrayList<ModulesUtility> modulesUtilityListView;
    ImageView back;
    TextView assTextView, comTextView, toolbar_title;
    /**
     * Reset for each module, and left as null when none of that module's materials appears in
     * mReadResponse.
     */
    String lastAccessed;

    private int TotalModules = 0;
    int moduleCompleted;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_summary);

        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        assTextView = (TextView) findViewById(R.id.assTextView);
        comTextView = (TextView) findViewById(R.id.comTextView);
        back = (ImageView) findViewById(R.id.back);
        listView = (ListView) findViewById(R.id.listView);
        modulesUtilityListView = new ArrayList<>();

        toolbar_title.setText(getString(R.string.module_sum));



        // One exception anywhere stops the whole scan; it is printed, and the counts and list
        // built up to that point are still shown.
        try {
            int courseArrayList = HomeActivity.courseUtilities.size();
            for (int i = 0; i < courseArrayList; i++) {
                CourseUtility courseUtilities = HomeActivity.courseUtilities.get(i);

                if (courseUtilities.getCourse_type().equalsIgnoreCase("COURSE") && !courseUtilities.getCourse_name().equalsIgnoreCase("SURVEY")) {
                    TotalModules += courseUtilities.getModulesUtilityArrayList().size();
                    int ModuleArrayListSize = courseUtilities.getModulesUtilityArrayList().size();

                    for (int j = 0; j < ModuleArrayListSize; j++) {
                        ModulesUtility modulesUtility = courseUtilities.getModulesUtilityArrayList().get(j);
                        // The completion percentage must be exactly the string "100"; "100.0" or
                        // "99" is not counted.
                        if (modulesUtility.getCompletion_per().equals("100")) {
                            moduleCompleted++;
                        }

                        lastAccessed = null;
                        int meterialSize = modulesUtility.getMeterialUtilityArrayList().size();
                        for (int k = 0; k < meterialSize; k++) {
                            MeterialUtility meterialUtility = modulesUtility.getMeterialUtilityArrayList().get(k);
                            // A later match overwrites an earlier one, across materials too: if
                            // materials A then B match responses finished at t1 and t2, the module
                            // gets t2, the finish time of the last matching material in list
                            // order, whether or not it is the latest time.
                            for (int m = 0; m < HomeActivity.mReadResponse.size(); m++) {
                                if (meterialUtility.getMaterial_id().equalsIgnoreCase(HomeActivity.mReadResponse.get(m).getMaterial_id())) {
                                    lastAccessed = HomeActivity.mReadResponse.get(m).getFinish_time();
                                }
                            }
                        }
                        modulesUtility.setLastaccessed(lastAccessed);

                        modulesUtilityListView.add(modulesUtility);
                    }

                }


            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // The counts are turned into strings because TextView.setText(int) would read an int as a
        // resource id.
        assTextView.setText(TotalModules+"");
        comTextView.setText(moduleCompleted + "");


        // The adapter is created after the loop, and it fixes its row count from the list as it is
        // at this moment.
        moduleSummaryAdapter = new ModuleSummaryAdapter(ModuleSummaryActivity.this, listView, modulesUtilityListView);
        listView.setAdapter(moduleSummaryAdapter);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }


}
