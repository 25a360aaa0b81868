/*
 * Stand-in for the standard video controller (com.dueeeke.videocontroller.StandardVideoController).
 * Not the library's code: a transparent overlay built in code that shows a spinner while the video
 * is preparing; the app handles taps through setOnClickListener.
 */
package com.dueeeke.videocontroller;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.IjkVideoView;

public class StandardVideoController extends BaseVideoController {
    private ProgressBar loading;

    public StandardVideoController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
        FrameLayout view = new FrameLayout(getContext());
        loading = new ProgressBar(getContext());
        loading.setVisibility(GONE);
        view.addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        controllerView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        loading.setVisibility(playState == IjkVideoView.STATE_PREPARING ? VISIBLE : GONE);
    }
}
