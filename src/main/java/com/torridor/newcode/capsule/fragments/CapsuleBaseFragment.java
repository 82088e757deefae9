/*
 * Base for capsule pages. It reads the capsule from the arguments, inflates the subclass layout,
 * binds views and calls init. When the subclass reports a nonzero video view id, it then builds a
 * player for the capsule's media. onViewCreated runs after init, so a subclass must set videoView
 * in init for the player to be attached. The player is paused on pause and stopped on destroy, and
 * bindings are released when the view is destroyed.
 */
package com.torridor.newcode.capsule.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torridor.newcode.capsule.model.Capsule;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;

public abstract class CapsuleBaseFragment extends Fragment {
  View view;
  Bundle bundle;
  Capsule capsule;
  String url;
  JWPlayerView mPlayerView;
  LinearLayout videoView;
  private Unbinder unbinder;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    bundle = getArguments();
    // Arguments are required; each shown newInstance puts "capsule". Without that key, capsule and
    // url stay null.
    if (bundle.containsKey("capsule")) {
      capsule = bundle.getParcelable("capsule");
      url = capsule.getMedia();
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (getVideoViewID() != 0)
      playVideo(capsule.getMedia());
  }

  public abstract void init();

  public abstract int getLayoutID();

  public abstract int getVideoViewID();

  @Override
  public void onStart() {
    super.onStart();
  }

  /**
   * autostart is false, so playback waits for the user's controls. If videoView is null, the
   * player is built but never added to the layout.
   */
  void playVideo(String videoUrl) {
    PlayerConfig playerConfig = new PlayerConfig.Builder()
        .file(videoUrl)
        .autostart(false)
        .build();
    mPlayerView = new JWPlayerView(getActivity(), playerConfig);
    mPlayerView.setControls(true);
    mPlayerView.setFullscreen(false, false);
    if (videoView != null)
      videoView.addView(mPlayerView, new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT));
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    view = inflater.inflate(getLayoutID(), container, false);
    // The unbinder is kept so onDestroyView can release the bound views.
    unbinder = ButterKnife.bind(this, view);
    // init runs after binding so subclasses can use their bound fields.
    init();
    return view;
  }

  @Override
  public void onPause() {
    super.onPause();
    // mPlayerView can be null when playVideo never ran, so the check stays even with a nonzero
    // video id.
    if (getVideoViewID() != 0 && mPlayerView != null) {
      mPlayerView.pause();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (getVideoViewID() != 0 && mPlayerView != null) {
      mPlayerView.stop();
    }
  }
}
