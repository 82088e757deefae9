/*
 * Lists unseen materials as rows, each with a title and a material image set by
 * Utils.setMaterialImage. The list is held by reference, so the owning activity can refill it and
 * call notifyDataSetChanged. Tapping a row opens a confirmation dialog and, once confirmed, opens
 * that material by its id.
 */
package com.torridor.myprofile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.DialogUtils;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;

public class UnseenMaterialAdapter extends RecyclerView.Adapter<UnseenMaterialAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<MeterialUtility> assSummaryModels;

    public UnseenMaterialAdapter(ArrayList<MeterialUtility> assSummaryModels) {
        this.assSummaryModels = assSummaryModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is refreshed on every holder creation and is used both for the material
        // image and for the tap dialog.
        mContext = parent.getContext();
        View view  = LayoutInflater.from(mContext).inflate(R.layout.item_unseen_layout, parent, false);
        return  new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder != null && position != RecyclerView.NO_POSITION) {
            // A null entry is skipped without binding any of its views.
            MeterialUtility meterialUtility = assSummaryModels.get(position);
            if (meterialUtility != null) {

               holder.tv_material_name.setText(meterialUtility.getTitle());
                Utils.setMaterialImage(mContext,meterialUtility,holder.imageView);
            }
        }

    }

    @Override
    public int getItemCount() {
        return assSummaryModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_material_name;
        LinearLayout llMain;
        ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            tv_material_name = (TextView) view.findViewById(R.id.tv_material_name);
            llMain=(LinearLayout)view.findViewById(R.id.type_ll);
            imageView=(ImageView)view.findViewById(R.id.type_img);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder that is being removed or has not been laid out reports NO_POSITION,
                    // so the tap is ignored rather than indexing the list with -1.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    final MeterialUtility material = assSummaryModels.get(position);

                    DialogUtils.showDialog(mContext, "Are you sure to open this material?",new Runnable() {
                        @Override
                        public void run() {
                            // The material is taken when the row is tapped, so later list changes
                            // do not affect which material opens.
                            FlowingCourseUtils.openMaterial(mContext,material.getMaterial_id(),false);

                        }
                    }, null);
                }
            });
        }
    }
}
