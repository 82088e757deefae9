/*
 * Shows trainer evaluations, one row per TrainerModel, with the trainer name, the rating and an
 * optional comment. Each value follows a bold label, and the combined text goes through
 * Html.fromHtml, so markup in the model's own text is rendered too. The context comes from the
 * first parent seen.
 */
package com.torridor.newcode.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.newcode.models.TrainerModel;

import java.util.ArrayList;

public class EvaluationAdapter extends RecyclerView.Adapter<EvaluationAdapter.ViewHolder> {

    private ArrayList<TrainerModel> trainerModelsAl;
    private Context mContext;

    public EvaluationAdapter(ArrayList<TrainerModel> trainerModelsAl) {
        this.trainerModelsAl = trainerModelsAl;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluation_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder != null && position >= 0) {
            TrainerModel trainerModel = trainerModelsAl.get(position);
            if (trainerModel != null) {
                // Rating 4 shows as "Rating - 4", with the label in bold.
                holder.tvTrainerName.setText(Html.fromHtml("<b>Trainer Name - </b>" + trainerModel.getTrainer_name()));
                holder.tvRate.setText(Html.fromHtml("<b>Rating - </b>" + trainerModel.getRating()));
                // The comment counts as missing when it is empty or null, or when it is the
                // literal text "null" in any case.
                if (!TextUtils.isEmpty(trainerModel.getComment()) && !trainerModel.getComment().equalsIgnoreCase("null")) {
                    holder.tvComment.setText(Html.fromHtml("<b>Comment - </b>" + trainerModel.getComment()));
                    holder.tvComment.setVisibility(View.VISIBLE);
                } else {
                    // The comment view is hidden here and shown again when a later bind has a comment.
                    holder.tvComment.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per trainer model in the list given to the constructor.
        return trainerModelsAl.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTrainerName, tvRate, tvComment;
        public ViewHolder(View itemView) {
            super(itemView);
            // The three text views are looked up once, when the holder is created.
            tvTrainerName = (TextView)itemView.findViewById(R.id.tv_trainer_name);
            tvRate = (TextView)itemView.findViewById(R.id.tv_rate);
            tvComment = (TextView)itemView.findViewById(R.id.tv_comment);
        }
    }
}
