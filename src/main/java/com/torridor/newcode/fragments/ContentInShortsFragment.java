/*
 * Renders one content-in-short card from a serialized ContentInShortsModel passed in the
 * arguments. onViewCreated fills the top or bottom title and text views according to the template,
 * then sets up one media view from the content type. It hides the media area when there is no
 * media or the type is unknown. Video uses a VideoView with a MediaController. Audio uses a
 * MediaPlayer created on the first play tap and prepared asynchronously, with a seek bar polled
 * while it plays. onPause pauses both players and onDestroyView releases the audio player.
 */
package com.torridor.newcode.fragments;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torridor.R;
import com.torridor.newcode.models.ContentInShortsModel;
import com.torridor.socialkms.fragments.BaseFragment;

import java.util.Locale;

/**
 * One content-in-short card. The template decides whether title and text sit above or below the
 * media (TEMPLATE-1/4: title, media, text; TEMPLATE-2: media, title, text; TEMPLATE-3: title, text,
 * media); the media is an image, a video or an audio clip. Playback pauses when the page is left.
 */
public class ContentInShortsFragment extends BaseFragment {

    private static final String KEY_CONTENT = "content";

    private ContentInShortsModel mContent;
    private MediaPlayer mMediaPlayer;
    private boolean mAudioPrepared;
    private VideoView mVideoView;
    private ImageView mIvAudioPlay;
    private SeekBar mAudioSeekBar;

    /**
     * The model travels in the arguments bundle, so a fragment recreated by the system gets the
     * same content.
     */
    public static ContentInShortsFragment newInstance(ContentInShortsModel contentInShortsModel) {
        ContentInShortsFragment fragment = new ContentInShortsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_CONTENT, contentInShortsModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getTitle() {
        // Falls back to an empty title while mContent is unset.
        return mContent != null ? mContent.getTitle() : "";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContent = (ContentInShortsModel) getArguments().getSerializable(KEY_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content_in_shorts, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvTitleTop = (TextView) view.findViewById(R.id.tv_title1);
        TextView tvDescriptionTop = (TextView) view.findViewById(R.id.tv_description1);
        TextView tvTitleBottom = (TextView) view.findViewById(R.id.tv_title);
        TextView tvDescriptionBottom = (TextView) view.findViewById(R.id.tv_description);
        // Upper-cased with the root locale so matching does not depend on the device language. An
        // empty or null template goes to the default branch.
        String template = TextUtils.isEmpty(mContent.getTemplate()) ? "" : mContent.getTemplate().toUpperCase(Locale.ROOT);
        switch (template) {
            case "TEMPLATE-2":
                setText(tvTitleBottom, mContent.getTitle());
                setText(tvDescriptionBottom, mContent.getDescription());
                break;
            case "TEMPLATE-3":
                setText(tvTitleTop, mContent.getTitle());
                setText(tvDescriptionTop, mContent.getDescription());
                break;
            default:
                setText(tvTitleTop, mContent.getTitle());
                setText(tvDescriptionBottom, mContent.getDescription());
                break;
        }
        View mediaHolder = view.findViewById(R.id.mediaHolderReLayout);
        // Without media the method stops here, so no player or controller is created, and onPause
        // and onDestroyView find those fields null.
        if (TextUtils.isEmpty(mContent.getMedia())) {
            mediaHolder.setVisibility(View.GONE);
            return;
        }
        String contentType = TextUtils.isEmpty(mContent.getContentType()) ? "" : mContent.getContentType().toUpperCase(Locale.ROOT);
        switch (contentType) {
            case "IMAGE":
                ImageView ivContent = (ImageView) view.findViewById(R.id.iv_content);
                ivContent.setVisibility(View.VISIBLE);
                // Caches the original download on disk, shows a placeholder while loading and a
                // broken-image icon on failure.
                Glide.with(this).load(mContent.getMedia()).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.ic_image).error(R.drawable.ic_broken_image).into(ivContent);
                break;
            case "VIDEO":
                view.findViewById(R.id.rl_video).setVisibility(View.VISIBLE);
                mVideoView = (VideoView) view.findViewById(R.id.video_view);
                MediaController mediaController = new MediaController(getActivity());
                mediaController.setAnchorView(mVideoView);
                mVideoView.setMediaController(mediaController);
                // Only sets the source; playback is started from the MediaController.
                mVideoView.setVideoURI(Uri.parse(mContent.getMedia()));
                break;
            case "AUDIO":
                view.findViewById(R.id.ll_audio).setVisibility(View.VISIBLE);
                mIvAudioPlay = (ImageView) view.findViewById(R.id.iv_audio_play);
                mAudioSeekBar = (SeekBar) view.findViewById(R.id.seekbar_audio);
                setUpAudio();
                break;
            default:
                mediaHolder.setVisibility(View.GONE);
                break;
        }
    }

    private void setText(TextView textView, String text) {
        textView.setVisibility(View.VISIBLE);
        // Makes the view visible before filling it. Null or empty text becomes an empty string,
        // and HTML markup in the text is rendered.
        textView.setText(Html.fromHtml(TextUtils.isEmpty(text) ? "" : text));
    }

    private void setUpAudio() {
        mIvAudioPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap has three outcomes. With no player yet, one is created and prepared.
                // While playing, it pauses. When paused and prepared, it resumes and restarts the
                // progress polling. A tap while the player is still preparing does nothing.
                if (mMediaPlayer == null) {
                    startAudio();
                } else if (mMediaPlayer.isPlaying()) {
                    pauseAudio();
                } else if (mAudioPrepared) {
                    mMediaPlayer.start();
                    mIvAudioPlay.setImageResource(R.drawable.button_pause);
                    updateAudioProgress();
                }
            }
        });
        mAudioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The updates made by updateAudioProgress report fromUser as
                // false and are ignored, so they do not feed back into the player.
                if (fromUser && mMediaPlayer != null) {
                    mMediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void startAudio() {
        mMediaPlayer = new MediaPlayer();
        // Reset so the play button ignores taps until onPrepared runs for this player.
        mAudioPrepared = false;
        try {
            mMediaPlayer.setDataSource(mContent.getMedia());
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mAudioPrepared = true;
                    // The seek bar's max is the duration in milliseconds, so its progress and
                    // seekTo use the same units.
                    mAudioSeekBar.setMax(mediaPlayer.getDuration());
                    mediaPlayer.start();
                    mIvAudioPlay.setImageResource(R.drawable.button_pause);
                    updateAudioProgress();
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // The player is kept after completion. The next tap finds it prepared and not
                    // playing, and start then plays from the beginning.
                    mIvAudioPlay.setImageResource(R.drawable.button_play);
                    mAudioSeekBar.setProgress(0);
                }
            });
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A failed setup releases the player and clears the field, so the next tap starts over
            // with a new one.
            e.printStackTrace();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Polls every 500 ms while playing. The chain ends on its own once playback stops, and each
     * path that starts playback restarts it.
     */
    private void updateAudioProgress() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mAudioSeekBar.setProgress(mMediaPlayer.getCurrentPosition());
            mAudioSeekBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateAudioProgress();
                }
            }, 500);
        }
    }

    private void pauseAudio() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mIvAudioPlay.setImageResource(R.drawable.button_play);
        }
    }

    @Override
    public void onPause() {
        // Leaving the page pauses audio and video so they do not keep playing off screen.
        pauseAudio();
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Released along with the view, since the play button and seek bar it updates belong to
        // that view. Clearing the field lets a new view start with a fresh player.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroyView();
    }
}
