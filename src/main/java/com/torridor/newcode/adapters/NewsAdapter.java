/*
 * Builds pager pages from a list of MeterialUtility items, one card each. instantiateItem inflates
 * item_news_list_view and fills it one way for news items and another for course material. It then
 * adds the view to the container and returns that view as the page key, which isViewFromObject
 * matches by identity and destroyItem removes. A tap on a news item goes to
 * MaterialOpenController.openActivity or to Link_Activity. A tap on any other item goes through
 * FlowingCourseUtils to MaterialOpenController.openMaterial. Every page shares the field
 * meterialUtility, and each bind and each click overwrites it.
 */
package com.torridor.newcode.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.server.MaterialOpenController;
import com.torridor.newcode.utils.Constants;
import com.torridor.newcode.utils.Utils;
import com.torridor.play_video.Link_Activity;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewsAdapter extends PagerAdapter {

  private Context mContext;
  /**
   * Holds the item most recently bound or clicked, not the item of any one page, because
   * instantiateItem and every click listener assign it.
   */
  private MeterialUtility meterialUtility;
  RelativeLayout cardRelative;

  TextView title_txt, moreTxt;
  ImageView logo_img;
  /**
   * Kept by reference and read by getCount without a null check, so the adapter needs a non-null
   * list, and the list must still hold every position the pager asks for.
   */
  ArrayList<MeterialUtility> newsFeedUtilities;

  public NewsAdapter(ArrayList<MeterialUtility> utilities, Context context) {

    this.mContext = context;
    this.newsFeedUtilities = utilities;
  }

  private int[] mResources;

  @Override
  public int getCount() {
    return newsFeedUtilities.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object o) {
    // The cast needs the root of item_news_list_view to be a RelativeLayout, since instantiateItem
    // returns the inflated root as the key; any other root type throws ClassCastException here and
    // in destroyItem.
    return view == ((RelativeLayout) o);
  }

  @Override
  public Object instantiateItem(ViewGroup container, final int position) {

    LayoutInflater inflater = LayoutInflater.from(mContext);
    // Inflated with attachToRoot false, because the view is added to the container by hand at the
    // end of this method.
    View itemView = inflater.inflate(R.layout.item_news_list_view, container,
        false);

    // The clickable card root; its listener is attached only after the page has been filled.
    RelativeLayout linearLayout = (RelativeLayout) itemView.findViewById(R.id.linearParentLayout);

    LinearLayout ll_material = (LinearLayout) itemView.findViewById(R.id.ll_material);
    LinearLayout materialLiLayout = (LinearLayout) itemView.findViewById(R.id.materialLiLayout);
    ImageView imageCal = (ImageView) itemView.findViewById(R.id.imageCal);
    TextView calTextView = (TextView) itemView.findViewById(R.id.calTextView);
    TextView duration = (TextView) itemView.findViewById(R.id.timerTextView);
    TextView title_txt = (TextView) itemView.findViewById(R.id.titleTextView);
    TextView tv_bottom_title = (TextView) itemView.findViewById(R.id.tv_bottom_title);
    TextView bottom_textView = (TextView) itemView.findViewById(R.id.bottomTextView);
    ImageView iv_news = (ImageView) itemView.findViewById(R.id.iv_news);
    LinearLayout ll_duration = (LinearLayout) itemView.findViewById(R.id.ll_duration);

    if ("21".equalsIgnoreCase("19")) {
      calTextView.setVisibility(View.GONE);
    } else {
      calTextView.setVisibility(View.VISIBLE);
    }

    materialLiLayout.setBackgroundResource(R.drawable.rounded_border);

    if (newsFeedUtilities != null) {
      if (newsFeedUtilities.size() > 0) {
        // The position comes from the pager and must be a valid index; the size check only covers
        // the empty list, where getCount already returns zero.
        meterialUtility = newsFeedUtilities.get(position);
        if (meterialUtility.isNews()) {
          title_txt.setVisibility(View.VISIBLE);
          title_txt.setVisibility(View.GONE);
          ll_material.setVisibility(View.GONE);

          if ("21".equals("29")) {
            tv_bottom_title.setVisibility(View.VISIBLE);
            tv_bottom_title.setText(meterialUtility.getTitle());
          }
          // For news, material_image wins over newsfeed_image_small. Picasso shows default_news
          // while loading and on a failed load. When both URLs are empty, no load starts.
          if (!TextUtils.isEmpty(meterialUtility.getMaterial_image())) {
            Picasso.with(mContext)
                .load(meterialUtility.getMaterial_image())
                .placeholder(R.drawable.default_news)
                .error(R.drawable.default_news)
                .into(iv_news);
            ll_material.setVisibility(View.GONE);
          } else if (!TextUtils.isEmpty(meterialUtility.getNewsfeed_image_small())) {
            Picasso.with(mContext)
                .load(meterialUtility.getNewsfeed_image_small())
                .placeholder(R.drawable.default_news)
                .error(R.drawable.default_news)
                .into(iv_news);
          }

          // News pages show the image view whether or not any URL was loaded.
          iv_news.setVisibility(View.VISIBLE);
        } else {

          // Non-news material shows either its material image or, when there is none, the
          // ll_material block with the date range and duration.
          bottom_textView.setVisibility(View.GONE);

          if ("21".equalsIgnoreCase("38") && Constants.BRANCH_ID.equalsIgnoreCase("56")) {
            iv_news.setVisibility(View.VISIBLE);
            ll_material.setVisibility(View.GONE);
            title_txt.setBackgroundColor(mContext.getResources().getColor(R.color.news_text_color));
            if (!TextUtils.isEmpty(meterialUtility.getNewsfeed_image_small())) {
              Picasso.with(mContext)
                  .load(meterialUtility.getNewsfeed_image_small())
                  .placeholder(R.drawable.default_news)
                  .error(R.drawable.default_news)
                  .into(iv_news);
            }

          } else if (!TextUtils.isEmpty(meterialUtility.getMaterial_image())) {
            // Reached for non-news items that have a material_image: the image takes the card and
            // the date and duration block is hidden.
            Picasso.with(mContext)
                .load(meterialUtility.getMaterial_image())
                .placeholder(R.drawable.default_news)
                .error(R.drawable.default_news)
                .into(iv_news);
            iv_news.setVisibility(View.VISIBLE);
            ll_material.setVisibility(View.GONE);
          } else {
            // Without a material image, the dates and duration fill the card instead of a picture.
            iv_news.setVisibility(View.GONE);
            ll_material.setVisibility(View.VISIBLE);
            // The range is written only when both dates are non-empty, each reformatted by Utils
            // and joined as "<start> to <end>"; otherwise calTextView keeps its layout text.
            if (!TextUtils.isEmpty(meterialUtility.getStart_date()) && !TextUtils.isEmpty(meterialUtility.getEnd_date())) {
              String start_date = Utils.getQuizStartDateNewFormat(meterialUtility.getStart_date());
              String end_date = Utils.getQuizEndDateNewFormat(meterialUtility.getEnd_date());
              calTextView.setText(start_date + " to " + end_date);
            }
            // An empty allotted time or "0" hides the duration row; for example "45" gives
            // "Duration - 45 mins".
            if (!TextUtils.isEmpty(meterialUtility.getAlloted_time()) && !meterialUtility.getAlloted_time().equals("0")) {

              duration.setText("Duration - " + meterialUtility.getAlloted_time() + " mins");

            } else {
              // Looks up the same view as ll_duration again by id.
              itemView.findViewById(R.id.ll_duration).setVisibility(View.GONE);
            }

          }

          // The title is parsed as HTML so markup in it renders as styled text; only non-news
          // items get their title set here.
          title_txt.setText(Html.fromHtml(meterialUtility.getTitle()));
        }

      }
    }
    // The listener captures position and reads the item from the list at click time, so it sees
    // the list as it is then.
    linearLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Overwrites the shared field, so after a click it no longer matches the page bound last.
        meterialUtility = newsFeedUtilities.get(position);
        if (meterialUtility != null) {
          if (meterialUtility.isNews()) {
            // News typed IMAGE, in any case, opens in-app through openActivity. Other news needs a
            // network and opens Link_Activity with the item as the "meterial_utility" extra, so
            // MeterialUtility must be Parcelable or Serializable; offline, a no_internet toast
            // appears instead.
            if (!TextUtils.isEmpty(meterialUtility.getMaterial_type()) &&
                meterialUtility.getMaterial_type().equalsIgnoreCase("IMAGE")) {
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
          } else {
            // Non-news items are fetched again by material id, and that result, not the list
            // entry, is what openMaterial receives.
            meterialUtility = FlowingCourseUtils.getMaterialByMaterialId(meterialUtility.getMaterial_id());
            MaterialOpenController mMaterialOpenController =
                new MaterialOpenController(mContext,
                    MixPanelManager.getInstance(), DataBase.getInstance(mContext));
            mMaterialOpenController.openMaterial(meterialUtility, true, false, false);
          }
        }
      }
    });
    // PagerAdapter expects instantiateItem to add the page itself; the returned view is the key
    // later handed to isViewFromObject and destroyItem.
    container.addView(itemView);
    return itemView;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((RelativeLayout) object);
  }

  @Override
  public int getItemPosition(Object object) {
    // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page rather than keep
    // existing ones, so changed data is always redrawn.
    return POSITION_NONE;
  }
}
