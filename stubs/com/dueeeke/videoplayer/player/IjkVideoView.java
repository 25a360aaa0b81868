/*
 * Stand-in for the video player view (com.dueeeke.videoplayer.player.IjkVideoView). Not the
 * library's code and no ijkplayer: a FrameLayout over the framework's VideoView with the
 * controller on top. It keeps the url, the controller and the play state, and tells the
 * controller each state change (setPlayState): start() opens the url (preparing, 1) and the
 * VideoView's prepared callback makes it playing (3); pause() 4, completion 5, error -1,
 * release() back to idle 0; retry() opens the url again. isPlaying() is state 3.
 */
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.dueeeke.videoplayer.controller.BaseVideoController;

public class IjkVideoView extends FrameLayout {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    private final VideoView videoView;
    private BaseVideoController controller;
    private PlayerConfig config = new PlayerConfig.Builder().build();
    private String url;
    private int state = STATE_IDLE;
    private boolean prepared;
    private int screenScale;

    public IjkVideoView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(mp -> {
            prepared = true;
            if (mp != null) {
                mp.setLooping(config.looping);
            }
            if (state == STATE_PREPARING) {
                setState(STATE_PLAYING);
            }
        });
        videoView.setOnCompletionListener(mp -> setState(STATE_PLAYBACK_COMPLETED));
        videoView.setOnErrorListener((mp, what, extra) -> {
            setState(STATE_ERROR);
            return true;
        });
    }

    public void setPlayerConfig(PlayerConfig config) {
        this.config = config;
    }

    public void setVideoController(BaseVideoController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        if (controller != null) {
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controller.setPlayState(state);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The scale is only stored here and nothing reads it, so the picture keeps VideoView's own
     * fitting; the library's player resizes its render view to the chosen scale.
     */
    public void setScreenScale(int screenScale) {
        this.screenScale = screenScale;
    }

    public void start() {
        if (state == STATE_PAUSED) {
            resume();
        } else if (state == STATE_IDLE || state == STATE_ERROR || state == STATE_PLAYBACK_COMPLETED) {
            open();
        }
    }

    public void pause() {
        if (state == STATE_PLAYING || state == STATE_PREPARING) {
            videoView.pause();
            setState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (state == STATE_PAUSED) {
            videoView.start();
            setState(prepared ? STATE_PLAYING : STATE_PREPARING);
        }
    }

    public void release() {
        videoView.stopPlayback();
        prepared = false;
        setState(STATE_IDLE);
    }

    public void retry() {
        videoView.stopPlayback();
        prepared = false;
        open();
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public int getCurrentPlayState() {
        return state;
    }

    private void open() {
        if (url == null || url.isEmpty()) {
            setState(STATE_ERROR);
            return;
        }
        setState(STATE_PREPARING);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    private void setState(int state) {
        this.state = state;
        if (controller != null) {
            controller.setPlayState(state);
        }
    }
}
