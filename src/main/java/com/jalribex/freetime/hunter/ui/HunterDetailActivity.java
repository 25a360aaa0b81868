/*
 * Shows one skill listing, loaded from the server by a skill id taken from the launching intent,
 * and handles every action on it. Each resume or new intent runs loadData, which sets the id and
 * then requests the detail and the current user's info. A successful detail response is stored in
 * hunter, and PerForm fills all the views from it. PerForm also builds the per-person price
 * adapter, whose row callbacks lead to addShop and showSelectCategory, and the recommendation grid
 * that reopens this screen. Almost all clicks, including the coupon dialog's buttons, go through
 * onClick, keyed by view id, and most branches read hunter, personArray or adapter from the last
 * render.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bestar.recyclerview.BestarRecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.norvoto.map.shopcenter.ShopCenterActivity;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.umeng.analytics.MobclickAgent;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.DetailDescAdapter;
import com.jalribex.freetime.hunter.adapter.DetailEvaAdapter;
import com.jalribex.freetime.hunter.adapter.DetailHunterAdapter;
import com.jalribex.freetime.hunter.adapter.HomeGridAdapter;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.db.PropertiesConfig;
import com.jalribex.freetime.hunter.entity.Category;
import com.jalribex.freetime.hunter.entity.Chuzu;
import com.jalribex.freetime.hunter.entity.Coupon;
import com.jalribex.freetime.hunter.entity.DescriptionEntity;
import com.jalribex.freetime.hunter.entity.HunterEntity;
import com.jalribex.freetime.hunter.entity.PriceModel;
import com.jalribex.freetime.hunter.entity.Skill;
import com.jalribex.freetime.hunter.events.CollectionEvent;
import com.jalribex.freetime.hunter.interfaces.AdapterItemViewClickListener;
import com.jalribex.freetime.hunter.interfaces.DialogViewClickListener;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.request.AddShootingRequest;
import com.jalribex.freetime.hunter.request.hunter.GetHunterCouponRequest;
import com.jalribex.freetime.hunter.request.hunter.GetHunterDetailRequest;
import com.jalribex.freetime.hunter.response.BaseResponse;
import com.jalribex.freetime.hunter.response.huner.AddShootingModel;
import com.jalribex.freetime.hunter.response.huner.AddShootingNumResponse;
import com.jalribex.freetime.hunter.response.map.ShopBean;
import com.jalribex.freetime.hunter.response.user.GetUserInfoResponse;
import com.jalribex.freetime.hunter.task.CheckIsblack;
import com.jalribex.freetime.hunter.task.CollectSkillTask;
import com.jalribex.freetime.hunter.user.UserRequestUtils;
import com.jalribex.freetime.hunter.utils.AddFriendMessageUtil;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.utils.WindowUtil;
import com.jalribex.freetime.hunter.view.BannerView;
import com.jalribex.freetime.hunter.view.DividerItemDecoration;
import com.jalribex.freetime.hunter.view.MyListView;
import com.jalribex.freetime.hunter.view.SharePopupWindow;
import com.jalribex.freetime.hunter.view.dialog.MyAlertDialog;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 猎物详情
 */
public class HunterDetailActivity extends BaseActivity {
    /**
     * Tracks whether the listing is in the user's collection. It is set from the server flag in
     * PerForm and flipped after each successful collect call, and it decides which toast and label
     * the next toggle shows.
     */
    private boolean isCollected;
    /**
     * Skip-next-reload flag. onNewIntent and showSelectCategory set it, and the next onResume
     * clears it instead of reloading.
     */
    boolean isOtherin = false;
    /**
     * Price entries from the last rendered detail. Adapter callbacks pass a row position that
     * indexes straight into this list, so it must match what the adapter was built with.
     */
    public List<PriceModel> personArray;

    /**
     * Request code for the price change screen. onActivityResult matches on it and reloads the
     * detail when that screen returns RESULT_OK.
     */
    private static final int REQUEST_MODIFY = 0b1011;
    /**
     * Reusable list of full-size banner image urls. SetAdv clears and refills it, and the banner
     * click handler takes its size as the modulus for the start index.
     */
    private ArrayList<String> images;
    @Bind(R.id.scroll)
    ScrollView scrollView;

    /**
     * Shows a single notice dialog saying the seller was added as a friend; its cancel button only
     * dismisses it. It runs after a successful add-friend response in the btn_focus case.
     */
    private void startChat(final String id, final String nickname) {
        final MyAlertDialog dialog = new MyAlertDialog(this);
        String content = "你已添加商家为好友，请至‘信息’里查看聊天记录";
        dialog.setMessage(content, 16, R.color.black, Gravity.CENTER);
        dialog.setOnCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_hunter_detail);

        setTitle("猎物详情");
        MobclickAgent.onEvent(this, "hunterDetail");

