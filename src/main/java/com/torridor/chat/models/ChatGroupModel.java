/*
 * Holds one chat group as plain strings filled in through setters. Only the name, image and member
 * fields can be read back, through getters, and implementing Serializable lets whole instances go
 * through standard Java serialization.
 */
package com.torridor.chat.models;

import java.io.Serializable;

/** A chat group as JsonParsingUtils.parseGroupsData reads it. */
public class ChatGroupModel implements Serializable {

    /**
     * Every field stays null until its setter runs, so each getter returns null for a value that
     * was never set.
     */
    private String course_id;
    private String group_id;
    private String group_name;
    private String group_type;
    private String image;
    private String user_id;
    /**
     * Members are kept as one string rather than a list; any splitting into single members is left
     * to the caller.
     */
    private String group_members;

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setGroup_type(String group_type) {
        this.group_type = group_type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getGroup_members() {
        return group_members;
    }

    public void setGroup_members(String group_members) {
        this.group_members = group_members;
    }
}
