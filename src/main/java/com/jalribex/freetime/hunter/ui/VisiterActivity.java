/*
 * Shows a paged list of recent visitors for the stored member and lets the user open a visitor's
 * shop or delete a visit record. getFans fetches twenty rows from a given offset: pull-to-refresh
 * passes 0, and load-more passes the current size of users. A successful reply fills the shared
 * users list and sets hasMoreItems, and notifyAdapter then redraws the list on the UI thread. Row
 * clicks either start ShopCenterActivity or confirm and call DeleteVisiter, which posts a delete
 * and removes that entry from users when the server answers status 200.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bestar.recyclerview.BestarRecyclerView;
import com.norvoto.map.shopcenter.ShopCenterActivity;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.VisiterAdapter;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.UserEntity;
import com.jalribex.freetime.hunter.interfaces.AdapterItemViewClickListener;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.request.user.GetFansRequest;
import com.jalribex.freetime.hunter.response.map.ShopBean;
import com.jalribex.freetime.hunter.response.user.DividerItemLinearLayoutDecoration;
import com.jalribex.freetime.hunter.response.user.GetFansResponse;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class VisiterActivity extends BaseActivity {

    private BestarRecyclerView mListView;
    private VisiterAdapter adapter;
    /**
     * Backing list shared by the adapter, the paging offset and the row click handlers; it is only
     * replaced wholesale when a load starts at index 0.
     */
    private ArrayList<UserEntity> users = new ArrayList<UserEntity>();
    /**
     * Set from the size of the last successful page and passed to the list's load-more footer
     * after every load or error.
     */
    boolean hasMoreItems=false;
    private boolean isFresh;
    /**
     * Kept in a field so the dialog's button listeners can dismiss the dialog they belong to.
     */
    private MaterialDialog mMaterialDialog;
    @Override
    public void initWidget() {
        setContentView(R.layout.activity_visiter);
        setTitle("最近来访");
        findViewById(R.id.btn_back).setOnClickListener(this);
        initRecycler();
        // The first load starts at offset 0, the same as a refresh.
        getFans(0);
    }

    private void initRecycler() {
        mListView = (BestarRecyclerView) findViewById(R.id.lv_skill_list);
        mListView.setSwipeEnable(true);
        mListView.setLayoutManager(new LinearLayoutManager(this));

        mListView.getRecyclerView().addItemDecoration(new DividerItemLinearLayoutDecoration(this));

        mListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isFresh = true;
                getFans(0);
            }
        });
        mListView.setPagingableListener(new BestarRecyclerView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                isFresh = false;
                // The offset is the number of rows already held, so after one full page the next
                // request passes 20.
                getFans(users.size());
            }
        });
        // Passes the initial false before any data has arrived.
        mListView.onFinishLoading(hasMoreItems, false);
        mListView.setLoadmoreString("玩命加载中...");
    }

    private void getFans(final int startIndex) {
        GetFansRequest request = new GetFansRequest(this);
        // The member id is stored as a string; if it is not a number, parseInt throws before any
        // request is sent.
        request.setUserId(Integer.parseInt(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)));
        request.setType(1);
        request.setAct("item_come");
        request.setPage(startIndex);
        // Must match the 20 in the size check below, which decides whether another page may exist.
        request.setPageSize(20);
        RequestManager.builder()
                .setResponse(GetFansResponse.class)
                .setRequestListener(new RequestInterface<GetFansResponse>() {
                    @Override
                    public void onReceivedData(GetFansResponse response) {
                        // Only a successful response touches the list. Any other response resets
                        // the refresh spinner and the load-more footer as an error.
                        if (response != null && response.succeeded()) {
                            // An offset of 0 means refresh or first load, so old rows are dropped
                            // before the new page is appended.
                            if (startIndex==0){
                                users.clear();
                            }
                            // A page of 7 rows sets hasMoreItems false; a page of exactly 20 sets
                            // it true, so a final full page leads to one more request that comes
                            // back short.
                            if (response.getItems().size()<20){
                                hasMoreItems=false;
                            }else{
                                hasMoreItems=true;
                            }
                            users.addAll(response.getItems());
                            notifyAdapter();
                        } else {
                            onErrorData(null);
                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse response) {
                        // The callback may run off the main thread, so the view updates and the
                        // toast are posted to the UI thread.
                        VisiterActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mListView.setOnRefreshComplete();
                                mListView.onFinishLoading(hasMoreItems, false);
                                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                            }
                        });
                    }
                }).requestByGet(request);
    }

    /**
     * Creates the adapter over users on the first call and hands it users again after that. It
     * then re-attaches the row listener and closes the refresh spinner, the load-more footer and
     * any progress dialog.
     */
    private void notifyAdapter() {
        VisiterActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter == null) {
                    adapter = new VisiterAdapter(VisiterActivity.this, users);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.setData(users);
                }
                adapter.setItemClickListener(new AdapterItemViewClickListener() {
                    @Override
                    public void OnClickListener(int action, int position) {
                        // Action 1 opens the visitor's shop and action 2 asks to delete the visit
                        // record; other action codes are ignored.
                        if (action==1){
                            Intent intent = new Intent(VisiterActivity.this,
                                    ShopCenterActivity.class);
                            ShopBean bean=new ShopBean();
                            // The shop screen receives only the visitor's user id, set as the
                            // claim user id.
                            bean.setClaimUserId(users.get(position).getUserId());
                            intent.putExtra("shopBean", bean);
                            startActivity(intent);
                        }else if (action==2){
                            mMaterialDialog = new MaterialDialog(VisiterActivity.this)
                                    .setTitle("提示")
                                    .setMessage("删除该来访记录？")
                                    .setPositiveButton("确定",  new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mMaterialDialog.dismiss();
                                            // The position captured at click time picks the row
                                            // that the request and the local removal act on.
                                            DeleteVisiter(position);
                                        }
                                    })
                                    .setNegativeButton("取消",  new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mMaterialDialog.dismiss();
                                        }
                                    });
                            mMaterialDialog.show();
                        }
                    }
                });
                mListView.setOnRefreshComplete();
                mListView.onFinishLoading(hasMoreItems, false);
                PromptUtil.closeProgressDialog();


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


    //删除来访记录
    private void DeleteVisiter(final int position) {
        // The entry is looked up once, before the request, so the request parameters and the later
        // removal refer to the same visitor.
        final UserEntity user = users.get(position);
        // The progress dialog is closed in both the success and the error listener.
        PromptUtil.createDialog(this).show();
        // A form POST whose body comes from getParams below.
        StringRequest request = new StringRequest(Request.Method.POST, URL.USER_PART,
                new Response.Listener<String>() {

                    private JSONObject obj;

                    @Override
                    public void onResponse(String response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        try {
                            // If the reply is not valid JSON, obj stays null and the failure toast
                            // is shown.
                            obj = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Only a JSON status of 200 counts as success; any other value or a
                        // missing status shows the failure toast.
                        if (obj != null && obj.optInt("status") == 200) {

                            PromptUtil.showToast(VisiterActivity.this, "删除成功");

                            // Removal is by the row the user confirmed, not by index.
                            users.remove(user);
                            adapter.notifyDataSetChanged();
                        } else {
                            PromptUtil.showToast(VisiterActivity.this, "删除失败，请稍后再试");
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> map = new HashMap<String, String>();
                map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                // toId is the visitor's user id and selects the record to delete for the logged-in
                // member.
                map.put("toId", user.getUserId());
                map.put("act", "delete_come");
                LogUtil.i(map.toString());
                return map;
            }
        };
        // Sent through the application-wide Volley queue.
        MyApplication.getmQueue().add(request);
    }
}
