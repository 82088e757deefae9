/*
 * Shows one onboarding page built from an Onboard item. newInstance copies its title, description
 * and image id into the arguments, and onCreateView reads them back into the image and the two
 * text views. Keeping plain values in the arguments, instead of holding the Onboard object, lets
 * the system rebuild the page from the bundle alone.
 */
package com.torridor.newcode.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.newcode.models.Onboard;

/**
 * One onboarding page: picture, title and description.
 */
public class OnBoardingFragment extends Fragment {

    /**
     * These keys tie newInstance to onCreateView, so both sides must use the same set.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_DESC = "desc";
    private static final String KEY_IMAGE = "image";

    public static OnBoardingFragment newInstance(Onboard onboard) {
        OnBoardingFragment fragment = new OnBoardingFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, onboard.getTitle());
        bundle.putString(KEY_DESC, onboard.getDescription());
        bundle.putInt(KEY_IMAGE, onboard.getImageId());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding, container, false);
        // Expects the arguments set by newInstance; a missing image key reads as 0.
        Bundle bundle = getArguments();
        ((ImageView) view.findViewById(R.id.iv_onboard)).setImageResource(bundle.getInt(KEY_IMAGE));
        ((TextView) view.findViewById(R.id.tv_onboard_title)).setText(bundle.getString(KEY_TITLE));
        ((TextView) view.findViewById(R.id.tv_onboard_desc)).setText(bundle.getString(KEY_DESC));
        return view;
    }
}
