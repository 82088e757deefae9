/*
 * Shows a mixed list of modules and materials in one RecyclerView, choosing the row layout and
 * holder from each element's runtime type. Module rows show the module name, and material rows
 * show the title and image. Both kinds of row set their progress bar to a fixed 30. Holders get
 * their views through ButterKnife in a shared base constructor. A tap on a material row goes to
 * the ItemClickListener's onMaterialClicked.
 */
package com.torridor.newcode.newdes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.R;
import com.torridor.newcode.newdes.models.BaseModel;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;

import java.util.ArrayList;

public class ModuleAdapter extends RecyclerView.Adapter<ModuleAdapter.BaseHolder> {
  private ArrayList<BaseModel> modList;
  private LayoutInflater layoutInflater;
  private Context mContext;
  private ModuleAdapter.ItemClickListener listener;

  private ArrayList<Integer> selected = new ArrayList<>();


  public ModuleAdapter(ArrayList<BaseModel> modList,
                       LayoutInflater layoutsInflator, Context context, ItemClickListener listener) {

    this.modList = modList;
    layoutInflater = layoutsInflator;
    mContext = context;
    this.listener = listener;
  }

  /**
   * A ModulesUtility gives type 0, a MeterialUtility gives 1, and any other BaseModel gives -1.
   */
  @Override
  public int getItemViewType(int position) {
    if (modList.get(position) instanceof ModulesUtility) {
      return 0;
    } else if (modList.get(position) instanceof MeterialUtility) {
      return 1;
    }
    return -1;
  }

  /**
   * Only types 0 and 1 create a holder. Each uses its own row layout.
   */
  @Override
  public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView;
    switch (viewType) {
      case 0:
        itemView = layoutInflater.inflate(R.layout.item_module_new, parent, false);
        return new ModuleHolder(itemView);
      case 1:
        itemView = layoutInflater.inflate(R.layout.item_material_new, parent, false);
        return new MaterialHolder(itemView);

      default:
        break;
    }
    return null;

  }

  @Override
  public void onBindViewHolder(BaseHolder holder, int position) {

    // The switch is on the element's type, not the holder's, so the casts hold only while the
    // element at this position has the same type as when its holder was made.
    switch (getItemViewType(position)) {
      case 0:
        ModulesUtility modulesUtility = (ModulesUtility) modList.get(position);
        ModuleHolder moduleHolder = (ModuleHolder) holder;
        moduleHolder.txtName.setText(modulesUtility.getModule_name());
        // The progress value is fixed rather than taken from the model.
        moduleHolder.progressBar.setProgress(30);
        break;

      case 1:
        MeterialUtility meterialUtility = (MeterialUtility) modList.get(position);
        MaterialHolder materialHolder = (MaterialHolder) holder;
        materialHolder.progressBar.setProgress(30);
        materialHolder.txtName.setText(meterialUtility.getTitle());
        Utils.setMaterialImage(mContext, meterialUtility, materialHolder.imgMat);
        break;

      default:
        break;
    }
  }


  @Override
  public int getItemCount() {
    return modList.size();
  }

  class BaseHolder extends RecyclerView.ViewHolder {

    BaseHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  class ModuleHolder extends BaseHolder implements View.OnClickListener {

    @BindView(R.id.textView5)
    TextView txtName;
    @BindView(R.id.progressModule)
    ProgressBar progressBar;

    ModuleHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
      // A tap during a layout change has NO_POSITION and is ignored.
      if (getAdapterPosition() == RecyclerView.NO_POSITION) {
        return;
      }
      ModulesUtility modulesUtility = (ModulesUtility) modList.get(getAdapterPosition());


    }
  }

  class MaterialHolder extends BaseHolder implements View.OnClickListener {
    @BindView(R.id.position)
    TextView txtPos;
    @BindView(R.id.textMatName)
    TextView txtName;
    @BindView(R.id.imageMaterial)
    ImageView imgMat;
    @BindView(R.id.matProgress)
    ProgressBar progressBar;
    @BindView(R.id.imgLike)
    ImageButton btnLike;
    @BindView(R.id.imgDownload)
    ImageButton btnDown;

    MaterialHolder(View itemView) {
      super(itemView);
      // Only the row itself receives taps here; the like and download buttons get no listener.
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
      // getAdapterPosition can be NO_POSITION during a layout change, so such taps are ignored.
      int position = getAdapterPosition();
      if (position == RecyclerView.NO_POSITION) {
        return;
      }
      // The cast relies on the element being a MeterialUtility, which getItemViewType established
      // when this holder type was chosen.
      listener.onMaterialClicked((MeterialUtility) modList.get(position));
    }
  }


  /**
   * Of these three callbacks, this adapter calls only onMaterialClicked.
   */
  public interface ItemClickListener {
    void onModuleClicked(int courseId, ModulesUtility modulesUtility, int courseOrder);

    void onMaterialClicked(MeterialUtility meterialUtility);

    void onModuleClickedAgain(int courseId, ModulesUtility modulesUtility, int courseOrder);


  }
}
