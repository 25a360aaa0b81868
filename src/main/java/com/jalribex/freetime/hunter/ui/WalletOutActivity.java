/*
 * Shows a paged list of the current user's withdrawal records, fetched with Volley and shown
 * through TiXianAdapter. initWidget sets the layout and requests page 0. onCreate binds the views
 * and installs a refresh listener: pull-to-refresh resets page and sets isFresh, while load-more
 * increments page. getHistory's callbacks share histories, page and isFresh with that listener.
 * They clear the list only on refresh, append each page that arrives, and roll page back when a
 * load-more fails.
 */
package com.jalribex.freetime.hunter.ui;

import android.os.Bundle;
import android.view.View;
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
import com.jalribex.freetime.hunter.adapter.TiXianAdapter;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.BankCard;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.utils.RefreshSetting;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Package:com.jalribex.freetime.hunter.ui
 * Description：提现列表
 */
public class WalletOutActivity extends BaseActivity {

    @Override
    public void widgetClick(View v) {

    }

    /**
     * Holds every loaded page, and the adapter is built on this same list, so it is changed in
     * place with clear and addAll rather than replaced.
     */
    private ArrayList<BankCard> histories = new ArrayList<BankCard>();
    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.lv_list)
    ListView lvList;
    @Bind(R.id.refresh)
    MaterialRefreshLayout refresh;
    /**
     * True when the pending request came from pull-to-refresh and false for load-more; the
     * response uses it to decide whether to drop old rows and which indicator to stop.
     */
    boolean isFresh;
    int page = 0;
    private TiXianAdapter tixianAdapter;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_wallet_out);
        setTitle("提现列表");
        getHistory();
    }

    /**
     * 得到提现的纪录
     */
    private void getHistory() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // The server gets a row offset rather than a page number: page 2 sends "20" with pageSize
        // "10".
        params.put("page", page * 10 + "");
        params.put("pageSize", "10");
        params.put("act", "withdraw_list");
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, params), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        // Only status 200 counts as success; any other status takes the same
                        // stop-and-rollback path as a network error.
                        if (response.optInt("status") == 200) {

                            Gson gson = new Gson();
                            // On refresh the old rows are dropped before the new page is appended,
                            // so the list starts again from offset 0.
                            if (isFresh) {
                                histories.clear();
                                refresh.finishRefresh();
                            }
                            refresh.finishRefreshLoadMore();
                            // A TypeToken keeps the generic element type, so Gson builds BankCard
                            // objects from the items array.
                            ArrayList<BankCard> list = gson.fromJson(
                                    response.optJSONArray("items").toString(),
                                    new TypeToken<ArrayList<BankCard>>() {
                                    }.getType());
                            histories.addAll(list);
                            // The adapter is created on the first successful response and only
                            // notified afterwards, because it already points at histories.
                            if (tixianAdapter == null) {
                                tixianAdapter = new TiXianAdapter(WalletOutActivity.this, histories);
                                lvList.setAdapter(tixianAdapter);
                            } else {
                                tixianAdapter.notifyDataSetChanged();
                            }

                            // A page shorter than pageSize is taken as the last one and turns
                            // load-more off; for example, 7 items stops paging until a refresh
                            // turns it back on.
                            if (list.size() < 10) {
                                refresh.setLoadMore(false);
                            }
                        } else {
                            PromptUtil.showToast(WalletOutActivity.this, R.string.Network_error);
                            if (isFresh) {
                                refresh.finishRefresh();
                            } else if (page > 0) {
                                page--;
                            }
                            refresh.finishRefreshLoadMore();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(WalletOutActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
                if (isFresh) {
                    refresh.finishRefresh();
                } else if (page > 0) {
                    page--;
                }
                refresh.finishRefreshLoadMore();
            }
        });

        // Uses the application-wide Volley queue, which delivers the callbacks above on the main
        // thread where the views are touched.
        MyApplication.getmQueue().add(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        RefreshSetting.SettingRefresh(refresh);
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Refresh turns load-more back on in case an earlier short page turned it off.
                materialRefreshLayout.setLoadMore(true);
                isFresh = true;
                page = 0;
                getHistory();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                isFresh = false;
                // Advances one page, so the next request's offset grows by 10.
                page++;
                getHistory();
            }
        });
    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        finish();
    }
}
