/*
 * Supplies a single pager page that summarises one course: its name, module count, pending
 * modules, a completion ring and a module label. instantiateItem inflates the page, fills it from
 * the stored CourseUtility and adds it to the container. destroyItem removes it again.
 * getItemPosition returns POSITION_NONE, so each notifyDataSetChanged rebuilds the page instead of
 * keeping the old one.
 */
package com.torridor.newcode.adapters;

import android.app.Activity;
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
import com.torridor.newcode.utils.Constants;
import com.torridor.utility.CourseUtility;

public class CoursePagerAdapter extends PagerAdapter {

    private int[] mResources;
    private Context mContext;
    /**
     * These hold the views of the most recently built page and are overwritten on each
     * instantiateItem.
     */
    private TextView mTvPendingMaterials;
    private TextView mTvTotalMaterials;
    private TextView tvbCompletionPer;
    private TextView tvType;
    private TextView tvCourseName;
    CourseUtility courseUtility;
    Activity activity;


    public CoursePagerAdapter(CourseUtility c, Context context) {
        mContext = context;
        courseUtility = c;

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Compares by identity. The cast requires the object from instantiateItem, the inflated
        // layout's root, to be a RelativeLayout.
        return view == (RelativeLayout) object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View itemView = inflater.inflate(R.layout.viewpager_module_row, container, false);
        ImageView logoImg = (ImageView) itemView.findViewById(R.id.logo_img);
        mTvTotalMaterials = (TextView) itemView.findViewById(R.id.tv_completed_materials);
        mTvPendingMaterials = (TextView) itemView.findViewById(R.id.tv_pending_materials);
        tvbCompletionPer = (TextView) itemView.findViewById(R.id.tv_per_comp);
        tvType = (TextView) itemView.findViewById(R.id.tv_type);
        tvCourseName = (TextView) itemView.findViewById(R.id.tv_title);

        Custom_Progress custom_vw = (Custom_Progress) itemView.findViewById(R.id.custom_progress);
        custom_vw.setStartingDegree(270); //Start from the top

        // The module count, not a material count, goes into tv_completed_materials.
        mTvTotalMaterials.setText(courseUtility.getModulesUtilityArrayList().size() + "");
        tvCourseName.setText(courseUtility.getCourse_name());

        if (!TextUtils.isEmpty(courseUtility.getCompletion_per())) {
            // The percentage must be an integer string: "75" gives 75, but "75.5" throws
            // NumberFormatException. An empty or null value shows 0.
            int per = Integer.parseInt(courseUtility.getCompletion_per());
            custom_vw.setProgress(per);
        } else {
            custom_vw.setProgress(0);
        }

        // Pending equals modules minus completed, e.g. 5 modules with 2 completed shows 3.
        int pendingmodules = courseUtility.getModulesUtilityArrayList().size() - courseUtility.getCompletedModules();
        mTvPendingMaterials.setText(pendingmodules + "");

        if (courseUtility.getModulesUtilityArrayList() != null) {
            // More than one module gives the plural label. One or zero gives the singular.
            if (courseUtility.getModulesUtilityArrayList().size() > 1) {
                if ("21".equalsIgnoreCase("34") && Constants.BRANCH_ID.equalsIgnoreCase("57"))
                    tvType.setText("WEEKS");
                else
                    tvType.setText("MODULES");
            } else {
                if ("21".equalsIgnoreCase("34") && Constants.BRANCH_ID.equalsIgnoreCase("57"))
                    tvType.setText("WEEK");
                else
                    tvType.setText("MODULE");
            }
        }


        // PagerAdapter expects instantiateItem to add the page to the container itself and return
        // the key that isViewFromObject later compares.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // The pager always has exactly one page.
        return 1;
    }

}
