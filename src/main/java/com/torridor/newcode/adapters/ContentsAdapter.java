/*
 * Builds one ViewPager page per ContentInShortsModel, each showing a title, a description and an
 * optional image, audio clip or video. instantiateItem inflates a page and turns the model's
 * template name into an order of TITLE, MEDIA and CONTENT. showContent maps that order onto two
 * pairs of text views. Media is then set up by content type: Glide for images, a MediaPlayer kept
 * on the page's ViewHolder for audio, and a JWPlayerView for video. The holder is stored as the
 * page's tag so destroyItem can release that page's players. mContext comes from the first
 * container, and mediaPlayer and mPlayerView hold the most recently created players, the video one
 * being what releasePlayer pauses.
 */
package com.torridor.newcode.adapters;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torridor.R;
import com.torridor.newcode.models.ContentInShortsModel;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;

import java.util.ArrayList;
import java.util.Locale;

public class ContentsAdapter extends PagerAdapter {
    private ArrayList<ContentInShortsModel> mAlContentInShorts;
    private Context mContext;
    /**
     * Latest audio player made by startAudio on any page; openAudioFile works through this field.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Latest video view made by playVideo. releasePlayer pauses only this one, and destroyItem
     * clears it when its own page is removed.
     */
    private JWPlayerView mPlayerView;

    public ContentsAdapter(ArrayList<ContentInShortsModel> alContentInShorts) {
        mAlContentInShorts = alContentInShorts;
    }

