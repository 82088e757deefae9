/*
 * Started with a serialized material under "material_utility"; prepares a MediaPlayer on its url
 * asynchronously, starts it once prepared and releases it in onDestroy.
 */
package com.torridor.newcode.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.torridor.utility.MeterialUtility;

/** Plays a material's audio file in a loop behind the content screen until the service is stopped. */
public class AudioPlayService extends Service {

    private MediaPlayer mMediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is not supported.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start while a player exists is ignored, so the first audio keeps playing.
        if (mMediaPlayer == null && intent != null) {
            MeterialUtility meterialUtility = (MeterialUtility) intent.getSerializableExtra("material_utility");
            try {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setLooping(true);
                mMediaPlayer.setDataSource(meterialUtility.getMaterial_media_file_url());
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                    }
                });
                mMediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                // Any setup failure stops the service, and onDestroy then releases the half-built
                // player.
                stopSelf();
            }
        }
        // Not recreated by the system after being killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }
}
