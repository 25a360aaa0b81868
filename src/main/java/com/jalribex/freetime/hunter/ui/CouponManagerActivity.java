/*
 * Shows the user's coupons in three swipeable tabs and puts a count badge on each tab. The pager
 * adapter builds one CouponFragment per tab and uses the tab index as the coupon status. The tab
 * layout takes its tabs from that pager, and only then are the custom tab views attached. A GET
 * for the counts then fills the badges on the UI thread. If that request fails or returns no
 * counts, the badges keep their layout state.
 */
package com.jalribex.freetime.hunter.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.request.coupon.GetCouponCountRequest;
import com.jalribex.freetime.hunter.response.huner.CouponCountModel;
import com.jalribex.freetime.hunter.response.huner.GetCouponCountResponse;
import com.jalribex.freetime.hunter.utils.CommonUtils;

/**
 * 优惠券：未使用 / 已使用 / 已过期 三个标签，各为 CouponFragment.newInstance(status 0/1/2)，
 * 标签上的数字来自 coupon_count。
 */
public class CouponManagerActivity extends BaseActivity {
    /**
     * Tab labels in status order; the array length sets both the number of pages and the bounds of
     * the tab loop.
     */
    private static final String[] TABS = {"未使用", "已使用", "已过期"};
    private TabLayout couponTypeLayout;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_coupon_manager);
        setTitle("优惠券");
        findViewById(R.id.btn_back).setOnClickListener(this);
        ViewPager viewPager = (ViewPager) findViewById(R.id.couponViewPager);
        couponTypeLayout = (TabLayout) findViewById(R.id.couponTypeLayout);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The tab position is the coupon status.
                return CouponFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return TABS.length;
            }
        });
        // Must come before the loop, because setupWithViewPager creates the tabs that getTabAt
        // reads; before this call getTabAt would return null.
        couponTypeLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < TABS.length; i++) {
            // Each tab gets its own inflated view, which also holds the badge that setCircleView
            // finds later.
            View tabView = LayoutInflater.from(this).inflate(R.layout.layout_coupon_tag, null);
            ((TextView) tabView.findViewById(R.id.tabTv)).setText(TABS[i]);
            couponTypeLayout.getTabAt(i).setCustomView(tabView);
        }
        // Sent only after the custom views exist, because the response handler looks up the badge
        // inside them.
        getCount();
    }

    private void getCount() {
        GetCouponCountRequest request = new GetCouponCountRequest(this);
        request.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        RequestManager.builder().setResponse(GetCouponCountResponse.class)
                .setRequestListener(new RequestInterface<GetCouponCountResponse>() {
                    @Override
                    public void onReceivedData(final GetCouponCountResponse response) {
                        if (response != null && response.succeeded() && response.getCouponCount() != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CouponCountModel count = response.getCouponCount();
                                    // The index order matches TABS: unused, used, expired.
                                    setCircleView(0, count.getNoUseNum());
                                    setCircleView(1, count.getUseNum());
                                    setCircleView(2, count.getOutNum());
                                }
                            });
                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse error) {
                    }
                }).requestByGet(request);
    }

    /**
     * 标签数字，0 时隐藏
     */
    private void setCircleView(int index, int counts) {
        TextView circleView = (TextView) couponTypeLayout.getTabAt(index).getCustomView().findViewById(R.id.tabCircleView);
        // A count of zero or below hides the badge; for example 3 shows "3" and 0 shows nothing.
        // The text is still set while the badge is hidden.
        circleView.setVisibility(counts > 0 ? View.VISIBLE : View.GONE);
        circleView.setText(String.valueOf(counts));
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }
}
