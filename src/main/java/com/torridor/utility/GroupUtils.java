/*
 * Holds one group's id, name, type, course id and members as five text fields. Each is read and
 * written through a matching getter and setter, with no checks and no defaults beyond null.
 */
package com.torridor.utility;

import java.io.Serializable;

/** A discussion group. */
public class GroupUtils implements Serializable {

    private String group_id;
    private String group_name;
    private String group_type;
    private String course_id;
    /**
     * The members are held as a single String, not a list, and this class does not split it into
     * separate users.
     */
    private String group_members;

    public String getGroup_id() {
        return group_id;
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

    public String getGroup_type() {
        return group_type;
    }

    public void setGroup_type(String group_type) {
        this.group_type = group_type;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getGroup_members() {
        return group_members;
    }

    public void setGroup_members(String group_members) {
        this.group_members = group_members;
    }
}
