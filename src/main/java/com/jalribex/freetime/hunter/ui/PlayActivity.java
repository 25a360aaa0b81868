/*
 * Plays the video named by the "path" extra in a VideoView with standard media controls. An empty
 * path shows a toast and closes the screen. Playback errors show a toast and are marked handled.
 * Playback is paused in onPause and released in onDestroy.
 */
package com.jalribex.freetime.hunter.ui;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.utils.PromptUtil;

/**
 * 视频播放：extra "path" 为视频地址（网络地址或本地文件路径）
 */
public class PlayActivity extends BaseActivity {
    private VideoView videoView;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_play);
        setTitle("视频");
        findViewById(R.id.btn_back).setOnClickListener(this);
        // Assigned before the empty-path check, so onPause and onDestroy still have a view after
        // that early finish.
        videoView = (VideoView) findViewById(R.id.video_view);
        String path = getIntent().getStringExtra("path");
        if (TextUtils.isEmpty(path)) {
            PromptUtil.showToast(this, "视频不存在");
            finish();
            return;
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                PromptUtil.showToast(PlayActivity.this, "视频播放失败");
                // Returning true marks the error as handled, so VideoView shows no default error
                // dialog of its own.
                return true;
            }
        });
        videoView.setVideoPath(path);
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nothing resumes playback on return; the user restarts it from the controller.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Called before super so the media player is released while the view still exists.
        videoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }
}
