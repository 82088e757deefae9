/*
 * Base for background API tasks with a Boolean result. It parses error bodies through ApiUtils and
 * declares the success and error callbacks.
 */
package com.torridor.nomination.networks.api;

import android.os.AsyncTask;

/**
 * This class is parent class for all asynctask calls
 */
public abstract class BaseApiCall extends AsyncTask<Void, Void, Boolean> {

    public ErrorModel parseError(String result){
        return ApiUtils.getErrorObject(result);
    }

    /**
     * Returns null unless a subclass overrides it.
     */
    public Object getResult() {
        return null;
    }

    public interface OnApiCallCompleteListener {
        void onError(ErrorModel errorModel);
        void onSuccess(Object object);
    }

}
