package com.jalribex.freetime.hunter.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.interfaces.DialogViewClickListener;

/**
 * Fragment基类：子类给出布局 getViewId()，在 init() 里查找控件、发请求
 */
public abstract class AbsFragment extends Fragment {

    /**
     * Kept for the fragment's lifetime, so a pager that destroys and recreates the page view gets
     * the same view back and init() runs only once.
     */
    private View mRootView;

    /**
     * 布局id
     */
    protected abstract int getViewId();

    /**
     * 初始化，视图建好后调用一次
     */
    protected abstract void init();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(getViewId(), container, false);
            init();
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    /**
     * 在本页布局中查找控件；视图建好之前返回 null
     */
    public View findViewById(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    /**
     * 同 BaseActivity.showDialog：确定回调 1，取消只关闭。宿主须为 BaseActivity
     */
    public void showDialog(String msg, String tips, DialogViewClickListener listener) {
        ((BaseActivity) getActivity()).showDialog(msg, tips, listener);
    }
}
