/*
 * Shows the items GetPmRequest returns for the member id stored in shared preferences, loaded in
 * pages of twenty, under a header of today's and this month's counts. getData sends the request.
 * Its callback updates mList and hasMoreItems, then posts updateRecyclerView and updateHeadView to
 * the UI thread, or calls onLoadFailed when the request fails. Swipe-to-refresh reloads from page
 * 0, and reaching the end asks for more. Tapping an item's "check more" link opens PmSubActivity
 * for that item, and tapping a head image opens OtherIndexActivity.
 */
package com.jalribex.freetime.hunter.pm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bestar.recyclerview.BestarRecyclerView;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.interfaces.AdapterItemViewClickListener;
import com.jalribex.freetime.hunter.request.user.GetPmRequest;
import com.jalribex.freetime.hunter.response.pm.PmItem;
import com.jalribex.freetime.hunter.response.pm.PmResponse;
import com.jalribex.freetime.hunter.ui.OtherIndexActivity;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.ArrayList;

/**
 * 大区经理
 */
public class PmActivity extends BaseActivity {

    /**
     * PmAdapter shares this list by reference, so rows change only through it followed by a
     * notify. A page 0 response clears it and later pages append.
     */
    ArrayList<PmItem> mList = new ArrayList<>();
    /**
     * Set to true after any response that brought at least one item and false after an empty one.
     * It is passed to onFinishLoading to allow or stop further load-more requests.
     */
    boolean hasMoreItems = false;
    /**
     * Holds the page of the most recent request. updateRecyclerView reads it to decide whether to
     * end the swipe refresh.
     */
    int mPage = 0;
    PmAdapter mAdapter;
    /**
     * Keeps the last successful response so updateHeadView can fill the header counts.
     */
    PmResponse mPmResponse;

    @Bind(R.id.pmListView)
    BestarRecyclerView mListView;
    View mHeader;
    TextView mTodayDataView;
    TextView mMonthDataView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_pm);
        findViewById(R.id.btn_back).setOnClickListener(this);
        setTitle("大区经理");
        initRecyclerView();
        initHeaderView();
        // The progress dialog stays up until the success runnable or onLoadFailed closes it.
        PromptUtil.createDialog(this).show();
        getData(0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void initRecyclerView() {
        mListView = (BestarRecyclerView)findViewById(R.id.pmListView);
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
                // The value sent as the page is the number of items already held, not a page
                // index. For example, after one full first page it sends 20.
                getData(mList.size());
            }
        });
        // Starts with hasMoreItems false, so load-more stays off until a response sets it.
        mListView.onFinishLoading(hasMoreItems, false);
        mListView.setLoadmoreString("玩命加载中...");
    }

    private void getData(final int page){
        mPage = page;
        GetPmRequest request = new GetPmRequest(this);
        // Integer.parseInt throws NumberFormatException if the stored member id is null or not a
        // number, and then no request is sent.
        request.setUserId(Integer.parseInt(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)));
        request.setPage(page);
        request.setPageSize(20);
        RequestManager.builder()
                      .setResponse(PmResponse.class)
                      .setRequestListener(new RequestInterface<PmResponse>() {
                          @Override
                          public void onReceivedData(PmResponse response) {
                              // The list and flags change here inside the callback, while view
                              // updates are posted with runOnUiThread. A null response, or one
                              // whose succeeded() is false, is handled the same way as a network
                              // error.
                              if(response!=null && response.succeeded()){
                                  mPmResponse = response;
                                  if (page == 0) {
                                      mList.clear();
                                  }
                                  // Any non-empty page keeps hasMoreItems true, even one shorter
                                  // than 20. Only an empty page turns load-more off.
                                  if(response.getUserItem()!=null && response.getUserItem().size()>0){
                                      mList.addAll(response.getUserItem());
                                      hasMoreItems = true;
                                  }else{
                                      hasMoreItems = false;
                                  }
                                  runOnUiThread(new Runnable() {
                                      @Override
                                      public void run() {
                                          updateRecyclerView();
                                          updateHeadView();
                                          PromptUtil.closeProgressDialog();
                                      }
                                  });
                              }else{
                                  onLoadFailed(page);
                              }
                          }

                          @Override
                          public void onErrorData(ErrorResponse errorResponse) {
                              onLoadFailed(page);
                          }
                      })
                      .requestByGet(request);
    }

    private void onLoadFailed(final int page){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PromptUtil.closeProgressDialog();
                // Only a page 0 request has a swipe refresh to end. A failed load-more just
                // reports the unchanged hasMoreItems.
                if(page == 0){
                    mListView.setOnRefreshComplete();
                }
                mListView.onFinishLoading(hasMoreItems,false);
            }
        });
    }

    private void updateRecyclerView(){
        // The adapter is created on the first successful load and holds mList itself, so later
        // loads only need notifyDataSetChanged.
        if(mAdapter==null){
            mAdapter = new PmAdapter(this,mList);
            mAdapter.setClickListener(itemViewClickListener);
            mListView.setAdapter(mAdapter);
        }else{
            mAdapter.notifyDataSetChanged();
        }
        if(mPage == 0){
            mListView.setOnRefreshComplete();
        }
        mListView.onFinishLoading(hasMoreItems,false);
    }

    private void initHeaderView(){
        mHeader = LayoutInflater.from(this).inflate(R.layout.layout_pm_header,null);
        mTodayDataView = (TextView)mHeader.findViewById(R.id.todayDataView);
        mMonthDataView = (TextView)mHeader.findViewById(R.id.monthDataView);
        // The header is added once during setup. After that, updateHeadView only changes its two
        // text views.
        mListView.addHeaderView(mHeader);
    }

    private void updateHeadView(){
        if(mPmResponse!=null && mPmResponse.succeeded()){
            // Each line shows two counts from the last response, first the user count and then the
            // manager count: the first line for today and the second for this month.
            mTodayDataView.setText("下属  "+mPmResponse.getToDayUser()+"人   "+"  商家  "+mPmResponse.getToDayManager()+"人");
            mMonthDataView.setText("下属  "+mPmResponse.getToMonthUser()+"人   "+"  商家  "+mPmResponse.getToMonthManager()+"人");
        }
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
        public void OnClickListener(int type,int position) {
            // Type 1 comes from PmAdapter's "check more" link and carries a position in mList.
            // Types 2 and 3 come from the row and sub-row head images, carry a user id, and pass
            // it on as a string.
            if(type == 1) {
                Intent intent = new Intent(PmActivity.this, PmSubActivity.class);
                intent.putExtra("userId",mList.get(position).getUserId());
                startActivity(intent);
            }else if(type == 2 || type == 3){
                Intent intent = new Intent(PmActivity.this, OtherIndexActivity.class);
                intent.putExtra("userId",String.valueOf(position));
                startActivity(intent);
            }
        }
    };
}
