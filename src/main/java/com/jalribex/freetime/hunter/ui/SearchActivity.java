/*
 * Searches skills by keyword and shows the results ten at a time in a list, where tapping a row
 * opens a detail screen for that skill. The search button, pull-down refresh and pull-up load-more
 * each set `loadMode` and `page` before calling `Search`, which sends a Volley GET. The response
 * and error callbacks read the same `loadMode` to decide whether to clear the list and which
 * progress indicator to stop. They also roll `page` back when a load-more request fails. The
 * keyword comes from the text box, or from the `searchKey` intent extra when the box is empty.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.SkillSearchListAdapter;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.Skill;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.utils.RefreshSetting;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SearchActivity extends BaseActivity {

    Intent intent;
    private ListView lv_search_history;
    private EditText et_query;
    private SkillSearchListAdapter searchListAdapter;
    private ImageView search_clear;
    private String keyWords;
    /**
     * Set before every call to Search and read again inside both callbacks, so a second gesture
     * started before the reply arrives changes how that reply is handled.
     */
    private int loadMode;//0初始化刷新或者搜索，1下拉刷新，2上拉加载
    private MaterialRefreshLayout refresh;
    private int pageSize = 10;
    /**
     * Zero-based page index; the request sends it as a start offset of page * pageSize, so page 2
     * asks for items from offset 20.
     */
    private int page;//当前页

    /**
     * Backing list shared with the adapter; the item click indexes into it by position, so rows
     * must stay in the order they were added.
     */
    ArrayList<Skill> arrayList = new ArrayList<>();

    /**
     * 通过消息触发搜索
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Search();
            super.handleMessage(msg);
        }
    };

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_search);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.bt_search).setOnClickListener(this);
        et_query = (EditText) findViewById(R.id.et_query);
        lv_search_history = (ListView) findViewById(R.id.lv_search_history);
        refresh = (MaterialRefreshLayout) findViewById(R.id.refresh);
        search_clear = (ImageView) findViewById(R.id.search_clear);
        search_clear.setOnClickListener(this);
        lv_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(SearchActivity.this, HunterDetailActivity.class);
                // Position maps straight into arrayList because the adapter was built on that same
                // list.
                intent.putExtra("skillID", String.valueOf(arrayList.get(position).getID()));
                startActivity(intent);

            }
        });
        searchListAdapter = new SkillSearchListAdapter(this, arrayList,false);
        lv_search_history.setAdapter(searchListAdapter);

        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadMode = 1;
                // A pull-down restarts from the first page; the response clears the list because
                // loadMode is 1.
                page = 0;
                Search();
            }

            /**
             * 上拉加载更多
             * @param materialRefreshLayout
             */
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                loadMode = 2;
                // The page is advanced before the request, so each failure path decrements it and
                // the next pull asks for the same page again.
                page++;//页数加1
                Search();
            }

        });

        String searchKey = getIntent().getStringExtra("searchKey");
        if(!TextUtils.isEmpty(searchKey)){
            // The extra is only shown as a hint here; it becomes the keyword only when the search
            // button is pressed with an empty box.
            et_query.setHint(searchKey);
        }

        //设置刷新样式
        RefreshSetting.SettingRefresh(refresh);
    }

    /**
     * 搜索
     */
    private void Search() {
        // keyWords stays null until the search button is pressed, so a pull gesture before any
        // search ends here and only stops its indicator.
        if (TextUtils.isEmpty(keyWords)) {
            PromptUtil.showToast(SearchActivity.this, "请输入要搜索的内容");
            if (loadMode == 1) {
                refresh.finishRefresh();
            } else if (loadMode == 2) {
                page--;//未发起请求时，页码减一
                refresh.finishRefreshLoadMore();
            }
        } else {
            if (loadMode == 0) {
                // Only the initial search shows a modal dialog; the pull modes rely on the refresh
                // layout's own indicator.
                PromptUtil.createDialog(this).show();
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("cityId", CommonUtils.getStringFromSP(SharedPreferenceConstant.CITYCODE));
            map.put("page", String.valueOf(page * pageSize));//起始条数
            map.put("pageSize", String.valueOf(pageSize));
            map.put("content", keyWords);
            map.put("act", "skill_search");
            map.put("version", "V4");
            JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.SKILL, map), null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            LogUtil.i(response.toString());
                            // Clearing happens when the reply arrives rather than when the request
                            // is sent, so old results stay visible until then; load-more keeps
                            // them and appends.
                            if (loadMode == 0) {
                                arrayList.clear();
                                PromptUtil.closeProgressDialog();
                            } else if (loadMode == 1) {
                                arrayList.clear();
                                refresh.finishRefresh();
                            } else if (loadMode == 2) {
                                refresh.finishRefreshLoadMore();
                            }


                            if(response.optInt("status") == 200){
                                ArrayList<Skill> items = new Gson().fromJson(response.optJSONArray("items").toString(),new TypeToken<ArrayList<Skill>>(){}.getType());
                                // An empty page says "no results" if nothing is listed and
                                // "reached the end" otherwise, and leaves the load-more setting
                                // unchanged.
                                if (items.size() == 0) {//当列表中没有数据时，显示未搜索到相关内容
                                    if (arrayList.size() == 0) {
                                        PromptUtil.showToast(SearchActivity.this, "未搜索到相关内容");
                                    } else {
                                        PromptUtil.showToast(SearchActivity.this, "已经到底啦");
                                    }

                                } else if (items.size() < pageSize) {//返回数据小于10条，则关闭上拉加载
                                    refresh.setLoadMore(false);
                                } else {//返回数据等于10条，打开上拉加载功能
                                    refresh.setLoadMore(true);
                                }
                                // Coming after the clear above, this replaces the list in modes 0
                                // and 1 and extends it in mode 2.
                                arrayList.addAll(items);
                                searchListAdapter.notifyDataSetChanged();

                            }else{
                                // A non-200 status rolls back only a load-more page; the other
                                // modes always restart from page 0 anyway.
                                if (loadMode == 2) {
                                    page--;//请求失败时，页码减一
                                }
                                PromptUtil.showToast(SearchActivity.this,response.optString("message"));

                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                    if (loadMode == 0) {
                        PromptUtil.closeProgressDialog();
                    } else if (loadMode == 1) {
                        refresh.finishRefresh();
                    } else if (loadMode == 2) {
                        page--;//网络请求失败时，页码减一
                        refresh.finishRefreshLoadMore();
                    }
                }
            });
            MyApplication.getmQueue().add(request);
        }
    }



    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish(false);
                break;
            case R.id.bt_search://点击搜索
                // A fresh search always starts at the first page in mode 0, so the reply clears
                // the list and closes the dialog.
                page = 0;
                loadMode = 0;
                keyWords = et_query.getText().toString();
                if(TextUtils.isEmpty(keyWords)){
                    String searchKey = getIntent().getStringExtra("searchKey");
                    if(!TextUtils.isEmpty(searchKey)){
                        keyWords = searchKey;
                        et_query.setText(keyWords);
                    }

                }
                mHandler.sendEmptyMessageDelayed(1, 0);

                break;
            case R.id.search_clear:
                et_query.setText("");
                // With keyWords emptied, later pull gestures show the input prompt instead of
                // repeating the old query.
                keyWords = "";
                arrayList.clear();
                searchListAdapter.notifyDataSetChanged();
                break;
        }
    }
}
