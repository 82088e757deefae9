/*
 * Shows a list of learning materials in a RecyclerView. Each row has its position, title, image,
 * favourite icon and a completion percentage, drawn as text, a tinted progress bar and a badge
 * background. The adapter creates one MaterialOpenController and one ApiCalls shared by all rows.
 * A row tap opens the material through the controller. A like tap toggles the favourite through
 * ApiCalls and rebinds that row, which reads the favourite state from WebServices' static
 * favourites again.
 */
package com.torridor.newcode.newdes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.newdes.adapters.BaseRecyclerAdapter;
import com.torridor.newcode.newdes.adapters.BaseRecyclerHolder;
import com.torridor.newcode.quiz.adapter.base.BaseRecyclerListener;
import com.torridor.newcode.server.MaterialOpenController;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;

/**
 * mList, listener and layoutInflater are not declared here and come from BaseRecyclerAdapter,
 * filled by the super constructor.
 */
public class MaterialAdapter extends BaseRecyclerAdapter<MeterialUtility, MaterialAdapter.MaterialClickListener, MaterialAdapter.MaterialHolder> {
  private Context mContext;

  private DataBase dataBase;
  private MaterialOpenController controller;
  private MixPanelManager mixPanelManager;
  private ApiCalls apiCall;

  public MaterialAdapter(ArrayList<MeterialUtility> modList, MaterialClickListener listener, LayoutInflater layoutInflater, Context mContext) {
    super(modList, listener, layoutInflater);
    this.mContext = mContext;
    dataBase = DataBase.getInstance(mContext);
    mixPanelManager = APIUtility.getMixPanelManager(mContext);
    controller = new MaterialOpenController(mContext, mixPanelManager, dataBase);
    // The new WebServices instance is used by ApiCalls only for its response validity check, while
    // favourite state is read through static members.
    apiCall = new ApiCalls(dataBase, new WebServices(), mContext);
  }

  @Override
  public MaterialHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // getLayoutID ignores viewType, so every row inflates the same layout.
    View view = layoutInflater.inflate(getLayoutID(viewType), parent, false);
    MaterialHolder holder = new MaterialHolder(view, listener);
    return holder;
  }

  @Override
  public void onBindViewHolder(MaterialHolder holder, int position) {
    holder.bind(mList.get(position));

  }


  @Override
  public int getItemCount() {
    return mList.size();
  }

  @Override
  public int getLayoutID(int viewType) {
    return R.layout.item_material_new;
  }

  public interface MaterialClickListener extends BaseRecyclerListener {

  }

  /**
   * The annotated fields are assigned by MaterialAdapter$MaterialHolder_ViewBinding. btnLike is
   * already used in this constructor, so the binding must be complete once the super call returns.
   */
  class MaterialHolder extends BaseRecyclerHolder<MeterialUtility, MaterialAdapter.MaterialClickListener>
      implements View.OnClickListener {
    @BindView(R.id.position)
    TextView txtPos;
    @BindView(R.id.textMatName)
    TextView txtName;
    @BindView(R.id.imageMaterial)
    ImageView imgMat;
    @BindView(R.id.matProgress)
    ProgressBar progressBar;
    @BindView(R.id.textPer)
    TextView txtPer;
    @BindView(R.id.imgLike)
    ImageButton btnLike;
    @BindView(R.id.imgDownload)
    ImageButton btnDown;


    public MaterialHolder(View itemView, MaterialClickListener listener) {
      super(itemView, listener);
      itemView.setOnClickListener(this);
      btnLike.setOnClickListener(this);

    }


    @Override
    public void bind(MeterialUtility meterialUtility) {
      txtName.setText(meterialUtility.getTitle());
      // The badge is 1-based, so adapter position 0 shows "1".
      txtPos.setText(String.valueOf(getAdapterPosition() + 1));
      Utils.setMaterialImage(itemView.getContext(), meterialUtility, imgMat);

      if (WebServices.isFavouritesMaterial(meterialUtility.getMaterial_id())) {
        btnLike.setImageResource(R.drawable.ic_favorite);
      } else {
        btnLike.setImageResource(R.drawable.ic_favorite_not);
      }

      // An empty percentage clears the text and shows progress, colour and badge background as
      // not started. A non-numeric value makes parseInt throw.
      if (!TextUtils.isEmpty(meterialUtility.getCurrent_complete_per())) {
        txtPer.setText(meterialUtility.getCurrent_complete_per());
        progressBar.setProgress(Integer.parseInt(meterialUtility.getCurrent_complete_per()));
        setProgressBarColor(progressBar, Integer.parseInt(meterialUtility.getCurrent_complete_per()));

        int per = Integer.parseInt(meterialUtility.getCurrent_complete_per());
        // The badge background is completed only for exactly 100 and not started only for exactly
        // 0. Any other value, including one above 100 or below 0, counts as pending, so "45" gives
        // pending.
        switch (per) {
          case 100:
            txtPos.setBackgroundResource(R.drawable.bg_position_completed);
            break;

          case 0:
            txtPos.setBackgroundResource(R.drawable.bg_position_not_started);
            break;

          default:
            txtPos.setBackgroundResource(R.drawable.bg_position_pending);
            break;
        }
      } else {
        txtPer.setText("");
        progressBar.setProgress(0);
        setProgressBarColor(progressBar, 0);
        txtPos.setBackgroundResource(R.drawable.bg_position_not_started);
      }

    }

    /**
     * Tints only the layer with id R.id.progressshape, using the same 100, 0 and otherwise split
     * as the badge. The casts need a LayerDrawable that holds a ClipDrawable under that id.
     */
    public void setProgressBarColor(ProgressBar progressBar, int percentage) {
      LayerDrawable progress = (LayerDrawable) progressBar.getProgressDrawable();
      ClipDrawable d = (ClipDrawable) progress.findDrawableByLayerId(R.id.progressshape);
      int color ;
      switch (percentage) {
        case 100:
          color = Color.parseColor("#00e676");
          break;

        case 0:
          color = Color.parseColor("#d50000");
          break;

        default:
          color = Color.parseColor("#d5d500");
      }

      d.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onClick(View view) {
      // A tap during a layout change has no position (-1) and is ignored.
      if (getAdapterPosition() < 0) {
        return;
      }
      if (view == itemView) {
        // A row tap hands the item at the current position to the controller.
        controller.openMaterial(mList.get(getAdapterPosition()), true, false, true);
      }

      if (view == btnLike) {
        apiCall.favouriteApiCall(mList.get(getAdapterPosition()));
        // Rebinds this row so bind reads the favourites set again. favouriteApiCall has already
        // changed that set on every path (add, offline remove and online remove) before returning.
        notifyItemChanged(getAdapterPosition());
      }

    }
  }
}
