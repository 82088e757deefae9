/*
 * Holds one photo's URL and id. It implements Parcelable so photos, and lists of them, can travel
 * in Intent extras between screens.
 */
package com.torridor.PhotoGallery.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoGalleryModel implements Parcelable {

    private String imageUrl, imageId;

    public PhotoGalleryModel() {

    }

    /**
     * Reads id then URL. This order must match writeToParcel, or the two strings swap.
     */
    protected PhotoGalleryModel(Parcel in) {
        imageId = in.readString();
        imageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageId);
        dest.writeString(imageUrl);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Used by Parcel to rebuild single photos and typed lists, including the list inside the
     * category model.
     */
    public static final Creator<PhotoGalleryModel> CREATOR = new Creator<PhotoGalleryModel>() {
        @Override
        public PhotoGalleryModel createFromParcel(Parcel in) {
            return new PhotoGalleryModel(in);
        }

        @Override
        public PhotoGalleryModel[] newArray(int size) {
            return new PhotoGalleryModel[size];
        }
    };
}
