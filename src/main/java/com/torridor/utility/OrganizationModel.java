/*
 * Carries organisation settings as a serializable bean of seven String fields, each read and
 * replaced through a plain getter and setter pair. Nothing here converts them, so flags, minute
 * counts and versions all stay text, and each one is null until its setter runs.
 */
package com.torridor.utility;

import java.io.Serializable;

/** Organisation settings sent at login (screenshots, auto logout in minutes, session extension, ...). */
public class OrganizationModel implements Serializable {

    /**
     * A String, not a boolean: callers must compare the text themselves to decide whether
     * screenshots are on.
     */
    private String enableScreenshot;
    /**
     * Text, so a caller that needs minutes must parse it and handle both null and a non-numeric
     * value.
     */
    private String autoLogoutTime;
    private String sessionExtend;
    private String adminEmail;
    /**
     * Also kept as text; no parsing and no default is applied here.
     */
    private String isForceUpdateOptionally;
    private String queryCategory;
    private String app_version;

    public String getEnableScreenshot() {
        return enableScreenshot;
    }

    public void setEnableScreenshot(String enableScreenshot) {
        this.enableScreenshot = enableScreenshot;
    }

    public String getAutoLogoutTime() {
        return autoLogoutTime;
    }

    public void setAutoLogoutTime(String autoLogoutTime) {
        this.autoLogoutTime = autoLogoutTime;
    }

    public String getSessionExtend() {
        return sessionExtend;
    }

    public void setSessionExtend(String sessionExtend) {
        this.sessionExtend = sessionExtend;
    }

    public String getAdminEmail() {
        return adminEmail;
    }

    public void setAdminEmail(String adminEmail) {
        this.adminEmail = adminEmail;
    }

    public String getIsForceUpdateOptionally() {
        return isForceUpdateOptionally;
    }

    public void setIsForceUpdateOptionally(String isForceUpdateOptionally) {
        this.isForceUpdateOptionally = isForceUpdateOptionally;
    }

    public String getQueryCategory() {
        return queryCategory;
    }

    public void setQueryCategory(String queryCategory) {
        this.queryCategory = queryCategory;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }
}
