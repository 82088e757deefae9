/*
 * Shows a list of Intro entries as pager pages. Each page is a fresh inflation of the intro item
 * layout, filled with the entry's image resource, heading and description. The page view itself is
 * the key object returned to the pager, so isViewFromObject compares by identity and destroyItem
 * removes that same view. Views are not reused between pages.
 */
package com.torridor.newcode.capsule.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.R;
import com.torridor.newcode.capsule.model.Intro;

import java.util.ArrayList;

public class IntroPagerAdapter extends PagerAdapter {
  private ArrayList<Intro> mResources;

  public IntroPagerAdapter(ArrayList<Intro> mResources) {
    this.mResources = mResources;
  }

  @Override
  public int getCount() {
    return mResources.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // attachToRoot is false, so the returned view is the page rather than the container, and the
    // addView below is its only attach.
    View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_intro_pager, container, false);
    ViewHolderIntro viewHolderIntro = new ViewHolderIntro(view);
    viewHolderIntro.imageView.setImageResource(mResources.get(position).getImageId());
    viewHolderIntro.textHead.setText(mResources.get(position).getTextHead());
    viewHolderIntro.textDesc.setText(mResources.get(position).getTextDesc());
    container.addView(view);
    return view;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  public class ViewHolderIntro {
    @BindView(R.id.introPagerImage)
    ImageView imageView;
    @BindView(R.id.introPagerHead)
    TextView textHead;
    @BindView(R.id.introPagerDesc)
    TextView textDesc;

    ViewHolderIntro(View view) {
      // Fills the three annotated fields through the generated binding class.
      ButterKnife.bind(this, view);
    }
  }
}
