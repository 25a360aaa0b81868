/*
 * Handles broadcasts from the JPush SDK by switching on the intent action. Registration, rich-push
 * and connection broadcasts are only logged. Received messages and notifications go to
 * processData, which reads the numeric type from the EXTRA JSON and then posts EventBus events,
 * sets unread flags or bumps counters in shared preferences. Opened notifications read the same
 * type and launch a screen, either directly or through processCustomMessage, which forwards type,
 * id, name and a tab index to MainActivity. The fields bundle, json and type carry the current
 * broadcast's data between onReceive and these helpers.
 */
package com.jalribex.freetime.hunter.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.events.NewFindEvent;
import com.jalribex.freetime.hunter.events.NewReserveEvent;
import com.jalribex.freetime.hunter.events.NewSingleWallMsgEvent;
import com.jalribex.freetime.hunter.events.NewTopicEvent;
import com.jalribex.freetime.hunter.events.NewVisiterEvent;
import com.jalribex.freetime.hunter.events.ReplayTopicEvent;
import com.jalribex.freetime.hunter.ui.MainActivity;
import com.jalribex.freetime.hunter.ui.MyYuYueActivity;
import com.jalribex.freetime.hunter.ui.SkillStateActivity;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;

import io.rong.eventbus.EventBus;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	Bundle bundle;
	JSONObject json;
	private Intent launchIntent;
	/**
	 * Holds the push type; processData and the opened-notification branch both set it from the
	 * EXTRA JSON's type field before switching on it.
	 */
	private int type;

	@Override
	public void onReceive(Context context, Intent intent) {
		bundle = intent.getExtras();
		// printBundle runs on every broadcast before the action is checked, so it also parses and
		// logs the EXTRA JSON each time.
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction()
				+ ", extras: " + printBundle(bundle));

		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent
				.getAction())) {
			// Custom messages and received notifications take the same path through processData.
			processData(bundle);
		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle
					.getInt("cn.jpush.android.NOTIFICATION_ID");
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

			// 发出通知并且在首页红点提示
			processData(bundle);
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			try {
				json = new JSONObject(
						bundle.getString("cn.jpush.android.EXTRA"));
				// The type arrives as a string inside the EXTRA JSON and is parsed to an int; JSON
				// and number errors are caught and printed.
				type = Integer.parseInt(json.optString("type"));
			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
			}
			/**
			 * 1 > 服务预约结果更改(1,14,36)
             2 > 你有新的预约信息(2,15)
             3 > 谁来看过我
             13 > 话题评论回复(当被回复的是话题主或是话题下其他评论时)
             33 > 优惠券收藏提醒
             21 > 版块内消息
             22 > 话题内消息
             5 > 令牌消息
			 */
			switch (type) {
			case 1://跳转：“我发布的技能”
			case 14:
			case 36:
				// Types 1, 14 and 36 open SkillStateActivity. NEW_TASK is needed because a
				// receiver's context is not an activity, and CLEAR_TOP reuses an existing instance
				// by clearing the activities above it.
				launchIntent = new Intent(context,
						SkillStateActivity.class);
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(launchIntent);
				break;
			case 2://跳转：预约页面
			case 15:
				launchIntent = new Intent(context,
						MyYuYueActivity.class);
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(launchIntent);
				break;
				case 33:
					processCustomMessage(context, bundle);
					break;
			// Type 33 and every type not listed above go through processCustomMessage, which opens
			// MainActivity.
			default:
				processCustomMessage(context, bundle);
				break;
			}

		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent
				.getAction())) {
			Log.d(TAG,
					"[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
							+ bundle.getString("cn.jpush.android.EXTRA"));

		} else if ("cn.jpush.android.intent.CONNECTION".equals(intent
				.getAction())) {
			boolean connected = intent.getBooleanExtra(
					"cn.jpush.android.CONNECTION_CHANGE", false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction()
					+ " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * 处理推送数据，发送对应事件
	 * 
	 * @param bundle
	 */
	private void processData(Bundle bundle) {
		Log.d(TAG,"[MyReceiver] 接收到推送下来的自定义消息: "+ bundle.getString("cn.jpush.android.MESSAGE"));
		try {
			json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
			Log.d(TAG, "json数据："
					+ json.toString());
			// An absent or empty type ends processing before the switch, so no event or flag is
			// touched.
			String typ = json.optString("type");
			if (TextUtils.isEmpty(typ)) return;
			type = Integer.parseInt(typ);
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}
		switch (type) {
		// The boolean in NewReserveEvent splits these cases: 1, 14 and 36 post true, while 2, 15
		// and 32 post false. Only 1 and 14 (NEWSERVE_ME) and 2 and 15 (NEWSERVE) also store a flag
		// in shared preferences.
		case 1:
		case 14:
			EventBus.getDefault().post(new NewReserveEvent(true, type));
			CommonUtils.putBoolean2SP(SharedPreferenceConstant.NEWSERVE_ME, true);
			break;
		case 36:	//开始本轮服务，预约结束
			EventBus.getDefault().post(new NewReserveEvent(true, type));
			break;
		case 2:
		case 15:
			EventBus.getDefault().post(new NewReserveEvent(false, type));
			CommonUtils.putBoolean2SP(SharedPreferenceConstant.NEWSERVE, true);
			break;
		case 32:	//关注（预约创建）
			EventBus.getDefault().post(new NewReserveEvent(false, type));
			break;
		// Type 3 posts a visitor event and sets the NEWVISITER flag.
		case 3:
			EventBus.getDefault().post(new NewVisiterEvent(true));
			CommonUtils.putBoolean2SP(SharedPreferenceConstant.NEWVISITER, true);
			break;
		case 5:
			// Adds one to the stored replay_num_b count for each push; type 13 does the same
			// read-then-write on replay_num_t.
			CommonUtils.putInt2SP("replay_num_b", CommonUtils.getIntFromSP("replay_num_b") + 1);
			try {
				// The id is split on semicolons. For id 7;abc the second part, abc, is stored as
				// PORTRAIT_BLOCK and sent in the event; an id with no semicolon sends an empty
				// string and stores nothing.
				String[] user = json.optString("id").split(";");
				if(user.length > 1) {
					CommonUtils.putString2SP(SharedPreferenceConstant.PORTRAIT_BLOCK,user[1]);
					EventBus.getDefault().post(new NewFindEvent(true, true, user[1]));
				}
				else
					EventBus.getDefault().post(new NewFindEvent(true, true, ""));
			}catch (Exception e){
				EventBus.getDefault().post(new NewFindEvent(true, true, ""));
			}
			break;
		case 13:
			CommonUtils.putInt2SP("replay_num_t", CommonUtils.getIntFromSP("replay_num_t") + 1);
			EventBus.getDefault().post(new ReplayTopicEvent("","")); // 话题回复
			break;
		case 21: //版块内消息
			// Types 21 and 22 store the raw id in PORTRAIT_BLOCK or PORTRAIT_TOPIC before posting,
			// so the stored value matches the event.
			String b_id = json.optString("id");
			CommonUtils.putString2SP(SharedPreferenceConstant.PORTRAIT_BLOCK,b_id);
			EventBus.getDefault().post(new NewFindEvent(true, false,b_id));
			break;

		case 22:	//话题内消息
			String s_id = json.optString("id");
			CommonUtils.putString2SP(SharedPreferenceConstant.PORTRAIT_TOPIC,s_id);
			EventBus.getDefault().post(new NewTopicEvent(true,s_id));
			break;
		// Type 122 only posts NewSingleWallMsgEvent; any type without a case does nothing.
		case 122:	//单层楼下消息
                EventBus.getDefault().post(new NewSingleWallMsgEvent());
			    break;
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Builds a log string with one line per extra. NOTIFICATION_ID is read as an int and
		// CONNECTION_CHANGE as a boolean to match how they are stored; other keys are read as
		// strings.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// An empty EXTRA is logged and skipped. Otherwise each JSON key becomes its own
				// line, so {type:5,id:7} adds two lines under the EXTRA key.
				if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(
							bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" + myKey + " - "
								+ json.optString(myKey) + "]");
					}
					LogUtil.i("type", json.optString("type"));
					LogUtil.i("id", json.optString("id"));
				} catch (JSONException e) {
					Log.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	//打开自定义页面
	private void processCustomMessage(Context context, Bundle bundle) {
		String extras = bundle.getString("cn.jpush.android.EXTRA");
		// index stays 0 unless type is 14 or 15 (then 4) or 33 (then 2); it goes to MainActivity
		// along with type, id and name.
		int index= 0;
		String type ,id ,name;
		try {
			JSONObject jsonObject = new JSONObject(extras);
			id = jsonObject.optString("id");
			type = jsonObject.optString("type");
			name = jsonObject.optString("name");
			Log.e("JPush", id + type + name);
			if(type.equals("14") || type.equals("15"))
				index = 4;
			else if(type.equals("33"))
				index = 2;
		}catch (Exception e){
			// If EXTRA is not valid JSON, nothing is opened.
			Log.w(TAG, "Unexpected: extras is not a valid json", e);
			return;
		}
		Intent intent = new Intent(context, MainActivity.class);
		// The values are written into the incoming bundle, so MainActivity receives every original
		// push extra plus these four keys.
		bundle.putString("type", type);
		bundle.putString("id", id);
		bundle.putString("name", name);
		bundle.putInt("index",index);
		intent.putExtras(bundle);
		// Started with NEW_TASK alone, unlike the NEW_TASK and CLEAR_TOP launches in onReceive.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
