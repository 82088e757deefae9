/*
 * Pages a list of MeterialUtility items as cards, using a ButterKnife-bound ViewHolder per page
 * instead of direct view lookups. instantiateItem inflates item_news_list_view_test, builds a
 * ViewHolder that fills the title and image and listens for taps on the whole card, then adds the
 * view and returns it as the page key. Taps route news items to
 * MaterialOpenController.openActivity or Link_Activity, and other items through FlowingCourseUtils
 * to openMaterial. The inner ViewHolder reads the adapter's list and context directly.
 */
package com.torridor.newcode.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.server.MaterialOpenController;
import com.torridor.play_video.Link_Activity;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewsAdapterTest extends PagerAdapter{

    private Context mContext;
    /**
     * Held by reference; getCount, every bind and every click read it, so it must be non-null and
     * keep each index that a live page uses.
     */
    ArrayList<MeterialUtility> list;

    public NewsAdapterTest(ArrayList<MeterialUtility> list, Context mContext) {
        this.mContext = mContext;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup collection, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.item_news_list_view_test, collection, false);

        // The holder is not stored anywhere; it stays reachable through the click listener it sets
        // on the view.
        ViewHolder viewHolder = new ViewHolder(view,position);
        viewHolder.bindData(list.get(position));
        collection.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast needs the root of item_news_list_view_test to be a CardView; isViewFromObject
        // only compares by identity.
        container.removeView((CardView) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE forces every page to be rebuilt on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }


    public class ViewHolder implements View.OnClickListener {

        @BindView(R.id.textFeedTitle) TextView titleTxt;
        @BindView(R.id.imageNews) ImageView newsImg;
        /**
         * Fixed when the page is built; clicks read list.get(pos) at this index even if the list
         * has changed since.
         */
        int pos;
        public ViewHolder(View convertView, int pos) {
            this.pos = pos;
            // ButterKnife.bind fills titleTxt and newsImg through
            // NewsAdapterTest$ViewHolder_ViewBinding, and it must run before bindData uses them.
            ButterKnife.bind(this, convertView);
            convertView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            MeterialUtility meterialUtility = list.get(pos);
            if (meterialUtility != null) {
                if (meterialUtility.isNews()) {
                    // getMaterial_type is dereferenced here, so a news item with a null type
                    // throws NullPointerException on tap.
                    if (meterialUtility.getMaterial_type().equalsIgnoreCase("IMAGE")){
                        if (!TextUtils.isEmpty(meterialUtility.getMaterial_type())) {
                            MaterialOpenController materialOpenController = new MaterialOpenController(
                                    mContext, MixPanelManager.getInstance(),
                                    DataBase.getInstance(mContext));
                            materialOpenController.openActivity(meterialUtility, true, false);
                        } else {
                            if (WebServices.isNetworkAvailable(mContext)) {
                                Intent intent = new Intent(mContext, Link_Activity.class);
                                intent.putExtra("meterial_utility", meterialUtility);
                                mContext.startActivity(intent);
                            } else {
                                Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
                            }
                        }

                    }  else {
                        // News that is not IMAGE opens in Link_Activity when a network is
                        // available; otherwise a no_internet toast is shown.
                        if (WebServices.isNetworkAvailable(mContext)) {
                            Intent intent = new Intent(mContext, Link_Activity.class);
                            intent.putExtra("meterial_utility", meterialUtility);
                            mContext.startActivity(intent);
                        } else {
                            Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    // Non-news items are fetched again by material id, and that result is what
                    // openMaterial receives.
                    meterialUtility = FlowingCourseUtils.getMaterialByMaterialId(meterialUtility.getMaterial_id());
                    MaterialOpenController mMaterialOpenController =
                            new MaterialOpenController(mContext,
                                    MixPanelManager.getInstance(), DataBase.getInstance(mContext));
                    mMaterialOpenController.openMaterial(meterialUtility, true, false, false);
                }


            }

        }

        private void bindData(MeterialUtility meterialUtility) {
            // The title is set as plain text, unlike NewsAdapter, which parses it as HTML.
            titleTxt.setText(meterialUtility.getTitle());

            // Here newsfeed_image_small takes priority over material_image, the reverse of
            // NewsAdapter's news branch; with neither, no load starts and default_news is not
            // applied.
            if (!TextUtils.isEmpty(meterialUtility.getNewsfeed_image_small())) {
                Picasso.with(mContext)
                        .load(meterialUtility.getNewsfeed_image_small())
                        .placeholder(R.drawable.default_news)
                        .error(R.drawable.default_news)
                        .into(newsImg);
            } else if (!TextUtils.isEmpty(meterialUtility.getMaterial_image())) {
                Picasso.with(mContext)
                        .load(meterialUtility.getMaterial_image())
                        .placeholder(R.drawable.default_news)
                        .error(R.drawable.default_news)
                        .into(newsImg);
            }
        }
    }





}
