/*
 * Shows a paged list of the skills collected by the member whose ID is stored in shared
 * preferences, with pull-to-refresh and load-more. initWidget builds the list and sends the first
 * request. The refresh listener and the CollectionEvent handler set page and isFresh before
 * calling getDate, and its response either replaces or extends callList. Pages are fetched ten at
 * a time by offset. When a load-more fails, finishOnFailure rolls page back so the same offset is
 * asked for again. Only skills of type 5 open a detail screen.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.CallAdapter;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.Skill;
import com.jalribex.freetime.hunter.events.CollectionEvent;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.utils.RefreshSetting;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的收藏界面
 */
public class ViewHistoryActivity extends BaseActivity {
    /**
     * Backing list handed to every adapter set on the ListView. A refresh clears it in place and
     * load-more appends to it, so adapters see the changes without being rebuilt.
     */
    private ArrayList<Skill> callList = new ArrayList<>();
    private ListView lv_view_history;
    MaterialRefreshLayout materialRefreshLayout;
    /**
     * Stays null until the first successful response, which installs a new adapter over callList.
     * Later responses only call notifyDataSetChanged.
     */
    private CallAdapter adapter;
    /**
     * Zero-based page index, which getDate sends as an item offset of page times ten.
     */
    private int page = 0;
    /**
     * True for pull-to-refresh and for CollectionEvent, false for the initial load and for
     * load-more. A true value makes the next successful response clear callList before adding to
     * it.
     */
    private boolean isFresh;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_view_history);
        setTitle("我的收藏");
        findViewById(R.id.btn_back).setOnClickListener(this);
        lv_view_history = (ListView) findViewById(R.id.lv_view_history);
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
        RefreshSetting.SettingRefresh(materialRefreshLayout);
        // The list is shown empty until the first request returns.
        lv_view_history.setAdapter(new CallAdapter(this, callList));
        // isFresh is still false here, so this first page is appended to the empty list.
        getDate();
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A refresh turns load-more back on, because an earlier short page may have
                // switched it off.
                materialRefreshLayout.setLoadMore(true);
                isFresh = true;
                page = 0;
                getDate();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                isFresh = false;
                // page is bumped before the request is sent. If the request fails, finishOnFailure
                // takes the step back.
                page++;
                getDate();
            }
        });

        lv_view_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;
                if(callList.get(position).getSkillType() == 5) {
                    intent = new Intent(ViewHistoryActivity.this, HunterDetailActivity.class);
                }
                // 只有类型为5的技能有详情页
                if (intent == null) {
                    return;
                }
                // The skill ID travels as a string under skillID.
                intent.putExtra("skillID", String.valueOf(callList.get(position).getID()));
                startActivity(intent);
            }
        });
    }

    /**
     * 获取数据
     */
    private void getDate() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // This is an offset, not a page number: page 2 sends page=20 with pageSize=10.
        params.put("page", page * 10 + "");
        params.put("pageSize", "10");
        params.put("act", "skill_collect");

        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.SKILL, params), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        // Any status other than 200 in the body is handled the same way as a
                        // network error.
                        if (response.optInt("status") == 200) {
                            Gson gson = new Gson();
                            if (isFresh) {
                                materialRefreshLayout.finishRefresh();
                                callList.clear();
                            }
                            // Runs on every successful response, so whichever indicator is
                            // spinning stops.
                            materialRefreshLayout.finishRefreshLoadMore();
                            ArrayList<Skill> list = gson.fromJson(response.optJSONArray("items").toString(), new TypeToken<ArrayList<Skill>>(){}.getType());
                            callList.addAll(list);
                            if (adapter == null) {
                                adapter = new CallAdapter(ViewHistoryActivity.this, callList);
                                lv_view_history.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            // A page shorter than the page size is taken as the last one. For
                            // example, 7 items turns load-more off until the next refresh.
                            if (list.size() < 10) {
                                materialRefreshLayout.setLoadMore(false);
                            }
                        } else {
                            PromptUtil.showToast(ViewHistoryActivity.this, R.string.Network_error);
                            finishOnFailure();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
                finishOnFailure();
            }
        });
        MyApplication.getmQueue().add(request);
    }

    /**
     * Stops the indicators after a failed request and steps a load-more page back.
     */
    private void finishOnFailure() {
        if (isFresh) {
            materialRefreshLayout.finishRefresh();
        }
        materialRefreshLayout.finishRefreshLoadMore();
        // Only a failed load-more steps back. If page 3 fails, page returns to 2, so the next
        // load-more asks for offset 30 again. A failed refresh stays at page 0.
        if (!isFresh && page > 0) {
            page--;
        }
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops CollectionEvent delivery to onEventMainThread once the activity is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each CollectionEvent. Marking isFresh makes the
     * reload that autoRefresh starts replace the list instead of appending to it.
     */
    public void onEventMainThread(CollectionEvent event) {
        isFresh = true;
        materialRefreshLayout.autoRefresh();
    }
}
