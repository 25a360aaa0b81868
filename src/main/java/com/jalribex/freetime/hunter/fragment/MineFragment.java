/*
 * Builds the personal account tab. It binds the header and menu rows, sends each tap to a screen,
 * and keeps the header in step with values stored in SharedPreferences and with server replies.
 * Three kinds of asynchronous fetch run here: the version check and the profile-show request start
 * once in init, while user info (when logged in) and the H5 link list are fetched again on every
 * onResume. Callbacks store their results in mUserResponse, mResponse and SharedPreferences, and
 * click handling and UpdateUI read them back later. The EventBus subscription opened in init lasts
 * until onDestroy and lets the onEventMainThread handlers adjust badges and the header.
 */
package com.jalribex.freetime.hunter.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.umeng.analytics.MobclickAgent;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.pm.PmActivity;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.events.LogoutEvent;
import com.jalribex.freetime.hunter.events.NewFindEvent;
import com.jalribex.freetime.hunter.events.NewReserveEvent;
import com.jalribex.freetime.hunter.events.NewSingleWallMsgEvent;
import com.jalribex.freetime.hunter.events.NewTopicEvent;
import com.jalribex.freetime.hunter.events.NewVisiterEvent;
import com.jalribex.freetime.hunter.events.ReplayEvent;
import com.jalribex.freetime.hunter.events.ReplayTopicEvent;
import com.jalribex.freetime.hunter.find.MvpCallback;
import com.jalribex.freetime.hunter.find.MvpModel;
import com.jalribex.freetime.hunter.find.MvpPresenter;
import com.jalribex.freetime.hunter.interfaces.DialogViewClickListener;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.request.user.GetShowRequest;
import com.jalribex.freetime.hunter.response.user.GetH5Response;
import com.jalribex.freetime.hunter.response.user.GetShowResponse;
import com.jalribex.freetime.hunter.response.user.GetUserInfoResponse;
import com.jalribex.freetime.hunter.response.user.H5Bean;
import com.jalribex.freetime.hunter.ui.ContactListActivity;
import com.jalribex.freetime.hunter.ui.HuiYuanPayActivity;
import com.jalribex.freetime.hunter.ui.HunterProtocolActivity;
import com.jalribex.freetime.hunter.ui.LoginActivity;
import com.jalribex.freetime.hunter.ui.MyWalletActivity;
import com.jalribex.freetime.hunter.ui.MyYuYueActivity;
import com.jalribex.freetime.hunter.ui.PublishHunterActivity;
import com.jalribex.freetime.hunter.ui.SettingActivity;
import com.jalribex.freetime.hunter.ui.SkillManagerActivity;
import com.jalribex.freetime.hunter.ui.SkillStateActivity;
import com.jalribex.freetime.hunter.ui.UpdateActivity;
import com.jalribex.freetime.hunter.ui.UserInfoActivity;
import com.jalribex.freetime.hunter.ui.VideoPlayWebActivity;
import com.jalribex.freetime.hunter.ui.ViewHistoryActivity;
import com.jalribex.freetime.hunter.ui.VisiterActivity;
import com.jalribex.freetime.hunter.ui.WebViewActivity;
import com.jalribex.freetime.hunter.user.UserRequestUtils;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.utils.UpdateUtils;

import io.rong.eventbus.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 我的
 */
public class MineFragment extends AbsFragment implements View.OnClickListener {
    /**
     * One Intent field shared by most click branches and callbacks; each use builds a new Intent
     * into it right before startActivity, so no value carries over between taps.
     */
    private Intent intent;
    private ImageView iv_head_bg;
    private RelativeLayout rl_login, rl_logout, ll_pm;
    private TextView iv_reserve,iv_reserve_me,tv_member_id;
    private ImageView iv_head_login, iv_visiter;
    private TextView tv_name;
    private TextView tvUpdate;

    /**
     * Link list from getData. It stays null until the first successful fetch, which is why every
     * tap that needs a link checks it before calling getH5.
     */
    GetH5Response mResponse;
    GetShowResponse mShowResponse;

    MvpPresenter presenter;
    /**
     * Last successful user-info reply. It is null until getUserInfo succeeds, so the member branch
     * adds its extras only when this is set, and UpdateUI hides the order-count badges while it is
     * null.
     */
    GetUserInfoResponse mUserResponse;


    RelativeLayout mMakeTaskdLayout, mRecommendLayout;


