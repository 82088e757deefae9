package com.torridor.utility;

import java.io.Serializable;

/** The session the server gave at login. */
public class SessionModel implements Serializable {

    private String session_token;

    public String getSession_token() {
        return session_token;
    }

    public void setSession_token(String session_token) {
        this.session_token = session_token;
    }
}
