/*
 * Shows the user's call records as a pull-to-refresh list that loads more in pages of ten Skill
 * records. page counts pages, and isFresh records whether the pending request came from a
 * pull-down or a load-more. The shared response handler uses both: a refresh clears and refills
 * callList, a load-more appends, and a failed load-more rolls page back. Tapping a row opens the
 * shop center for that record's user id, and JPush is told when the screen resumes and pauses.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvoto.map.shopcenter.ShopCenterActivity;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.CallAdapter;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.Skill;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.response.map.ShopBean;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.utils.RefreshSetting;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CallActivity extends BaseActivity {
    /**
     * True while the pending request is a pull-to-refresh. It decides whether the response
     * replaces or extends callList, and whether a failure rolls page back.
     */
    private boolean isFresh;
    /**
     * Zero-based page index. The request sends page*10 as the offset, so page 2 asks for rows
     * starting at 20.
     */
    private int page;
    MaterialRefreshLayout materialRefreshLayout;
    private CallAdapter adapter;
    private ArrayList<Skill> callList=new ArrayList<Skill>();
    private ListView lv_call;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_call);

        setTitle("通话记录");

        findViewById(R.id.btn_back).setOnClickListener(this);
        materialRefreshLayout= (MaterialRefreshLayout) findViewById(R.id.refresh);
        RefreshSetting.SettingRefresh(materialRefreshLayout);
        lv_call=(ListView)findViewById(R.id.lv_call);
        lv_call.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CallActivity.this, ShopCenterActivity.class);
                ShopBean shopBean =new ShopBean();
                // Only the record's user id is set on the ShopBean passed to the shop center.
                shopBean.setClaimUserId(callList.get(position).getUserId());
                intent.putExtra("shopBean", shopBean);
                startActivity(intent);
            }
        });
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Turns load-more back on, since a short page earlier may have switched it off.
                materialRefreshLayout.setLoadMore(true);
                isFresh = true;
                page = 0;
                getDate();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                isFresh = false;
                // Advanced before the request is sent; both failure paths undo this step.
                page++;
                getDate();
            }
        });
        // The first load runs with isFresh false and page 0, so it appends to the still-empty
        // list.
        getDate();
    }

    /**
     * Builds a GET to the user endpoint with type 1, page size 10 and an offset derived from page,
     * and adds it to the shared queue.
     */
    private void getDate() {

        HashMap<String,String> map=new HashMap<>();
        map.put("userId",CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        map.put("page",""+page*10);
        map.put("type","1");
        map.put("pageSize","10");
        map.put("act","item_open");

        JsonUTF8Request request = new JsonUTF8Request(
                Request.Method.GET, URL.getUrl(URL.USER_PART, map),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        if (response.optInt("status") == 200) {
                            Gson gson = new Gson();
                            // Both spinners are stopped here because the same handler serves
                            // refresh and load-more.
                            materialRefreshLayout.finishRefresh();
                            materialRefreshLayout.finishRefreshLoadMore();
                            ArrayList<Skill> list = gson.fromJson(response.optJSONArray("items").toString(),
                                    new TypeToken<ArrayList<Skill>>() {
                                    }.getType());
                            // a pull-to-refresh reloads from the first page
                            if (isFresh) callList.clear();
                            callList.addAll(list);
                            if (adapter == null) {
                                adapter = new CallAdapter(CallActivity.this,callList);
                                lv_call.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            // Fewer than ten rows means the end was reached. For example, 7 rows
                            // turns load-more off until the next pull-down re-enables it.
                            if (list.size() < 10) materialRefreshLayout.setLoadMore(false);
                        } else {
                            PromptUtil.showToast(CallActivity.this, R.string.Network_error);
                            materialRefreshLayout.finishRefresh();
                            materialRefreshLayout.finishRefreshLoadMore();
                            // A failed load-more steps page back so the next attempt asks for the
                            // same offset. For example, if page 3 fails, page returns to 2 and the
                            // next load-more requests offset 30 again.
                            if (!isFresh && page > 0) page--;
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
                // Same rollback as for a non-200 status, so a network failure does not skip a
                // page.
                if (!isFresh && page > 0) page--;
            }
        });
        MyApplication.getmQueue().add(request);


    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){

            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
