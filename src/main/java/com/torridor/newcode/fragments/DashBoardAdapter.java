/*
 * Shows a list of courses as RecyclerView rows. Each row has a name, a type, an image, a vertical
 * progress bar and a nested three-item detail list. onBindViewHolder reads the course at the given
 * position and parses its completion string as an integer to set the bar's progress and tint. It
 * loads the image URL with Glide, or picks a drawable by course type when the URL is empty. One
 * adapter-wide selected index decides which single row shows its extra group. Row taps in the
 * holder toggle that index, and each tap redraws the whole list.
 */
package com.torridor.newcode.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.torridor.R;
import com.torridor.newcode.utils.VerticalSeekBar;
import com.torridor.utility.CourseUtility;

import java.util.ArrayList;
import java.util.Locale;

public class DashBoardAdapter extends RecyclerView.Adapter<DashBoardAdapter.DashBoardViewHolder> {

    private ArrayList<CourseUtility> mList;
    private Context mContext;
    /**
     * Adapter position of the expanded row, or -1 when no row is expanded; only one row can be
     * expanded at a time.
     */
    private int selected = -1;

    public DashBoardAdapter(ArrayList<CourseUtility> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public DashBoardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DashBoardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_dash, parent, false));
    }

    @Override
    public void onBindViewHolder(DashBoardViewHolder holder, int position) {
        // The completion value must be an integer string such as "40". Integer.parseInt throws
        // NumberFormatException for other text or null, both here and in getProgressColor.
        String progress = mList.get(position).getCompletion_per();

        holder.textCourseType.setText(mList.get(position).getCourse_type());
        holder.textCourseName.setText(mList.get(position).getCourse_name());
        // A new detail adapter is made on each bind, so a recycled holder's nested list shows the
        // course now at this position.
        holder.recyclerDetail.setAdapter(new DashBoardDetailAdapter(mList.get(position), mContext));

        holder.seekBar.setProgress(Integer.parseInt(progress));
        setProgressBarColor(holder.seekBar, getProgressColor(progress));

        // An image URL that is null or empty falls back to a drawable picked by course type.
        if (!TextUtils.isEmpty(mList.get(position).getImage())) {
            Glide.with(holder.itemView.getContext()).load(mList.get(position).getImage()).into(holder.imgCourse);
        } else {
            setImage(mList.get(position).getCourse_type(), holder.imgCourse);
        }

        // Visibility is set in both branches because recycled holders would otherwise keep the
        // previous row's state.
        if (selected != -1 && selected == position) {
            holder.groupExtra.setVisibility(View.VISIBLE);
        } else {
            holder.groupExtra.setVisibility(View.GONE);
        }

    }

    /**
     * Matches the type case-insensitively by upper-casing it with Locale.ROOT, so "Survey" and
     * "survey" both get the survey drawable. Any unlisted type gets elibrary_icon. A null type
     * throws.
     */
    private void setImage(String string, ImageView img) {
        switch (string.toUpperCase(Locale.ROOT)) {
            case "COURSE":
                img.setImageResource(R.drawable.def);
                break;
            case "LINK":
                img.setImageResource(R.drawable.link);
                break;
            case "NEWSFEED":
                img.setImageResource(R.drawable.news_update);
                break;
            case "SUGGESTION_QUERY":
                img.setImageResource(R.drawable.start_icon_suggestion);
                break;
            case "DISCUSSION":
                img.setImageResource(R.drawable.discussion);
                break;
            case "SURVEY":
                img.setImageResource(R.drawable.survey);
                break;
            default:
                img.setImageResource(R.drawable.elibrary_icon);
                break;
        }
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Requires the bar's progress drawable to be a LayerDrawable whose layer with id progressshape
     * is a ClipDrawable, or a cast fails. SRC_IN tints only that filled layer.
     */
    private void setProgressBarColor(SeekBar seekBar, int color) {
        LayerDrawable progressDrawable = (LayerDrawable) seekBar.getProgressDrawable();
        ClipDrawable progressCheckedClip = (ClipDrawable) progressDrawable.findDrawableByLayerId(R.id.progressshape);
        progressCheckedClip.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Only exactly 0 and exactly 100 get their own colors; every other value, such as 57, shares
     * the third color.
     */
    private static int getProgressColor(String progress) {
        switch (Integer.parseInt(progress)) {
            case 0:
                return Color.parseColor("#D50000");
            case 100:
                return Color.parseColor("#00BFA5");
            default:
                return Color.parseColor("#FFD600");
        }
    }

    /**
     * Inner, non-static holder so that its click handler can change the adapter's selected index
     * and call notifyDataSetChanged.
     */
    public class DashBoardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.textCourseName) TextView textCourseName;
        @BindView(R.id.textCourseType) TextView textCourseType;
        @BindView(R.id.imgDash) ImageView imgCourse;
        @BindView(R.id.recyclerDetail) RecyclerView recyclerDetail;
        @BindView(R.id.groupExtra) Group groupExtra;
        @BindView(R.id.seekCourse) VerticalSeekBar seekBar;

        DashBoardViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // A maximum of 100 lets the completion percentage be passed straight to setProgress.
            seekBar.setMax(100);
            seekBar.setPadding(0, 0, 0, 0);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // This is a toggle. With nothing selected, tapping row 3 selects it. Tapping row 3
            // again resets the index to -1. Tapping row 5 while 3 is selected moves the selection
            // to 5.
            if (selected == -1) {
                selected = getAdapterPosition();
            } else if (selected == getAdapterPosition()) {
                selected = -1;
            } else {
                selected = getAdapterPosition();
            }
            // Rebinds every row, so the previously expanded row collapses as the new one opens.
            notifyDataSetChanged();
        }
    }
}