    @Override
    public int getCount() {
        return mAlContentInShorts.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its inflated layout, as returned by instantiateItem.
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mContext == null) {
            // Taken once from the first container and reused for inflation, Glide and JWPlayerView
            // on every later page.
            mContext = container.getContext();
        }
        ViewGroup layout = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.item_content_shorts, container, false);
        final ViewHolder viewHolder = new ViewHolder(layout);
        // The tag is how destroyItem finds this page's players again.
        layout.setTag(viewHolder);
        if (viewHolder != null && position >= 0) {
            final ContentInShortsModel contentInShortsModel = mAlContentInShorts.get(position);
            if (contentInShortsModel != null) {
                ArrayList<String> alTemplates = new ArrayList<>();
                // Upper-casing with Locale.ROOT lets "template-3" match. TEMPLATE-1 and TEMPLATE-4
                // give the same order. Any other name skips showContent and leaves the text views
                // as inflated.
                switch (contentInShortsModel.getTemplate().toUpperCase(Locale.ROOT)) {
                    case "TEMPLATE-1":
                        alTemplates.add("TITLE");
                        alTemplates.add("MEDIA");
                        alTemplates.add("CONTENT");
                        showContent(viewHolder, alTemplates, contentInShortsModel);
                        break;
                    case "TEMPLATE-2":
                        alTemplates.add("MEDIA");
                        alTemplates.add("TITLE");
                        alTemplates.add("CONTENT");
                        showContent(viewHolder, alTemplates, contentInShortsModel);

                        break;
                    case "TEMPLATE-3":
                        alTemplates.add("TITLE");
                        alTemplates.add("CONTENT");
                        alTemplates.add("MEDIA");
                        showContent(viewHolder, alTemplates, contentInShortsModel);

                        break;
                    case "TEMPLATE-4":
                        alTemplates.add("TITLE");
                        alTemplates.add("MEDIA");
                        alTemplates.add("CONTENT");
                        showContent(viewHolder, alTemplates, contentInShortsModel);
                        break;
                }
                // Hides the whole media area when there is no media URL, whatever the content
                // type.
                if (TextUtils.isEmpty(contentInShortsModel.getMedia())) {
                    viewHolder.mediaHolderReLayout.setVisibility(View.GONE);
                }else {
                    viewHolder.mediaHolderReLayout.setVisibility(View.VISIBLE);
                    setVisibilityAccToMedia(viewHolder,contentInShortsModel);
                }
                // Runs for every VIDEO item, apart from the visibility switch above, so a player
                // is built even when the media URL is empty.
                if (contentInShortsModel.getContentType().equalsIgnoreCase("VIDEO")){
                    playVideo(contentInShortsModel.getMedia(),viewHolder);
                }
                setOnClickListener(viewHolder,contentInShortsModel);
            }
        }
        ((ViewPager) container).addView(layout);
        return layout;

    }

    private void setOnClickListener(final ViewHolder viewHolder, final ContentInShortsModel contentInShortsModel) {
        viewHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the play icon; playback is left to the JWPlayer controls.
                viewHolder.ivPlay.setVisibility(View.GONE);
            }
        });
        viewHolder.ivAudioPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For AUDIO pages, startAudio has already run without a prepared listener, so
                // nothing plays until this tap. Each tap releases that player and prepares a new
                // one from the start, and the listener below starts it once ready.
                startAudio(contentInShortsModel.getMedia(),viewHolder);
                viewHolder.audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
            }
        });
        viewHolder.mAudioSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking is done only while playing; a drag on a paused clip moves the bar but
                // not the playback. Needs startAudio to have run first, or audioPlayer is null.
                if( viewHolder.audioPlayer.isPlaying()){
                    // Integer division runs first and the progress is scaled as a percentage. For
                    // example, a 250,050 ms clip gives 2,500, so progress 40 seeks to 100,000 ms.
                    int pos = viewHolder.audioPlayer.getDuration()/100*seekBar.getProgress();
                    viewHolder.audioPlayer.seekTo(pos);
                }
            }
        });
    }

    private void setVisibilityAccToMedia(ViewHolder viewHolder, ContentInShortsModel contentInShortsModel) {
        // Handles only IMAGE, VIDEO and AUDIO; any other type leaves the image, video and audio
        // views as inflated. Video playback is set up separately in instantiateItem.
        switch (contentInShortsModel.getContentType().toUpperCase(Locale.ROOT)){
            case "IMAGE":
                viewHolder.rlVideo.setVisibility(View.GONE);
                viewHolder.llAudio.setVisibility(View.GONE);
                viewHolder.ivContent.setVisibility(View.VISIBLE);
                setImageToIv(viewHolder,contentInShortsModel);
                break;
            case "VIDEO":
                viewHolder.ivContent.setVisibility(View.GONE);
                viewHolder.llAudio.setVisibility(View.GONE);
                viewHolder.rlVideo.setVisibility(View.VISIBLE);
                break;
            case "AUDIO":
                viewHolder.rlVideo.setVisibility(View.GONE);
                viewHolder.ivContent.setVisibility(View.GONE);
                viewHolder.llAudio.setVisibility(View.VISIBLE);
                // Prepares the clip as soon as the page is built but attaches no prepared
                // listener, so it does not start by itself.
                startAudio(contentInShortsModel.getMedia(),viewHolder);
                break;
        }
    }

    private void startAudio(String media, final ViewHolder viewHolder) {
        // A page holds at most one player; the previous one is released before being replaced.
        if (viewHolder.audioPlayer != null) {
            viewHolder.audioPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        viewHolder.audioPlayer = mediaPlayer;
        mediaPlayer.reset();
        // openAudioFile acts on the mediaPlayer field, which equals this holder's player at this
        // point because it was just assigned above.
        openAudioFile(media);
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
                // The buffered percentage, 0 to 100, is shown as the bar's secondary progress.
                viewHolder.mAudioSeekbar.setSecondaryProgress(i);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Resets the play icon and both bar layers when the clip ends.
                viewHolder.ivAudioPlay.setImageResource(R.drawable.button_play);
                viewHolder.mAudioSeekbar.setSecondaryProgress(0);
                viewHolder.mAudioSeekbar.setProgress(0);
            }
        });
    }

    private void openAudioFile(String audioPath) {
        // An empty path leaves the player unprepared; a failed load only prints the stack trace,
        // and preparing runs in the background.
        if (!audioPath.equalsIgnoreCase("")) {
            try {
                mediaPlayer.setDataSource(audioPath);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void playVideo(String playerurl,final ViewHolder viewHolder) {
        viewHolder.ivPlay.setVisibility(View.GONE);
        // The video is set not to start on its own, and the player shows its own controls.
        PlayerConfig config = new PlayerConfig.Builder().file(playerurl).autostart(false).build();
        // A new player view is made per VIDEO page and overwrites mPlayerView, so only the latest
        // is tracked for releasePlayer.
        mPlayerView = new JWPlayerView(mContext, config);
        mPlayerView.setControls(true);
        viewHolder.jwPlayerView = mPlayerView;
        // Fills the videoView container in both directions.
        viewHolder.videoView.addView(mPlayerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        ViewHolder holder = (ViewHolder) ((View) object).getTag();
        if (holder != null && holder.audioPlayer != null) {
            // Releasing and then nulling frees the page's audio player and keeps it from being
            // released again through this holder.
            holder.audioPlayer.release();
            holder.audioPlayer = null;
        }
        if (holder != null && holder.jwPlayerView != null) {
            // Tears down this page's video player.
            holder.jwPlayerView.onDestroy();
        }
        if (mPlayerView != null) {
            // Clears the shared reference only when it belongs to this page, so releasePlayer does
            // not pause a destroyed player.
            if (holder != null && holder.jwPlayerView == mPlayerView) {
                mPlayerView = null;
            }
        }
    }
    private void setImageToIv(final ViewHolder viewHolder, ContentInShortsModel contentInShortsModel) {
        String content = contentInShortsModel.getMedia();
        // Shows the launcher icon while loading and on error, and caches the downloaded source
        // data on disk. Both callbacks hide the progress bar and return false, so Glide still sets
        // the loaded image or error drawable itself.
        Glide.with(mContext).load(content).error(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                viewHolder.progressBar.hide();
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                viewHolder.progressBar.hide();
                return false;
            }
        }).into(viewHolder.ivContent);
    }

    private void showContent(ViewHolder viewHolder, ArrayList<String> alTemplates, ContentInShortsModel contentInShortsModel) {
        // Only the first two entries decide which of the two pairs of views is used:
        // tvContentTitle1/tvDescription1 or tvContentTitle/tvDescription. TEMPLATE-1 (TITLE,
        // MEDIA, CONTENT) fills tvContentTitle1 and tvDescription. TEMPLATE-3 (TITLE, CONTENT,
        // MEDIA) fills tvContentTitle1 and tvDescription1. Title and description are parsed as
        // HTML.
        if (alTemplates != null && alTemplates.size() == 3) {
            switch (alTemplates.get(0).toUpperCase()) {
                case "TITLE":
                    if (alTemplates.get(1).equalsIgnoreCase("CONTENT")) {
                        viewHolder.tvContentTitle1.setVisibility(View.VISIBLE);
                        viewHolder.tvContentTitle1.setText(Html.fromHtml(contentInShortsModel.getTitle()));
                        viewHolder.tvDescription1.setVisibility(View.VISIBLE);
                        viewHolder.tvDescription1.setText(Html.fromHtml(contentInShortsModel.getDescription()));
                    }else if (alTemplates.get(1).equalsIgnoreCase("MEDIA")){
                        viewHolder.tvContentTitle1.setVisibility(View.VISIBLE);
                        viewHolder.tvContentTitle1.setText(Html.fromHtml(contentInShortsModel.getTitle()));
                        viewHolder.tvDescription.setVisibility(View.VISIBLE);
                        viewHolder.tvDescription.setText(Html.fromHtml(contentInShortsModel.getDescription()));
                    }
                    break;
                case "CONTENT":
                    if (alTemplates.get(1).equalsIgnoreCase("TITLE")) {
                        viewHolder.tvDescription1.setVisibility(View.VISIBLE);
                        viewHolder.tvDescription1.setText(Html.fromHtml(contentInShortsModel.getDescription()));
                        viewHolder.tvContentTitle1.setVisibility(View.VISIBLE);
                        viewHolder.tvContentTitle1.setText(Html.fromHtml(contentInShortsModel.getTitle()));
                    }else if (alTemplates.get(1).equalsIgnoreCase("MEDIA")){
                        viewHolder.tvDescription1.setVisibility(View.VISIBLE);
                        viewHolder.tvDescription1.setText(Html.fromHtml(contentInShortsModel.getDescription()));
                        viewHolder.tvContentTitle.setVisibility(View.VISIBLE);
                        viewHolder.tvContentTitle.setText(Html.fromHtml(contentInShortsModel.getTitle()));
                    }
                    break;
                // TEMPLATE-2 (MEDIA, TITLE, CONTENT) takes the first branch here and fills
                // tvContentTitle and tvDescription.
                case "MEDIA":
                    if (alTemplates.get(1).equalsIgnoreCase("TITLE")) {
                        viewHolder.tvContentTitle.setVisibility(View.VISIBLE);
                        viewHolder.tvContentTitle.setText(Html.fromHtml(contentInShortsModel.getTitle()));
                        viewHolder.tvDescription.setVisibility(View.VISIBLE);
                        viewHolder.tvDescription.setText(Html.fromHtml(contentInShortsModel.getDescription()));
                    }else if (alTemplates.get(1).equalsIgnoreCase("CONTENT")){
                        viewHolder.tvTitle.setVisibility(View.VISIBLE);
                        viewHolder.tvTitle.setText(Html.fromHtml(contentInShortsModel.getDescription()));
                        viewHolder.tvTitle.setTextSize(18);
                        viewHolder.tvDescription.setVisibility(View.VISIBLE);
                        viewHolder.tvDescription.setText(Html.fromHtml(contentInShortsModel.getTitle()));
                        viewHolder.tvDescription.setTextSize(14);
                    }
                    break;

            }
        } else {
            // A list of any size other than three sets the text of the plain pair without changing
            // its visibility.
            viewHolder.tvContentTitle.setText(Html.fromHtml(contentInShortsModel.getTitle()));
            viewHolder.tvDescription.setText(Html.fromHtml(contentInShortsModel.getDescription()));
        }
    }
    public void releasePlayer(){
        // Pauses only the last video view made by playVideo; nothing happens if there is none or
        // its page was destroyed.
        if (mPlayerView != null) {
            mPlayerView.pause(false);
        }
    }
    /**
     * jwPlayerView and tvTitle are never looked up in findViews; jwPlayerView is set by playVideo
     * and tvTitle stays null.
     */
    private class ViewHolder {
        private ImageView ivContent, ivPlay, ivAudioPlay;
        private RelativeLayout rlVideo;
        private TextView tvContentTitle, tvDescription;
        private TextView tvContentTitle1, tvDescription1;
        private LinearLayout llAudio;
        private SeekBar mAudioSeekbar;
        private LinearLayout videoView;
        private JWPlayerView jwPlayerView;
        private ContentLoadingProgressBar progressBar;
        /**
         * Hidden when the model has no media and shown otherwise.
         */
        private RelativeLayout mediaHolderReLayout;
        private TextView tvTitle;
        /**
         * Belongs to this page: replaced in startAudio, released and nulled in destroyItem.
         */
        private MediaPlayer audioPlayer;

        public ViewHolder(View view) {
            findViews(view);
        }

        private void findViews(View layout) {
            ivContent = (ImageView) layout.findViewById(R.id.iv_content);
            ivPlay = (ImageView) layout.findViewById(R.id.iv_play);
            progressBar = (ContentLoadingProgressBar) layout.findViewById(R.id.progressBar);
            tvContentTitle = (TextView) layout.findViewById(R.id.tv_title);
            tvDescription = (TextView) layout.findViewById(R.id.tv_description);
            tvContentTitle1 = (TextView) layout.findViewById(R.id.tv_title1);
            tvDescription1 = (TextView) layout.findViewById(R.id.tv_description1);
            rlVideo = (RelativeLayout) layout.findViewById(R.id.rl_video);
            llAudio = (LinearLayout) layout.findViewById(R.id.ll_audio);
            ivAudioPlay = (ImageView) layout.findViewById(R.id.iv_audio_play);
            mAudioSeekbar = (SeekBar) layout.findViewById(R.id.seekbar_audio);
            videoView = (LinearLayout) layout.findViewById(R.id.video_view);
            mediaHolderReLayout = (RelativeLayout) layout.findViewById(R.id.mediaHolderReLayout);

        }
    }
}
