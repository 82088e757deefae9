/*
 * Supplies one quiz page per Data_util entry and picks the fragment class from the entry's getTemp
 * code: 0 single correct, 1 drag and drop, 2 fill in, 3 multiple correct. getPageTitle maps the
 * same codes to short labels. getCount follows the list size, so the list passed in decides how
 * many pages exist. getItem builds a new fragment from the entry and its position each time the
 * pager asks for one.
 */
package com.torridor.newcode.quiz.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torridor.newcode.quiz.fragments.DragDropQuizFragment;
import com.torridor.newcode.quiz.fragments.FillInQuizFragmentTemp;
import com.torridor.newcode.quiz.fragments.MultipleCorrectFragment;
import com.torridor.newcode.quiz.fragments.SingleCorrectFragment;
import com.torridor.quiz.Data_util;

import java.util.ArrayList;

/**
 * Adapter for ViewPager that creates, for each question, the fragment matching its template
 */

public class QuizViewPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Data_util> list;

    public QuizViewPagerAdapter(FragmentManager fm, ArrayList<Data_util> list) {
        super(fm);
        this.list = list;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        switch (list.get(position).getTemp()) {
            case 0:
                return "single";
            case 1:
                return "drag";
            case 2:
                return "fill";
            case 3:
                return "multiple";
        }
        // Template codes outside 0 to 3 get an empty title.
        return "";
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null when position is past the end of the list or the template code is not 0 to 3.
        Fragment fragment = null;
        if (position < list.size())
            switch (list.get(position).getTemp()) {
                case 0:
                    fragment = SingleCorrectFragment.newInstance(list.get(position), position);
                    break;
                case 1:
                    fragment = DragDropQuizFragment.newInstance(list.get(position), position);
                    break;
                case 2:
                    fragment = FillInQuizFragmentTemp.newInstance(list.get(position), position);
                    break;
                case 3:
                    fragment = MultipleCorrectFragment.newInstance(list.get(position), position);
                    break;
            }
        return fragment;
    }

    @Override
    public int getCount() {
        return list.size();
    }

}
