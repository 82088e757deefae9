/*
 * Shows a list of materials as rows with a title, an image and a checkbox. Tapping a row flips
 * that material's selected flag and asks the adapter to redraw only that row, so the checkbox
 * always follows the model. The constructor keeps the caller's list object itself, so selection
 * changes made here are visible to whoever passed the list in.
 */
package com.torridor.newcode.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;

public class UpdateMaterialAdapter extends RecyclerView.Adapter<UpdateMaterialAdapter.ViewHolder> {

    /**
     * Same list object the caller passed in; row clicks write the selected state directly into its
     * items.
     */
    private ArrayList<MeterialUtility> alMaterials;
    /**
     * Taken from the first parent in onCreateViewHolder; binding relies on it because RecyclerView
     * creates a holder before binding one.
     */
    private Context mContext;

    public UpdateMaterialAdapter(ArrayList<MeterialUtility> alMaterials1){
        alMaterials = alMaterials1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(mContext == null){
            mContext = parent.getContext();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_update,parent,false);
        return new ViewHolder(view,this);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(holder != null && position >= 0){
            MeterialUtility utility = alMaterials.get(position);
            if(utility != null){
                holder.tvMaterialName.setText(utility.getTitle());
                Utils.setMaterialImage(mContext,utility,holder.ivMaterial);
                // Both states are set explicitly because holders are recycled; a reused row would
                // otherwise keep the previous item's check mark.
                if(utility.isSelected()){
                    holder.cbMaterial.setChecked(true);
                }else{
                    holder.cbMaterial.setChecked(false);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return alMaterials.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tvMaterialName;
        private ImageView ivMaterial;
        private CheckBox cbMaterial;

        /**
         * The adapter is passed in so the row's click listener can ask it to redraw the clicked
         * row.
         */
        public ViewHolder(View view, final UpdateMaterialAdapter updateMaterialAdapter){
            super(view);
            findViews(view,updateMaterialAdapter);
        }

        private void findViews(View view, final UpdateMaterialAdapter updateMaterialAdapter) {
            ivMaterial = view.findViewById(R.id.iv_material);
            tvMaterialName = view.findViewById(R.id.tv_material_name);
            cbMaterial = view.findViewById(R.id.cb_material);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at click time rather than kept from binding, so
                    // it still points at the right item after the list shifts.
                    MeterialUtility utility = alMaterials.get(getAdapterPosition());
                    if(utility.isSelected()){
                        utility.setSelected(false);
                    }else{
                        utility.setSelected(true);
                    }
                    // The checkbox is not touched here; redrawing the row makes onBindViewHolder
                    // set it from the new isSelected value.
                    updateMaterialAdapter.notifyItemChanged(getAdapterPosition());
                }
            });
        }
    }
}
