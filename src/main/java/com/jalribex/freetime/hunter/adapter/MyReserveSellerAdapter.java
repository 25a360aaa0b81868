/*
 * Binds a list of seller-side orders (OrderSellerEntity) into rows of lv_sale_seller_item, picking
 * each row's state label and action buttons from the order's numeric status. getView reuses row
 * views through Holder3, hides every action button, shows the ones the status case names, then
 * appends an online/offline suffix from isLogistics. Each button gets a MyClickListener tied to
 * the row position, which opens detail, express, appeal, shipping or shop screens, sends RongIM
 * reminder messages, starts calls, or posts status changes to the server and then edits the shared
 * list in place. Every notifyDataSetChanged, including those after such edits and after setData,
 * also posts an OrderRefreshEvent on the RongIM EventBus. Appeal refunds and exchange acceptance
 * are handed to the host through OnAppealBackListener.
 */
package com.jalribex.freetime.hunter.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.norvoto.map.shopcenter.ShopCenterActivity;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.db.PropertiesConfig;
import com.jalribex.freetime.hunter.entity.ExpressEntity;
import com.jalribex.freetime.hunter.entity.OrderSellerEntity;
import com.jalribex.freetime.hunter.events.OrderRefreshEvent;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.response.map.ShopBean;
import com.jalribex.freetime.hunter.task.DeleteOrderTask;
import com.jalribex.freetime.hunter.task.RYLoginTask;
import com.jalribex.freetime.hunter.task.UpdateOrderState;
import com.jalribex.freetime.hunter.ui.ExpressDetailActivity;
import com.jalribex.freetime.hunter.ui.OrderSellerDetailActivity;
import com.jalribex.freetime.hunter.ui.Send2BuyerActivity;
import com.jalribex.freetime.hunter.ui.ShensuDetailActivity;
import com.jalribex.freetime.hunter.ui.SingleCallActivity;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.utils.Utils;
import com.jalribex.freetime.hunter.view.dialog.MyAlertDialog;

