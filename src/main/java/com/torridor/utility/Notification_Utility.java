/*
 * Holds one notification as a plain serializable bean of nine String fields. Each getter returns
 * the stored reference and each setter overwrites it, with no checks, parsing or defaults. Every
 * field stays null until it is set, so code that reads a fresh object must handle null for any of
 * them.
 */
package com.torridor.utility;

import java.io.Serializable;

/** A notification sent to the user (SENT until read, then READ). */
public class Notification_Utility implements Serializable {

    private String notification_id;
    private String notification_user_id;
    /**
     * The material fields are text like every other field; nothing here ties material_id to
     * material_type or checks either one.
     */
    private String material_id;
    private String material_type;
    private String title;
    private String message;
    private String url;
    /**
     * Stored exactly as given; no date format is parsed or enforced here.
     */
    private String sent_time;
    /**
     * Any string is accepted; the class itself never moves the value from one status to another.
     */
    private String sent_status;

    public String getNotification_id() {
        return notification_id;
    }

    public void setNotification_id(String notification_id) {
        this.notification_id = notification_id;
    }

    public String getNotification_user_id() {
        return notification_user_id;
    }

    public void setNotification_user_id(String notification_user_id) {
        this.notification_user_id = notification_user_id;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public String getMaterial_type() {
        return material_type;
    }

    public void setMaterial_type(String material_type) {
        this.material_type = material_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSent_time() {
        return sent_time;
    }

    public void setSent_time(String sent_time) {
        this.sent_time = sent_time;
    }

    public String getSent_status() {
        return sent_status;
    }

    public void setSent_status(String sent_status) {
        this.sent_status = sent_status;
    }
}
