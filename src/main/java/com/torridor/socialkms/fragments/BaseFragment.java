package com.torridor.socialkms.fragments;

import android.support.v4.app.Fragment;

/**
 * A pager page that names its own tab.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract String getTitle();
}