        setRightButtonVisible();
        setRightButtonDrawable(R.drawable.icon_share_n);
    }

    // 广告
    private BannerView banner;
    /**
     * Id of the listing on screen. setSkillID sets it before every load, and the detail, addShop,
     * collect and comment requests all read it.
     */
    private String skillID;
    /**
     * Shared intent field that each navigation overwrites. It carries no state between clicks.
     */
    private Intent intent;
    /**
     * Created anew on every PerForm, so per-row state from addShop or a reset lives only until the
     * next reload.
     */
    DetailHunterAdapter adapter;
    /**
     * Backing list of the recommendation grid. The item click listener and the delayed height
     * calculation both index into it.
     */
    List<Skill> recommendEntities;
    /**
     * Latest successful detail response. It stays null until the first success. Most click
     * handlers dereference it directly, so they rely on a load having completed.
     */
    private HunterEntity hunter;
    private SharePopupWindow<Chuzu> share;
    @Bind(R.id.tv_hunter_price)
    TextView tvHunterPrice;
    @Bind(R.id.ll_male)
    LinearLayout llMale;
    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.btn_right)
    ImageView btn_right;
    @Bind(R.id.btn_leavemessage)
    Button btnLeaveMessage;
    @Bind(R.id.tv_view_times)
    TextView tvViewTimes;
    @Bind(R.id.tv_desc)
    TextView tvDesc;
    @Bind(R.id.tv_small_title)
    TextView tvTitle;
    /**
     * Not bound by the binder. showCoupon assigns it each time the coupon dialog is inflated, and
     * the claimed dialog's confirm button relabels it.
     */
    TextView getCouponBtn;
    @Bind(R.id.iv_chengxin)
    ImageView iv_chengxin;
    @Bind(R.id.banner_contaner)
    LinearLayout bannerContaner;
    @Bind(R.id.iv_portrait)
    ImageView ivPortrait;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.iv_male)
    ImageView ivMale;
    @Bind(R.id.tv_age)
    TextView tvAge;
    @Bind(R.id.tv_pub_address)
    TextView tvPubAddr;
    @Bind(R.id.rl_vedio)
    RelativeLayout rlVedio;
    @Bind(R.id.iv_authentication)
    ImageView ivAuthentication;
    @Bind(R.id.btn_collect)
    Button btnCollect;
    @Bind(R.id.btn_focus)
    Button btFocus;
    @Bind(R.id.btn_history)
    Button btHistory;
    @Bind(R.id.tv_hunter_detail)
    TextView tvHunterDetail;
    @Bind(R.id.tv_hunter_danwei)
    TextView tvHunterdanwei;
    @Bind(R.id.view_line)
    View viewTitleLine;
    @Bind(R.id.evaLayout)
    RelativeLayout evaLayout;
    @Bind(R.id.tv_third_title)
    TextView tvThirdTitle;
    @Bind(R.id.tv_change_price)
    TextView tv_change_price;
    @Bind(R.id.onlyLayout)
    TextView onlyLayout;

    @Bind(R.id.tv_skill_detail)
    TextView tvSkillDetail;
    @Bind(R.id.lv_hunter)
    MyListView lvHunter;

    @Bind(R.id.lv_desc)
    MyListView lvDesc;

    @Bind(R.id.ll_recommend)
    LinearLayout llRecommned;

    @Bind(R.id.gv_recommend)
    BestarRecyclerView gridRecommend;
    @Bind(R.id.tv_sale_amount)
    TextView tvSaleAmount;
    @Bind(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @Bind(R.id.rb_score)
    RatingBar rbScore;
    @Bind(R.id.tv_score)
    TextView tvScore;
    @Bind(R.id.lv_eva)
    MyListView lvEva;
    @Bind(R.id.tv_comment_num)
    TextView tvCommentNum;
    @Bind(R.id.tv_more)
    TextView tvMore;
    @Bind(R.id.line_button)
    View lineButton;
    @Bind(R.id.free_countTv)
    TextView free_countTv;
    @Bind(R.id.ll_hunter_price)
    LinearLayout llHunterPrice;
    @Bind(R.id.iv_headbg)
    ImageView iv_headbg;
    /**
     * Holds whichever coupon dialog was created last, either the claim offer or the claimed
     * notice. onPause and the closeBtn case dismiss whatever it points to.
     */
    public MyAlertDialog mCouponDialog;
    @Bind(R.id.thumbImage)
    ImageView thumbImage;
    @Bind(R.id.playVideoBtn)
    ImageView playVideoBtn;

    /**
     * Reads the skillID extra. When the extra is absent or empty, for example on a bare launch,
     * the id falls back to a fixed value so that getDetail still has an id to send.
     */
    private void setSkillID(Intent intent) {
        skillID = intent.getStringExtra("skillID");
        if (TextUtils.isEmpty(skillID)) {
            skillID = "8808";
        }
    }

    /**
     * On the first start this loads from the launching intent. After onNewIntent or the pay popup
     * the flag is set, so this pass only clears it. That avoids a second request and, after the
     * popup, keeps the adapter that holds the user's row selections.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isOtherin) {
            loadData(this.getIntent());
        } else {
            isOtherin = false;
        }
    }

    /**
     * 加载数据
     */
    private void loadData(Intent intent) {
        // The id must be set first, because getDetail reads the skillID field when it builds its
        // request.
        setSkillID(intent);
        getDetail();
        getUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Last user info response, which may still be null if the call has not returned. The publish
     * branch of onClick passes it to isHaveArea.
     */
    GetUserInfoResponse mUserResponse;

    /**
     * 获取详情信息
     */
    private void getDetail() {
        // The progress dialog opened here is closed in both the success and the error callback.
        PromptUtil.createDialog(this).show();

        GetHunterDetailRequest mGetHunterDetailRequest = new GetHunterDetailRequest(
                this);
        // Location and member id come from shared preferences. When the user is not logged in, the
        // stored member id is whatever getStringFromSP returns for an unset key.
        mGetHunterDetailRequest.setLat(CommonUtils
                .getStringFromSP(SharedPreferenceConstant.LAT));
        mGetHunterDetailRequest.setLng(CommonUtils
                .getStringFromSP(SharedPreferenceConstant.LOT));
        mGetHunterDetailRequest.setSkillId(skillID);
        mGetHunterDetailRequest.setUserId(CommonUtils
                .getStringFromSP(SharedPreferenceConstant.MEMBER_ID));

        RequestManager
                .builder()
                .setResponse(HunterEntity.class)
                .setRequestListener(new RequestInterface<HunterEntity>() {

                    @Override
                    public void onReceivedData(final HunterEntity entity) {
                        // The handler touches views and may finish the activity, so the work is
                        // posted to the UI thread before anything else happens.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                PromptUtil.closeProgressDialog();
                                // A null or failed response is shown as a toast, with the server
                                // message if there is one and the network error text otherwise.
                                // The screen then closes, because every later step needs a
                                // rendered listing.
                                if (entity != null && entity.succeeded()) {
                                    hunter = entity;
                                    PerForm();
                                } else {
                                    PromptUtil.showToast(
                                            HunterDetailActivity.this,
                                            entity != null ? entity.getMessage()
                                                    : getString(R.string.Network_error));
                                    HunterDetailActivity.this.finish();
                                }
                            }
                        });
                    }

                    @Override
                    public void onErrorData(ErrorResponse response) {
                        // A transport error only shows a toast and keeps the screen open, so any
                        // previously rendered data stays visible.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                PromptUtil.showToast(HunterDetailActivity.this,
                                        R.string.Network_error);
                                PromptUtil.closeProgressDialog();
                            }
                        });
                    }
                }).requestByGet(mGetHunterDetailRequest);
    }

    // 获取优惠券
    private void getCoupon() {
        // Claims the listing's coupon for the current member. It reads the coupon from hunter, so
        // it runs only after a render, and it is reached only from the claim button inside
        // showCoupon's dialog.
        GetHunterCouponRequest mGetHunterCouponRequest = new GetHunterCouponRequest(
                this);
        mGetHunterCouponRequest.setCouponId(String.valueOf(hunter
                .getSkillDetail().getCoupon().getCouponId()));
        mGetHunterCouponRequest.setUserId(CommonUtils
                .getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        RequestManager.builder().setResponse(BaseResponse.class)
                .setRequestListener(new RequestInterface<BaseResponse>() {
                    @Override
                    public void onReceivedData(final BaseResponse response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On success the claim dialog is replaced by the claimed notice
                                // showing the amount, and the detail is reloaded. The reloaded
                                // isCoupon flag is then 1, so PerForm does not offer the coupon
                                // again.
                                if (response != null && response.succeeded()) {
                                    mCouponDialog.dismiss();

                                    PromptUtil.closeProgressDialog();

                                    showGetedCoupon(hunter.getSkillDetail()
                                            .getCoupon().getAmount());
                                    MobclickAgent.onEvent(
                                            HunterDetailActivity.this,
                                            "getCoupon");
                                    getDetail();
                                } else {
                                    PromptUtil.closeProgressDialog();
                                    showDialog("领取失败，请稍后重试！");
                                }
                            }
                        });
                    }

                    @Override
                    public void onErrorData(ErrorResponse response) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PromptUtil.closeProgressDialog();
                                showDialog("领取失败，请稍后重试！");
                            }
                        });
                    }
                }).requestByPost(mGetHunterCouponRequest);
    }

    // 显示领取优惠券窗口
    private void showCoupon() {

        // Builds the claim offer from mCoupon, which PerForm sets just before calling this. A
        // fresh dialog and view are made each time, and getCouponBtn is repointed to the new view.
        mCouponDialog = new MyAlertDialog(HunterDetailActivity.this);
        View view = LayoutInflater.from(HunterDetailActivity.this).inflate(
                R.layout.layout_coupon, null);
        TextView couponMoneyTv = (TextView) view
                .findViewById(R.id.couponMoneyTv);
        TextView timeTv = (TextView) view.findViewById(R.id.timeTv);
        getCouponBtn = (TextView) view.findViewById(R.id.getCouponBtn);
        // When no coupons are left, the button shows the server's message and does not respond.
        // Otherwise the activity itself becomes its listener, so the tap lands in the getCouponBtn
        // case of onClick.
        if (mCoupon.getSurplusQty() <= 0) {
            getCouponBtn.setText(mCoupon.getMsg());
            getCouponBtn.setClickable(false);
        } else {
            getCouponBtn.setClickable(true);
            getCouponBtn.setOnClickListener(HunterDetailActivity.this);
            getCouponBtn.setText(getCouponBtn.getText().toString());
        }
        // The close button is routed through onClick as well, where the closeBtn case dismisses
        // mCouponDialog.
        view.findViewById(R.id.closeBtn).setOnClickListener(
                HunterDetailActivity.this);

        // The amount and validity dates are read again from hunter rather than from mCoupon; both
        // come from the same skill detail.
        couponMoneyTv.setText("¥"
                + hunter.getSkillDetail().getCoupon().getAmount() + "元");
        timeTv.setText("使用时间：" + hunter.getSkillDetail().getCoupon().getStartDate()
                + "至" + hunter.getSkillDetail().getCoupon().getEndDate());
        mCouponDialog.addContentView(view);
        mCouponDialog.setWidth(300);
        mCouponDialog.hideButton(true);
        mCouponDialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isOtherin = true;
        loadData(intent);
        scrollView.postDelayed(new Runnable() {

            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        }, 1000);
    }

    // 显示领取之后的窗口
    private void showGetedCoupon(float money) {
        // Replaces the claim dialog reference, so later dismiss calls act on this notice.
        // Confirming also relabels the claim button from the earlier dialog as claimed.
        mCouponDialog = new MyAlertDialog(HunterDetailActivity.this);
        mCouponDialog.setConfirmButtonText("知道了");
        mCouponDialog
                .setMessage(
                        money + "元现金已存入你的钱包，请按照现金券要求使用，超时未使用将自动失效。",
                        14, R.color.black, 17);
        mCouponDialog.setOnConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCouponDialog.dismiss();
                getCouponBtn.setText("已领取");
            }
        });
        mCouponDialog.show();
    }

    /**
     * Renders the whole screen from hunter. It runs again on each reload, so every branch sets
     * both states of a view where it can. Most steps call getSkillDetail() without a null check,
     * so a successful response is expected to always carry skill details. Near the end it builds
     * the price adapter, the description list and, through setRecommendData, the recommendations.
     */
    private void PerForm() {
        if (hunter == null) {
            return;
        }
        // 拿到优惠券
        mCoupon = hunter.getSkillDetail().getCoupon();
        // 如果有优惠券，并且不是自己发布的技能，并且尚未领取过优惠券，直接显示优惠券
        if (mCoupon != null && mCoupon.getTotalQty() > 0
                && !CommonUtils.isMe(hunter.getSkillDetail().getUserId())
                && hunter.getSkillDetail().getIsCoupon() != 1) {
            // 显示领取优惠券窗口
            showCoupon();
        }
        if (hunter.getSkillDetail().getIsOnlyDoor() == 1) {
            onlyLayout.setVisibility(View.VISIBLE);
        } else {
            onlyLayout.setVisibility(View.GONE);
        }
        // Media type 1 shows an image banner. Any other value shows the video block, with the
        // first image as its thumbnail and a play button that passes the media url to
        // PlayActivity.
        if (hunter.getSkillDetail().getMediaType() == 1) {
            ArrayList<String> urls = new ArrayList<String>();
            // 计算大小
            int bannerHeight = (int) ((double) WindowUtil
                    .getWindowWidth(HunterDetailActivity.this));
            // The banner is created once with an empty url list and reused on later reloads;
            // SetAdv supplies the real images.
            if (banner == null) {
                banner = new BannerView(
                        (BaseActivity) HunterDetailActivity.this, urls, true,
                        bannerHeight);
            }

            bannerContaner = (LinearLayout) findViewById(R.id.banner_contaner);
            // Clearing first detaches the banner from the container before it is added again on a
            // reload. addView would refuse a child that already has a parent.
            bannerContaner.removeAllViews();
            bannerContaner.addView(banner);
            if (hunter.getImages().size() > 0) {
                SetAdv();
            }
        } else {
            rlVedio.setVisibility(View.VISIBLE);
            playVideoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HunterDetailActivity.this, PlayActivity.class);
                    intent.putExtra("path", hunter.getMediaUrl());
                    startActivity(intent);
                }
            });
            // The video thumbnail needs at least one entry in getImages(). A null bitmap falls
            // back to the placeholder drawable.
            Glide.with(this).load(hunter.getImages().get(0).getImage())
                    .asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap,
                                GlideAnimation<? super Bitmap> arg1) {
                            if (bitmap != null) {
                                thumbImage.setImageBitmap(bitmap);
                            } else {
                                thumbImage
                                        .setImageResource(R.drawable.img_load_640x640);
                            }
                        }
                    });
        }
        if (hunter.getSkillDetail().getIsCollect() == 1) {
            btnCollect.setText("已收藏");
            isCollected = true;
        } else {
            btnCollect.setText("收藏");
            isCollected = false;
        }
        // A free count of 0 hides the label; any other value shows it with the count.
        if (hunter.getSkillDetail().getFreeCount() == 0) {
            free_countTv.setVisibility(View.GONE);
        } else {
            free_countTv.setVisibility(View.VISIBLE);
            free_countTv.setText(hunter.getSkillDetail().getFreeCount()
                    + "人已半价返款");
        }
        if (hunter.getSkillDetail().getIsHotMerchant() == 1) {
            iv_chengxin.setVisibility(View.VISIBLE);
        } else {
            iv_chengxin.setVisibility(View.GONE);
        }
        // The parent class name is always shown. The divider and second-level title appear only
        // when a class name exists; when it is empty, the divider is made INVISIBLE, so its space
        // is kept.
        tvTitle.setText(hunter.getSkillDetail().getParentClassName());
        if (TextUtils.isEmpty(hunter.getSkillDetail().getClassName())) {
            viewTitleLine.setVisibility(View.INVISIBLE);
        } else {
            viewTitleLine.setVisibility(View.VISIBLE);
            tvThirdTitle.setText(hunter.getSkillDetail().getClassName());
        }
        // On the user's own listing the friend, collect and message buttons are hidden. The
        // history button is hidden in both branches.
        if (hunter.getSkillDetail()
                .getUserId()
                .equals(CommonUtils
                        .getStringFromSP(SharedPreferenceConstant.MEMBER_ID))) {
            btFocus.setVisibility(View.GONE);
            btHistory.setVisibility(View.GONE);
            btnCollect.setVisibility(View.GONE);
            btnLeaveMessage.setVisibility(View.GONE);
        } else {
            btFocus.setVisibility(View.VISIBLE);
            btHistory.setVisibility(View.GONE);
            btnCollect.setVisibility(View.VISIBLE);
            btnLeaveMessage.setVisibility(View.VISIBLE);
        }
        // At most three comments are shown inline; with five comments the adapter gets subList(0,
        // 3). The count label shows the server's total comment number, not the size of the list.
        if (hunter.getComment_list() != null
                && hunter.getComment_list().size() > 0) {
            if (hunter.getComment_list().size() > 3) {
                lvEva.setAdapter(new DetailEvaAdapter(HunterDetailActivity.this, hunter.getComment_list()
                        .subList(0, 3)));
            } else {
                lvEva.setAdapter(new DetailEvaAdapter(HunterDetailActivity.this, hunter
                        .getComment_list()));
            }
            tvMore.setVisibility(View.VISIBLE);
            tvCommentNum.setText("(" + hunter.getCommentNum() + ")");
            evaLayout.setVisibility(View.VISIBLE);
        } else {
            evaLayout.setVisibility(View.GONE);
            tvCommentNum.setText("(" + 0 + ")");
        }
        // The icon is hidden when the flag is 1 and shown for any other value; tapping it opens
        // the dialog in the iv_authentication case.
        if (hunter.getSkillDetail().getAuthentication() == 1) {
            ivAuthentication.setVisibility(View.GONE);
        } else {
            ivAuthentication.setVisibility(View.VISIBLE);
        }
        tvHunterPrice.setText("￥" + hunter.getSkillDetail().price);
        tvHunterdanwei.setText("/" + hunter.getSkillDetail().getUnit());

        tvViewTimes.setText(hunter.getSkillDetail().getLookNum() + "");
        tvName.setText(hunter.getSkillDetail().getNickname());

        // The head background is only made visible here, when the guarantee flag equals 2.
        if(hunter.getSkillDetail().isGuarantee ==2){
            iv_headbg.setVisibility(View.VISIBLE);
        }
        try {
            // Glide rejects loads for a destroyed activity with IllegalArgumentException, so a
            // late response returns here. Because this is a return and not a skip, none of the
            // views below are filled in that case.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            Glide.with(this)
                    .load(hunter.getSkillDetail().getSkillFaceImage())
                    .error(R.drawable.default_avator)
                    .placeholder(R.drawable.default_avator).into(ivPortrait);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        tvDesc.setText(hunter.getSkillDetail().getTitle());
        tvSkillDetail.setText(hunter.getSkillDetail().getContent());
        tvScore.setText(hunter.getSkillDetail().getScore() + "分");
        rbScore.setRating(hunter.getSkillDetail().getScore());
        // 销量
        if (hunter.getSkillDetail().getSaleAmount() == 0) {
            tvSaleAmount.setText("");
        } else {
            tvSaleAmount.setText(String.format(getResources().getString(
                    R.string.hunter_amount), hunter.getSkillDetail()
                    .getSaleAmount()));
        }
        // 库存
        tvTotalAmount.setText(Html.fromHtml("剩余" + "<font color=\"#00bf0c\">"
                + hunter.getSkillDetail().getTotalNum() + "</font>"
                + "件"));
        tvAge.setText(CommonUtils.getAge(hunter.getSkillDetail().getBirthday())
                + "");
        // Only 0 and 1 change the icons. Any other value leaves whatever backgrounds the views had
        // before, including those from an earlier render.
        switch (hunter.getSkillDetail().getSex()) {
            case 0:// 女
                ivMale.setBackgroundResource(R.drawable.icon_female_n);
                llMale.setBackgroundResource(R.drawable.male_female_bg);
                break;
            case 1:// 男
                ivMale.setBackgroundResource(R.drawable.male);

                llMale.setBackgroundResource(R.drawable.male_male_bg);
                break;
        }
        // Sets the add-friend label from the friendship flag. Other values keep the current label.
        switch (hunter.getSkillDetail().getIsMake()) {
            case 1:
                btFocus.setText("已添加");
                break;
            case 2:
                btFocus.setText("加好友");
                break;
        }

        tvPubAddr.setText(hunter.getSkillDetail().getProvince() + " "
                + hunter.getSkillDetail().getCity() + " "
                + hunter.getSkillDetail().getAddress());

        // 参拍人信息
        personArray = hunter.getSkillDetail().personArray;
        if (personArray != null && personArray.size() > 0) {
            for (PriceModel model : personArray) {
                AddShootingModel mTempModel = new AddShootingModel();
                mTempModel.setCouponAmount(model.getCouponAmount());
                mTempModel.setDisCountAmount(model.getDisCountAmount());
                mTempModel.setPersonNum(model.getPersonNum());
                mTempModel.setPersonPrice(model.getPersonPrice());
                mTempModel.setRanking(model.getRanking());
                mTempModel
                        .setShootingDiscountsAmount(model
                                .getShootingDiscountsAmount());
                model.getModels().add(mTempModel);
                model.setBuyNum(1);
            }
        }

        // A new adapter is built on each render; setSelf tells it whether the listing belongs to
        // the logged-in member.
        lvHunter.setAdapter(adapter = new DetailHunterAdapter(this,
                personArray, hunter.getSkillDetail().getUnit()));
        adapter.setSelf(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID).equals(hunter.getSkillDetail().getUserId()));
        // Row callbacks are dispatched by type: 1 requests a shooting entry for the row, 2 resets
        // the row through setData(null, position, 0), 3 opens the category and payment popup, and
        // 4 sends the user to login.
        adapter.setOnTextClickListener(new DetailHunterAdapter.OnTextClickListener() {
            @Override
            public void onViewClick(final int type, final int position) {
                if (type == 1) {
                    addShop(position);
                } else if (type == 2) {
                    adapter.setData(null, position, 0);
                } else if (type == 3) {
                    showSelectCategory(position);
                } else if (type == 4) {
                    intent = new Intent(HunterDetailActivity.this,
                            LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // 介绍
        lvDesc.setAdapter(new DetailDescAdapter(this, hunter.getSkillDetail()
                .getSkillDescrption()));
        // The image list is built in the same order as the description rows, so the clicked row
        // position can be passed as the viewer's start index.
        final List<String> images = new ArrayList<>();
        for (DescriptionEntity de : hunter.getSkillDetail()
                .getSkillDescrption()) {
            images.add(de.bigImage);
        }
        lvDesc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 查看大图
                Intent intent = new Intent(HunterDetailActivity.this,
                        ViewPagerActivity.class);
                intent.putExtra("images_array", (Serializable) images);
                intent.putExtra("type", 2);
                intent.putExtra("currIndex", position);
                HunterDetailActivity.this.startActivity(intent);
                overridePendingTransition(R.anim.abc_fade_in,
                        R.anim.abc_fade_out);
            }
        });
        setRecommendData();
    }

    private void showSelectCategory(final int position) {
        // Set before the popup opens, so coming back from the payment screen skips one reload,
        // which would otherwise rebuild the adapter and lose the row amounts.
        isOtherin = true;
        PayPopupWindow mPayPopupWindow = new PayPopupWindow<>(
                HunterDetailActivity.this, hunter.getSkillDetail(),
                new PayPopupWindow.PaySelectInterface() {
                    @Override
                    public void onSelect(Category c) {
                        // Payment receives the skill detail, the category string for the row, the
                        // pay and advance amounts computed by the adapter, and the row's person
                        // count.
                        PayWayActivity.toPayWayActivity(
                                HunterDetailActivity.this, 2,
                                hunter.getSkillDetail(),
                                getCategory(position, c.getCategory()),
                                adapter.getPayMoney(position),
                                adapter.getYfMoney(position),
                                personArray.get(position).getPersonNum());
                    }
                }, adapter.getPayMoney(position));
        mPayPopupWindow.showWindow();
        mPayPopupWindow.show();
    }

    /**
     * Joins one segment per model of the row: the given category, then ",1,", then the model's
     * ranking, then ";". With category "A" and rankings 1 and 2 the result is "A,1,1;A,1,2;". A
     * row with no models gives "".
     */
    public String getCategory(int position, String s) {
        StringBuffer buffer = new StringBuffer();
        for (AddShootingModel model : this.personArray.get(position).getModels()) {
            buffer.append(s).append(",1,").append(model.getRanking()).append(";");
        }
        return buffer.toString();
    }

    /**
     * Posts the member id, the row's person count as buy number and the skill id. A success passes
     * the result to the adapter with mode 1 for that row. A failed response or a transport error
     * only closes the progress dialog and shows a toast.
     */
    private void addShop(final int positoin) {
        PromptUtil.createDialog(this).show();
        AddShootingRequest mAddShootingRequest = new AddShootingRequest(this);
        mAddShootingRequest.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        mAddShootingRequest.setBuyNum(personArray.get(positoin).getPersonNum());
        mAddShootingRequest.setSkillId(skillID);
        RequestManager
                .builder()
                .setResponse(AddShootingNumResponse.class)
                .setRequestListener(new RequestInterface<AddShootingNumResponse>() {
                    @Override
                    public void onReceivedData(final AddShootingNumResponse response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PromptUtil.closeProgressDialog();
                                if (response != null && response.succeeded()) {
                                    adapter.setData(response.getResult(), positoin, 1);
                                } else {
                                    PromptUtil.showToast(HunterDetailActivity.this, response != null
                                            ? response.getMessage() : getString(R.string.Network_error));
                                }
                            }
                        });
                    }

                    @Override
                    public void onErrorData(ErrorResponse response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PromptUtil.closeProgressDialog();
                                PromptUtil.showToast(HunterDetailActivity.this,
                                        R.string.Network_error);
                            }
                        });
                    }
                })
                .requestByPost(mAddShootingRequest);
    }

    // 推荐设置
    private void setRecommendData() {
        // An empty or null list hides the whole recommendation block. Otherwise a two-column grid
        // is built whose vertical scrolling is disabled, because it sits inside the page's
        // ScrollView.
        recommendEntities = hunter.getIndustryList();
        if (recommendEntities == null || recommendEntities.size() == 0) {
            llRecommned.setVisibility(View.GONE);
        } else {
            HomeGridAdapter homeGridAdapter = new HomeGridAdapter(
                    HunterDetailActivity.this, recommendEntities,
                    itemViewClickListener);
            homeGridAdapter.setShowType(false);
            gridRecommend.setAdapter(homeGridAdapter);
            GridLayoutManager layoutManager = new GridLayoutManager(
                    HunterDetailActivity.this, 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            gridRecommend.setLayoutManager(layoutManager);
            gridRecommend.getRecyclerView().addItemDecoration(
                    new DividerItemDecoration(HunterDetailActivity.this));
            // After 500 ms the first child's height is measured and the grid gets an explicit
            // height: the number of rows times the item height, plus 10 for each gap. With 4 items
            // of 200: 2*200 + 3*10 = 430. With 5 items: 3*200 + 4*10 = 640. If no child has been
            // laid out yet, the height is left unchanged.
            gridRecommend.postDelayed(new Runnable() {

                @Override
                public void run() {
                    View vh = gridRecommend.getRecyclerView()
                            .getLayoutManager().getChildAt(0);
                    if (vh == null) {
                        return;
                    }

                    int itemHeight = vh.getHeight();

                    int count = recommendEntities.size();
                    int allHeight = 0;
                    if (count % 2 == 0) {
                        allHeight = (count / 2) * itemHeight;
                        allHeight += (count / 2 + 1) * 10;
                    } else {
                        allHeight = (count / 2 + 1) * itemHeight;
                        allHeight += (count / 2 + 2) * 10;
                    }
                    LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, allHeight);
                    gridRecommend.setLayoutParams(mParams);

                }
            }, 500);
        }

    }

    /**
     * Opens HunterDetailActivity again with the chosen item's id and skill type, so the new
     * listing goes through setSkillID like any launch.
     */
    AdapterItemViewClickListener itemViewClickListener = new AdapterItemViewClickListener() {

        @Override
        public void OnClickListener(int type, int position) {

            Intent intent = new Intent(HunterDetailActivity.this,
                    HunterDetailActivity.class);
            intent.putExtra("serviceType", recommendEntities.get(position).getSkillType());
            intent.putExtra("skillID", String.valueOf(recommendEntities.get(position).getID()));
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding needs the layout already inflated, so it has to come after super.onCreate, where
        // the content view is set.
        ButterKnife.bind(this);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    // 获取用户信息
    private void getUserInfo() {
        // Stores the response for the publish check and caches the member's coupon flag in
        // preferences. The getCouponBtn case reads that cached flag. Errors are ignored, which
        // leaves the previous cached value in place.
        UserRequestUtils.getUserInfo(this,
                new RequestInterface<GetUserInfoResponse>() {

                    @Override
                    public void onReceivedData(
                            GetUserInfoResponse mUserResponse) {
                        HunterDetailActivity.this.mUserResponse = mUserResponse;
                        LogUtil.i(String.valueOf(mUserResponse));
                        PromptUtil.closeProgressDialog();
                        if (mUserResponse != null
                                && mUserResponse.succeeded()) {
                            CommonUtils
                                    .putInt2SP(
                                            SharedPreferenceConstant.IS_COUPONMEMBER,
                                            mUserResponse.getIsCoupon());
                        }
                        PromptUtil.closeProgressDialog();
                    }

                    @Override
                    public void onErrorData(ErrorResponse response) {

                    }
                });

    }

    /**
     * Single entry point for bound views and for the coupon dialog's claim and close buttons. The
     * dialog buttons are not in the annotation because they are wired in showCoupon. Guarded
     * branches show the login dialog and return when nobody is logged in.
     */
    @Override
    @OnClick({R.id.btn_back, R.id.btn_collect, R.id.iv_authentication,
            R.id.iv_skill_publish, R.id.rl_head, R.id.tv_home, R.id.btn_focus,
            R.id.btn_history, R.id.btn_leavemessage, R.id.btn_right,
            R.id.tv_change_price, R.id.tv_more})
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_collect:// 收藏
                if (!CommonUtils.isLogin()) {
                    showLoginDialog();
                    return;
                }
                CollectSkillTask task = new CollectSkillTask(
                        HunterDetailActivity.this);

                    // The collect task toggles on the server. Only on success is a CollectionEvent
                    // posted and the local flag and label flipped, so a failure leaves both
                    // unchanged.
                    task.UpdateOrder(skillID, new CollectSkillTask.UpdateResult() {
                        @Override
                        public void onSuccess() {
                            EventBus.getDefault().post(new CollectionEvent());
                            if (isCollected) {
                                PromptUtil
                                        .showToast(HunterDetailActivity.this, "已取消收藏");
                                isCollected = false;
                                btnCollect.setText("收藏");
                            } else {
                                PromptUtil
                                        .showToast(HunterDetailActivity.this, "收藏成功");
                                isCollected = true;
                                btnCollect.setText("已收藏");
                            }
                        }

                        @Override
                        public void onFailed() {

                        }
                    });
                break;
            case R.id.btn_history://点击浏览记录
                intent = new Intent(this, HunterHistoryListActivity.class);// 浏览
                intent.putExtra("id", hunter.getSkillDetail().getSkillId());
                startActivity(intent);
                break;

            case R.id.btn_focus: // 加好友
                if (!CommonUtils.isLogin()) {
                    showLoginDialog();
                    return;
                }
                PromptUtil.createDialog(HunterDetailActivity.this).show();
                // A raw Volley POST with the fields from getParams. Only status 200 counts. There,
                // isMake 1 means the friend was added and the button shows the added label, while
                // any other isMake shows the add label again. A body that is not JSON only closes
                // the progress dialog.
                StringRequest request = new StringRequest(Request.Method.POST,
                        URL.USER_PART, new Response.Listener<String>() {
                    private JSONObject obj;

                    @Override
                    public void onResponse(String response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();

                        try {
                            obj = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        if (obj.optInt("status") == 200) {
                            if (obj.optInt("isMake") == 1) {
                                btFocus.setText("已添加");
                                final String targetId = hunter
                                        .getSkillDetail().getUserId();
                                String targetName = hunter
                                        .getSkillDetail().getNickname();
                                String image = hunter
                                        .getSkillDetail()
                                        .getSkillFaceImage();

                                AddFriendMessageUtil.sendMessageRequest(HunterDetailActivity.this, hunter.getSkillDetail().getUserId());
                                // The seller's nickname and avatar url are saved in a local
                                // properties file, keyed by the user id and by the id plus
                                // "_image".
                                PropertiesConfig.getInstance(
                                        "/sdcard/client_config.xml")
                                        .setProperty(targetId, targetName);
                                PropertiesConfig.getInstance(
                                        "/sdcard/client_config.xml")
                                        .setProperty(targetId + "_image",
                                                image);

                                // A greeting text message is sent to the seller as a private IM
                                // conversation. Its callbacks are empty, so the notice dialog
                                // appears whether or not the message is delivered.
                                RongIM.getInstance()
                                        .setMessageAttachedUserInfo(true);
                                TextMessage myMessage = TextMessage
                                        .obtain(getResources().getString(
                                                R.string.string_add_friends));
                                Message message = Message.obtain(targetId,
                                        Conversation.ConversationType.PRIVATE, myMessage);
                                RongIM.getInstance().sendMessage(message,
                                        null, null,
                                        new IRongCallback.ISendMessageCallback() {

                                            @Override
                                            public void onAttached(
                                                    Message arg0) {
                                            }

                                            @Override
                                            public void onError(Message arg0,
                                                                RongIMClient.ErrorCode arg1) {
                                            }

                                            @Override
                                            public void onSuccess(
                                                    Message arg0) {
                                            }
                                        });
                                startChat(targetId, targetName);
                            } else {
                                btFocus.setText("加好友");
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                PromptUtil.showToast(getApplicationContext(),
                                        R.string.Network_error);
                                PromptUtil.closeProgressDialog();

                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("userId", CommonUtils
                                .getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                        map.put("toId", hunter.getSkillDetail().getUserId());
                        map.put("act", "item_make");
                        return map;
                    }
                };
                MyApplication.getmQueue().add(request);
                break;
            case R.id.btn_leavemessage:
                if (!CommonUtils.isLogin()) {
                    showLoginDialog();
                    return;
                }
                RongIM.getInstance().startConversation(
                        this,
                        Conversation.ConversationType.PRIVATE,
                        hunter.getSkillDetail().getUserId(),
                        hunter.getSkillDetail().getNickname());
                break;
            case R.id.iv_skill_publish: // 发布

                if (!CommonUtils.isLogin()) {
                    showLoginDialog();
                    return;
                }
                // Publishing requires a complete profile, as judged from the cached user response.
                // Guarantee flags 1 and 5 open the protocol screen, 4 shows a refund-in-progress
                // toast, and any other value opens the publish screen directly.
                if (UserRequestUtils.isHaveArea(mUserResponse)) {
                    int guaranteeFlag = CommonUtils
                            .getIntFromSP(SharedPreferenceConstant.IS_GUARANTEE);
                    if (guaranteeFlag == 1 || guaranteeFlag == 5) {
                        intent = new Intent(this, HunterProtocolActivity.class);
                        startActivity(intent);
                    } else if (guaranteeFlag == 4) {
                        PromptUtil.showToast(this, "此账号正在申请退押金 状态");
                    } else {
                        intent = new Intent(this, PublishHunterActivity.class);
                        startActivity(intent);
                    }
                } else {
                    showDialog("请将个人资料全部填写完整，再发布", "去填写", new DialogViewClickListener() {
                        @Override
                        public void OnClickListener(int arg0) {
                            Intent intent = new Intent(HunterDetailActivity.this,
                                    UserInfoActivity.class);
                            startActivity(intent);
                        }
                    });
                    return;
                }
                break;
            case R.id.btn_back: // 返回
                finish();
                break;
            case R.id.btn_right: // 分享
                // The share button toggles: a visible popup is dismissed, otherwise a new popup is
                // built from the title, content, H5 url and first image. The popup needs at least
                // one image.
                if (share != null && share.isShowing()) {
                    share.dismiss();
                } else if (hunter != null && hunter.getSkillDetail() != null) {
                    share = new SharePopupWindow<Chuzu>(
                            HunterDetailActivity.this, hunter, hunter
                            .getSkillDetail().getTitle(),
                            hunter.getSkillDetail().getContent(),
                            hunter.getH5Url(), hunter.getImages().get(0)
                            .getImage());
                    share.showShareWindow();
                    share.show();
                }
                break;
            case R.id.rl_head:
            case R.id.tv_home:// 个人主页

                if (CommonUtils.isLogin()) {
                    // The blacklist check runs first. If the seller has blocked the viewer, a
                    // notice is shown; otherwise the shop centre opens with a ShopBean carrying
                    // the seller's id.
                    new CheckIsblack(HunterDetailActivity.this, hunter.getSkillDetail().getUserId()).Check(new CheckIsblack.CheckResult() {
                        @Override
                        public void isBlack(boolean isBlack) {
                            if (isBlack) {
                                final MyAlertDialog dialog = new MyAlertDialog(HunterDetailActivity.this);
                                String content = "不可进入对方主页，对方已将你拉黑";
                                dialog.setMessage(content, 16, R.color.black,
                                        Gravity.CENTER);
                                dialog.setOnCancelListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            } else {
                                intent = new Intent(HunterDetailActivity.this,
                                        ShopCenterActivity.class);
                                ShopBean bean = new ShopBean();
                                bean.setClaimUserId(hunter.getSkillDetail()
                                        .getUserId());
                                intent.putExtra("shopBean", bean);
                                HunterDetailActivity.this.startActivity(intent);
                            }
                        }
                    });
                } else {
                    if (!CommonUtils.isLogin()) {
                        mMaterialDialog = new MaterialDialog(this)
                                .setPositiveButton("登录/注册",
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                intent = new Intent(
                                                        HunterDetailActivity.this,
                                                        LoginActivity.class);
                                                startActivity(intent);
                                                mMaterialDialog
                                                        .dismiss();
                                            }
                                        })
                                .setNegativeButton("再逛逛",
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                mMaterialDialog
                                                        .dismiss();
                                            }
                                        });
                        mMaterialDialog.setTitle("提示");
                        mMaterialDialog.setMessage("要先注册或登录才能进行操作哦");
                        mMaterialDialog.show();
                        return;
                    }
                }

                break;
            case R.id.iv_authentication: // 认证标签
                showDialog("该用户  已实名认证");
                MobclickAgent.onEvent(HunterDetailActivity.this,
                        "clickAuthentication");
                break;
            case R.id.getCouponBtn:
                if (!CommonUtils.isLogin()) {
                    showLoginDialog();
                    return;
                }

                // 已领取过优惠券
                if (hunter.getSkillDetail().getIsCoupon() == 1) {
                    return;
                }
                // 是否是会员用户

                if (CommonUtils
                        .getIntFromSP(SharedPreferenceConstant.IS_COUPONMEMBER) == 1) {
                    PromptUtil.createDialog(HunterDetailActivity.this).show();
                    getCoupon();
                } else {
                    showDialog("此为会员专用券，成为会员后方可领取。", "成为会员",
                            new DialogViewClickListener() {
                                @Override
                                public void OnClickListener(int arg0) {
                                    if (arg0 == 1) {
                                        Intent intent = new Intent(
                                                HunterDetailActivity.this,
                                                HuiYuanPayActivity.class);
                                        intent.putExtra("flag", 3);
                                        startActivity(intent);
                                    }
                                }
                            });
                }
                break;
            case R.id.closeBtn:
                // 关闭领取优惠券窗口
                mCouponDialog.dismiss();
                break;
            // Opens the price editor with the current categories and identifiers. minNum is passed
            // as -1, and the result returns to onActivityResult under REQUEST_MODIFY.
            case R.id.tv_change_price:
                intent = new Intent(HunterDetailActivity.this, AddDailiCategoryActivity.class);
                intent.putExtra("categories", (Serializable) hunter.getSkillDetail().getCategoryList());
                intent.putExtra("isChange", true);
                intent.putExtra("skillId", hunter.getSkillDetail().getSkillId());
                intent.putExtra("category", hunter.getSkillDetail().getClassName());
                intent.putExtra("type", hunter.getSkillDetail().getSkillType());
                intent.putExtra("minNum", -1);
                startActivityForResult(intent, REQUEST_MODIFY);
                break;
            case R.id.tv_more:
                intent = new Intent(HunterDetailActivity.this, AllPraiseActivity.class);
                intent.putExtra("id", skillID);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    MaterialDialog mMaterialDialog;
    Coupon mCoupon;

    @Override
    protected void onPause() {
        super.onPause();
        if (mCouponDialog != null) {
            mCouponDialog.dismiss();
        }

    }

    /**
     * Shared login prompt: the positive button opens login, the negative button only closes. The
     * dialog is stored in mMaterialDialog so the buttons can dismiss it.
     */
    private void showLoginDialog() {
        mMaterialDialog = new MaterialDialog(this)
                .setTitle("提示")
                .setMessage("要先注册或登录才能进行操作哦")
                .setPositiveButton("登录/注册", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        intent = new Intent(HunterDetailActivity.this,
                                LoginActivity.class);
                        startActivity(intent);
                        mMaterialDialog.dismiss();
                    }
                })
                .setNegativeButton("再逛逛", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                });
        mMaterialDialog.show();
    }

    /**
     * Fills the banner with the full-size image urls, replacing the previous contents of the
     * reused list, and starts autoplay. It is called from PerForm only when there is at least one
     * image, and it needs the banner created there.
     */
    protected void SetAdv() {
        if (images == null) {
            images = new ArrayList<String>();
        }
        images.clear();
        for (int i = 0; i < hunter.getImages().size(); i++) {
            images.add(hunter.getImages().get(i).getBigImage());
        }
        banner.setData(images);
        banner.getGallery().setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Intent intent = new Intent(HunterDetailActivity.this,
                                ViewPagerActivity.class);
                        ArrayList<String> images = new ArrayList<String>();
                        for (int i = 0; i < hunter.getImages().size(); i++) {
                            images.add(hunter.getImages().get(i).getBigImage());
                        }
                        intent.putExtra("images_array", images);
                        intent.putExtra("type", 2);

                        // Gallery positions are wrapped by the image count, so with 3 images
                        // position 7 opens image 1. The modulus is the field list, while the
                        // extras carry a list the handler built itself, and both have the same
                        // length.
                        intent.putExtra("currIndex", (position) % HunterDetailActivity.this.images.size());
                        HunterDetailActivity.this.startActivity(intent);
                        overridePendingTransition(R.anim.abc_fade_in,
                                R.anim.abc_fade_out);
                    }
                });
        banner.bannerStartPlay();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled here; everything else goes to the superclass. A
        // successful price change reloads the detail, so the new prices are rendered.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_MODIFY:
                    getDetail();
                    break;

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
