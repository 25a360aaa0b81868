/*
 * Shows one user's profile page: a header with location, counts, distance, avatar and background,
 * above a paged list of that user's skills. initWidget wires the views and then sends two Volley
 * GET requests, one for profile details and one for the first skill page. The profile reply is
 * drawn by performDate, and both requests close the same progress dialog when they answer.
 * Pull-to-refresh and load-more call getSkills again, with skillPage setting the offset and
 * isRefresh deciding whether the list is replaced or extended. On the member's own page the
 * background can be replaced by picking an image, uploading it with UploadUtil and posting the
 * returned name through UpdateBg; on other pages the header offers add-friend and a private chat
 * via RongIM.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.SkillListAdapter;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.db.PropertiesConfig;
import com.jalribex.freetime.hunter.entity.BlockEntity;
import com.jalribex.freetime.hunter.entity.ImageUploadResModel;
import com.jalribex.freetime.hunter.entity.Skill;
import com.jalribex.freetime.hunter.entity.UserInfo;
import com.jalribex.freetime.hunter.face.SelectFaceHelper;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.utils.RefreshSetting;
import com.jalribex.freetime.hunter.utils.UploadUtil;
import com.jalribex.freetime.hunter.utils.UploadUtil.OnUploadProcessListener;
import com.jalribex.freetime.hunter.view.dialog.MyAlertDialog;
import com.jalribex.freetime.hunter.view.dialog.MyDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.RongIMClient.SendMessageCallback;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.message.TextMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile screen for the user whose id comes in the "userId" extra. Every branch of widgetClick
 * except the login redirect ends by collapsing the reply bar, and so do the tab and group clicks.
 */
