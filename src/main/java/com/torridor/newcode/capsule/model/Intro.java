package com.torridor.newcode.capsule.model;

/** One page of the capsule introduction pager: heading, text and a drawable. */
public class Intro {

    private String textHead;
    private String textDesc;
    private int imageId;

    public Intro(String textHead, String textDesc, int imageId) {
        this.textHead = textHead;
        this.textDesc = textDesc;
        this.imageId = imageId;
    }

    public String getTextHead() {
        return textHead;
    }

    public String getTextDesc() {
        return textDesc;
    }

    public int getImageId() {
        return imageId;
    }
}
