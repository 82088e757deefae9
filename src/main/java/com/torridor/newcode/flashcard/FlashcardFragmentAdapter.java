/*
 * Feeds a ViewPager one FragmentTemplateOne per card, building each page's fragment on demand from
 * the card at that position in the given list.
 */
package com.torridor.newcode.flashcard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torridor.utility.FlashCardUtility;

import java.util.ArrayList;

public class FlashcardFragmentAdapter extends FragmentStatePagerAdapter {

  private ArrayList<FlashCardUtility> mList;

  public FlashcardFragmentAdapter(FragmentManager fm, ArrayList<FlashCardUtility> mList) {
    super(fm);
    // The list is kept by reference, so getCount and getItem see later changes to it.
    this.mList = mList;
  }

  @Override
  public Fragment getItem(int position) {
    return FragmentTemplateOne.newInstance(mList.get(position));
  }

  @Override
  public int getCount() {
    return mList.size();
  }
}
