/*
 * Purchase-order screen with six tabs, each backed by an OrderBuyListFragment built up front and
 * served by a pager adapter. The TabLayout is linked to the pager, and then each tab gets a custom
 * view holding a title and a count badge. getCount fetches per-status order counts and posts them
 * to a main-thread Handler, which writes each count onto the badge of the tab whose index equals
 * the order status. The counts are fetched when the screen is built and again on each
 * OrderRefreshEvent that asks for a refresh. An optional payment-success dialog is shown once,
 * depending on an Intent extra.
 */
package com.jalribex.freetime.hunter.ui;

import android.annotation.SuppressLint;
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
import com.jalribex.freetime.hunter.request.order.GetOrderCountRequest;
import com.jalribex.freetime.hunter.response.order.OrderBuyResponse;
import com.jalribex.freetime.hunter.response.order.OrderModel;
import com.jalribex.freetime.hunter.utils.AudioRecordManager;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.view.dialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class MyYuYueActivity extends BaseActivity {
    /**
     * Read from the "flag" extra. When true, the payment-success dialog is shown once during
     * initWidget and the flag is then reset.
     */
    private boolean isShowInfoDialog;
    private boolean isShowHunterDialog;
    /**
     * Built on the first showInformDialog call and reused after that.
     */
    private MyAlertDialog alertDialog;
    ViewPager fragmentViewPager;
    TabLayout mTableLayout;
    private List<String> tabs;
    private List<Fragment> fragments;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                setCouponCountView(msg);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void initWidget() {
        // The order matters. initDatas must come before initView because the adapter and the tab
        // setup read tabs and fragments. getCount comes last because its result looks up the tabs'
        // custom views.
        setContentView(R.layout.activity_my_yuyue);
        setTitle("购买订单");
        findViewById(R.id.btn_back).setOnClickListener(this);
        initDatas();
        initView();
        // Clears the NEWSERVE preference each time this screen is built.
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.NEWSERVE, false);
        isShowInfoDialog = getIntent().getBooleanExtra("flag", false);
        isShowHunterDialog = getIntent().getBooleanExtra("isShowDialog", false);
        if (isShowInfoDialog) {
            showInformDialog();
            isShowInfoDialog = false;
        }
        getCount();
    }

    /**
     * A refresh event with isRefresh false leaves the counts as they are.
     */
    public void onEventMainThread(OrderRefreshEvent event) {
        if (event.isRefresh()) {
            //刷新订单数量
            getCount();
        }
    }

    private void initView() {
        fragmentViewPager = (ViewPager) findViewById(R.id.fragmentViewPager);
        mTableLayout = (TabLayout) findViewById(R.id.orderTypeLayout);
        fragmentViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        mTableLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTableLayout.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.holo_blue_dark));
        mTableLayout.setSelectedTabIndicatorHeight((int) getResources().getDimension(R.dimen.rc_dimen_size_3));
        // setupWithViewPager creates one tab per adapter page (six here), so initTableView has to
        // run after it to find tabs it can replace.
        mTableLayout.setupWithViewPager(fragmentViewPager);
        initTableView();
    }

    private void initTableView() {
        // tabs and fragments have the same length, so getTabAt(i) exists for every title.
        for (int i = 0; i < tabs.size(); i++)
            mTableLayout.getTabAt(i).setCustomView(getTabLayout(tabs.get(i)));
    }

    private View getTabLayout(String title) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.layout_coupon_tag, null);
        TextView titleTextView = (TextView) tabView.findViewById(R.id.tabTv);
        titleTextView.setText(title);
        return tabView;
    }

    /**
     * Serves the six fragments built in initDatas. getItem returns the existing instance rather
     * than creating a new one.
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


    private void setCouponCountView(Message msg) {
        // msg.obj holds response.getItems() from getCount, a list of OrderModel.
        List<OrderModel> counts = (List<OrderModel>) msg.obj;
        for (OrderModel model :
                counts) {
            // The model's status is used directly as the tab index, so it must lie between 0 and
            // 5.
            setCircleView(model.getStatus(), model.getNum());
        }
    }

    /**
     * 订单数量
     *
     * @param index
     * @param counts
     */
    private void setCircleView(int index, int counts) {
        // For example, status 1 with num 3 shows "3" on the 待付款 tab's badge. A num of 0 hides the
        // badge but still sets its text.
        TextView circleView = (TextView) mTableLayout.getTabAt(index).getCustomView().findViewById(R.id.tabCircleView);
        if (counts > 0) {
            circleView.setVisibility(View.VISIBLE);
        } else {
            circleView.setVisibility(View.GONE);
        }
        circleView.setText(String.valueOf(counts));
    }

    private void initDatas() {
        tabs = new ArrayList<>();
        tabs.add("全部");
        tabs.add("待付款");
        tabs.add("待发货");
        tabs.add("待确认");
        tabs.add("待评价");
        tabs.add("退换货");

        fragments = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            // Each fragment gets its tab's index, which matches the position the adapter serves it
            // at.
            fragments.add(OrderBuyListFragment.getInstance(i));
        }
    }

    /**
     * Counts are fetched for the member id in shared preferences. A failed or unsuccessful
     * response leaves the badges unchanged.
     */
    private void getCount() {
        GetOrderCountRequest request = new GetOrderCountRequest(this);
        request.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        RequestManager.builder().setResponse(OrderBuyResponse.class)
                .setRequestListener(new RequestInterface<OrderBuyResponse>() {
                    @Override
                    public void onReceivedData(OrderBuyResponse response) {
                        if (response != null && response.succeeded()) {
                            Message msg = new Message();
                            msg.obj = response.getItems();
                            msg.what = 0;
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse error) {

                    }
                }).requestByGet(request);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the audio permission request repeats each time the activity
        // becomes visible.
        new AudioRecordManager().requestPermission();
    }

    public void onEventMainThread(HunterFinishEvent event) {
    }

    private void showInformDialog() {
        if (alertDialog == null) {
            alertDialog = new MyAlertDialog(this);
            alertDialog.setSingleButton(true);
            alertDialog.setMessage("支付成功\n\n" +
                    "赛场开始时，请提前5分钟到我的\"购买订单\"，点击进入赛场，等待比赛", 16, R.color.black, Gravity.CENTER);
            alertDialog.setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    }
            );
        }
        // Shows the same dialog instance again on later calls.
        alertDialog.show();
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 equals Activity.RESULT_OK, so successful results are not passed to super, while any
        // other result code is.
        if (resultCode != -1) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
