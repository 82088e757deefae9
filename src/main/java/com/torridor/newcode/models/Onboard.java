/*
 * Immutable page data, set once in the constructor and read by OnBoardingFragment.newInstance.
 */
package com.torridor.newcode.models;

/** A page of the onboarding pager: title, description and picture. */
public class Onboard {

    private String title;
    private String description;
    /**
     * A drawable resource id; OnBoardingFragment passes it straight to setImageResource.
     */
    private int imageId;

    public Onboard(String title, String description, int imageId) {
        this.title = title;
        this.description = description;
        this.imageId = imageId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getImageId() {
        return imageId;
    }
}
