/*
 * Video page of a capsule: gives the base fragment its layout and video container ids, and a
 * factory that packs a Capsule into the arguments.
 */
package com.torridor.newcode.capsule.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.torridor.R;
import com.torridor.newcode.capsule.model.Capsule;

public class CapsuleVideoFragment extends CapsuleBaseFragment {

    @Override
    public int getVideoViewID() {
        return R.id.video_view_capsule;
    }

    @Override
    public int getLayoutID() {
        return R.layout.item_capsule_video;
    }

    public static CapsuleVideoFragment newInstance(Capsule capsule) {
        Bundle args = new Bundle();
        args.putParcelable("capsule", capsule);
        CapsuleVideoFragment fragment = new CapsuleVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void init() {
        // Assumes the inherited view already holds the inflated layout; the id from getVideoViewID
        // must name a LinearLayout or the cast fails.
        videoView = (LinearLayout) view.findViewById(getVideoViewID());
    }
}
