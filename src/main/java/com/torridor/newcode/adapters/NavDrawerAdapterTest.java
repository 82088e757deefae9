/*
 * Builds the same header, item and footer drawer as NavDrawerAdapter on top of
 * BaseRecyclerAdapter, which supplies the list, the listener and inflation through mList, listener
 * and inflate. Each row type has its own holder class with annotated view fields. Every holder
 * registers itself as its row's click listener through NavBaseHolder. onBindViewHolder hands each
 * holder a model, or null for the header and footer, and the holder's bind fills in the views.
 * Taps go to the holder's onClick, which reports to the adapter's listener.
 */
package com.torridor.newcode.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.models.NavDrawerModel;
import com.torridor.newcode.newdes.adapters.BaseRecyclerAdapter;
import com.torridor.newcode.newdes.adapters.BaseRecyclerHolder;
import com.torridor.newcode.quiz.adapter.base.BaseRecyclerListener;
import com.torridor.newcode.utils.Constants;
import com.torridor.newcode.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NavDrawerAdapterTest extends BaseRecyclerAdapter<NavDrawerModel, NavDrawerAdapterTest.OnDrawerItemSelectedListener, NavDrawerAdapterTest.NavBaseHolder> {

    @Override
    public int getLayoutID(int viewtype) {
        return 0;
    }

    /**
     * Extends BaseRecyclerListener so it can serve as the listener type of both the base adapter
     * and the holders.
     */
    public interface OnDrawerItemSelectedListener extends BaseRecyclerListener {
        void onDrawerItemSelected(NavDrawerModel navDrawerModel);
    }

    /**
     * Header row whose content comes from the static WebServices.mLoginUtility, so the model
     * passed to bind is ignored; onBindViewHolder passes null here.
     */
    public class ProfileHolder extends NavBaseHolder {
        @BindView(R.id.iv_profile)
        ImageView ivProfile;
        @BindView(R.id.tv_profile_name)
        TextView tvName;
        @BindView(R.id.tv_user_name)
        TextView tvUsername;
        @BindView(R.id.tv_profile_designation)
        TextView tvDesignation;

        public ProfileHolder(View view, OnDrawerItemSelectedListener itemSelectedListener) {
            super(view, itemSelectedListener);
        }

        @Override
        public void bind(NavDrawerModel ndModel) {
            final Context context = itemView.getContext();

            String strImageUrl = WebServices.mLoginUtility.getPhoto();
            // A photo is loaded only when the URL is non-empty, is not the text null, and does not
            // contain no-image; otherwise the initials view replaces it.
            if (!TextUtils.isEmpty(strImageUrl) && !strImageUrl.equalsIgnoreCase("null") && !WebServices.mLoginUtility.getPhoto().contains("no-image")) {
                Picasso.with(context).load(strImageUrl).placeholder(R.drawable.profile).error(R.drawable.profile).resize(90, 90).into(ivProfile);
                tvUsername.setVisibility(View.GONE);
                ivProfile.setVisibility(View.VISIBLE);
            } else {
                tvUsername.setVisibility(View.VISIBLE);
                ivProfile.setVisibility(View.GONE);
                if ("21".equalsIgnoreCase("29")) {
                    if (!TextUtils.isEmpty(WebServices.mLoginUtility.getFirstname()) && WebServices.mLoginUtility.getFirstname().length() > 1) {
                        final String arrName[] = WebServices.mLoginUtility.getFirstname().split(" ");
                        if (arrName != null && arrName.length > 1) {
                            tvUsername.setText(arrName[0].substring(0, 1) + arrName[1].substring(0, 1));
                        } else {
                            tvUsername.setText(WebServices.mLoginUtility.getFirstname().substring(0, 1));
                        }
                    }
                    tvUsername.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    tvUsername.setBackground(Utils.createShapeByColor(context.getResources().getColor(R.color.login_bg), 0, 0, R.color.login_bg));
                } else {
                    // Any non-empty name sets its first character as the initial.
                    if (!TextUtils.isEmpty(WebServices.mLoginUtility.getFirstname()) && WebServices.mLoginUtility.getFirstname().length() > 0) {
                        tvUsername.setText(WebServices.mLoginUtility.getFirstname().substring(0, 1));
                    }
                    // With no branch id the initials background uses the dark primary color; with
                    // a branch id it uses login_bg.
                    if (TextUtils.isEmpty(Constants.BRANCH_ID)) {
                        tvUsername.setBackground(Utils.createShapeByColor(Utils.getColorPrimaryDark(), 270, 0, R.color.colorPrimary));
                    } else {
                        tvUsername.setBackground(Utils.createShapeByColor(context.getResources().getColor(R.color.login_bg), 270, 0, R.color.login_bg));
                    }
                }
            }

            // tvName keeps its previous text when the first name is empty.
            if (!TextUtils.isEmpty(WebServices.mLoginUtility.getFirstname())) {
                tvName.setText(WebServices.mLoginUtility.getFirstname());
            }
            if ("21".equalsIgnoreCase("25")) {
                tvDesignation.setVisibility(View.GONE);
            } else {
                tvDesignation.setText(WebServices.mLoginUtility.getBranch_name());
            }
        }

        @Override
        public void onClick(View v) {
            // Builds a model with fixed values for the header, matching what NavDrawerAdapter
            // sends for the same tap.
            NavDrawerModel navDrawerModel = new NavDrawerModel("1", "My Profile", 0);
            NavDrawerAdapterTest.this.listener.onDrawerItemSelected(navDrawerModel);
        }
    }

    /**
     * One row per model. bind dereferences the model, which onBindViewHolder supplies only for
     * item positions.
     */
    public class NavItemHolder extends NavBaseHolder {
        @BindView(R.id.tv_item_drawer)
        TextView tvItemName;
        @BindView(R.id.iv_item_drawer)
        ImageView ivItem;

        public NavItemHolder(View view, OnDrawerItemSelectedListener listener) {
            super(view, listener);
        }

        @Override
        public void bind(NavDrawerModel ndModel) {

            tvItemName.setText(ndModel.getTitle());
            ivItem.setImageResource(ndModel.getImageId());
        }

        @Override
        public void onClick(View v) {
            // Uses the live adapter position minus 1 for the profile row. If the holder is
            // detached, getAdapterPosition() is -1 and the click is ignored.
            int position = getAdapterPosition();
            if (position < 1) {
                return;
            }
            NavDrawerAdapterTest.this.listener.onDrawerItemSelected(mList.get(position - 1));
        }
    }

    /**
     * Footer row with fixed text; its onClick is empty, so taps on it do nothing.
     */
    public class FooterHolder extends NavBaseHolder {

        @BindView(R.id.version)
        TextView tvVersion;
        @BindView(R.id.tv_powered_by)
        TextView tvPoweredBy;

        public FooterHolder(View view, OnDrawerItemSelectedListener listener) {
            super(view, listener);
        }

        @Override
        public void bind(NavDrawerModel ndModel) {
            // The text ignores the model, which is null for the footer.
            tvVersion.setText("App Version : ".concat("1.2"));
            tvPoweredBy.setText(itemView.getContext().getString(R.string.poweredby));
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Type codes returned by getItemViewType; onCreateViewHolder handles the header and footer
     * codes explicitly.
     */
    private static final int TYPE_PROFILE = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    public NavDrawerAdapterTest(ArrayList<NavDrawerModel> list, OnDrawerItemSelectedListener listener, LayoutInflater inflater) {
        super(list, listener, inflater);
    }

    @Override
    public NavBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_PROFILE:
                view = inflate(R.layout.drawer_header_layout, parent, false);
                return new ProfileHolder(view, listener);
            case TYPE_FOOTER:
                view = inflate(R.layout.item_footer_layout, parent, false);
                return new FooterHolder(view, listener);
            // The item layout is the default case, so any code other than 0 or 2 still yields a
            // NavItemHolder.
            default:
                view = inflate(R.layout.item_drawer_layout, parent, false);
                return new NavItemHolder(view, listener);
        }
    }

    @Override
    public void onBindViewHolder(NavBaseHolder holder, int position) {
        // Profile and footer rows have no model; item rows are offset by the profile row
        NavDrawerModel model = getItemViewType(position) == TYPE_ITEM ? mList.get(position - 1) : null;
        holder.bind(model);
    }

    @Override
    public int getItemViewType(int position) {
        // With two models the count is 4: position 0 is the header, positions 1 and 2 map to mList
        // indices 0 and 1, and position 3, the size plus one, is the footer.
        if (position == 0) {
            return TYPE_PROFILE;
        }
        if (position == mList.size() + 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Header and footer rows are added to the model count, so an empty list still shows 2
        // rows.
        return mList.size() + 2;
    }
    // --------------------------------------------Base Holder--------------------------------------------

    abstract class NavBaseHolder extends BaseRecyclerHolder<NavDrawerModel, OnDrawerItemSelectedListener> implements View.OnClickListener {

        /**
         * Registers the holder itself as the whole row's click listener, so each subclass's
         * onClick decides what a tap does.
         */
        public NavBaseHolder(View itemView, OnDrawerItemSelectedListener itemSelectedListener) {
            super(itemView, itemSelectedListener);
            itemView.setOnClickListener(this);
        }
    }
}
