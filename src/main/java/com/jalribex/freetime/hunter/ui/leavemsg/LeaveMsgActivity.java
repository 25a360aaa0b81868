/*
 * Shows a paged list of questions for the skill named by the "skillId" extra, and lets the current
 * member ask a question, answer one, or delete their own entries. Each action runs the same way:
 * an input popup or confirm dialog, then a progress dialog, then a POST request. On success,
 * getLeaveMsg(0) reloads from offset 0, which clears mList and rebuilds the adapter; on failure a
 * toast is shown and the dialog is closed. mList is shared by reference with LeaveMsgAdapter, and
 * mPosition carries the tapped row from the click listener to the answer or delete request.
 * Network callbacks switch to the UI thread before touching mList or any view.
 */
package com.jalribex.freetime.hunter.ui.leavemsg;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bestar.recyclerview.BestarRecyclerView;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.interfaces.AdapterItemViewClickListener;
import com.jalribex.freetime.hunter.interfaces.DialogViewClickListener;
import com.jalribex.freetime.hunter.request.leavemsg.AddLeaveRequest;
import com.jalribex.freetime.hunter.request.leavemsg.AnswerLeaveRequest;
import com.jalribex.freetime.hunter.request.leavemsg.DeleteLeaveRequest;
import com.jalribex.freetime.hunter.request.leavemsg.GetLeaveListRequest;
import com.jalribex.freetime.hunter.response.BaseResponse;
import com.jalribex.freetime.hunter.response.leavemsg.LeaveListBean;
import com.jalribex.freetime.hunter.response.leavemsg.LeaveListResponse;
import com.jalribex.freetime.hunter.ui.WebViewActivity;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.ArrayList;

public class LeaveMsgActivity extends BaseActivity {

