/*
 * Shows the signed-in user's profile and lets them edit it, using the app's user endpoint for
 * every read and write. On start it fetches the profile once and fills the views. It also caches
 * several values in shared preferences and builds a personal QR code with the avatar in its
 * centre. Each field edit goes through a child activity, date dialog or picker, then posts an
 * item_edit request. Only a status of 200 commits the new value to the field, the view and
 * preferences. Image changes run gallery pick, crop, delayed decode, multipart upload, then a face
 * image or background post chosen by selectForType.
 */
package com.jalribex.freetime.hunter.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.ImageUploadResModel;
import com.jalribex.freetime.hunter.getphoto.CropRectImageActivity;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.BitmapUtil;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.DateUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PermissionUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.utils.UploadUtil;
import com.jalribex.freetime.hunter.utils.WindowUtil;
import com.jalribex.freetime.hunter.view.dialog.ChooseAreaDialog;
import com.jalribex.freetime.hunter.view.dialog.MyDialog;
import com.jalribex.freetime.hunter.view.dialog.iOSOptionsDialog;

import io.rong.imkit.RongIM;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class UserInfoActivity extends BaseActivity
{
	/**
	 * Bottom sheet for choosing a new image; created on first use and reused, though its content
	 * view is inflated anew each time.
	 */
	private MyDialog dialog;

	private RelativeLayout rl_avator;
	private RelativeLayout rl_name;
	private RelativeLayout rl_male;
	private RelativeLayout rl_birth;
	private RelativeLayout rl_location;

	private TextView tv_nike_name;
	private TextView tv_male;
	private TextView tv_num;
	private TextView tv_invite;
	private TextView tv_invite1;

	private ScrollView scrollView;

	private Button btn_sure;

	private Intent nextIntent;

	/**
	 * The only entry of the long-press menu, so the selected position is never checked.
	 */
	private String[] options = { "保存至相册" };
	private iOSOptionsDialog optionsDialog;

	private ImageView iv_head;
	private LinearLayout codeLayout;
	private ImageView iv_user_bg;
	private ImageView codeImage;
	private TextView tv_user_born;
	private ImageView appCodeImage;
	private LinearLayout appDownLayout;
	private ImageView weixinImg;
	private LinearLayout weixinCodeLayout;

	/**
	 * 地区
	 */
	private TextView tv_location;
	private ChooseAreaDialog areaDialog;

	/**
	 * Request codes for the nickname and sex editors; they differ from the photo codes 1 to 3 and
	 * from 100, the area picker's code, so onActivityResult can tell them apart.
	 */
	public final static int REQUEST_NICKNAME = 10;
	public final static int REQUEST_SEX = 11;
	private String avatar;
	private String mBackGround;
	private String nickName;
	/**
	 * -1 means no sex chosen yet; the server uses 0 for female and 1 for male, and the confirm
	 * button refuses to close while this is still -1.
	 */
	private int sex = -1;
	private String birthday;
	/**
	 * Comma-joined "province,city,district"; stays null until the server or the area picker
	 * supplies all three parts, and the confirm button checks it for emptiness.
	 */
	private String area;
	private String mAppDownUrl;
	/**
	 * Screen width in pixels, used both for the square background view and as the width and height
	 * sent with an image upload.
	 */
	private int mScreen = 0;

	private boolean scrollToTop = false;
	/**
	 * True when opened right after registration; the profile is then a mandatory form that closes
	 * only through the confirm button.
	 */
	private boolean isFromRegist;

	/**
	 * Runs on the main looper because it is created while the activity is built on the main
	 * thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Message 1 is sent right after the QR code bitmap is generated; if generation yielded
			// nothing, the previous image stays.
			if (msg.what == 1)
			{
				if (mCodeBitmap != null)
				{
					codeImage.setImageBitmap(mCodeBitmap);
				}
				int height = WindowUtil.getWindowWidth(UserInfoActivity.this);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(height, height * 2);

			}
		};
	};

	/**
	 * QR code bitmap built from the member id with the avatar embedded; written by the posted
	 * runnable and read by the handler.
	 */
	private Bitmap mCodeBitmap;

	@Override
	public void initWidget()
	{
		// getUserInfo below runs before the views are looked up. Volley delivers its response on
		// the main thread only after this method returns, so every view field is assigned by the
		// time the response arrives.
		setContentView(R.layout.activity_userinfo);

		btn_sure = (Button) findViewById(R.id.btn_sure);

		isFromRegist = getIntent().getBooleanExtra("isFromRegister", false);

		setTitle("个人信息");

		// Registration mode hides the back button, invite rows, QR sections and background image,
		// and keeps the confirm button. Otherwise back and the invite detail row are clickable and
		// confirm is hidden.
		if (isFromRegist)
		{
			findViewById(R.id.btn_back).setVisibility(View.GONE);
			findViewById(R.id.ll_invite1).setVisibility(View.GONE);
			findViewById(R.id.ll_invite2).setVisibility(View.GONE);
			findViewById(R.id.ll_code).setVisibility(View.GONE);
			findViewById(R.id.ll_code1).setVisibility(View.GONE);
			findViewById(R.id.iv_user_bg).setVisibility(View.GONE);
			findViewById(R.id.codeLayout).setVisibility(View.GONE);
			findViewById(R.id.codelayoutTv).setVisibility(View.GONE);
			findViewById(R.id.ll_invite_detail).setVisibility(View.GONE);
		}
		else
		{
			findViewById(R.id.btn_back).setOnClickListener(this);
			findViewById(R.id.rl_invite_detail).setOnClickListener(this);
			btn_sure.setVisibility(View.GONE);
		}

		getUserInfo();

		iv_user_bg = (ImageView) findViewById(R.id.iv_user_bg);
		codeLayout = (LinearLayout) findViewById(R.id.codeLayout);

		rl_avator = (RelativeLayout) findViewById(R.id.rl_avator);
		rl_name = (RelativeLayout) findViewById(R.id.rl_name);
		tv_nike_name = (TextView) findViewById(R.id.tv_nike_name);

		rl_male = (RelativeLayout) findViewById(R.id.rl_male);
		tv_male = (TextView) findViewById(R.id.tv_male);

		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_invite = (TextView) findViewById(R.id.tv_invite);
		tv_invite1 = (TextView) findViewById(R.id.tv_invite1);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		codeImage = (ImageView) findViewById(R.id.codeImage);

		rl_birth = (RelativeLayout) findViewById(R.id.rl_birth);
		tv_user_born = (TextView) findViewById(R.id.tv_user_born);

		rl_location = (RelativeLayout) findViewById(R.id.rl_location);
		tv_location = (TextView) findViewById(R.id.tv_location);

		appDownLayout = (LinearLayout) findViewById(R.id.appDownLayout);
		appCodeImage = (ImageView) findViewById(R.id.appCodeImage);
		iv_head = (ImageView) findViewById(R.id.iv_head);

		weixinCodeLayout = (LinearLayout) findViewById(R.id.weixinCodeLayout);
		weixinImg = (ImageView) findViewById(R.id.wexinCodeImage);

		iv_user_bg.setOnClickListener(this);
		rl_avator.setOnClickListener(this);
		rl_name.setOnClickListener(this);
		rl_male.setOnClickListener(this);
		rl_birth.setOnClickListener(this);
		rl_location.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
		// Cached invite code shown at once; the server response overwrites it.
		tv_invite.setText(CommonUtils.getStringFromSP(SharedPreferenceConstant.INVITECODE));
		tv_invite1.setText(CommonUtils.getStringFromSP(SharedPreferenceConstant.INVITECODE));

		mScreen = WindowUtil.getWindowWidth(this);
		// Makes the background image a square as wide as the screen.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mScreen, mScreen);
		iv_user_bg.setLayoutParams(layoutParams);

		codeImage.setOnLongClickListener(new View.OnLongClickListener()
		{

			@Override
			public boolean onLongClick(View v)
			{
				saveCode();
				return true;
			}
		});
		codeLayout.setOnLongClickListener(new View.OnLongClickListener()
		{

			@Override
			public boolean onLongClick(View v)
			{
				saveCode();
				return true;
			}
		});

		// A caller can ask to land on the lower part of the page. 10000 is only a large target
		// that ScrollView clamps to its real bottom, and the 500 ms delay lets layout finish
		// first.
		scrollToTop = getIntent().getBooleanExtra("scrollToTop", false);
		if (scrollToTop)
		{
			scrollView.postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					scrollView.smoothScrollTo(0, 10000);
				}
			}, 500);

		}

	}

	/**
	 * Shows the one-option menu on long press of the QR code or its layout; the dialog and its
	 * listener are built once and reused.
	 */
	private void saveCode()
	{
		if (optionsDialog == null)
		{
			optionsDialog = new iOSOptionsDialog(this);
			optionsDialog.setOptions(options);
			optionsDialog.setOnOptionsItemSelectedListener(new iOSOptionsDialog.OnOptionsItemSelectedListener()
			{

				@Override
				public void onItemSelected(int position, String item)
				{
					DownLoadImage();
				}

			});
		}
		optionsDialog.show();
	}

	private void DownLoadImage()
	{

		// Captures the QR layout as drawn, so the saved picture includes everything inside it, not
		// only the code image. The file is named after the current time in milliseconds.
		Bitmap bmp = BitmapUtil.getViewBitmap(codeLayout);
		// 保存到本地
		BitmapUtil.saveBmpToSd(this, bmp, "" + System.currentTimeMillis(), BitmapUtil.getVideoImageDir());
		PromptUtil.showToast(this, "已保存");
	}

	/**
	 * Loads the profile with a GET carrying the member id and act=free_info. Any status other than
	 * 200, or a transport error, shows the network error toast and leaves fields as they were.
	 */
	private void getUserInfo()
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		map.put("act", "free_info");
		JsonUTF8Request myRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, map), null,
				new Response.Listener<JSONObject>()
				{

					@Override
					public void onResponse(JSONObject response)
					{
						LogUtil.i(response.toString());
						PromptUtil.closeProgressDialog();
						if (response.optInt("status") == 200)
						{
							tv_invite.setText(response.optString("inviteCode"));
							tv_invite1.setText(response.optString("inviteCode"));
							tv_num.setText(response.optString("freeNum"));
							avatar = response.optString("faceimage");
							mBackGround = response.optString("background");
							nickName = response.optString("nickname");
							sex = response.optInt("sex");
							birthday = response.optString("birthday");
							mAppDownUrl = response.optString("norvotoCode");
							// The province field may already hold the full comma-joined area. For
							// example "A,B,C" is used as is, while "A" with city "B" and district
							// "C" becomes "A,B,C".
							String mArea = response.optString("province");

							if (mArea.contains(","))
							{
								area = mArea;
								tv_location.setText(mArea);
							}
							else
							{
								String city = response.optString("city");
								String dis = response.optString("district");

								// If any of the three parts is empty, area keeps its earlier
								// value, which is null on first load, and the location text shows
								// that value.
								if (!TextUtils.isEmpty(mArea) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(dis))
								{
									area = mArea + "," + city + "," + dis;
								}

								tv_location.setText(area);
							}

							tv_nike_name.setText(nickName);
							// Values other than 0 and 1 leave the sex label blank, but sex still
							// holds that value, so the confirm check only rejects -1.
							if (sex == 0)
							{
								tv_male.setText("女");
							}
							else if (sex == 1)
							{
								tv_male.setText("男");
							}
							else
							{
								tv_male.setText("");
							}
							// The applet code section appears only when the server sends an image
							// address; the QR icon is shown while loading and on failure.
							String wexinUrl = response.optString("appletCode");
							if (!TextUtils.isEmpty(wexinUrl))
							{
								weixinCodeLayout.setVisibility(View.VISIBLE);
								Glide.with(UserInfoActivity.this).load(wexinUrl)
										.placeholder(R.drawable.icon_qrcode).error(R.drawable.icon_qrcode).into(weixinImg);

							}
							tv_user_born.setText(birthday);
							Glide.with(UserInfoActivity.this).load(avatar).into(iv_head);
							if (!TextUtils.isEmpty(mAppDownUrl))
							{
								Glide.with(UserInfoActivity.this).load(mAppDownUrl).into(appCodeImage);
							}

							// The avatar is fetched a second time as a bitmap to become the centre
							// of the personal QR code. If that load fails, onResourceReady is not
							// called and no code is generated.
							Glide.with(UserInfoActivity.this).load(avatar).asBitmap().into(new SimpleTarget<Bitmap>()
							{

								@Override
								public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> arg1)
								{
									headBitmap = bitmap;
									codeImage.post(new Runnable()
									{

										@Override
										public void run()
										{
											// Encodes "ScanType01," plus the member id at 180 by
											// 180 pixels with the avatar inside, then notifies the
											// handler to display it.
											mCodeBitmap = CodeUtils.createImage("ScanType01," + CommonUtils
													.getStringFromSP(SharedPreferenceConstant.MEMBER_ID), 180, 180, headBitmap);
											handler.sendEmptyMessage(1);
										}
									});

								}
							});
							Glide.with(UserInfoActivity.this).load(mBackGround).placeholder(R.drawable.blg_bg)
									.error(R.drawable.blg_bg).into(iv_user_bg);

							// Reads freeNum back from the text view and parses it as an int, so
							// the server must send a decimal integer there.
							CommonUtils.putInt2SP(SharedPreferenceConstant.INVITETIME, Integer.parseInt(tv_num.getText()
									.toString()));

							CommonUtils.putInt2SP(SharedPreferenceConstant.IS_GUARANTEE, response
									.optInt("isGuarantee"));
							CommonUtils.putString2SP(SharedPreferenceConstant.GUARANTEESTR, response
									.optString("guaranteeStr"));
							// optDouble yields NaN when the key is missing, in which case the
							// stored amount string is "NaN".
							CommonUtils.putString2SP(SharedPreferenceConstant.GUARANTEEAMOUNT, String
									.valueOf(response.optDouble("guaranteeAmount")));

							boolean isPm = false;
							// Only isRegion equal to 1 stores true; a missing or any other value
							// stores false.
							if (response.optInt("isRegion") == 1)
							{
								isPm = true;
							}
							CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_PM, isPm);

						}
						else
						{
							PromptUtil.showToast(UserInfoActivity.this, R.string.Network_error);
						}
					}

				}, new Response.ErrorListener()
				{

					@Override
					public void onErrorResponse(VolleyError arg0)
					{
						PromptUtil.showToast(UserInfoActivity.this.getApplicationContext(), R.string.Network_error);
						PromptUtil.closeProgressDialog();
					}
				});

		MyApplication.getmQueue().add(myRequest);

	}

	/**
	 * Single click handler for the views registered in initWidget; the image sheet's buttons use
	 * MyListener instead.
	 */
	@Override
	public void widgetClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_back:// 返回
				finish();
				break;
			case R.id.btn_sure:

				// Registration-mode confirm checks avatar, nickname, sex, birthday and area in
				// that order, stops at the first missing one with its own toast, and closes only
				// when all are set.
				if (TextUtils.isEmpty(avatar))
				{
					PromptUtil.showToast(UserInfoActivity.this, "请上传头像");
					return;
				}

				if (TextUtils.isEmpty(nickName))
				{
					PromptUtil.showToast(UserInfoActivity.this, "请填写昵称");
					return;
				}

				if (sex == -1)
				{
					PromptUtil.showToast(UserInfoActivity.this, "请选择性别");
					return;
				}

				if (TextUtils.isEmpty(birthday))
				{
					PromptUtil.showToast(UserInfoActivity.this, "请设置出生日期");
					return;
				}

				if (TextUtils.isEmpty(area))
				{
					PromptUtil.showToast(UserInfoActivity.this, "请选择所在地区");
					return;
				}

				finish();
				break;
			case R.id.iv_user_bg:
				// selectForType tells setImgView and the upload callback which image is being
				// replaced: 1 for the background, 0 for the avatar.
				selectForType = 1;
				createAvatorDialog();
				break;
			case R.id.rl_avator:// 头像
				selectForType = 0;
				createAvatorDialog();
				break;
			case R.id.rl_name:// 昵称
				nextIntent = new Intent(this, ChangeNameActivity.class);
				nextIntent.putExtra("name", nickName);
				startActivityForResult(nextIntent, REQUEST_NICKNAME);
				break;
			case R.id.rl_male:// 性别
				nextIntent = new Intent(this, ChangeMaleActivity.class);
				nextIntent.putExtra("key", sex);
				startActivityForResult(nextIntent, REQUEST_SEX);
				break;
			case R.id.rl_invite_detail:
				nextIntent = new Intent(UserInfoActivity.this, InviteDetailActivity.class);
				startActivity(nextIntent);
				break;
			case R.id.rl_birth:// 生日
				// The picker starts from the currently shown birthday. It is given the text view,
				// and the selected date is posted by OuDateBirth.
				DateUtils mDateUtils = new DateUtils(UserInfoActivity.this, tv_user_born.getText().toString());
				mDateUtils.dateTimePicKDialog(tv_user_born, false);
				mDateUtils.setDataselect(new DateUtils.onDataSelect()
				{

					@Override
					public void DateSelect(String date)
					{
						OuDateBirth(date);
					}
				});
				break;
			case R.id.rl_location:// 地区
				nextIntent = new Intent(this, ProvinceActivity.class);
				// ProvinceActivity answers with result code 100 instead of RESULT_OK, which
				// onActivityResult handles separately.
				nextIntent.putExtra("cityType", 1);
				startActivityForResult(nextIntent, 100);
				break;
		}

	}

	/**
	 * Posts the new nickname. Only status 200 updates the field, label and cached nickname;
	 * unparsable JSON leaves obj null, so nothing changes and no toast is shown.
	 */
	private void changeNickName(final String nickname)
	{
		PromptUtil.createDialog(this).show();
		StringRequest request = new StringRequest(Request.Method.POST, URL.USER_PART, new Response.Listener<String>()
		{
			private JSONObject obj;

			@Override
			public void onResponse(String response)
			{
				LogUtil.i(response.toString());
				PromptUtil.closeProgressDialog();
				try
				{
					obj = new JSONObject(response);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				if (obj != null && obj.optInt("status") == 200)
				{
					nickName = nickname;
					tv_nike_name.setText(nickName);
					CommonUtils.putString2SP(SharedPreferenceConstant.USER_NIKE_NAME, nickName);
				}
			}

		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				PromptUtil.showToast(UserInfoActivity.this.getApplicationContext(), R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		})
		{
			@Override
			protected Map<String, String> getParams()
			{
				Map<String, String> map = new HashMap<String, String>();
				map.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
				map.put("nickname", nickname);
				map.put("act", "item_edit");
				return map;
			}
		};
		MyApplication.getmQueue().add(request);
	}

	/**
	 * Posts the new sex. On status 200 the label shows female for 0 and male for any other value,
	 * and the value is cached; a JSON parse failure is only logged.
	 */
	private void changeSex(final int sex)
	{
		StringRequest request = new StringRequest(Request.Method.POST, URL.USER_PART, new Response.Listener<String>()
		{
			private JSONObject obj;

			@Override
			public void onResponse(String response)
			{
				LogUtil.i(response.toString());
				PromptUtil.closeProgressDialog();
				try
				{
					obj = new JSONObject(response);

					// The sex parameter shadows the field, so the assignment copies the requested
					// value into UserInfoActivity.this.sex.
					if (obj.optInt("status") == 200)
					{
						UserInfoActivity.this.sex = sex;
						if (UserInfoActivity.this.sex == 0)
						{
							tv_male.setText("女");
						}
						else
						{
							tv_male.setText("男");
						}
						CommonUtils.putInt2SP(SharedPreferenceConstant.USER_SEX, UserInfoActivity.this.sex);

					}

				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				PromptUtil.showToast(UserInfoActivity.this.getApplicationContext(), R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		})
		{
			@Override
			protected Map<String, String> getParams()
			{
				Map<String, String> map = new HashMap<String, String>();
				map.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
				map.put("sex", String.valueOf(sex));
				map.put("act", "item_edit");
				return map;
			}
		};
		MyApplication.getmQueue().add(request);

	}

	// 区域选择
	protected void ChangeArea(final String province, final String city, final String district)
	{

		PromptUtil.createDialog(this).show();
		final String tempArea = province + "," + city + "," + district;

		StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.USER_PART, new Response.Listener<String>()
		{
			private JSONObject obj;

			@Override
			public void onResponse(String response)
			{
				LogUtil.i(response.toString());
				PromptUtil.closeProgressDialog();
				try
				{
					obj = new JSONObject(response);
					if (obj.optInt("status") == 200)
					{
						area = tempArea;
						CommonUtils.putString2SP(SharedPreferenceConstant.AREA, area);
						CommonUtils.putString2SP(SharedPreferenceConstant.USERPROVINCE, province);
						CommonUtils.putString2SP(SharedPreferenceConstant.USERCITY, city);
						CommonUtils.putString2SP(SharedPreferenceConstant.USERAREA, district);
						tv_location.setText(area);
					}
					else
					{
						// On a non-200 status the server's own message is shown instead of the
						// generic network error.
						PromptUtil.showToast(UserInfoActivity.this, obj.optString("message"));
					}

				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError arg0)
			{
				PromptUtil.showToast(UserInfoActivity.this.getApplicationContext(), R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		})
		{
			@Override
			protected Map<String, String> getParams()
			{
				Map<String, String> map = new HashMap<String, String>();

				map.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
				map.put("province", province);
				map.put("city", city);
				map.put("district", district);
				map.put("act", "item_edit");

				return map;
			}
		};
		MyApplication.getmQueue().add(stringRequest);

	}

	/**
	 * Posts the chosen birthday string as given by DateUtils. On status 200 it updates the field,
	 * the cache and the label; unparsable JSON leaves everything unchanged.
	 */
	protected void OuDateBirth(final String date)
	{
		PromptUtil.createDialog(this).show();
		StringRequest request = new StringRequest(Request.Method.POST, URL.USER_PART, new Response.Listener<String>()
		{

			private JSONObject obj;

			@Override
			public void onResponse(String response)
			{
				LogUtil.i(response.toString());
				PromptUtil.closeProgressDialog();
				try
				{
					obj = new JSONObject(response);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				if (obj != null && obj.optInt("status") == 200)
				{
					birthday = date;
					CommonUtils.putString2SP(SharedPreferenceConstant.BIRTHDAY, date);
					tv_user_born.setText(date);
				}

			}

		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				PromptUtil.showToast(UserInfoActivity.this.getApplicationContext(), R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		})
		{
			@Override
			protected Map<String, String> getParams()
			{
				Map<String, String> map = new HashMap<String, String>();
				map.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
				map.put("birthday", date);
				map.put("act", "item_edit");
				return map;
			}
		};
		MyApplication.getmQueue().add(request);
	}

	/**
	 * 底部弹出来的Dialog
	 */
	public void createAvatorDialog()
	{
		if (dialog == null)
		{
			dialog = new MyDialog(this);
		}
		View view = getLayoutInflater().inflate(R.layout.popwindow_change_avator, null, false);
		dialog.addContentView(view).setDialogGravity(Gravity.BOTTOM).setDialogSize(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT).setDialogAnimationStyle(R.style.popupAnimation).show();
		Button btn_take = (Button) view.findViewById(R.id.btn_take);
		Button btn_choose = (Button) view.findViewById(R.id.btn_choose);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancle_1);
		btn_take.setOnClickListener(new MyListener());
		btn_choose.setOnClickListener(new MyListener());
		btn_cancel.setOnClickListener(new MyListener());
	}

	// =========================== Start 图像选取与上传 =====================================

	private static final int PHOTO_CARMERA = 1;// 相机拍照
	private static final int PHOTO_PICK = 2;// 相册选择照片
	private static final int PHOTO_CUT = 3;// 裁剪照片

	/**
	 * Gallery URI of the last picked image; it is static, so it is shared by every instance of
	 * this activity.
	 */
	public static Uri mUri;
	/**
	 * Field initialisers run while the object is constructed, so this default file name comes from
	 * the construction time. A crop result replaces it before any upload.
	 */
	private File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
	/**
	 * Upload reply whose first image name is later sent as the new face image or background; it is
	 * read when those requests build their parameters.
	 */
	private ImageUploadResModel imageUploadResModel;
	private int selectForType = 0;
	/**
	 * Avatar bitmap from Glide, kept as the centre image for the QR code.
	 */
	private Bitmap headBitmap;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results from the photo flow, the nickname editor and the sex editor are handled only
		// with RESULT_OK; other result codes go to the superclass.
		if (RESULT_OK == resultCode)
		{
			switch (requestCode)
			{
			// 打开相机
				case PHOTO_CARMERA:
					break;
				// 打开相册
				case PHOTO_PICK:
					if (data != null)
					{
						// The gallery URI is passed as a string in a nested bundle under "bundle"
						// to the crop screen. That screen is expected to return the cropped file
						// path as "imgPath".
						mUri = data.getData();
						Log.e("图片路径？？", data.getData() + "");
						Intent intent = new Intent(UserInfoActivity.this, CropRectImageActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("imgPath", mUri.toString());
						intent.putExtra("bundle", bundle);
						startActivityForResult(intent, PHOTO_CUT);
					}
					break;
				// 裁剪图片
				case PHOTO_CUT:
					String path = data.getStringExtra("imgPath");
					tempFile = new File(path);
					setImgView();

					break;
				case REQUEST_NICKNAME:
					String name = data.getStringExtra("name");
					changeNickName(name);
					break;
				case REQUEST_SEX:
					// A missing "key" extra falls back to 0, which posts female.
					int key = data.getIntExtra("key", 0);
					changeSex(key);
					break;
			}

		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
		// Checked after the switch because the area picker's code 100 is not RESULT_OK (-1). Such
		// a result passes through the super call above first and is then posted here.
		if (requestCode == 100 && resultCode == 100)
		{
			String province = data.getStringExtra("province");
			String city = data.getStringExtra("city");
			String district = data.getStringExtra("district");
			ChangeArea(province, city, district);
		}

	}

	// 创建一个以当前时间为名称的文件
	private String getPhotoFileName()
	{
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
		return dateformat.format(date) + ".png";
	}

	// 开启图片选取
	private void startSelectPhoto()
	{
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_PICK);
	}

	private void setImgView()
	{
		PromptUtil.createDialog(UserInfoActivity.this).show();
		// Decoding and uploading start 2000 ms after the progress dialog appears. The dialog is
		// closed by the response of ChanegeUserHead or UpdateBg, or by their error listeners, or
		// when the upload fails.
		iv_head.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				// Decodes the cropped file at full size and shows it at once in the view selected
				// by selectForType, before the server has accepted it.
				Bitmap photo = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
				if (selectForType == 0)
				{
					iv_head.setImageBitmap(photo);
				}
				else
				{
					iv_user_bg.setImageBitmap(photo);
				}
				UploadImage();
			}
		}, 2000);
	}

	// 上传图片
	private void UploadImage()
	{

		UploadUtil uploadUtil = UploadUtil.getInstance();
		uploadUtil.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener()
		{

			@Override
			public void onUploadProcess(String uploadSize, int Loding)
			{
				LogUtil.d("publish_skill", uploadSize + "进度" + Loding + "%");

			}

			@Override
			public void onUploadDone(String responseMsg, int msg)
			{
				// msg 1 means the transfer finished. The reply must also parse to a status of "1",
				// a string, before the profile is updated; any other outcome closes the progress
				// dialog and shows the network error.
				if (msg == 1)// 图片上传成功
				{
					LogUtil.d("publish", responseMsg);
					Gson gson = new Gson();
					imageUploadResModel = gson.fromJson(responseMsg, ImageUploadResModel.class);
					if (imageUploadResModel != null && ("1").equals(imageUploadResModel.getStatus()))
					{
						LogUtil.i("change_head", "上传成功");
						if (selectForType == 0)
						{
							ChanegeUserHead();
						}
						else
						{
							UpdateBg();
						}

					}
					else
					{
						PromptUtil.closeProgressDialog();
						PromptUtil.showToast(UserInfoActivity.this, R.string.Network_error);
					}
				}
				else
				{
					PromptUtil.closeProgressDialog();
					PromptUtil.showToast(UserInfoActivity.this, R.string.Network_error);
				}
			}

			@Override
			public void onUpload(String uploadFile, int result)
			{
				// Result 2 reports that the file to upload could not be found.
				if (result == 2)
				{
					PromptUtil.showToast(UserInfoActivity.this, uploadFile + "文件不存在");
				}

			}
		});

		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("fileType", "t_user");
		params.put("id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		params.put("width", String.valueOf(mScreen));
		params.put("height", String.valueOf(mScreen));
		TreeMap<String, File> files = new TreeMap<String, File>();
		// The file map is keyed by the absolute path, so it holds only this one file.
		files.put(tempFile.getAbsolutePath(), new File(tempFile.getAbsolutePath()));
		uploadUtil.uploadFile(URL.PIC_UPLOAD, params, files);

	}

	/**
	 * Posts the uploaded name as the face image. On status 200 it caches a full image address and
	 * keeps the bare name in avatar, so the confirm check passes.
	 */
	protected void ChanegeUserHead()
	{
		StringRequest request = new StringRequest(Request.Method.POST, URL.USER_PART, new Response.Listener<String>()
		{
			private JSONObject obj;

			@Override
			public void onResponse(String response)
			{
				LogUtil.i(response.toString());
				PromptUtil.closeProgressDialog();
				try
				{
					obj = new JSONObject(response);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				if (obj != null && obj.optInt("status") == 200)
				{
					CommonUtils.putString2SP(SharedPreferenceConstant.FACEIMAGE, "http://img.example/picture/"
							+ imageUploadResModel.getImages().get(0));

					avatar = imageUploadResModel.getImages().get(0);

					// Refreshes the chat library's record of the current user from the cached
					// member id, nickname and new face image address. It then turns on attaching
					// that user info to messages.
					RongIM.getInstance().setCurrentUserInfo(new UserInfo(CommonUtils.getStringFromSP
							(SharedPreferenceConstant.MEMBER_ID), CommonUtils.getStringFromSP
							(SharedPreferenceConstant.USER_NIKE_NAME), Uri.parse(CommonUtils.getStringFromSP
							(SharedPreferenceConstant.FACEIMAGE))));
					RongIM.getInstance().setMessageAttachedUserInfo(true);

				}

			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				PromptUtil.showToast(UserInfoActivity.this.getApplicationContext(), R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		})
		{
			@Override
			protected Map<String, String> getParams()
			{
				Map<String, String> map = new HashMap<String, String>();
				map.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
				map.put("faceimage", imageUploadResModel.getImages().get(0));
				map.put("act", "item_edit");
				return map;
			}
		};
		MyApplication.getmQueue().add(request);

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancels pending Glide loads into the two image views so they do not finish into a
		// destroyed activity.
		Glide.clear(iv_head);
		Glide.clear(iv_user_bg);

	};

	/**
	 * Posts the uploaded name as the new background. The view already shows the decoded bitmap, so
	 * the response only closes the progress dialog.
	 */
	protected void UpdateBg()
	{
		StringRequest request = new StringRequest(Request.Method.POST, URL.USER_PART, new Response.Listener<String>()
		{
			private JSONObject obj;

			@Override
			public void onResponse(String response)
			{
				LogUtil.i(response.toString());
				PromptUtil.closeProgressDialog();
				try
				{
					obj = new JSONObject(response);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				PromptUtil.showToast(UserInfoActivity.this.getApplicationContext(), R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		})
		{
			@Override
			protected Map<String, String> getParams()
			{
				return getParam();
			}
		};
		MyApplication.getmQueue().add(request);
	}

	/**
	 * Builds the background edit parameters, using the first image name from the last upload
	 * reply.
	 */
	private Map<String, String> getParam()
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		map.put("background", imageUploadResModel.getImages().get(0));
		map.put("act", "item_edit");
		return map;
	}

	// =========================== End 图像选取与上传 =====================================

	private class MyListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.btn_take:// 拍照
					break;
				case R.id.btn_choose:// 从相册选择
					dialog.dismiss();
					// The gallery opens only when file permissions are already granted; otherwise
					// they are requested and the picker is not started on this tap.
					if (!PermissionCheckUtil.checkPermissions(UserInfoActivity.this, PermissionUtil.mFilePermissions))
					{
						PermissionCheckUtil.requestPermissions(UserInfoActivity.this,
								PermissionUtil.mFilePermissions);
					}
					else
					{
						startSelectPhoto();
					}
					break;
				case R.id.btn_cancle_1:// 取消
					dialog.dismiss();
					break;
			}
		}

	}

}
