/*
 * Shows the first-run guide pages and then hands over to MainActivity. initWidget turns each
 * drawable in array_guide_img into a full-size ImageView page for the ViewPager. Only the last
 * page gets a touch listener, which calls startbutton. initWidget also writes the first-run flag
 * and default city values as soon as the guide opens, whether or not the user reaches the last
 * page.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.ViewPagerAdapter;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 本类的作用：引导页
 */
public class GuideActivity extends BaseActivity {
    private ArrayList<View> views;
    private ViewPagerAdapter vpAdapter;
    private ViewPager viewPager;

    private void startbutton() {
        Intent intent = new Intent();
        intent.setClass(GuideActivity.this, MainActivity.class);
        // NEW_TASK with CLEAR_TOP starts MainActivity, and the guide finishes itself so Back does
        // not return to it. The transition override comes after finish so the push animations
        // apply.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        GuideActivity.this.finish();
        overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
    }

    @Override
    public void initWidget() {
        setContentView(R.layout.guide_activity);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        TypedArray arrays = getResources().obtainTypedArray(R.array.array_guide_img);
        views = new ArrayList<>();

        for (int i = 0; i < arrays.length(); i++) {
            ImageView imageView = new ImageView(GuideActivity.this);
            imageView.setLayoutParams(mParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageDrawable(arrays.getDrawable(i));
            // Only the last index gets the listener. It fires on any touch event, starting with
            // the initial down, and returns true to consume it.
            if (arrays.length() - 1 == i) {
                imageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        startbutton();
                        return true;
                    }
                });
            }
            views.add(imageView);
        }
        // The TypedArray is recycled once every drawable has been read and must not be used after
        // this.
        arrays.recycle();
        viewPager = (ViewPager) findViewById(R.id.viewpager1);
        vpAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(vpAdapter);
        // Clearing IS_FIRST here marks the guide as seen; the four city keys are seeded with fixed
        // defaults.
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_FIRST, false);
        CommonUtils.putString2SP(SharedPreferenceConstant.CITYCODE_HOME, "110105");
        CommonUtils.putString2SP(SharedPreferenceConstant.CITY_HOME, "朝阳区");
        CommonUtils.putString2SP(SharedPreferenceConstant.CITY, "朝阳区");
        CommonUtils.putString2SP(SharedPreferenceConstant.CITYCODE, "110105");


    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    public void widgetClick(View v) {

    }


}
