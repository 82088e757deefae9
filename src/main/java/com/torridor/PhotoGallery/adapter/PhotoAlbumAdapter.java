/*
 * Shows a list of photo categories as RecyclerView rows. Each row gets the category name with its
 * photo count and a Picasso thumbnail of the category's first photo. Tapping a row opens
 * PhotoGalleryActivityTest with that category parcelled into the intent. The Context is taken from
 * the first parent in onCreateViewHolder and is then used by binding and by click handling.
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
import android.widget.TextView;

import com.torridor.PhotoGallery.PhotoGalleryActivityTest;
import com.torridor.PhotoGallery.model.PhotoGalleyCategoryModel;
import com.torridor.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PhotoAlbumAdapter extends RecyclerView.Adapter<PhotoAlbumAdapter.ViewHolder> {

    /**
     * Null until the first onCreateViewHolder call. RecyclerView creates a holder before it binds
     * one, so binding always finds it set.
     */
    private Context mContext;
    private CategoryClickListener mCategoryListener;
    /**
     * Held by reference, not copied. getItemCount, every bind and every click read this same list.
     */
    private ArrayList<PhotoGalleyCategoryModel> photoGalleyCategoryModelArrayList;

    public PhotoAlbumAdapter(ArrayList<PhotoGalleyCategoryModel> photoGalleyCategoryModelArrayList) {
        this.photoGalleyCategoryModelArrayList = photoGalleyCategoryModelArrayList;
        mCategoryListener = new CategoryClickListener();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        // attachToRoot is false because RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        View item_view = LayoutInflater.from(mContext).inflate(R.layout.item_photo_category, parent, false);
        return new ViewHolder(item_view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (holder != null && position >= 0) {

            // For a null entry nothing is set, so the recycled row keeps whatever it showed
            // before.
            PhotoGalleyCategoryModel photoGalleyCategoryModel = photoGalleyCategoryModelArrayList.get(position);

            if (photoGalleyCategoryModel != null) {
                // For example, name "Trips" with 12 photos gives "Trips (12)". getNoOfPhotos
                // already returns a String, and getCategoryName must not be null because concat is
                // called on it.
                holder.tvCategoryName.setText(photoGalleyCategoryModel.getCategoryName().concat(" (")
                        .concat(photoGalleyCategoryModel.getNoOfPhotos()).concat(")"));

                // getFirstPhotoUrl returns "" for a missing or empty photo list, so empty
                // categories take the else branch.
                if (!TextUtils.isEmpty(photoGalleyCategoryModel.getFirstPhotoUrl())) {
                    // The profile drawable shows while the image loads and stays if the load
                    // fails.
                    Picasso.with(mContext).load(photoGalleyCategoryModel.getFirstPhotoUrl())
                            .placeholder(R.drawable.profile)
                            .error(R.drawable.profile).into(holder.ivCategory);
                } else {
                    // Going through Picasso instead of setting the resource directly cancels any
                    // pending URL load on this recycled ImageView, so an earlier request cannot
                    // overwrite the default image later.
                    Picasso.with(mContext).load(R.drawable.profile).into(holder.ivCategory);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return photoGalleyCategoryModelArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvNoOfPhotos, tvCategoryName;
        private ImageView ivCategory;

        public ViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View view) {

            ivCategory = (ImageView) view.findViewById(R.id.iv_category);
            tvCategoryName = (TextView) view.findViewById(R.id.tv_category_name);
            tvNoOfPhotos = (TextView) view.findViewById(R.id.tv_no_photos);
            // The listener is attached once per holder. The position is read at click time with
            // getAdapterPosition, so a recycled holder opens the category it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, PhotoGalleryActivityTest.class);

                    Bundle bundle = new Bundle();
                    // The category is parcelled together with its whole photo list, under the key
                    // "album".
                    bundle.putParcelable("album", photoGalleyCategoryModelArrayList.get(getAdapterPosition()));
                    intent.putExtras(bundle);

                    mContext.startActivity(intent);
                }
            });
        }

    }

    public class CategoryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }
}
