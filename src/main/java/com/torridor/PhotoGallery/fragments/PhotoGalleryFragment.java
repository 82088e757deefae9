/*
 * Builds one pager page per photo. newInstance stores the photo model in the arguments bundle;
 * onCreateView binds the image view with ButterKnife and loads the photo's URL into it with Glide;
 * onDestroyView releases the binding.
 */
package com.torridor.PhotoGallery.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torridor.PhotoGallery.model.PhotoGalleryModel;
import com.torridor.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/** One page of the photo detail pager: the photo at full size. */
public class PhotoGalleryFragment extends Fragment {

    /**
     * Argument key written by newInstance and read back in onCreateView.
     */
    private static final String KEY_PHOTO = "photo";

    @BindView(R.id.detail_image)
    ImageView ivPhoto;

    private Unbinder unbinder;

    /**
     * The model travels in the arguments rather than in a field, so a page the system recreates
     * still gets the same photo.
     */
    public static Fragment newInstance(PhotoGalleryModel photoGalleryModel) {
        PhotoGalleryFragment fragment = new PhotoGalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_PHOTO, photoGalleryModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_gallery, container, false);
        // The Unbinder is kept so that onDestroyView can drop the bound view reference.
        unbinder = ButterKnife.bind(this, view);
        PhotoGalleryModel photoGalleryModel = getArguments().getParcelable(KEY_PHOTO);
        // With no model or an empty URL, the image view stays as inflated.
        if (photoGalleryModel != null && !TextUtils.isEmpty(photoGalleryModel.getImageUrl())) {
            // Glide.with(this) ties the load to this fragment's lifecycle. DiskCacheStrategy.ALL
            // keeps the image in the disk cache, so swiping back to the page can reuse it.
            Glide.with(this).load(photoGalleryModel.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivPhoto);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding once the view is destroyed stops the fragment from holding the destroyed
        // ImageView until its next onCreateView.
        unbinder.unbind();
    }
}
