/*
 * Full-screen dialog showing one image loaded from a URL with Glide, with a placeholder while
 * loading and a broken-image icon on failure. The close button or a completed pull on the
 * PullBackLayout dismisses it, and pulling fades the layout as it moves.
 */
package com.torridor.newcode.capsule.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torridor.R;

@SuppressLint("ClickableViewAccessibility")
public class ImageDialog extends DialogFragment implements View.OnClickListener, PullBackLayout.Callback {

    public Activity c;
    /**
     * Set in onCreate from the "url" argument that newInstance supplies.
     */
    String url;
    private float mScaleFactor = 1.f;
    private ScaleGestureDetector mScaleGestureDetector;

    @BindView(R.id.imgClose)
    ImageButton closeBtn;

    @BindView(R.id.imgFull)
    ImageView fullImg;

    @BindView(R.id.pull)
    PullBackLayout pullBackLayout;

    public static ImageDialog newInstance(String url) {

        Bundle args = new Bundle();
        args.putString("url", url);
        ImageDialog fragment = new ImageDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the dialog to be made through newInstance; otherwise getArguments returns null
        // here.
        url = getArguments().getString("url");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_dialog, container);
        mScaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        // Binding must come before Glide and the listeners, which use fullImg, closeBtn and
        // pullBackLayout.
        ButterKnife.bind(this, view);
        Glide
                .with(this)
                .load(url)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(R.drawable.ic_image)
                .error(R.drawable.ic_broken_image)
                .into(fullImg);
        closeBtn.setOnClickListener(this);
        pullBackLayout.setCallback(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onPull(float progress) {
        Log.e("progress", String.valueOf(progress));
        // Alpha falls linearly with progress, e.g. progress 25 gives 0.75 and 100 gives 0.
        pullBackLayout.setAlpha(1 - (progress / 100));
    }

    @Override
    public void onPullStart() {
    }

    @Override
    public void onPullCancel() {
    }


    @Override
    public void onPullComplete() {
        dismiss();
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Scale factors multiply across gesture events and are clamped to 0.1 to 10, e.g. 8
            // times 1.5 gives 12, which is held at 10.
            mScaleFactor *= detector.getScaleFactor();
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));
            fullImg.setScaleX(mScaleFactor);
            fullImg.setScaleY(mScaleFactor);
            return true;
        }
    }
}
