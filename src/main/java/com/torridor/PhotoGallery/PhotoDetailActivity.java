/*
 * Shows photos full screen in a swipeable pager. The photo list and the start position come from
 * the intent extras "list" and "pos"; one PhotoGalleryFragment is created for each photo, and the
 * pager opens at the start position. Without extras, no adapter is set. The activity registers
 * itself for page-change events, but its handlers do nothing.
 */
package com.torridor.PhotoGallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.torridor.PhotoGallery.fragments.PhotoGalleryFragment;
import com.torridor.PhotoGallery.model.PhotoGalleryModel;
import com.torridor.R;
import com.torridor.newcode.activities.BaseActivity;

import java.util.ArrayList;

public class PhotoDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager vpPhoto;
    private int currentItem = 0;
    private ArrayList<PhotoGalleryModel> galleryModelArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Gallery");
        vpPhoto = (ViewPager) findViewById(R.id.viewpager);
        initData();
    }

    private void initData() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            galleryModelArrayList = b.getParcelableArrayList("list");
            // Defaults to the first photo when "pos" is absent.
            currentItem = b.getInt("pos", 0);
            setUpViewpager();
        }
    }


    private void setUpViewpager() {
        SectionPagerAdapter sectionPagerAdapter = new SectionPagerAdapter(getSupportFragmentManager(), galleryModelArrayList);
        vpPhoto.addOnPageChangeListener(this);
        vpPhoto.setAdapter(sectionPagerAdapter);
        // Called after setAdapter, because the pager needs the adapter's item count to pick the
        // page to show.
        vpPhoto.setCurrentItem(currentItem);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public class SectionPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<PhotoGalleryModel> alGallery;

        public SectionPagerAdapter(FragmentManager fm, ArrayList<PhotoGalleryModel> arrayList) {
            super(fm);
            this.alGallery = arrayList;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page's fragment is built from the photo at that same index.
            return PhotoGalleryFragment.newInstance(alGallery.get(position));
        }

        @Override
        public int getCount() {
            return alGallery.size();
        }
    }
}
