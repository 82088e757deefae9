/*
 * Plain serializable holder with getters and setters only.
 */
package com.torridor.newcode.models;

import java.io.Serializable;

/** A trainer's evaluation of a video-quiz attempt. */
public class TrainerModel implements Serializable {

    private String trainer_name;
    /**
     * The rating is kept as a string, so any numeric use needs parsing by the reader.
     */
    private String rating;
    private String comment;

    public String getTrainer_name() {
        return trainer_name;
    }

    public void setTrainer_name(String trainer_name) {
        this.trainer_name = trainer_name;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
