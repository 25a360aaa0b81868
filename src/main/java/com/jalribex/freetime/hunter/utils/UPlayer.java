/*
 * Wraps one MediaPlayer on the music stream, with its volume set to the current music-stream level
 * as a fraction of the maximum. setPlayerPath loads and prepares a source synchronously. start
 * resumes playback, stop pauses it, and isStop reports which of the two ran last. After release
 * the player field is null, and stop and release return early.
 */
package com.jalribex.freetime.hunter.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Describe:播放音乐相关
 */

public class UPlayer {
    private MediaPlayer mPlayer;
    private String path;
    private boolean isStop;

    public UPlayer(Context context) {
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setVolume(1, 1);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The float cast makes this a real division, so 6 out of 15 gives 0.4 on both channels.
        // This replaces the 1,1 volume set just before.
        float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mPlayer.setVolume(volume, volume);

    }

    public void setPlayerPath(final String path) {
        this.path = path;
        try {
            // MediaPlayer accepts setDataSource only in its idle state, so each instance should be
            // given one path.
            mPlayer.setDataSource(path);
            mPlayer.prepare();

        } catch (IOException e) {
            e.printStackTrace();
        }
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                if (player != null)
                    player.start();
            }
        });
    }

    public boolean start() {
        try {
            mPlayer.start();
            isStop = false;
        } catch (Exception e) {
            LogUtil.d("prepare failed");
        }
        // Returns true even when start threw and only a log line was written.
        return true;
    }

    public boolean stop() {
        if (mPlayer == null) {
            return true;
        }
        isStop = true;
        // pause keeps the playback position, so a later start resumes from there.
        mPlayer.pause();
        return true;
    }

    public boolean isStop() {
        return isStop;
    }

    public void release() {
        if (mPlayer == null) {
            return;
        }
        try {
            mPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        mPlayer.release();
        mPlayer = null;
    }

}
