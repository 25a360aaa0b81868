/*
 * Stand-in for the video controller base (com.dueeeke.videoplayer.controller.BaseVideoController).
 * Not the library's code: a FrameLayout laid over the player. Its constructor calls initView(),
 * which inflates getLayoutId() into controllerView; the player calls setPlayState with each
 * state change (0 idle, 1 preparing, 3 playing, 4 paused, 5 completed, -1 error).
 */
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public abstract class BaseVideoController extends FrameLayout {
    protected View controllerView;

    public BaseVideoController(Context context) {
        super(context);
        initView();
    }

    protected void initView() {
        controllerView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, false);
        addView(controllerView);
    }

    protected abstract int getLayoutId();

    public void setPlayState(int playState) {
    }
}
