/*
 * Shows two notification switches: a shake setting stored in shared preferences under IS_SHAKE,
 * and one server-side notice type loaded at start. initWidget restores the shake box from
 * preferences and requests the user's notice settings. When they arrive, the handler syncs the
 * notice box, and only after that first sync do user changes to it post an update. The shake box
 * writes to the server through ChangeShake and saves the new value locally only on a 200 status.
 */
package com.jalribex.freetime.hunter.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.request.user.GetShowRequest;
import com.jalribex.freetime.hunter.request.user.UpdateShowRequest;
import com.jalribex.freetime.hunter.response.BaseResponse;
import com.jalribex.freetime.hunter.response.user.GetShowResponse;
import com.jalribex.freetime.hunter.response.user.UserShowModel;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeSettingActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	private CheckBox cb_check_income;
	private CheckBox cb_shake;
	/**
	 * Local shake flag: 1 shows the box checked, and each successful change flips it between 1 and
	 * 2.
	 */
	private int isShake = 1;
	private CheckBox[] mCheckBoxs;
	private GetShowResponse mResponse;
	/**
	 * Stays true until the first server sync, so the setChecked calls made while syncing do not
	 * send updates.
	 */
	private boolean isFirst = true;
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_notice_setting);
		setTitle("通知设置");
		findViewById(R.id.btn_back).setOnClickListener(this);
		cb_shake = (CheckBox) findViewById(R.id.cb_shake);
		cb_check_income = (CheckBox) findViewById(R.id.cb_check_income);
		cb_check_income.setOnCheckedChangeListener(this);
		isShake = CommonUtils.getIntFromSP(SharedPreferenceConstant.IS_SHAKE);
		cb_shake.setChecked(isShake == 1);
		// The shake box is driven by clicks rather than checked changes, so setting its state from
		// code never sends a request.
		cb_shake.setOnClickListener(this);
		
		// Box order must match the order of the server's notice list, since handerAllCheckBox
		// pairs them by index.
		mCheckBoxs = new CheckBox[] {cb_check_income };
		
		getUserShowRequest();
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.cb_shake:
			// The box has already toggled itself when the click arrives, so the stored isShake,
			// not the box state, gives ChangeShake the value from before the click.
			ChangeShake(isShake);
			break;

		default:
			break;
		}
	}

	/**
	 * For isChecked 1 the server receives isShake=0 and, on success, preferences and isShake
	 * become 2 and the box is unchecked; for any other value it receives 1, stores 1 and checks
	 * the box.
	 */
	protected void ChangeShake(final int isChecked) {
		PromptUtil.createDialog(this).show();
		StringRequest request = new StringRequest(Method.POST, URL.USER_PART,
				new Listener<String>() {
					private JSONObject obj;

					@Override
					public void onResponse(String response) {
						LogUtil.i(response.toString());
						PromptUtil.closeProgressDialog();
						try {
							obj = new JSONObject(response);
							if (200 == obj.optInt("status")) {
								CommonUtils.putInt2SP(
										SharedPreferenceConstant.IS_SHAKE,
										isChecked == 1 ? 2 : 1);
								isShake = isChecked == 1 ? 2 : 1;
								cb_shake.setChecked(isChecked==1?false:true);
							} else {
								PromptUtil.showToast(NoticeSettingActivity.this,
										obj.optString("message"));
								// A rejected change puts the box back to the stored value, undoing
								// the click's own toggle.
								cb_shake.setChecked(isShake == 1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.showToast(NoticeSettingActivity.this,
								R.string.Network_error);
						PromptUtil.closeProgressDialog();
						// Same restore on a network error.
						cb_shake.setChecked(isShake == 1);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("user_id",
						CommonUtils
								.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
				map.put("isShake", String.valueOf(isChecked == 1 ? 0 : 1));
				map.put("act", "item_edit");
				return map;
			}
		};
		MyApplication.getmQueue().add(request);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Programmatic changes made during the first sync are ignored; afterwards each user change
		// sends the type code of the first server entry.
		if(!isFirst){
			switch (buttonView.getId()) {
			case R.id.cb_check_income:
				// mResponse is set once isFirst is false; the box shows the first notice type.
				updateCheckBox(String.valueOf(((UserShowModel)mResponse.getUserClass().get(0)).getType()), isChecked);
				break;
			default:
				break;
			}
		}
	}
	
	private void updateCheckBox(String show,boolean status){
		if (status) {
			updateUserShowRequest(show);
		}else{
			updateUserShowRequest(show);
		}
	}
	
	private void getUserShowRequest(){
		GetShowRequest request=new GetShowRequest(this);
		request.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		RequestManager.builder().setResponse(GetShowResponse.class).setRequestListener(new RequestInterface<GetShowResponse>() {
			
			@Override
			public void onReceivedData(GetShowResponse response) {
				// Errors and unsuccessful responses are ignored, so isFirst stays true and the
				// notice box never sends updates.
				if(response!=null&&response.succeeded()){
					mResponse=response;
					// The checkbox work is handed to the handler as message 0.
					handler.sendEmptyMessage(0);
				}
				
			}
			
			@Override
			public void onErrorData(ErrorResponse response) {
			}
		}).requestByGet(request);
	}
	
	private void updateUserShowRequest(String shows){
		UpdateShowRequest request=new UpdateShowRequest(this);
		request.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		request.setShows(shows);
		RequestManager.builder().setResponse(BaseResponse.class).setRequestListener(new RequestInterface<BaseResponse>() {
			
			@Override
			public void onReceivedData(BaseResponse response) {
				if(response!=null&&response.succeeded()){
					handler.sendEmptyMessage(1);
				}
				
			}
			
			@Override
			public void onErrorData(ErrorResponse response) {
			}
		}).requestByPost(request);
	}
	
	
	@SuppressLint("HandlerLeak") 
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0){
				handerAllCheckBox();
			}else{
				
				switch (msg.what) {
				case 1:
					
					
					break;

				default:
					break;
				}
			}
			super.handleMessage(msg);
		}
		
	};
	
	private void handerAllCheckBox(){
		if(mResponse!=null){
			List<UserShowModel> showModels=mResponse.getUserClass();
			for(int i=0;i<mCheckBoxs.length;i++){
				// A box is checked only when its model has status 1 and type 10003; the list needs
				// at least as many entries as there are boxes.
				if(showModels.get(i).getStatus()==1&&showModels.get(i).getType()==10003){
					mCheckBoxs[i].setChecked(true);
				}else{
					mCheckBoxs[i].setChecked(false);
				}
					
			}
			// Set after the loop, so the checked-change callbacks fired by the loop above are
			// still skipped.
			isFirst=false;
			
		}
	}
}
