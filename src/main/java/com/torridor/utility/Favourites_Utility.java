/*
 * Holds one favourites-list row as plain mutable state: four text fields and a section flag. Each
 * is set and read through a matching getter and setter, and none of them checks or changes the
 * value it is given.
 */
package com.torridor.utility;

import java.io.Serializable;

/** A row of the favourites list: a course/module header (section) or a material. */
public class Favourites_Utility implements Serializable {

    private String id;
    private String name;
    private String type;
    private String image;
    /**
     * Defaults to false, so a new row counts as a non-section row until setSection(true) is
     * called.
     */
    private boolean section;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isSection() {
        return section;
    }

    public void setSection(boolean section) {
        this.section = section;
    }
}
