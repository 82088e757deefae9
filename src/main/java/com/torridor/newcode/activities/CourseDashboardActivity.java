/*
 * Shows a course dashboard with three tabs, Courses, Modules and Materials, each a
 * CourseDashboardFragment built with the index 1, 2 or 3.
 */
package com.torridor.newcode.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.torridor.R;
import com.torridor.newcode.fragments.CourseDashboardFragment;
import com.torridor.socialkms.fragments.BaseFragment;

import java.util.LinkedHashMap;

public class CourseDashboardActivity extends BaseActivity {
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_course_dashboard );
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        getSupportActionBar().setTitle( "Course Dashboard" );
        findViews();
        // Insertion order is kept, so the tabs appear in the order they are put here.
        LinkedHashMap<String, BaseFragment> hashmap = new LinkedHashMap<>();
        hashmap.put( "Courses", CourseDashboardFragment.newInstance( 1 ) );
        hashmap.put( "Modules", CourseDashboardFragment.newInstance( 2 ) );
        hashmap.put( "Materials", CourseDashboardFragment.newInstance(3) );
        setTabLayout( hashmap, true, true );
    }

    private void findViews() {
        // Assigns the inherited tab and pager fields, which setTabLayout needs, so this must run
        // before it.
        mTabLayout = (TabLayout) findViewById( R.id.tab_layout );
        mViewPager = ( ViewPager ) findViewById( R.id.view_pager );
    }
}
