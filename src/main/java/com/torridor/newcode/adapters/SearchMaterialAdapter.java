/*
 * Shows search results as a RecyclerView list of material titles with type images and opens the
 * tapped material through MaterialOpenController.openMaterial. The context is taken from the
 * parent in the first onCreateViewHolder call, so binding and taps rely on a holder having been
 * created first. The list is held by reference and read at both bind time and tap time.
 */
package com.torridor.newcode.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.interfaces.SearchMaterialListener;
import com.torridor.newcode.server.MaterialOpenController;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;

public class SearchMaterialAdapter extends RecyclerView.Adapter<SearchMaterialAdapter.ViewHolder> {

  private Context mContext;
  private ArrayList<MeterialUtility> mMaterialsList;
  private int lastSelectPos = -1;
  private SearchMaterialListener mListener;

  public SearchMaterialAdapter(ArrayList<MeterialUtility> list) {
    mMaterialsList = list;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    if (mContext == null) {
      mContext = viewGroup.getContext();
    }
    LayoutInflater inflater = LayoutInflater.from(mContext);
    View view = inflater.inflate(R.layout.item_search, viewGroup, false);
    ViewHolder viewHolder = new ViewHolder(view);
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(ViewHolder viewHolder, int i) {
    // Null holders, negative positions and null entries leave the row unbound, so a recycled view
    // keeps what it showed before.
    if (viewHolder != null && i >= 0) {
      MeterialUtility meterialUtility = mMaterialsList.get(i);
      if (meterialUtility != null) {
        viewHolder.tvMaterialName.setText(meterialUtility.getTitle());
        // Utils picks the image from the whole item.
        Utils.setMaterialImage(mContext, meterialUtility, viewHolder.ivMaterial);
      }
    }
  }

  @Override
  public int getItemCount() {
    return mMaterialsList.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    private TextView tvMaterialName;
    private ImageView ivMaterial;

    public ViewHolder(View itemView) {
      super(itemView);
      findViews(itemView);
    }

    private void findViews(View itemView) {
      tvMaterialName = (TextView) itemView.findViewById(R.id.tv_material_name);
      ivMaterial = (ImageView) itemView.findViewById(R.id.iv_material);

      // Set once per holder at creation; it reads the adapter position at tap time, so it follows
      // whatever item the holder was last bound to.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Each tap builds a fresh controller from the shared MixPanelManager and DataBase
          // instances.
          MixPanelManager instance = MixPanelManager.getInstance();
          DataBase db = DataBase.getInstance(mContext);
          MaterialOpenController materialOpenController = new
              MaterialOpenController(mContext, instance, db);
          // getAdapterPosition can return NO_POSITION (-1) during a layout change; such taps are
          // ignored.
          int position = getAdapterPosition();
          if (position == RecyclerView.NO_POSITION) {
            return;
          }
          // The item is read from mMaterialsList at tap time and opened with the same flags used
          // in NewsAdapter.
          materialOpenController.openMaterial(mMaterialsList.get(position), true, false, false);
        }
      });
    }
  }
}
