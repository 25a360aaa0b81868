/*
 * Shows the districts under one city and lets the user pick one. initWidget reads the province,
 * city and ids from the launching intent, then getCity fetches the district list from the server.
 * Once the list arrives it is shown and a click handler is attached. A click stores the choice in
 * shared preferences according to cityType, returns it to the caller and closes the screen.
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
import com.jalribex.freetime.hunter.adapter.DistrictsAdapter;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.DistrictModel;
import com.jalribex.freetime.hunter.events.LocationEvent;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 选区
 */
public class DistrictActivity extends BaseActivity {

	private ListView lv_list;
	/**
	 * Filled from the server response and read later by the item click handler, which is only
	 * attached after this list is set.
	 */
	private ArrayList<DistrictModel> districts;
	private String provinceName;
	private String cityName;
	private String cityId;
	private String provinceId;
	/**
	 * Selects where a picked district is saved: 1 writes the home city keys and posts a
	 * LocationEvent, 2 writes the topic city keys, and any other value saves nothing but still
	 * returns a result.
	 */
	private int cityType;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_province);
		/**1代表修改主页地址，2 代表修改话题地区*/
		cityType = getIntent().getIntExtra("cityType",1);
		setTitle("地区");
		findViewById(R.id.btn_back).setOnClickListener(this);
		lv_list = (ListView) findViewById(R.id.lv_list);
		provinceName = getIntent().getStringExtra("provinceName");
		cityName = getIntent().getStringExtra("cityName");
		cityId = getIntent().getStringExtra("cityId");
		provinceId = getIntent().getStringExtra("provinceId");
		// Runs after the extras are read, because the request sends cityId as its id parameter.
		getCity();
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 地区
	 */
	private void getCity() {
		// The query is act=city_all, id=cityId and type=3; URL.getUrl builds it into a GET URL on
		// the SKILL endpoint.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("act", "city_all");
		map.put("id", cityId);
		map.put("type", "3");
		JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET,
				URL.getUrl(URL.SKILL, map), null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						LogUtil.i(response.toString());
						PromptUtil.closeProgressDialog();
						// Only status 200 counts as success; any other status shows the network
						// error toast and leaves the list empty.
						if (response.optInt("status") == 200) {
							Gson gson = new Gson();
							districts = gson.fromJson(
									response.optJSONArray("items").toString(),
									new TypeToken<ArrayList<DistrictModel>>() {
									}.getType());
							DistrictsAdapter adapter = new DistrictsAdapter(
									DistrictActivity.this, districts, R.color.gray);
							lv_list.setAdapter(adapter);
							// The listener is set inside the success branch, so a click can only
							// happen once districts holds data.
							lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
														View view, int position, long id) {

									switch (cityType){
										case 1:
											String welfareCityCode = districts.get(position).getId();
											String welfareCityName = districts.get(position).getName();
											CommonUtils.putString2SP(SharedPreferenceConstant.CITYCODE_HOME,welfareCityCode);
											CommonUtils.putString2SP(SharedPreferenceConstant.CITY_HOME, welfareCityName);
											EventBus.getDefault().post(new LocationEvent(welfareCityName,welfareCityCode));
											break;
										case 2:
											CommonUtils.putString2SP(SharedPreferenceConstant.CITYCODE_TOPIC,districts.get(position).getId());
											CommonUtils.putString2SP(SharedPreferenceConstant.CITY_TOPIC, districts.get(position).getName());
											// Tells whoever reads the topic keys that the area
											// changed; case 1 sets no such flag.
											CommonUtils.putBoolean2SP("topic_area_changed", true);
											break;
										default:
											break;
									}



									// Reuses the launching intent as the result, so its original
									// extras go back too, with cityId replaced by the chosen
									// district's id.
									Intent intent = getIntent();
									// The area joins the three names with no separator, e.g. 广东,
									// 深圳 and 南山 give 广东深圳南山.
									intent.putExtra("area", provinceName + cityName
											+ districts.get(position).getName());
									intent.putExtra("cityId", districts.get(position)
											.getId());
									intent.putExtra("provinceId", provinceId);
									intent.putExtra("district", districts.get(position).getName());
									// The caller receives result code 100 in onActivityResult.
									setResult(100, intent);
									finish();
								}
							});

						} else {
							PromptUtil.showToast(DistrictActivity.this,
									R.string.Network_error);
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A transport failure such as a timeout shows the same toast as a non-200
						// status.
						PromptUtil.showToast(getApplicationContext(),
								R.string.Network_error);
						PromptUtil.closeProgressDialog();
					}
				});
		MyApplication.getmQueue().add(request);
	}
}
