/*
 * Immutable drawer row: its values are fixed in the constructor and exposed only through getters.
 */
package com.torridor.newcode.models;

import com.torridor.newcode.newdes.models.BaseModel;

/** An item of the navigation drawer. */
public class NavDrawerModel implements BaseModel {

    /**
     * The id is a string, not a number. The drawer fragment switches on it, so it must match those
     * cases exactly.
     */
    private String id;
    private String title;
    /**
     * Drawable resource id for the row's icon.
     */
    private int imageId;

    public NavDrawerModel(String id, String title, int imageId) {
        this.id = id;
        this.title = title;
        this.imageId = imageId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getImageId() {
        return imageId;
    }
}
