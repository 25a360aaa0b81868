/*
 * Shows the SubItem list that GetPmSubRequest returns for the user id in the launching intent,
 * twenty per request, with swipe-to-refresh and load-more. getData sends the request. Its callback
 * clears or appends mList and sets isHasMoreItems, then posts updateRecyclerView to the UI thread,
 * or calls showLoadError on failure. Tapping a head image opens OtherIndexActivity for that
 * sub-item's user.
 */
package com.jalribex.freetime.hunter.pm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bestar.recyclerview.BestarRecyclerView;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.interfaces.AdapterItemViewClickListener;
import com.jalribex.freetime.hunter.request.user.GetPmSubRequest;
import com.jalribex.freetime.hunter.response.pm.PmResponse;
import com.jalribex.freetime.hunter.response.pm.PmSubResponse;
import com.jalribex.freetime.hunter.response.pm.SubItem;
import com.jalribex.freetime.hunter.ui.OtherIndexActivity;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.ArrayList;

public class PmSubActivity extends BaseActivity {

    /**
     * PmSubAdapter shares this list by reference. A page 0 response replaces its contents and
     * later pages append.
     */
    ArrayList<SubItem> mList = new ArrayList<>();
    /**
     * Set to true after any non-empty response and false after an empty one. It decides whether
     * load-more stays enabled.
     */
    boolean isHasMoreItems = false;
    /**
     * Holds the page of the latest request. updateRecyclerView ends the swipe refresh only when it
     * is 0.
     */
    int mPage = 0;
    PmSubAdapter mAdapter;
    PmResponse mPmResponse;

    @Bind(R.id.pmListView)
    BestarRecyclerView mListView;
    View mHeader;
    TextView mTodayDataView;
    TextView mMonthDataView;
    /**
     * The user whose list is loaded. It is 0 when the intent has no int extra named userId.
     */
    int mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_pm);
        mListView = (BestarRecyclerView)findViewById(R.id.pmListView);
        findViewById(R.id.btn_back).setOnClickListener(this);
        setTitle("商家");
        initRecyclerView();
        // This is read after the list is set up and before the first getData, which depends on it.
        mUserId = getIntent().getIntExtra("userId",0);
        PromptUtil.createDialog(this).show();
        getData(0);
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mListView.setLayoutManager(manager);
        mListView.setSwipeEnable(true);
        mListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(0);
            }
        });
        mListView.setPagingableListener(new BestarRecyclerView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                // Sends the number of loaded items as the page value. For example, after two full
                // pages it sends 40.
                getData(mList.size());
            }
        });
        mListView.onFinishLoading(isHasMoreItems, false);
        mListView.setLoadmoreString("玩命加载中...");
    }

    private void getData(final int page){
        mPage = page;
        // 0 is the getIntExtra default, so a launch without a userId extra shows a toast and
        // closes the screen without sending a request.
        if(mUserId==0){
            Toast.makeText(this,"用户不存在",Toast.LENGTH_SHORT).show();
            finish();
        }else {
            GetPmSubRequest request = new GetPmSubRequest(this);
            request.setUserId(mUserId);
            request.setPage(page);
            request.setPageSize(20);
            RequestManager.builder()
                    .setResponse(PmSubResponse.class)
                    .setRequestListener(new RequestInterface<PmSubResponse>() {
                        @Override
                        public void onReceivedData(PmSubResponse response) {
                            // A null response, or one whose succeeded() is false, goes to
                            // showLoadError just like a network error. The list changes here, and
                            // only the view update is posted to the UI thread.
                            if(response!=null && response.succeeded()){
                                if(page == 0){
                                    mList.clear();
                                }
                                // Only an empty page turns load-more off; a short non-empty page
                                // keeps it on.
                                if(response.getUserItem()!=null && response.getUserItem().size()>0){
                                    isHasMoreItems = true;
                                    mList.addAll(response.getUserItem());
                                }else{
                                    isHasMoreItems = false;
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateRecyclerView();
                                        PromptUtil.closeProgressDialog();
                                    }
                                });
                            }else{
                                showLoadError();
                            }
                        }

                        @Override
                        public void onErrorData(ErrorResponse errorResponse) {
                            showLoadError();
                        }
                    }).requestByGet(request);
        }

    }

    private void showLoadError(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PromptUtil.closeProgressDialog();
                // A failure ends the swipe refresh whatever page was requested, unlike a success,
                // which ends it only for page 0, and it also shows a toast.
                mListView.setOnRefreshComplete();
                mListView.onFinishLoading(isHasMoreItems,false);
                Toast.makeText(PmSubActivity.this,"加载失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void updateRecyclerView(){
        // The first success creates the adapter around mList; later ones only notify it of the
        // change.
        if(mAdapter==null){
            mAdapter = new PmSubAdapter(this,mList);
            mAdapter.setClickListener(itemViewClickListener);
            mListView.setAdapter(mAdapter);
        }else{
            mAdapter.notifyDataSetChanged();
        }
        if(mPage == 0){
            mListView.setOnRefreshComplete();
        }
        mListView.onFinishLoading(isHasMoreItems,false);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
        }
    }

    AdapterItemViewClickListener itemViewClickListener = new AdapterItemViewClickListener() {
        @Override
        public void OnClickListener(int type, int position) {
            // Type 1 comes from PmSubAdapter's head image and carries a user id, not a position.
            // It is passed to OtherIndexActivity as a string.
            if(type == 1) {
                Intent intent = new Intent(PmSubActivity.this, OtherIndexActivity.class);
                intent.putExtra("userId",String.valueOf(position));
                startActivity(intent);
            }
        }
    };
}
