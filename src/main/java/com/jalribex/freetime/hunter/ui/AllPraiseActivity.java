/*
 * Shows the comments for one skill id in pages of 20, with pull-to-refresh and load-more. The
 * refresh listener sets page and isRefresh, and getPraise requests that slice. The response either
 * replaces the comments list on a refresh or appends to it on load-more, then updates the adapter
 * bound in onCreate.
 */
package com.jalribex.freetime.hunter.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.DetailEvaAdapter;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.Comment;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AllPraiseActivity extends BaseActivity {
    @Bind(R.id.lv_list)
    ListView listView;

    private List<Comment> comments = new ArrayList<>();
    DetailEvaAdapter evaAdapter;
    private String skillId;
    private boolean isRefresh;
    @Bind(R.id.refresh)
    MaterialRefreshLayout refreshLayout;
    /**
     * Page size sent to the server and also used to detect the last page.
     */
    private int pageSize = 20;
    /**
     * Zero-based page index; the request sends page times pageSize as an offset.
     */
    private int page;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_all_praise);
        skillId = getIntent().getStringExtra("id");
        setTitle("全部评价");
        getPraise();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Refresh restarts at page 0 and marks the response to clear the list first.
                page = 0;
                isRefresh = true;
                getPraise();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // Load-more advances the page before the request; the error listener steps it back
                // if the request fails.
                page++;
                isRefresh = false;
                getPraise();
            }
        });
        // The adapter wraps the same comments list that the response handler changes, so
        // notifyDataSetChanged is all a reload needs.
        listView.setAdapter(evaAdapter = new DetailEvaAdapter(AllPraiseActivity.this, comments));

    }

    @Override
    public void widgetClick(View v) {

    }


    @OnClick(R.id.btn_back)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back :
                finish();
                break;
        }

    }

    private void getPraise() {
        // The blocking dialog appears only for the initial load, when page is 0 and no
        // pull-to-refresh is running; the layout's own indicator covers refresh and load-more.
        if (page == 0 && !isRefresh) {
            PromptUtil.createDialog(this).show();
        }
        HashMap<String, String> par = new HashMap<>();
        par.put("skillId", skillId);
        par.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // This is an offset, not a page number: page 2 gives "40" with a page size of 20.
        par.put("page", String.valueOf(page * pageSize));
        par.put("pageSize", String.valueOf(pageSize));
        par.put("act", "item_comment");
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.SKILL, par), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        PromptUtil.closeProgressDialog();
                        // The list is cleared only when the reply arrives, so the old comments
                        // stay visible during a refresh.
                        if (isRefresh) {
                            comments.clear();
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishRefreshLoadMore();
                        }

                        if (jsonObject.optInt("status") == 200) {
                            List<Comment> commentList = new Gson().fromJson(jsonObject.optString("comment_list"),
                                    new TypeToken<List<Comment>>() {
                                    }.getType());
                            // A missing or null comment_list turns off load-more and leaves the
                            // list as it is.
                            if (commentList == null) {
                                refreshLayout.setLoadMore(false);
                                evaAdapter.notifyDataSetChanged();
                                return;
                            }
                            // A short page marks the end: 15 comments on a page of 20 turns
                            // load-more off, while a full 20 keeps it on.
                            if (commentList.size() < pageSize) {
                                refreshLayout.setLoadMore(false);
                            } else {
                                refreshLayout.setLoadMore(true);
                            }
                            comments.addAll(commentList);
                            evaAdapter.notifyDataSetChanged();

                        } else {
                            PromptUtil.showToast(getApplicationContext(), jsonObject.optString("message"));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // On a failure at page 0, only the refresh indicator is stopped. On a later page,
                // the load-more indicator stops and page is decremented so the next load-more asks
                // for the same page again.
                if (page == 0) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishRefreshLoadMore();
                    page--;
                }
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(request);

    }
}
