/*
 * Runs a home screen fragment with an image banner, a horizontal strip of top-level work-type
 * tabs, an optional paged grid of third-level categories under the chosen tab, and a paged grid of
 * skill listings with pull-to-refresh and load-more. init wires the views and starts the banner,
 * search-keyword, work-type and first-page list requests. Banner, keyword and error results reach
 * the UI through the Handler as message codes. List results go through notifyUi, which hops to the
 * UI thread itself. The fields columnSelectIndex, columnThirdIndex, industryId, level, sortType
 * and page are shared by every list request and decide which of the two list endpoints is called.
 * EventBus events either drop the last opened listing or play a notification sound.
 */
package com.jalribex.freetime.hunter.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvoto.map.main.ShopMapActivity;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.CategoryPagerAdapter;
import com.jalribex.freetime.hunter.adapter.SkillCategoryGridAdapter;
import com.jalribex.freetime.hunter.adapter.SkillTypeAdapter;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.entity.Skill;
import com.jalribex.freetime.hunter.entity.ThirdCategory;
import com.jalribex.freetime.hunter.entity.Type;
import com.jalribex.freetime.hunter.events.NewReserveEvent;
import com.jalribex.freetime.hunter.events.RefreshListEvent;
import com.jalribex.freetime.hunter.interfaces.AdapterItemViewClickListener;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.qrcode.QrCodeActivity;
import com.jalribex.freetime.hunter.request.GetItemSkillPruductDataRequest;
import com.jalribex.freetime.hunter.request.GetModelBannerDataRequest;
import com.jalribex.freetime.hunter.request.GetProjectDataRequest;
import com.jalribex.freetime.hunter.request.user.GetH5Request;
import com.jalribex.freetime.hunter.request.user.GetSearchKeyDataRequest;
import com.jalribex.freetime.hunter.response.GetModelBannerResponse;
import com.jalribex.freetime.hunter.response.GetProjectResponse;
import com.jalribex.freetime.hunter.response.ImageModel;
import com.jalribex.freetime.hunter.response.user.GetH5Response;
import com.jalribex.freetime.hunter.response.user.GetSearchKeyResponse;
import com.jalribex.freetime.hunter.response.user.GetUserInfoResponse;
import com.jalribex.freetime.hunter.response.user.H5Bean;
import com.jalribex.freetime.hunter.response.user.SearchKeyBean;
import com.jalribex.freetime.hunter.ui.HunterDetailActivity;
import com.jalribex.freetime.hunter.ui.LoginActivity;
import com.jalribex.freetime.hunter.ui.SearchActivity;
import com.jalribex.freetime.hunter.ui.ShouActivity;
import com.jalribex.freetime.hunter.ui.SkillListActivity;
import com.jalribex.freetime.hunter.ui.UserInfoActivity;
import com.jalribex.freetime.hunter.ui.WebViewActivity;
import com.jalribex.freetime.hunter.user.UserRequestUtils;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.utils.WindowUtil;
import com.jalribex.freetime.hunter.view.CirclePageIndicator;
import com.jalribex.freetime.hunter.view.ColumnHorizontalScrollView;
import com.jalribex.freetime.hunter.view.MyGridView;
import com.jalribex.freetime.hunter.view.NetworkImageHolderView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.utilities.PermissionCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Also acts as the item-click listener for every category grid built in initCategoryPager, and as
 * the click listener for the header buttons wired in initView.
 */
