/*
 * Shows the signed-in user's bill records in a pull-to-refresh list loaded ten at a time, and lets
 * a long press delete one. onCreate binds views, shows a progress dialog and calls getDate. A pull
 * to refresh resets page to 0 and sets isFresh, load-more increments page, and both call getDate
 * again. On success the callback clears the list if refreshing, appends the parsed items, then
 * creates the adapter or notifies it. A failure rolls back a load-more page increment. Choosing
 * delete after a long press posts delete_log and, once the server confirms, removes that row
 * locally.
 */
package com.jalribex.freetime.hunter.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.ZhangdanAdapter;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.Zhangdan;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.NormalPostRequest;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.utils.RefreshSetting;
import com.jalribex.freetime.hunter.view.dialog.ListDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ZhangdanActivity extends BaseActivity implements
		AdapterView.OnItemLongClickListener {


	@Bind(R.id.btn_back)
	Button btnBack;
	@Bind(R.id.lv_list)
	ListView lvList;
	@Bind(R.id.refresh)
	MaterialRefreshLayout refresh;
	/**
	 * Decides whether the next successful response replaces the list (true) or appends to it. It
	 * starts false, so the first load appends to the empty list.
	 */
	private boolean isFresh;
	/**
	 * Zero-based page index. getDate sends page * 10 as the offset, so page 2 requests offset
	 * "20".
	 */
	private int page;
	private ZhangdanAdapter zhangdanAdapter;
	/**
	 * Shared with the adapter and changed in place, so notifyDataSetChanged picks up every change.
	 */
	private ArrayList<Zhangdan> zhangdans = new ArrayList<>();

	@Override
    public void initWidget()
    {
        setContentView(R.layout.activity_zhangdan);
        setTitle("账单");
    }


	@Override
	public void widgetClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// refresh and lvList stay null until this binds them, so it must come before the refresh
		// setup and listener below.
		ButterKnife.bind(this);
		RefreshSetting.SettingRefresh(refresh);
		PromptUtil.createDialog(this).show();
		getDate();
		refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
				// Turns load-more back on, since a short last page may have turned it off.
				materialRefreshLayout.setLoadMore(true);
				isFresh = true;
				page = 0;
				getDate();
			}

			@Override
			public void onRefreshLoadMore(
					MaterialRefreshLayout materialRefreshLayout) {
				isFresh = false;
				page++;
				getDate();
			}
		});
		lvList.setOnItemLongClickListener(this);
	}

	private void getDate() {
		HashMap<String, String> params = new HashMap<>();
		params.put("userId",
				CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		params.put("page", "" + page * 10);
		params.put("pageSize", "10");
		params.put("act", "pay_log");

		JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET,
				URL.getUrl(URL.USER_PART, params), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtil.i(response.toString());
						PromptUtil.closeProgressDialog();
						if (response.optInt("status") == 200) {
							Gson gson = new Gson();
							if (isFresh) {
								zhangdans.clear();
								// finishRefresh is only needed after a pull; finishRefreshLoadMore
								// below is called on every success.
								refresh.finishRefresh();
							}
							refresh.finishRefreshLoadMore();
							// A response without an "items" array makes optJSONArray return null,
							// and toString then throws.
							ArrayList<Zhangdan> back = gson.fromJson(response
											.optJSONArray("items").toString(),
									new TypeToken<ArrayList<Zhangdan>>() {
									}.getType());
							zhangdans.addAll(back);
							if (zhangdanAdapter == null) {
								zhangdanAdapter = new ZhangdanAdapter(
										ZhangdanActivity.this, zhangdans);
								lvList.setAdapter(zhangdanAdapter);
							} else {
								zhangdanAdapter.notifyDataSetChanged();
							}
							// Fewer than ten items means the last page has been reached, so
							// load-more is turned off.
							if (back.size() < 10) {
								refresh.setLoadMore(false);
							}

						} else {
							refresh.finishRefresh();
							refresh.finishRefreshLoadMore();
							// Undoes the increment from onRefreshLoadMore, so the next load-more
							// asks for the same offset again.
							if (!isFresh) {
								page--;
							}
							PromptUtil.showToast(ZhangdanActivity.this,
									R.string.Network_error);
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						refresh.finishRefresh();
						refresh.finishRefreshLoadMore();
						if (!isFresh) {
							page--;
						}
						PromptUtil.showToast(ZhangdanActivity.this,
								R.string.Network_error);
						PromptUtil.closeProgressDialog();
					}
				});
		MyApplication.getmQueue().add(request);
	}

	@OnClick(R.id.btn_back)
	public void onClick() {
		finish();
	}

	private ListDialog listDialog;
	private int deletePosition;

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The adapter's item id is used as the index into zhangdans, so the adapter's ids must
		// equal list positions.
		deletePosition = (int) id;
		// The dialog is built once. Its listener calls delete, which reads deletePosition when the
		// option is chosen, so it always acts on the most recent long press.
		if (listDialog == null) {
			listDialog = new ListDialog(this);
			String[] strings = new String[] { "删除" };
			listDialog.setOptions(strings);
			listDialog
					.setOnOptionSelectedListener(new ListDialog.OnOptionSelectedListener() {
						@Override
						public void onSelected(int i) {
							delete();
						}
					});
		}
		listDialog.show();

		// Returning false leaves the long press unconsumed.
		return false;
	}

	private void delete() {
		PromptUtil.createDialog(this).show();
		Zhangdan z = zhangdans.get(deletePosition);
		Map<String, String> params = new HashMap<>();
		// Sends the record's log id with act "delete_log" as a POST to URL.SKILL.
		params.put("id", z.getLogId());
		params.put("act", "delete_log");
		NormalPostRequest request = new NormalPostRequest(URL.SKILL,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						PromptUtil.closeProgressDialog();
						if (response.optInt("status") != 200) {
							PromptUtil.showToast(ZhangdanActivity.this,
									R.string.Network_error);
							return;
						}
						PromptUtil.showToast(ZhangdanActivity.this, "删除成功");
						// The entry is removed locally by the same index once the server confirms.
						zhangdans.remove(deletePosition);
						// Refreshes the list so the removed row disappears.
						zhangdanAdapter.notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.closeProgressDialog();
						PromptUtil.showToast(ZhangdanActivity.this,
								R.string.Network_error);
					}
				}, params, 1);
		MyApplication.getmQueue().add(request);
	}
}
