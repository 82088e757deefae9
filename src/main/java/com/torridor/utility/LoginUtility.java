/*
 * Gathers the signed-in user's profile, organisation and branch details, ranking figures and a
 * nested SessionModel into one Serializable object. Every value is set and read through a paired
 * accessor that stores or returns it unchanged, with no validation. Numbers such as rank,
 * total_users and coins_collected are held as text, so any arithmetic on them needs parsing first.
 */
package com.torridor.utility;

import java.io.Serializable;

/** The signed-in user: profile, organisation, branch, rank and session. */
public class LoginUtility implements Serializable {

    /**
     * Held as text; no check ties it to employee_id or email, so each is set on its own.
     */
    private String user_id;
    private String email;
    private String firstname;
    private String phone;
    private String photo;
    private String employee_id;
    /**
     * The role is kept as an id string; this class attaches no permissions to it.
     */
    private String role_id;
    private String branch_id;
    private String branch_name;
    /**
     * The two branch colours and two organisation colours are plain Strings; no format such as a
     * hex code is checked here.
     */
    private String branch_color1;
    private String branch_color2;
    private String organization_id;
    private String organization_name;
    private String organization_color1;
    private String organization_color2;
    private String support_no;
    /**
     * rank and total_users are separate text values; nothing here checks that the rank lies within
     * the user count.
     */
    private String rank;
    private String rankMessage;
    /**
     * Held as text, not a boolean, so whatever value arrives is stored as given.
     */
    private String showMessage;
    private String total_users;
    /**
     * Text, so a value such as "120" must be parsed before it is added to or compared as a number.
     */
    private String coins_collected;
    /**
     * The only nested object field. It is null until setSession is called, and getSession returns
     * that same instance, so changes made through the returned object show here.
     */
    private SessionModel session;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public String getBranch_color1() {
        return branch_color1;
    }

    public void setBranch_color1(String branch_color1) {
        this.branch_color1 = branch_color1;
    }

    public String getBranch_color2() {
        return branch_color2;
    }

    public void setBranch_color2(String branch_color2) {
        this.branch_color2 = branch_color2;
    }

    public String getOrganization_id() {
        return organization_id;
    }

    public void setOrganization_id(String organization_id) {
        this.organization_id = organization_id;
    }

    public String getOrganization_name() {
        return organization_name;
    }

    public void setOrganization_name(String organization_name) {
        this.organization_name = organization_name;
    }

    public String getOrganization_color1() {
        return organization_color1;
    }

    public void setOrganization_color1(String organization_color1) {
        this.organization_color1 = organization_color1;
    }

    public String getOrganization_color2() {
        return organization_color2;
    }

    public void setOrganization_color2(String organization_color2) {
        this.organization_color2 = organization_color2;
    }

    public String getSupport_no() {
        return support_no;
    }

    /**
     * Stored as text, so a number with a leading + or leading zeros is kept exactly as given.
     */
    public void setSupport_no(String support_no) {
        this.support_no = support_no;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getRankMessage() {
        return rankMessage;
    }

    public void setRankMessage(String rankMessage) {
        this.rankMessage = rankMessage;
    }

    public String getShowMessage() {
        return showMessage;
    }

    public void setShowMessage(String showMessage) {
        this.showMessage = showMessage;
    }

    public String getTotal_users() {
        return total_users;
    }

    public void setTotal_users(String total_users) {
        this.total_users = total_users;
    }

    public String getCoins_collected() {
        return coins_collected;
    }

    public void setCoins_collected(String coins_collected) {
        this.coins_collected = coins_collected;
    }

    public SessionModel getSession() {
        return session;
    }

    /**
     * Replaces the session reference without copying it; passing null clears it.
     */
    public void setSession(SessionModel session) {
        this.session = session;
    }
}
