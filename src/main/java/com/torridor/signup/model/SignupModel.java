package com.torridor.signup.model;

import java.io.Serializable;

/** The server's answer to a sign-up: the message to show. */
public class SignupModel implements Serializable {

    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
