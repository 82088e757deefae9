package com.torridor.nomination;

/** Steps a nomination screen runs once its views exist. */
public interface ActivityInterface {

    void inItUi();

    void setData();

    void setListener();
}
