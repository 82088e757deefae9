/*
 * Holds one user message with its type and category, the reply kept in answers, and an optional
 * attachment given by its URL and type. All nine String fields sit behind plain accessors. Every
 * field starts as null, so a message with no attachment or reply can leave those fields null.
 */
package com.torridor.utility;

import java.io.Serializable;

/** A suggestion or query the user sent, with the answer and attachment. */
public class Suggestion_Utils implements Serializable {

    private String user_id;
    private String firstname;
    private String type;
    private String category;
    private String message;
    /**
     * One string; no splitting or formatting is applied here.
     */
    private String answers;
    private String added_on;
    /**
     * URL and type are independent; nothing checks that file_type matches the file the URL points
     * to.
     */
    private String file_url;
    private String file_type;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public String getAdded_on() {
        return added_on;
    }

    public void setAdded_on(String added_on) {
        this.added_on = added_on;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }
}
