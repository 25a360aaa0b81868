/*
 * Runs one timed tapping round for a shooting session. It reads the session from the intent and
 * fills the player grid; once the participant reply reaches notifyUI, it starts a per-second
 * countdown followed by a per-second tapping window. Both java.util.Timer tasks hop to the UI
 * thread and share hunterState (0 countdown, 1 tapping, 2 stopped), timeCount and timeCount1. Taps
 * count only after the countdown reaches zero. When the window runs out, the tap total is posted
 * to the server, and a successful reply opens a result dialog that leads on to
 * PublishSuccessActivity.
 */
package com.jalribex.freetime.hunter.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnItemClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.norvoto.map.shopcenter.ShopCenterActivity;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.HunterGridAdapter;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.entity.ShootEntity;
import com.jalribex.freetime.hunter.events.HunterFinishEvent;
import com.jalribex.freetime.hunter.events.KickedEvent;
import com.jalribex.freetime.hunter.events.MinaServiceConnectEvent;
import com.jalribex.freetime.hunter.net.NormalPostRequest;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.request.FinishShootingRequest;
import com.jalribex.freetime.hunter.request.hunter.PublishHunterEntity;
import com.jalribex.freetime.hunter.response.GetJoinShootingUsersResponse;
import com.jalribex.freetime.hunter.response.JoinUserBean;
import com.jalribex.freetime.hunter.response.map.ShopBean;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.utils.SoundPlayUtils;
import com.jalribex.freetime.hunter.view.RippleClickView;
import com.jalribex.freetime.hunter.view.dialog.MyAlertDialog;

import io.rong.eventbus.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 赛场
 */
public class HunterActivity extends HunterUserBaseActivity {

	/**
	 * Result dialog, built once and reused; commitDelay's flag-0 path dismisses it, so that path
	 * expects it to exist already.
	 */
	private MyAlertDialog alertDialog;
	/**
	 * Created on the first Back press during the tapping phase and reused afterwards.
	 */
	private MyAlertDialog exitDialog;
	/**
	 * Reply from a successful finish request; gotoOrderListActivity forwards it only when it has
	 * been set.
	 */
	PublishHunterEntity entity;
	private Button btnBack;
	private GridView grid;// 用户列表
	private RippleClickView rippleClickView;// 点击事件
	/**
	 * 点击持续时间，点击次数，开猎时间
	 */
	private TextView tvDuration, currentClickCountTv, tvHunterTime;
	private ImageView tvCountdown, iv_goods;

	private RelativeLayout tv_countdownLayout;
	/**
	 * 比赛状态
	 */
	private int hunterState;
	/**
	 * 点击次数
	 */
	private int mClickCount = 0;

