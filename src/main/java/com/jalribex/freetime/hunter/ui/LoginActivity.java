/*
 * Logs a user in with phone and password, or starts WeChat authorization. The login button
 * validates the input, shows a progress dialog and posts a LoginRequest. Its callbacks turn the
 * result into a message code for handler, which closes the dialog and either completes the login
 * or shows an error. On success the handler also signs in to the messaging service, sets the push
 * alias from the stored member id and closes the activity. loginByWechat sends its request through
 * the static api created in initWidget.
 */
package com.jalribex.freetime.hunter.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.request.user.LoginRequest;
import com.jalribex.freetime.hunter.response.user.LoginResponse;
import com.jalribex.freetime.hunter.task.RYLoginTask;
import com.jalribex.freetime.hunter.user.UserRequestUtils;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.wxapi.WXConstant;

/**
 * 登录
 * 
 */
public class LoginActivity extends BaseActivity {

	private EditText et_num;
	private EditText et_psd;
	private Intent i;
	public static IWXAPI api;
	private String phone;
	private String psd;

	/**
	 * Message codes are 1 for success, 2 for a server refusal with its text in obj, and 3 for no
	 * usable response. The handler is bound to the thread that created the activity, so the
	 * dialogs and toasts below run there whatever thread the request callbacks use.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The dialog is closed before branching, so it goes away on every outcome.
			PromptUtil.closeProgressDialog();
			if (msg.what == 1) {
				PromptUtil.showToast(LoginActivity.this, "登录成功");

				//登陆融云通讯
				RYLoginTask.RYLogin();

				//登录极光推送
				JPushInterface.setAlias(LoginActivity.this, 1, CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
				// The alias call above uses sequence number 1 and reads the member id from
				// preferences at the moment the message arrives.
				LoginActivity.this.finish();
			} else if (msg.what == 2) {
				PromptUtil.showDialog(LoginActivity.this, (String) msg.obj);
			} else if (msg.what == 3) {
				PromptUtil.showDialog(LoginActivity.this,
						LoginActivity.this.getResources().getString(R.string.Network_error));
			}
		}
	};

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_login);
		setTitle("登录/注册");
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.tv_regist).setOnClickListener(this);
		findViewById(R.id.tv_find_psd).setOnClickListener(this);
		findViewById(R.id.wechatLoginBtn).setOnClickListener(this);
		et_num = (EditText) findViewById(R.id.et_num);
		et_psd = (EditText) findViewById(R.id.et_psd);
		// Pre-fills the phone field with the last phone number saved in preferences.
		et_num.setText(CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PHONE));

		// Rebuilt on each initWidget call. Because the field is public and static, any code that
		// reads LoginActivity.api gets this latest instance.
		api = WXAPIFactory.createWXAPI(this, WXConstant.APP_ID, true);
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_login:
			// The trimmed values are kept in fields because signin reads them from there and takes
			// no parameters.
			phone = et_num.getText().toString().trim();
			psd = et_psd.getText().toString().trim();
			if (InputOk(phone, psd)) {
				PromptUtil.createDialog(this).show();
				signin();
			}
			break;
		case R.id.tv_regist:
			i = new Intent(this, RegistActivity.class);
			startActivity(i);
			// Registering replaces this screen, while the forgot-password path below keeps it on
			// the back stack.
			finish();
			break;
		case R.id.tv_find_psd:
			i = new Intent(this, FindPsdActivity.class);
			startActivity(i);
			break;
		case R.id.wechatLoginBtn:
			loginByWechat();
			break;
		default:
			break;
		}
	}

	private void loginByWechat() {
		final SendAuth.Req req = new SendAuth.Req();
		// The snsapi_userinfo scope requests access to the user's profile; the reply does not come
		// back through this method.
		req.scope = "snsapi_userinfo";
		req.state = "none";
		api.sendReq(req);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		final String openId = intent.getStringExtra("openId");
		final String accessToken = intent.getStringExtra("accessToken");
		final String refreshToken = intent.getStringExtra("refreshToken");
		final String scope = intent.getStringExtra("scope");

		// Refills both fields from saved preferences and then closes the activity.
		et_num.setText(CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PHONE));
		et_psd.setText(CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PSD));
		finish();
	}

	private void signin() {
		LoginRequest loginRequest = new LoginRequest(this);
		loginRequest.setLat(CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT));
		loginRequest.setLng(CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT));
		loginRequest.setPhone(phone);
		loginRequest.setPassword(psd);
		// Spaces are stripped from the device model, so "AB 12" is sent as "AB12".
		loginRequest.setPhoneModel(Build.MODEL.replace(" ", ""));
		RequestManager.builder().setResponse(LoginResponse.class)
				.setRequestListener(new RequestInterface<LoginResponse>() {

					@Override
					public void onReceivedData(LoginResponse object) {
						// A null response that reaches this callback counts as a network failure
						// (code 3), not as a server refusal.
						if (object != null && object.succeeded()) {
							// This runs before code 1 is posted, so anything it records is in
							// place when the handler reads the member id.
							UserRequestUtils.loginSuccess(object);
							handler.sendEmptyMessage(1);
						} else if (object == null) {
							handler.sendEmptyMessage(3);
						} else {
							Message msg = new Message();
							msg.what = 2;
							msg.obj = object.getMessage();
							handler.sendMessage(msg);
						}
					}

					@Override
					public void onErrorData(ErrorResponse error) {
						handler.sendEmptyMessage(3);
					}
				}).requestByPost(loginRequest);
	}

	/**
	 * 判断输入是否合法
	 */
	private boolean InputOk(String num, String psd) {
		// The phone must be exactly 11 characters after trimming, so a 10-character entry is
		// rejected with the phone prompt. Only the length is checked, not whether the characters
		// are digits.
		if (TextUtils.isEmpty(num) || num.length() != 11) {
			PromptUtil.showDialog(LoginActivity.this, getResources().getString(R.string.qing_shu_ru_shou_ji_hao));
			return false;
		}
		if (TextUtils.isEmpty(psd)) {
			PromptUtil.showDialog(LoginActivity.this, getResources().getString(R.string.Password_cannot_be_empty));
			return false;
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Push lifecycle hook, paired with the one in onPause below.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

}
