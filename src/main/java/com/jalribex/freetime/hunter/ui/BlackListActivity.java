/*
 * Shows the user's blacklist. initWidget sets the layout, wires the back button and requests the
 * list right away from the user endpoint. On a 200 status, the items are parsed into UserInfo
 * objects and displayed through a BlacklistAdapter.
 */
package com.jalribex.freetime.hunter.ui;

import android.view.View;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.BlacklistAdapter;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.UserInfo;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class BlackListActivity extends BaseActivity {
	private ListView lv_black;
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_black_list);
		setTitle("黑名单");
		findViewById(R.id.btn_back).setOnClickListener(this);
		lv_black = (ListView) findViewById(R.id.lv_list);
		getList();
	}
	/**
	 * Asks for one fixed page with offset 0 and at most 30 entries, and there is no paging or
	 * refresh afterwards.
	 */
	private void getList() {
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("act","blacklist_list");
		map.put("userId",CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		map.put("page","0");
		map.put("pageSize","30");

		JsonUTF8Request request = new JsonUTF8Request(
				Request.Method.GET, URL.getUrl(URL.USER_PART,map),
				null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtil.i(response.toString());
						PromptUtil.closeProgressDialog();
						// A status other than 200 shows no message and leaves the list as it was.
						if (response.optInt("status") == 200) {
							ArrayList<UserInfo> list = new Gson().fromJson(response.optJSONArray("items").toString(),
									new TypeToken<ArrayList<UserInfo>>() {
									}.getType());
							// A new adapter is set on each load instead of updating an existing
							// one.
							lv_black.setAdapter(new BlacklistAdapter(BlackListActivity.this, list));
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				PromptUtil.showToast(BlackListActivity.this, R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		});
		MyApplication.getmQueue().add(request);
	}

	/**
	 * Only the back button is registered with this listener, so it is the only id handled.
	 */
	@Override
	public void widgetClick(View v) {
		switch (v.getId()){
			case R.id.btn_back:
				finish();
				break;
		}
	}
}