	private TextView tvHunterState;
	private int startNum;// 开奖人数
	private ShootEntity shoot;
	// 是否为点击用户
	private boolean isJoin;
	///////////// 计时 ///////////
	private int[] resIds = new int[]{R.drawable.icon_number1,
			R.drawable.icon_number2,
			R.drawable.icon_number3,
			R.drawable.icon_number4,
			R.drawable.icon_number5,
			R.drawable.icon_number6,
			R.drawable.icon_number7,
			R.drawable.icon_number8,
			R.drawable.icon_number9,
			R.drawable.icon_number10
	};
	/**
	 * timer drives the countdown and timer1 the tapping window; a cancelled java.util.Timer
	 * accepts no new tasks, so each timer serves one phase per activity.
	 */
	Timer timer = new Timer();
	Timer timer1 = new Timer();
	// 倒计时时间
	public int timeCount = 5;  //默认5秒
	// 点击计时
	public int timeCount1 = 10;  //默认10秒
	/**
	 * Set in onDestroy; the timer callbacks and the handler check it because work already queued
	 * on the UI thread can still run after destruction.
	 */
	private boolean destroyed;
	/**
	 * Countdown tick, scheduled by setStatus after one second and then every second. Starting from
	 * 5, the ticks show 4, 3, 2 and 1, and the fifth tick (about 5 s in) hides the overlay and
	 * starts the tapping window.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				public void run() {
					if (destroyed) return;
					hunterState = 0;
					timeCount--;
					if (timeCount <= 0) {
						// Cancelling from inside the tick stops further countdown runs; task1 goes
						// on the separate timer1.
						timer.cancel();
						tv_countdownLayout.setVisibility(View.GONE);
						// Keeps the window positive: a timeCount1 of 0 or below restarts at 10.
						if (timeCount1 <= 0) timeCount1 = 10;
						timer1.schedule(task1, 0, 1000);
					} else {
						tv_countdownLayout.setVisibility(View.VISIBLE);
						if (timeCount > 0) {
							// A remaining count of 1 shows icon_number1; the table covers counts 1
							// to 10, and a higher count shows the 10.
							tvCountdown.setImageResource(resIds[Math.min(timeCount, resIds.length) - 1]);
							setAnimation();
						}
					}
				}
			});
		}
	};

	/**
	 * Tapping-window tick, run at once and then every second. With timeCount1 = 10 the display
	 * shows 9 immediately and 0 nine seconds later; the next tick drives the count to -1, which is
	 * shown as 0 and ends the round about 10 s after it began.
	 */
	TimerTask task1 = new TimerTask() {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				public void run() {
					if (destroyed) return;
					hunterState = 1;
					timeCount1--;
					tvDuration.setText(timeCount1 < 0 ? 0 + "" : timeCount1 + "");
					if (timeCount1 < 0) {
						// timer1 is cancelled within this same tick, so no later tick can queue a
						// second finish message.
						stopHunter();
						handler.sendEmptyMessage(1);
					}
				}
			});
		}
	};
	/**
	 * Created as a field, so it runs on the main looper. Message 1 submits the result, 2 shows the
	 * result dialog, and 3 applies the participant reply stored in mResponse.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (destroyed) return;
			if (msg.what == 1) {// 停止赛事
				finishHunter();
			} else if (msg.what == 2) {
				showFinishDialog();
			} else if (msg.what == 3) {
				PromptUtil.closeProgressDialog();
				// setStatus also starts the countdown, so the round begins only once a participant
				// reply has arrived.
				gridAdapter.notifyDataSetChanged();
				setStatus(mResponse);
			}
		}
	};
	/**
	 * initView must run before initData, which writes to tvDuration, grid and iv_goods.
	 */
	@Override
	public void initWidget() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_hunter);
		initView();
		initData();
	}
	private void initData() {
		initHunterData();
		// The intent must carry a ShootEntity under "model"; without it shoot is null and the next
		// line throws.
		shoot = (ShootEntity) getIntent().getSerializableExtra("model");
		shootingId = shoot.shootingId;
		this.productImg = shoot.productImage;
		startNum = shoot.startNum;
		// The grid is first filled from getDefaultUsers(startNum), before the participant request
		// below has replied.
		list = getDefaultUsers(startNum);
		gridAdapter = new HunterGridAdapter(this, list);
		grid.setAdapter(gridAdapter);
		// Marks whether this user joined the round; onDestroy reads it, and it defaults to false.
		isJoin = getIntent().getBooleanExtra("flag", false);
		userId = CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID);
		getHunterJoinUsersRequest();
		SoundPlayUtils.init(this);
		Glide.with(this).load(productImg).placeholder(R.drawable.img_load_160x160).error(R.drawable.img_load_160x160).into(iv_goods);
	}

	/**
	 * Server parameters replace the defaults only when positive. A clickSeconds of 15 gives a
	 * 15-second window, while 0 or a negative value keeps 10; the countdown follows the same rule
	 * with its default of 5.
	 */
	private void initHunterData() {
		int clickSeconds = MyApplication.getInstance().getShootingParam().getClickSeconds();
		int countdownSeconds = MyApplication.getInstance().getShootingParam().getCountdownSeconds();
		if(clickSeconds > 0) timeCount1 = clickSeconds;
		if(countdownSeconds > 0) timeCount = countdownSeconds;
		tvDuration.setText(String.valueOf(timeCount1));
	}

	private void initView() {
		btnBack = (Button) findViewById(R.id.btn_back);
		grid = (GridView) findViewById(R.id.grid_hunter);
		rippleClickView = (RippleClickView) findViewById(R.id.view_click);
		tvDuration = (TextView) findViewById(R.id.tv_time);
		currentClickCountTv = (TextView) findViewById(R.id.currentClickCountTv);
		tvHunterTime = (TextView) findViewById(R.id.tv_hunter_time);
		tvCountdown = (ImageView) findViewById(R.id.tv_countdown);
		iv_goods = (ImageView) findViewById(R.id.iv_hunter_image);
		tv_countdownLayout = (RelativeLayout) findViewById(R.id.tv_countdownLayout);
		tvHunterState = (TextView) findViewById(R.id.tv_hunter_state);
		setTitle("赛场");
		setRightButtonGone();
		setRightButtonDrawable(R.drawable.icon_share_n);
		findViewById(R.id.btn_right).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		// Taps while timeCount is still 1 or more are ignored. After stopHunter the view is GONE
		// and receives no more taps.
		rippleClickView.setOnViewClickListener(new RippleClickView.OnViewClickListener() {
			@Override
			public void onClick() {
				if (timeCount < 1) {
					mClickCount++;
					currentClickCountTv.setText(String.valueOf(mClickCount));
					setClickUserData(mClickCount);
				}
			}
		});
	}

	/**
	 * Copies the running total onto the first list entry whose userId equals the current user,
	 * then redraws the grid; if no entry matches, only the counter text changes.
	 */
	private void setClickUserData(int clickNum){
		for (JoinUserBean bean : list) {
			if (bean.getUserId().equals(userId)) {
				bean.setClickNum(clickNum);
				gridAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Bound by the generated view binder, which passes only the grid position; opens
	 * ShopCenterActivity for the tapped player's userId.
	 */
	@OnItemClick(R.id.grid_hunter)
	public void onItemClick(int position) {
		Intent intent = new Intent(this, ShopCenterActivity.class);
		ShopBean bean = new ShopBean();
		bean.setClaimUserId(list.get(position).userId);
		intent.putExtra("shopBean", bean);
		startActivity(intent);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Back does nothing during the countdown. After the click phase it leaves, since the
			// finish dialog (shown on success) is not up. Stopping comes before finishHunter
			// so the submitted count is final.
			if(hunterState  == 1){
				// Built on first use and reused; Cancel only closes it and leaves the round
				// running.
				if(exitDialog == null){
					exitDialog = new MyAlertDialog(this);
					exitDialog.setMessage("比赛进行中，你确定要退出并停止比赛吗？",14, R.color.black,Gravity.CENTER);
					exitDialog.setOnConfirmListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							exitDialog.dismiss();;
							stopHunter();
							finishHunter();
						}
					});
					exitDialog.setOnCancelListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							exitDialog.dismiss();;
						}
					});
				}
				exitDialog.show();
			} else if (hunterState == 2) {
				finish();
			}
			break;
		}
	}
	/**
	 * Routes system Back through the on-screen back button's listener, so both follow the same
	 * state rules.
	 */
	@Override
	public void onBackPressed() {
		btnBack.performClick();
	}
	public void onEventMainThread(MinaServiceConnectEvent event) {
		if (event.isConnected) {
			String topic = "userId_" + userId+"_"+shootingId;
		} else {
			LogUtil.d("连接失败");
		}
	}
	/**
	 * Runs through handler message 2 after a successful finish request. The text depends on
	 * whether the reply's startNum equals mJoinNumber, and both versions report mClickCount.
	 * Neither touch outside nor Back closes the dialog, so its button is the only way on.
	 */
	private void showFinishDialog() {
		if (alertDialog == null) {
			alertDialog = new MyAlertDialog(this);
			alertDialog.setSingleButton(true);
		}
		alertDialog.setCanceledOnTouchOutside(false);
		if (mResponse.getStartNum() == mJoinNumber) {
			alertDialog.setMessage("恭喜你已完成打猎，点击" + mClickCount + "次，商品会在48小时内发出，如果是线下交易，即可带上商品离开。本场已经全部比赛结束，你可退出本页面，查看是否赢得比赛",16,R.color.black,Gravity.CENTER);
		} else {
			alertDialog.setMessage("恭喜你已完成打猎，点击" + mClickCount + "次，商品会在48小时内发出，如果是线下交易，即可带上商品离开。待本场参与比赛的人全部参与结束，方可产生名次，根据名次来赢得奖金。",16,R.color.black,Gravity.CENTER);
		}
		alertDialog.setOnConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
				gotoOrderListActivity();
			}
		});
		alertDialog.setCancelable(false);
		alertDialog.show();

	}
	/**
	 * Starts PublishSuccessActivity and then finishes this screen; the share entity and
	 * "activityFrom" are added only when a finish reply was stored.
	 */
	private void gotoOrderListActivity() {
		Intent i = new Intent(HunterActivity.this, PublishSuccessActivity.class);
		i.putExtra("intent_pub_success", true);
		if (entity != null) {
			i.putExtra("mHunterShareEntity", entity);
			i.putExtra("activityFrom", "hunter");
		}
		startActivity(i);
		finish();
	}
	/**
	 * Latest participant reply; notifyUI stores it before posting message 3, and setStatus then
	 * reads it.
	 */
	GetJoinShootingUsersResponse mResponse;
	/**
	 * Only stores the reply and posts to the handler, so the UI work runs on the main thread
	 * whichever thread calls this.
	 */
	@Override
	public void notifyUI(GetJoinShootingUsersResponse response) {
		mResponse = response;
		handler.sendEmptyMessage(3);
	}
	/**
	 * Also refreshes startNum from the reply, and a countdown left at 0 or below restarts at 5. A
	 * java.util.TimerTask can be scheduled only once, so this expects one call per activity.
	 */
	private void setStatus(GetJoinShootingUsersResponse response){
		String startTime=response.getStartTime();
		tvHunterTime.setText("开猎时间：" + startTime);
		startNum=response.getStartNum();
		//开始计时
		if (timeCount <= 0) timeCount = 5;
		timer.schedule(task, 1000, 1000);
	}
	/**
	 * Cancels the tapping timer, hides the tap target and marks the round stopped; from then on
	 * Back simply closes the activity.
	 */
	private void stopHunter() {
		timer1.cancel();
		rippleClickView.setVisibility(View.GONE);
		hunterState = 2;
	}
	/**
	 * 添加数字变换动画
	 */
	private void setAnimation() {
		// Shrinks the digit from full size to 20% around its centre over one second, matching the
		// tick interval.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.2f, 1, 0.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(1000);
		tvCountdown.startAnimation(scaleAnimation);
	}
	// 以ranking字段排序,并补全用户
	private void addNullMembers() {
		// Sorts ascending by ranking, then pads the list with blank JoinUserBean entries up to
		// startNum. With startNum 6 and 4 players, 2 are added; a list already at or above
		// startNum gets none.
		Collections.sort(list, new Comparator<JoinUserBean>() {

			@Override
			public int compare(JoinUserBean lhs, JoinUserBean rhs) {
				if (lhs.ranking > rhs.ranking) {
					return 1;
				} else if (lhs.ranking < rhs.ranking) {
					return -1;
				} else {
					return 0;
				}
			}
		});
		int size = list.size();
		int num = startNum - size;// 补全用户数
		for (int i = 0; i < num; i++) {
			list.add(new JoinUserBean());
		}
	}
	/**
	 * 比赛结束
	 */
	private void finishHunter() {
		// Integer.parseInt throws NumberFormatException if shootingId or the stored member id is
		// not a decimal integer; the member id is read again from preferences here, not taken from
		// userId.
		FinishShootingRequest request = new FinishShootingRequest(this);
		request.setClickNum(mClickCount);
		request.setShootingId(Integer.parseInt(shootingId));
		request.setUserId(Integer.parseInt(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)));

		RequestManager.builder().setResponse(PublishHunterEntity.class).setRequestListener(new RequestInterface<PublishHunterEntity>() {

			@Override
			public void onReceivedData(PublishHunterEntity data) {
				// Only a successful reply stores entity and moves on to the result dialog; a null
				// or failed reply leaves the screen as it is, and Back then closes it.
				if(data != null && data.succeeded()) {
					entity = data;
					handler.sendEmptyMessage(2);
				}
			}

			@Override
			public void onErrorData(ErrorResponse response) {
				// Posted with runOnUiThread so the toast is shown from the main thread.
				runOnUiThread(new Runnable() {
					public void run() {
						PromptUtil.showToast(HunterActivity.this, R.string.Network_error);
					}
				});

			}
		}).requestByPost(request);
	}
	/**
	 * 提交打猎延时
	 */
	private void commitDelay(final int flag) {
		// With flag 1 a progress dialog is shown, then closed on any reply or error. With flag 0,
		// any server reply dismisses alertDialog, and a status other than 200 also shows the
		// server's message.
		if (flag == 1) {
			PromptUtil.createDialog(this).show();
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("shootingId", shootingId);
		map.put("act", "shooting_delayed");
		// Sends act=shooting_delayed with the user and shooting ids to URL.SKILL through the
		// shared Volley queue.
		NormalPostRequest mRequest = new NormalPostRequest(URL.SKILL, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if(response.optInt("status") == 200){
					if(flag == 0){
						alertDialog.dismiss();
					}else if(flag == 1){
						PromptUtil.closeProgressDialog();
					}
				}else{
					if(flag == 1){
						PromptUtil.closeProgressDialog();
					}else{
						alertDialog.dismiss();
						PromptUtil.showToast(HunterActivity.this, response.optString("message"));
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (flag == 1) {
					PromptUtil.closeProgressDialog();
				} else {
					PromptUtil.showToast(HunterActivity.this, R.string.Network_error);
				}
			}
		}, map, 1);
		MyApplication.getmQueue().add(mRequest);
	}
	/**
	 * Cancelling both timers and clearing the handler drops pending ticks and messages; destroyed
	 * covers work already posted through runOnUiThread.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		timer.cancel();
		timer1.cancel();
		handler.removeCallbacksAndMessages(null);
		// A participant who leaves while the tapping window is still open (state 1) triggers a
		// HunterFinishEvent post.
		if(isJoin){
			if(hunterState == 1){
				EventBus.getDefault().post(new HunterFinishEvent());
			}
		}
	}

	/**
	 * Closes the screen after the base class has handled the kick.
	 */
	@Override
	public void onEventMainThread(KickedEvent event) {
		super.onEventMainThread(event);
		finish();
	}
}
