/*
 * Shows a list of photos in a RecyclerView, loading each image with Glide. Tapping a photo opens
 * PhotoDetailActivity, which gets the whole list plus the tapped position. The adapter captures
 * the Context from the first parent in onCreateViewHolder, and the holders use it for loading and
 * navigation.
 */
package com.torridor.PhotoGallery.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torridor.PhotoGallery.PhotoDetailActivity;
import com.torridor.PhotoGallery.model.PhotoGalleryModel;
import com.torridor.R;

import java.util.ArrayList;

public class PhotoGalleryAdapter extends RecyclerView.Adapter<PhotoGalleryAdapter.ViewHolder> {

    /**
     * Null until the first onCreateViewHolder call, which always comes before any bind or click.
     */
    private Context mContext;
    /**
     * The caller's list, held by reference. The same object is parcelled in full on every click.
     */
    private ArrayList<PhotoGalleryModel> photoGalleryModels;

    public PhotoGalleryAdapter(ArrayList<PhotoGalleryModel> photoGalleryModels) {
        this.photoGalleryModels = photoGalleryModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (mContext == null) {
            mContext = parent.getContext();
        }

        View item_view = LayoutInflater.from(mContext).inflate(R.layout.item_photo, parent, false);
        return new ViewHolder(item_view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        if (holder != null && position >= 0) {
            // Binding is delegated to the holder, which handles null models and missing URLs.
            holder.bindData(photoGalleryModels.get(position));
        }

    }

    @Override
    public int getItemCount() {
        return photoGalleryModels.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivPhoto;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            // Only the image is clickable, not the whole row.
            ivPhoto.setOnClickListener(this);
        }

        public void bindData(PhotoGalleryModel photoGalleryModel) {

            if (photoGalleryModel != null) {
                // Items without a URL load nothing, so a recycled view is cleared of the previous
                // item's image.
                if (!TextUtils.isEmpty(photoGalleryModel.getImageUrl())) {

                    // thumbnail(0.5f) shows a half-resolution version first. DiskCacheStrategy.ALL
                    // caches both the source image and the resized result.
                    Glide.with(mContext).load(photoGalleryModel.getImageUrl()).thumbnail(0.5f)
                            .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivPhoto);
                } else {
                    // Clearing cancels any pending request on this view, so a previous item's load
                    // cannot finish into it after it is emptied.
                    Glide.clear(ivPhoto);
                    ivPhoto.setImageDrawable(null);
                }
            }
        }

        @Override
        public void onClick(View v) {

            Intent intent = new Intent(mContext, PhotoDetailActivity.class);

            Bundle bundle = new Bundle();
            // The detail screen receives the tapped index under "pos" and the full list under
            // "list", so it can start at the photo that was tapped.
            bundle.putInt("pos", getAdapterPosition());
            bundle.putParcelableArrayList("list", photoGalleryModels);
            intent.putExtras(bundle);

            mContext.startActivity(intent);
        }
    }
}
