/*
 * Plain serializable holder for one page of a short-content material, filled through setters and
 * read through getters with no logic of its own.
 */
package com.torridor.newcode.models;

import java.io.Serializable;

/** A page of a content-in-short material: title, HTML description, media and template. */
public class ContentInShortsModel implements Serializable {

    /**
     * Every field starts null and stays null until its setter is called, so readers should expect
     * null for anything the source left out.
     */
    private String title;
    private String description;
    private String media;
    private String contentType;
    /**
     * template is a free string; any choice made from it happens outside this class.
     */
    private String template;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }
}