    /**
     * Runs once per view setup. It wires every row to onClick, binds the views, then starts the
     * version check and the profile-show request and subscribes to EventBus.
     */
    @Override
    protected void init() {
        ll_pm = (RelativeLayout) findViewById(R.id.ll_pm);
        findViewById(R.id.ll_pm).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this); //登录
        findViewById(R.id.rl_login).setOnClickListener(this); //个人号界面
        findViewById(R.id.rl_logout).setOnClickListener(this); //个人号界面
        findViewById(R.id.ib_setting).setOnClickListener(this); //设置
        findViewById(R.id.ll_publish_skill).setOnClickListener(this); //我要发布
        findViewById(R.id.ll_skill_manager).setOnClickListener(this); //技能管理
        findViewById(R.id.ll_kefu).setOnClickListener(this); //关于
        findViewById(R.id.ll_wallet).setOnClickListener(this);//我的钱包
        findViewById(R.id.ll_faq).setOnClickListener(this);//操作指南
        findViewById(R.id.ll_record_yuyue).setOnClickListener(this);//预约记录
        findViewById(R.id.ll_record_view).setOnClickListener(this);//浏览历史
        findViewById(R.id.ll_my_tuiguang).setOnClickListener(this);//推广系统
        findViewById(R.id.ll_my_huiyuan).setOnClickListener(this); //会员
        findViewById(R.id.ll_my_tuiguang).setOnClickListener(this); //推广

        findViewById(R.id.ll_skill_state).setOnClickListener(this); //技能状态
        findViewById(R.id.ll_my_laifang).setOnClickListener(this);//来访
        findViewById(R.id.ll_update).setOnClickListener(this);//版本更新
        iv_head_login = (ImageView) findViewById(R.id.iv_head_login);//登录头像
        iv_head_bg = (ImageView) findViewById(R.id.iv_head_bg);


        iv_reserve = (TextView) findViewById(R.id.iv_reserve);//预约
        iv_reserve_me = (TextView) findViewById(R.id.iv_reserve_me);//预约我的
        rl_login = (RelativeLayout) findViewById(R.id.rl_login);//个人号
        rl_logout = (RelativeLayout) findViewById(R.id.rl_logout);//登录
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_member_id = (TextView) findViewById(R.id.tv_member_id); //会员卡号
        iv_visiter = (ImageView) findViewById(R.id.iv_visiter);//来访者
        // tvUpdate must be bound before getVersion runs, because the version callback sets its
        // visibility.
        tvUpdate = (TextView) findViewById(R.id.tv_update);
        //初始化版本号
        getVersion();

        // 猎物看点
        findViewById(R.id.ll_ship).setOnClickListener(this);

        // 推荐应用
        mRecommendLayout = (RelativeLayout) findViewById(R.id.ll_recommend);
        mRecommendLayout.setOnClickListener(this);

        // 做任务
        mMakeTaskdLayout = (RelativeLayout) findViewById(R.id.ll_makeTask);
        mMakeTaskdLayout.setOnClickListener(this);

