/*
 * Holds one user's id and first name plus a selection flag, all mutable through paired accessors.
 */
package com.torridor.utility;

import java.io.Serializable;

/** A user who is or can be a member of a discussion group. */
public class GroupMembersUtils implements Serializable {

    /**
     * Kept as text; nothing here parses it as a number.
     */
    private String user_id;
    private String firstname;
    /**
     * False until setSelected(true), so a new instance starts unselected.
     */
    private boolean selected;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
