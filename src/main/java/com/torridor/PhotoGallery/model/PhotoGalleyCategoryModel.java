/*
 * Groups photos under a category name and id, and derives the display count and cover URL from its
 * photo list. It is Parcelable, so the album screen can receive a whole category, photos included,
 * through an intent.
 */
package com.torridor.PhotoGallery.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PhotoGalleyCategoryModel implements Parcelable {

    private String categoryName, categoryId;
    private ArrayList<PhotoGalleryModel> photoGalleyModels;

    public PhotoGalleyCategoryModel() {
    }

    protected PhotoGalleyCategoryModel(Parcel in) {
        categoryName = in.readString();
        categoryId = in.readString();
        // Pairs with writeTypedList. A list written as null reads back as null, not as an empty
        // list.
        photoGalleyModels = in.createTypedArrayList(PhotoGalleryModel.CREATOR);
    }

    public static final Creator<PhotoGalleyCategoryModel> CREATOR = new Creator<PhotoGalleyCategoryModel>() {
        @Override
        public PhotoGalleyCategoryModel createFromParcel(Parcel in) {
            return new PhotoGalleyCategoryModel(in);
        }

        @Override
        public PhotoGalleyCategoryModel[] newArray(int size) {
            return new PhotoGalleyCategoryModel[size];
        }
    };

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public ArrayList<PhotoGalleryModel> getPhotoGalleyModels() {
        return photoGalleyModels;
    }

    /**
     * For example, 3 photos gives "3", while a null or empty list gives "0". The adapter appends
     * the result directly to the row title.
     */
    public String getNoOfPhotos() {
        if(photoGalleyModels != null && photoGalleyModels.size() > 0){
            return "".concat(String.valueOf(photoGalleyModels.size()));
        }
        return "0";
    }

    /**
     * Returns the first photo's URL, which may itself be null, or "" when there are no photos.
     */
    public String getFirstPhotoUrl(){
        if(photoGalleyModels != null && photoGalleyModels.size() > 0){
            return photoGalleyModels.get(0).getImageUrl();
        }
        return "";
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setPhotoGalleyModels(ArrayList<PhotoGalleryModel> photoGalleyModels) {
        this.photoGalleyModels = photoGalleyModels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(categoryName);
        dest.writeString(categoryId);
        // The write order here is name, id, then list, which the Parcel constructor must follow
        // when reading.
        dest.writeTypedList(photoGalleyModels);
    }
}
