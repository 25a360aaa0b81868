/*
 * Middle step of a province, city and district picker. It reads the province from the launching
 * intent, fetches that province's cities over Volley, and lists them. Tapping a city records its
 * position and opens DistrictActivity with the province and city details. When that screen returns
 * code 100, this one copies the district data into its own launching intent, adds the chosen
 * city's name, and returns code 100 too, so the result passes back to the original caller.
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
import com.jalribex.freetime.hunter.adapter.CityAdapter;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.CityModel;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CityActivity extends BaseActivity {

	private ListView lv_list;
	private ArrayList<CityModel> cities;
	private CityAdapter adapter;
	private String provinceId;
	private String provinceName;
	/**
	 * Defaults to 1 when the caller sends none; it is only forwarded to DistrictActivity.
	 */
	private int cityType;
	/**
	 * Index of the last tapped city, which onActivityResult uses to read the city name back out of
	 * cities.
	 */
	private int curPosition;

	public void initWidget() {
		setContentView(R.layout.activity_province);
		cityType=getIntent().getIntExtra("cityType", 1);
		setTitle("地区");
		findViewById(R.id.btn_back).setOnClickListener(this);
		lv_list = (ListView) findViewById(R.id.lv_list);
		provinceName = getIntent().getStringExtra("provinceName");
		provinceId = getIntent().getStringExtra("provinceId");
		// The list stays without rows until the response sets an adapter, so no tap can reach the
		// listener before cities is filled.
		getCity();
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				curPosition=position;
				Intent intent = new Intent(CityActivity.this, DistrictActivity.class);
				intent.putExtra("provinceName", provinceName);
				intent.putExtra("cityName", cities.get(position).getName());
				intent.putExtra("cityType", cityType);
				intent.putExtra("cityId",cities.get(position).getId());//地级市id
				intent.putExtra("provinceId",provinceId);
				startActivityForResult(intent, 100);

			}
		});

	}

	private void getCity() {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("act", "city_all");
		map.put("id", provinceId);
		map.put("type", "2");
		JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.SKILL, map), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject json) {
						LogUtil.i(json.toString());
						PromptUtil.closeProgressDialog();
						// Success is judged by the status field inside the JSON body; any other
						// value shows the network-error toast.
						if (json.optInt("status") == 200) {
							Gson gson= new Gson();
							cities=gson.fromJson(json.optJSONArray("items").toString(), new TypeToken<ArrayList<CityModel>>(){}.getType()) ;
							// The adapter is built only on the first successful load; on later
							// loads only the current position is passed to the existing adapter.
							if (adapter == null) {
								adapter = new CityAdapter(CityActivity.this, cities, R.color.gray);
								lv_list.setAdapter(adapter);
							} else {
								adapter.setCurPosition(curPosition);
							}

						} else {
							PromptUtil.showToast(CityActivity.this, R.string.Network_error);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
						PromptUtil.closeProgressDialog();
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

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Extras from DistrictActivity are read only when it reports 100, so other results return
		// nothing to the caller.
		if (resultCode == 100) {
			// Reusing getIntent() returns the caller's own extras, such as provinceName and
			// provinceId, alongside the new ones.
			Intent intent =getIntent();
			intent.putExtra("area", data.getStringExtra("area"));//区id
			intent.putExtra("cityId", data.getStringExtra("cityId"));//地级市id
			intent.putExtra("provinceId", data.getStringExtra("provinceId"));//省id
			intent.putExtra("district", data.getStringExtra("district"));//区名称
			// The city name is taken from this screen's list at the tapped position, not from the
			// district result.
			intent.putExtra("city",cities.get(curPosition).getName());
			setResult(100, intent);
			finish();
		}
	}

}
