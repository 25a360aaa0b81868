/*
 * Shows the signed-in member's published skills in a paged list with pull-to-refresh, above a
 * header pager built from the member's shop details. initWidget wires the views and listeners,
 * shows a progress dialog, then starts two independent requests. getSkills reads the shared page
 * and isRefresh fields that the refresh and load-more listeners set, and either replaces or
 * appends to skills, the list passed to the adapter. getInfoRequest stores the shop data and then
 * builds the header pages and dot indicators on the UI thread. When the first page reports a
 * promotion and the intent carries INTENT_PUB_SUCCESS, a dialog offers to recommend the skill, and
 * recommendHome posts that request.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.SkillSearchListAdapter;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.Skill;
import com.jalribex.freetime.hunter.map.shopcenter.ShopTopFragment;
import com.jalribex.freetime.hunter.map.shophome.ShopTopAdapter;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.NormalPostRequest;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.request.map.GetShopDetailRequest;
import com.jalribex.freetime.hunter.response.map.MerchantBean;
import com.jalribex.freetime.hunter.response.map.ShopDetailResponse;
import com.jalribex.freetime.hunter.response.map.ShopType1Bean;
import com.jalribex.freetime.hunter.response.map.ShopUserInfoBean;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONObject;

/**
 * Clicks on the views registered with setOnClickListener(this) are handled by widgetClick below.
 */
public class SkillManagerActivity extends BaseActivity {
    private SmartRefreshLayout materialRefreshLayout;
    private LinearLayout llMessage;
    private LinearLayout dotViews;// 页面指示点
    private MyListView lv_list;
    private SkillSearchListAdapter adapter;
    private MaterialDialog mMaterialDialog;

    /**
     * Boolean intent extra; when true, the first-page skills response can open the recommend
     * dialog.
     */
    public static final String INTENT_PUB_SUCCESS = "intent_pub_success";
    /**
     * 推广Id
     */
    private int recommendId;
    /**
     * 推广标志
     */
    private int isRecommend;
    /**
     * True only for pull-to-refresh and false for the initial load and load-more. It decides
     * whether a response replaces or appends to skills, and whether a failed request rolls page
     * back.
     */
    private boolean isRefresh;
    /**
     * 页码
     */
    private int page;

