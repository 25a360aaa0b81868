/*
 * Shows a paged list of invited users fetched over HTTP, with pull-to-refresh and load-more.
 * initWidget builds the views and starts the first fetch. The refresh listener sets page and
 * isFresh before calling getDate again, and the response callbacks read those same fields to
 * decide whether to clear users, which indicator to finish and whether to roll back the page.
 * users is shared with the adapter, so it is cleared and appended to but never replaced. Tapping a
 * row opens the shop center for that invited user.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvoto.map.shopcenter.ShopCenterActivity;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.InviteDetailAdapter;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.InviteEntity;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.response.map.ShopBean;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.utils.RefreshSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONObject;

public class InviteDetailActivity extends BaseActivity{

	private ListView lv_invite;
	MaterialRefreshLayout materialRefreshLayout;
	private InviteDetailAdapter adapter;
	private MaterialDialog mMaterialDialog;
	/**
	 * This is the same list instance handed to the adapter on the first success, so later loads
	 * change it in place and then only notify the adapter.
	 */
	private List<InviteEntity> users = new ArrayList<>();
	/**
	 * Zero-based page index; the request sends page*10 as an offset, not the index itself.
	 */
	private int page = 0;
	/**
	 * True only for a pull-to-refresh. It tells the callbacks to clear users and to finish the top
	 * refresh indicator.
	 */
	private boolean isFresh = false;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_invite_detail);
		setTitle("邀请明细");
		findViewById(R.id.btn_back).setOnClickListener(this);
		lv_invite = (ListView) findViewById(R.id.lv_list);
		materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
		RefreshSetting.SettingRefresh(materialRefreshLayout);

		// 获取数据
		getDate();

		lv_invite.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(InviteDetailActivity.this, ShopCenterActivity.class);

				ShopBean bean = new ShopBean();
				// position indexes users directly, which matches because the adapter is built over
				// this same list.
				bean.setClaimUserId(users.get(position).getUserId());

				intent.putExtra("shopBean", bean);

				startActivity(intent);
			}
		});

		materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
				// Re-enables load-more, which a short page may have switched off earlier.
				materialRefreshLayout.setLoadMore(true);
				isFresh = true;
				page = 0;
				getDate();
			}

			@Override
			public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
				isFresh = false;
				// The page is advanced before fetching; the error callback steps it back if the
				// load fails.
				page++;
				getDate();
			}
		});

	}

	private void getDate() {
		Map<String, String> map = new HashMap<>();
		map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		// Sends an offset rather than a page number: page 2 sends "20" and page 0 sends "0".
		map.put("Page", page * 10 + "");
		map.put("pageSize", "10");
		map.put("act", "user_cdk");

		com.jalribex.freetime.hunter.net.JsonUTF8Request request = new JsonUTF8Request(Method.GET, URL.getUrl(URL.USER_PART, map),
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						LogUtil.i(response.toString());
						PromptUtil.closeProgressDialog();
						if (response.optInt("status") == 200) {
							Gson gson = new Gson();
							if (isFresh) {
								materialRefreshLayout.finishRefresh();
								// Clearing only on refresh keeps the earlier pages when loading
								// more.
								users.clear();//进行数据清空
							}
							materialRefreshLayout.finishRefreshLoadMore();
							List<InviteEntity> temp = gson.fromJson(response.optJSONArray("items").toString(),
									new TypeToken<List<InviteEntity>>() {
							}.getType());
							users.addAll(temp);
							if (adapter == null) {
								adapter = new InviteDetailAdapter(InviteDetailActivity.this, users);
								lv_invite.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
							// A page shorter than 10 means the end was reached, so load-more stays
							// disabled until the next refresh turns it back on.
							if (temp.size() < 10)
								materialRefreshLayout.setLoadMore(false);
						} else {
							PromptUtil.showToast(InviteDetailActivity.this, response.optString("message"));
							if (isFresh)
								materialRefreshLayout.finishRefresh();
							materialRefreshLayout.finishRefreshLoadMore();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
						if (isFresh) {
							materialRefreshLayout.finishRefresh();
						} else if (page > 0) {
							page--;
						}
						materialRefreshLayout.finishRefreshLoadMore();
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
		default:
			break;
		}
	}

}
