/*
 * Shows a mixed list of material coin records in a RecyclerView with three row layouts, chosen
 * from each record's type string: a header, a coin row with total and earned coins, and an "other"
 * row with a status. getItemViewType maps the type string to a view type, and onCreateViewHolder
 * inflates the matching layout. The ViewHolder looks up only the views that layout contains, so
 * onBindViewHolder must touch only the fields for the same type. Tapping a coin row or an other
 * row opens a confirmation dialog and then opens that row's material by its id.
 */
package com.torridor.myprofile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.utility.DialogUtils;
import com.torridor.utility.FlowingCourseUtils;

import java.util.ArrayList;

public class PointsSummaryAdapter extends RecyclerView.Adapter<PointsSummaryAdapter.ViewHolder> {
    /**
     * Set from the parent on every onCreateViewHolder call, then used by the row-tap dialog and
     * when opening a material.
     */
    private Context mContext;
    /**
     * Held by reference, not copied, so changes the caller makes to this list appear after a
     * notify call.
     */
    private final ArrayList<MaterialCoinModel> materialCoinModelArrayList;
    /**
     * View type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * initUi.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_OTHER = 3;

    public PointsSummaryAdapter(ArrayList<MaterialCoinModel> assSummaryModels) {
        this.materialCoinModelArrayList = assSummaryModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = null;
        // viewType only comes from getItemViewType, which returns one of the three codes, so one
        // of the cases below always sets view.
        switch (viewType) {
            case TYPE_HEADER:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_earn_more_layout, parent, false);
                break;
            case TYPE_ITEM:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_coin_summary, parent, false);
                break;
            case TYPE_OTHER:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_other_layout, parent, false);
                break;
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        MaterialCoinModel materialCoinModel = materialCoinModelArrayList.get(position);
        // Any type string other than "header", "item" or "other" falls back to the coin row
        // layout.
        switch (materialCoinModel.getType()) {
            case "header":
                return TYPE_HEADER;
            case "item":
                return TYPE_ITEM;
            case "other":
                return TYPE_OTHER;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder != null && position != RecyclerView.NO_POSITION) {
            MaterialCoinModel materialCoinModel = materialCoinModelArrayList.get(position);
            if (materialCoinModel != null) {
                switch (materialCoinModel.getType()) {
                    case "header":
                        // Header type "2" gets the fixed "Other materials" title. Any other header
                        // gets back the text its layout had when the holder was built, because a
                        // recycled header holder may still show "Other materials".
                        if (materialCoinModel.getHeaderType().equals("2")) {
                            holder.tvEarnMore.setText("Other materials");
                        } else {
                            holder.tvEarnMore.setText(holder.earnMoreDefaultText);
                        }
                        break;
                    case "item":
                        // Fills the three views that initUi found for TYPE_ITEM rows.
                        holder.tvMaterialName.setText(materialCoinModel.getMaterialName());
                        holder.tvCoins.setText(materialCoinModel.getTotalCoins());
                        holder.tvMyPoints.setText(materialCoinModel.getEarnedCoins());
                        break;
                    case "other":
                        holder.tvOtherMaterialName.setText(materialCoinModel.getMaterialName());
                        holder.tvItemStatus.setText(materialCoinModel.getStatus());
                        break;
                }
            }
        }

    }


    @Override
    public int getItemCount() {
        return materialCoinModelArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMaterialName, tvCoins, tvMyPoints, tvOtherMaterialName, tvItemStatus, tvEarnMore;
        /**
         * The layout's original header title, saved once per holder so a recycled header can be
         * reset to it.
         */
        private CharSequence earnMoreDefaultText;

        public ViewHolder(View view, int viewType) {
            super(view);
            initUi(view, viewType);
        }

        /**
         * Finds only the views of the layout inflated for this view type and leaves the other
         * fields null, so each field may be used only for rows of its own type.
         */
        private void initUi(View view, int viewType) {
            switch (viewType) {
                case TYPE_HEADER:
                    tvEarnMore = (TextView) view.findViewById(R.id.tv_earn_more);
                    earnMoreDefaultText = tvEarnMore.getText();
                    break;

                case TYPE_ITEM:
                    tvMaterialName = (TextView) view.findViewById(R.id.tv_material_name);
                    tvCoins = (TextView) view.findViewById(R.id.tv_total_coins);
                    tvMyPoints = (TextView) view.findViewById(R.id.tv_my_points);
                    itemClick(view);
                    break;
                case TYPE_OTHER:
                    tvOtherMaterialName = (TextView) view.findViewById(R.id.tv_other_material_name);
                    tvItemStatus = (TextView) view.findViewById(R.id.tv_item_status);
                    itemClick(view);
                    break;
            }
        }

        /**
         * Only coin rows and other rows get this listener; header rows cannot be tapped.
         */
        private void itemClick(View view) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The record is read when the row is tapped, using the holder's current
                    // adapter position. It is kept in a final local, so the confirm action opens
                    // that record's material even if the list changes while the dialog is open.
                    final MaterialCoinModel materialCoinModel = materialCoinModelArrayList.get(getAdapterPosition());
                    // The material opens only through the Runnable given as the confirm action;
                    // null is passed for the other callback.
                    DialogUtils.showDialog(mContext, "Are you sure to open this material?",new Runnable() {
                        @Override
                        public void run() {
                            FlowingCourseUtils.openMaterial(mContext,materialCoinModel.getMaterialId(),false);

                        }
                    }, null);
                }
            });
        }
    }
}
