/*
 * Confirms a completed payment by showing the amount passed in the `money` extra plus "元". When
 * the user taps complete or presses back, the screen either just returns result code 100, or first
 * posts a join-shooting request for the order. A successful reply opens the screen named by the
 * `class` extra, passing it a `ShootEntity` built from the shooting id and the image and
 * user-count extras. It then returns 100 and finishes. A failed reply leaves the screen open, and
 * a network error shows a retry toast.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.ShootEntity;
import com.jalribex.freetime.hunter.request.JoinShootingRequest;
import com.jalribex.freetime.hunter.response.JoinShootingResponse;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.PromptUtil;

public class PaySuccessActivity extends BaseActivity {
    @SuppressWarnings("rawtypes")
    private Class aimClass;
    /**
     * Read from the `type` extra; a value of 2 forces the join-shooting request even when the
     * caller is not `HunterActivity`.
     */
    private int type=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_paysuccess);
		findViewById(R.id.btn_complete).setOnClickListener(this);
		((TextView)findViewById(R.id.payTv)).setText(getIntent().getStringExtra("money")+"元");
        type=getIntent().getIntExtra("type",0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is the Android back key, so back takes the same path as the complete button.
		if (keyCode == 4) {
			handerClick();
		}
		return false;
	}

	@Override
	public void widgetClick(View v) {
		if(v.getId()== R.id.btn_complete){
			handerClick();
		}
	}

	private void handerClick() {
		String hunterActivity = HunterActivity.class.getName();
		String activity = getIntent().getStringExtra("class");
		// `&&` binds tighter than `||`, so the request runs when `class` names `HunterActivity` or
		// when `type` is 2. For example, `class` set to another activity with `type` 2 still sends
		// the request.
		if(!TextUtils.isEmpty(activity)&& hunterActivity.equals(activity)|| type==2){
			getShootingId();
		}else{
			setResult(100);
			finish();
		}
	}

	private void getShootingId() {
		JoinShootingRequest request=new JoinShootingRequest(this);
		// The stored member id must parse as an integer; otherwise `parseInt` throws
		// `NumberFormatException` before any request is sent.
		request.userId= Integer.parseInt(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        request.orderNo=getIntent().getStringExtra("orderNo");
		RequestManager.builder().setResponse(JoinShootingResponse.class).setRequestListener(new RequestInterface<JoinShootingResponse>() {
			@Override
			public void onReceivedData(JoinShootingResponse response) {

				// On a failed response nothing happens and this screen stays open.
				if (response!=null&&response.succeeded()){
					paySuccess(String.valueOf(response.shootingId));
				}
			}

			@Override
			public void onErrorData(ErrorResponse errorResponse) {
				PromptUtil.showToast(PaySuccessActivity.this, "网络错误，请重试");
			}
		}).requestByPost(request);
	}

	@SuppressWarnings("unchecked")
	private void paySuccess(String shootingId) {
		try {
			String className=getIntent().getStringExtra("class");
			if (!TextUtils.isEmpty(className)){
				// If `class` is empty or cannot be loaded, `aimClass` stays null, no screen is
				// started, and the activity still returns 100 and finishes.
				aimClass = Class.forName(className);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		if (aimClass != null) {
			Intent intent = new Intent(this, aimClass);
			intent.putExtra("flag", true);
			intent.putExtra("shootingId",shootingId);
			ShootEntity mShoot=new ShootEntity();
			mShoot.shootingId = shootingId;
			mShoot.productImage = getIntent().getStringExtra("imageUrl");
			// `userNum` defaults to 0 when the extra is missing.
			mShoot.startNum = getIntent().getIntExtra("userNum",0);
			intent.putExtra("model", mShoot);
			PaySuccessActivity.this.startActivity(intent);
		}
		setResult(100);
		finish();
	}
}
