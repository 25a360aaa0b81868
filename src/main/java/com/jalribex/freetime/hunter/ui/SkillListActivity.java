/*
 * Shows a paged, pull-to-refresh grid of skills, filtered by a row of top-level category tabs, an
 * optional pager of third-level categories and a sort menu. At startup initWidget loads the first
 * page of the "推荐" list and, in parallel, the tab list; tapping a tab or a third-level cell
 * changes the shared fields level, industryId, columnSelectIndex and columnThirdIndex before
 * reloading. Both loaders, getListData and getItemSkillList, store their offset in page and
 * deliver results to notifyUi, which appends to skills and refreshes the grid through
 * notifyAdapter. Failures go through handler, which closes the progress dialog and stops the
 * refresh animation.
 */
package com.jalribex.freetime.hunter.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.CategoryPagerAdapter;
import com.jalribex.freetime.hunter.adapter.SkillCategoryGridAdapter;
import com.jalribex.freetime.hunter.adapter.SkillTypeAdapter;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.Skill;
import com.jalribex.freetime.hunter.entity.ThirdCategory;
import com.jalribex.freetime.hunter.entity.Type;
import com.jalribex.freetime.hunter.events.RefreshListEvent;
import com.jalribex.freetime.hunter.fragment.HomeHunterGridAdapter;
import com.jalribex.freetime.hunter.interfaces.AdapterItemViewClickListener;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.request.GetItemSkillPruductDataRequest;
import com.jalribex.freetime.hunter.request.GetProjectDataRequest;
import com.jalribex.freetime.hunter.response.GetProjectResponse;
import com.jalribex.freetime.hunter.response.ImageModel;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.utils.WindowUtil;
import com.jalribex.freetime.hunter.view.CirclePageIndicator;
import com.jalribex.freetime.hunter.view.ColumnHorizontalScrollView;
import com.jalribex.freetime.hunter.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Item clicks from every third-level category grid built in initCategoryPager arrive at
 * onItemClick, because each grid registers this activity as its listener.
 */
public class SkillListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {


    View categoryLayout;
    private CirclePageIndicator indicator;
    private ViewPager pagerCategory;
    /**
     * Rebuilt on each successful getThirdCategory; index 0 is always the locally made "推荐" entry,
     * so server categories start at index 1.
     */
    private List<ThirdCategory> thirdCategories;
    /**
     * One adapter per pager page, kept so clickThirdTab can highlight the tapped cell on the
     * current page and clear the others.
     */
    private List<SkillCategoryGridAdapter> categoryGridAdapters;
    /**
     * Kept current by the pager's page listener; clickThirdTab uses it to turn a position within a
     * page into an index into thirdCategories.
     */
    private int currentCategoryPage;
    private ThirdCategory recommendCategory;
    Intent i;


