/*
 * Binds a list of training records to RecyclerView rows. Each row shows the training's name, its
 * day count, its venue and a mandatory marker, and a tap on the row opens that training's detail
 * screen through Navigator. The adapter holds the caller's list by reference. It takes its context
 * from the first parent view it inflates into and reuses that context for inflating rows and for
 * navigation.
 */
package com.torridor.nomination.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.nomination.models.TrainingModel;
import com.torridor.nomination.utils.Navigator;

import java.util.ArrayList;

/**
 * Adapter for Training list
 *
 */
public class TrainingAdapter extends RecyclerView.Adapter<TrainingAdapter.ViewHolder>
{
    /**
     * Set in onCreateViewHolder before any row exists, so it is already filled when onClick needs
     * it for navigation.
     */
    private Context mContext;
    /**
     * May be null, in which case getItemCount reports zero and no row is ever bound.
     */
    private ArrayList<TrainingModel> trainingModelArrayList;

    public TrainingAdapter(ArrayList<TrainingModel> trainingModelArrayList)
    {
        this.trainingModelArrayList = trainingModelArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Cached once; every later row is inflated with this same context.
        if (mContext == null)
        {
            mContext = parent.getContext();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_trainer_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // Skips binding when the holder has no valid adapter position.
        if (position != RecyclerView.NO_POSITION)
        {
            TrainingModel model = trainingModelArrayList.get(position);
            if (model != null)
            {
                holder.tvName.setText(model.getTrainingName());
                holder.tvDay.setText("Days : " + model.getNoOfDays());
                holder.tvVenue.setText("Venue : " + model.getVenue());
                // The banner shows only when the flag equals "YES" in any letter case, such as
                // "yes" or "Yes". Any other value hides it explicitly, so a recycled row never
                // keeps a banner from an earlier training.
                if (model.getIsMandatory().equalsIgnoreCase("YES"))
                    holder.rlMandatory.setVisibility(View.VISIBLE);
                else
                    holder.rlMandatory.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as zero rows rather than failing.
        return trainingModelArrayList == null ? 0 : trainingModelArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        private TextView tvName, tvDay, tvVenue, tvStart, tvStatus, tvMandatory;
        private ImageView ivDownload;
        private View rlStatus, rlMandatory;

        public ViewHolder(View itemView)
        {
            super(itemView);
            // Views must be looked up first, because the next line registers a listener on
            // ivDownload.
            findVIews(itemView);
            ivDownload.setOnClickListener(this);
            // The icon and the whole row share one listener, and onClick tells them apart by view
            // id.
            itemView.setOnClickListener(this);
        }

        private void findVIews(View v)
        {
            // Every lookup uses an id from item_trainer_layout, the layout inflated in
            // onCreateViewHolder.
            tvMandatory = (TextView) v.findViewById(R.id.tv_mandatory);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            tvDay = (TextView) v.findViewById(R.id.tv_days);
            tvVenue = (TextView) v.findViewById(R.id.tv_venue);
            tvStart = (TextView) v.findViewById(R.id.tv_start_date);
            tvStatus = (TextView) v.findViewById(R.id.tv_status);
            rlStatus = v.findViewById(R.id.rl_status);
            rlMandatory = v.findViewById(R.id.rl_mandatory);
            ivDownload = (ImageView) v.findViewById(R.id.iv_download);
        }

        @Override
        public void onClick(View v)
        {
            // A tap on the download icon does nothing; any other tap on a row with a valid position
            // opens the detail screen.
            if (v.getId() == R.id.iv_download)
            {
            }
            else if (getAdapterPosition() != RecyclerView.NO_POSITION)
                Navigator.navigateToTrainingDetail(mContext, trainingModelArrayList.get(getAdapterPosition()));
        }
    }
}
