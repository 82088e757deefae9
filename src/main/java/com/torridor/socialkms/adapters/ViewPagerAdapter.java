/*
 * Keeps two parallel lists, one of fragments and one of titles, so the same index gives a page and
 * its title. The pager reads getCount, getItem and getPageTitle from these lists.
 */
package com.torridor.socialkms.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager of fragments added in order, each with its page title.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private final ArrayList<String> mFragmentTitleList = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int position) {
        // An out-of-range position throws IndexOutOfBoundsException from the list.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    public void addFragment(Fragment fragment, String title) {
        // Both lists grow in one step, which keeps their indexes aligned. Adding the same fragment
        // twice makes a second page.
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    public Fragment getFragmentAtPosition(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }
}
