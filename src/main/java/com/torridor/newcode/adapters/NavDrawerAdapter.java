/*
 * Feeds a RecyclerView drawer list made of one profile header, one row per NavDrawerModel, and one
 * footer, so it always reports the model count plus two rows. getItemViewType maps a position to
 * one of three type codes. onCreateViewHolder inflates the matching layout, and the ViewHolder
 * looks up only that layout's views and records the type. onBindViewHolder then switches on that
 * recorded type. Header text and photo come from the static WebServices.mLoginUtility rather than
 * from the list. Taps on the header or an item row reach the listener as a NavDrawerModel, while
 * taps on the footer do nothing.
 */
package com.torridor.newcode.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.fragments.NavigationDrawerFragment;
import com.torridor.newcode.models.NavDrawerModel;
import com.torridor.newcode.utils.Constants;
import com.torridor.newcode.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NavDrawerAdapter extends RecyclerView.Adapter<NavDrawerAdapter.ViewHolder> {

    /**
     * View-type codes shared by getItemViewType, onCreateViewHolder, the ViewHolder constructor
     * and onBindViewHolder; they must stay distinct and agree across all four.
     */
    private static final int TYPE_PROFILE = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * Taken from the first parent seen in onCreateViewHolder and reused by onBindViewHolder for
     * Picasso, resources and strings. This works because RecyclerView creates a holder before it
     * binds one.
     */
    private Context mContext;

    /**
     * Receives the model of a tapped row; header taps get a model built on the spot rather than
     * one taken from the list.
     */
    public interface OnDrawerItemSelectedListener {
        void onDrawerItemSelected(NavDrawerModel navDrawerModel);
    }

    /**
     * Holds the views of one row type only; the fields for the other two types stay null, so code
     * must check holderType before touching any of them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivProfile;
        private TextView tvName;
        private TextView tvUsername;
        private TextView tvDesignation;
        private TextView tvItemName;
        private TextView tvVersion;
        private TextView tvPoweredBy;
        /**
         * Copied from viewType so that binding and click handling can branch on the holder itself
         * instead of re-deriving the type from a position.
         */
        private int holderType;
        private ImageView ivItem;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            switch (viewType) {
                case TYPE_PROFILE:
                    ivProfile = (ImageView) itemView.findViewById(R.id.iv_profile);
                    tvName = (TextView) itemView.findViewById(R.id.tv_profile_name);
                    tvUsername = (TextView) itemView.findViewById(R.id.tv_user_name);
                    tvDesignation = (TextView) itemView.findViewById(R.id.tv_profile_designation);
                    holderType = TYPE_PROFILE;
                    break;

                case TYPE_ITEM:
                    ivItem = (ImageView) itemView.findViewById(R.id.iv_item_drawer);
                    tvItemName = (TextView) itemView.findViewById(R.id.tv_item_drawer);
                    holderType = TYPE_ITEM;
                    break;
                case TYPE_FOOTER:
                    tvVersion = (TextView) itemView.findViewById(R.id.version);
                    tvPoweredBy = (TextView) itemView.findViewById(R.id.tv_powered_by);
                    holderType = TYPE_FOOTER;
                    break;
            }
        }
    }

    /**
     * Holds model rows only; the header and footer are not stored here, which is why positions are
     * shifted by one when indexing it.
     */
    private ArrayList<NavDrawerModel> alNavDrawerModels;
    private OnDrawerItemSelectedListener mListener;

    /**
     * The fragment is stored as the listener, so NavigationDrawerFragment must implement
     * OnDrawerItemSelectedListener for this assignment to compile.
     */
    public NavDrawerAdapter(ArrayList<NavDrawerModel> alNavDrawerModels, NavigationDrawerFragment onDrawerItemSelectedListener) {
        this.alNavDrawerModels = alNavDrawerModels;
        this.mListener = onDrawerItemSelectedListener;
    }

    @Override
    public NavDrawerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (mContext == null) {
            mContext = parent.getContext();
        }
        // Each type code has its own layout. getItemViewType only produces these three codes, so
        // view is assigned before the holder is built.
        switch (viewType) {
            case TYPE_PROFILE:
                view = LayoutInflater.from(mContext).inflate(R.layout.drawer_header_layout, parent, false);
                break;
            case TYPE_ITEM:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_drawer_layout, parent, false);
                break;
            case TYPE_FOOTER:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_footer_layout, parent, false);
                break;
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(final NavDrawerAdapter.ViewHolder holder, final int position) {
        switch (holder.holderType) {
            case TYPE_PROFILE:
                String strImageUrl = WebServices.mLoginUtility.getPhoto();
                // A photo is shown only when the URL is non-empty, is not the text null in any
                // letter case, and does not contain no-image; otherwise the initials view is shown
                // instead.
                if (!TextUtils.isEmpty(strImageUrl) && !strImageUrl.equalsIgnoreCase("null")&&!WebServices.mLoginUtility.getPhoto().contains("no-image")) {
                    // Loads asynchronously and resizes the image to 90 by 90, showing the profile
                    // drawable while loading and if the load fails.
                    Picasso.with(mContext).load(strImageUrl).placeholder(R.drawable.profile).error(R.drawable.profile).resize(90, 90).into(holder.ivProfile);
                    holder.tvUsername.setVisibility(View.GONE);
                    holder.ivProfile.setVisibility(View.VISIBLE);
                } else {
                    holder.tvUsername.setVisibility(View.VISIBLE);
                    holder.ivProfile.setVisibility(View.GONE);
                    if ("21".equalsIgnoreCase("29")) {
                        if (!TextUtils.isEmpty(WebServices.mLoginUtility.getFirstname()) && WebServices.mLoginUtility.getFirstname().length() > 1) {
                            final String arrName[] = WebServices.mLoginUtility.getFirstname().split(" ");
                            if (arrName != null && arrName.length > 1) {
                                holder.tvUsername.setText(arrName[0].substring(0, 1) + arrName[1].substring(0, 1));
                            } else {
                                holder.tvUsername.setText(WebServices.mLoginUtility.getFirstname().substring(0, 1));
                            }
                        }
                        holder.tvUsername.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                        holder.tvUsername.setBackground(Utils.createShapeByColor(mContext.getResources().getColor(R.color.login_bg), 0, 0, R.color.login_bg));
                    } else {
                        // Empty names are skipped here, so the initial keeps whatever text
                        // the recycled view last held.
                        if (!TextUtils.isEmpty(WebServices.mLoginUtility.getFirstname()) && WebServices.mLoginUtility.getFirstname().length() > 0) {
                            holder.tvUsername.setText(WebServices.mLoginUtility.getFirstname().substring(0, 1));
                        }
                        // With no branch id the initials background uses the dark primary color;
                        // with a branch id it uses login_bg.
                        if (TextUtils.isEmpty(Constants.BRANCH_ID)) {
                            holder.tvUsername.setBackground(Utils.createShapeByColor(Utils.getColorPrimaryDark(), 270, 0, R.color.colorPrimary));
                        } else {
                            holder.tvUsername.setBackground(Utils.createShapeByColor(mContext.getResources().getColor(R.color.login_bg), 270, 0, R.color.login_bg));
                        }
                    }
                }

                // The full first name goes into tvName only when it is non-empty; otherwise that
                // view keeps its previous text.
                if (!TextUtils.isEmpty(WebServices.mLoginUtility.getFirstname())) {
                    holder.tvName.setText(WebServices.mLoginUtility.getFirstname());
                }
                if ("21".equalsIgnoreCase("25")) {
                    holder.tvDesignation.setVisibility(View.GONE);
                } else {
                    // The branch name is shown under the name as the designation.
                    holder.tvDesignation.setText(WebServices.mLoginUtility.getBranch_name());
                }
                break;
            case TYPE_ITEM:
                if (alNavDrawerModels != null) {
                    // Position 0 is the header, so the list index is the position minus one. With
                    // three models, positions 1 to 3 read indices 0 to 2, and position 4 is the
                    // footer.
                    NavDrawerModel drawerModel = alNavDrawerModels.get(position - 1);
                    // A null model leaves the recycled row's previous title and icon in place.
                    if (drawerModel != null) {
                        holder.tvItemName.setText(drawerModel.getTitle());
                        holder.ivItem.setImageResource(drawerModel.getImageId());
                    }
                }
                break;
            case TYPE_FOOTER:
                // The footer text does not depend on any model or login data.
                holder.tvVersion.setText("App Version : 1.2");
                holder.tvPoweredBy.setText(mContext.getString(R.string.poweredby));
                break;
        }
        // A new click listener replaces the previous one on every bind, so a recycled view reports
        // for its latest binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Footer rows match no case, so tapping them does nothing.
                switch (holder.holderType) {
                    case TYPE_PROFILE:
                        // Header taps send a freshly built model with fixed values instead of an
                        // entry from the list.
                        NavDrawerModel navDrawerModel =new NavDrawerModel("1","My Profile",0);
                        if (navDrawerModel != null) {
                            mListener.onDrawerItemSelected(navDrawerModel);
                        }
                        break;
                    case TYPE_ITEM:
                        // Uses the position captured when this row was bound, with the same
                        // minus-one offset used during binding.
                        NavDrawerModel ndModel = alNavDrawerModels.get(position - 1);
                        if (ndModel != null) {
                            mListener.onDrawerItemSelected(ndModel);
                        }
                        break;
                }
            }
        });
    }


    @Override
    public int getItemViewType(int position) {
        if (isPositionProfile(position))
            return TYPE_PROFILE;
        // The footer sits just after the last model: with three models it is at position 4, which
        // is the size plus one.
        if (position == alNavDrawerModels.size() + 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Adds one row each for the header and the footer, so an empty list still yields 2 rows.
        return alNavDrawerModels.size() + 2;
    }

    private boolean isPositionProfile(int position) {
        return position == 0;
    }
}
