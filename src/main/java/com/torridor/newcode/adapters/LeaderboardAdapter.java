/*
 * Shows up to the first ten leaderboard entries in a RecyclerView, each with rank, score, first
 * name and time taken. The logged-in user's row, matched by user id against
 * WebServices.mLoginUtility, is painted in the primary colour with white text and loads that
 * user's photo through Picasso. Every other row is put back to the colours, background and image
 * captured when its holder was created. That reset matters because holders are recycled: without
 * it, the user's styling would stay on whichever entry the holder shows next. The context,
 * database and WebServices are set up on the first onCreateViewHolder call.
 */
package com.torridor.newcode.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.ReadResponseUtility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.ViewHolder> {

    /*Define here context*/
    private Context mContext;
    /**
     * Held by reference. The list's order gives the rank shown, which is the index plus one.
     */
    private ArrayList<ReadResponseUtility> readResponseUtilities;
    private DataBase mDatabase;
    private WebServices webServices;
    /**
     * Overwritten with the latest parent on every onCreateViewHolder call.
     */
    ViewGroup parent;

    public LeaderboardAdapter(ArrayList<ReadResponseUtility> readResponseUtilities) {
        this.readResponseUtilities = readResponseUtilities;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.parent = parent;
        // Initialize the context
        if (mContext == null) {
            mContext = parent.getContext();
            mDatabase = DataBase.getInstance(mContext);
            webServices = new WebServices();
        }
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_leaderboard, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder != null && position >= 0) {
            ReadResponseUtility responseUtility = readResponseUtilities.get(position);
            if (responseUtility != null) {
                // The rank is the list position plus one, so position 0 shows "1". The list must
                // already be sorted best first for the ranks to be right.
                holder.tvRank.setText(position + 1 + "");

                /*set the score*/
                holder.tvScore.setText(responseUtility.getResult());

                /*Show the user name*/
                holder.tvUser.setText(responseUtility.getFirstname());

                /*make the time readable from milliseconds*/
                holder.tvTimeTaken.setText(Utils.diffDate(Long.parseLong(responseUtility.getTime_taken())));

                // Other users' rows get the layout's original colours and image back.
                // A null user id from either side throws.
                if (responseUtility.getUser_id().equals(WebServices.mLoginUtility.getUser_id())) {
                    // A return value of 0 is taken to mean no theme colour is set, and the
                    // colorPrimary resource is used instead.
                    if (Utils.getColorPrimary() != 0) {
                        holder.itemView.setBackgroundColor(Utils.getColorPrimary());
                    } else {
                        holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                    }
                    holder.tvRank.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.tvScore.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.tvTimeTaken.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.tvUser.setTextColor(ContextCompat.getColor(mContext, R.color.white));

                    // The photo loads only when its URL is non-empty and does not contain
                    // "no-image". Otherwise ivUser keeps whatever drawable it already had.
                    if (!TextUtils.isEmpty(WebServices.mLoginUtility.getPhoto()) &&
                            !WebServices.mLoginUtility.getPhoto().contains("no-image")) {

                        Picasso.with(mContext)
                                .load(WebServices.mLoginUtility.getPhoto())
                                .into(holder.ivUser);

                    }
                } else {
                    // newDrawable builds a fresh drawable from the saved constant state, so rows
                    // do not share one Drawable instance whose state another row could change.
                    holder.itemView.setBackground(holder.defaultBackground == null ? null
                            : holder.defaultBackground.newDrawable());
                    holder.tvRank.setTextColor(holder.rankColors);
                    holder.tvScore.setTextColor(holder.scoreColors);
                    holder.tvTimeTaken.setTextColor(holder.timeColors);
                    holder.tvUser.setTextColor(holder.userColors);
                    // Cancelling first stops a load started while this holder showed the logged-in
                    // user from landing on another entry's image.
                    Picasso.with(mContext).cancelRequest(holder.ivUser);
                    holder.ivUser.setImageDrawable(holder.defaultImage);
                }
            }
        }
    }

    /**
     * Shows the first letter of name in tvUsername, over a shape built by BaseActivity in the
     * primary colour. The cast below throws ClassCastException unless mContext is a BaseActivity.
     */
    public void setDefaultImage(ViewHolder holder, String name) {
        holder.tvUsername.setVisibility(View.VISIBLE);
        // An empty name keeps the previous text.
        if (!TextUtils.isEmpty(name) && name.length() > 0) {
            holder.tvUsername.setText(name.substring(0, 1));
        }
        holder.tvUsername.setBackground(((BaseActivity) mContext).createShapeByColor(Utils.getColorPrimary(), 270,
                0, R.color.colorPrimary));

    }


    @Override
    public int getItemCount() {
        // Caps the list at ten rows. For example, 25 entries show ranks 1 to 10, and 4 entries
        // show 4 rows.
        return readResponseUtilities.size() >= 10 ? 10 : readResponseUtilities.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivUser;

        /* Initialize here all the view id's*/
        private TextView tvUsername, tvRank, tvUser, tvScore, tvTimeTaken;

        /**
         * Only the constant state is kept, so each reset can create a new drawable from it.
         */
        private Drawable.ConstantState defaultBackground;
        private Drawable defaultImage;
        private ColorStateList rankColors, scoreColors, timeColors, userColors;

        public ViewHolder(View itemView) {
            super(itemView);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_user_name);
            tvRank = (TextView) itemView.findViewById(R.id.tv_rank);
            tvUser = (TextView) itemView.findViewById(R.id.tv_user);
            tvScore = (TextView) itemView.findViewById(R.id.tv_score);
            tvTimeTaken = (TextView) itemView.findViewById(R.id.tv_time_taken);
            ivUser = (ImageView) itemView.findViewById(R.id.iv_user);
            // These values are captured right after inflation and before any binding, so they are
            // the layout's own defaults. A null background stays null on reset.
            Drawable background = itemView.getBackground();
            defaultBackground = background == null ? null : background.getConstantState();
            defaultImage = ivUser.getDrawable();
            rankColors = tvRank.getTextColors();
            scoreColors = tvScore.getTextColors();
            timeColors = tvTimeTaken.getTextColors();
            userColors = tvUser.getTextColors();
        }
    }
}