import io.rong.callkit.RongCallAction;
import io.rong.callkit.RongCallKit;
import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReserveSellerAdapter extends BaseAdapter {
	/**
	 * Created once in the constructor from mContext and reused for every row inflation.
	 */
	LayoutInflater inflater;
	private Context mContext;
	/**
	 * Backing list for the rows. Click handlers change it in place (setStatus, remove) and setData
	 * replaces it, so a position held by a listener indexes into whichever list is current when
	 * the click happens.
	 */
	private ArrayList<OrderSellerEntity> ReserveList;
	final int TYPE_3 = 2;
	/**
	 * Shared across clicks. Each navigating case assigns a new Intent before starting it, except
	 * btn_continue_service, which uses a local one.
	 */
	Intent intent;
	/**
	 * Holds the delete-confirmation dialog so the asynchronous delete callback can dismiss it on
	 * success.
	 */
	MyAlertDialog dialog;
	/**
	 * Rewritten by every getView call and by several click cases, so it holds whichever row was
	 * touched last.
	 */
	private OrderSellerEntity detail;

	/**
	 * Stores the caller's list reference without copying it, so later changes the caller makes to
	 * that list show up on the next refresh.
	 */
	public void setData(ArrayList<OrderSellerEntity> data) {
		this.ReserveList = data;
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		Log.e("refresh--------", "刷新了列表");
		OrderRefreshEvent event = new OrderRefreshEvent();
		event.setRefresh(true);
		EventBus.getDefault().post(event);
	}

	public MyReserveSellerAdapter(Context context,
			ArrayList<OrderSellerEntity> list) {
		mContext = context;
		ReserveList = list;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// The list must be non-null before the ListView asks for a count, because size() on a null
		// list throws.
		return ReserveList.size();
	}

	@Override
	public Object getItem(int position) {
		return ReserveList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so after btn_del removes row 3, the former row 4 reports id 3.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return TYPE_3;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获取数据
		int type = getItemViewType(position);
		Holder3 holder = null;
		// A new row looks up each child once and caches it in the view's tag; a recycled row reads
		// the holder back from the tag instead.
		if (convertView == null) {
			switch (type) {
			case TYPE_3:
				convertView = inflater.inflate(R.layout.lv_sale_seller_item,
						null, false);
				holder = new Holder3();
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_total = (TextView) convertView
						.findViewById(R.id.tv_total);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.tv_state = (TextView) convertView
						.findViewById(R.id.tv_state);
				holder.iv_image = (ImageView) convertView
						.findViewById(R.id.iv_image);
				holder.iv_user = (ImageView) convertView
						.findViewById(R.id.iv_user);
				holder.tv_user_name = (TextView) convertView
						.findViewById(R.id.tv_user_name);
				holder.tv_countdown = (TextView) convertView
						.findViewById(R.id.tv_countdown);
				holder.iv_type = (ImageView) convertView
						.findViewById(R.id.iv_type);
				holder.btn_tuikuan = (Button) convertView
						.findViewById(R.id.btn_tuikuan);
				holder.btn_notice_pay = (Button) convertView
						.findViewById(R.id.btn_notice_pay);
				holder.btn_send = (Button) convertView
						.findViewById(R.id.btn_send);
				holder.btn_confirm_back = (Button) convertView
						.findViewById(R.id.btn_confirm_back);
				holder.btn_express = (Button) convertView
						.findViewById(R.id.btn_express);
				holder.btn_shensu_detail = (Button) convertView
						.findViewById(R.id.btn_shensu_detail);
				holder.btn_accept_exchange = (Button) convertView
						.findViewById(R.id.btn_accept_exchange);
				holder.btn_del = (Button) convertView.findViewById(R.id.btn_del);
				holder.btn_detail = (Button) convertView
						.findViewById(R.id.btn_detail);
				holder.btn_start_service = (Button) convertView.findViewById(R.id.btn_start_service);
				holder.btn_continue_service = (Button) convertView.findViewById(R.id.btn_continue_service);
				holder.btn_notice_sure = (Button) convertView.findViewById(R.id.btn_notice_sure);
				convertView.setTag(holder);
				break;
			}
		} else {
			holder = (Holder3) convertView.getTag();
		}

		// 设置数据
		detail = (OrderSellerEntity) getItem(position);
		// Each bind issues a new Glide load into the reused ImageView, so it replaces the image
		// the view showed for an earlier row.
		Glide.with(mContext)
				.load(detail.getImage())
				.into(holder.iv_image);
		holder.tv_name.setText(detail.getTitle());
		holder.tv_content.setText(detail.getContent());
		if (type == 3) {
			holder.iv_type.setBackgroundResource(R.drawable.icon_order_sale);
		} else {
			holder.iv_type.setBackgroundResource(R.drawable.icon_order_hunter);
		}

		holder.tv_user_name.setText(detail.getOrderUser());
		// Appending an empty string turns the total into a String, so setText takes the text
		// overload and not the int resource-id one.
		holder.tv_total.setText(detail.getTotalPrice() + "");

		// 头像
		Glide.with(mContext)
				.load(detail.getOrderUserImage())
				.into(holder.iv_user);

		// A new MyClickListener is created for each button on each bind, capturing this row's
		// position. A recycled view therefore never keeps acting on the row it showed before.
		holder.btn_tuikuan.setOnClickListener(new MyClickListener(position));
		holder.btn_notice_pay.setOnClickListener(new MyClickListener(position));
		holder.btn_send.setOnClickListener(new MyClickListener(position));
		holder.btn_express.setOnClickListener(new MyClickListener(position));
		holder.btn_shensu_detail.setOnClickListener(new MyClickListener(
				position));
		holder.btn_del.setOnClickListener(new MyClickListener(position));
		holder.iv_user.setOnClickListener(new MyClickListener(position));
		holder.btn_confirm_back.setOnClickListener(new MyClickListener(
				position));
		holder.btn_accept_exchange.setOnClickListener(new MyClickListener(
				position));
		holder.btn_detail.setOnClickListener(new MyClickListener(position));
		holder.btn_start_service.setOnClickListener(new MyClickListener(position));
		holder.btn_continue_service.setOnClickListener(new MyClickListener(position));
		holder.btn_notice_sure.setOnClickListener(new MyClickListener(position));

		// Views are recycled, so every status-driven button and the countdown are hidden first.
		// The switch then turns on only what a status needs; without this reset, a row could keep
		// the previous row's buttons. btn_detail is never hidden here.
		holder.btn_confirm_back.setVisibility(View.GONE);

		holder.btn_notice_pay.setVisibility(View.GONE);
		holder.btn_tuikuan.setVisibility(View.GONE);
		holder.btn_send.setVisibility(View.GONE);
		holder.btn_express.setVisibility(View.GONE);
		holder.btn_shensu_detail.setVisibility(View.GONE);
		holder.btn_del.setVisibility(View.GONE);
		holder.tv_countdown.setVisibility(View.GONE);
		holder.btn_accept_exchange.setVisibility(View.GONE);
		holder.btn_start_service.setVisibility(View.GONE);
		holder.btn_continue_service.setVisibility(View.GONE);
		holder.btn_notice_sure.setVisibility(View.GONE);
		// Each case sets the label and shows its buttons. For example, status 12 shows "已发货" with
		// btn_express only. Statuses 5, 6, 10, 11, 13, 15, 18, 25 and unknown values show btn_del.
		// Statuses 8, 9, 14, 17 and 31 share the label "申诉中" but differ in their buttons.
		switch (detail.getStatus()) {
		case 1:
			holder.tv_state.setText("待付款");
			holder.btn_notice_pay.setVisibility(View.VISIBLE);
			holder.btn_tuikuan.setVisibility(View.GONE);
			holder.btn_send.setVisibility(View.GONE);
			holder.btn_express.setVisibility(View.GONE);
			holder.btn_shensu_detail.setVisibility(View.GONE);
			holder.btn_del.setVisibility(View.GONE);
			break;
		// Statuses 21, 22 and 24 set only a label and leave every action button hidden by the
		// reset above.
		case 21:
			holder.tv_state.setText("待付邮费");
			break;
		case 2:
			holder.tv_state.setText("已付款");
			holder.btn_notice_pay.setVisibility(View.GONE);
			holder.btn_tuikuan.setVisibility(View.GONE);
			// a service (by time or by count) is started, goods are sent
			holder.btn_send.setVisibility(detail.getType() <= 2 ? View.GONE : View.VISIBLE);
			holder.btn_start_service.setVisibility(detail.getType() <= 2 ? View.VISIBLE : View.GONE);
			holder.btn_express.setVisibility(View.GONE);
			holder.btn_shensu_detail.setVisibility(View.GONE);
			holder.btn_del.setVisibility(View.GONE);
			break;
		case 22:
			holder.tv_state.setText("待填写地址");
			break;
		case 4:
			// btn_notice_sure always shows in this state. btn_continue_service shows only for
			// classify 1, the same value that makes btn_start_service open a video call.
			holder.tv_state.setText("服务中");
			holder.btn_notice_sure.setVisibility(View.VISIBLE);
			holder.btn_continue_service.setVisibility(detail.getClassify() == 1 ? View.VISIBLE : View.GONE);
			break;
		case 23:
			holder.tv_state.setText("待发货");
			// Only btn_send shows here; its handler opens the shipping screen.
			holder.btn_send.setVisibility(View.VISIBLE);
			break;
		case 5:
			holder.tv_state.setText("已确认");
			holder.btn_notice_pay.setVisibility(View.GONE);
			holder.btn_tuikuan.setVisibility(View.GONE);
			holder.btn_send.setVisibility(View.GONE);
			holder.btn_express.setVisibility(View.GONE);
			holder.btn_shensu_detail.setVisibility(View.GONE);
			holder.btn_del.setVisibility(View.VISIBLE);
			break;
		case 6:
			holder.tv_state.setText("已评价");
			holder.btn_notice_pay.setVisibility(View.GONE);
			holder.btn_tuikuan.setVisibility(View.GONE);
			holder.btn_send.setVisibility(View.GONE);
			holder.btn_express.setVisibility(View.GONE);
			holder.btn_shensu_detail.setVisibility(View.GONE);
			holder.btn_del.setVisibility(View.VISIBLE);
			break;
		case 7:
			holder.tv_state.setText("已删除");
			holder.btn_notice_pay.setVisibility(View.GONE);
			holder.btn_tuikuan.setVisibility(View.GONE);
			holder.btn_send.setVisibility(View.GONE);
			holder.btn_express.setVisibility(View.GONE);
			holder.btn_shensu_detail.setVisibility(View.GONE);
			holder.btn_del.setVisibility(View.GONE);
			break;
		case 8: {
			holder.tv_state.setText("申诉中");
			holder.btn_notice_pay.setVisibility(View.GONE);
			holder.btn_tuikuan.setVisibility(View.VISIBLE);
			holder.btn_send.setVisibility(View.GONE);
			holder.btn_express.setVisibility(View.GONE);
			holder.btn_shensu_detail.setVisibility(View.VISIBLE);
			holder.btn_del.setVisibility(View.GONE);
			// countDownFormat receives the order's update time and day count. An empty result
			// leaves tv_countdown hidden by the reset; otherwise the text fills the
			// tips_seller_back template.
			String countDown = Utils.countDownFormat(
					detail.getOrderUpdateTime(), detail.getOrderUpdateDay());
			if (!TextUtils.isEmpty(countDown)) {
				holder.tv_countdown.setVisibility(View.VISIBLE);
				holder.tv_countdown.setText(String.format(mContext
						.getResources().getString(R.string.tips_seller_back), countDown));
			}
			break;
		}
		// Same buttons and countdown as status 8.
		case 9: {
			holder.tv_state.setText("申诉中");
			holder.btn_notice_pay.setVisibility(View.GONE);
			holder.btn_tuikuan.setVisibility(View.VISIBLE);
			holder.btn_send.setVisibility(View.GONE);
			holder.btn_express.setVisibility(View.GONE);
			holder.btn_shensu_detail.setVisibility(View.VISIBLE);
			holder.btn_del.setVisibility(View.GONE);
			String countDown = Utils.countDownFormat(
					detail.getOrderUpdateTime(), detail.getOrderUpdateDay());
			if (!TextUtils.isEmpty(countDown)) {
				holder.tv_countdown.setVisibility(View.VISIBLE);
				holder.tv_countdown.setText(String.format(mContext
						.getResources().getString(R.string.tips_seller_back), countDown));
			}
			break;
		}
		case 10:
			holder.tv_state.setText("已退货退款");
			holder.btn_notice_pay.setVisibility(View.GONE);
			holder.btn_tuikuan.setVisibility(View.GONE);
			holder.btn_send.setVisibility(View.GONE);
			holder.btn_express.setVisibility(View.GONE);
			holder.btn_shensu_detail.setVisibility(View.GONE);
			holder.btn_del.setVisibility(View.VISIBLE);
			break;
		case 11:
			holder.tv_state.setText("已退款");
			holder.btn_notice_pay.setVisibility(View.GONE);
			holder.btn_tuikuan.setVisibility(View.GONE);
			holder.btn_send.setVisibility(View.GONE);
			holder.btn_express.setVisibility(View.GONE);
			holder.btn_shensu_detail.setVisibility(View.GONE);
			holder.btn_del.setVisibility(View.VISIBLE);
			break;
		case 12:
			holder.tv_state.setText("已发货");
			holder.btn_notice_pay.setVisibility(View.GONE);
			holder.btn_tuikuan.setVisibility(View.GONE);
			holder.btn_send.setVisibility(View.GONE);
			holder.btn_express.setVisibility(View.VISIBLE);
			holder.btn_shensu_detail.setVisibility(View.GONE);
			holder.btn_del.setVisibility(View.GONE);
			break;
		case 13:
			holder.tv_state.setText("已完成");
			holder.btn_notice_pay.setVisibility(View.GONE);
			holder.btn_tuikuan.setVisibility(View.GONE);
			holder.btn_send.setVisibility(View.GONE);
			holder.btn_express.setVisibility(View.GONE);
			holder.btn_shensu_detail.setVisibility(View.GONE);
			holder.btn_del.setVisibility(View.VISIBLE);
			break;
		case 14:
			holder.tv_state.setText("申诉中");
			holder.btn_notice_pay.setVisibility(View.GONE);
			holder.btn_tuikuan.setVisibility(View.GONE);
			holder.btn_send.setVisibility(View.GONE);
			holder.btn_express.setVisibility(View.GONE);
			holder.btn_shensu_detail.setVisibility(View.VISIBLE);
			holder.btn_del.setVisibility(View.GONE);
			break;
		case 15:
			holder.tv_state.setText("已退货退款");
			holder.btn_notice_pay.setVisibility(View.GONE);
			holder.btn_tuikuan.setVisibility(View.GONE);
			holder.btn_send.setVisibility(View.GONE);
			holder.btn_express.setVisibility(View.GONE);
			holder.btn_shensu_detail.setVisibility(View.GONE);
			holder.btn_del.setVisibility(View.VISIBLE);
			break;
		case 16:
			holder.tv_state.setText("等待对方寄回");
			holder.btn_notice_pay.setVisibility(View.GONE);
			holder.btn_tuikuan.setVisibility(View.GONE);
			holder.btn_send.setVisibility(View.GONE);
			holder.btn_express.setVisibility(View.GONE);
			holder.btn_shensu_detail.setVisibility(View.VISIBLE);
			holder.btn_del.setVisibility(View.GONE);
			break;
		case 17:
			holder.tv_state.setText("申诉中");
			holder.btn_notice_pay.setVisibility(View.GONE);
			holder.btn_tuikuan.setVisibility(View.GONE);
			holder.btn_send.setVisibility(View.GONE);
			holder.btn_express.setVisibility(View.GONE);
			holder.btn_shensu_detail.setVisibility(View.VISIBLE);
			holder.btn_del.setVisibility(View.GONE);
			// Status 17 adds btn_confirm_back, whose handler posts appeal_take only for this
			// status. The countdown here uses the tips_buyer_confirm_back template instead.
			holder.btn_confirm_back.setVisibility(View.VISIBLE);
			String countDown = Utils.countDownFormat(
					detail.getOrderUpdateTime(), detail.getOrderUpdateDay());
			if (!TextUtils.isEmpty(countDown)) {
				holder.tv_countdown.setVisibility(View.VISIBLE);
				holder.tv_countdown.setText(String.format(mContext
						.getResources().getString(R.string.tips_buyer_confirm_back), countDown));
			}
			break;
		case 18:
			holder.tv_state.setText("已完成");
			holder.btn_notice_pay.setVisibility(View.GONE);
			holder.btn_tuikuan.setVisibility(View.GONE);
			holder.btn_send.setVisibility(View.GONE);
			holder.btn_express.setVisibility(View.GONE);
			holder.btn_shensu_detail.setVisibility(View.GONE);
			holder.btn_del.setVisibility(View.VISIBLE);
			break;
		case 24:
			holder.tv_state.setText("赛场待开始");
			break;
		case 25:
			holder.tv_state.setText("已取消");
			holder.btn_del.setVisibility(View.VISIBLE);
			break;
		case 26:
			holder.tv_state.setText("换货中");
			holder.btn_shensu_detail.setVisibility(View.VISIBLE);
			// Only status 26 offers btn_accept_exchange. Statuses 27, 29 and 30 show just the
			// appeal detail button.
			holder.btn_accept_exchange.setVisibility(View.VISIBLE);
			break;
		case 27:
			holder.tv_state.setText("换货中");
			holder.btn_shensu_detail.setVisibility(View.VISIBLE);
			break;
		case 28:
			holder.tv_state.setText("换货中");
			holder.btn_shensu_detail.setVisibility(View.VISIBLE);
			// Status 28 also shows express and confirm-back; confirm-back moves it to 29 on
			// success.
			holder.btn_express.setVisibility(View.VISIBLE);
			holder.btn_confirm_back.setVisibility(View.VISIBLE);
			break;
		case 29:
			holder.tv_state.setText("换货中");
			holder.btn_shensu_detail.setVisibility(View.VISIBLE);
			break;
		case 30:
			holder.tv_state.setText("换货中");
			holder.btn_shensu_detail.setVisibility(View.VISIBLE);
			break;
		case 31:
			holder.tv_state.setText("申诉中");
			holder.btn_shensu_detail.setVisibility(View.VISIBLE);
			break;
		default:
			// Any status not listed above, such as 3, 19 or 20, is shown as cancelled with
			// btn_del.
			holder.tv_state.setText("已取消");
			holder.btn_del.setVisibility(View.VISIBLE);
			break;
		}

		// Runs after the switch, so it applies to every status. An isLogistics of 1 turns "已发货"
		// into "已发货(线上)", 0 turns it into "已发货(线下)", and any other value leaves the label
		// unchanged.
		if (detail.getIsLogistics() == 1) {
			holder.tv_state.setText(holder.tv_state.getText().toString()
					+ "(线上)");
		} else if (detail.getIsLogistics() == 0) {
			holder.tv_state.setText(holder.tv_state.getText().toString()
					+ "(线下)");
		}
		return convertView;
	}

	/**
	 * Caches one row's child views in the convertView tag, so recycled rows skip findViewById.
	 */
	class Holder3 {
		private TextView tv_name, tv_total, tv_content, tv_state, tv_user_name,
				tv_countdown;
		private Button btn_tuikuan, btn_send, btn_notice_pay, btn_express,
				btn_shensu_detail, btn_del, btn_confirm_back, btn_detail, btn_accept_exchange,
				btn_start_service, btn_continue_service, btn_notice_sure;
		private ImageView iv_image, iv_user, iv_type;
	}

	/**
	 * 按钮点击监听器
	 */
	private class MyClickListener implements View.OnClickListener {

		/**
		 * Row index captured at bind time; it is read against ReserveList when the click happens.
		 */
		private int position;

		public MyClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id. Ids not listed here do nothing.
			switch (v.getId()) {

			case R.id.btn_accept_exchange:

				// Exchange acceptance is left to the host. With no listener set, the tap does
				// nothing.
				if (onAppealBackListener != null) {
					onAppealBackListener.onAcceptExchange(position);
				}
				break;

			case R.id.btn_confirm_back:
				// For status 17, posts act=appeal_take with the order number and the member id
				// stored in shared preferences. A JSON reply with status 200 moves the local order
				// to 10 and refreshes; any other reply status shows the server's message as a
				// toast.
				if (ReserveList.get(position).getStatus() == 17) {
					// The progress dialog stays up until onResponse or onErrorResponse closes it.
					// onResponse closes it before parsing, so a parse error also closes it.
					PromptUtil.createDialog(mContext).show();
					StringRequest request = new StringRequest(Request.Method.POST,
							URL.SKILL, new Response.Listener<String>() {
								private JSONObject obj;

								@Override
								public void onResponse(String response) {
									try {
										PromptUtil.closeProgressDialog();
										obj = new JSONObject(response);
										if (obj.optInt("status") == 200) {
											ReserveList.get(position).setStatus(10);
											notifyDataSetChanged();
										} else {
											PromptUtil.showToast(mContext,
													obj.optString("message"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									PromptUtil.closeProgressDialog();
									PromptUtil.showToast(mContext, "确认失败");
								}
							}) {
						@Override
						protected Map<String, String> getParams() {
							Map<String, String> params = new HashMap<>();
							params.put("act", "appeal_take");
							params.put("orderNo", ReserveList.get(position)
									.getOrderNo());
							params.put("userId", CommonUtils
									.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
							return params;
						}
					};

					MyApplication.getmQueue().add(request);
				} else if (ReserveList.get(position).getStatus() == 28) {
					// For status 28, sends the order price as text with target status "29", and
					// the local entity becomes 29 only on success. Any status other than 17 or 28
					// makes this button do nothing.
					OrderSellerEntity entity = ReserveList.get(position);

					new UpdateOrderState(mContext).UpdateOrder(String.valueOf(entity.getPrice()), "29", entity.getOrderNo(), new UpdateOrderState.UpdateResult() {
                        @Override
                        public void onSuccess() {
							entity.setStatus(29);
							notifyDataSetChanged();
                        }

                        @Override
                        public void onFailed() {
							PromptUtil.showToast(mContext, "确认失败");
                        }
                    });
				}

				break;
			case R.id.btn_express:
				// Copies the display fields into an ExpressEntity, with the total converted to a
				// String, and opens the express screen with modification enabled.
				ExpressEntity entity = new ExpressEntity();
				detail = (OrderSellerEntity) getItem(position);
				entity.setContent(detail.getContent());
				entity.setTitle(detail.getTitle());
				entity.setImage(detail.getImage());
				entity.setOrderNo(detail.getOrderNo());
				entity.setStatus(detail.getStatus());
				entity.setTotalPrice(String.valueOf(detail.getTotalPrice()));
				intent = new Intent(mContext, ExpressDetailActivity.class);
				intent.putExtra("reserve", entity);
				intent.putExtra("showModifyExpress", true);
				mContext.startActivity(intent);
				break;
			case R.id.btn_shensu_detail:
				// Opens the appeal detail for this order number, with showJujue set to true.
				intent = new Intent(mContext, ShensuDetailActivity.class);
				intent.putExtra("orderNum", ReserveList.get(position).getOrderNo());
				intent.putExtra("showJujue", true);
				mContext.startActivity(intent);
				break;
			case R.id.btn_tuikuan:
				// Refund during an appeal is handed to the host by position. With no listener set,
				// nothing happens.
				if (onAppealBackListener != null) {
					onAppealBackListener.onAppealBack(position);
				}
				break;
			case R.id.btn_notice_pay:
				// 提醒付款
				if (RongIM.getInstance().getCurrentConnectionStatus()
						.getValue() == 2) {
					// When the connection status value is 2, this only calls RYLoginTask.RYLogin
					// and returns. No reminder is queued, so the seller must tap again.
					RYLoginTask.RYLogin();
					return;
				}
				detail = (OrderSellerEntity) getItem(position);
				// Before messaging, stores the buyer's name under the key userId and the avatar
				// under userId + "_image". For example, user "u9" gets the keys "u9" and
				// "u9_image".
				PropertiesConfig
						.getInstance("/sdcard/client_config.xml")
						.setProperty(detail.getUserId(), detail.getOrderUser());
				PropertiesConfig
						.getInstance("/sdcard/client_config.xml")
						.setProperty(detail.getUserId() + "_image",
								detail.getOrderUserImage());
				// Sends a fixed private text message to the buyer. Both outcomes only log and show
				// a toast; the order is not changed.
				RongIMClient.getInstance().sendMessage(
						Conversation.ConversationType.PRIVATE,
						detail.getUserId(),
						TextMessage.obtain("你好,付款后就可以为你服务哦！"), null, null,
						new RongIMClient.SendMessageCallback() {
							@Override
							public void onSuccess(Integer integer) {
								LogUtil.d("发送成功");
								PromptUtil.showToast(mContext, "提醒发送成功");
							}

							@Override
							public void onError(Integer integer,
									RongIMClient.ErrorCode errorCode) {
								LogUtil.d("发送失败");
								PromptUtil.showToast(mContext, "提醒发送失败");
							}
						}, null);
				break;
			case R.id.btn_send:
				// Builds an ExpressEntity preset to status 12 for the shipping screen. The list
				// entry's own status is not changed here.
				ExpressEntity entity1 = new ExpressEntity();
				detail = (OrderSellerEntity) getItem(position);
				entity1.setContent(detail.getContent());
				entity1.setTitle(detail.getTitle());
				entity1.setImage(detail.getImage());
				entity1.setOrderNo(detail.getOrderNo());
				entity1.setStatus(12);
				intent = new Intent(mContext, Send2BuyerActivity.class);
				intent.putExtra("entity", entity1);
				mContext.startActivity(intent);
				break;
			case R.id.btn_del:// 删除订单
				// Asks for confirmation first. Only the dialog's confirm button starts
				// DeleteOrderTask, with type "2".
				dialog = new MyAlertDialog(mContext);
				dialog.setMessage("确定删除该订单?", 16, R.color.black, Gravity.CENTER);
				dialog.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new DeleteOrderTask(mContext).UpdateOrder(
								ReserveList.get(position).getOrderNo(), "2",
								new DeleteOrderTask.UpdateResult() {
									@Override
									public void onSuccess() {
										dialog.dismiss();
										PromptUtil.showToast(mContext,
												"删除成功");
										// Removes the entry at the position captured at bind time,
										// then refreshes. The refresh renumbers later rows and
										// posts the refresh event.
										ReserveList.remove(position);
										notifyDataSetChanged();
									}

									@Override
									public void onFailed() {
										// On failure the dialog stays open, so the seller can
										// confirm again.
										PromptUtil.showToast(mContext,
												"删除失败,请稍后再试");
									}
								});
					}
				});
				dialog.show();
				break;
			case R.id.btn_detail:
				intent = new Intent(mContext, OrderSellerDetailActivity.class);
				detail = (OrderSellerEntity) getItem(position);
				intent.putExtra("reserve",
						(Serializable) getItem(position));
				// For classify 2 with type at most 2, the detail screen also gets a code string
				// built from the order number, plus the current status and classify. For example,
				// order "A1" gives "ScanType03,2,A1,4".
				if (detail.getClassify() == 2
						&& ReserveList.get(position).getType() <= 2) {
					// 验证码
					intent.putExtra("showCode", true);
					intent.putExtra("codeStr", "ScanType03,2,"
							+ detail.getOrderNo() + ",4");
					intent.putExtra("orderState", detail.getStatus());
					intent.putExtra("classType", detail.getClassify());
				}
				// The name and image fall back to the buyer's when the skill user's are empty.
				intent.putExtra("userId", detail.getSkillUserId());
				intent.putExtra(
						"userName",
						TextUtils.isEmpty(detail.skillNickName) ? detail
								.getOrderUser() : detail.skillNickName);
				intent.putExtra(
						"userImage",
						TextUtils.isEmpty(detail.getSkillUserImage()) ? detail
								.getOrderUserImage() : detail.getSkillUserImage());
				mContext.startActivity(intent);
				break;
			case R.id.btn_notice_sure:
                // Same connection check as the payment reminder: it logs in and returns without
                // sending.
                if (RongIM.getInstance().getCurrentConnectionStatus().getValue() == 2) {
                    RYLoginTask.RYLogin();
                    return;
                }
                detail = (OrderSellerEntity) getItem(position);
                PropertiesConfig
                        .getInstance("/sdcard/client_config.xml")
                        .setProperty(detail.getUserId(), detail.getOrderUser());
                PropertiesConfig
                        .getInstance("/sdcard/client_config.xml")
                        .setProperty(detail.getUserId() + "_image",
                                detail.getOrderUserImage());
                // Sends a fixed text asking the buyer to confirm that the service is done. The
                // order status is not changed.
                RongIMClient.getInstance().sendMessage(
                        Conversation.ConversationType.PRIVATE,
                        detail.getUserId(),
                        TextMessage.obtain("你好,服务已完成,请确认一下吧！"), null, null,
                        new RongIMClient.SendMessageCallback() {
                            @Override
                            public void onSuccess(Integer integer) {
                                LogUtil.d("发送成功");
                                PromptUtil.showToast(mContext, "提醒发送成功");
                            }

                            @Override
                            public void onError(Integer integer,
                                                RongIMClient.ErrorCode errorCode) {
                                LogUtil.d("发送失败");
                                PromptUtil.showToast(mContext, "提醒发送失败");
                            }
                        }, null);
				break;
			case R.id.btn_start_service:
				detail = (OrderSellerEntity) getItem(position);
				PropertiesConfig
						.getInstance("/sdcard/client_config.xml")
						.setProperty(detail.getUserId(), detail.getOrderUser());
				PropertiesConfig
						.getInstance("/sdcard/client_config.xml")
						.setProperty(detail.getUserId() + "_image",
								detail.getOrderUserImage());
				// Moves the order to status 4 with an empty price. The local status and list
				// change only on success, on this row's order: binding other rows meanwhile
				// moves the detail field.
				final OrderSellerEntity started = detail;
				new UpdateOrderState(mContext).UpdateOrder("", "4",
						detail.getOrderNo(),
						new UpdateOrderState.UpdateResult() {
							@Override
							public void onSuccess() {
								PromptUtil.showToast(mContext, "服务开始");
								started.setStatus(4);
								notifyDataSetChanged();
								// 跳转视频
								if (started.getClassify() == 1) {
									// Reached only for classify 1. Opens a video call to the buyer
									// once the status has been saved as 4.
									RongCallKit.startSingleCall(mContext, started
											.getUserId(),
											RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
								}
							}

							@Override
							public void onFailed() {
								PromptUtil.showToast(mContext, "操作失败,请稍后再试");
							}
						});
				break;
			case R.id.btn_continue_service: {
				// 跳转视频
				detail = (OrderSellerEntity) getItem(position);
				PropertiesConfig
						.getInstance("/sdcard/client_config.xml")
						.setProperty(detail.getUserId(), detail.getOrderUser());
				PropertiesConfig
						.getInstance("/sdcard/client_config.xml")
						.setProperty(detail.getUserId() + "_image",
								detail.getOrderUserImage());
				// Continues a service by starting SingleCallActivity directly with the voip
				// single-video action, an outgoing call to the buyer and the order number. No
				// status change is sent.
				Intent intent = new Intent("io.rong.intent.action.voip.SINGLEVIDEO");
				intent.setClass(mContext, SingleCallActivity.class);
				intent.putExtra("conversationType",
						Conversation.ConversationType.PRIVATE.getName().toLowerCase());
				intent.putExtra("targetId", detail.getUserId());
				// 拨出还是拨入状态
				intent.putExtra("callAction",
						RongCallAction.ACTION_OUTGOING_CALL.getName());
				intent.putExtra("orderNo", detail.getOrderNo());
				mContext.startActivity(intent);
				break;
			}
			case R.id.iv_user:
				// Opens the buyer's shop page. Only claimUserId is set on the ShopBean.
				intent = new Intent(mContext, ShopCenterActivity.class);
				ShopBean shopBean=new ShopBean();
				shopBean.setClaimUserId(ReserveList.get(position).getUserId());
				intent.putExtra("shopBean", shopBean);
				mContext.startActivity(intent);
				break;
			}
		}
	}

	/**
	 * Host callback for the refund and exchange buttons. While it is null, those two buttons do
	 * nothing.
	 */
	OnAppealBackListener onAppealBackListener;

	/**
	 * Positions passed to these methods are row indexes into the adapter's current list.
	 */
	public interface OnAppealBackListener {
		void onAppealBack(int position);

		void onAcceptExchange(int position);
	}

	public void setOnAppealBackListener(
			OnAppealBackListener onAppealBackListener) {
		this.onAppealBackListener = onAppealBackListener;
	}
}
