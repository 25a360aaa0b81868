/*
 * Loads the full province list from the server with a Volley GET, and shows it in a list. Tapping
 * a province opens `CityActivity` for a result, passing the province name, its id and the
 * `cityType` extra, which defaults to 1. When that screen returns result code 100, this activity
 * copies its area, city, district and id extras into its own launching intent. It adds the tapped
 * province's name, then returns the same code 100 to its caller and finishes. In this way the
 * chosen location passes back up through both screens.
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
import com.jalribex.freetime.hunter.adapter.ProVinceAdapter;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.ProvinceModel;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ProvinceActivity extends BaseActivity {
	private ListView lv_list;
	private ProVinceAdapter adapter;
	/**
	 * Holds the last tapped row, and is -1 until a tap; `onActivityResult` reads the province name
	 * at this position, so a tap must come before any result.
	 */
	private int curPosition=-1;
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_province);
		setTitle("地区");
		findViewById(R.id.btn_back).setOnClickListener(this);
		lv_list = (ListView)findViewById(R.id.lv_list);
		initProvinceDatas();
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				curPosition=position;
				Intent intent=new Intent(ProvinceActivity.this,CityActivity.class);
				intent.putExtra("provinceName", provinceList.get(position).getName());
				intent.putExtra("cityType", getIntent().getIntExtra("cityType", 1));
				intent.putExtra("provinceId", provinceList.get(position).getId());
				startActivityForResult(intent, 100);
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
		}
	}

	/**
	 * Stays null until the first successful response, and is replaced on each later one.
	 */
	ArrayList<ProvinceModel> provinceList = null;
	protected void initProvinceDatas() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// The request parameters are `act=city_all` and `type=1`, built into the URL by
		// `URL.getUrl` for the `SKILL` endpoint.
		hashMap.put("act", "city_all");
		hashMap.put("type", "1");
		JsonUTF8Request json1 = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.SKILL, hashMap), null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						LogUtil.i(response.toString());
						// The progress dialog is closed on both the success and the error
						// callbacks.
						PromptUtil.closeProgressDialog();
						// Only status 200 is treated as success; the `items` array is parsed by
						// Gson into `ProvinceModel` objects.
						if (response.optInt("status") == 200) {
							Gson gson = new Gson();
							provinceList = gson.fromJson(response.optJSONArray("items").toString(), new TypeToken<ArrayList<ProvinceModel>>() {
							}.getType());
							// The adapter is created on the first load; a later load only passes
							// the current position to the existing adapter.
							if (adapter==null) {
								adapter = new ProVinceAdapter(ProvinceActivity.this, provinceList, R.color.gray_normal);
								lv_list.setAdapter(adapter);
							}else {
								adapter.setCurPosition(curPosition);
							}
						} else {
							PromptUtil.showToast(ProvinceActivity.this, R.string.Network_error);
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
						PromptUtil.closeProgressDialog();
					}

				});
		MyApplication.getmQueue().add(json1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, not the request code; 100 is the same code this
		// activity sends back to its own caller.
		if (resultCode == 100) {
			Intent intent = getIntent();
				// The extras are written onto this activity's own launching intent, which is then
				// returned as the result data.
				intent.putExtra("area", data.getStringExtra("area"));
				intent.putExtra("cityId", data.getStringExtra("cityId"));
				intent.putExtra("provinceId", data.getStringExtra("provinceId"));
				intent.putExtra("district", data.getStringExtra("district"));
				intent.putExtra("city", data.getStringExtra("city"));
				intent.putExtra("province", provinceList.get(curPosition).getName());
			setResult(100, intent);
			finish();
		}
	}
}
