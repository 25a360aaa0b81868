/*
 * Lists the user's coupons for one status in a pull-to-refresh, paging recycler view. The status
 * comes from the arguments set by newInstance. getHunterList fetches 20 items at a time for that
 * status and the stored member id, replacing the list on the first page and appending otherwise,
 * then posts to a Handler that refreshes the adapter. Item actions either open the coupon's skill
 * details or, after a confirm dialog, delete the coupon on the server and remove it from the list.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Toast;

import com.bestar.recyclerview.BestarRecyclerView;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.CouponListAdapter;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.fragment.AbsFragment;
import com.jalribex.freetime.hunter.interfaces.AdapterItemViewClickListener;
import com.jalribex.freetime.hunter.interfaces.DialogViewClickListener;
import com.jalribex.freetime.hunter.request.coupon.DeleteCouponRequest;
import com.jalribex.freetime.hunter.request.coupon.GetCouponListRequest;
import com.jalribex.freetime.hunter.response.BaseResponse;
import com.jalribex.freetime.hunter.response.huner.CouponModel;
import com.jalribex.freetime.hunter.response.huner.GetCouponResponse;
import com.jalribex.freetime.hunter.response.user.DividerItemLinearLayoutDecoration;
import com.jalribex.freetime.hunter.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponFragment extends AbsFragment implements AdapterItemViewClickListener {

	/**
	 * Bundle key shared by newInstance when writing and init when reading.
	 */
	private static String  COUPON_STATUS="status";
	BestarRecyclerView couponListView;
	CouponListAdapter mAdapter;
	int mStatus;
	/**
	 * The single list behind the adapter; its size is the offset for the next page, and positions
	 * from item taps index into it.
	 */
	List<CouponModel> models=new ArrayList<>();



	@Override
	protected void init() {
		initRecycler();
		// getArguments() holds the status only when the fragment was made through newInstance.
		mStatus=getArguments().getInt(COUPON_STATUS);
		getHunterList(0);

	}

	/**
	 * Every list response, success or error, ends with a message here, so the loading and refresh
	 * indicators are reset even after a failure.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			notifyAdapter();
			super.handleMessage(msg);
		}
	};

	private void initRecycler(){
		couponListView=(BestarRecyclerView)findViewById(R.id.couponListView);
		couponListView.setSwipeEnable(true);
		couponListView.setLayoutManager(new LinearLayoutManager(getActivity()));
		DividerItemLinearLayoutDecoration btDi = new DividerItemLinearLayoutDecoration(getActivity());
		btDi.setDividerHeight(1);
		couponListView.getRecyclerView().addItemDecoration(btDi);
		couponListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getHunterList(0);
			}
		});
		couponListView.setPagingableListener(new BestarRecyclerView.PagingableListener() {

			@Override
			public void onLoadMoreItems() {
				// The value sent as page is the count of items already loaded (0, then 20, 40 and
				// so on), not a page number.
				getHunterList(models.size());
			}
		});
		couponListView.onFinishLoading(false, false);
		couponListView.setLoadmoreString("玩命加载中...");
	}

	private void notifyAdapter(){
		// The first call creates the adapter with the list and status; later calls pass the same
		// list in again through setData.
		if(mAdapter==null) {
			mAdapter = new CouponListAdapter(getActivity(), models, mStatus);
			mAdapter.setItemClickListener(this);
			couponListView.setAdapter(mAdapter);
		}else{
			mAdapter.setData(models);
		}
		couponListView.onFinishLoading(false, false);
		couponListView.setLoadmoreString("玩命加载中...");
		couponListView.setOnRefreshComplete();
	}


	private void getHunterList(final int pageIndex){
		GetCouponListRequest request = new GetCouponListRequest(getActivity());
		request.setStatus(mStatus);
		request.setPage(pageIndex);
		request.setPageSize(20);
		request.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));

		RequestManager.builder().setResponse(GetCouponResponse.class)
				.setRequestListener(new RequestInterface<GetCouponResponse>() {
					@Override
					public void onReceivedData(GetCouponResponse response) {
						// A null or failed response leaves models unchanged but still triggers the
						// view refresh below.
						if(response != null && response.succeeded()) {
							// Offset 0 comes from the first load or a pull to refresh, so the list
							// is cleared and the new items replace it instead of being appended.
							if (pageIndex == 0) {
								models.clear();
							}
							models.addAll(response.getItem());
						}

						handler.sendEmptyMessage(0);
					}

					@Override
					public void onErrorData(ErrorResponse error) {
						handler.sendEmptyMessage(0);
					}
				})
				.requestByGet(request);
	}

	private void deleteCoupon(final int position){
		DeleteCouponRequest request = new DeleteCouponRequest(getActivity());
		// The position is captured when the item is tapped and is used again after the server
		// replies, to remove that row.
		request.setUserCouponId(models.get(position).getUserCouponId());

		RequestManager.builder().setResponse(BaseResponse.class)
				.setRequestListener(new RequestInterface<BaseResponse>() {
					@Override
					public void onReceivedData(BaseResponse response) {
						if(response != null && response.succeeded()) {
							// The toast and the removal are posted to the UI thread; if the
							// request fails, nothing changes and no message is shown.
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(getActivity(),"删除成功",Toast.LENGTH_SHORT).show();
									models.remove(position);
									notifyAdapter();
								}
							});

						}
					}

					@Override
					public void onErrorData(ErrorResponse error) {

					}
				})
				.requestByPost(request);
	}



	/**
	 * Creates the fragment with its status stored in the arguments, which init reads later.
	 */
	public static CouponFragment newInstance(int status) {
		CouponFragment fragment = new CouponFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(COUPON_STATUS,status);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void OnClickListener(int action, final int position) {
		// Action 0 opens the detail page for the coupon's skillId, and action 1 asks for
		// confirmation before deleting; any other action does nothing.
		if(action==0){
			Intent intent = new Intent(getActivity(), HunterDetailActivity.class);
			intent.putExtra("skillID", String.valueOf(models.get(position).getSkillId()));
			startActivity(intent);
		}else if(action==1){
			showDialog("确定删除此优惠券吗？", "删除", new DialogViewClickListener() {
				@Override
				public void OnClickListener(int which) {
					deleteCoupon(position);
				}
			});

		}
	}

	@Override
	protected int getViewId() {
		return R.layout.fragment_coupon;
	}
}
