/*
 * Shows the membership purchase screen: four yearly plans (fans, ranking, coupon and chengxin),
 * each with a price, an owned badge and a validity line, plus a banner and a rolling notice.
 * Creation fetches the plan description and the banners, and every resume refetches the user's
 * plan status and the notice list. The user info reaches a Handler that copies it into the status
 * fields read by the click and check listeners, so those fields stay at zero until the first
 * response is handled. The checkboxes behave as a single choice. The pay button turns the checked
 * plan into a server order and hands the returned pay serial to PayWayActivity.
 */
package com.jalribex.freetime.hunter.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.net.NormalPostRequest;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.request.GetBannerH5DataRequest;
import com.jalribex.freetime.hunter.request.user.FansMemberRequest;
import com.jalribex.freetime.hunter.request.user.GetCouponDataRequest;
import com.jalribex.freetime.hunter.request.user.GetHuiYuanDataRequest;
import com.jalribex.freetime.hunter.request.user.GetVIPRequest;
import com.jalribex.freetime.hunter.request.user.RankingMemberRequest;
import com.jalribex.freetime.hunter.response.GetH5BannerResponse;
import com.jalribex.freetime.hunter.response.H5Model;
import com.jalribex.freetime.hunter.response.user.FansMemberResponse;
import com.jalribex.freetime.hunter.response.user.GetUserInfoResponse;
import com.jalribex.freetime.hunter.response.user.GetVIPResponse;
import com.jalribex.freetime.hunter.response.user.MerchantHuiYuanBean;
import com.jalribex.freetime.hunter.response.user.MerchantResponse;
import com.jalribex.freetime.hunter.response.user.VIPBean;
import com.jalribex.freetime.hunter.user.UserRequestUtils;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.utils.TimeUtils;
import com.jalribex.freetime.hunter.utils.UiOps;
import com.jalribex.freetime.hunter.view.HomeBannerViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Serves as the shared checked-change listener for all four plan boxes, which it tells apart by
 * the integer tags set in initWidget.
 */
