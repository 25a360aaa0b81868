/*
 * Shows a paged list of a user's fans in one of two modes. With no targetId and no flag extra it
 * is a plain fan list: a tap opens that user's shop page and a long press asks to unfollow.
 * Otherwise taps select contacts, with existing group members marked -1 so they can't be picked,
 * and the next button starts a private chat, creates a discussion, or returns the picked ids to
 * the caller. getFans loads rows into users, notifyAdapter pushes them to the adapter on the UI
 * thread, and selectTotal tracks how many rows have isSelected 1.
 */
package com.jalribex.freetime.hunter.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;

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
import com.jalribex.freetime.hunter.view.dialog.MyAlertDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FansActivity extends BaseActivity {

	private BestarRecyclerView mListView;
	/**
	 * Rows shown in the list; pages are appended and a reload from index 0 clears it first.
	 * isSelected on each row is 1 when picked, 0 when not, and set to -1 for group members.
	 */
	private ArrayList<UserEntity> users = new ArrayList<UserEntity>();
	private VisiterAdapter adapter;
	private UserEntity user;
	private String userId;
	/**
	 * Set from the last page: true if it had any rows, so load-more stays on until an empty page
	 * comes back.
	 */
	boolean hasMoreItems = false;

	/**
	 * Count of rows with isSelected 1, shown in the next button's label; reset by a reload from
	 * index 0 and by the select-all box.
	 */
	private int selectTotal;
	/**
	 * Extra from the caller; when non-null, the members extra is used to mark rows and the picked
	 * ids are returned as a result instead of starting a chat.
	 */
	private String targetId;
	/**
	 * True in selection mode; notifyAdapter also turns it on whenever targetId is set.
	 */
	private boolean isSelect;

	/**
	 * Read only when targetId is non-null.
	 */
	private List<UserEntity> groupMembers;

	TextView tvNext;
	@Bind(R.id.rl_select)
	RelativeLayout rlSelect;
	@Bind(R.id.tv_info)
	TextView tvInfo;
	/**
	 * Row whose unfollow confirmation is showing.
	 */
	private int currentPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvNext = (TextView) findViewById(R.id.tv_next);
		initRecycler();
		tvNext.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		userId = getIntent().getStringExtra("userId");
		targetId = getIntent().getStringExtra("targetId");
		groupMembers = (List<UserEntity>) getIntent().getSerializableExtra("members");
		isSelect = getIntent().getBooleanExtra("flag",false);
		// The plain fan list needs both targetId null and the flag false; any other mix shows the
		// selection bar with a count of 0.
		if(targetId==null&&!isSelect){
			tvInfo.setVisibility(View.VISIBLE);
			setTitle("粉丝");
		}else{
			selectTotal = 0;
			rlSelect.setVisibility(View.VISIBLE);
			tvNext.setText(String.format(getResources().getString(R.string.string_group_next), selectTotal));
			setTitle("选择联系人");
		}

		// This dialog is closed in notifyAdapter after a successful page, or when the request fails.
		PromptUtil.createDialog(this).show();
		// Index 0 loads the first page and replaces any earlier rows.
		getFans(0);
	}

	/**
	 * Asks for confirmation, then unfollows the row's user. The index is kept in a field for the
	 * confirm button.
	 */
	private void ItemLongClick(int position){
		currentPosition = position;
		final MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.setMessage("确定\"去粉\"吗？", 16, R.color.black, Gravity.CENTER);
		dialog.setOnConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				cancelFocus(users.get(currentPosition).getUserId());
			}
		});
		dialog.show();
	}
	/**
	 * In selection mode toggles the tapped row between 1 and 0 and moves selectTotal with it; a -1
	 * row is left unchanged. Otherwise opens ShopCenterActivity with a ShopBean whose claim user
	 * id is the tapped user's id.
	 */
	private void ItemClick(int position){


		if(isSelect){
			// Work happens only when i reaches position, so a position past the end changes
			// nothing.
			for (int i = 0; i < users.size(); i++) {
				if(i == position){
					user = users.get(position);
					int selected = user.getIsSelected();
					if (1 == selected) {
						selectTotal--;
						users.get(i).setIsSelected(0);
					}else if (0 == selected){
						selectTotal++;
						users.get(i).setIsSelected(1);
					}
					break;
				}
			}
			// The label is refreshed even when nothing changed, as for a -1 row.
			tvNext.setText(String.format(getResources().getString(R.string.string_group_next), selectTotal));
			adapter.notifyDataSetChanged();
		}else{
			user = users.get(position);
			Intent intent = new Intent(this, ShopCenterActivity.class);
			ShopBean shopBean = new ShopBean();
			shopBean.setClaimUserId(user.getUserId());
			intent.putExtra("shopBean",shopBean);
			startActivity(intent);
		}
	}

	/**
	 * Pull-to-refresh reloads from index 0, and paging starts the next request at users.size();
	 * with 40 rows loaded the next call passes 40.
	 */
	private void initRecycler() {
		mListView = (BestarRecyclerView) findViewById(R.id.lv_skill_list);
		mListView.setSwipeEnable(true);
		mListView.setLayoutManager(new LinearLayoutManager(this));
		mListView.getRecyclerView().addItemDecoration(new DividerItemLinearLayoutDecoration(this));
		mListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getFans(0);
			}
		});

		mListView.setPagingableListener(new BestarRecyclerView.PagingableListener() {
			@Override
			public void onLoadMoreItems() {
				getFans(users.size());
			}
		});
		// hasMoreItems is still false here, so load-more stays off until the first page arrives.
		mListView.onFinishLoading(hasMoreItems, false);
		mListView.setLoadmoreString("玩命加载中...");
	}

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_visiter);
	}


	/**
	 * Requests fans of userId with act item_fans, type 1 and page size 20, passing startIndex as
	 * the page value. On success a start of 0 replaces users and resets selectTotal, any other
	 * start appends. A network error stops the refresh and load-more indicators, closes the
	 * progress dialog and shows a toast.
	 */
	private void getFans(final int startIndex) {
		GetFansRequest request = new GetFansRequest(this);
		// userId must be a numeric string; a missing or non-numeric extra makes parseInt throw.
		request.setUserId(Integer.parseInt(userId));
		request.setType(1);
		request.setAct("item_fans");
		request.setPage(startIndex);
		request.setPageSize(20);
		RequestManager.builder().setResponse(GetFansResponse.class).setRequestListener(new RequestInterface<GetFansResponse>() {
			@Override
			public void onReceivedData(GetFansResponse response) {
				if (null != response && response.succeeded()) {
					if(startIndex == 0){
						users.clear();
						selectTotal = 0;
					}
					ArrayList<UserEntity> items = response.getItems();
					if(items!=null && items.size()>0){
						users.addAll(items);
						hasMoreItems = true;
					}else{
						hasMoreItems = false;
					}
					notifyAdapter();
				}
			}
			@Override
			public void onErrorData(ErrorResponse error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mListView.setOnRefreshComplete();
						mListView.onFinishLoading(hasMoreItems, false);
						PromptUtil.closeProgressDialog();
						PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
					}
				});
			}
		}).requestByGet(request);

	}

	/**
	 * Marks group members -1 when targetId is set, otherwise puts the row count in the title, then
	 * creates or refreshes the adapter, attaches the click listener again, and stops the
	 * indicators and the progress dialog.
	 */
	private void notifyAdapter() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(targetId!=null){
					// existing group members cannot be selected again
					for (int i = 0; i < groupMembers.size(); i++) {
						for (int j = 0; j < users.size(); j++) {
							if(groupMembers.get(i).getUserId().equals(users.get(j).getUserId())){
								users.get(j).setIsSelected(-1);
							}
						}
					}
					// Forces selection mode even when the flag extra was false.
					isSelect = true;
				}else{
					setTitle("粉丝 (" + users.size() + ")");
				}
				if(adapter == null){
					adapter = new VisiterAdapter(FansActivity.this,users,isSelect);
					mListView.setAdapter(adapter);
				} else {
					adapter.setSelect(isSelect);
					adapter.setData(users);
				}
				// click 1 is a tap and 2 a long press; other values are ignored.
				adapter.setItemClickListener(new AdapterItemViewClickListener() {
					@Override
					public void OnClickListener(int click, int position) {
						if(click == 1){
							ItemClick(position);
						}else if(click == 2){
							ItemLongClick(position);
						}
					}
				});
				mListView.setOnRefreshComplete();
				mListView.onFinishLoading(hasMoreItems, false);
				PromptUtil.closeProgressDialog();
				if(isSelect){
					// selectTotal may have been reset to 0 by a reload from index 0.
					tvNext.setText(String.format(getResources().getString(R.string.string_group_next), selectTotal));
				}
			}
		});
	}

	/**
	 * Checking marks every row not at -1 as 1 and sets selectTotal to the number of such rows;
	 * unchecking marks them 0. With 5 rows of which 2 are group members, checking gives 3.
	 */
	@OnCheckedChanged(R.id.cb_select_all)
	public void onCheckedChanged(boolean isChecked) {
		if(users == null)
			return;
		selectTotal = 0;
		for(UserEntity user : users){
			if(-1!=user.getIsSelected()){
				user.setIsSelected(isChecked?1:0);
				selectTotal++;
			}
		}
		// The loop also counts on uncheck, so the total is set back to 0 here.
		if(!isChecked)
			selectTotal = 0;
		tvNext.setText(String.format(getResources().getString(R.string.string_group_next), selectTotal));
		adapter.notifyDataSetChanged();
	}

	/**
	 * Collects rows with isSelected 1 in list order, stopping once selectTotal of them are found.
	 */
	private List<UserEntity> getSelectedUsers(){
		List<UserEntity> list = new ArrayList<>();
		for(UserEntity user : users){
			if(1 != user.getIsSelected())
				continue;
			list.add(user);
			if(list.size() == selectTotal)
				break;
		}
		return list;
	}

	/**
	 * With nothing picked a toast is shown; one pick and no targetId opens a private chat; several
	 * picks and no targetId create a discussion with the current member plus the picks; with
	 * targetId the picked ids go back to the caller.
	 */
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_next:
			if(selectTotal == 0){
				if(targetId==null){
					PromptUtil.showToast(this, "请选择群发对象");
				}else{
					PromptUtil.showToast(this, "请选择要添加的联系人");
				}
				break;
			}
			if(selectTotal == 1 && targetId == null){
				List<UserEntity> selectedUsers = getSelectedUsers();
				RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE,selectedUsers.get(0).getUserId(), selectedUsers.get(0).getNickname());
				finish();
				break;
			}
			if(targetId == null){
				List<String> list = new ArrayList<>();
				// The current member's id from shared preferences heads the member list.
				list.add(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
				List<UserEntity> selectedUsers = getSelectedUsers();
				StringBuilder sb = new StringBuilder();
				if(selectedUsers != null){
					for(UserEntity user : selectedUsers){
						list.add(user.getUserId());
						// Each name is prefixed with the separator and substring(1) below drops
						// the first one, so picks A and B give the name A、B.
						sb.append("、").append(user.getNickname());
					}
				}
				RongIMClient.getInstance().createDiscussion(sb.substring(1), list, new RongIMClient.CreateDiscussionCallback() {
					@Override
					public void onSuccess(String s) {
						// The id from createDiscussion opens the new chat; the screen closes only
						// on success.
						RongIM.getInstance().startDiscussionChat(FansActivity.this, s, "");
						finish();
					}
					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
						PromptUtil.showToast(FansActivity.this, "创建讨论组失败");
					}
				});
			}else{
				List<String> list = new ArrayList<>();
				// Here every row marked 1 is gathered directly, not through getSelectedUsers.
				for(UserEntity user : users){
					if(user.getIsSelected() == 1){
						list.add(user.getUserId());
					}
				}
				// The id list goes back on the launching intent under the key add.
				Intent it = getIntent();
				it.putExtra("add", (Serializable)list);
				setResult(Activity.RESULT_OK, it);
				finish();
			}
			break;
		default:
			break;
		}
	}


	/**
	 * Posts act "item_make" with the fan as userId and the current member as toId. Only status 200
	 * removes the row with that user id. If the body is not valid JSON, obj stays null and the
	 * list is left unchanged.
	 */
	private void cancelFocus(final String userid) {
		PromptUtil.createDialog(this).show();
		StringRequest request = new StringRequest(Request.Method.POST, URL.USER_PART, new Response.Listener<String>() {
			private JSONObject obj;

			@Override
			public void onResponse(String response) {
				LogUtil.i(response.toString());
				PromptUtil.closeProgressDialog();
				try {
					obj = new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Only the first row with that user id is removed.
				if (obj != null && obj.optInt("status") == 200) {
					for (int i = 0; i < users.size(); i++) {
						if (userid.equals(users.get(i).getUserId())) {
							users.remove(i);
							break;
						}
					}
					adapter.notifyDataSetChanged();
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
				map.put("userId", userid);
				map.put("toId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
				map.put("act", "item_make");
				return map;
			}
		};
		// The progress dialog shown above is closed in both the response and the error listener.
		MyApplication.getmQueue().add(request);
	}
}
