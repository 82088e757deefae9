/*
 * Lists materials in one row layout, each row showing the title, a 1-based position, an image and
 * a like icon that reflects whether the material is a favourite. Taps on the like button, the
 * download button or the row itself go to three separate listener callbacks with the tapped
 * material. Row count and data come from the list in the base class.
 */
package com.torridor.newcode.newdes.adapters;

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
import com.torridor.newcode.quiz.adapter.base.BaseRecyclerListener;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;

public class ModuleAdapter extends BaseRecyclerAdapter<MeterialUtility, ModuleAdapter.ItemClickListener,ModuleAdapter.MaterialHolder> {
    public ModuleAdapter(ArrayList<MeterialUtility> list, ItemClickListener listener, LayoutInflater layoutInflater) {
        super(list, listener, layoutInflater);
    }

    @Override
    public MaterialHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getLayoutID ignores its argument and always returns item_material_new, so the view type
        // passed here yields the same layout as a position would.
        View root = inflate(getLayoutID(viewType),parent,false);
        return new MaterialHolder(root,listener);
    }

    @Override
    public void onBindViewHolder(MaterialHolder holder, int position) {
        // Reads the material at this position from the shared base-class list.
        holder.bind(mList.get(position));
    }

    @Override
    public int getLayoutID(int position) {
        return R.layout.item_material_new;
    }

    class MaterialHolder extends BaseRecyclerHolder<MeterialUtility, ItemClickListener> implements View.OnClickListener {

        @BindView(R.id.textMatName)
        TextView txtName;
        @BindView(R.id.position)
        TextView txtPos;
        @BindView(R.id.matProgress)
        ProgressBar progressBar;
        @BindView(R.id.imgLike)
        ImageButton btnLike;
        @BindView(R.id.imgDownload)
        ImageButton btnDown;
        @BindView(R.id.imageMaterial)
        ImageView imgMat;
        MaterialHolder(View itemView,ItemClickListener listener){
            super(itemView,listener);
            btnLike.setOnClickListener(this);
            btnDown.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(MeterialUtility item) {
            progressBar.setProgress(30);
            txtName.setText(item.getTitle());
            // Shows the adapter position plus one, so the first row reads 1 and the fifth reads 5.
            txtPos.setText(String.valueOf(getAdapterPosition()+1));
            // Choosing the image is left to Utils.setMaterialImage, which receives the whole
            // material.
            Utils.setMaterialImage(itemView.getContext(), item, imgMat);
            // The favourite check runs on every bind, so the icon matches the current favourite
            // state whenever the row is rebound.
            if(WebServices.isFavouritesMaterial(item.getMaterial_id())){
                btnLike.setImageResource(R.drawable.ic_favorite);
            }else{
                btnLike.setImageResource(R.drawable.ic_favorite_not);
            }
        }

        @Override
        public void onClick(View v) {
            // Drops taps on rows that are no longer in the adapter, which report a negative
            // position.
            if(getAdapterPosition()<0){
                return;
            }
            // These are separate checks, but a clicked view can match only one of the three, so
            // each tap fires one callback.
            if(v==btnDown){
                listener.onDownloadClicked(mList.get(getAdapterPosition()));
            }
            if(v==btnLike){
                // The like callback is the only one that also receives the row position.
                listener.onLikeClicked(mList.get(getAdapterPosition()),getAdapterPosition());
            }
            if(v==itemView){
                listener.onItemClicked(mList.get(getAdapterPosition()));
            }
        }
    }
    /**
     * Callbacks for the three tappable parts of a material row.
     */
    public interface ItemClickListener extends BaseRecyclerListener {
        void onLikeClicked(MeterialUtility material,int pos);
        void onDownloadClicked(MeterialUtility material);
        void onItemClicked(MeterialUtility material);
    }
}
