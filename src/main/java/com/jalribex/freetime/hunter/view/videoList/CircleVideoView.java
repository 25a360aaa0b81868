/*
 * Plays a muted, looping video on a TextureView and keeps at most one such view playing at a time
 * through the static sPlaying. play either starts the player at once or, while no surface exists,
 * sets mWantPlay so that onSurfaceTextureAvailable starts it. startPlayer releases this view's old
 * player and the current sPlaying one before preparing a new player asynchronously. When the
 * surface is destroyed, a running video is released and marked to restart once a surface returns;
 * detaching from the window releases it.
 */
package com.jalribex.freetime.hunter.view.videoList;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 列表里的循环播放视频：静音、循环播放setVideoUrl给的视频。同一时间只有一个在播，
 * 新的一个开始播放时，上一个停下并释放。点击等交给使用者（列表里点开全屏播放页）。
 */
public class CircleVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {

    /** 正在播放的那一个 */
    private static CircleVideoView sPlaying;

    private final TextureView mTextureView;
    private Surface mSurface;
    private MediaPlayer mPlayer;
    private String mVideoUrl;
    /** 在列表中的位置 */
    private int mPosition = -1;
    /** 播放器当前所放的地址和位置 */
    private String mPlayingUrl;
    private int mPlayingPosition = -1;
    /** 已调用play，等画面可用后开始 */
    private boolean mWantPlay;

    public CircleVideoView(Context context) {
        this(context, null);
    }

    public CircleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        addView(mTextureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setVideoUrl(String videoUrl) {
        mVideoUrl = videoUrl;
    }

    /**
     * 记下在列表中的位置；复用的行换了位置或地址时，play会重新开始播放。
     */
    public void setPostion(int position) {
        mPosition = position;
    }

    /**
     * 开始播放。同一位置、同一地址已在播放时不重来；画面还不可用时，等可用后开始。
     */
    public void play() {
        if (TextUtils.isEmpty(mVideoUrl)) {
            release();
            return;
        }
        // Skips a restart only while a player exists for the same address and position; release
        // clears mPlayingUrl and mPlayingPosition, so after any release the next play starts over.
        if (mPlayer != null && mVideoUrl.equals(mPlayingUrl) && mPosition == mPlayingPosition) {
            return;
        }
        mWantPlay = true;
        if (mSurface != null) {
            startPlayer();
        }
    }

    private void startPlayer() {
        release();
        // The previous view is released before this one becomes sPlaying, so at most one of these
        // players is alive at a time.
        if (sPlaying != null && sPlaying != this) {
            sPlaying.release();
        }
        sPlaying = this;
        mWantPlay = false;
        mPlayingUrl = mVideoUrl;
        mPlayingPosition = mPosition;
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        try {
            player.setDataSource(mVideoUrl);
            player.setSurface(mSurface);
            player.setLooping(true);
            player.setVolume(0f, 0f);
            // Callbacks from a player that has since been released or replaced are ignored by
            // comparing it with mPlayer.
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp == mPlayer) {
                        mp.start();
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mp == mPlayer) {
                        release();
                    }
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call an OnCompletionListener.
                    return true;
                }
            });
            // Preparation runs asynchronously; playback starts in onPrepared.
            player.prepareAsync();
        } catch (Exception e) {
            // A bad address or a player that cannot take it leaves the view black.
            e.printStackTrace();
            release();
        }
    }

    private void release() {
        if (mPlayer != null) {
            try {
                mPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPlayer = null;
        }
        mPlayingUrl = null;
        mPlayingPosition = -1;
        if (sPlaying == this) {
            sPlaying = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The Surface wraps the texture so MediaPlayer can draw on it; it is released in
        // onSurfaceTextureDestroyed.
        mSurface = new Surface(surface);
        if (mWantPlay) {
            startPlayer();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Scrolled out of the list: playback stops and starts again when the view shows again.
        if (mPlayer != null && mPlayingUrl != null) {
            mWantPlay = true;
        }
        release();
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unlike surface destruction, this release does not set mWantPlay.
        release();
        super.onDetachedFromWindow();
    }
}
