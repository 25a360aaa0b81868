/*
 * Lets the owner of a skill change the price of each of its categories and submit them all in one
 * POST. The category list arrives in the intent and the adapter shares the same list object. The
 * price dialog therefore edits the Category objects in place, and notifyDataSetChanged redraws the
 * rows. Nothing reaches the server until save serialises every category. Save shows a progress
 * dialog that both the success and the error listener close. Leaving the screen without saving
 * drops all edits.
 */
package com.jalribex.freetime.hunter.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.DailiCategoryAdapter;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.Category;
import com.jalribex.freetime.hunter.net.NormalPostRequest;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改价格（猎物主人）：extras "categories"（分类列表）、"skillId"、"category"（分类名）。
 * 点分类行改价，保存提交 skill.do act=update_price（categorys 每项为 item_update 的 "名称,库存,图片" 加 ",价格"），成功 RESULT_OK。
 */
public class AddDailiCategoryActivity extends BaseActivity {
    /**
     * The same list backs the adapter, so editing its items changes both the displayed rows and
     * the payload that save sends.
     */
    private List<Category> categories;
    private DailiCategoryAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    public void initWidget() {
        setContentView(R.layout.activity_add_daili_category);
        setTitle("修改价格");
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_category)).setText(getIntent().getStringExtra("category"));
        categories = (List<Category>) getIntent().getSerializableExtra("categories");
        // A missing extra gives an empty list, so the screen shows no rows and save would send an
        // empty categorys value.
        if (categories == null) {
            categories = new ArrayList<>();
        }
        adapter = new DailiCategoryAdapter(this, categories);
        ListView lv_list = (ListView) findViewById(R.id.lv_list);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position can index categories directly because the adapter was built on this
                // same list.
                editPrice(categories.get(position));
            }
        });
    }

    private void editPrice(final Category category) {
        final EditText et_price = new EditText(this);
        // Uses a number keyboard with a decimal point, so a value such as 12.5 can be typed.
        et_price.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        et_price.setText(String.valueOf(category.getPrice()));
        new AlertDialog.Builder(this)
                .setTitle(category.getCategory())
                .setView(et_price)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            double price = Double.parseDouble(et_price.getText().toString().trim());
                            // Zero and negative values are refused and the price stays unchanged;
                            // for example "0" or "-3" only shows the toast.
                            if (price <= 0) {
                                PromptUtil.showToast(AddDailiCategoryActivity.this, "价格须大于0");
                                return;
                            }
                            // The new price is only stored locally; the server sees it when save
                            // runs.
                            category.setPrice(price);
                            adapter.notifyDataSetChanged();
                        } catch (NumberFormatException e) {
                            PromptUtil.showToast(AddDailiCategoryActivity.this, "请输入正确的价格");
                        }
                    }
                }).show();
    }

    private void save() {
        StringBuilder categoryStr = new StringBuilder();
        for (Category category : categories) {
            // Every entry, including the first, gets a leading ";". Two categories therefore give
            // ";<first item_update fields>,12.5;<second item_update fields>,8.0", with each price
            // appended after that item's fields.
            categoryStr.append(";").append(category.toHunterString()).append(",").append(category.getPrice());
        }
        PromptUtil.createDialog(this).show();
        Map<String, String> map = new HashMap<>();
        map.put("act", "update_price");
        map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // get on the extras bundle accepts the id whatever type the caller stored, and
        // String.valueOf turns it into text.
        map.put("skillId", String.valueOf(getIntent().getExtras().get("skillId")));
        map.put("categorys", categoryStr.toString());
        NormalPostRequest request = new NormalPostRequest(URL.SKILL, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                PromptUtil.closeProgressDialog();
                // Only status 200 counts as saved. Any other status shows the server's message and
                // keeps the screen open for another try.
                if (response.optInt("status") == 200) {
                    PromptUtil.showToast(AddDailiCategoryActivity.this, "修改成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    PromptUtil.showToast(AddDailiCategoryActivity.this, response.optString("message"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(AddDailiCategoryActivity.this, R.string.Network_error);
            }
        }, map, 1);
        MyApplication.getmQueue().add(request);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_save:
                save();
                break;
        }
    }
}
