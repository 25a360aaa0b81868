/*
 * Shows the seller's orders in six tabs, each backed by the SkillStateFragment created for its
 * index, with a count badge on each tab. initWidget builds the tab names and fragments, links the
 * pager to the TabLayout with custom tab views, and shows a payment notice when launched with
 * "flag" true. It then requests per-status counts. The count response reaches the views through
 * handler messages with what 0, and an OrderRefreshEvent that asks for a refresh requests the
 * counts again. Activity results with RESULT_OK go to the fragment on the current page.
 */
package com.jalribex.freetime.hunter.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.events.HunterFinishEvent;
import com.jalribex.freetime.hunter.events.OrderRefreshEvent;
import com.jalribex.freetime.hunter.request.order.GetSellerOrderCountRequest;
import com.jalribex.freetime.hunter.response.order.OrderBuyResponse;
import com.jalribex.freetime.hunter.response.order.OrderModel;
import com.jalribex.freetime.hunter.utils.AudioRecordManager;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.view.dialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 卖出订单
 */
public class SkillStateActivity extends BaseActivity {

    ViewPager fragmentViewPager;
    TabLayout mTableLayout;
    private List<Fragment> fragments;
    private List<String> tabs;
    private boolean isShowHunterDialog;
    private boolean isShowInfoDialog;
    private MyAlertDialog alertDialog;
    /**
     * Messages with what 0 carry a List<OrderModel> in obj; getCount posts them here instead of
     * touching the tab views from its callback.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                setCouponCountView(msg);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_my_yuyue);
        setTitle("卖出订单");
        findViewById(R.id.btn_back).setOnClickListener(this);
        // initDatas must run first: initView's adapter reads fragments and initTableView reads
        // tabs.
        initDatas();
        initView();
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.NEWSERVE, false);
        isShowInfoDialog = getIntent().getBooleanExtra("flag", false);
        isShowHunterDialog = getIntent().getBooleanExtra("isShowDialog", false);
        // The "flag" extra shows the payment notice once, while the screen is built.
        if (isShowInfoDialog) {
            showInformDialog();
            isShowInfoDialog = false;
        }
        getCount();


    }

    /**
     * Counts are re-requested only when the event asks for a refresh.
     */
    public void onEventMainThread(OrderRefreshEvent event) {
        if (event.isRefresh()) {
            getCount();
        }
    }

    public void onEventMainThread(HunterFinishEvent event) {
    }

    private void initView() {
        fragmentViewPager = (ViewPager) findViewById(R.id.fragmentViewPager);
        mTableLayout = (TabLayout) findViewById(R.id.orderTypeLayout);
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        fragmentViewPager.setAdapter(myPagerAdapter);
        mTableLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTableLayout.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.holo_blue_dark));
        mTableLayout.setSelectedTabIndicatorHeight((int) getResources().getDimension(R.dimen.rc_dimen_size_3));
        // setupWithViewPager creates one tab per adapter page, so initTableView must come after it
        // to find those tabs with getTabAt. The adapter supplies no page titles, so the tab text
        // comes from the custom views.
        mTableLayout.setupWithViewPager(fragmentViewPager);
        initTableView();
    }

    /**
     * Expects one tab per entry in tabs; this holds because initDatas creates one fragment per tab
     * name.
     */
    private void initTableView() {
        for (int i = 0; i < tabs.size(); i++) {
            TabLayout.Tab tab = mTableLayout.getTabAt(i);
            View tabView = getTabLayout(tabs.get(i));
            tab.setCustomView(tabView);
        }


    }

    /**
     * Inflated with a null parent, so the layout's root parameters from XML are not applied here.
     */
    private View getTabLayout(String fName) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_coupon_tag, null);
        TextView textView = (TextView) view.findViewById(R.id.tabTv);
        textView.setText(fName);
        return view;
    }

    /**
     * obj is cast to List<OrderModel> unchecked; getCount posts the response items in it.
     */
    private void setCouponCountView(Message message) {
        List<OrderModel> statusCount = (List<OrderModel>) message.obj;
        for (OrderModel model : statusCount) {
            setCircleView(model.getStatus(), model.getNum());
        }
    }

    /**
     * The order status is used directly as the tab index, so it must be 0–5. For example, status 2
     * with num 3 shows a visible badge "3" on the third tab, while num 0 or less hides the badge
     * but still sets its text.
     */
    private void setCircleView(int status, int num) {
        TabLayout.Tab tab = mTableLayout.getTabAt(status);
        View customView = tab.getCustomView();
        TextView tv = (TextView) customView.findViewById(R.id.tabCircleView);
        if (num > 0) {
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
        tv.setText(String.valueOf(num));
    }

    private void initDatas() {
        tabs = new ArrayList<>();
        tabs.add("全部");
        tabs.add("待付款");
        tabs.add("需发货");
        tabs.add("待确认");
        tabs.add("待评价");
        tabs.add("退换货");
        fragments = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            fragments.add(SkillStateFragment.getInstance(i));
        }
    }

    /**
     * Counts are fetched for the stored member id. A failed response or onErrorData leaves the
     * badges unchanged.
     */
    private void getCount() {
        GetSellerOrderCountRequest request = new GetSellerOrderCountRequest(this);
        request.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        RequestManager.builder().setResponse(OrderBuyResponse.class)
                .setRequestListener(
                        new RequestInterface<OrderBuyResponse>() {
                            @Override
                            public void onReceivedData(OrderBuyResponse response) {
                                if (response != null && response.succeeded()) {
                                    Message message = new Message();
                                    message.obj = response.getItems();
                                    message.what = 0;
                                    handler.sendMessage(message);
                                }
                            }

                            @Override
                            public void onErrorData(ErrorResponse errorResponse) {

                            }
                        }
                ).requestByGet(request);
    }

    /**
     * Pages come from the fragments list built in initDatas, so page i is
     * SkillStateFragment.getInstance(i).
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }


    /**
     * Only RESULT_OK results go to the current page's fragment, and in that case super is not
     * called; all others go to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK){
            fragments.get(fragmentViewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        } else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        new AudioRecordManager().requestPermission();

    }

    /**
     * Built once and reused; its single confirm button only dismisses it.
     */
    private void showInformDialog() {
        if (alertDialog == null) {
            alertDialog = new MyAlertDialog(this);
            alertDialog.setSingleButton(true);
            alertDialog.setMessage("支付成功\n\n赛场开始时，请提前5分钟到我的\"购买订单\"，点击进入赛场，等待比赛", 16, R.color.black, Gravity.CENTER);
            alertDialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        }
        alertDialog.show();
    }


}
