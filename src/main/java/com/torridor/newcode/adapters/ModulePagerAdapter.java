/*
 * Builds one ViewPager page for each module from viewpager_module_row. A page shows the module
 * name, a singular or plural material label, the total and pending material counts, and circular
 * progress from the completion percentage. instantiateItem inflates each page, adds it to the
 * container and returns it as the page key; destroyItem removes it. getItemPosition always returns
 * POSITION_NONE, so notifyDataSetChanged rebuilds every page from the list.
 */
package com.torridor.newcode.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torridor.CustomView.Custom_Progress;
import com.torridor.R;
import com.torridor.utility.ModulesUtility;

import java.util.ArrayList;

public class ModulePagerAdapter extends PagerAdapter {
    private Context mContext;
    ArrayList<ModulesUtility> modulesUtilityArrayList;
    /**
     * Reassigned to the views of each page as it is built, and read only inside instantiateItem.
     */
    private TextView mTvTotalMaterials, mTvPendingMaterials, tvbCompletionPer, tvType, tvModuleName;

    public ModulePagerAdapter(ArrayList<ModulesUtility> mModulesUtilityArrayList, Context context) {
        mContext = context;
        modulesUtilityArrayList = mModulesUtilityArrayList;
    }

    @Override
    public int getCount() {
        return modulesUtilityArrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the inflated root itself. It must be a RelativeLayout for this cast and
        // the one in destroyItem to succeed.
        return view == (RelativeLayout) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = LayoutInflater.from(mContext).inflate(
                R.layout.viewpager_module_row, container, false);
        ImageView imgLogo = v.findViewById(R.id.logo_img);
        mTvTotalMaterials = v.findViewById(R.id.tv_completed_materials);
        mTvPendingMaterials =  v.findViewById(R.id.tv_pending_materials);
        tvbCompletionPer =  v.findViewById(R.id.tv_per_comp);
        tvType =  v.findViewById(R.id.tv_type);
        tvModuleName = v.findViewById(R.id.tv_title);
        Custom_Progress custom_progress = (Custom_Progress)v.findViewById(R.id.custom_progress);
        custom_progress.setStartingDegree(270);

        ImageView iv_title = (ImageView)v.findViewById(R.id.logo_img);

        ModulesUtility modules = modulesUtilityArrayList.get(position);
        tvModuleName.setText(modules.getModule_name());
        if(modules.getMeterialUtilityArrayList()!=null){
            // More than one material gives "MATERIALS", and exactly one or an empty list gives
            // "MATERIAL". A null list leaves the layout's own text.
            if(modules.getMeterialUtilityArrayList().size()>1){
                tvType.setText("MATERIALS");
            }else{
                tvType.setText("MATERIAL");
            }

        }

        // A module with no material list counts as having no materials.
        int totalMaterials = modules.getMeterialUtilityArrayList() != null ? modules.getMeterialUtilityArrayList().size() : 0;
        mTvTotalMaterials.setText(""+totalMaterials);
        if(!TextUtils.isEmpty(modules.getCompletion_per())){
            // parseInt throws on a non-integer value such as "45.5"; a null or empty percentage
            // shows 0.
            custom_progress.setProgress(Integer.parseInt(modules.getCompletion_per()));
        }else{
            custom_progress.setProgress(0);
        }
        // Pending is total minus completed, so 8 materials with 3 completed shows 5.
        mTvPendingMaterials.setText(""+(totalMaterials-modules.getCompletedMaterials()));

        // The page must be added to the container here; PagerAdapter itself only receives the
        // returned object.
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