    /**
     * Handles the five sort choices in the filter popup; it is only attached after showPop has
     * built mMenuView, so the menu array exists whenever this runs.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mCategoryWindow.dismiss();
            // Each menu item sets sortType 1 to 5 and highlights the entry at index sortType - 1,
            // for example "price" gives sortType 2 and highlight index 1.
            switch (v.getId()) {
                case R.id.tv_distance:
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
            // The recommend tab, or the recommend cell of a sub-category, reloads through
            // getListData. A real third-level cell reloads the item list from offset 0.
            if (columnSelectIndex == 0 || columnThirdIndex == 0) {
                getListData(0);
            } else {
                PromptUtil.createDialog(SkillListActivity.this).show();
                getItemSkillList(0);
            }

        }
    };

    /**
     * Colours the chosen entry with the highlight colour and all others white, and copies the
     * chosen label into filterTv after the "筛选：" prefix.
     */
    private void setMenuTextSelect(int index) {
        for (int i = 0; i < mMenuView.length; i++) {
            if (index == i) {
                filterTv.setText("筛选：" + mMenuView[index].getText().toString().trim());
                mMenuView[index].setTextColor(getResources().getColor(R.color.text_main_pre_text));
            } else {
                mMenuView[i].setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Null until showPop first inflates the menu; holds the entries in the order that matches
     * sortType 1 to 5.
     */
    TextView[] mMenuView;

    private PopupWindow mCategoryWindow;
    public GridView mProductListView;
    TextView filterTv;
    RelativeLayout rl_column;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    LinearLayout mRadioGroup_content;
    LinearLayout ll_more_columns;
    public ImageView shade_left;
    private ImageView shade_right;
    private ImageView iv_line;
    private PopupWindow window;
    public HomeHunterGridAdapter adapter;
    TextView tvDistance, tvPrice, tvGoodsEvaluate, tvHaveCoupon, tvHaveGift;
    /**
     * Filled by getWorkType; after initTabColumn runs it has the "推荐" entry at index 0, so a tab's
     * view id equals its index here.
     */
    ArrayList<Type> typeList;
    private GridView gv_skill_menu;
    ImageView iv_dimiss;
    private SkillTypeAdapter skillMenuAdapter;
    /**
     * 当前选中的栏目
     */
    private int columnSelectIndex = 0;
    private int columnThirdIndex = 0;//3级类别选中的位置
    /**
     * 屏幕宽度
     */
    private int mScreenWidth = 0;
    /**
     * Item宽度
     */
    private int mItemWidth = 0;
    /**
     * Shared by both loaders: notifyAdapter finishes its refresh or load-more animation on success
     * and handler finishes it on failure.
     */
    private RefreshLayout refreshLayout;

    /**
     * Pull-down and load-more use the same rule as the sort menu to choose the endpoint: the "推荐"
     * tab, or the "推荐" cell of a sub-category, uses getListData, any other third-level cell uses
     * getItemSkillList.
     */
    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.home_refresh_layout);//智能刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                if (columnSelectIndex == 0 || columnThirdIndex == 0) {
                    getListData(0);
                } else {
                    getItemSkillList(0);
                }

            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                if (columnSelectIndex == 0 || columnThirdIndex == 0) {
                    // The offset for the next page is the number of skills already shown, for
                    // example 40 after two pages of 20, so notifyUi appends rather than clears.
                    getListData(skills.size());
                } else {
                    getItemSkillList(skills.size());
                }

            }
        });
    }

    /**
     * The only message code handled by handler; both loaders send it when the response is missing,
     * unsuccessful or fails.
     */
    private final int error_code = 5;

    /**
     * @param offset 下一页开始位置
     */

    public void getListData(int offset) {
        // Recorded before the request so that notifyUi and notifyAdapter can tell a first page
        // (offset 0, list cleared) from a further page.
        page = offset;
        GetProjectDataRequest dataRequest = new GetProjectDataRequest(this);
        dataRequest.setCityId(CommonUtils.getStringFromSP(SharedPreferenceConstant.CITYCODE));
        dataRequest.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // On the "推荐" tab industryId is null and the parameter is left out; otherwise it is the
        // tab id or the selected third-level category id.
        if (!TextUtils.isEmpty(industryId)) {
            dataRequest.setIndustryId(industryId);
        }
        dataRequest.setPage(offset);
        dataRequest.setPageSize(pageSize);
        dataRequest.setType(3);
        dataRequest.setCategory(5);
        // level is 2 on the "推荐" tab and 3 once a tab's sub-categories have loaded.
        dataRequest.setLevel(level);
        dataRequest.setVersion("V4");

        // Maps the hunter type from the intent: type 1 sends 0, every other type sends 1.
        dataRequest.setIsOnlyDoor(mHunterType == 1 ? 0 : 1);
        // Coordinates from shared preferences are only sent for sort type 1 (distance); other
        // sorts omit them.
        if (sortType == 1) {
            dataRequest.setLat(CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT));
            dataRequest.setLng(CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT));
        }
        dataRequest.setSortType(String.valueOf(sortType));
        // A successful response passes its items to notifyUi; anything else, including a null
        // response, goes to the error path so the progress dialog and refresh state are released.
        RequestManager.builder().setResponse(GetProjectResponse.class).setRequestListener(new RequestInterface<GetProjectResponse>() {
            @Override
            public void onReceivedData(GetProjectResponse response) {
                if (response != null && response.succeeded()) {
                    notifyUi(response.getItems());
                } else {
                    handler.sendEmptyMessage(error_code);
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                handler.sendEmptyMessage(error_code);
            }
        }).requestByGet(dataRequest);
    }


    /**
     * Mirrors getListData but uses the item request with type 4 and no category field; it is
     * chosen when a real third-level cell (columnThirdIndex above 0) is selected.
     */
    public void getItemSkillList(int offset) {
        page = offset;
        GetItemSkillPruductDataRequest dataRequest = new GetItemSkillPruductDataRequest(this);
        dataRequest.setCityId(CommonUtils.getStringFromSP(SharedPreferenceConstant.CITYCODE));
        dataRequest.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        if (!TextUtils.isEmpty(industryId)) {
            dataRequest.setIndustryId(industryId);
        }
        dataRequest.setPage(offset);
        dataRequest.setPageSize(pageSize);
        dataRequest.setType(4);
        dataRequest.setLevel(level);
        dataRequest.setVersion("V4");

        dataRequest.setIsOnlyDoor(mHunterType == 1 ? 0 : 1);
        if (sortType == 1) {
            dataRequest.setLat(CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT));
            dataRequest.setLng(CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT));
        }

        dataRequest.setSortType(String.valueOf(sortType));
        RequestManager.builder().setResponse(GetProjectResponse.class).setRequestListener(new RequestInterface<GetProjectResponse>() {
            @Override
            public void onReceivedData(GetProjectResponse response) {
                if (response != null && response.succeeded()) {
                    notifyUi(response.getItems());
                } else {
                    handler.sendEmptyMessage(error_code);
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                handler.sendEmptyMessage(error_code);
            }
        }).requestByGet(dataRequest);
    }

    /**
     * Builds the grid adapter on the first call and then only notifies it, since it holds the same
     * skills list that notifyUi changes in place.
     */
    public void notifyAdapter() {
        if (adapter == null) {
            adapter = new HomeHunterGridAdapter(SkillListActivity.this, skills, new AdapterItemViewClickListener() {
                @Override
                public void OnClickListener(int i, int position) {
                    // Remembers which row was opened so onEventMainThread can remove that row when
                    // the detail screen reports a change.
                    mPosition = position;
                    Intent intent = new Intent(SkillListActivity.this, HunterDetailActivity.class);
                    intent.putExtra("skillID", String.valueOf(skills.get(position).getID()));
                    startActivity(intent);
                }
            }, false);
            mProductListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Only a first-page load ends the pull-down animation; load-more is ended on every call,
        // with a 2000 ms delay passed to the refresh layout.
        if (page == 0) {
            refreshLayout.finishRefresh(2000);

        }
        refreshLayout.finishLoadMore(2000);
        PromptUtil.closeProgressDialog();
    }

    /**
     * Sent with each list request: 2 for the "推荐" tab, 3 after a tab's sub-categories load or a
     * third-level cell is tapped.
     */
    public int level = 2;
    public int pageSize = 20;
    /**
     * Offset of the last request, not a page number; 0 means the list is replaced.
     */
    public int page = 0;
    boolean hasMoreItems = false;
    /**
     * Starts at 0 until a sort option is chosen, and is sent as a string with each request.
     */
    public int sortType;//排序类型
    public String industryId;
    public int mPosition = 0;//记住当前用户点击第几条数据

    /**
     * When the event asks for a refresh, drops the row the user last opened (mPosition) from
     * skills and redraws the grid without a new request.
     */
    public void onEventMainThread(RefreshListEvent event) {
        if (event.isRefresh()) {
            skills.remove(mPosition);
            notifyAdapter();
        }


    }


    /**
     * Fetches the top-level tabs for category 5; on status 200 the "result" array becomes typeList
     * and the tab row is built, otherwise a network error toast is shown.
     */
    private void getWorkType() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("category", "5");
        param.put("act", "skill_class");
        String url = URL.getUrl(URL.SKILL, param);
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        LogUtil.i(jsonObject.toString());
                        int returnState = jsonObject.optInt("status");
                        if (returnState == 200) {
                            Gson gson = new Gson();
                            // Replaces typeList with a new list, so initTabColumn starts from
                            // server data before inserting its own "推荐" entry.
                            typeList = gson.fromJson(jsonObject.optJSONArray("result").toString(), new TypeToken<ArrayList<Type>>() {
                            }.getType());
                            initTabColumn();
                        } else {
                            PromptUtil.showToast(SkillListActivity.this, R.string.Network_error);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                PromptUtil.showToast(SkillListActivity.this, R.string.Network_error);
            }
        }
        );

        MyApplication.getmQueue().add(request);
    }


    /**
     * Loads the third-level categories of one tab, then rebuilds the category pager and reloads
     * the list for that tab at level 3.
     */
    private void getThirdCategory(final String id) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("category", id);
        param.put("act", "skill_category");
        String url = URL.getUrl(URL.SKILL, param);
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        LogUtil.i(jsonObject.toString());
                        // Drops the response if the user has switched to another tab since the
                        // request was made, so a slow reply cannot overwrite the newer tab's
                        // categories.
                        if (!id.equals(typeList.get(columnSelectIndex).getId()))
                            return;
                        int returnState = jsonObject.optInt("status");
                        if (returnState == 200) {
                            Gson gson = new Gson();
                            // The "推荐" cell is built locally and placed at index 0, which
                            // clickThirdTab relies on to treat index 0 as "whole tab".
                            recommendCategory = new ThirdCategory();
                            recommendCategory.setName("推荐");
                            recommendCategory.setIcon("http://cdn.example/picture/main/tj.png");
                            if (thirdCategories == null) {
                                thirdCategories = new ArrayList<>();
                            } else {
                                thirdCategories.clear();
                            }
                            thirdCategories.add(0, recommendCategory);
                            List<ThirdCategory> categories = gson.fromJson(jsonObject.optString("items"), new TypeToken<List<ThirdCategory>>() {
                            }.getType());
                            thirdCategories.addAll(categories);
                            // Order matters: level and industryId must be set before
                            // getListData(0) so the first load is scoped to the tab, and
                            // columnThirdIndex is reset so refresh and sort use getListData too.
                            level = 3;
                            industryId = id;
                            columnThirdIndex = 0;
                            initCategoryPager();
                            getListData(0);
                        } else {
                            // Failure leaves the previous categories and list in place and only
                            // closes the dialog opened by the tab click.
                            PromptUtil.closeProgressDialog();
                            PromptUtil.showToast(SkillListActivity.this, R.string.Network_error);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(SkillListActivity.this, R.string.Network_error);
            }
        }
        );

        MyApplication.getmQueue().add(request);
    }

    /**
     * Binds the views and sets the title from the "hunterType" extra: 1 and 2 use labels from the
     * application's shooting labels, any other value keeps the default text.
     */
    private void initView() {
        mProductListView = (GridView) findViewById(R.id.lv_skill_list);
        findViewById(R.id.filterTv).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        filterTv = (TextView) findViewById(R.id.filterTv);
        ll_more_columns = (LinearLayout) findViewById(R.id.ll_more_columns);
        ll_more_columns.setOnClickListener(this);
        shade_left = (ImageView) findViewById(R.id.shade_left);
        shade_right = (ImageView) findViewById(R.id.shade_right);
        iv_line = (ImageView) findViewById(R.id.iv_line);
        mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        rl_column = (RelativeLayout) findViewById(R.id.rl_column);
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
        initHeader();
        String title = "线上猎物";
        // Defaults to 1 when the extra is absent; mHunterType also decides the isOnlyDoor flag in
        // both loaders.
        mHunterType = getIntent().getIntExtra("hunterType", 1);
        if (mHunterType == 1) {
            title = MyApplication.getInstance().getShootingLabel().getOnlineShooting();
        } else if (mHunterType == 2) {
            title = MyApplication.getInstance().getShootingLabel().getOfflineShooting();
        }
        setTitle(title);
    }


    private void initHeader() {
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        categoryLayout = (View) findViewById(R.id.categoryLayout);
        pagerCategory = (ViewPager) findViewById(R.id.pager);

    }


    /**
     * Builds one five-column grid per ten categories and puts them in the pager; returns early on
     * an empty list, which cannot happen after getThirdCategory since the "推荐" entry is always
     * present.
     */
    private void initCategoryPager() {
        if (thirdCategories.size() == 0) {
            return;
        }

        List<View> views = new ArrayList<>();
        // 每页10个分类
        int categoryCount = thirdCategories.size() / 10 + (thirdCategories.size() % 10 == 0 ? 0 : 1);
        categoryGridAdapters = new ArrayList<>();
        int gridviewSpace = WindowUtil.dp2px(getResources(), 1);
        // 将每一页分类的view添加到View集合中
        for (int i = 0; i < categoryCount; i++) {
            MyGridView gridView = new MyGridView(this);
            gridView.setNumColumns(5);
            gridView.setVerticalSpacing(gridviewSpace);
            gridView.setPadding(0, 0, 0, 0);
            gridView.setHorizontalSpacing(0);
            // Each adapter gets its page index and the full list, so it can show its own slice of
            // ten.
            SkillCategoryGridAdapter adapter = new SkillCategoryGridAdapter(this, i, thirdCategories);
            gridView.setAdapter(adapter);
            categoryGridAdapters.add(adapter);
            gridView.setOnItemClickListener(this);
            views.add(gridView);
        }
        CategoryPagerAdapter adapter = new CategoryPagerAdapter(views);
        pagerCategory.setAdapter(adapter);
        indicator.setViewPager(pagerCategory);
        // More than five categories need two rows of five, so the pager is 140 dp high; five or
        // fewer fit one 70 dp row.
        if (thirdCategories.size() > 5) {
            pagerCategory.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, WindowUtil.dp2px(getResources(), 140)));
        } else {
            pagerCategory.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, WindowUtil.dp2px(getResources(), 70)));
        }
        categoryLayout.setVisibility(View.VISIBLE);
        // Redraws the skill grid now that the category header has been shown.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        // The dot indicator is only shown when there is more than one page to swipe to.
        if (pagerCategory.getAdapter().getCount() > 1) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);

        }
        // Resets to the first page since a new pager adapter always starts there; the listener
        // below keeps it in step as the user swipes.
        currentCategoryPage = 0;
        pagerCategory.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentCategoryPage = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * 初始化Column栏目项
     */
    private void initTabColumn() {
        // Clears and rebuilds the tab row from typeList, putting a "推荐" tab first; each tab is 1/6
        // of the screen wide.
        mRadioGroup_content.removeAllViews();
        //默认添加一个推荐
        Type type = new Type();
        type.setId("0");
        type.setName("推荐");
        type.setIcon("http://cdn.example/picture/main/tj.png");
        // Inserting at index 0 shifts every server tab up by one, so tab view ids and typeList
        // indexes stay aligned.
        typeList.add(0, type);
        int count = typeList.size();
        // Passes the screen width, the tab row, both edge shades and the "more" button to the
        // scroll view before the tabs are added.
        mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left, shade_right, ll_more_columns, rl_column);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 5;
            params.rightMargin = 5;
            TextView columnTextView = new TextView(this);
            columnTextView.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
            columnTextView.setGravity(Gravity.CENTER_VERTICAL);
            columnTextView.setPadding(5, 5, 5, 5);
            // The view id is the tab's index, which the click handler reads back as
            // columnSelectIndex.
            columnTextView.setId(i);
            columnTextView.setText(typeList.get(i).getName());
            columnTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks only the tapped tab as selected, then reloads the list for it.
                    columnSelectIndex = v.getId();
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View localView = mRadioGroup_content.getChildAt(i);
                        if (localView != v)
                            localView.setSelected(false);
                        else {
                            localView.setSelected(true);
                        }
                    }
                    //默认第一个是推荐
                    PromptUtil.createDialog(SkillListActivity.this).show();
                    // The "推荐" tab resets to level 2 with no industry, hides the category pager
                    // and the filter label, and loads directly; any other tab loads its
                    // sub-categories first, and getThirdCategory then loads the list.
                    if (columnSelectIndex == 0) {
                        categoryLayout.setVisibility(View.GONE);
                        level = 2;
                        industryId = null;
                        getListData(0);
                        filterTv.setVisibility(View.GONE);
                    } else {
                        getThirdCategory(typeList.get(columnSelectIndex).getId());
                    }
                }
            });
            mRadioGroup_content.addView(columnTextView, i, params);
        }
    }


    private ArrayList<ImageModel> images = new ArrayList<>();


    /**
     * Order matters: the content view must be set before initView looks up views, and
     * initRefreshLayout must run before getListData, whose callbacks use refreshLayout.
     */
    @Override
    public void initWidget() {
        setContentView(R.layout.activity_skilllist);
        mScreenWidth = WindowUtil.getWindowWidth(this);
        // Each tab is one sixth of the screen, for example 180 px on a 1080 px wide screen.
        mItemWidth = mScreenWidth / 6;// 一个Item宽度为屏幕的1/6
        initView();
        PromptUtil.createDialog(this).show();
        initRefreshLayout();
        // Starts with the "推荐" list at level 2; the tab list loads at the same time and the tab
        // row appears when it returns.
        getListData(0);
        /*获取分类*/
        getWorkType();
    }


    /**
     * Read from the intent in initView; 1 is online, 2 is offline.
     */
    private int mHunterType = 1; // 1线上猎物 2线下猎物
    public ArrayList<Skill> skills = new ArrayList<>();

    /**
     * The back button finishes the screen, both filter controls open the sort menu, and the "more"
     * button toggles the full tab grid popup.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish(true);
                break;
            case R.id.filterTv:
                showPop();
                break;
            case R.id.btn_right_tv:
                showPop();
                break;
            case R.id.ll_more_columns:
                if (window != null && window.isShowing()) {
                    window.dismiss();
                } else
                    showPopwindow();
                break;
        }
    }

    /**
     * Inflates the sort menu once and reuses it; tapping the menu's root area dismisses it, and
     * showing is skipped if it is already visible.
     */
    public void showPop() {
        if (mCategoryWindow == null) {
            View view = View.inflate(this, R.layout.pop_skill_list_menu, null);
            view.findViewById(R.id.root_menu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCategoryWindow.dismiss();
                }
            });
            tvDistance = (TextView) view.findViewById(R.id.tv_distance);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvGoodsEvaluate = (TextView) view.findViewById(R.id.tv_good_evaluate);
            tvHaveCoupon = (TextView) view.findViewById(R.id.tv_have_coupon);
            tvHaveGift = (TextView) view.findViewById(R.id.tv_have_gift);
            // The coupon entry and its divider are made visible here, so all five entries can be
            // tapped.
            tvHaveCoupon.setVisibility(View.VISIBLE);
            View couponLine = view.findViewById(R.id.couponLine);
            couponLine.setVisibility(View.VISIBLE);
            mMenuView = new TextView[]{tvDistance, tvPrice, tvGoodsEvaluate, tvHaveCoupon, tvHaveGift};
            for (
                    TextView menu : mMenuView) {
                menu.setOnClickListener(onClickListener);
            }
            // The popup is created focusable and touchable outside, so a tap outside it dismisses
            // it.
            mCategoryWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, true);

            mCategoryWindow.setOutsideTouchable(true);
        }
        if (mCategoryWindow.isShowing()) {
            return;
        }
        // Below API 24 the menu is anchored under filterTv; from API 24 up it is placed at screen
        // coordinates, at x 0 and y just below filterTv's bottom edge.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            mCategoryWindow.showAsDropDown(filterTv);
        } else {
            int[] location = new int[2];
            filterTv.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            mCategoryWindow.showAtLocation(filterTv, Gravity.NO_GRAVITY, 0, y + filterTv.getHeight());
        }
    }


    /**
     * Shows every tab in a full-screen grid; does nothing until getWorkType has filled typeList.
     */
    private void showPopwindow() {
        if (typeList == null || typeList.size() == 0)
            return;
        // The window and its views are created once and reused on later opens.
        if (window == null) {
            View menuView = LayoutInflater.from(this).inflate(R.layout.pop_skill_menu, null);// 获取分类菜单布局的视图
            window = new PopupWindow(menuView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);// 创建PopupWindow
            window.setFocusable(true);// 设置PopupWindow可获得焦点
            window.setBackgroundDrawable(new ColorDrawable());// 设置PopupWindow的背景
            gv_skill_menu = (GridView) menuView.findViewById(R.id.gv_skill_menu);
            iv_dimiss = (ImageView) menuView.findViewById(R.id.iv_dimiss);
        }

        window.showAsDropDown(iv_line);

        // The adapter shares typeList, so it sees the "推荐" entry, and is told which tab is current
        // each time the popup opens.
        if (skillMenuAdapter == null) {
            skillMenuAdapter = new SkillTypeAdapter(this, typeList, R.color.white);
            skillMenuAdapter.setCurPosition(columnSelectIndex);
            gv_skill_menu.setAdapter(skillMenuAdapter);
        } else {
            skillMenuAdapter.setCurPosition(columnSelectIndex);
        }
        iv_dimiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        gv_skill_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PromptUtil.createDialog(SkillListActivity.this).show();

                // Grid positions match tab view indexes, so selecting position i in the grid marks
                // tab i in the row and clears the rest.
                for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                    TextView checkView = (TextView) mRadioGroup_content.getChildAt(i);
                    if (position == i) {
                        checkView.setSelected(true);
                        mColumnHorizontalScrollView.scrollTo(position, 0);
                    } else {
                        checkView.setSelected(false);
                    }
                }
                // Uses the same rules as a tab tap: position 0 resets to the "推荐" list at level 2,
                // any other position loads that tab's sub-categories.
                columnSelectIndex = position;
                if (columnSelectIndex == 0) {
                    categoryLayout.setVisibility(View.GONE);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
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

    /**
     * Replaces skills on a first-page load (page 0) and otherwise appends; an empty or null result
     * adds nothing, and the grid is then redrawn on the UI thread.
     */
    public void notifyUi(final ArrayList<Skill> finalSkills) {

        if (page == 0) {
            skills.clear();
        }

        if (finalSkills != null && finalSkills.size() > 0) {
            skills.addAll(finalSkills);
            hasMoreItems = true;
        } else {
            hasMoreItems = false;
        }
        PromptUtil.closeProgressDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyAdapter();
            }
        });
    }

    /**
     * Handles only error_code: closes the progress dialog and stops both refresh animations
     * without changing the list.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == error_code) {
                PromptUtil.closeProgressDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        }
    };

    /**
     * Called for cells of any category grid page; position is relative to that page, which
     * clickThirdTab accounts for.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        clickThirdTab(position);
    }


    /**
     * Turns a page-relative tap into an index into thirdCategories, moves the highlight, and
     * reloads.
     */
    private void clickThirdTab(int position) {
        PromptUtil.createDialog(SkillListActivity.this).show();
        // Each page holds ten cells, so the index is page × 10 + position, for example page 1,
        // position 3 gives 13; page 0, position 0 is the "推荐" cell.
        columnThirdIndex = (currentCategoryPage * 5 * 2 + (position));
        // Only the current page's adapter keeps a highlight; the others get -1 so no cell on them
        // looks selected.
        for (int i = 0; i < categoryGridAdapters.size(); i++) {
            SkillCategoryGridAdapter categoryGridAdapter = categoryGridAdapters.get(i);
            if (currentCategoryPage == i) {
                categoryGridAdapter.setCurrentIndex(position);
            } else {
                categoryGridAdapter.setCurrentIndex(-1);
            }
        }

        // The "推荐" cell reloads the whole tab through getListData with the tab's id and hides the
        // filter label; a real category uses its own id through getItemSkillList and shows the
        // filter label.
        if (columnThirdIndex == 0) {
            industryId = typeList.get(columnSelectIndex).getId();
            level = 3;
            getListData(0);
            filterTv.setVisibility(View.GONE);
        } else {
            industryId = thirdCategories.get(columnThirdIndex).getId();
            level = 3;
            getItemSkillList(0);
            filterTv.setVisibility(View.VISIBLE);
        }
    }
}
