/*
 * Builds the dashboard list for one level chosen at creation. newInstance stores the level in the
 * arguments, onCreate reads it back into mLevel, and onViewCreated turns the shared course, module
 * or material data into DashboardModel rows for a DashboardAdapter. The level also picks the tab
 * title. Rows are built once per view creation from whatever the static sources hold at that
 * moment, so later changes to those sources are not shown until the view is recreated.
 */
package com.torridor.newcode.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torridor.R;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.adapters.DashboardAdapter;
import com.torridor.newcode.models.DashboardModel;
import com.torridor.socialkms.fragments.BaseFragment;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;

import java.util.ArrayList;

/** One tab of the course dashboard: completion of every course (level 1), module (2) or material (3). */
public class CourseDashboardFragment extends BaseFragment {

    /**
     * Argument key shared by newInstance and onCreate; if the key is missing, the level falls back
     * to 1.
     */
    private static final String KEY_LEVEL = "level";

    /**
     * 1 is courses, 2 is modules and 3 is materials. It is set in onCreate, so it is only valid
     * from then on.
     */
    private int mLevel;

    /**
     * The level goes into the arguments bundle rather than a field, so it survives the system
     * recreating the fragment.
     */
    public static CourseDashboardFragment newInstance(int level) {
        CourseDashboardFragment fragment = new CourseDashboardFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_LEVEL, level);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getTitle() {
        // Any level other than 1 or 2, including out-of-range values, gets the title Materials.
        switch (mLevel) {
            case 1:
                return "Courses";
            case 2:
                return "Modules";
            default:
                return "Materials";
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to level 1 when the key is absent.
        mLevel = getArguments().getInt(KEY_LEVEL, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_dashboard, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ArrayList<DashboardModel> list = new ArrayList<>();
        // Level 1 reads the course list held by HomeActivity and is skipped when that list is
        // null. Only the COURSE and SURVEY types, matched case-insensitively, become rows, so
        // courses of any other type are left out.
        if (mLevel == 1 && HomeActivity.courseUtilities != null) {
            for (CourseUtility courseUtility : HomeActivity.courseUtilities) {
                if (courseUtility.getCourse_type().equalsIgnoreCase("COURSE") || courseUtility.getCourse_type().equalsIgnoreCase("SURVEY")) {
                    DashboardModel model = new DashboardModel();
                    model.setCourseName(courseUtility.getCourse_name());
                    model.setCompletion(courseUtility.getCompletion_per());
                    list.add(model);
                }
            }
        } else if (mLevel == 2) {
            // Level 2 lists every module FlowingCourseUtils returns. Only the module name and the
            // completion are set, so the course and material names stay null.
            for (ModulesUtility modulesUtility : FlowingCourseUtils.getAllModules()) {
                DashboardModel model = new DashboardModel();
                model.setModuleName(modulesUtility.getModule_name());
                model.setCompletion(modulesUtility.getCompletion_per());
                list.add(model);
            }
        } else if (mLevel == 3) {
            // Level 3 passes true to getAllMaterials. Each row uses the material title and its
            // current completion percentage.
            for (MeterialUtility meterialUtility : FlowingCourseUtils.getAllMaterials(true)) {
                DashboardModel model = new DashboardModel();
                model.setMaterialName(meterialUtility.getTitle());
                model.setCompletion(meterialUtility.getCurrent_complete_per());
                list.add(model);
            }
        }
        // The no-data text shows when no row was built, which also happens for a level outside 1
        // to 3.
        view.findViewById(R.id.tv_no_data).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_dashboard);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new DashboardAdapter(list, mLevel));
    }
}
