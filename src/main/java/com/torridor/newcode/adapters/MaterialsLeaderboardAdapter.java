/*
 * Lists materials, each with its image and title. A tap on a material of type QUIZ or
 * TINCAN-SCROM, in any letter case, starts the leaderboard request through ApiCallUtils with a new
 * WebServices and the database instance. Taps on other types do nothing. Utils.setMaterialImage
 * picks each row's image from the material itself.
 */
package com.torridor.newcode.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.server.ApiCallUtils;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;

/**
 * This is for the material leaderboard
 */
public class MaterialsLeaderboardAdapter extends RecyclerView.Adapter<MaterialsLeaderboardAdapter.ViewHolder> {
    /**
     * context
     */
    private Context mContext;
    /**
     * Held by reference; the row count and the taps read it directly.
     */
    private ArrayList<MeterialUtility> meterialUtilities;

    public MaterialsLeaderboardAdapter(ArrayList<MeterialUtility> meterialUtilities) {
        this.meterialUtilities = meterialUtilities;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context comes from the first parent and is reused for images and for the API call.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_materials_leaderboard, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // NO_POSITION is -1. If the entry is null, the row keeps its previous image and title.
        if (holder != null && position != RecyclerView.NO_POSITION) {
            MeterialUtility meterialUtility = meterialUtilities.get(position);
            if (meterialUtility != null) {
                Utils.setMaterialImage(mContext, meterialUtility, holder.ivMaterial);
                holder.tvMaterialName.setText(meterialUtility.getTitle());
            }
        }
    }


    @Override
    public int getItemCount() {
        return meterialUtilities.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        /*All the view's initialisation */
        private TextView tvMaterialName;
        private ImageView ivMaterial;

        public ViewHolder(View itemView) {
            super(itemView);

            tvMaterialName = (TextView) itemView.findViewById(R.id.tv_material_name);
            ivMaterial = (ImageView) itemView.findViewById(R.id.iv_material);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    MeterialUtility meterialUtility = meterialUtilities.get(getAdapterPosition());
                    // getMaterial_type() must not return null, or equalsIgnoreCase throws when the
                    // row is tapped.
                    if (meterialUtility.getMaterial_type()
                                       .equalsIgnoreCase("QUIZ") ||
                            meterialUtility.getMaterial_type()
                                    .equalsIgnoreCase("TINCAN-SCROM")) {
                        // Each qualifying tap sends its own request, so repeated taps send
                        // repeated requests.
                        ApiCallUtils.leaderboardApiCall(mContext, new WebServices(), DataBase.getInstance(mContext), meterialUtility);

                    }
                }
            });

        }
    }
}
