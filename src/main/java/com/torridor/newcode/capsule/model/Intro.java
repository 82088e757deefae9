package com.torridor.newcode.capsule.model;

/** One page of the capsule introduction pager: heading, text and a drawable. */
public class Intro {

    private String textHead;
    private String textDesc;
    private int imgUrl;

    public Intro(String textHead, String textDesc, int imgUrl) {
        this.textHead = textHead;
        this.textDesc = textDesc;
        this.imgUrl = imgUrl;
    }

    public String getTextHead() {
        return textHead;
    }

    public String getTextDesc() {
        return textDesc;
    }

    public int getImgUrl() {
        return imgUrl;
    }
}
