/*
 * Two-level picker for a skill category under the category passed as the "type" extra. The first
 * request fills lvSecond; tapping a row there hides lvThird, clears the third selection and
 * requests that row's children, which fill lvThird when they arrive. Picking a row in lvThird
 * records it, and the right-hand confirm returns that WorkItem and the chosen second-level name
 * with result code 10.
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
import com.jalribex.freetime.hunter.adapter.SkillTypeItemAdapter;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.WorkItem;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SkillItemActivity extends BaseActivity {
    private ListView lvSecond;
    private ListView lvThird;
    private List<WorkItem> seconds;
    private SkillTypeItemAdapter secondAdapter;
    private List<WorkItem> thirds;
    private SkillTypeItemAdapter thirdAdapter;
    /**
     * Index into seconds of the row whose children are shown or loading; level-3 replies are
     * checked against it.
     */
    private int secondIndex;
    /**
     * Index into thirds; reset to -1 on each second-level tap, which the confirm handler treats as
     * nothing picked.
     */
    private int thirdIndex;
    String type;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_skill_type_item);
        setRightText("确定");
        setTitle("所属行业");
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_right_tv).setOnClickListener(this);
        lvSecond = (ListView) findViewById(R.id.lv_list);
        lvThird = (ListView) findViewById(R.id.lv_third);
        lvSecond.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hides the previous children until the reply for this row shows lvThird again.
                lvThird.setVisibility(View.INVISIBLE);
                secondIndex = position;
                thirdIndex = -1;
                secondAdapter.setCurPosition(position);
                getSkillList(3, seconds.get(position).getId());
            }
        });
        lvThird.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                thirdIndex = position;
                thirdAdapter.setCurPosition(position);
                setRightTextVisible();
            }
        });
        type = getIntent().getStringExtra("type");
        // The progress dialog is closed by the response or the error listener.
        PromptUtil.createDialog(this).show();
        getSkillList(2, type);
    }

    /**
     * Level 2 replaces seconds and its adapter; any other level replaces thirds and its adapter,
     * but only while the request's category still matches the selected second-level row.
     */
    private void getSkillList(final int level, final String category) {
        HashMap<String, String> map = new HashMap<>();
        map.put("category", String.valueOf(category));
        map.put("act", "skill_category");
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET,
                URL.getUrl(URL.SKILL, map),
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                if (response.optInt("status") == 200) {
                    Gson gson = new Gson();
                    if (level == 2) {
                        seconds = gson.fromJson(response.optJSONArray("items").toString(), new TypeToken<ArrayList<WorkItem>>() {
                        }.getType());
                        lvSecond.setAdapter(secondAdapter = new SkillTypeItemAdapter(SkillItemActivity.this, seconds));
                    } else {
                        // Drops a reply for a row that is no longer selected: tapping id 5 and
                        // then id 7 means a late reply for 5 is ignored and lvThird stays hidden
                        // until the reply for 7; ids are compared as strings on both sides.
                        if (!String.valueOf(category).equals(String.valueOf(seconds.get(secondIndex).getId()))) {
                            return;
                        }
                        lvThird.setVisibility(View.VISIBLE);
                        thirds = gson.fromJson(response.optJSONArray("items").toString(), new TypeToken<ArrayList<WorkItem>>() {
                        }.getType());
                        lvThird.setAdapter(thirdAdapter = new SkillTypeItemAdapter(SkillItemActivity.this, thirds));
                    }

                } else {
                    PromptUtil.showToast(SkillItemActivity.this, R.string.Network_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(SkillItemActivity.this, R.string.Network_error);
            }
        });
        MyApplication.getmQueue().add(request);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_right_tv:
                Intent intent = getIntent();
                // A negative index, set by each second-level tap, leaves the screen open until a
                // third-level row is picked.
                if (thirdIndex < 0) {
                    break;
                }
                intent.putExtra("workItem", thirds.get(thirdIndex));
                intent.putExtra("title", seconds.get(secondIndex).getName());
                // Returns the launching intent with the picked WorkItem and its parent's name
                // under result code 10.
                setResult(10, intent);
                finish();
                break;
        }
    }
}
