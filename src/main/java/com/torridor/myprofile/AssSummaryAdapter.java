/*
 * Displays the summary rows built by AssSummaryActivity in a RecyclerView, using two layouts: a
 * header layout for model types "1" and "2" and a row layout for everything else. getItemViewType
 * maps each model's string type to a view type, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills in the texts for that type. Only item rows react to taps: a tap asks
 * DialogUtils to show a prompt, and the Runnable passed with it opens the tapped model's material
 * through FlowingCourseUtils.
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

public class AssSummaryAdapter extends RecyclerView.Adapter<AssSummaryAdapter.ViewHolder> {

    /**
     * Only these two view types exist. The model's string type is narrowed to one of them in
     * getItemViewType.
     */
    private final int TYPE_ITEM = 0;
    private final int TYPE_HEADER = 1;
    private ArrayList<AssSummaryModel> assSummaryModels;


    /**
     * Taken from the parent in onCreateViewHolder, so it is set before any row exists. The click
     * handler uses it to show the dialog and open the material.
     */
    private Context mContext;

    public AssSummaryAdapter(ArrayList<AssSummaryModel> assSummaryModels) {
        this.assSummaryModels = assSummaryModels;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = null;
        mContext = parent.getContext();
        switch (viewType) {
            case TYPE_ITEM:
                row = LayoutInflater.from(mContext).inflate(R.layout.ass_list_row, parent, false);
                break;
            case TYPE_HEADER:
                row = LayoutInflater.from(mContext).inflate(R.layout.ass_header_layout, parent, false);
                break;
        }
        ViewHolder viewHolder = new ViewHolder(row, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (holder != null) {
            if (position != RecyclerView.NO_POSITION) {
                // Reads from the list instance owned by the activity, so the result reflects
                // whatever the last rebuild put at this position.
                AssSummaryModel assSummaryModel = assSummaryModels.get(position);
                if (assSummaryModel != null) {
                    // Header holders only have tvEarnMore and tvStatus, and item holders only have
                    // matTxtView and scoreTxtView. This switch must therefore agree with
                    // getItemViewType about which types are headers.
                    switch (assSummaryModel.getType()) {
                        case "0": // Item
                            holder.matTxtView.setText(assSummaryModel.getName());
                            holder.scoreTxtView.setText(assSummaryModel.getScore());
                            break;
                        case "1": // 1st header
                            holder.tvEarnMore.setText("Completed Assessment");
                            holder.tvStatus.setText("% Score");
                            break;
                        case "2": // 2nd header
                            holder.tvEarnMore.setText("Pending Assessment");
                            holder.tvStatus.setText("Status");
                            break;
                        case "3": // Pending item
                            holder.matTxtView.setText(assSummaryModel.getName());
                            // Pending rows show a fixed label in place of a score.
                            holder.scoreTxtView.setText("Pending");
                            break;

                    }
                }


            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (assSummaryModels.get(position).getType()) {
            case "0": // Item
                return TYPE_ITEM;
            case "1": // 1st header
                return TYPE_HEADER;
            case "2": // 2nd header
                return TYPE_HEADER;
        }
        // Type "3" and any unlisted type fall through to the item layout, so pending rows share
        // the completed row layout and are clickable too.
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return assSummaryModels.size();
    }

    /**
     * Each holder looks up only the views of its own layout, leaving the other two TextView fields
     * null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView matTxtView;
        TextView scoreTxtView;
        TextView tvEarnMore;
        TextView tvStatus;


        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == TYPE_HEADER) {
                tvEarnMore = (TextView) itemView.findViewById(R.id.tv_earn_more);
                tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            } else if (viewType == TYPE_ITEM) {
                matTxtView = (TextView) itemView.findViewById(R.id.matTxtView);
                scoreTxtView = (TextView) itemView.findViewById(R.id.scoreTxtView);

                // Only item holders get a listener, so taps on header rows do nothing.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A holder can report no adapter position, for example while its row is
                        // being removed. The handler returns early in that case.
                        final int adapterPosition = getAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        final AssSummaryModel tappedModel = assSummaryModels.get(adapterPosition);
                        DialogUtils.showDialog(mContext, "Are you sure to open this material?", new Runnable() {
                            @Override
                            public void run() {
                                // The row's model is taken when the row is tapped, so later list
                                // changes do not affect which material is opened.
                                FlowingCourseUtils.openMaterial(mContext, tappedModel.getMeterialUtility());


                            }
                        }, null);

                    }
                });
            }
        }
    }

}
