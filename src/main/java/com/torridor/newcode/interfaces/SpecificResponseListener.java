package com.torridor.newcode.interfaces;

/** Result of a call for the user's responses to one material. */
public interface SpecificResponseListener {

    void onSuccess(String result);

    void onError(String error);
}