    BestarRecyclerView mListView;
    LeaveMsgAdapter msgAdapter;
    /**
     * Set by the adapter click listener before any popup or dialog opens; answerRequest reads
     * mList at this index, and for type 3 clicks it holds a reply's remarkId instead of a row
     * index.
     */
    int mPosition;
    /**
     * Passed to LeavePopupWindow as its type; the popup's title check and the callback in
     * showInput both compare against these values.
     */
    public int LEAVE_ANSWER = 1;
    public int LEAVE_ADD = 2;
    String mSkillId;
    String mUserId;
    boolean hasMoreItem = false;
    /**
     * Handed to the adapter by reference, so clearing or appending here changes what the adapter
     * shows once it is notified.
     */
    ArrayList<LeaveListBean> mList = new ArrayList<>();
    /**
     * Offset of the latest list request; 0 marks a reset load, which clears mList and rebuilds the
     * adapter in notifyAdapter.
     */
    int pageIndex = 0;
    Button addLeaveBtn;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_leavemsg);
        // The activity needs launch extras; with no extras at all, getExtras() returns null and
        // this line throws a NullPointerException.
        mSkillId = getIntent().getExtras().getString("skillId");
        // Sent with every request, and compared by the view holder to decide which entries the
        // member may delete.
        mUserId = CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID);
        initView();
        PromptUtil.createDialog(this).show();
        // The progress dialog shown here is closed in notifyAdapter or in the error callback.
        getLeaveMsg(0);
    }

    private void initView() {
        setTitle("问大家");
        getTv_right().setBackgroundColor(Color.parseColor("#ffa500"));
        // The drawable replaces the colour background set on the line above.
        getTv_right().setBackgroundResource(R.drawable.selector_corner_item1);
        setRightTextVisible();
        setRightText("半价规则");
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_right_tv).setOnClickListener(this);
        mListView = (BestarRecyclerView) findViewById(R.id.listView);
        addLeaveBtn = (Button) findViewById(R.id.addLeaveBtn);
        addLeaveBtn.setOnClickListener(this);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(gridLayoutManager);
        mListView.getRecyclerView().addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mListView.setSwipeEnable(true);//可刷新
        // hasMoreItem is still false here, so load-more stays off until the first page arrives.
        mListView.onFinishLoading(hasMoreItem, false);
        mListView.setPagingableListener(new BestarRecyclerView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                // The value sent as the page is the number of rows already loaded; after a first
                // page of 20 rows, the next request asks for page 20 with a page size of 20.
                getLeaveMsg(mList.size());
            }
        });
        mListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getLeaveMsg(0);
            }
        });
    }

    private void getLeaveMsg(int pageIndex) {
        // Stored so the UI-thread callback can tell a reset load from an append; every call
        // overwrites it, so a later request changes how an earlier response is applied.
        this.pageIndex = pageIndex;
        GetLeaveListRequest request = new GetLeaveListRequest(LeaveMsgActivity.this);
        request.setSkillId(mSkillId);
        request.setUserId(mUserId);
        request.setPage(pageIndex);
        request.setPageSize(20);
        RequestManager.builder().setResponse(LeaveListResponse.class)
                .setRequestListener(new RequestInterface<LeaveListResponse>() {
                    @Override
                    public void onReceivedData(final LeaveListResponse response) {
                        if (response != null && response.succeeded()) {
                            // The list, the adapter and the views are all updated on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Offset 0 replaces the whole list; any other offset appends
                                    // to it.
                                    if (LeaveMsgActivity.this.pageIndex == 0) {
                                        mList.clear();
                                    }
                                    // hasMoreItem becomes true whenever this page had any rows, so
                                    // paging goes on until a page comes back empty; a last page of
                                    // 7 rows still leads to one more request, which returns 0
                                    // rows.
                                    if (response.getRemark_list() != null && response.getRemark_list().size() > 0) {
                                        hasMoreItem = true;
                                    } else {
                                        hasMoreItem = false;
                                    }
                                    if (response.getRemark_list() != null) {
                                        mList.addAll(response.getRemark_list());
                                    }
                                    notifyAdapter();
                                }
                            });
                        } else {
                            // A null or failed response takes the same path as a network error.
                            onErrorData(null);
                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Ends the refresh and load-more indicators and closes the
                                // progress dialog, so the list does not keep spinning after a
                                // failure.
                                mListView.setOnRefreshComplete();
                                mListView.onFinishLoading(hasMoreItem, false);
                                PromptUtil.closeProgressDialog();
                            }
                        });
                    }
                }).requestByGet(request);
    }

    private void addLeaveRequest(String content) {
        AddLeaveRequest request = new AddLeaveRequest(LeaveMsgActivity.this);
        request.setContent(content);
        request.setSkillId(mSkillId);
        request.setUserId(mUserId);

        RequestManager.builder().setResponse(BaseResponse.class)
                .setRequestListener(new RequestInterface<BaseResponse>() {
                    @Override
                    public void onReceivedData(BaseResponse response) {
                        if (response != null && response.succeeded()) {
                            // Success reloads from offset 0, and notifyAdapter then closes the
                            // progress dialog opened in showInput.
                            getLeaveMsg(0);
                        } else {
                            addLeaveFail();
                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse response) {
                        addLeaveFail();
                    }
                }).requestByPost(request);
    }

    private void answerRequest(String content) {
        AnswerLeaveRequest request = new AnswerLeaveRequest(LeaveMsgActivity.this);
        request.setContent(content);
        // mPosition must still index mList; the remark id and the reply target both come from that
        // same row.
        request.setRemarkId(mList.get(mPosition).getRemarkId());
        request.setSkillId(mSkillId);
        request.setToId(mList.get(mPosition).getUserId());
        request.setUserId(mUserId);

        RequestManager.builder().setResponse(BaseResponse.class)
                .setRequestListener(new RequestInterface<BaseResponse>() {
                    @Override
                    public void onReceivedData(BaseResponse response) {
                        if (response != null && response.succeeded()) {
                            getLeaveMsg(0);
                        } else {
                            onErrorData(null);
                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(LeaveMsgActivity.this, "回复失败，请重试...", Toast.LENGTH_SHORT).show();
                                PromptUtil.closeProgressDialog();
                            }
                        });
                    }
                }).requestByPost(request);
    }

    private void deleteLeaveRequest(String remarkId) {
        DeleteLeaveRequest request = new DeleteLeaveRequest(LeaveMsgActivity.this);
        request.setRemarkId(remarkId);

        RequestManager.builder().setResponse(BaseResponse.class)
                .setRequestListener(new RequestInterface<BaseResponse>() {
                    @Override
                    public void onReceivedData(BaseResponse response) {
                        if (response != null && response.succeeded()) {
                            // A successful delete reloads the first page, so the removed entry
                            // disappears from mList.
                            getLeaveMsg(0);
                        } else {
                            onErrorData(null);
                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(LeaveMsgActivity.this, "删除失败，请重试...", Toast.LENGTH_SHORT).show();
                                PromptUtil.closeProgressDialog();
                            }
                        });
                    }
                }).requestByPost(request);
    }

    public interface OnInputCallBack {
        void callBack(int type, String content);
    }

    /**
     * Failure path for adding a question; it posts to the UI thread because it is called from
     * network callbacks.
     */
    private void addLeaveFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LeaveMsgActivity.this, "留言失败，请重试...", Toast.LENGTH_SHORT).show();
                PromptUtil.closeProgressDialog();
            }
        });
    }

    private void notifyAdapter() {
        // The adapter is reused only when appending; the first load or any reset load creates a
        // new adapter over the same mList and reattaches the click listener.
        if (msgAdapter != null && pageIndex != 0) {
            msgAdapter.setData(mList);
        } else {
            msgAdapter = new LeaveMsgAdapter(this, mList);
            mListView.setAdapter(msgAdapter);
            msgAdapter.setAdapterClickListener(adapterItemViewClickListener);
        }
        // Only reset loads come from pull-to-refresh or a reload after an action, so only they end
        // the refresh indicator.
        if (pageIndex == 0) {
            mListView.setOnRefreshComplete();
        }
        mListView.onFinishLoading(hasMoreItem, false);
        PromptUtil.closeProgressDialog();
    }

    /**
     * Click types come from the adapter and the view holder: 1 is a row's answer button, 2 is a
     * row's delete label, and 3 is a click or long press on a reply, where position carries the
     * reply's remarkId parsed to an int.
     */
    AdapterItemViewClickListener adapterItemViewClickListener = new AdapterItemViewClickListener() {
        @Override
        public void OnClickListener(int type, final int position) {
            mPosition = position;
            if (type == 1) {
                showInput(LEAVE_ANSWER);
            } else if (type == 2) {
                showDialog("确定删除？", "删除", new DialogViewClickListener() {
                    @Override
                    public void OnClickListener(int type) {
                        PromptUtil.createDialog(LeaveMsgActivity.this).show();
                        // Deletes the question row by its own remarkId.
                        deleteLeaveRequest(mList.get(mPosition).getRemarkId());
                    }
                });
            } else if (type == 3) {
                showDialog("确定删除？", "删除", new DialogViewClickListener() {
                    @Override
                    public void OnClickListener(int type) {
                        PromptUtil.createDialog(LeaveMsgActivity.this).show();
                        // Here mPosition holds the reply's remarkId, so it is turned back into
                        // text; a tag of "57" becomes 57 and then "57" again.
                        deleteLeaveRequest(String.valueOf(mPosition));
                    }
                });
            }
        }
    };

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.addLeaveBtn:
                showInput(LEAVE_ADD);
                break;
            case R.id.btn_right_tv:
                // The right header button opens a rule page in WebViewActivity, passed through the
                // "url" extra.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", "http://api.app.example:8080/xianshi/webmerchant.do?act=rule");
                startActivity(intent);
                break;
        }
    }

    private void showInput(int type) {
        // A new popup is built each time; its callback opens the progress dialog, then
        // LEAVE_ANSWER sends an answer for mPosition and any other type adds a new question.
        LeavePopupWindow window = new LeavePopupWindow<>(this, type, new OnInputCallBack() {
            @Override
            public void callBack(int type, String content) {
                PromptUtil.createDialog(LeaveMsgActivity.this).show();
                if (type == LEAVE_ANSWER) {
                    answerRequest(content);
                } else {
                    addLeaveRequest(content);
                }
            }
        });
        // showShareWindow must run before show, because it inflates the layout and sets the
        // dialog's content view.
        window.showShareWindow();
        window.show();
    }
}
