/*
 * Shows the member's orders as buyer, filtered by the status passed to getInstance, and loads them
 * ten at a time from a paged GET request into MyReserveAdapter. Pull-to-refresh and onResume reset
 * page to 0 and replace the list, while load-more increments page and appends to it. Each request
 * captures page and isFresh when it is sent, so its response knows whether to clear the list and
 * which refresh indicator to finish. Row buttons start activities for result and remember the row
 * in currentItemIndex, so onActivityResult can change that row's status locally.
 */
package com.jalribex.freetime.hunter.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.MyReserveAdapter;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.entity.Reserve;
import com.jalribex.freetime.hunter.events.HunterFinishEvent;
import com.jalribex.freetime.hunter.fragment.AbsFragment;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.AudioRecordManager;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class OrderBuyListFragment extends AbsFragment implements MyReserveAdapter.OnOrderButtonClickListener {

    RefreshLayout materialRefreshLayout;
    private ListView lv_reserve;
    /**
     * Zero-based page index, not an offset. getList multiplies it by the page size of 10.
     */
    private int page;
    private MyReserveAdapter adapter;
    /**
     * The adapter is built on this same list instance, so clear/addAll followed by
     * notifyDataSetChanged is enough to redraw the rows.
     */
    private ArrayList<Reserve> ReserveList = new ArrayList<>();
    private int mStatus;
    /**
     * When true, the next response replaces the list and finishes the refresh header. When false,
     * it appends and finishes the load-more footer.
     */
    private boolean isFresh = true;

    /**
     * The status goes into the arguments bundle so that init can read it back with getArguments.
     */
    public static OrderBuyListFragment getInstance(int status) {
        OrderBuyListFragment fragment = new OrderBuyListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getViewId() {
        return R.layout.fragment_order_buy;
    }

    @Override
    protected void init() {
        mStatus = getArguments().getInt("status");
        initView();
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.NEWSERVE, false);
        getList();
    }

    private void initView() {
        lv_reserve = (ListView) findViewById(R.id.lv_list);
        materialRefreshLayout = (RefreshLayout) findViewById(R.id.refresh);
        materialRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                isFresh = true;
                // Going back to page 0 makes the next request use offset 0, and isFresh makes its
                // result replace the whole list.
                page = 0;
                getList();
            }
        });
        materialRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                isFresh = false;
                // The page is advanced before the request is sent. onListFailed steps it back if
                // that request fails.
                page++;
                getList();
            }
        });
        lv_reserve.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes ReserveList directly because the adapter shows that
                // list in the same order.
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                //这里需要序列化

                intent.putExtra("reserve", ReserveList.get(position));
                intent.putExtra("userId", ReserveList.get(position).getDetail().getSkillUserId());
                intent.putExtra("userName", ReserveList.get(position).getDetail().skillNickName);
                intent.putExtra("userImage", ReserveList.get(position).getDetail().getSkillUserImage());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // This asks for the audio permission each time the fragment starts, not only on first
        // creation.
        AudioRecordManager audioRecordManager = new AudioRecordManager();
        audioRecordManager.requestPermission();
    }

    private void getList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // The server gets a row offset, not a page number. For example, page 2 sends "20", and
        // with pageSize 10 that returns rows 20 to 29.
        map.put("page", "" + page * 10);
        map.put("pageSize", "10");
        map.put("act", "buyer_order");
        map.put("version", "V3");
        map.put("status", String.valueOf(mStatus));
        final boolean fresh = isFresh;
        // Kept so that onListFailed can tell whether page has moved since this request went out.
        final int requestPage = page;


        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, map), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        // Success is judged by the "status" field in the JSON body. Any other
                        // value is handled the same way as a transport error.
                        if (response.optInt("status") == 200) {
                            Gson gson = new Gson();
                            // isFresh is read when the request is sent, not when the response
                            // arrives. A refresh replaces the list, and a load-more appends to it.
                            if (fresh) {
                                ReserveList.clear();
                            }
                            ReserveList.addAll((ArrayList<Reserve>) gson.fromJson(response.optJSONArray("items").toString()
                                    , new TypeToken<ArrayList<Reserve>>() {
                                    }.getType()));
                            // The adapter is created on the first successful response, and the
                            // button listener is attached then. Later responses only notify it.
                            if (adapter == null) {
                                adapter = new MyReserveAdapter(getActivity(), ReserveList);
                                lv_reserve.setAdapter(adapter);
                                adapter.setOnOrderButtonClickListener(OrderBuyListFragment.this);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            if (fresh) {
                                // The argument delays the end of the refresh animation by 2000 ms.
                                materialRefreshLayout.finishRefresh(2000);
                            } else {
                                materialRefreshLayout.finishLoadMore(2000);
                            }
                        } else {
                            PromptUtil.showToast(getActivity(), R.string.Network_error);
                            onListFailed(fresh, requestPage);
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(getActivity(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
                onListFailed(fresh, requestPage);
            }
        });
        MyApplication.getmQueue().add(request);

    }

    /**
     * For a failed load-more, page is rolled back only if it still equals the page that was
     * requested. For example, if page went from 1 to 2 and that request fails, page returns to 1
     * and the next load-more asks for page 2 again. If a refresh has reset page to 0 in the
     * meantime, page no longer matches and is left alone.
     */
    private void onListFailed(boolean fresh, int requestPage) {
        if (fresh) {
            materialRefreshLayout.finishRefresh();
        } else {
            if (page == requestPage && page > 0) {
                page--;
            }
            materialRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to this screen always reloads the first page, so changes made in other screens
        // replace the old list.
        isFresh = true;
        page = 0;
        getList();
    }

    /**
     * The row whose button opened the current activity. onActivityResult uses it to find the row
     * to update, so it must still point at the same item when the result arrives.
     */
    private int currentItemIndex;
    private static final int REQUEST_RETURN = 0;
    private static final int REQUEST_COMMIT_ADDRESS = 2;

    @Override
    public void onReturnClick(int position) {
        currentItemIndex = position;
        // Rows of type 5 open ShensuHunterActivity and the others open ShensuActivity. Both use
        // REQUEST_RETURN, so their results are handled the same way.
        if (ReserveList.get(position).getType() == 5) {
            Intent it = new Intent(getActivity(), ShensuHunterActivity.class);
            it.putExtra("reserve", ReserveList.get(position));
            startActivityForResult(it, REQUEST_RETURN);
        } else {
            Intent it = new Intent(getActivity(), ShensuActivity.class);
            it.putExtra("reserve", ReserveList.get(position));
            startActivityForResult(it, REQUEST_RETURN);

        }

    }

    @Override
    public void onCommitAddress(int position) {
        currentItemIndex = position;
        Intent intent = new Intent(getActivity(), HunterCommitActivity.class);
        intent.putExtra("model", ReserveList.get(position));
        startActivityForResult(intent, REQUEST_COMMIT_ADDRESS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_RETURN) {
                // The new status comes from the result's "status" extra and falls back to 8 when
                // that extra is absent. Only the local row changes; nothing is fetched again here.
                ReserveList.get(currentItemIndex).getDetail().setStatus(data.getIntExtra("status", 8));
                adapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_COMMIT_ADDRESS) {
                // A committed address always sets the row's status to 23.
                ReserveList.get(currentItemIndex).getDetail().setStatus(23);
                adapter.notifyDataSetChanged();
            }
        } else {
            //一定要写super方法， 不然activity的接口无法获取这个消息回调

            super.onActivityResult(requestCode, resultCode, data);

        }
    }

    /**
     * autoRefresh shows the refresh header and fires the OnRefreshListener set in initView, which
     * reloads page 0.
     */
    public void onEventMainThread(HunterFinishEvent event) {
        materialRefreshLayout.autoRefresh();
    }
}
