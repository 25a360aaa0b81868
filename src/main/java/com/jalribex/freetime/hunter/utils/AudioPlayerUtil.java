/*
 * Plays one voice clip at a time through the single player held in mPlayer, and measures a clip's
 * length with a separate throwaway player. start prepares asynchronously and starts playback from
 * onPrepared. Completion, a playback error and a failed setup each release the player and then
 * report through the caller's listener. release clears mPlayer only if it still points at the
 * finished player, so a late callback from an old clip cannot drop a newer one.
 */
package com.jalribex.freetime.hunter.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

/**
 * 语音播放：取时长、播放、停止（一次只播放一段）
 */
public class AudioPlayerUtil {
    private MediaPlayer mPlayer;

    /**
     * 语音时长，单位毫秒；地址为空或读取失败时返回 0
     */
    public int getPlayerTime(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        // prepare() is synchronous, so the caller waits while the source is opened. The finally
        // block releases this player on every path, including the successful return.
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(url);
            player.prepare();
            // getDuration can return -1 when the length is unknown, and max turns that into 0.
            return Math.max(player.getDuration(), 0);
        } catch (Exception e) {
            LogUtil.e("AudioPlayerUtil", "读取语音时长失败: " + e);
            return 0;
        } finally {
            player.release();
        }
    }

    /**
     * 播放语音，先停止正在播放的；播完或出错时回调 listener
     */
    public void start(String url, final MediaPlayer.OnCompletionListener listener) {
        stop();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release(mp);
                if (listener != null) {
                    listener.onCompletion(mp);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release(mp);
                if (listener != null) {
                    listener.onCompletion(mp);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and release the player a second time.
                return true;
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            LogUtil.e("AudioPlayerUtil", "播放失败: " + e);
            release(player);
            if (listener != null) {
                listener.onCompletion(player);
            }
        }
    }

    /**
     * 停止播放并释放播放器
     */
    public void stop() {
        if (mPlayer != null) {
            try {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
            } catch (IllegalStateException ignored) {
                // not prepared yet
            }
            // The player is released even when isPlaying threw, so a player that was still
            // preparing is freed as well.
            release(mPlayer);
        }
    }

    private void release(MediaPlayer player) {
        player.release();
        if (mPlayer == player) {
            mPlayer = null;
        }
    }
}