        //注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered guard stops a repeated init from subscribing a second time;
            // onDestroy removes the subscription.
            EventBus.getDefault().register(this);
        }


        // Sends the member ID stored in SharedPreferences; the reply is kept only on success.
        getUserShowRequest();
    }

    /**
     * Picks the action by view id. Most branches first check CommonUtils.isLogin() and open
     * LoginActivity when it fails. Login, settings, video, recommend, update, manager and header
     * taps do not check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login://登录
                intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.ib_setting:
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_faq://操作指南
                MobclickAgent.onEvent(getActivity(),"readFile");
                if (CommonUtils.isLogin()) {
                         // Passing false makes the success callback also open the guide page,
                         // whose URL comes from this fresh user-info reply and not from a cached
                         // value.
                         getUserInfo(false);
                } else { //没有登录
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_makeTask: // 做任务
                if (CommonUtils.isLogin()) {
                    // mResponse must be tested first, because getH5 loops over mResponse.
                    // Returning quietly means a tap made before the links load does nothing.
                    if (mResponse == null || getH5("做任务") == null) {
                        return;
                    }
                    // This local Intent lives only inside this if block, so it hides the field
                    // only here.
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", getH5("做任务").getH5());
                    intent.putExtra("hideTitle", true);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.ll_my_huiyuan://会员
                //是否登录
                if (CommonUtils.isLogin()) {
                    intent = new Intent(getActivity(), HuiYuanPayActivity.class);
                    MobclickAgent.onEvent(getActivity(),"intoFansVip");
                    // The three extras are added only after user info has loaded; before that,
                    // HuiYuanPayActivity starts with no extras.
                    if (mUserResponse !=null){
                        intent.putExtra("isFansMember", mUserResponse.getIsFansMember()); //0-未开通　1-已开通
                        intent.putExtra("fansMemberDate", mUserResponse.getFansMemberDate()); //会员有效期
                        intent.putExtra("fansMemberAmount", mUserResponse.getFansMemberAmount()); //会员卡金额
                    }

                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_my_laifang://来访
                if (CommonUtils.isLogin()) {//是否登录
                    // Hides the badge and also stores NEWVISITER as false, so UpdateUI and
                    // onHiddenChanged do not show it again on the next refresh.
                    iv_visiter.setVisibility(View.INVISIBLE);
                    CommonUtils.putBoolean2SP(SharedPreferenceConstant.NEWVISITER, false);
                    intent = new Intent(getActivity(), VisiterActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.ll_my_tuiguang: //推广
                if (!CommonUtils.isLogin()) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), ContactListActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_publish_skill: // 发布技能
                if (CommonUtils.isLogin()) {

                    // The stored guarantee state decides the path. Values 1 or 5 open the protocol
                    // screen, 4 only shows a toast and opens nothing, and any other value (for
                    // example 0 or 2) goes on to the profile check below.
                    int isGuarantee = CommonUtils.getIntFromSP(SharedPreferenceConstant.IS_GUARANTEE);
                    if (isGuarantee == 1 || isGuarantee == 5) {
                        initHunterConfirm();
                    } else if (isGuarantee == 4) {
                        PromptUtil.showToast(getActivity(), "此账号正在退押金状态！");
                    } else {
                        //先完成个人资料设置
                        if (!UserRequestUtils.isHaveArea(mUserResponse)) {
                            // mUserResponse is passed as it is and may still be null before user
                            // info first arrives. When the area check fails, the dialog's button
                            // opens UserInfoActivity with isFromRegister set.
                            showDialog("请将个人资料全部填写完整，再发布","去填写", new DialogViewClickListener() {
                                @Override
                                public void OnClickListener(int position) {
                                    intent = new Intent(getActivity(), UserInfoActivity.class);
                                    intent.putExtra("isFromRegister",true);
                                    startActivity(intent);
                                }
                            });

                        } else {
                            intent = new Intent(getActivity(), PublishHunterActivity.class);
                            startActivity(intent);
                        }
                    }
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_skill_manager: // 技能管理
                if (CommonUtils.isLogin()) {
                    intent = new Intent(getActivity(), SkillManagerActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_skill_state: //技能状态
                if (CommonUtils.isLogin()) { //如果是登陆状态
                    // GUARANTEESTR holds the text from the last getUserInfo reply. Any text
                    // containing 到期 sends the user to the protocol screen instead of the
                    // skill-state screen.
                    if (CommonUtils.getStringFromSP(SharedPreferenceConstant.GUARANTEESTR).contains("到期")) { //保证金到期
                        initHunterConfirm();
                    } else {
                        intent = new Intent(getActivity(), SkillStateActivity.class);
                        startActivity(intent);
                    }
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_wallet: //我的钱包
                if (CommonUtils.isLogin()) {
                    intent = new Intent(getActivity(), MyWalletActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_record_yuyue: //预约记录
                if (CommonUtils.isLogin()) {
                    intent = new Intent(getActivity(), MyYuYueActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.ll_record_view: //浏览历史
                if (CommonUtils.isLogin()) {
                    intent = new Intent(getActivity(), ViewHistoryActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_ship://猎物看点
                if (mResponse == null || getH5("猎物看点") == null) {
                    return;
                }
                MobclickAgent.onEvent(getActivity(),"hunterVideo");
                // This local is declared at switch-block level, so it stays in scope in the case
                // labels that follow.
                Intent intent = new Intent(getActivity(), VideoPlayWebActivity.class);
                H5Bean h5Bean = getH5("猎物看点");
                intent.putExtra("mVideoBean", h5Bean);
                // The video page receives both the whole H5Bean and its URL string.
                intent.putExtra("url", h5Bean.getH5());
                startActivity(intent);
                break;
            case R.id.ll_recommend: //推荐应用
                if (mResponse == null || getH5("推荐应用") == null) {
                    return;
                }
                gotoLocalWebview(getH5("推荐应用").getH5());
                break;
            case R.id.ll_update://版本更新
                startActivity(new Intent(getContext(), UpdateActivity.class));
                break;
            case R.id.ll_pm://区域经理
                startActivity(new Intent(getContext(), PmActivity.class));
                break;
            case R.id.rl_login:
                // this.intent is needed here because the local intent declared in the ll_ship case
                // is still in scope at this label and is never assigned on this path.
                this.intent = new Intent(getActivity(), UserInfoActivity.class);
                startActivity(this.intent);
                break;
        }
    }


    /**
     * 跳转至推荐应用
     */
    private void gotoLocalWebview(String url) {

        // The URL is handed to ACTION_VIEW, so whatever installed app handles its scheme opens it,
        // not an in-app WebView.
        Uri uri = Uri.parse(url);

        startActivity(new Intent(Intent.ACTION_VIEW, uri));

    }

    public void onEventMainThread(NewFindEvent event) {
        if (event.isReply()==true){
            CommonUtils.getIntFromSP("replay_num_b");

        }
    }


    /**
     * 监听新的单独会话消息
     * @param event
     */
    public void onEventMainThread(NewSingleWallMsgEvent event){
        // Each new single-chat message adds one to the stored replay_num_w count; for example, a
        // stored 3 becomes 4.
        CommonUtils.putInt2SP("replay_num_w", CommonUtils.getIntFromSP("replay_num_w") + 1);
    }


    public void onEventMainThread(ReplayEvent event) {

    }

    public void onEventMainThread(ReplayTopicEvent event) {

    }

    public void onEventMainThread(NewReserveEvent event) {

    }

    public void onEventMainThread(NewTopicEvent event) {

    }

    /**
     * 获取H5链接配置
     */
    public void getData(Context context) {
        // Runs on every onResume. Only onSuccess stores the reply and refreshes the link rows; a
        // failure or error keeps the previous mResponse, so earlier links stay usable.
        MvpModel.getUrls(context, new MvpCallback() {
            @Override
            public void onSuccess(Object object) {
                mResponse = (GetH5Response) object;
                handlerView();
            }

            @Override
            public void onFailure(Object object) {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The callback thread is not known here, so the UI work is posted with runOnUiThread. The null
     * check skips it when the fragment is no longer attached to an activity. Each branch below
     * sets the row to GONE, so both rows stay hidden whether or not a link exists.
     */
    private void handlerView() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                H5Bean bean1 = getH5("推荐应用");
                if (bean1 == null || TextUtils.isEmpty(bean1.getH5())) {
                    mRecommendLayout.setVisibility(View.GONE);
                } else { //关闭不需要
                    mRecommendLayout.setVisibility(View.GONE);
                }

                H5Bean bean2 = getH5("做任务");
                if (bean2 == null || TextUtils.isEmpty(bean2.getH5())) {
                    mMakeTaskdLayout.setVisibility(View.GONE);
                } else {

                    mMakeTaskdLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void getUserShowRequest() {

        // Asks for the profile-show data of the stored MEMBER_ID; on success the reply goes into
        // mShowResponse, and errors are ignored.
        GetShowRequest request = new GetShowRequest(getActivity());

        request.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        RequestManager.builder().setResponse(GetShowResponse.class)
                .setRequestListener(new RequestInterface<GetShowResponse>() {
                    @Override
                    public void onReceivedData(GetShowResponse response) {

                        if (response != null && response.succeeded()) {
                            mShowResponse = response;

                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse errorMsg) {

                    }
                }).requestByGet(request);
    }

    /**
     * Linear search that returns the first item whose name equals the title exactly, or null when
     * none matches. Callers must make sure mResponse is non-null first.
     */
    private H5Bean getH5(String title) {

        for (H5Bean h5Bean : mResponse.getItems()) {
            if (h5Bean.getName().equals(title)) {
                return h5Bean;
            }
        }
        return null;
    }

    /**
     * Loads user info. isNetworkRefresh is true from onResume, which only refreshes state, and
     * false from the guide tap, which also opens the guide page. On success it stores the reply
     * and several flags in SharedPreferences, then redraws the header; on failure it shows a
     * network-error toast.
     */
    private void getUserInfo(final boolean isNetworkRefresh) {
        UserRequestUtils.getUserInfo(getActivity(), new RequestInterface<GetUserInfoResponse>() {
            @Override
            public void onReceivedData(final GetUserInfoResponse response) {
                LogUtil.i(String.valueOf(response));
                PromptUtil.closeProgressDialog();
                // The progress dialog is closed before this check, so it closes even when the
                // fragment has left its activity. The UI work is skipped in that case.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The double negative means the branch runs only when the reply is
                        // non-null and succeeded.
                        if (!(response == null || !response.succeeded())) {
                            mUserResponse = response;
                            MyApplication.setAppDetailUrl(response.getApkUrl());
                            CommonUtils.putInt2SP(SharedPreferenceConstant.IS_AUDIOCHECK, response.getIsVoiceAuthentication());
                            CommonUtils.putInt2SP(SharedPreferenceConstant.IS_GUARANTEE, response.getIsGuarantee());
                            // Integer flags become booleans: an isRegion of 1 stores IS_PM as
                            // true, which UpdateUI uses to show the area-manager row.
                            CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_PM, response.getIsRegion() == 1);
                            CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_FANSMEMBER, response.getIsFansMember() == 1);
                            CommonUtils.putString2SP(SharedPreferenceConstant.GUARANTEESTR, response.getGuaranteeStr());
                            // The guarantee amount is stored as text through String.valueOf.
                            CommonUtils.putString2SP(SharedPreferenceConstant.GUARANTEEAMOUNT, String.valueOf(response.getGuaranteeAmount()));


                            if (!isNetworkRefresh) { //判断是否是网络刷新
                                intent = new Intent(getActivity(), WebViewActivity.class);
                                // The extra parameter is joined with '&', so the question URL is
                                // expected to already have a query part. For example, a question
                                // URL ending in "?a=1" becomes "?a=1&source=" followed by the
                                // app_param string resource.
                                intent.putExtra("url", response.getQuestion() + "&source=" + getResources().getString(R.string.app_param));
                                startActivity(intent);
                            }
                            PromptUtil.closeProgressDialog();
                            // The header is redrawn only after the new flags are written, so it
                            // shows this reply's values.
                            UpdateUI();
                        } else {
                            PromptUtil.showToast(getActivity(), R.string.Network_error);
                        }
                        PromptUtil.closeProgressDialog();
                    }

                });
            }

            @Override
            public void onErrorData(ErrorResponse errorMsg) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PromptUtil.showToast(getActivity(), R.string.Network_error);
                        PromptUtil.closeProgressDialog();
                    }
                });
            }
        });
    }

    /**
     * Sends a GET to the user endpoint with act=apk_version on the app's shared Volley queue;
     * Volley delivers the reply on the main thread.
     */
    private void getVersion() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("act", "apk_version");

        JsonUTF8Request request = new JsonUTF8Request(Method.GET, URL.getUrl(URL.USER_PART, map), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(response.toString());
                        // Leaves without touching views when the fragment is no longer attached.
                        if (getActivity() == null) {
                            return;
                        }
                        // Only status 200 changes anything; any other status, or a network error,
                        // leaves the badge and update flag as they were.
                        if (response.optInt("status") == 200) {
                            // Uses string equality, not a version ordering. A local "2.0" against
                            // a server "1.9" still counts as an update and shows the badge.
                            if (!UpdateUtils.getAppVersionName(getActivity()).equals(response.optString("apkVersion"))) {
                                tvUpdate.setVisibility(View.VISIBLE);
                                MyApplication.setIsUpdate(true);
                            } else {
                                tvUpdate.setVisibility(View.GONE);
                                MyApplication.setIsUpdate(false);
                            }
                            // apkUrl is stored whether or not the versions differ.
                            MyApplication.setAppDetailUrl(response.optString("apkUrl"));

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }

        });
        MyApplication.getmQueue().add(request);
    }

    /**
     * Restores the update badge from the flag left by the last getVersion, because getVersion
     * itself runs only from init.
     */
    private void initVersionView() {
        if (MyApplication.isUpdate()) {
            //有更新
            tvUpdate.setVisibility(View.VISIBLE);
        } else {

            tvUpdate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() { //根据请求网络 返回的结果 显示界面
        super.onResume();

        if (CommonUtils.getBooleanFromSP(SharedPreferenceConstant.IS_LOGIN)) {
            getUserInfo(true);
        }
        UpdateUI();
        initVersionView();
        getData(getActivity());
    }

    /**
     * Draws the header from SharedPreferences alone, except the two order-count badges, which need
     * mUserResponse.
     */
    private void UpdateUI() {

        if (CommonUtils.getBooleanFromSP(SharedPreferenceConstant.IS_LOGIN)) {
            rl_login.setVisibility(View.VISIBLE);
            rl_logout.setVisibility(View.GONE);
            //用户昵称
            tv_name.setText(CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_NIKE_NAME));
            //显示头像
            Glide.with(this).load(CommonUtils.getStringFromSP(SharedPreferenceConstant.FACEIMAGE)).into(iv_head_login);

            int isGuarantee = CommonUtils.getIntFromSP(SharedPreferenceConstant.IS_GUARANTEE);
            // The header background is only ever shown here, never hidden; the LogoutEvent handler
            // is what hides it.
            if (isGuarantee == 2) {
                iv_head_bg.setVisibility(View.VISIBLE);
            }

            //设置会员卡号
            tv_member_id.setText("ID:"+CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));

            //来访
            if (CommonUtils.getBooleanFromSP(SharedPreferenceConstant.NEWVISITER)) {
                iv_visiter.setVisibility(View.VISIBLE);
            } else {
                iv_visiter.setVisibility(View.INVISIBLE);
            }
            //预约
            if (mUserResponse != null && mUserResponse.getBuyerOrderNum()>0 ){
                iv_reserve.setText(String.valueOf(mUserResponse.getBuyerOrderNum()));
                iv_reserve.setVisibility(View.VISIBLE);
            }else{
                iv_reserve.setVisibility(View.GONE);
            }

            //预约我的
            if (mUserResponse != null && mUserResponse.getSellerOrderNum()>0){
                iv_reserve_me.setText(String.valueOf(mUserResponse.getSellerOrderNum()));
                iv_reserve_me.setVisibility(View.VISIBLE);
            }else{
                iv_reserve_me.setVisibility(View.GONE);
            }

            //区域经理
            if (CommonUtils.getBooleanFromSP(SharedPreferenceConstant.IS_PM)) {
                ll_pm.setVisibility(View.VISIBLE);
            } else {
                ll_pm.setVisibility(View.GONE);
            }
        } else {
            // When logged out, the area-manager row, the personal header and all three badges are
            // hidden and the login prompt is shown.
            ll_pm.setVisibility(View.GONE);
            rl_login.setVisibility(View.GONE);
            rl_logout.setVisibility(View.VISIBLE);
            iv_reserve_me.setVisibility(View.INVISIBLE);
            iv_reserve.setVisibility(View.INVISIBLE);
            iv_visiter.setVisibility(View.INVISIBLE);
        }
    }

    public void onEventMainThread(NewVisiterEvent event) {
        // Sets the badge straight from the event without writing NEWVISITER, so the next UpdateUI
        // or onHiddenChanged shows the stored value again.
        if (event.HasVisiter()) {
            iv_visiter.setVisibility(View.VISIBLE);
        } else {
            iv_visiter.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Opens the protocol screen. The publish and skill-state branches both use it when the
     * guarantee state calls for it.
     */
    private void initHunterConfirm() {
        intent = new Intent(getActivity(), HunterProtocolActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the subscription that init opened.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 退出事件
     * @param event
     */
    public void onEventMainThread(LogoutEvent event) {
        // Switches the header to the logged-out layout and hides the background image; the badges
        // are left until the next redraw.
        rl_login.setVisibility(View.GONE);
        rl_logout.setVisibility(View.VISIBLE);
        iv_head_bg.setVisibility(View.GONE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (CommonUtils.getBooleanFromSP(SharedPreferenceConstant.IS_LOGIN)) {
                rl_login.setVisibility(View.VISIBLE);
                rl_logout.setVisibility(View.GONE);
                //用户昵称
                tv_name.setText(CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_NIKE_NAME));
                //显示头像
                Glide.with(this).load(CommonUtils.getStringFromSP(SharedPreferenceConstant.FACEIMAGE)).into(iv_head_login);

                tv_member_id.setText("ID:"+CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                //来访者

                if (CommonUtils.getBooleanFromSP(SharedPreferenceConstant.NEWVISITER)) {
                    iv_visiter.setVisibility(View.VISIBLE);
                } else {
                    iv_visiter.setVisibility(View.INVISIBLE);
                }
            } else {
                rl_login.setVisibility(View.GONE);
                rl_logout.setVisibility(View.VISIBLE);
                iv_reserve.setVisibility(View.INVISIBLE);
                iv_visiter.setVisibility(View.INVISIBLE);
            }
        }
    }
    @Override
    protected int getViewId() {
        return R.layout.fragment_mine;
    }
}
