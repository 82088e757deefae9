/*
 * Carries a failed call's error key and readable description; callers branch on the key, such as
 * INVALID_SESSION, and show the description to the user.
 */
package com.torridor.nomination.networks.api;

/** A failed call's "status" block: error key and message. */
public class ErrorModel {

    private String errorKey;
    private String errorDescription;

    public ErrorModel(String errorKey, String errorDescription) {
        this.errorKey = errorKey;
        this.errorDescription = errorDescription;
    }

    public String getErrorKey() {
        return errorKey;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