public class SkillListFragment extends AbsFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    LinearLayout mRadioGroup_content;
    public ImageView shade_left;
    private ImageView shade_right;
    private ImageView iv_line;
    LinearLayout ll_more_columns;
    RelativeLayout rl_column;
    TextView homeTopSearchView;
    /* 载入更多 */
    private RefreshLayout refreshLayout;
    /* 当前工种ID */
    public String industryId;

    /**
     * Index into typeList for the selected top tab. 0 is the synthetic entry that initTabColumn
     * inserts. columnThirdIndex is the index into thirdCategories, where 0 is also a synthetic
     * entry. If either is 0, list reloads use getListData; only when both are non-zero do they use
     * getItemSkillList.
     */
    private int columnSelectIndex = 0;
    private int columnThirdIndex = 0;
    /* 屏幕宽度 */
    private int mScreenWidth = 0;
    /* Item宽度 */
    private int mItemWidth = 0;
    /* 底部技能列表数据 */
    public ArrayList<Skill> skills = new ArrayList<Skill>();

    /**
     * Created lazily in notifyAdapter around the skills list, so skills is only mutated in place
     * and never reassigned; replacing it would detach the adapter from the data.
     */
    public HomeHunterGridAdapter adapter;
    public GridView mProductListView;

    private PopupWindow window;
    private ViewPager pagerCategory;
    private GridView gv_skill_menu;
    ImageView iv_dimiss;
    private SkillTypeAdapter skillMenuAdapter;
    /**
     * Sort code sent with every list request. 0 until the filter popup sets a value from 1 to 5.
     * Only code 1 also attaches the stored latitude and longitude.
     */
    public int sortType;
    /**
     * Starts at 2 and goes back to 2 when the synthetic top tab is chosen. It becomes 3 once a
     * real work type's third categories load or a third category is tapped.
     */
    public int level = 2;//totallevel
    public int pageSize = 20;
    /**
     * Holds an item offset, not a page number. Load-more passes skills.size(), so with 40 listings
     * shown the next request sends page 40. notifyUi and notifyAdapter compare it with 0 to choose
     * between replacing and appending.
     */
    public int page = 0;
    boolean hasMoreItems = false;
    /**
     * Grid position of the last listing opened; the RefreshListEvent handler removes the entry at
     * this index.
     */
    public int mPosition = 0;
    /**
     * Replaced wholesale by handler message 1; banner clicks index into it by page position.
     */
    private ArrayList<ImageModel> images = new ArrayList<ImageModel>();

    TextView filterTv;
    LinearLayout topLayout;

    ImageView mAddView;

    private PopupWindow mAddMenuView;
    View categoryLayout;
    private ConvenientBanner convenientBanner;
    Intent intent;
    private CirclePageIndicator indicator;//标识

    public SkillListFragment() {
        super();
    }

    @Override
    protected int getViewId() {
        return R.layout.fragment_skilllist;
    }

    ArrayList<Type> typeList;
    /**
     * Set by getUrls when a matching H5 entry arrives; while it stays empty, every onResume
     * refetches the user info.
     */
    String mTaskUrl = "";
    /**
     * One player shared across sound events. It is released before a replacement is created and
     * again in onDestroy.
     */
    MediaPlayer player;

    @Override
    public void init() {
        // Tabs are one sixth of the screen wide; a 1080 px screen gives 180 px per tab.
        mScreenWidth = WindowUtil.getWindowWidth(getActivity()); // 获取分辨率宽度
        mItemWidth = mScreenWidth / 6;// 设置每一个自模块的宽度
        initView();

        // The progress dialog opened here is closed by notifyUi, notifyAdapter or the error
        // message 5, whichever the first response triggers.
        PromptUtil.createDialog(getActivity()).show();
        initRefreshLayout();
        // First load uses offset 0, level 2 and no industry filter, which is the same state the
        // synthetic top tab restores.
        getListData(0);
        getWorkType();
        getBannerData();
        getSearchData();
        // Guarded so that running init again on the same instance does not register a second time.
        if (!EventBus.getDefault().isRegistered(SkillListFragment.this))
            EventBus.getDefault().register(SkillListFragment.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mTaskUrl is assigned only in getUrls, so this branch decides whether the user info and
        // banner are fetched again on each resume.
        if (TextUtils.isEmpty(mTaskUrl))
            getUserInfo();
    }

    /**
     * Does nothing when logged out. Otherwise it reloads the banner, whose request includes the
     * member id, and stores the returned user id and phone in shared preferences. Later requests
     * read the id back as MEMBER_ID.
     */
    private void getUserInfo() {
        if (CommonUtils.isLogin()) {
            getBannerData();
            UserRequestUtils.getUserInfo(getActivity(), new RequestInterface<GetUserInfoResponse>() {
                @Override
                public void onReceivedData(GetUserInfoResponse obj) {
                    CommonUtils.putString2SP(SharedPreferenceConstant.MEMBER_ID, String.valueOf(obj.getUser_id()));
                    CommonUtils.putString2SP(SharedPreferenceConstant.USER_PHONE, obj.getUsername());
                }

                @Override
                public void onErrorData(ErrorResponse obj) {
                }
            });
        }
    }

    /**
     * Sends the stored member id only if one exists. A stored id that is not numeric text makes
     * Integer.parseInt throw before the request is sent.
     */
    private void getUrls() {
        GetH5Request request = new GetH5Request(getActivity());
        String memberId = CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID);
        request.setVersion("V2");
        if (!TextUtils.isEmpty(memberId))
            request.setUserId(Integer.parseInt(memberId));
        RequestManager.builder().setResponse(GetH5Response.class).setRequestListener(new RequestInterface<GetH5Response>() {
            @Override
            public void onReceivedData(GetH5Response obj) {
                if (obj != null && obj.succeeded()) {
                    // Scans every item, so if several entries match, each one overwrites mTaskUrl,
                    // the last one wins, and a message 6 is posted per match.
                    for (H5Bean h5Bean : obj.getItems())
                        if (h5Bean.getName().equals("做任务")) {

                            mTaskUrl = h5Bean.getH5();
                            handler.sendEmptyMessage(6);
                        }
                }
            }

            @Override
            public void onErrorData(ErrorResponse obj) {
            }
        }).requestByGet(request);
    }

    /**
     * Both listeners apply the same branch rule as the filter popup, so refresh and load-more
     * always hit the endpoint that produced the current list.
     */
    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        //刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // For example, with tab 2 selected and third category 3 tapped, both indexes are
                // non-zero and the item skill list is reloaded; with tab 2 and its synthetic first
                // category, the project list is used.
                if (columnSelectIndex == 0 || columnThirdIndex == 0) {
                    getListData(0);
                } else {
                    getItemSkillList(0);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (columnSelectIndex == 0 || columnThirdIndex == 0) {
                    // Passes the number already loaded as the offset; with 20 items loaded, the
                    // request asks from offset 20 and notifyUi appends.
                    getListData(skills.size());
                } else {
                    getItemSkillList(skills.size());
                }
            }
        });
    }

    /**
     * Fixed banner type 5. Success posts the item list to the handler as message 1 so the banner
     * is changed on the handler's thread. A missing or failed response posts 5, which closes the
     * dialog and stops both refresh animations.
     */
    private void getBannerData() {
        GetModelBannerDataRequest request = new GetModelBannerDataRequest(getActivity());
        request.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        request.setType(5);
        RequestManager.builder().setResponse(GetModelBannerResponse.class).setRequestListener(new RequestInterface<GetModelBannerResponse>() {
            @Override
            public void onReceivedData(GetModelBannerResponse obj) {
                if (obj != null && obj.succeeded()) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = obj.getItems();
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(5);
                }
            }

            @Override
            public void onErrorData(ErrorResponse obj) {
                handler.sendEmptyMessage(5);
            }
        }).requestByGet(request);
    }

    /**
     * Stores the offset before sending so that notifyUi, running later in the callback, knows
     * whether to clear. The request always carries city, member id, type 3, category 5 and version
     * V4.
     */
    public void getListData(int page) {
        this.page = page;
        GetProjectDataRequest request = new GetProjectDataRequest(getActivity());
        request.setCityId(CommonUtils.getStringFromSP(SharedPreferenceConstant.CITYCODE));
        request.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // industryId is null for the synthetic top tab, so the industry filter is simply left out.
        if (!TextUtils.isEmpty(industryId))
            request.setIndustryId(industryId);
        request.setPage(page);
        request.setPageSize(pageSize);
        request.setType(3);
        request.setCategory(5);
        request.setLevel(level); //totallevel，值是2和3
        request.setVersion("V4");

        // Only the distance sort sends coordinates; other sort codes leave lat and lng unset.
        if (sortType == 1) {
            request.setLat(CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT));
            request.setLng(CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT));
        }
        request.setSortType(String.valueOf(sortType));

        RequestManager.builder().setResponse(GetProjectResponse.class).setRequestListener(new RequestInterface<GetProjectResponse>() {
            @Override
            public void onReceivedData(GetProjectResponse obj) {
                if (obj != null && obj.succeeded()) {
                    // notifyUi is called straight from the network callback because it moves the
                    // adapter update onto the UI thread itself.
                    notifyUi(obj.getItems());
                } else {
                    handler.sendEmptyMessage(5);
                }
            }

            @Override
            public void onErrorData(ErrorResponse obj) {
                handler.sendEmptyMessage(5);
            }
        }).requestByGet(request);

    }

    /**
     * Message code for failures. The request callbacks post the literal 5, so the two must stay
     * equal.
     */
    private final int error_code = 5;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Unchecked cast; message 1 must carry the ArrayList<ImageModel> posted by
                // getBannerData.
                images = (ArrayList<ImageModel>) msg.obj;
                if (images != null && images.size() > 0) {
                    convenientBanner.setVisibility(View.VISIBLE);
                    // With more than one image, the banner shows dots and auto-turns every 2000
                    // ms. A single image gets no dots and no auto-turn. In both cases manual
                    // swiping stays on.
                    if (images.size() > 1) {
                        convenientBanner.setPointViewVisible(true);//显示小博点
                        convenientBanner.startTurning(2000);
                        convenientBanner.setManualPageable(true);
                    } else {
                        convenientBanner.setPointViewVisible(false);//隐藏小博点
                        convenientBanner.setManualPageable(true);
                    }
                    setBannerData();
                } else {
                    convenientBanner.setVisibility(View.GONE);
                }
            } else if (msg.what == 4) {
                setKey((GetSearchKeyResponse) msg.obj);
            } else if (msg.what == error_code) {
                PromptUtil.closeProgressDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            } else if (msg.what == 6) {
                if (!TextUtils.isEmpty(mTaskUrl)) {

                }
            }
        }
    };

    /**
     * Keyword types 1, 2 and 3 go to separate preference keys; any other type is ignored. Only
     * type 2 is also shown in the search box. If a type appears twice, the later keyword
     * overwrites the earlier one.
     */
    private void setKey(GetSearchKeyResponse loadData) {
        List<SearchKeyBean> list = loadData.getItems();
        String searchKey;
        for (SearchKeyBean searchKeyBean : list) {
            switch (searchKeyBean.getType()) {
                case 1:
                    //首页
                    searchKey = searchKeyBean.getKeyword();
                    CommonUtils.putString2SP(SharedPreferenceConstant.HOMESEARCHKEY, searchKey);
                    break;
                case 2:
                    //猎物
                    searchKey = searchKeyBean.getKeyword();
                    homeTopSearchView.setText(searchKey);
                    CommonUtils.putString2SP(SharedPreferenceConstant.HUNTERSEARCHKEY, searchKey);
                    break;
                case 3:
                    //地图
                    searchKey = searchKeyBean.getKeyword();
                    CommonUtils.putString2SP(SharedPreferenceConstant.MAPSEARCHKEY, searchKey);
                    break;
            }
        }
    }

    /**
     * Success hands the whole response to the handler as message 4, so setKey and its TextView
     * update run on the handler's thread.
     */
    public void getSearchData() {
        GetSearchKeyDataRequest request = new GetSearchKeyDataRequest(getActivity());
        RequestManager.builder().setResponse(GetSearchKeyResponse.class).setRequestListener(new RequestInterface<GetSearchKeyResponse>() {
            @Override
            public void onReceivedData(GetSearchKeyResponse obj) {
                if (obj != null && obj.succeeded()) {
                    Message msg1 = new Message();
                    msg1.what = 4;
                    msg1.obj = obj;
                    handler.sendMessage(msg1);
                } else {
                    handler.sendEmptyMessage(5);
                }
            }

            @Override
            public void onErrorData(ErrorResponse obj) {
                handler.sendEmptyMessage(5);
            }
        }).requestByGet(request);
    }

    /**
     * Builds the URL list in the same order as images, so a banner page index equals an index into
     * images, which the click listener in initHeader relies on.
     */
    private void setBannerData() {
        if (images == null || images.size() == 0) {
            return;
        }
        List<String> urls = new ArrayList<>();
        for (ImageModel im : images) {
            urls.add(im.getImageUrl());
        }
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {

                        return new NetworkImageHolderView();
                    }
                }, urls);
    }

    /**
     * Same request shape as getListData but with type 4 and no category. Used only when a real top
     * tab and a non-zero third category are both selected.
     */
    public void getItemSkillList(int page) {
        this.page = page;
        GetItemSkillPruductDataRequest request = new GetItemSkillPruductDataRequest(getActivity());
        request.setCityId(CommonUtils.getStringFromSP(SharedPreferenceConstant.CITYCODE));
        request.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        if (!TextUtils.isEmpty(industryId))
            request.setIndustryId(industryId);
        request.setPage(page);
        request.setPageSize(pageSize);
        request.setType(4);
        request.setLevel(level);
        request.setVersion("V4");
        if (sortType == 1) {
            request.setLat(CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT));
            request.setLng(CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT));
        }
        request.setSortType(String.valueOf(sortType));
        RequestManager.builder().setResponse(GetProjectResponse.class).setRequestListener(new RequestInterface<GetProjectResponse>() {
            @Override
            public void onReceivedData(GetProjectResponse obj) {
                if (obj != null && obj.succeeded()) {
                    notifyUi(obj.getItems());
                } else {
                    handler.sendEmptyMessage(5);
                }
            }

            @Override
            public void onErrorData(ErrorResponse obj) {
                handler.sendEmptyMessage(5);
            }
        }).requestByGet(request);
    }

    /**
     * The first call creates the adapter over the shared skills list and attaches it; later calls
     * only notify it. Tapping an item records its position for the RefreshListEvent handler and
     * opens the detail screen with the skill id as a string.
     */
    public void notifyAdapter() {
        if (adapter == null) {
            adapter = new HomeHunterGridAdapter(getActivity(), skills, new AdapterItemViewClickListener() {
                @Override
                public void OnClickListener(int type, int position) {
                    mPosition = position;
                    Intent intent = new Intent(getActivity(), HunterDetailActivity.class);
                    intent.putExtra("skillID", String.valueOf(skills.get(position).getID()));
                    startActivity(intent);
                }
            });
            mProductListView.setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged();

        // The refresh animation is finished only after a first-page load, while load-more is
        // always finished. Both close after a 2000 ms delay.
        if (page == 0) refreshLayout.finishRefresh(2000);
        refreshLayout.finishLoadMore(2000);
        PromptUtil.closeProgressDialog();
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name. It removes
     * the listing at the last tapped position, which drops the item opened from the grid.
     */
    public void onEventMainThread(RefreshListEvent event) {
        if (event.isRefresh()) {
            skills.remove(mPosition);
            notifyAdapter();
        }
    }

    /**
     * Type 36 always picks the first sound. Type 32 plays the second only when the voice
     * preference is true. Every other type, or 32 with the preference off, leaves res at 0 and
     * returns silently.
     */
    public void onEventMainThread(NewReserveEvent event) {
        int res = 0;
        if (event.getType() == 36) {
            res = R.raw.yuyin;
        } else if (event.getType() == 32 && CommonUtils.getBooleanFromSP(SharedPreferenceConstant.ISVOICESOHU)) {
            res = R.raw.income;
        }

        if (res == 0) return;
        // A sound already playing is left alone rather than interrupted. Otherwise the old player
        // is released before a new one is created, so only one native player is held at a time.
        if (player != null && player.isPlaying()) return;
        if (player != null)
            player.release();
        player = MediaPlayer.create(getActivity(), res);
        // MediaPlayer.create returns null when the resource can't be prepared, which is why the
        // null check is needed before start.
        if (player != null && !player.isPlaying())
            player.start();
    }

    /**
     * Stops and releases the shared player and unregisters from EventBus so no events reach a
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (EventBus.getDefault().isRegistered(SkillListFragment.this))
            EventBus.getDefault().unregister(SkillListFragment.this);
    }

    /**
     * Volley GET with category 5 and act skill_class. A JSON status of 200 parses the result array
     * into typeList and builds the tab strip; any other status shows a network toast.
     */
    private void getWorkType() {
        HashMap<String, String> these = new HashMap<>();
        these.put("category", "5");
        these.put("act", "skill_class");
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.SKILL, these), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject o) {
                LogUtil.i(o.toString());
                if (o.optInt("status") == 200) {
                    Gson gson = new Gson();
                    typeList = gson.fromJson(o.optJSONArray("result").toString(), new TypeToken<ArrayList<Type>>() {
                    }.getType());
                    initTabColumn();
                } else {
                    PromptUtil.showToast(getActivity(), R.string.Network_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The toast is shown only while the fragment is still attached to an activity.
                if (getActivity() != null)
                    PromptUtil.showToast(getActivity(), R.string.Network_error);
            }
        });
        MyApplication.getmQueue().add(request);
    }

    private List<SkillCategoryGridAdapter> categoryGridAdapters;
    private ThirdCategory recommendCategory;
    private List<ThirdCategory> thirdCategories;
    private int currentCategoryPage;

    /*获取第三层*/
    private void getThirdCategory(final String industry) {
        // Fetches the third-level categories for one top-level type id. The request uses that id
        // as the category parameter, and a successful reply sets up the category pager and reloads
        // the list at level 3.
        HashMap<String, String> these = new HashMap<>();
        these.put("category", industry);
        these.put("act", "skill_category");
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.SKILL, these), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject o) {
                LogUtil.i(o.toString());
                // Drops stale replies. If the user has switched tabs since the request, the id no
                // longer matches the selected tab. For example, tapping tab 2 and then tab 3
                // quickly makes tab 2's reply return here.
                if (!industry.equals(typeList.get(columnSelectIndex).getId()))
                    return;
                if (o.optInt("status") == 200) {
                    Gson gson = new Gson();
                    recommendCategory = new ThirdCategory();
                    recommendCategory.setName("推荐");
                    recommendCategory.setIcon("http://cdn.example/picture/main/tj.png");
                    // The list is reused and cleared, then the synthetic first entry is put at
                    // index 0. Real categories therefore always start at index 1, which
                    // clickThirdTab relies on.
                    if (thirdCategories == null)
                        thirdCategories = new ArrayList<>();
                    else
                        thirdCategories.clear();
                    thirdCategories.add(0, recommendCategory);
                    List<ThirdCategory> temp = gson.fromJson(o.optString("items"), new TypeToken<List<ThirdCategory>>() {
                    }.getType());
                    thirdCategories.addAll(temp);
                    // Narrows the list to the whole chosen type: level 3, industry set to the
                    // top-level id, and the third index reset to 0, so refresh and sorting keep
                    // using getListData until a real category is tapped.
                    level = 3;
                    industryId = industry;
                    columnThirdIndex = 0;
                    initCategoryPager();
                    getListData(0);
                } else {
                    // A non-200 status closes the dialog that the tab click opened.
                    PromptUtil.closeProgressDialog();
                    if (getActivity() != null)
                        PromptUtil.showToast(getActivity(), R.string.Network_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(getActivity(), R.string.Network_error);
            }
        });
        MyApplication.getmQueue().add(request);
    }

    private void initView() {
        // Finds and wires all header views, then builds the banner and pager area through
        // initHeader.
        mProductListView = (GridView) findViewById(R.id.lv_skill_list);
        findViewById(R.id.ll_search).setOnClickListener(this);
        findViewById(R.id.scannerBtn).setOnClickListener(this);
        mAddView = (ImageView) findViewById(R.id.scannerBtn);
        topLayout = (LinearLayout) findViewById(R.id.topLayout);
        mAddView.setOnClickListener(this);
        findViewById(R.id.findBusinessBtn).setOnClickListener(this);
        findViewById(R.id.mapView).setOnClickListener(this);
        findViewById(R.id.hunterRuleTv).setOnClickListener(this);
        findViewById(R.id.filterTv).setOnClickListener(this);
        homeTopSearchView = (TextView) findViewById(R.id.homeTopSearchView);
        filterTv = (TextView) findViewById(R.id.filterTv);
        ll_more_columns = (LinearLayout) findViewById(R.id.ll_more_columns);
        ll_more_columns.setOnClickListener(this);
        shade_left = (ImageView) findViewById(R.id.shade_left);
        hunterType1 = (TextView) findViewById(R.id.hunterType1);
        hunterType2 = (TextView) findViewById(R.id.hunterType2);
        hunterType1.setOnClickListener(this);
        hunterType2.setOnClickListener(this);
        shade_right = (ImageView) findViewById(R.id.shade_right);
        iv_line = (ImageView) findViewById(R.id.iv_line);
        mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        rl_column = (RelativeLayout) findViewById(R.id.rl_column);
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
        initHeader();
        // The two type labels are filled 500 ms later from the application's shooting labels, with
        // fixed fallback text when a label is empty.
        hunterType1.postDelayed(new Runnable() {
            @Override
            public void run() {
                String label1 = MyApplication.getInstance().getShootingLabel().getOnlineShooting();
                String label2 = MyApplication.getInstance().getShootingLabel().getOfflineShooting();
                hunterType1.setText(TextUtils.isEmpty(label1) ? "线上猎物" : label1);
                hunterType2.setText(TextUtils.isEmpty(label2) ? "线下猎物" : label2);
            }
        }, 500);
    }

    private void initHeader() {
        // Sets up the banner's indicator drawables, scroll speed, minimum height and click
        // handling; the banner pages themselves are supplied later by setBannerData.
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        categoryLayout = findViewById(R.id.categoryLayout);
        pagerCategory = (ViewPager) findViewById(R.id.pager);
        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        int[] pageIndicatorRes = new int[]{R.drawable.page_indicator_unfocused, R.drawable.page_indicator_focused};
        convenientBanner.setPageIndicator(pageIndicatorRes);
        convenientBanner.setScrollDuration(2000);
        convenientBanner.setMinimumHeight(1000);
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes images in the order setBannerData built the pages; an empty
                // share URL makes the tap do nothing.
                String url = images.get(position).getShareUrl();
                if (TextUtils.isEmpty(url))
                    return;
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
        convenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
            }
        });
    }

    /**
     * Builds one grid page for every 10 categories (5 columns by 2 rows), rounding up. For
     * example, 23 entries give 2 full pages plus 1, so 3 pages.
     */
    private void initCategoryPager() {
        if (thirdCategories.size() == 0) return;
        List<View> grids = new ArrayList<>();
        int count = thirdCategories.size() / 10 + (thirdCategories.size() % 10 == 0 ? 0 : 1);
        categoryGridAdapters = new ArrayList<>();
        int spacing = WindowUtil.dp2px(getResources(), 1);
        for (int i = 0; i < count; i++) {
            MyGridView gridView = new MyGridView(getActivity());
            gridView.setNumColumns(5);
            gridView.setVerticalSpacing(spacing);
            gridView.setPadding(0, 0, 0, 0);
            gridView.setHorizontalSpacing(0);
            // Each page's adapter gets its page index and the whole shared list; clickThirdTab
            // later reaches these adapters through categoryGridAdapters.
            SkillCategoryGridAdapter adapter = new SkillCategoryGridAdapter(getActivity(), i, thirdCategories);
            gridView.setAdapter(adapter);
            categoryGridAdapters.add(adapter);
            gridView.setOnItemClickListener(this);
            grids.add(gridView);
        }
        CategoryPagerAdapter categoryPagerAdapter = new CategoryPagerAdapter(grids);
        pagerCategory.setAdapter(categoryPagerAdapter);
        indicator.setViewPager(pagerCategory);
        // More than 5 entries may need a second row, so the pager is 140 dp tall; otherwise it is
        // 70 dp for one row.
        if (thirdCategories.size() > 5) {
            pagerCategory.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WindowUtil.dp2px(getResources(), 140)));
        } else
            pagerCategory.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WindowUtil.dp2px(getResources(), 70)));

        categoryLayout.setVisibility(View.VISIBLE);

        if (adapter != null)
            adapter.notifyDataSetChanged();
        // Shows the page indicator only when there is more than one page.
        if (pagerCategory.getAdapter().getCount() > 1) {
            indicator.setVisibility(View.VISIBLE);
        } else indicator.setVisibility(View.GONE);
        // Reset to the first page here, and then kept current by the listener so that
        // clickThirdTab can turn a page-local grid position into a list index.
        currentCategoryPage = 0;
        pagerCategory.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentCategoryPage = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    private void initTabColumn() {
        // Inserts a synthetic type with id "0" at index 0. Every real type shifts up by one, so
        // tab index, view id and typeList index all stay equal.
        mRadioGroup_content.removeAllViews();
        Type type = new Type();
        type.setId("0");
        type.setName("推荐");
        type.setIcon("http://cdn.example/picture/main/tj.png");
        typeList.add(0, type);
        int count = typeList.size();
        mColumnHorizontalScrollView.setParam(getActivity(), mScreenWidth, mRadioGroup_content, shade_left, shade_right, ll_more_columns, rl_column);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 5;
            params.rightMargin = 5;
            TextView columnTextView = new TextView(getActivity());
            columnTextView.setTextAppearance(getActivity(), R.style.top_category_scroll_view_item_text);
            columnTextView.setGravity(Gravity.CENTER_VERTICAL);
            columnTextView.setPadding(5, 5, 5, 5);
            // The view id is the tab's typeList index; the click handler reads it back as
            // columnSelectIndex.
            columnTextView.setId(i);
            columnTextView.setText(typeList.get(i).getName());
            columnTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    columnSelectIndex = v.getId();
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        // Marks only the tapped tab as selected and clears all the others.
                        View localView = mRadioGroup_content.getChildAt(i);
                        if (localView != v)
                            localView.setSelected(false);
                        else {
                            localView.setSelected(true);
                        }
                    }
                    PromptUtil.createDialog(getActivity()).show();
                    // Index 0 hides the category grid, returns to level 2 with no industry filter,
                    // reloads and hides the filter button. Any other tab fetches its third
                    // categories, and that reply does the reload.
                    if (columnSelectIndex == 0) {
                        categoryLayout.setVisibility(View.GONE);
                        level = 2;
                        industryId = null;
                        getListData(0);
                        filterTv.setVisibility(View.GONE);
                    } else
                        getThirdCategory(typeList.get(columnSelectIndex).getId());
                }
            });
            mRadioGroup_content.addView(columnTextView, i, params);
        }
    }

    @Override
    public void onClick(View v) {
        // Both R.id.btn_back and R.id.btn_right_tv fall through to the same sort popup as the
        // filter button.
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.btn_right_tv:
                showPop();
                break;
            case R.id.filterTv:
                showPop();
                break;
            case R.id.ll_search:
                MobclickAgent.onEvent(getActivity(), "search");
                intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("source", "norvoto");
                intent.putExtra("searchKey", CommonUtils.getStringFromSP(SharedPreferenceConstant.HUNTERSEARCHKEY));
                startActivity(intent);
                break;
            case R.id.scannerBtn:
                // The scanner menu needs a login; logged-out users are sent to the login screen
                // and the menu is not shown.
                if (!CommonUtils.isLogin()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                showMenuPop();
                break;
            case R.id.findBusinessBtn:
            case R.id.mapView:
                startActivity(new Intent(getActivity(), ShopMapActivity.class));
                break;
            case R.id.hunterRuleTv:
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://api.example:8080/app/webmerchant.do?act=rule");
                startActivity(intent);
                break;
            case R.id.ll_more_columns:
                // Acts as a toggle: shows the full type list if it was never created or is hidden,
                // and dismisses it otherwise.
                if (window == null || !window.isShowing()) {
                    showPopwindow();// 弹出显示全部
                } else {
                    window.dismiss();
                }
                break;
            case R.id.hunterType1:
                Intent intent1 = new Intent(getActivity(), SkillListActivity.class);
                intent1.putExtra("hunterType", 1);
                startActivity(intent1);
                break;
            case R.id.hunterType2:
                Intent intent2 = new Intent(getActivity(), SkillListActivity.class);
                intent2.putExtra("hunterType", 2);
                startActivity(intent2);
                break;
        }
    }

    public void showPop() {
        // The sort popup is built once and reused. The menu views and mMenuView are set only in
        // this block, so setMenuTextSelect must not run before the first showPop.
        if (mCategoryWindow == null) {
            View contentView = View.inflate(getActivity(), R.layout.pop_skill_list_menu, null);

            contentView.findViewById(R.id.root_menu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCategoryWindow.dismiss();
                }
            });

            // 构造内部点击事件
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCategoryWindow.dismiss();
                    switch (v.getId()) {
                        case R.id.tv_distance:
                            // Sort codes 1 to 5 pair with menu indexes 0 to 4, matching the order
                            // of mMenuView.
                            sortType = 1;
                            setMenuTextSelect(0);
                            break;
                        case R.id.tv_price:
                            sortType = 2;
                            setMenuTextSelect(1);
                            break;
                        case R.id.tv_good_evaluate:
                            sortType = 3;
                            setMenuTextSelect(2);
                            break;
                        case R.id.tv_have_coupon:
                            sortType = 4;
                            setMenuTextSelect(3);
                            break;
                        case R.id.tv_have_gift:
                            sortType = 5;
                            setMenuTextSelect(4);
                            break;
                    }
                    // Uses the same branch rule as refresh. The progress dialog is opened only on
                    // the item skill path.
                    if (columnSelectIndex == 0 || columnThirdIndex == 0)
                        getListData(0);
                    else {
                        PromptUtil.createDialog(getActivity()).show();
                        getItemSkillList(0);
                    }
                }
            };

            tvDistance = (TextView) contentView.findViewById(R.id.tv_distance);
            tvHaveCoupon = (TextView) contentView.findViewById(R.id.tv_have_coupon);
            tvHaveGift = (TextView) contentView.findViewById(R.id.tv_have_gift);
            tvPrice = (TextView) contentView.findViewById(R.id.tv_price);
            tvGoodsEvaluate = (TextView) contentView.findViewById(R.id.tv_good_evaluate);

            tvHaveCoupon.setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.couponLine).setVisibility(View.VISIBLE);
            // Array order must match the indexes passed to setMenuTextSelect: distance, price,
            // rating, coupon, gift.
            mMenuView = new TextView[]{tvDistance, tvPrice, tvGoodsEvaluate, tvHaveCoupon, tvHaveGift};
            for (TextView view : mMenuView) {
                view.setOnClickListener(click);
            }

            mCategoryWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mCategoryWindow.setOutsideTouchable(true);
        }

        if (mCategoryWindow.isShowing()) {
            return;
        }

        // Below API 24 the popup drops down from filterTv. From 24 on, it is placed at x 0 and y
        // equal to filterTv's screen top plus its height; a top of 300 px and a height of 48 px
        // give y 348.
        if (Build.VERSION.SDK_INT < 24) {
            mCategoryWindow.showAsDropDown(filterTv);
        } else {
            int[] location = new int[2];
            filterTv.getLocationOnScreen(location);
            mCategoryWindow.showAtLocation(filterTv, Gravity.NO_GRAVITY, 0, location[1] + filterTv.getHeight());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        // Called by every category grid page; pos is relative to the page that was tapped.
        clickThirdTab(pos);
    }

    private void clickThirdTab(int pos) {
        PromptUtil.createDialog(getActivity()).show();
        // Each page holds 10 entries, so page 1, position 3 gives list index 13. Only the current
        // page's adapter highlights pos; every other page is set to -1.
        int position = currentCategoryPage * 5 * 2 + pos;
        columnThirdIndex = position;
        for (int i = 0; i < categoryGridAdapters.size(); i++) {
            SkillCategoryGridAdapter adapter = categoryGridAdapters.get(i);
            if (currentCategoryPage == i)
                adapter.setCurrentIndex(pos);
            else
                adapter.setCurrentIndex(-1);
        }

        // Index 0 is the synthetic entry: the whole top-level type is listed through getListData
        // with the filter hidden. Other indexes filter by that category's id through
        // getItemSkillList with the filter shown. Both use level 3.
        if (position == 0) {
            industryId = typeList.get(columnSelectIndex).getId();
            level = 3;
            getListData(0);
            filterTv.setVisibility(View.GONE);
        } else {
            industryId = thirdCategories.get(position).getId();
            level = 3;
            getItemSkillList(0);
            filterTv.setVisibility(View.VISIBLE);
        }

    }

    TextView tvDistance, tvPrice, tvHaveGift, tvHaveCoupon, tvGoodsEvaluate;
    TextView[] mMenuView;
    TextView hunterType1;
    TextView hunterType2;
    private PopupWindow mCategoryWindow;

    public void showMenuPop() {
        // The action menu is built once and reused; each later call only shows it, unless it is
        // already showing.
        if (mAddMenuView == null) {
            View contentView = View.inflate(getContext(), R.layout.pop_home_menu, null);

            contentView.findViewById(R.id.root_menu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAddMenuView.dismiss();
                }
            });

            // 构造内部点击事件
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAddMenuView.dismiss();
                    switch (v.getId()) {
                        case R.id.tv_scan: {
                            String[] permissions = new String[]{Manifest.permission.CAMERA};
                            // Without camera permission it only requests it and returns, so the
                            // scanner opens only on a later tap after the grant.
                            if (!PermissionCheckUtil.checkPermissions(getActivity(), permissions)) {
                                PermissionCheckUtil.requestPermissions(getActivity(), permissions);
                            } else {
                                Intent intent = new Intent(getActivity(), QrCodeActivity.class);
                                startActivity(intent);
                            }
                            break;
                        }
                        case R.id.tv_friend: {
                            Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                            intent.putExtra("scrollToTop", true);
                            startActivity(intent);
                            break;
                        }
                        case R.id.tv_getmoney: {
                            Intent intent = new Intent(getActivity(), ShouActivity.class);
                            intent.putExtra("title", "收款");
                            startActivity(intent);
                            break;
                        }
                    }
                }
            };

            contentView.findViewById(R.id.tv_friend).setOnClickListener(click);
            contentView.findViewById(R.id.tv_getmoney).setOnClickListener(click);
            contentView.findViewById(R.id.tv_scan).setOnClickListener(click);

            mAddMenuView = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mAddMenuView.setOutsideTouchable(true);
        }

        if (mAddMenuView.isShowing()) {
            return;
        }

        mAddMenuView.showAsDropDown(mAddView);
    }


    /**
     * Highlights the chosen sort entry, shows its trimmed text in the filter button and resets
     * every other entry to white.
     */
    private void setMenuTextSelect(int pos) {
        for (int i = 0; i < mMenuView.length; i++) {
            if (pos == i) {
                filterTv.setText("筛选：" + mMenuView[pos].getText().toString().trim());
                mMenuView[pos].setTextColor(getResources().getColor(R.color.text_main_pre_text));
            } else
                mMenuView[i].setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * An offset of 0 replaces the list; any other offset appends. An empty or null batch sets
     * hasMoreItems to false. The adapter update is skipped when the fragment is no longer
     * attached.
     */
    public void notifyUi(ArrayList<Skill> listSkill) {
        if (page == 0)
            skills.clear();
        if (listSkill != null && listSkill.size() > 0) {
            skills.addAll(listSkill);
            hasMoreItems = true;
        } else
            hasMoreItems = false;

        PromptUtil.closeProgressDialog();

        if (getActivity() == null)
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyAdapter();
            }
        });
    }

    /**
     * 弹出工种列表
     */
    private void showPopwindow() {
        // Does nothing until getWorkType has filled typeList.
        if (typeList == null || typeList.size() == 0)
            return;
        // The popup and its views are created once; later calls reuse them and only show the popup
        // again.
        if (window == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_skill_menu, null);
            window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setFocusable(true);
            window.setBackgroundDrawable(new ColorDrawable());
            gv_skill_menu = (GridView) view.findViewById(R.id.gv_skill_menu);
            iv_dimiss = (ImageView) view.findViewById(R.id.iv_dimiss);
        }
        window.showAsDropDown(iv_line);

        // The adapter wraps typeList including the synthetic first entry, so grid positions line
        // up with tab indexes; the current tab is marked on every show.
        if (skillMenuAdapter == null) {
            skillMenuAdapter = new SkillTypeAdapter(getActivity(), typeList, R.color.white);
            skillMenuAdapter.setCurPosition(columnSelectIndex);
            gv_skill_menu.setAdapter(skillMenuAdapter);
        } else
            skillMenuAdapter.setCurPosition(columnSelectIndex);

        // Listeners are set again on each show, replacing the ones from the previous show.
        iv_dimiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        gv_skill_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 其他工种的切换
                PromptUtil.createDialog(getActivity()).show();
                for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                    TextView localView = (TextView) mRadioGroup_content.getChildAt(i);
                    // The grid position equals the tab index, so the matching tab is selected and
                    // scrolled to the left edge of the strip.
                    if (position == i) {
                        localView.setSelected(true);
                        mColumnHorizontalScrollView.scrollTo(localView.getLeft(), 0);
                    } else {
                        localView.setSelected(false);
                    }
                }
                columnSelectIndex = position;
                // Same behaviour as tapping a tab directly: index 0 resets to the unfiltered level
                // 2 list, and any other index loads that type's third categories.
                if (columnSelectIndex == 0) {
                    categoryLayout.setVisibility(View.GONE);
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    level = 2;
                    industryId = null;
                    getListData(0);
                } else {
                    getThirdCategory(typeList.get(columnSelectIndex).getId());
                }
                window.dismiss();
            }
        });
    }

}
