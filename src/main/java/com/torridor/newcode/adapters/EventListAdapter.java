/*
 * Shows a list of events in a RecyclerView, one item_event row per EventModel, and opens
 * EventDetailActivity with the model of the tapped row. The context is taken from the first parent
 * passed to onCreateViewHolder, and every ViewHolder's click listener uses it. Both binding and
 * tapping read the list by position. Changes made to the passed list therefore show up only after
 * the owner notifies the adapter.
 */
package com.torridor.newcode.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.newcode.activities.EventDetailActivity;
import com.torridor.newcode.models.EventModel;

import java.io.Serializable;
import java.util.ArrayList;

public class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.ViewHolder> {

    /* Declare here the context*/
    private Context mContext;
    /**
     * Held by reference, not copied. getItemCount and every bind and tap read it directly.
     */
    private ArrayList<EventModel> mEventModelArrayList;

    public EventListAdapter(ArrayList<EventModel> eventModelArrayList) {
        mEventModelArrayList = eventModelArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Initialize the context
        if (mContext == null) {
            // Cached from the first parent only; later calls reuse it, and the click listeners
            // start the detail screen with it.
            mContext = parent.getContext();
        }
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_event, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // If the holder is null or the position is negative, the row is not bound. If the model is
        // null, a recycled row keeps whatever text it showed last.
        if (holder != null && position >= 0) {
            EventModel eventModel = mEventModelArrayList.get(position);
            if (eventModel != null) {
                holder.tvProgrammeName.setText(setNull(eventModel.getName()));
                holder.tvStartDate.setText(setNull(eventModel.getStartDate()));
                holder.tvStartTime.setText(setNull(eventModel.getStartTime()));
                holder.tvTrainerName.setText(setNull(eventModel.getTrainerName()));
                holder.tvStatus.setText(setNull(eventModel.getStatus()));
            }
        }
    }

    /**
     * Maps null or empty strings to "N/A" so every label shows something. For example, a trainer
     * name of "" displays as N/A, while " " is kept because TextUtils.isEmpty does not trim.
     */
    private String setNull(String value) {
        return !TextUtils.isEmpty(value) ? value : "N/A";
    }

    @Override
    public int getItemCount() {
        // Throws a NullPointerException if the list passed to the constructor was null.
        return mEventModelArrayList.size();
    }


    /**
     * Declared as an inner, non-static class so the click listener can reach the adapter's
     * mContext and list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /* Declare here all the views*/
        private TextView tvProgrammeName, tvStartDate, tvStartTime, tvStatus, tvTrainerName;

        public ViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        /* Initialize here all the views*/
        private void findViews(View view) {
            // Each id must exist in R.layout.item_event. A missing one leaves its field null, and
            // binding then throws.
            tvProgrammeName = (TextView) view.findViewById(R.id.tv_programme_name);
            tvStartDate = (TextView) view.findViewById(R.id.tv_start_date);
            tvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
            tvTrainerName = (TextView) view.findViewById(R.id.tv_trainer_name);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, EventDetailActivity.class);
                    // The model must implement Serializable or this cast throws.
                    // getAdapterPosition() can be NO_POSITION (-1) during layout changes, so such
                    // taps are ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    intent.putExtra("KEY_EVENT", (Serializable) mEventModelArrayList.get(position));
                    mContext.startActivity(intent);
                }
            });
        }

    }
}
