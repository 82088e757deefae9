package com.torridor.utility;

import java.io.Serializable;

/** A favourite item of the user as the server or the local database holds it. */
public class Favourites_Utils implements Serializable {

    private String favourite_id;
    private String item_id;
    private String is_favourite;

    public String getFavourite_id() {
        return favourite_id;
    }

    public void setFavourite_id(String favourite_id) {
        this.favourite_id = favourite_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getIs_favourite() {
        return is_favourite;
    }

    public void setIs_favourite(String is_favourite) {
        this.is_favourite = is_favourite;
    }
}
