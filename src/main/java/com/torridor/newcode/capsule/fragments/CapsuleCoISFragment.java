/*
 * Shows a text capsule with a title, an optional description, and either an image or a video
 * chosen by the media URL. A URL containing "mp4" selects the video layout and a nonzero video
 * view id, so the base class builds a player into the videoView found in init. Any other nonempty
 * URL is loaded as an image with Glide, and tapping that image opens an ImageDialog with the same
 * URL.
 */
package com.torridor.newcode.capsule.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torridor.R;
import com.torridor.newcode.capsule.model.Capsule;
import com.torridor.newcode.capsule.utils.ImageDialog;
import com.torridor.newcode.capsule.utils.TextSetter;

public class CapsuleCoISFragment extends CapsuleBaseFragment implements View.OnClickListener {
  @BindView(R.id.text_capsule_title_cois)
  public TextView title;
  @BindView(R.id.text_capsule_description_cois)
  public TextView description;
  @BindView(R.id.image_capsule_cois)
  @Nullable
  public ImageView image;

  boolean expanded = false;

  public static CapsuleCoISFragment newInstance(Capsule capsule) {
    Bundle args = new Bundle();
    args.putParcelable("capsule", capsule);
    CapsuleCoISFragment fragment = new CapsuleCoISFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public int getVideoViewID() {
    // Example: "clip.mp4" gives the video container id; "pic.png", an empty string or null gives
    // 0, which means no player.
    if (!TextUtils.isEmpty(url)) {
      if (url.contains("mp4")) {
        return R.id.video_view_capsule;
      }
    }
    return 0;
  }

  @Override
  public void init() {
    if (TextUtils.isEmpty(capsule.getDescription()))
      description.setVisibility(View.GONE);
    else
      TextSetter.setText(description, capsule.getDescription());
    TextSetter.setText(title, capsule.getTitle());

    // A null or empty URL hides the image and shows text only.
    if (url != null && !url.equalsIgnoreCase("")) {
      if (getVideoViewID() == 0) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
          image.setMaxHeight(-1);
        Glide.with(getContext())
            .load(url)
            .fitCenter()
            .diskCacheStrategy(DiskCacheStrategy.RESULT)
            .placeholder(R.drawable.ic_image)
            .error(R.drawable.ic_broken_image)
            .into(image);
        image.setOnClickListener(this);
      } else {
        if (image != null)
          image.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
          videoView = view.findViewById(getVideoViewID());
      }
    } else {
      image.setVisibility(View.GONE);
    }

  }

  @Override
  public int getLayoutID() {
    // Uses the same "mp4" test as getVideoViewID, so the layout and the video id always agree.
    if (!TextUtils.isEmpty(url) && url.contains("mp4")) {
      return R.layout.item_capsule_cois_video;
    } else {
      return R.layout.item_capsule_cois;
    }
  }

  @Override
  public void onClick(View v) {
    ImageDialog imageDialog = new ImageDialog();
    Bundle bundle = new Bundle();
    bundle.putString("url", url);
    imageDialog.setArguments(bundle);
    imageDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragmentTheme);
    // The dialog is shown only on KitKat and later; below that, a tap does nothing visible.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
      imageDialog.show(getActivity().getSupportFragmentManager(), "");
  }
}
