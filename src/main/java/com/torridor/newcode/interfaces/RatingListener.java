package com.torridor.newcode.interfaces;

/** Told when the rating dialog of a material is closed. */
public interface RatingListener {

    void onRatingBack();
}
