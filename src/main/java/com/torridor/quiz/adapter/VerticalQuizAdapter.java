/*
 * Shows the verticals as a single-choice list, with each row holding its number, its question
 * count and a radio button labelled with the vertical's name. Which button is checked lives in one
 * adapter field. A click stores the clicked row's position and redraws every row, and binding then
 * checks only the row at that position.
 */
package com.torridor.quiz.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.quiz.Data_util;
import com.torridor.quiz.model.Vertical;

import java.util.ArrayList;

public class VerticalQuizAdapter extends RecyclerView.Adapter<VerticalQuizAdapter.ViewHolder> {

    String verticalName;
    private Context mContext;
    private ArrayList<Data_util> dataUtilArrayList;

    private ArrayList<Vertical> verticalArrayList;
    /**
     * -1 means no selection, so no radio button shows as checked until the first click.
     */
    private int lastSelectedPosition = -1;


    public VerticalQuizAdapter(Context context, ArrayList<Data_util> dataUtilArrayList, ArrayList<Vertical> verticalArrayList) {
        this.dataUtilArrayList = dataUtilArrayList;
        this.verticalArrayList = verticalArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The constructor does not keep its context, so the first parent's context is used for
        // inflating.
        if (mContext == null) {
            mContext = parent.getContext();
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.vertical_list_item_layout, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Guards against a holder whose position is no longer valid.
        if (holder == null || position == -1) {
            return;
        }
        Vertical vertical = verticalArrayList.get(position);

        holder.noQusTextView.setText(vertical.getTotalNumQuiz() + "");
        holder.noTextView.setText((position + 1) + "");

        // This runs on every bind and sets the state either way, so a recycled row never keeps a
        // check from an earlier position.
        holder.radioBtn.setChecked(position == lastSelectedPosition);
        holder.radioBtn.setText(vertical.getName());

    }

    @Override
    public int getItemCount() {
        return verticalArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView noTextView;
        private TextView noQusTextView;
        public AppCompatRadioButton radioBtn;


        public ViewHolder(View view) {
            super(view);

            noTextView = (TextView) view.findViewById(R.id.noTextView);
            noQusTextView = (TextView) view.findViewById(R.id.noQusTextView);
            radioBtn = (AppCompatRadioButton) view.findViewById(R.id.radioButton);
            radioBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For example, tapping row 2 sets the field to 2, and the full redraw then
                    // unchecks rows 0, 1 and 3.
                    lastSelectedPosition = getAdapterPosition();
                    notifyDataSetChanged();
                }
            });

        }
    }

}
