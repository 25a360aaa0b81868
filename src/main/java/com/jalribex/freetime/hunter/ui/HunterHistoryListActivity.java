/*
 * Loads the past shooting rounds of one skill and lets the user open any of them for replay.
 * getList fetches the items for the skill id in the "id" extra and fills the shared list in place.
 * The adapter displays that list. A tap sends the chosen ShootEntity as the "model" extra to
 * HunterHistoryActivity. The empty view's visibility is set only after a response arrives.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.HunterHistoryAdapter;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.ShootEntity;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 猎物的往期赛场（extra "id" 为 skillId）：skill.do act=shooting_history 的 items，点击进入 HunterHistoryActivity 回放
 */
public class HunterHistoryListActivity extends BaseActivity {
    /**
     * Owned by this activity and handed to the adapter by reference. It must be changed in place
     * with clear and addAll, never reassigned, or the adapter would keep showing the old list.
     */
    private final List<ShootEntity> list = new ArrayList<>();
    private HunterHistoryAdapter adapter;
    /**
     * Shown only when a response leaves the list empty. After a network error it keeps its layout
     * visibility.
     */
    private View tv_empty;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_hunter_history_list);
        setTitle("往期赛场");
        findViewById(R.id.btn_back).setOnClickListener(this);
        tv_empty = findViewById(R.id.tv_empty);
        ListView lv_list = (ListView) findViewById(R.id.lv_list);
        adapter = new HunterHistoryAdapter(this, list);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HunterHistoryListActivity.this, HunterHistoryActivity.class);
                // The ListView has no header rows, so position indexes straight into list.
                intent.putExtra("model", list.get(position));
                startActivity(intent);
            }
        });
        // Runs once, after the adapter is attached, so the first response has somewhere to render.
        getList();
    }

    private void getList() {
        PromptUtil.createDialog(this).show();
        HashMap<String, String> map = new HashMap<>();
        map.put("act", "shooting_history");
        map.put("skillId", String.valueOf(getIntent().getExtras().get("id")));
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.SKILL, map), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        PromptUtil.closeProgressDialog();
                        // Any other status, or a missing "items" array, keeps the previous
                        // contents. Only the empty view is re-evaluated.
                        if (response.optInt("status") == 200 && response.optJSONArray("items") != null) {
                            List<ShootEntity> items = new Gson().fromJson(response.optJSONArray("items").toString(),
                                    new TypeToken<List<ShootEntity>>() {
                                    }.getType());
                            // Clearing before adding replaces the data rather than appending to
                            // it. notifyDataSetChanged must follow so the ListView redraws.
                            list.clear();
                            list.addAll(items);
                            adapter.notifyDataSetChanged();
                        }
                        tv_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(HunterHistoryListActivity.this, R.string.Network_error);
            }
        });
        MyApplication.getmQueue().add(request);
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }
}
