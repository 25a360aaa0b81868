/*
 * Shows one of two rule pages, chosen by the intent extra "flag". Flag 0 shows the publishing
 * rules layout. Flag 1 logs an analytics event, shows the rules text as HTML and fetches auth
 * info, whose images are added as icons that open their web page when tapped. The back button
 * closes the screen.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.umeng.analytics.MobclickAgent;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.request.user.GetAuthInfoRequest;
import com.jalribex.freetime.hunter.response.user.AuthInfoBean;
import com.jalribex.freetime.hunter.response.user.GetAuthInfoResponse;

import java.util.ArrayList;

public class PublishRuleActivity extends BaseActivity {

    TextView mContentView;
    LinearLayout authInfoLaout;

    @Override
    public void initWidget() {
        // A missing extra defaults to 0, which selects the publishing rules page.
        int flag = getIntent().getIntExtra("flag", 0);
        if (flag == 0) {
            setContentView(R.layout.activity_publish_rule);
            setTitle("发布规范");
        } else if (flag == 1) {
            MobclickAgent.onEvent(this, "hunterRuleCount");
            setContentView(R.layout.activity_hunter_rule);
            setTitle(getResources().getString(R.string.app_name) + "规则说明");
            mContentView = (TextView) findViewById(R.id.contentTv);
            // Html.fromHtml turns the <br/> breaks and the font color tag into styled text.
            mContentView.setText(Html.fromHtml(" 1.线上猎物： <br/> 在“猎物”里，“开启赛场”或者“参与比赛”，待倒计时结束后请快速点击屏幕，你有60秒的点击时间，点击结束后，系统会记录下你的点击次数，在赛场结束时得出第一名，并全额退款，半价得商品。你可以到“购买订单”里查看到该赛场。（在付款后的48小时内，商家给每位参与者发货）<br/> <br/>2.线下猎物： <br/> 在“猎物商家”购买商品时，打开首页右上角的“扫描器”，扫描店家二维码，进入店家主页，选购商品（比赛方式与线上猎物相同）<br/> <br/>3.“历史回放”里，是已经完成的“赛场”，你可以点开自己参与的赛场，然后点开其它“参与者”的头像，进入其主页，询问彼此点击数量 <br/><br/> <font color=\"#1434F7\">4.给“第一名”退款的费用，由猎物公司负责，与商家无关，商家只负责收款发货。</font><br/>"));
            authInfoLaout = (LinearLayout) findViewById(R.id.authInfoLaout);
            getAuthInfo();
        }
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    private void getAuthInfo() {
        // Requests the auth info with GET. Only a non-null, successful response adds icons;
        // onErrorData does nothing, so on error the row stays empty.
        GetAuthInfoRequest request = new GetAuthInfoRequest(this);
        RequestManager.builder().setResponse(GetAuthInfoResponse.class).setRequestListener(new RequestInterface<GetAuthInfoResponse>() {
            @Override
            public void onReceivedData(final GetAuthInfoResponse response) {
                if (response != null && response.succeeded()) {
                    // The row is filled inside runOnUiThread, because Android views may only be
                    // changed from the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<AuthInfoBean> item = response.getItem();
                            // A successful response without items adds nothing.
                            if (item == null) return;
                            for (final AuthInfoBean bean : item) {
                                authInfoLaout.addView(getAutnImgView(bean));
                            }
                        }
                    });
                }
            }

            @Override
            public void onErrorData(ErrorResponse response) {

            }
        }).requestByGet(request);
    }

    private ImageView getAutnImgView(final AuthInfoBean bean) {
        final ImageView view = new ImageView(this);
        // Each icon is 100 by 100 pixels with a 10 pixel left margin. Weight 1 gives each icon an
        // equal share of any leftover space in the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100, 100);
        layoutParams.leftMargin = 10;
        layoutParams.weight = 1;
        Glide.with(this).load(bean.getImage()).into(view);
        view.setLayoutParams(layoutParams);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an icon opens that icon's own H5 URL in WebViewActivity.
                gotoH5(bean.getH5Url());
            }
        });
        return view;
    }

    public void gotoH5(String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void widgetClick(View v) {
        // Only the back button is handled here; it closes the screen.
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }


}