public class HuiYuanPayActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener {
    CheckBox mFansCheckBox, mOrderCheckBox, mCouponCheckBox, mChengxinCheckBox;
    TextView payMoneyTv, timeTv, payMoneyTvTop, couponTimeTv,
            chengxinTimeTv, couponPayMoneyTvTop;
    TextView rankingTimeTv, chengxinPayMoneyTvTop, rankingPayMoneyTvTop,
            vip1TitleView, vip1ContentView;
    LinearLayout mFansLayout, mOrderLayout, mCouponLayout, mChengxinLayout;
    RelativeLayout bottomLayout;
    ViewFlipper viewFlipper;
    /**
     * Index in titleList of the notice shown now; setView wraps it back into range before using
     * it.
     */
    private int mCurrPos;
    /**
     * Notice entries for the flipper, replaced as a whole on each successful non-empty fetch in
     * getHMerchantData.
     */
    ArrayList<MerchantHuiYuanBean> titleList = new ArrayList<MerchantHuiYuanBean>();
    /**
     * Latest successful user-info response, stored by getUserInfo and read only by the handler.
     */
    GetUserInfoResponse mUserResponse;
    /**
     * Per-plan status and yearly amount copied from the user info. For the fans, ranking and
     * coupon plans, 0 lets the plan be selected and paid and 1 marks it owned.
     */
    int isFansMember, fansMemberAmount, isRanking, rankingAmount;
    String fansMemberDate, rankingData, couponData, chengXinData;
    /**
     * The chengxin status uses other values: 1 allows selection and payment, and 2 shows the owned
     * badge and validity.
     */
    int isCoupon, couponAmount, isChengxin, chengXinAmount;
    ImageView isFansMerchantView, isCouponView, isChengxinView, isOrderMerchantView;
    TextView bottomTypeTv;
    /**
     * Taken from the launching intent's flag extra, 0 when absent; the value 3 makes the handler
     * preselect the coupon plan.
     */
    int flag = 0;
    /** Rolls the notice; one at a time, replaced on each resume and stopped with the screen. */
    Timer timer;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_my_huiyuan);
        setTitle("超级会员");
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
        timeTv = (TextView) findViewById(R.id.timeTv);
        payMoneyTvTop = (TextView) findViewById(R.id.payMoneyTvTop);
        rankingTimeTv = (TextView) findViewById(R.id.orderTimeTv);
        couponTimeTv = (TextView) findViewById(R.id.couponTimeTv);
        chengxinTimeTv = (TextView) findViewById(R.id.chengxinTimeTv);
        chengxinPayMoneyTvTop = (TextView) findViewById(R.id.chengxinMoneyTvTop);
        mChengxinLayout = (LinearLayout) findViewById(R.id.chengxinLayout);
        mChengxinCheckBox = (CheckBox) findViewById(R.id.chengxinCheckBox);
        isChengxinView = (ImageView) findViewById(R.id.isChengxinView);
        rankingPayMoneyTvTop = (TextView) findViewById(R.id.orderMoneyTvTop);
        couponPayMoneyTvTop = (TextView) findViewById(R.id.couponMoneyTvTop);
        mFansLayout = (LinearLayout) findViewById(R.id.fansLayout);
        mCouponLayout = (LinearLayout) findViewById(R.id.couponLayout);
        mOrderLayout = (LinearLayout) findViewById(R.id.orderLayout);
        mFansCheckBox = (CheckBox) findViewById(R.id.fansCheckBox);
        mCouponCheckBox = (CheckBox) findViewById(R.id.couponCheckBox);
        vip1TitleView = (TextView)findViewById(R.id.Vip1TitleView);
        vip1ContentView = (TextView)findViewById(R.id.Vip1ContentView);
        mOrderCheckBox = (CheckBox) findViewById(R.id.orderCheckBox);
        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
        isFansMerchantView = (ImageView) findViewById(R.id.isFansMerchantView);
        isOrderMerchantView = (ImageView) findViewById(R.id.isOrderMerchantView);
        isCouponView = (ImageView) findViewById(R.id.isCouponMerchantView);
        bottomTypeTv = (TextView)findViewById(R.id.bottomTypeTv);
        mFansLayout.setOnClickListener(this);
        mOrderLayout.setOnClickListener(this);
        mCouponLayout.setOnClickListener(this);
        mChengxinLayout.setOnClickListener(this);

        // Tags 0 to 3 pick the branch in onCheckedChanged: fans, ranking (the order views),
        // coupon, chengxin.
        mFansCheckBox.setOnCheckedChangeListener(this);
        mFansCheckBox.setTag(0);
        mOrderCheckBox.setOnCheckedChangeListener(this);
        mOrderCheckBox.setTag(1);
        mCouponCheckBox.setOnCheckedChangeListener(this);
        mCouponCheckBox.setTag(2);
        mChengxinCheckBox.setOnCheckedChangeListener(this);
        mChengxinCheckBox.setTag(3);
        payMoneyTv = (TextView) findViewById(R.id.payMoneyTv);
        // Read here so that it is set before any user info can reach the handler that applies the
        // preselection.
        flag = getIntent().getIntExtra("flag", 0);
        // These two fetches run once per creation, while the status and notice fetches sit in
        // onResume so that they repeat.
        getVipData();
        getBannerData(5);
    }

    /**
     * Builds the banner from a non-empty item list: each item's content feeds a page holder, and
     * its H5 URL is opened on tap. It touches views, so it runs on the main thread, which
     * getBannerData arranges.
     */
    private void getBannerView(final List<H5Model> list) {
        final List<String> urls = new ArrayList<String>();
        for (H5Model model : list) {
            urls.add(model.getContent());
        }
        ConvenientBanner convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        convenientBanner.setVisibility(View.VISIBLE);
        convenientBanner.setPageIndicator(new int[]{R.drawable.page_indicator_unfocused,
                R.drawable.page_indicator_focused});
        convenientBanner.setScrollDuration(2000);
        convenientBanner.setMinimumHeight(1000);
        convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        // With several pages the banner turns itself every 2000 ms and shows the dot indicator; a
        // single page gets no dots and no auto-turn.
        if (urls.size() > 1) {
            convenientBanner.setPointViewVisible(true);
            convenientBanner.startTurning(2000);//自动翻页
            convenientBanner.setManualPageable(true);//手动翻页
        } else {
            convenientBanner.setPointViewVisible(false);
            convenientBanner.setManualPageable(true);
        }
        convenientBanner.setPages(new CBViewHolderCreator<HomeBannerViewHolder>() {
            @Override
            public HomeBannerViewHolder createHolder() {
                return new HomeBannerViewHolder();
            }
        }, urls);
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the same list the URLs were built from, so page and item line
                // up; an item without a URL ignores taps.
                String urlStr = list.get(position).getH5Url();
                if (TextUtils.isEmpty(urlStr)) {
                    return;
                }
                Intent intent = new Intent(HuiYuanPayActivity.this, WebViewActivity.class);
                intent.putExtra("url", urlStr);
                startActivity(intent);
            }
        });
        // The height is the screen width divided by 4 and then by 2, i.e.
        // one eighth: 1080 gives 135.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                UiOps.getScreenWidth(this) / 4 / 2);
        convenientBanner.setLayoutParams(layoutParams);
    }

    /**
     * Requests banner items of the given type and builds the banner only when at least one item
     * comes back. On an empty list, a failed response or an error, the banner is left as the
     * layout defines it.
     */
    private void getBannerData(int type) {
        GetBannerH5DataRequest request = new GetBannerH5DataRequest(this);
        request.setType(type);
        RequestManager.builder().setResponse(GetH5BannerResponse.class).setRequestListener(
                new RequestInterface<GetH5BannerResponse>() {
                    @Override
                    public void onReceivedData(final GetH5BannerResponse response) {
                        if (null != response && response.succeeded() && null != response.items && response.items.size() > 0) {
                            // runOnUiThread moves the view work to the main thread, whatever
                            // thread delivers the response.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getBannerView(response.items);
                                }
                            });
                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse response) {

                    }
                }
        ).requestByGet(request);
    }

    //获取会员接口
    private void getVipData() {
        // Fills the description card from the first VIP entry whose name contains the marker text.
        // With no match, the two text views keep their layout text.
        GetVIPRequest request = new GetVIPRequest(this);
        RequestManager.builder().setResponse(GetVIPResponse.class).setRequestListener(
                new RequestInterface<GetVIPResponse>() {
                    @Override
                    public void onReceivedData(final GetVIPResponse response) {
                        if (response.succeeded()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    for(VIPBean bean : response.getItems()) {
                                       if (bean.getZhName().contains("诚信会员")){
                                           vip1TitleView.setText(bean.getZhName());
                                           vip1ContentView.setText(bean.getContent());
                                           // Stopping here keeps only the first matching entry.
                                           break;
                                       }
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse response) {

                    }
                }
        ).requestByGet(request);
    }

    /**
     * Turns a string that starts with yyyy-MM-dd into a one-year validity range: the first ten
     * characters, then the year plus one followed by characters 4 to 9, so only the year moves.
     * Null, empty or shorter input gives an empty string. The first four characters must be
     * digits, because Integer.parseInt reads them as the year.
     */
    private String getTimeStr(String date) {
        if (!TextUtils.isEmpty(date) && date.length() >= 10) {
            return new StringBuffer().append("有效期：").append(date.substring(0, 10))
                    .append("    至    ").append(Integer.parseInt(date.substring(0, 4)) + 1)
                    .append(date.substring(4, 10)).toString();
        } else {
            return "";
        }
    }

    /**
     * Refetches on every resume, so returning from payment shows the updated plan status and
     * restarts the notice timer. A progress dialog appears each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getUserInfo();
        getHMerchantData();
    }

    /**
     * A row click selects its plan only when that plan can be bought, by checking its box and
     * unchecking the other three. Rows of owned plans ignore clicks.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.fansLayout:
                if (isFansMember == 0) {
                    mFansCheckBox.setChecked(true);
                    mOrderCheckBox.setChecked(false);
                    mCouponCheckBox.setChecked(false);
                    mChengxinCheckBox.setChecked(false);
                }
                break;
            case R.id.couponLayout:
                if (isCoupon == 0) {
                    mFansCheckBox.setChecked(false);
                    mOrderCheckBox.setChecked(false);
                    mCouponCheckBox.setChecked(true);
                    mChengxinCheckBox.setChecked(false);
                }
                break;
            case R.id.orderLayout:
                if (isRanking == 0) {
                    mFansCheckBox.setChecked(false);
                    mOrderCheckBox.setChecked(true);
                    mCouponCheckBox.setChecked(false);
                    mChengxinCheckBox.setChecked(false);
                }
                break;
            case R.id.chengxinLayout:
                // Chengxin tests for 1 instead of 0, matching the status values noted on the
                // fields.
                if (isChengxin == 1) {
                    mFansCheckBox.setChecked(false);
                    mOrderCheckBox.setChecked(false);
                    mCouponCheckBox.setChecked(false);
                    mChengxinCheckBox.setChecked(true);
                }
                break;
            case R.id.btn_pay:
                // Pay acts on the first checked box in the order fans, ranking, coupon, chengxin,
                // and does nothing when none is checked. A logged-out user is sent to login and
                // this screen closes.
                if (CommonUtils.isLogin()) {
                    if (mFansCheckBox.isChecked()) {
                        getPaySn();
                    } else if (mOrderCheckBox.isChecked()) {
                        getRankingPaySn();
                    } else if (mCouponCheckBox.isChecked()) {
                        getCouponPaysn();
                    } else if (mChengxinCheckBox.isChecked()) {
                        commitBond();
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each branch unchecks the other three boxes first. Those calls re-enter this method with
     * isChecked false, which hides the pay bar and their time lines. The bar's visibility is
     * therefore set after them; set earlier, it would end up hidden.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if ((Integer) buttonView.getTag() == 0) {
            if (isChecked) {
//                粉丝通
                mOrderCheckBox.setChecked(false);
                mCouponCheckBox.setChecked(false);
                mChengxinCheckBox.setChecked(false);
                // The pay bar shows only for a plan that is not owned, while the price and label
                // text are set in either case.
                if (isFansMember == 0) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
                payMoneyTv.setText(fansMemberAmount + "元/年");
                bottomTypeTv.setText("粉丝通会员 年费");
                timeTv.setVisibility(View.VISIBLE);
                // The validity line previews a year starting today, and it overwrites any
                // owned-plan range the handler put there.
                timeTv.setText(getTimeStr(TimeUtils.getDateFormat(System
                        .currentTimeMillis(), "yyyy-MM-dd")));
            } else {
                // Unchecking hides the time line even when the plan is owned.
                bottomLayout.setVisibility(View.GONE);
                timeTv.setVisibility(View.GONE);
            }
        } else if ((Integer) buttonView.getTag() == 1) {
//            排名王
            if (isChecked) {
                mFansCheckBox.setChecked(false);
                mCouponCheckBox.setChecked(false);
                mChengxinCheckBox.setChecked(false);
                if (isRanking == 0) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
                payMoneyTv.setText(rankingAmount + "元/年");
                bottomTypeTv.setText("排名王会员 年费");
                rankingTimeTv.setVisibility(View.VISIBLE);
                rankingTimeTv.setText(getTimeStr(TimeUtils.getDateFormat(System
                        .currentTimeMillis(), "yyyy-MM-dd")));
            } else {
                rankingTimeTv.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }
        } else if ((Integer) buttonView.getTag() == 2) {
//            现金券
            if (isChecked) {
                mFansCheckBox.setChecked(false);
                mOrderCheckBox.setChecked(false);
                mChengxinCheckBox.setChecked(false);
                if (isCoupon == 0) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
                payMoneyTv.setText(couponAmount + "元/年");
                bottomTypeTv.setText("现金券会员 年费");
                couponTimeTv.setVisibility(View.VISIBLE);
                couponTimeTv.setText(getTimeStr(TimeUtils.getDateFormat(System
                        .currentTimeMillis(), "yyyy-MM-dd")));
            } else {
                couponTimeTv.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }
        } else if ((Integer) buttonView.getTag() == 3) {
//            诚信商家
            if (isChecked) {
                mFansCheckBox.setChecked(false);
                mOrderCheckBox.setChecked(false);
                mCouponCheckBox.setChecked(false);
                if (isChengxin == 1) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
                payMoneyTv.setText(chengXinAmount + "元/年");
                bottomTypeTv.setText("诚信商家会员 年费");
                chengxinTimeTv.setVisibility(View.VISIBLE);
                chengxinTimeTv.setText(getTimeStr(TimeUtils.getDateFormat(System
                        .currentTimeMillis(), "yyyy-MM-dd")));
            } else {
                bottomLayout.setVisibility(View.GONE);
                chengxinTimeTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Advances the notice by one on each timer tick, already on the main thread. setView must add
     * the new child before showNext so that the flipper moves onto it. The container is made
     * visible on every tick.
     */
    private void moveNext() {
        findViewById(R.id.topFlipperLayout).setVisibility(View.VISIBLE);
        setView(mCurrPos, mCurrPos + 1);
        viewFlipper.setInAnimation(this, R.anim.huiyuan_in);
        viewFlipper.setOutAnimation(this, R.anim.huiyuan_out);
        viewFlipper.showNext();
    }

    /**
     * Appends a text view for the notice at toPosition after wrapping the index into range. Moving
     * forward past the end restarts at 0, so with three notices 2 to 3 gives 0; moving back below
     * 0 jumps to the last. Once the flipper holds more than one child, the oldest is removed
     * before each add. titleList must not be empty.
     */
    @SuppressLint("StringFormatInvalid")
    private void setView(int curPostion, int toPosition) {
        TextView view = new TextView(this);
        view.setTextColor(ContextCompat.getColor(this, R.color.yellow));
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(20, 0, 0, 0);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        view.setLayoutParams(params);
        // wrap around at either end of the notice list
        if (curPostion < toPosition && toPosition > titleList.size() - 1) {
            toPosition = 0;
        } else if (curPostion > toPosition) {
            if (toPosition < 0) {
                toPosition = titleList.size() - 1;
            }
        }
        view.setText(titleList.get(toPosition).getContent());
        if (viewFlipper.getChildCount() > 1) {
            viewFlipper.removeViewAt(0);
        }
        viewFlipper.addView(view, viewFlipper.getChildCount());
        // mCurrPos survives refetches, so if a new list is shorter the forward wrap sends the next
        // step back to 0.
        mCurrPos = toPosition;
    }

    /**
     * Any running timer is cancelled before a new one starts, so repeated resumes never leave two
     * timers driving the flipper. The first tick runs at once and then every 4000 ms. The task
     * runs on the timer's thread, which is why it hops to the main thread.
     */
    private void initRollNotice() {
        TimerTask task = new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        moveNext();
                    }
                });
            }
        };

        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(task, 0, 4000);
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its thread no longer posts moveNext to a destroyed activity.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Fetches the rolling notices. A non-empty list replaces titleList and restarts the timer, and
     * an empty list stops any running timer. A failed response or an error leaves both as they
     * were.
     */
    private void getHMerchantData() {
        GetHuiYuanDataRequest request = new GetHuiYuanDataRequest(this);
        request.setVersion("V2");
        RequestManager.builder().setResponse(MerchantResponse.class).setRequestListener(
                new RequestInterface<MerchantResponse>() {
                    public void onReceivedData(final MerchantResponse response) {
                        if (null != response && response.succeeded()) {
                            if (null != response.getItems() && response.getItems().size() > 0) {
                                titleList = response.getItems();
                                initRollNotice();
                            } else if (timer != null) {
                                timer.cancel();
                            }
                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse response) {
                    }
                }).requestByGet(request);
    }

    /**
     * Creates a coupon-plan order for the stored member id. On success it passes the returned pay
     * serial, the plan label and couponAmount as a string to PayWayActivity with code 3. Failures
     * are dropped without a message.
     */
    private void getCouponPaysn() {
        GetCouponDataRequest couponDataRequest = new GetCouponDataRequest(this);
        couponDataRequest.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        RequestManager.builder().setResponse(FansMemberResponse.class).setRequestListener(
                new RequestInterface<FansMemberResponse>() {
                    public void onReceivedData(final FansMemberResponse response) {
                        if (null != response && response.succeeded()) {
                            PayWayActivity.toPayWayActivity(HuiYuanPayActivity.this, 3,
                                    "现金券会员费", response.getPaySn(), String.valueOf(couponAmount));
                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse response) {
                    }
                }).requestByPost(couponDataRequest);
    }

    /**
     * Same flow as the coupon order, for the fans plan, also with code 3 and fansMemberAmount.
     */
    private void getPaySn() {
        FansMemberRequest fansMemberRequest = new FansMemberRequest(this);
        fansMemberRequest.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        RequestManager.builder().setResponse(FansMemberResponse.class).setRequestListener(
                new RequestInterface<FansMemberResponse>() {
                    public void onReceivedData(final FansMemberResponse response) {
                        if (null != response && response.succeeded()) {
                            PayWayActivity.toPayWayActivity(HuiYuanPayActivity.this, 3,
                                    "粉丝通会员费", response.getPaySn(), String.valueOf(fansMemberAmount));
                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse response) {
                    }
                }).requestByPost(fansMemberRequest);
    }

    /**
     * Same flow again for the ranking plan, here with code 4 and rankingAmount.
     */
    private void getRankingPaySn() {
        RankingMemberRequest rankingMemberRequest = new RankingMemberRequest(this);
        rankingMemberRequest.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        RequestManager.builder().setResponse(FansMemberResponse.class).setRequestListener(
                new RequestInterface<FansMemberResponse>() {
                    public void onReceivedData(final FansMemberResponse response) {
                        if (null != response && response.succeeded()) {
                            PayWayActivity.toPayWayActivity(HuiYuanPayActivity.this, 4,
                                    "排名王会员费", response.getPaySn(), String.valueOf(rankingAmount));
                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse response) {
                    }
                }).requestByPost(rankingMemberRequest);
    }

    /**
     * Creates the chengxin order through a Volley form post with act guarantee_price, unlike the
     * request builder the other plans use. The progress dialog opened here is closed in both
     * listeners. Status 200 passes paySn to PayWayActivity with code 1. Any other status shows the
     * server's message, and a network failure shows the network error string.
     */
    private void commitBond() {
        PromptUtil.createDialog(this).show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        params.put("act", "guarantee_price");
        NormalPostRequest costRequest = new NormalPostRequest(URL.USER_PART,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        PromptUtil.closeProgressDialog();
                        int status = result.optInt("status");
                        if (status == 200) {
                            String paySn = result.optString("paySn");
                            PayWayActivity.toPayWayActivity(HuiYuanPayActivity.this, 1,
                                    "猎物诚信商家会员费", paySn, String.valueOf(chengXinAmount));
                        } else {
                            String msg = result.optString("message");
                            PromptUtil.showToast(HuiYuanPayActivity.this, msg);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(HuiYuanPayActivity.this, R.string.Network_error);
            }
        }, params, 1);
        // Nothing is sent until the request joins the application's shared Volley queue.
        MyApplication.getmQueue().add(costRequest);
    }

    /**
     * Applies the user info on the looper of the thread that built it, which is the main thread
     * for an activity field. The view updates therefore run there, whatever thread delivered the
     * response.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every status, amount and date is copied first, since the listeners and the pay
            // methods read these fields.
            isFansMember = mUserResponse.getIsFansMember();
            fansMemberAmount = mUserResponse.getFansMemberAmount();
            isRanking = mUserResponse.getIsRanking();
            rankingAmount = mUserResponse.getRankingAmount();
            fansMemberDate = mUserResponse.getFansMemberDate();
            rankingData = mUserResponse.getRankingDate();
            isCoupon = mUserResponse.getIsCoupon();
            isChengxin = mUserResponse.getIsGuarantee();
            couponAmount = mUserResponse.getCouponAmount();
            couponData = mUserResponse.getCouponDate();
            chengXinAmount = mUserResponse.getGuaranteeAmount();
            chengXinData = mUserResponse.getGuaranteeDate();
            payMoneyTvTop.setText(fansMemberAmount + "元/年");
            // An owned plan shows its stored validity and badge, otherwise both are hidden.
            // Visibility is never restored here, so a hidden time line reappears only when its
            // plan is checked.
            if (isFansMember == 1) {
                timeTv.setText(getTimeStr(fansMemberDate));
                isFansMerchantView.setVisibility(View.VISIBLE);
            } else {
                timeTv.setVisibility(View.GONE);
                isFansMerchantView.setVisibility(View.GONE);
            }
            rankingPayMoneyTvTop.setText(rankingAmount + "元/年");
            if (isRanking == 1) {
                rankingTimeTv.setText(getTimeStr(rankingData));
                isOrderMerchantView.setVisibility(View.VISIBLE);
            } else {
                rankingTimeTv.setVisibility(View.GONE);
                isOrderMerchantView.setVisibility(View.GONE);
            }
            couponPayMoneyTvTop.setText(couponAmount + "元/年");
            if (isCoupon == 1) {
                couponTimeTv.setText(getTimeStr(couponData));
                isCouponView.setVisibility(View.VISIBLE);
            } else {
                couponTimeTv.setVisibility(View.GONE);
                isCouponView.setVisibility(View.GONE);
            }
            chengxinPayMoneyTvTop.setText(chengXinAmount + "元/年");
            // Chengxin counts as owned at 2, not 1.
            if (isChengxin == 2) {
                chengxinTimeTv.setText(getTimeStr(chengXinData));
                isChengxinView.setVisibility(View.VISIBLE);
            } else {
                chengxinTimeTv.setVisibility(View.GONE);
                isChengxinView.setVisibility(View.GONE);
            }
            // Checking the coupon box fires onCheckedChanged with tag 2, which shows its price
            // and, if the plan is not owned, the pay bar. It runs after the fields are filled, so
            // those values are current.
            if (flag == 3) {
                mFansCheckBox.setChecked(false);
                mOrderCheckBox.setChecked(false);
                mCouponCheckBox.setChecked(true);
                mChengxinCheckBox.setChecked(false);
            }
            PromptUtil.closeProgressDialog();
            super.handleMessage(msg);
        }
    };

    /**
     * Shows a progress dialog and closes it on every outcome. Only a successful response is stored
     * and passed to the handler, so a failure leaves the earlier status fields and views in place.
     */
    private void getUserInfo() {
        PromptUtil.createDialog(this).show();
        UserRequestUtils.getUserInfo(this, new RequestInterface<GetUserInfoResponse>() {
            @Override
            public void onReceivedData(GetUserInfoResponse response) {
                LogUtil.i(String.valueOf(response));
                PromptUtil.closeProgressDialog();
                if (null != response && response.succeeded()) {
                    mUserResponse = response;
                    handler.sendEmptyMessage(0);
                }
                PromptUtil.closeProgressDialog();
            }

            @Override
            public void onErrorData(ErrorResponse response) {
                PromptUtil.closeProgressDialog();
            }
        });
    }
}
