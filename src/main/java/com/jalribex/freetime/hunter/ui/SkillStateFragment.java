/*
 * Shows a paged list of seller orders filtered by a status taken from the fragment arguments, and
 * lets the seller agree to refund, return or exchange requests. getListData fetches rows through
 * RequestManager and either replaces or extends the shared ReserveList. It then posts message 1 to
 * the handler, whose notifyAdapter builds or refreshes the adapter and stops the refresh or
 * load-more animation chosen by isFresh. Adapter callbacks go through appealBack: statuses 8 and
 * 26 first open an address picker and continue in onActivityResult, while the others go straight
 * to ConsentAppeal, which posts the consent and removes the row at currentPosition when it
 * succeeds.
 */
package com.jalribex.freetime.hunter.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.MyReserveSellerAdapter;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.entity.Address;
import com.jalribex.freetime.hunter.entity.OrderSellerEntity;
import com.jalribex.freetime.hunter.fragment.AbsFragment;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.request.order.GetOrderRequest;
import com.jalribex.freetime.hunter.response.order.OrderSellListResponse;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.view.dialog.MyAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SkillStateFragment extends AbsFragment {

    private ListView lv_reserve;
    private int mStatus;
    /**
     * Single backing list shared by the adapter, the click listeners and the consent flow; list
     * view positions index straight into it, so it must stay in the same order the adapter shows.
     */
    private ArrayList<OrderSellerEntity> ReserveList = new ArrayList<OrderSellerEntity>();
    private MyReserveSellerAdapter adapter;
    RefreshLayout materialRefreshLayout;
    /**
     * True when the pending load restarts from the top (refresh or resume), false for load-more;
     * notifyAdapter reads it to choose which animation to finish.
     */
    private boolean isFresh;

    /**
     * Stores the status in the arguments bundle under "status", the key init reads back, so init
     * expects the fragment to be created through this method.
     */
    public static SkillStateFragment getInstance(int status) {
        SkillStateFragment instance = new SkillStateFragment();
        Bundle b = new Bundle();
        b.putInt("status", status);
        instance.setArguments(b);
        return instance;
    }

    @Override
    protected void init() {
        mStatus = getArguments().getInt("status");
        initView();
        // Clears the NEWSERVE flag in shared preferences once this list is opened.
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.NEWSERVE, false);
    }

    private void initView() {

        lv_reserve = (ListView) findViewById(R.id.lv_list);
        materialRefreshLayout = (RefreshLayout) findViewById(R.id.refresh);
        // The progress dialog opened here is closed by notifyAdapter or by either failure branch
        // in getListData.
        PromptUtil.createDialog(getActivity())
                .show();

        // First load: offset 0, ten rows.
        getListData(0, 10);

        materialRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A pull-down reloads the first ten rows; pageIndex 0 makes the response replace
                // the list instead of extending it.
                isFresh = true;
                getListData(0, 10);
            }
        });


        materialRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {//上拉加载
                // The current row count is passed as the page value, so it acts as a row offset:
                // with 20 rows held the request asks for page 20 with size 10 and the result is
                // appended.
                isFresh = false;
                getListData(ReserveList.size(), 10);
            }

        });
        lv_reserve.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from offset 0 with a size equal to the rows already held, so the
        // visible range is refreshed in place; while ReserveList is still empty the requested size
        // is 0.
        isFresh = true;
        getListData(0, ReserveList.size());
    }

    /**
     * Builds a GET order query from mStatus and the stored member id. pageIndex 0 clears
     * ReserveList before adding the new items, and any other value appends them. Success hands the
     * UI update to the handler, while an error or a non-success response shows the network toast
     * and stops both animations and the progress dialog right here.
     */
    private void getListData(final int pageIndex, int pageSize) {
        GetOrderRequest getOrderRequest = new GetOrderRequest(getActivity());
        getOrderRequest.setStatus(String.valueOf(mStatus));
        getOrderRequest.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        getOrderRequest.setPage(pageIndex);
        getOrderRequest.setPageSize(pageSize);
        RequestManager.builder()
                .setResponse(OrderSellListResponse.class)
                .setRequestListener(new RequestInterface<OrderSellListResponse>() {

                    @Override
                    public void onReceivedData(OrderSellListResponse response) {
                        if (response != null && response.succeeded()) {
                            if (pageIndex == 0) {
                                ReserveList.clear();
                            }
                            ReserveList.addAll(response.getItems());
                            // Message 1 is the only one the handler acts on; it leads to
                            // notifyAdapter.
                            handler.sendEmptyMessage(1);
                        } else {
                            PromptUtil.showToast(getActivity(), R.string.Network_error);
                            materialRefreshLayout.finishRefresh();
                            materialRefreshLayout.finishLoadMore();
                            PromptUtil.closeProgressDialog();
                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse response) {
                        Log.e("getList", response.msg);
                        PromptUtil.showToast(getActivity(), R.string.Network_error);
                        materialRefreshLayout.finishRefresh();
                        materialRefreshLayout.finishLoadMore();
                        PromptUtil.closeProgressDialog();
                    }
                })
                .requestByGet(getOrderRequest);


    }

    @Override
    protected int getViewId() {
        return R.layout.fragment_order_buy;
    }

    MyAlertDialog dialog;
    private Address address;
    /**
     * Request code for the address picker, used in onActivityResult to tell that result apart from
     * others.
     */
    private static final int REQUEST_ADDRESS = 0x000000a; //地址请求码
    /**
     * Row being acted on; appealBack's callers set it so onActivityResult and the consent response
     * know which row to read and remove.
     */
    private int currentPosition;

    /**
     * Creates the adapter on the first call and attaches the appeal listener; later calls hand the
     * same list to setData. isFresh then picks refresh or load-more to finish after 2000 ms, and
     * the progress dialog is closed.
     */
    private void notifyAdapter() {
        if (adapter == null) {
            adapter = new MyReserveSellerAdapter(
                    getActivity(), ReserveList);
            lv_reserve.setAdapter(adapter);
            adapter.setOnAppealBackListener(backListener);
        } else {
            adapter.setData(ReserveList);
        }
        if (isFresh) {
            materialRefreshLayout.finishRefresh(2000);
        } else {
            materialRefreshLayout.finishLoadMore(2000);
        }
        PromptUtil.closeProgressDialog();
    }

    MyReserveSellerAdapter.OnAppealBackListener backListener = new MyReserveSellerAdapter.OnAppealBackListener() {

        @Override
        public void onAppealBack(final int position) {
            // The confirmation dialog is built once and reused; only its confirm listener is
            // replaced on each tap, so it captures the tapped position.
            if (dialog == null) {
                dialog = new MyAlertDialog(
                        getActivity());
                dialog.setMessage(
                        "确定同意该退款?", 16, R.color.black,
                        Gravity.CENTER);
            }
            // 每次弹出都绑定当前条目的位置
            dialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The position is stored only on confirm, so cancelling leaves the earlier
                    // value in place.
                    currentPosition = position;
                    appealBack(
                            ReserveList.get(position)
                                    .getStatus(),
                            ReserveList.get(position)
                                    .getOrderNo());
                }
            });
            dialog.show();
        }

        @Override
        public void onAcceptExchange(int position) {
            currentPosition = position;
            appealBack(
                    ReserveList.get(position)
                            .getStatus(),
                    ReserveList.get(position)
                            .getOrderNo());
        }
    };
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Intent intent = new Intent(getActivity(),
                    OrderSellerDetailActivity.class);
            // The whole order entity goes to the detail screen as a Serializable extra under
            // "reserve"; the user id, name and image below are added for every row.
            intent.putExtra("reserve", (Serializable) ReserveList.get(position));
            //进行中有兑换码需要出示
            if (ReserveList.get(position).getClassify() == 2 && ReserveList.get(position).getType() <=2 ) {
                // The code is shown only for classify 2 with type at most 2. For order number A1
                // the string is "ScanType03,2,A1,4", what QrCodeActivity reads as a service code.
                intent.putExtra("showCode", true);
                intent.putExtra("codeStr",
                        "ScanType03,2,"
                                + ReserveList.get(position).getOrderNo()
                                + ",4");
                intent.putExtra("orderState",
                        ReserveList.get(position).getStatus());
                intent.putExtra("classType",
                        ReserveList.get(position).getClassify());
            }
            intent.putExtra("userId",
                    ReserveList.get(position).getUserId());
            intent.putExtra("userName",
                    ReserveList.get(position).getOrderUser());
            intent.putExtra("userImage",
                    ReserveList.get(position)
                            .getOrderUserImage());
            startActivity(intent);
        }
    };

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled, the message getListData sends after a successful load.
            if (msg.what == 1) {
                notifyAdapter();
            }
        }

    };

    /**
     * Status 8 or 26 first needs an address from AddressListActivity (opened with back set to
     * true), and the consent is sent later from onActivityResult; any other status, such as 9,
     * sends the consent at once.
     */
    private void appealBack(int status, final String orderNo) {
        //退货退款
        if (status == 8 || status == 26) {
            Intent addressIntent = new Intent(getActivity(),
                    AddressListActivity.class);
            addressIntent.putExtra("back", true);
            getActivity().startActivityForResult(addressIntent, REQUEST_ADDRESS);

        } else {
            ConsentAppeal(status, orderNo);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ADDRESS) {
            if (resultCode == Activity.RESULT_OK) {
                //获取到地址之后提交申请
                if (data != null) {
                    // The picked address is kept in a field so getParams can add it; it stays set
                    // for later consents as well.
                    address = (Address) data.getSerializableExtra("address");
                    // Status and order number are read again from ReserveList at currentPosition,
                    // which relies on the list being unchanged since the tap.
                    ConsentAppeal(ReserveList.get(currentPosition)
                            .getStatus(), ReserveList.get(currentPosition)
                            .getOrderNo());
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Posts act=consent_appeal to URL.SKILL through the shared Volley queue. getParams maps status
     * 8 to type "1", 9 to "2" and 26 to "3"; for 8 and 26 it also sends address, street, name and
     * phone when an address was picked. A reply with status 200 shows the matching toast, updates
     * and then removes the row at currentPosition and redraws the adapter; any other reply shows a
     * failure toast.
     */
    private void ConsentAppeal(final int status, final String orderNo) {
        PromptUtil.createDialog(getActivity())
                .show();
        StringRequest request = new StringRequest(Request.Method.POST, URL.SKILL, new Response.Listener<String>() {
            private JSONObject obj;

            @Override
            public void onResponse(String response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                try {
                    // Each call builds a new listener, so obj starts null; if the body is not
                    // valid JSON the exception is only printed and the null obj leads to the
                    // failure toast.
                    obj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (obj != null && obj.optInt("status") == 200) {
                    if (8 == status) {
                        PromptUtil.showToast(
                                getActivity(), "同意退货退款");
                        ReserveList.get(
                                currentPosition)
                                .setStatus(16);
                    } else if (9 == status) {
                        PromptUtil.showToast(
                                getActivity(), "同意退款");
                        ReserveList.get(
                                currentPosition)
                                .setStatus(11);
                    } else if (26 == status) {
                        PromptUtil.showToast(
                                getActivity(), "同意换货");
                        ReserveList.get(
                                currentPosition)
                                .setStatus(27);
                    }
                    // After a success the row leaves this list whatever status it was given, and
                    // notifyDataSetChanged redraws it.
                    ReserveList.remove(currentPosition);
                    adapter.notifyDataSetChanged();
                } else {
                    PromptUtil.showToast(
                            getActivity(), "退款失败，请稍后再试");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(
                        getActivity(),
                        R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", CommonUtils.
                        getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                params.put("orderNo", orderNo);
                params.put("act", "consent_appeal");
                if (8 == status) {
                    params.put("type", "1");
                    if (address != null) {
                        params.put("address", address.getAddress());
                        params.put("street", address.getStreet());
                        params.put("name", address.getName());
                        params.put("phone", address.getMobile());
                    }
                } else if (9 == status) {
                    params.put("type", "2");
                } else if (26 == status) {
                    params.put("type", "3");
                    if (address != null) {
                        params.put("address", address.getAddress());
                        params.put("street", address.getStreet());
                        params.put("name", address.getName());
                        params.put("phone", address.getMobile());
                    }
                }
                return params;
            }
        };
        MyApplication.getmQueue()
                .add(request);
    }
}
