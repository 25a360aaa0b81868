/*
 * Resets a password by phone. The code button checks for an 11-character phone, posts act
 * item_code with type 2, and starts a 60-second countdown on the button. The submit button checks
 * phone, code and a password of at least 6 characters, then posts act item_edit with type 2 and
 * closes the screen on status 200. Both requests go to URL.USER_PART through the app-wide Volley
 * queue, and the countdown runs on backHandler, whose pending messages are cleared in onDestroy.
 */
package com.jalribex.freetime.hunter.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.net.NormalPostRequest;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPsdActivity extends BaseActivity {

	private EditText et_phone;
	private EditText et_code;
	private EditText et_psd;
	private Button btn_getcode;
	/**
	 * Seconds left before the code button is enabled again; counted down by backHandler and reset
	 * to 60 at each start.
	 */
	private int seconds = 60;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_find_psd);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_regist).setOnClickListener(this);
		btn_getcode = (Button) findViewById(R.id.btn_getcode);
		btn_getcode.setOnClickListener(this);
		setTitle("找回密码");
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		et_psd = (EditText) findViewById(R.id.et_psd);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_getcode:
				// The raw text is checked here, so spaces count toward the 11 characters, while
				// submit checks the trimmed text.
				if (TextUtils.isEmpty(et_phone.getText()) || et_phone.getText().length() != 11) {
					PromptUtil.showToast(FindPsdActivity.this, "请输入正确的手机号");
					return;
				}
				// The button stays disabled for the whole countdown, so no second code request can
				// be sent until it ends.
				btn_getcode.setEnabled(false);
				btn_getcode.setClickable(false);
				getVerifycode();
				seconds = 60;
				// The first message shows 60 at once, then one per second down to 1; the message
				// after that enables the button again, about 60 seconds later.
				backHandler.sendEmptyMessage(0);
				break;
			case R.id.btn_regist:
				if (InputOK(et_phone.getText().toString().trim(), et_code.getText().toString().trim(), et_psd.getText()
					.toString().trim())) {
					Map<String, String> params = new HashMap<>();
					params.put("password", et_psd.getText().toString().trim());
					params.put("type", "2");
					params.put("username", et_phone.getText().toString().trim());
					params.put("code", et_code.getText().toString().trim());
					params.put("act", "item_edit");
					NormalPostRequest normalPostRequest = new NormalPostRequest(URL.USER_PART, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsonObject) {
							LogUtil.i(jsonObject.toString());
							// Any other status shows the server's message field; if that field is
							// absent, getString throws and a fixed prompt is shown instead.
							if (jsonObject.optInt("status") == 200) {
								PromptUtil.showToast(FindPsdActivity.this, "修改密码成功");
								finish();
							}else{
								try {
									PromptUtil.showToast(FindPsdActivity.this,jsonObject.getString("message"));
								} catch (JSONException e) {
									PromptUtil.showToast(FindPsdActivity.this, "请填写正确的验证码");
									e.printStackTrace();
								}
							}

						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError volleyError) {
							PromptUtil.showToast(FindPsdActivity.this, R.string.Network_error);
							PromptUtil.closeProgressDialog();
						}
					}, params, 1);

					MyApplication.getmQueue().add(normalPostRequest);
				}

				break;

			default:
				break;
		}
	}


	private void getVerifycode() {
		Map<String, String> params = new HashMap<>();
		params.put("phone", et_phone.getText().toString().trim());
		params.put("type", "2");
		params.put("act", "item_code");
		NormalPostRequest normalPostRequest = new NormalPostRequest(URL.USER_PART, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				LogUtil.i(jsonObject.toString());

				// Other statuses show nothing, and the countdown keeps running either way.
				if (jsonObject.optInt("status") == 200) {
					PromptUtil.showToast(FindPsdActivity.this, "验证码已发送至你的手机");
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				PromptUtil.showToast(FindPsdActivity.this, R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		}, params, 1);

		MyApplication.getmQueue().add(normalPostRequest);

	}


	// counts down the resend button once per second
	private Handler backHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each tick shows the current value before lowering it and queues the next tick one
			// second later.
			if (seconds > 0) {
				btn_getcode.setText(seconds + "秒后重发");
				seconds--;
				backHandler.sendEmptyMessageDelayed(0, 1000);
			} else {
				btn_getcode.setEnabled(true);
				btn_getcode.setClickable(true);
				seconds = 60;
				btn_getcode.setText("获取验证码");
			}
		}
	};


	/**
	 * Checks the trimmed fields in order and stops at the first failure with a toast: empty phone,
	 * phone not 11 characters, empty code, empty password, password under 6 characters.
	 */
	private boolean InputOK(String phone, String codes, String psd) {
		if (TextUtils.isEmpty(phone)) {
			PromptUtil.showToast(FindPsdActivity.this, "请输入手机号");
			return false;
		}
		if (phone.length() != 11) {
			PromptUtil.showToast(FindPsdActivity.this, "请输入11位手机号");
			return false;
		}
		if (TextUtils.isEmpty(codes)) {
			PromptUtil.showToast(FindPsdActivity.this, "请输入验证码");
			return false;
		}
		if (TextUtils.isEmpty(psd)) {
			PromptUtil.showToast(FindPsdActivity.this, "请输入密码");
			return false;
		}
		if (psd.length() < 6) {
			PromptUtil.showToast(FindPsdActivity.this, "请输入至少6位的新密码");
			return false;
		}
		return true;
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the JPush call in onPause.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Drops queued countdown ticks so handleMessage does not touch the button after the
		// activity is gone.
		backHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