public class OtherIndexActivity extends BaseActivity implements OnClickListener {
	private ExpandableListView lv_list;
	private View HeadView;
	/**
	 * Tab 0 is the skill list and tab 1 the second header tab. Refresh, load-more and group clicks
	 * do nothing unless this is 0.
	 */
	private int currIndex = 0;// current tab
	private SkillListAdapter skillAdapter;	
	private TextView tv_location, tv_times, tv_fans, tv_focus, tv_distance;
	private ImageView iv_head, iv_head_bg, iv_user_bg, iv_male;
	private LinearLayout ll_male;
	private Intent i;
	private UserInfo user;
	/**
	 * Id of the profile being shown. It is compared with the stored MEMBER_ID to switch between
	 * own-profile mode and visitor mode.
	 */
	private String userId;
	private TextView line1, line2;
	private TextView textView1, textView2;
	private Button btn_message;
	private TextView tv_age;
	private MyDialog dialog;
	/**
	 * Request code sent with the gallery pick and matched again in onActivityResult.
	 */
	private final static int PHOTO_PICK = 2;
	private MyAlertDialog alertDialog;
	private TextView btn_right_tv;
	private EditText et_replay;
	private ImageView mFaceBtn;
	private SelectFaceHelper mFaceHelper;
	private View addFaceToolView;
	private int replyType;
	private LinearLayout llReply;
	private int currentBlockIndex;
	private int currentCommentIndex;
	/**
	 * Zero-based skill page. getSkills sends skillPage*10 as the offset, so page 2 asks for items
	 * from 20.
	 */
	private int skillPage = 0;
	/**
	 * True makes the next skill response clear the list before adding items. False appends the
	 * items as the next page.
	 */
	private boolean isRefresh;
	/**
	 * Tracks whether the emoji panel is open. mFaceBtn toggles it, and a touch on the reply input
	 * clears it.
	 */
	private boolean isVisbilityFace;
	private String toldId;
	private ImageUploadResModel imageUploadResModel;
	MaterialRefreshLayout materialRefreshLayout;
	private ArrayList<BlockEntity> FoundList = new ArrayList<BlockEntity>();
	/**
	 * Backing list handed to SkillListAdapter when the adapter is first built. It is changed in
	 * place with clear/addAll so the adapter keeps seeing the same list.
	 */
	private ArrayList<Skill> skills=new ArrayList<Skill>();
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_userindex);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_right_tv).setOnClickListener(this);
		// Read first because the ID label, the own-profile check and both requests below all
		// depend on it.
		userId = getIntent().getStringExtra("userId");
		btn_right_tv = (TextView) findViewById(R.id.btn_right_tv);
		// Inflated without a parent and added as the list header, so the profile header scrolls
		// together with the skills.
		HeadView = View.inflate(this, R.layout.layout_other_index_header, null);
		line1 = (TextView) HeadView.findViewById(R.id.line1);
		line2 = (TextView) HeadView.findViewById(R.id.line2);
		textView1 = (TextView) HeadView.findViewById(R.id.text1);
		textView2 = (TextView) HeadView.findViewById(R.id.text2);
		tv_age = (TextView) HeadView.findViewById(R.id.tv_age);
		iv_male = (ImageView) HeadView.findViewById(R.id.iv_male);
        HeadView.findViewById(R.id.rl_skill).setOnClickListener(new MyOnClickListener(0));
        HeadView.findViewById(R.id.rl_block).setOnClickListener(new MyOnClickListener(1));
        iv_user_bg = (ImageView) HeadView.findViewById(R.id.iv_user_bg);
		tv_location = (TextView) HeadView.findViewById(R.id.tv_location);
		tv_distance = (TextView) HeadView.findViewById(R.id.tv_distance);
		iv_head = (ImageView) HeadView.findViewById(R.id.iv_head);
		iv_head_bg = (ImageView) HeadView.findViewById(R.id.iv_head_bg);
		iv_head.setOnClickListener(this);
		ll_male = (LinearLayout) HeadView.findViewById(R.id.ll_male);
		iv_user_bg.setOnClickListener(this);
		tv_age = (TextView) HeadView.findViewById(R.id.tv_age);
		iv_male = (ImageView) HeadView.findViewById(R.id.iv_male);
		tv_times = (TextView) HeadView.findViewById(R.id.tv_times);
		btn_message = (Button) HeadView.findViewById(R.id.btn_message);
		lv_list = (ExpandableListView) findViewById(R.id.lv_list);
		lv_list.addHeaderView(HeadView);
		tv_focus = (TextView) HeadView.findViewById(R.id.tv_focus);
		tv_fans = (TextView) HeadView.findViewById(R.id.tv_fans);

		btn_message.setOnClickListener(this);
		TextView idTv = (TextView) HeadView.findViewById(R.id.IdTv);
		idTv.setText("ID号：" + userId);
		// Own profile: the message button and distance are hidden. Visitor: the add-friend button
		// is shown and the background tap is disabled, so the background dialog can only open on
		// one's own page.
		if (CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)
				.equals(userId)) {
			btn_message.setVisibility(View.GONE);
			tv_distance.setVisibility(View.GONE);
		} else {
			btn_right_tv.setVisibility(View.VISIBLE);
			//user_bg cannot clicked
			iv_user_bg.setClickable(false);
			iv_user_bg.setEnabled(false);
			
		}
		 materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
		 RefreshSetting.SettingRefresh(materialRefreshLayout);
		 materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
	            @Override
	            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
	                // Load-more is turned back on because a short page earlier may have switched
	                // it off.
	                materialRefreshLayout.setLoadMore(true);
	            	if (currIndex == 0) {
	            		// Restarting at page 0 with isRefresh set makes the response replace the
	            		// old items instead of appending.
	            		skillPage = 0;
	            		isRefresh = true;
	            		getSkills();
	    			} 
	                disimissInputLayout();//如果有评论框展开，收起
	            }
	            @Override
	            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
	            	if (currIndex == 0) {
	            		// The page is advanced before the request. On failure the error listener
	            		// steps it back so the next load-more asks for the same page.
	            		skillPage++;
	            		isRefresh = false;
	            		getSkills();
	    			} 
	                disimissInputLayout();//如果有评论框展开，收起
	            }
	        });
		 // One progress dialog covers both startup requests, and whichever reply arrives first
		 // closes it.
		 PromptUtil.createDialog(this).show();
		 
		getUserInfo();
		getSkills();
		lv_list.setOnGroupClickListener(new OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				if (currIndex == 0) {
                    Intent intent = null;
                    // groupPosition is used directly as the index into skills, the list the
                    // adapter was built on.
                    Skill skill = skills.get(groupPosition);
					// Only skill type 5 has a detail screen. For any other type the intent stays
					// null and the click only collapses the reply bar.
					switch (skill.getSkillType())
					{
						case 5:
							intent = new Intent(OtherIndexActivity.this,HunterDetailActivity.class);
							break;
					}
					disimissInputLayout();//如果有评论框展开，收起
					if (intent != null) {
						intent.putExtra("skillID", skill.getSkillId());
						startActivity(intent);
					}
				}
				// Returning true consumes the click, so groups are never expanded by tapping.
				return true;
			}
		});
		
		findViewById(R.id.btn_send).setOnClickListener(this);
		mFaceBtn=(ImageView) findViewById(R.id.mFaceBtn);
		mFaceBtn.setOnClickListener(this);
		addFaceToolView=findViewById(R.id.add_tool);
		llReply=(LinearLayout) findViewById(R.id.ll_reply);
		et_replay=(EditText) findViewById(R.id.et_replay);
		// The cursor is moved to the end whether focus is gained or lost, so appended emoji and
		// backspace work at the end of the text.
		et_replay.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					et_replay.setCursorVisible(true);
					et_replay.setSelection(et_replay.getText().length());
				}else {
					et_replay.setCursorVisible(false);
					et_replay.setSelection(et_replay.getText().length());
				}
			}
		});
		et_replay.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the input closes the emoji panel and restores its icon. Returning false
				// lets the EditText still handle the touch itself.
				isVisbilityFace=false;
				addFaceToolView.setVisibility(View.GONE);
				mFaceBtn.setBackgroundResource(R.drawable.skin_aio_panel_emotion_nor);
				return false;
			}
		});
	}
	// 技能
	private void getSkills() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("userId", userId);
		// The offset and pageSize go together: with skillPage 3 the request starts at item 30 and
		// asks for 10 items.
		param.put("page", String.valueOf(skillPage*10));
		param.put("pageSize","10");
		param.put("act", "user_skill");
		param.put("version", "V4");
		param.put("status", "2");
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
				URL.getUrl(URL.USER_PART, param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtil.i(response.toString());
						PromptUtil.closeProgressDialog();
						// The refresh or load-more spinner is stopped before the status is
						// checked, so it ends even when the server reports an error.
						if (isRefresh) {
							skills.clear();// 清除skills
							materialRefreshLayout.finishRefresh();
						}else {
							materialRefreshLayout.finishRefreshLoadMore();
						}
						if (response.optInt("status") == 200) {
							Gson gson = new Gson();
							// The "items" array is parsed by Gson into a list of Skill through a
							// TypeToken.
							ArrayList<Skill> arrayList = gson.fromJson(response.optJSONArray("items").toString(), new TypeToken<ArrayList<Skill>>(){}.getType());
							if (isRefresh) {
								skills.clear();// 刷新中，清除skills
							}
							if (arrayList!=null) {
								skills.addAll(arrayList);
							}
							// The adapter is created on the first successful reply, with a flag
							// telling whether this is the member's own profile. Later replies only
							// notify it.
							if (skillAdapter == null) {
								skillAdapter = new SkillListAdapter(OtherIndexActivity.this,skills,CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID).equals(userId));
								lv_list.setAdapter(skillAdapter);
		    				}else {
		    					skillAdapter.notifyDataSetChanged();
							}
							// A page with fewer than 10 items is taken as the last one. For
							// example, 7 items turn load-more off until the next pull-to-refresh
							// turns it on again.
							if (arrayList.size()<10) {
								materialRefreshLayout.setLoadMore(false);
							}
						} else {
							PromptUtil.showToast(OtherIndexActivity.this,
									response.optString("message"));
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed refresh leaves skillPage at 0. A failed load-more lowers it by
						// one, never below 0, so the page is retried.
						if (isRefresh) {
							materialRefreshLayout.finishRefresh();
						}else {
							materialRefreshLayout.finishRefreshLoadMore();
							if (skillPage > 0) {
								skillPage--;
							}
						}
						PromptUtil.showToast(OtherIndexActivity.this,
								R.string.Network_error);
						PromptUtil.closeProgressDialog();
					}
				});

		MyApplication.getmQueue().add(getRequest);
	}

	private void getUserInfo() {
		// The viewer's own id and stored coordinates are sent, with toId naming the profile owner.
		HashMap<String, String> param = new HashMap<String, String>();
		// 获取个人信息
		param.put("userId",
				CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		param.put("lng",
				CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT));
		param.put("lat",
				CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT));
		param.put("toId", userId);
		param.put("act", "item_detail");

		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
				URL.getUrl(URL.USER_PART, param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtil.i(response.toString());
						PromptUtil.closeProgressDialog();
						// Status 200 parses the whole reply into UserInfo and draws it. Status 100
						// shows the server message and closes the screen. Any other status leaves
						// the header empty.
						if (response.optInt("status") == 200) {
							Gson gson = new Gson();
							user = gson
									.fromJson(response.toString(), UserInfo.class);
							performDate();
						} else if (response.optInt("status") == 100) {
							PromptUtil.showToast(OtherIndexActivity.this,
									response.optString("message"));
							finish();
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.showToast(getApplicationContext(),
								R.string.Network_error);
						PromptUtil.closeProgressDialog();
					}
				});

		MyApplication.getmQueue().add(getRequest);
	}

	/**
	 * Reads user throughout, so it is only called after a status-200 reply has been parsed.
	 */
	protected void performDate() {
		// Province, city and district are joined with no separators after a single leading space.
		tv_location.setText(" " + user.getProvince() + user.getCity()
				+ user.getDistrict());
		tv_times.setText(user.getSkillNum());
		tv_focus.setText(user.getMakeNum());// 关注
		tv_fans.setText(user.getFansNum());// 跟随
		// The distance is hidden when it is missing or "-1", and INVISIBLE keeps its space in the
		// layout. Otherwise a value such as "3.2" is shown as "3.2km".
		if (TextUtils.isEmpty(user.getDist()) || "-1".equals(user.getDist())) {// 距离不存在就隐藏
			tv_distance.setVisibility(View.INVISIBLE);
		} else {
			tv_distance.setText(user.getDist() + "km");

		}
		if (userId.equals(CommonUtils
				.getStringFromSP(SharedPreferenceConstant.MEMBER_ID))){
			setTitle("我的主页");
		}else{
			setTitle(user.getNickname());
		}
		// The same two labels are set again after an add-friend reply, based on that reply's
		// isMake.
		if (user.getIsMake() == 1) {
			btn_right_tv.setText("已添加");
		} else {
			btn_right_tv.setText("加好友");
		}
		// The guarantee badge is only ever made visible here, when isGuarantee is 2.
		if (user.isGuarantee==2) {
			iv_head_bg.setVisibility(View.VISIBLE);
		}
		Glide.with(OtherIndexActivity.this).load(user.getFaceimage())
				.placeholder(R.drawable.default_avator)
				.error(R.drawable.default_avator).into(iv_head);
		Glide.with(OtherIndexActivity.this).load(user.getBackground())
				.placeholder(R.drawable.blg_bg)
				.error(R.drawable.blg_bg).into(iv_user_bg);
		// 用户信息
		tv_age.setText("" + CommonUtils.getAge(user.getBirthday()));
		// Sex 0 gets the female icon and background. Both 1 and any other value get the male ones.
		switch (user.getSex()) {
		case 0:
			iv_male.setBackgroundResource(R.drawable.icon_female_n);
			ll_male.setBackgroundResource(R.drawable.male_female_bg);
			break;
		case 1:
			iv_male.setBackgroundResource(R.drawable.male);
			ll_male.setBackgroundResource(R.drawable.male_male_bg);
			break;
		default:
			iv_male.setBackgroundResource(R.drawable.male);
			ll_male.setBackgroundResource(R.drawable.male_male_bg);
			break;
		}
		disimissInputLayout();//处理键盘弹出，如有再收起
		
	}

	/**
	 * The MyDialog is reused across calls, but its content view is inflated again and new
	 * listeners are attached each time it opens.
	 */
	private void createAvatarDialog() {
		// 创建弹窗
		if (dialog == null) {

			dialog = new MyDialog(OtherIndexActivity.this);
		}
		View view = getLayoutInflater().inflate(
				R.layout.popwindow_change_avator, null, false);
		// The dialog is shown as a full-width sheet anchored to the bottom, with the popup
		// animation.
		dialog.addContentView(view).setDialogGravity(Gravity.BOTTOM)
				.setDialogSize(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT)
				.setDialogAnimationStyle(R.style.popupAnimation).show();

		Button btn_choose = (Button) view.findViewById(R.id.btn_choose);
		Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle_1);
		btn_choose.setOnClickListener(new MyListener());
		btn_cancle.setOnClickListener(new MyListener());
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.mFaceBtn:
			// The emoji helper is created on first use and bound to the tool panel and to
			// mOnFaceOprateListener.
			if (mFaceHelper==null) {
				mFaceHelper = new SelectFaceHelper(this, addFaceToolView);
				mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
			}
			// Opening the panel hides the soft keyboard and switches the button to a keyboard
			// icon. Closing it restores the emoji icon.
			if (isVisbilityFace) {
				isVisbilityFace=false;
				addFaceToolView.setVisibility(View.GONE);
				mFaceBtn.setBackgroundResource(R.drawable.skin_aio_panel_emotion_nor);
			}else{
				isVisbilityFace=true;
				addFaceToolView.setVisibility(View.VISIBLE);
				CommonUtils.hide(this);
				mFaceBtn.setBackgroundResource(R.drawable.rc_message_bar_keyboard);
			}
			break;
		case R.id.btn_right_tv:
			// A guest is sent to the login screen. The return also skips the reply-bar collapse at
			// the end of this method.
			if (!CommonUtils.isLogin()) {
				i = new Intent(this, LoginActivity.class);
				startActivity(i);
				return;
			}
			PromptUtil.createDialog(this).show();
			// POSTs item_make with the viewer id and toId. The label afterwards follows the isMake
			// value in the reply.
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					URL.USER_PART, new Response.Listener<String>() {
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
							if (obj.optInt("status") == 200) {
								// When the reply says isMake is 1, the nickname and avatar are
								// cached under userId and userId+"_image", and a fixed add-friend
								// text is sent as a private message. This reads user, so it relies
								// on the profile having loaded.
								if (obj.optInt("isMake")==1) {
									btn_right_tv.setText("已添加");
									PropertiesConfig
											.getInstance(
													"/sdcard/client_config.xml")
											.setProperty(userId,
													user.getNickname());
									PropertiesConfig
											.getInstance(
													"/sdcard/client_config.xml")
											.setProperty(userId + "_image",
													user.getFaceimage());
									RongIMClient.getInstance().sendMessage(ConversationType.PRIVATE, userId,TextMessage.obtain(getResources().getString(R.string.string_add_friends)), null, null, new SendMessageCallback() {
										
										@Override
										public void onSuccess(Integer messageId) {
											LogUtil.d("发送成功");
										}
										
										@Override
										public void onError(Integer messageId, ErrorCode errorCode) {
											LogUtil.d("发送失败");
										}
									}, null);
								}else {
									btn_right_tv.setText("加好友");
								}
							}
						}

					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							PromptUtil.showToast(getApplicationContext(),
									R.string.Network_error);
							PromptUtil.closeProgressDialog();
						}
					}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("userId", CommonUtils
							.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
					params.put("toId", userId);
					params.put("act", "item_make");
					return params;
				}
			};

			MyApplication.getmQueue().add(stringRequest);
			break;

		case R.id.iv_user_bg:
			createAvatarDialog();
			break;
		case R.id.iv_head:
			// The avatar viewer opens only after the profile has loaded. It gets a one-image list,
			// type 2 and start index 0.
			if (user == null) {
				break;
			}
			i = new Intent(this, ViewPagerActivity.class);
			ArrayList<String> images = new ArrayList<String>();
			images.add(user.getFaceimage());
			i.putExtra("images_array", images);
			i.putExtra("type", 2);
			i.putExtra("currIndex", 0);
			startActivity(i);
			overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
			break;

		case R.id.ll_focus:
			// The focus list opens only on the member's own profile; for other users this case
			// does nothing.
			if (userId.equals(CommonUtils
					.getStringFromSP(SharedPreferenceConstant.MEMBER_ID))) {
				i = new Intent(this, FocusActivity.class);
				i.putExtra("type", 2);
				i.putExtra("userId", userId);
				startActivity(i);
			}
			break;

		case R.id.ll_fans:
			i = new Intent(this, FansActivity.class);
			i.putExtra("type", 1);
			i.putExtra("userId", userId);
			startActivity(i);

			break;

		case R.id.btn_message:
			if (CommonUtils.isLogin()) {
				if (RongIM.getInstance() != null) {

					// Opens a private chat titled with the nickname, then caches the nickname and
					// avatar under the same keys the add-friend path uses.
					RongIM.getInstance().startConversation(this, ConversationType.PRIVATE, userId, user.getNickname());
					PropertiesConfig.getInstance(
							"/sdcard/client_config.xml").setProperty(
							userId, user.getNickname());
					PropertiesConfig.getInstance(
							"/sdcard/client_config.xml").setProperty(
							userId + "_image",
							user.getFaceimage());
				}
			} else {
				Intent i = new Intent(this, LoginActivity.class);
				startActivity(i);
			}
			break;
		}
		disimissInputLayout();//如果有评论框展开，收起
	}

	/**
	 * Listener for the two header tabs: index 0 is the skill tab and index 1 the other tab. Both
	 * recolour the tab titles, but only index 0 swaps the list adapter.
	 */
	private class MyOnClickListener implements OnClickListener {
        private int index=0;
        public MyOnClickListener(int i) {
            index=i;
        }

		@Override
		public void onClick(View v) {
			setTextTitleSelectedColor(index);
			switch (index) {
			case 0:
				lv_list.setAdapter(skillAdapter);
				// The list is fetched again only when it is empty. In that case
				// setTextTitleSelectedColor has already reset skillPage to 0.
				if (skills == null || skills.size() <= 0) {
					PromptUtil.createDialog(OtherIndexActivity.this).show();
					getSkills();
				}
				break;				
			}
			disimissInputLayout();//如果有评论框展开，收起
		}

	}
	/**
	 * Handles the two buttons of the background dialog built in createAvatarDialog.
	 */
	private class MyListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_choose:// 更换 选一张
				dialog.dismiss();
				// Opens the system picker over external images. The chosen Uri comes back through
				// onActivityResult under PHOTO_PICK.
				Intent i = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, PHOTO_PICK);
				break;
			case R.id.btn_cancle_1:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * currIndex set here gates refresh, load-more and group clicks, all of which act only on tab
	 * 0. Choosing tab 0 with an empty skill list also resets skillPage to 0, so the next load
	 * starts from offset 0.
	 */
	private void setTextTitleSelectedColor(int index) {
		currIndex = index;
		switch (index) {
		case 0:
			textView1.setTextColor(getResources().getColor(
					R.color.text_main_pre_text));
			textView2.setTextColor(getResources()
					.getColor(R.color.gray_normal));

			line1.setBackgroundColor(getResources().getColor(
					R.color.text_main_pre_text));
			line2.setBackgroundColor(getResources().getColor(R.color.white));
			/**
			 * 以下变量还原到默认页
			 */
			if (skills.isEmpty()) {
				skillPage=0;
			}
			break;
		case 1:
			textView2.setTextColor(getResources().getColor(
					R.color.text_main_pre_text));
			textView1.setTextColor(getResources()
					.getColor(R.color.gray_normal));

			line1.setBackgroundColor(getResources().getColor(R.color.white));
			line2.setBackgroundColor(getResources().getColor(
					R.color.text_main_pre_text));
			break;
		default:
			break;
		}
		// Load-more is switched on again at every tab change, even after a short last page.
		materialRefreshLayout.setLoadMore(true);
	}

	/**
	 * 表情选择与删除的处理
	 */
	SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {

		@Override
		public void onFaceSelected(SpannableString spanEmojiStr) {
			if (spanEmojiStr!=null) {
				et_replay.append(spanEmojiStr);
			}
		}
		@Override
		public void onFaceDeleted() {
			// Only a "]" that is the very last character counts as an emoji end, since
			// substring(selection-1) takes everything from one before the cursor to the end. For
			// "ab[smile]" with the cursor at 9, substring(8) is "]", so the text from
			// lastIndexOf("[") = 2 up to 9 is deleted. Otherwise, or with no "[" in the text, one
			// character is removed.
			int selection = et_replay.getSelectionStart();//获取输入框的位置坐标
			String text = et_replay.getText().toString();//获取输入框中的文字
			if (selection>0) {//如果位置是0了，表名没可删除的符号了
				String text2 = text.substring(selection-1);//获取光标前一位开始以后的字符串
				if ("]".equals(text2) && text.lastIndexOf("[") >= 0) {//如果是这个符号位
					int start = text.lastIndexOf("[");//获取 [ 的位置坐标
					int end = selection;//记住这个坐标点
					et_replay.getText().delete(start, end);//删除
					return;
				}
				et_replay.getText().delete(selection-1, selection);//执行默认的删除动作
			}
		}
	};
	/**
	 * Only PHOTO_PICK is handled here, and a cancelled pick or one with no data is ignored. super
	 * is called for every request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case PHOTO_PICK:
			if (resultCode != RESULT_OK || data == null) {
				break;
			}
			Uri selectedImage = data.getData();
			// The DATA column gives a file path, which both BitmapFactory.decodeFile and the File
			// upload need.
			String[] filePathColumn = { MediaStore.MediaColumns.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();

			// The picked file is shown as the background right away, before the upload has
			// finished.
			iv_user_bg.setImageBitmap(BitmapFactory.decodeFile(picturePath));
			UploadImage(picturePath);
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 上传图片
	 */
	private void UploadImage(String path) {
		// The listener is set on the UploadUtil instance before uploadFile is called, so this
		// upload's callbacks arrive here.
		UploadUtil uploadUtil = UploadUtil.getInstance();
		PromptUtil.createDialog(OtherIndexActivity.this).show();
		uploadUtil.setOnUploadProcessListener(new OnUploadProcessListener() {
			@Override
			public void onUpload(String filePath, int responseCode) {
				// responseCode 2 from onUpload is reported as a missing file, with the path in the
				// toast.
				if (responseCode == 2) {
					PromptUtil.showToast(OtherIndexActivity.this,
							filePath + "文件不存在");
				}
			}

			@Override
			public void onUploadProcess(String filePath, int progress) {

			}

			@Override
			public void onUploadDone(String result, int responseCode) {
				// Success needs responseCode 1, status "1" and at least one returned image name.
				// The first name is then loaded as the background and passed to UpdateBg. Every
				// branch closes the progress dialog.
				if (responseCode == 1) {
					LogUtil.d("publish", result);
					Gson gson = new Gson();
					imageUploadResModel = gson.fromJson(result,
							ImageUploadResModel.class);
					if (imageUploadResModel != null
							&& "1".equals(imageUploadResModel.getStatus())
							&& imageUploadResModel.getImages() != null
							&& !imageUploadResModel.getImages().isEmpty()) {
						LogUtil.i("change_head", "上传成功");
						// The returned image name is added after a fixed base address to build the
						// URL for the preview.
						Glide.with(OtherIndexActivity.this).load("http://img.example/picture/"+ imageUploadResModel.getImages().get(0))
						.placeholder(R.drawable.blg_bg).error(R.drawable.blg_bg).into(iv_user_bg);
						PromptUtil.closeProgressDialog();
						UpdateBg(imageUploadResModel.getImages().get(0));
					} else {
						PromptUtil.closeProgressDialog();
					}
				}else{
					PromptUtil.closeProgressDialog();
				}
			}
		});
		// The upload is tagged with fileType t_user, the member id and a 480x800 target size. The
		// file map is keyed by its own path.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("fileType", "t_user");
		params.put("id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		params.put("width", "480");
		params.put("height", "800");
		TreeMap<String, File> files = new TreeMap<String, File>();
		files.put(path, new File(path));
		uploadUtil.uploadFile(URL.PIC_UPLOAD, params, files);
	}

	/**
	 * 更换背景照
	 */
	protected void UpdateBg(final String string) {

		// POSTs an item_edit of the background name built by getParam. A status-200 reply needs no
		// further step, because the new image is already on screen.
		StringRequest stringRequest = new StringRequest(
				Request.Method.POST,
				URL.USER_PART,
				new Response.Listener<String>() {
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
						if (obj.optInt("status") == 200) {
							

						}

					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.showToast(getApplicationContext(),
								R.string.Network_error);
						PromptUtil.closeProgressDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				return getParam(string);
			}
		};

		MyApplication.getmQueue().add(stringRequest);

	}

	/**
	 * This request sends the member id under "user_id", where the other requests in this screen
	 * use "userId".
	 */
	private Map<String, String> getParam(String bgStr) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		params.put("background", bgStr);
		params.put("act", "item_edit");
		return params;
	}

	@Override
	public void onBackPressed() {
		//if the reply layout is shown, clear the input and hide it instead of leaving
		if (llReply.getVisibility()==View.VISIBLE) {
			// The hint is cleared as well as the text, so the next time the reply bar opens it
			// starts blank.
			et_replay.setHint("");
			et_replay.setText("");
			disimissInputLayout();
		}else{
			super.onBackPressed();
		}
	}
	
	private void disimissInputLayout() {
		// Hides the reply bar and the soft keyboard. It is called after most clicks and replies,
		// including when the bar is already hidden.
		llReply.setVisibility(View.GONE);
		CommonUtils.hide(this);
	}
}
