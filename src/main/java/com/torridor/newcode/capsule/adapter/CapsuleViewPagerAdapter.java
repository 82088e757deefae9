/*
 * Supplies one pager page per Capsule and picks the fragment type from the capsule's material
 * type. The list is held by reference, so getCount always reflects its current size.
 */
package com.torridor.newcode.capsule.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torridor.newcode.capsule.fragments.CapsuleCoISFragment;
import com.torridor.newcode.capsule.fragments.CapsuleQuizFragment;
import com.torridor.newcode.capsule.fragments.CapsuleVideoFragment;
import com.torridor.newcode.capsule.model.Capsule;

import java.util.ArrayList;
import java.util.Locale;

public class CapsuleViewPagerAdapter extends FragmentStatePagerAdapter {
  private ArrayList<Capsule> mList;

  public CapsuleViewPagerAdapter(FragmentManager fm, ArrayList<Capsule> list) {
    super(fm);
    mList = list;
  }

  @Override
  public Fragment getItem(int position) {
    // The comparison uses the root locale, so "quiz", "Quiz" and "QUIZ" all match. A type matching
    // none of the three cases returns null. Quiz pages also get their index and the list size,
    // which lets them report whether they are the last page.
    switch (mList.get(position).getMaterial_type().toUpperCase(Locale.ROOT)) {
      case "QUIZ":
        return CapsuleQuizFragment.newInstance(mList.get(position),position,mList.size());
      case "VIDEO":
        return CapsuleVideoFragment.newInstance(mList.get(position));
      case "CONTENTINSHORT":
        return CapsuleCoISFragment.newInstance(mList.get(position));
      default:
        return null;
    }
  }

  @Override
  public int getItemPosition(@NonNull Object object) {
    // -1 is PagerAdapter.POSITION_UNCHANGED. Quiz, CoIS and video fragments report fixed positions
    // 0, 1 and 2 whatever index they hold.
    if (object instanceof CapsuleQuizFragment)
      return 0;
    else if (object instanceof CapsuleCoISFragment)
      return 1;
    else if (object instanceof CapsuleVideoFragment)
      return 2;
    return -1;
  }

  @Override
  public int getCount() {
    return mList.size();
  }
}