    /**
     * Builds the views and registers listeners before the first requests go out. The progress
     * dialog shown at the end is closed only by the getSkills callbacks.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void initWidget() {
        setContentView(R.layout.activity_skill_manager);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        llMessage = findViewById(R.id.ll_message);
        setTitle("发布管理");
        lv_list = findViewById(R.id.lv_list);
        try {
            lv_list.setNestedScrollingEnabled(false);
        } catch (java.lang.NoSuchMethodError ex) {
			/*
			 * Current API level too low.
			 */
        }
        materialRefreshLayout = findViewById(R.id.materialRefreshLayout);
        dotViews = (LinearLayout) findViewById(R.id.ll_dot);
        // Kept in a field because initHeaderLayout runs later, from the shop-detail callback, and
        // sets this pager's adapter and height.
        videoPager = (ViewPager) findViewById(R.id.newsVideoViewPager);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                Intent intent = null;
                // Only skill type 5 has a target screen; for any other type intent stays null and
                // the tap does nothing.
                if (skills.get(position).getSkillType() == 5) {
                    intent = new Intent(
                            SkillManagerActivity.this,
                            HunterDetailActivity.class);
                }
                if (intent == null) {
                    return;
                }
                intent.putExtra("skillID", skills.get(position).getSkillId());
                startActivity(intent);
            }
        });
        materialRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isRefresh = true;
                // A refresh starts again from page 0 and re-enables load-more, which a short
                // earlier page may have switched off.
                page = 0;
                materialRefreshLayout.setEnableLoadMore(true);
                getSkills();

            }
        });
        materialRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefresh = false;
                // The page is advanced before the request; onErrorResponse steps it back so the
                // next load-more asks for the same page again.
                page++;
                getSkills();
            }


        });
        PromptUtil.createDialog(SkillManagerActivity.this).show();
        getSkills();
        // Runs alongside getSkills; the two responses may arrive in either order and share no
        // state.
        getInfoRequest();
    }

    /**
     *商店信息
     */
    private ShopUserInfoBean userInfo;
    private ArrayList<MerchantBean> merchantInfo;
    private ArrayList<ShopType1Bean> items;
    /**
     *网络请求店铺信息
     */
    private void getInfoRequest() {
        GetShopDetailRequest shopDetailRequest = new GetShopDetailRequest(this);
        // userId and lookId are both the member id, so the shop detail requested is the viewer's
        // own.
        shopDetailRequest.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        shopDetailRequest.setLookId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        shopDetailRequest.setStatus(2);

        RequestManager.builder()
                .setResponse(ShopDetailResponse.class)
                .setRequestListener(
                        new RequestInterface<ShopDetailResponse>() {
                            @Override
                            public void onReceivedData(ShopDetailResponse shopDetailResponse) {
                                // On a failed or null response, or on onErrorData, nothing is
                                // stored and the header pager stays empty. runOnUiThread puts the
                                // view work on the main thread whether or not the callback already
                                // runs there.
                                if (shopDetailResponse != null && shopDetailResponse.succeeded()) {
                                    userInfo = shopDetailResponse.getUserInfo();
                                    merchantInfo = shopDetailResponse.getMerchantInfo();
                                    items = shopDetailResponse.getItems();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            initHeaderLayout();
                                        }
                                    });

                                }
                            }
                            @Override
                            public void onErrorData(ErrorResponse errorResponse) {

                            }
                        }
                ).requestByGet(shopDetailRequest);
    }
    ShopTopAdapter mVideoAdapter;
    private ArrayList<Fragment> mVideoViews;
    private ViewPager videoPager;

    /**
     * Index of the header page last selected, updated by onPageSelected.
     */
    private int mCurrentPosition = 0;
    private int mPlayingPosition = 0;// 播放位置

    /**
     * 头部的布局
     */
    private void initHeaderLayout() {
        // Each call starts a new fragment list and clears the dots, so a second call replaces the
        // header instead of adding more dots.
        mVideoViews = new ArrayList<>();
        dotViews.removeAllViews();
        // One page and one dot per merchant, with the first dot marked; for example, 3 merchants
        // give 3 pages and 3 dots, with dot 0 enabled.
        if (merchantInfo != null && merchantInfo.size() > 0) {
            for (int i = 0; i < merchantInfo.size(); i++) {

                mVideoViews.add(ShopTopFragment.Companion.newInstant(merchantInfo.get(i), userInfo));
                dotViews.addView(getDotView());
            }
            setDotSelect(dotViews, 0);


        } else {
            // With no merchants, a single placeholder page is built from userInfo's background and
            // the member id, without dots, and the pager height is set to 390 dp converted to
            // pixels. Integer.parseInt needs the stored member id to be numeric.
            MerchantBean merchantInfoBean=new MerchantBean();
            merchantInfoBean.setCreateUserId(1);
            merchantInfoBean.setHomeImage(userInfo.getBackground());
            merchantInfoBean.setClaimUserId(Integer.parseInt(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)));
            mVideoViews.add(ShopTopFragment.Companion.newInstant(merchantInfoBean, userInfo));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(this, 390));
            videoPager.setLayoutParams(layoutParams);
        }
        mVideoAdapter = new ShopTopAdapter(mVideoViews,getSupportFragmentManager());
        videoPager.setAdapter(mVideoAdapter);
        // Keeps the dot indicator in step with the page the user swipes to.
        videoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                setDotSelect(dotViews, position);

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {// 在滚动状态改变时调用
                if (mPlayingPosition == mCurrentPosition)// 滚动到原位置
                    return;
            }
        });
    }
    /**
     * The size (15 × 15) and left margin (10) are raw pixels, not dp. setDotSelect marks the
     * current dot only through its enabled state.
     */
    private View getDotView() {
        View view = new View(this);
        view.setBackgroundResource(R.drawable.shape_dot);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15,
                15);
        layoutParams.leftMargin = 10;
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Enables only the child at index and disables the rest; an index outside 0..childCount-1
     * leaves every dot disabled.
     */
    private void setDotSelect(ViewGroup root, int index) {
        int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = root.getChildAt(i);
            childAt.setEnabled(index == i);
        }
    }

    /**
     * Back closes the screen; iv_close only hides the message bar for this activity instance.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_close:
                llMessage.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Filled in place, cleared and appended but never reassigned, and this same object is passed
     * to the adapter.
     */
    private ArrayList<Skill> skills = new ArrayList<>();

    /**
     * 获取技能列表
     */
    private void getSkills() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // The server's "page" parameter is a row offset: page 2 sends page=20 with pageSize=10.
        map.put("page", 10 * page + "");
        map.put("pageSize", "10");
        map.put("act", "user_skill");
        map.put("version", "V4");
        JsonUTF8Request serviceModel = new JsonUTF8Request(
                Request.Method.GET, URL.getUrl(URL.USER_PART, map), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        // Status 200 is the only success. Any other status just stops both
                        // spinners and leaves skills and page as they were.
                        if (response.optInt("status") == 200) {
                            Gson gson = new Gson();
                            ArrayList<Skill> list = gson.fromJson(
                                    response.optJSONArray("items").toString(),
                                    new TypeToken<ArrayList<Skill>>() {
                                    }.getType());
                            // The list is cleared only on refresh, and a successful refresh is
                            // finished here. Load-more results are appended to the existing list.
                            if (isRefresh) {
                                if (skills != null) {
                                    skills.clear();
                                    materialRefreshLayout.finishRefresh();
                                }
                            }
                            skills.addAll(list);
                            // Called on every success, refresh included, so no spinner stays
                            // running.
                            materialRefreshLayout.finishLoadMore();
                            // The adapter is created on the first successful response; later
                            // responses only notify it.
                            if (adapter == null) {
                                adapter = new SkillSearchListAdapter(
                                        SkillManagerActivity.this, skills, true);
                                lv_list.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            // A page shorter than 10 rows is treated as the last one: 7 rows
                            // switch load-more off until the next refresh. A final page of exactly
                            // 10 leaves it on, and the following empty page switches it off.
                            if (list.size() < 10) {
                                materialRefreshLayout.setEnableLoadMore(false);
                            }
                            // Absent or null fields keep the values from earlier responses.
                            if (!response.isNull("promotionSkillId")) {
                                recommendId = response.optInt("promotionSkillId");
                            }
                            if (!response.isNull("isPromotion")) {
                                isRecommend = response.optInt("isPromotion");
                            }
                            //判断是否来自于发布成功页面，是则弹框
                            if (isRecommend == 1 && !isRefresh && page == 0) {
                                // With the enclosing check, this fires only for the first-page
                                // response of the initial load, not after a pull-to-refresh.
                                if (getIntent().getBooleanExtra(INTENT_PUB_SUCCESS, false))
                                    initDialog();
                            }

                        } else {
                            materialRefreshLayout.finishRefresh();
                            materialRefreshLayout.finishLoadMore();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(SkillManagerActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishLoadMore();
                // Undoes the increment from onLoadMore so a failed page is not skipped; a refresh
                // stays at page 0.
                if (!isRefresh && page > 0) {
                    page--;
                }
            }
        });
        MyApplication.getmQueue().add(serviceModel);
    }

    /**
     * 弹框
     */
    private void initDialog() {
        // The dialog is built once and reused. Confirm dismisses it before calling recommendHome;
        // cancel only dismisses it.
        if (mMaterialDialog == null) {
            mMaterialDialog = new MaterialDialog(this)
                    .setTitle("提示")
                    .setMessage("免费为你推荐至首页展示72小时\n(限每天推荐一次)")
                    .setPositiveButton("确定推荐", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                            recommendHome();
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                        }
                    });
        }
        mMaterialDialog.show();
    }

    /**
     * 推荐到首页
     */
    private void recommendHome() {
        // Sends recommendId as skillId, which is 0 if no response has carried promotionSkillId.
        // Both callbacks close the progress dialog, and a non-200 reply shows the server's
        // message.
        PromptUtil.createDialog(SkillManagerActivity.this).show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("skillId", String.valueOf(recommendId));
        params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        params.put("act", "free_promotion");
        NormalPostRequest recommendHomeRequest = new NormalPostRequest(URL.SKILL, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject resp) {
                PromptUtil.closeProgressDialog();
                if (resp.optInt("status") == 200) {
                    PromptUtil.showToast(SkillManagerActivity.this,"推荐成功");

                } else {
                    PromptUtil.showToast(SkillManagerActivity.this,resp.optString("message"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(SkillManagerActivity.this,R.string.Network_error);
            }
        }, params, 1);
        MyApplication.getmQueue().add(recommendHomeRequest);
    }

}
