/*
 * Lists completion percentages for courses, modules or materials. The dashboard type set in the
 * constructor decides which name a row shows: 1 shows the course name, 2 the module name and 3 the
 * material name. Each row pairs that name with its completion value plus a percent sign. The
 * context is taken from the first parent seen and reused for later inflations.
 */
package com.torridor.newcode.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.newcode.models.DashboardModel;

import java.util.ArrayList;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.ViewHolder> {

    private ArrayList<DashboardModel> mDashboardModelArrayList;
    private Context mContext;
    /**
     * Any value other than 1, 2 or 3 leaves rows with the text they were inflated with, or that a
     * recycled holder last showed.
     */
    private int mDashboardType;

    public DashboardAdapter(ArrayList<DashboardModel> dashboardModelArrayList, int dashboardType) {
        this.mDashboardModelArrayList = dashboardModelArrayList;
        this.mDashboardType = dashboardType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_course_dashboard, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null model skips binding, so a recycled holder keeps its previous row's text.
        if (holder != null && position >= 0) {
            DashboardModel dashboardModel = mDashboardModelArrayList.get(position);
            if (dashboardModel != null) {
                if (mDashboardType == 1) {
                    holder.tvName.setText(dashboardModel.getCourseName());
                    // A completion of 80 shows as "80%".
                    holder.tvCompletion.setText(dashboardModel.getCompletion() + "%");
                } else if (mDashboardType == 2) {
                    holder.tvName.setText(dashboardModel.getModuleName());
                    holder.tvCompletion.setText(dashboardModel.getCompletion() + "%");
                } else if (mDashboardType == 3) {
                    holder.tvName.setText(dashboardModel.getMaterialName());
                    holder.tvCompletion.setText(dashboardModel.getCompletion() + "%");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDashboardModelArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName, tvCompletion;
        public ViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        /**
         * Views are looked up once per holder, not on every bind.
         */
        private void findViews(View view) {
            tvName = (TextView)view.findViewById(R.id.tv_course_name);
            tvCompletion = (TextView)view.findViewById(R.id.tv_completion);
        }
    }
}
