/*
 * Binds a list of Reserve orders to list rows and turns each row's buttons into order actions.
 * getView inflates one shared row layout, caches its views in a Holder5 tag, hides every optional
 * view and then shows the label and buttons chosen by the order's detail status. Each bound button
 * gets a MyClickListener holding the row position. A click either opens another screen, hands the
 * position to the host's OnOrderButtonClickListener, sends an instant message, or runs an order
 * task whose success edits ReserveList and calls notifyDataSetChanged. Paying for a view type 4
 * order first runs a network check whose result reaches the UI through handler as a message code.
 */
package com.jalribex.freetime.hunter.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.db.PropertiesConfig;
import com.jalribex.freetime.hunter.entity.ExpressEntity;
import com.jalribex.freetime.hunter.entity.Reserve;
import com.jalribex.freetime.hunter.entity.ShootEntity;
import com.jalribex.freetime.hunter.events.OrderRefreshEvent;
import com.jalribex.freetime.hunter.request.CheckShootingRequest;
import com.jalribex.freetime.hunter.response.CheckShootingResponse;
import com.jalribex.freetime.hunter.task.DeleteOrderTask;
import com.jalribex.freetime.hunter.task.RYLoginTask;
import com.jalribex.freetime.hunter.task.UpdateOrderState;
import com.jalribex.freetime.hunter.ui.ExpressDetailActivity;
import com.jalribex.freetime.hunter.ui.HunterActivity;
import com.jalribex.freetime.hunter.ui.HunterHistoryActivity;
import com.jalribex.freetime.hunter.ui.OrderDetailActivity;
import com.jalribex.freetime.hunter.ui.PayWayActivity;
import com.jalribex.freetime.hunter.ui.PublishEvaActivity;
import com.jalribex.freetime.hunter.ui.SaoActivity;
import com.jalribex.freetime.hunter.ui.ShensuDetailActivity;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.utils.Utils;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.Serializable;
import java.util.ArrayList;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * The list is kept by reference and not copied, so rows removed here by cancel or delete also
 * disappear from the caller's list, and changes the caller makes show up after the next
 * notifyDataSetChanged.
 */
public class MyReserveAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, load images, build dialogs and start activities; the btn_call branch
     * also casts it to Activity, so that branch needs an Activity context.
     */
    private Context mContext;
    /**
     * Stays null until setOnOrderButtonClickListener is called; while null, the appeal and address
     * buttons do nothing.
     */
    private OnOrderButtonClickListener onOrderButtonClickListener;
    private ArrayList<Reserve> ReserveList;
    LayoutInflater inflater;
    /**
     * getItemViewType returns these values, 0 through 4, which matches the count of 5 from
     * getViewTypeCount; gotoPay and the pay button compare against the literal 4, which is TYPE_5.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    final int TYPE_3 = 2;
    final int TYPE_4 = 3;
    final int TYPE_5 = 4;
    /**
     * Overwritten by every getView call with the row being bound. Click listeners do not read it;
     * they look the order up again by position when clicked.
     */
    private Reserve reserve;
    /**
     * Holds the cancel or delete dialog shown most recently. The dialog buttons dismiss through
     * this field, so opening a new dialog replaces the reference the older callbacks use.
     */
    MaterialDialog mMaterialDialog;
    Intent i;

    /**
     * Builds the inflater once from the given context, so every row in getView is inflated from
     * that context.
     */
    public MyReserveAdapter(Context context, ArrayList<Reserve> list) {
        mContext = context;
        ReserveList = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public void notifyDataSetChanged() {
        // The base call refreshes the rows first. The event posted after it goes out on every
        // call, including the calls from the cancel, delete, confirm-service and confirm-receipt
        // success callbacks, so subscribers hear about each local list or status change.
        super.notifyDataSetChanged();
        Log.e("refresh--------", "刷新了列表");
        OrderRefreshEvent orderRefreshEvent = new OrderRefreshEvent();
        orderRefreshEvent.setRefresh(true);
        EventBus.getDefault().post(orderRefreshEvent);
    }

    @Override
    public int getCount() {
        return ReserveList.size();
    }

    @Override
    public Object getItem(int position) {
        return ReserveList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when cancel or delete removes an earlier row.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType can return (0 to 4). A larger return value would
        // break the list's view recycling.
        return 5;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        getItemViewType(position);
        Holder5 holder5 = null;
        // Lookups run only when a new row is inflated. A recycled row gets its Holder5 back from
        // the tag, so the findViewById calls are skipped.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_my_hunter_item, null, false);
            holder5 = new Holder5();
            holder5.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder5.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder5.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder5.tv_click_num = (TextView) convertView.findViewById(R.id.tv_click_num);
            holder5.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
            holder5.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
            holder5.tv_countdown = (TextView) convertView.findViewById(R.id.tv_countdown);
            holder5.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder5.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            holder5.btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
            holder5.btn_pay = (Button) convertView.findViewById(R.id.btn_pay);
            holder5.btn_notice_send = (Button) convertView.findViewById(R.id.btn_notice_send);
            holder5.btn_shensu = (Button) convertView.findViewById(R.id.btn_shensu);
            holder5.btn_shensu_detail = (Button) convertView.findViewById(R.id.btn_shensu_detail);
            holder5.btn_express = (Button) convertView.findViewById(R.id.btn_express);
            holder5.btn_express = (Button) convertView.findViewById(R.id.btn_express);
            holder5.btn_sure_receive = (Button) convertView.findViewById(R.id.btn_sure_receive);
            holder5.btn_address = (Button) convertView.findViewById(R.id.btn_address);
            holder5.btn_del = (Button) convertView.findViewById(R.id.btn_del);
            holder5.btn_join = (Button) convertView.findViewById(R.id.btn_join);
            holder5.btn_eva = (Button) convertView.findViewById(R.id.btn_eva);
            holder5.btn_detail = (Button) convertView.findViewById(R.id.btn_detail);
            holder5.llBackAddress = (LinearLayout) convertView.findViewById(R.id.ll_back_address);
            holder5.tvBackAddress = (TextView) convertView.findViewById(R.id.tv_back_address);
            holder5.tvBackUserName = (TextView) convertView.findViewById(R.id.tv_back_username);
            holder5.tvBackPhone = (TextView) convertView.findViewById(R.id.tv_back_phone);
            // Storing the holder as the tag is what lets the else branch reuse it when this view
            // comes back as convertView.
            convertView.setTag(holder5);
        } else {
            holder5 = (Holder5) convertView.getTag();
        }
        // Each bind reads the current list entry, so after a removal the same position shows the
        // following order.
        reserve = ReserveList.get(position);
        // Glide replaces any load still pending on this recycled ImageView, so an image from an
        // earlier row does not land here later.
        Glide.with(mContext).load(reserve.getDetail().getImage()).into(holder5.iv_image);
        holder5.tv_name.setText(reserve.getDetail().getTitle());
        holder5.tv_content.setText(reserve.getDetail().getContent());
        // Appending "" turns the value into a String, so setText shows it as text and never takes
        // it as a resource id.
        holder5.tv_total.setText(reserve.getDetail().getTotalPrice() + "");
        holder5.iv_type.setBackgroundResource(R.drawable.icon_order_hunter);
        // A fresh listener is attached on every bind so that the captured position matches the
        // order this recycled row shows now.
        holder5.btn_cancel.setOnClickListener(new MyClickListener(position));
        holder5.btn_pay.setOnClickListener(new MyClickListener(position));
        holder5.btn_notice_send.setOnClickListener(new MyClickListener(position));
        holder5.btn_shensu.setOnClickListener(new MyClickListener(position));
        holder5.btn_sure_receive.setOnClickListener(new MyClickListener(position));
        holder5.btn_express.setOnClickListener(new MyClickListener(position));
        holder5.btn_del.setOnClickListener(new MyClickListener(position));
        holder5.btn_shensu_detail.setOnClickListener(new MyClickListener(position));
        holder5.btn_address.setOnClickListener(new MyClickListener(position));
        holder5.btn_join.setOnClickListener(new MyClickListener(position));
        holder5.btn_eva.setOnClickListener(new MyClickListener(position));
        holder5.btn_detail.setOnClickListener(new MyClickListener(position));
        // A recycled row can still show the buttons of its earlier status, so every optional view
        // is hidden here and each case below turns on only what it needs. The detail button is
        // left out of this reset and stays visible, and tv_state is left out because every case
        // sets its text.
        holder5.tv_countdown.setVisibility(View.GONE);
        holder5.tv_start_time.setVisibility(View.GONE);
        holder5.tv_click_num.setVisibility(View.GONE);
        holder5.llBackAddress.setVisibility(View.GONE);
        holder5.btn_address.setVisibility(View.GONE);
        holder5.btn_cancel.setVisibility(View.GONE);
        holder5.btn_pay.setVisibility(View.GONE);
        holder5.btn_notice_send.setVisibility(View.GONE);
        holder5.btn_shensu.setVisibility(View.GONE);
        holder5.btn_sure_receive.setVisibility(View.GONE);
        holder5.btn_express.setVisibility(View.GONE);
        holder5.btn_del.setVisibility(View.GONE);
        holder5.btn_shensu_detail.setVisibility(View.GONE);
        holder5.btn_join.setVisibility(View.GONE);
        holder5.btn_eva.setVisibility(View.GONE);
        // Statuses without a case of their own, such as 3 or 4, fall into default, which shows the
        // cancelled label and a delete button.
        switch (reserve.getDetail().getStatus()) {
            case 1:
                holder5.tv_state.setText("待付款");
                holder5.btn_cancel.setVisibility(View.VISIBLE);
                holder5.btn_pay.setVisibility(View.VISIBLE);
                holder5.btn_join.setVisibility(View.GONE);
                break;
            case 2:
                holder5.tv_state.setText("待发货");
                holder5.btn_notice_send.setVisibility(View.VISIBLE);
                // Shooting status 1 or 2 shows the start time; 3 shows the empty click-count view;
                // 4 replaces the label and offers delete. Any other value leaves only the
                // notify-send button.
                if (reserve.getDetail().shootingStatus == 1 || reserve.getDetail().shootingStatus == 2) {
                    holder5.btn_join.setVisibility(View.GONE);
                    holder5.tv_start_time.setVisibility(View.VISIBLE);
                    holder5.tv_start_time.setText("开猎时间：" + reserve.getDetail().shootingStartTime);
                } else if (reserve.getDetail().shootingStatus == 3) {
                    holder5.tv_click_num.setVisibility(View.VISIBLE);
                    holder5.tv_click_num.setText("");
                } else if (reserve.getDetail().shootingStatus == 4) {
                    holder5.tv_state.setText("人未凑齐，已退折扣金");
                    holder5.btn_del.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                holder5.tv_state.setText("已完成");
                holder5.btn_cancel.setVisibility(View.GONE);
                holder5.btn_pay.setVisibility(View.GONE);
                holder5.btn_notice_send.setVisibility(View.GONE);
                holder5.btn_shensu.setVisibility(View.GONE);
                holder5.btn_shensu_detail.setVisibility(View.GONE);
                holder5.btn_sure_receive.setVisibility(View.GONE);
                holder5.btn_eva.setVisibility(View.VISIBLE);
                holder5.btn_del.setVisibility(View.VISIBLE);
                break;
            case 6:
                holder5.tv_state.setText("已评价");
                holder5.btn_del.setVisibility(View.VISIBLE);
                break;
            case 8:
                holder5.tv_state.setText("申诉中");
                holder5.btn_shensu_detail.setVisibility(View.VISIBLE);
                break;
            case 9:
                holder5.tv_state.setText("申诉中");
                holder5.btn_shensu_detail.setVisibility(View.VISIBLE);
                break;
            case 10:
                holder5.tv_state.setText("已退货退款");
                holder5.btn_del.setVisibility(View.VISIBLE);
                holder5.btn_shensu_detail.setVisibility(View.VISIBLE);
                break;
            case 11:
                holder5.tv_state.setText("已退款");
                holder5.btn_del.setVisibility(View.VISIBLE);
                break;
            case 12: {
                // The countdown is built from the order's update time and day. It is shown only
                // when the formatter returns non-empty text; otherwise it stays hidden from the
                // reset above.
                String title = Utils.countDownFormat(reserve.getDetail().getOrderUpdateTime(), reserve.getDetail().getOrderUpdateDay());
                if (!TextUtils.isEmpty(title)) {
                    holder5.tv_countdown.setVisibility(View.VISIBLE);
                    holder5.tv_countdown.setText(String.format(mContext.getResources().getString(R.string.tips_buyer_confirm_package), title));
                }
                holder5.tv_state.setText("已发货");
                holder5.tv_click_num.setVisibility(View.VISIBLE);
                holder5.tv_click_num.setText("");
                holder5.btn_shensu.setVisibility(View.VISIBLE);
                holder5.btn_sure_receive.setVisibility(View.VISIBLE);
                holder5.btn_express.setVisibility(View.VISIBLE);
                break;
            }
            case 13:
                holder5.tv_state.setText("已完成");
                holder5.tv_click_num.setVisibility(View.VISIBLE);
                holder5.tv_click_num.setText("");
                holder5.btn_del.setVisibility(View.VISIBLE);
                holder5.btn_eva.setVisibility(View.VISIBLE);
                holder5.btn_shensu_detail.setVisibility(View.GONE);
                break;
            case 14:
                holder5.tv_state.setText("申诉中");
                holder5.btn_shensu_detail.setVisibility(View.VISIBLE);
                break;
            case 15:
                holder5.tv_state.setText("已退货退款");
                holder5.btn_eva.setVisibility(View.VISIBLE);
                break;
            case 16:
                holder5.tv_state.setText("同意退货退款");
                holder5.btn_shensu_detail.setVisibility(View.VISIBLE);
                holder5.llBackAddress.setVisibility(View.VISIBLE);
                // The return address is the address and street joined with no separator, shown
                // with the contact name and phone.
                holder5.tvBackAddress.setText(reserve.getDetail().getAddress() + reserve.getDetail().getStreet());
                holder5.tvBackUserName.setText(reserve.getDetail().getName());
                holder5.tvBackPhone.setText(reserve.getDetail().getPhone());
                break;
            case 17:
                holder5.tv_state.setText("申诉中");
                holder5.btn_shensu_detail.setVisibility(View.VISIBLE);
                break;
            case 18:
                holder5.tv_state.setText("已完成");
                holder5.btn_del.setVisibility(View.VISIBLE);
                holder5.tv_click_num.setVisibility(View.VISIBLE);
                holder5.btn_eva.setVisibility(View.VISIBLE);
                holder5.tv_click_num.setText("");
                holder5.btn_shensu_detail.setVisibility(View.GONE);
                holder5.btn_shensu_detail.setVisibility(View.GONE);
                break;
            case 21:
                holder5.tv_state.setText("待付邮费");
                // For this status the price line is replaced by a shipping-fee line built from
                // exemptionFee. The pay button then goes through the status 21 branch of gotoPay.
                holder5.tv_total.setText("运费￥" + reserve.getDetail().exemptionFee);
                holder5.btn_pay.setVisibility(View.VISIBLE);
                holder5.tv_click_num.setVisibility(View.VISIBLE);
                holder5.tv_click_num.setText("");
                holder5.tv_countdown.setVisibility(View.VISIBLE);
                holder5.tv_countdown.setText(mContext.getResources().getString(R.string.tips_hunter_address_fee));
                break;
            case 22:
                // With isWin equal to 1 the label asks for an address. Any other value clears the
                // label and offers delete. The address button and address tip appear in both
                // cases.
                if (reserve.getDetail().isWin == 1) {
                    holder5.tv_state.setText("待填写地址");
                } else {
                    holder5.tv_state.setText("");
                    holder5.btn_del.setVisibility(View.VISIBLE);
                }
                holder5.btn_address.setVisibility(View.VISIBLE);
                holder5.tv_click_num.setVisibility(View.VISIBLE);
                holder5.tv_click_num.setText("");
                holder5.tv_countdown.setVisibility(View.VISIBLE);
                holder5.tv_countdown.setText(mContext.getResources().getString(R.string.tips_hunter_address));
                break;
            case 23:
                holder5.tv_state.setText("待发货");
                holder5.btn_shensu.setVisibility(View.VISIBLE);
                holder5.btn_notice_send.setVisibility(View.VISIBLE);
                holder5.tv_click_num.setVisibility(View.VISIBLE);
                holder5.tv_click_num.setText("");
                break;
            case 24:
                holder5.tv_state.setText("进行中");
                if (reserve.getDetail().shootingStatus == 1 || reserve.getDetail().shootingStatus == 2) {
                    holder5.btn_join.setVisibility(View.GONE);
                    holder5.tv_start_time.setVisibility(View.VISIBLE);
                    holder5.tv_start_time.setText("开猎时间：" + reserve.getDetail().shootingStartTime);
                } else if (reserve.getDetail().shootingStatus == 3) {
                    holder5.tv_click_num.setVisibility(View.VISIBLE);
                    holder5.tv_click_num.setText("");
                    // This break leaves the whole switch, not just the if. A winning order (isWin
                    // 1) with shooting status 3 therefore gets no delete button, while any other
                    // isWin value goes on to show it.
                    if (reserve.getDetail().isWin == 1) {
                        break;
                    }
                    holder5.btn_del.setVisibility(View.VISIBLE);
                } else if (reserve.getDetail().shootingStatus == 4) {
                    holder5.tv_state.setText("人未凑齐，已退折扣金");
                    holder5.btn_del.setVisibility(View.VISIBLE);
                }
                break;
            case 25:
                holder5.tv_state.setText("已取消");
                holder5.btn_del.setVisibility(View.VISIBLE);
                break;
            case 26:
                holder5.tv_state.setText("换货中");
                holder5.btn_shensu_detail.setVisibility(View.VISIBLE);
                break;
            case 27:
                holder5.tv_state.setText("同意换货");
                holder5.llBackAddress.setVisibility(View.VISIBLE);
                holder5.tvBackAddress.setText(reserve.getDetail().getAddress() + reserve.getDetail().getStreet());
                holder5.tvBackUserName.setText(reserve.getDetail().getName());
                holder5.tvBackPhone.setText(reserve.getDetail().getPhone());
                holder5.btn_shensu_detail.setVisibility(View.VISIBLE);
                break;
            case 28:
                holder5.tv_state.setText("换货中");
                holder5.btn_express.setVisibility(View.VISIBLE);
                holder5.btn_shensu_detail.setVisibility(View.VISIBLE);
                break;
            case 29:
                holder5.tv_state.setText("换货待发货");
                holder5.btn_shensu.setVisibility(View.VISIBLE);
                holder5.btn_notice_send.setVisibility(View.VISIBLE);
                holder5.tv_click_num.setVisibility(View.VISIBLE);
                holder5.tv_click_num.setText("");
                break;
            case 30:
                holder5.tv_state.setText("换货待收货");
                holder5.btn_shensu_detail.setVisibility(View.VISIBLE);
                holder5.btn_shensu.setVisibility(View.VISIBLE);
                holder5.btn_express.setVisibility(View.VISIBLE);
                holder5.btn_sure_receive.setVisibility(View.VISIBLE);
                break;
            case 31:
                holder5.tv_state.setText("申诉中");
                holder5.btn_shensu_detail.setVisibility(View.VISIBLE);
                break;
            default:
                holder5.tv_state.setText("已取消");
                holder5.btn_del.setVisibility(View.VISIBLE);
                break;
        }
        // Runs after the switch, so the suffix is added to whatever label the case set. There is
        // one suffix for 1, another for 0, and none for any other value.
        if (reserve.getDetail().getIsLogistics() == 1) {
            holder5.tv_state.setText(holder5.tv_state.getText().toString() + "(线上)");
        } else if (reserve.getDetail().getIsLogistics() == 0) {
            holder5.tv_state.setText(holder5.tv_state.getText().toString() + "(线下)");
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Order types 1 to 4 map to 0 to 3, and every other value maps to 4. For example, type 7
        // or 0 gives 4, which is TYPE_5.
        int type = ReserveList.get(position).getType();
        if (type == 1) {
            return TYPE_1;
        } else if (type == 2) {
            return TYPE_2;
        } else if (type == 3) {
            return TYPE_3;
        } else if (type == 4) {
            return TYPE_4;
        } else {
            return TYPE_5;
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * the adapter. checkShooting's request callbacks post here so the dialogs and the pay screen
     * start from that thread. Code 1 carries the row position in obj and opens payment; codes 2 to
     * 4 show explanation dialogs; code 5 closes the progress dialog and shows a failure dialog.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // obj was set from an int and boxed as an Integer; the cast unboxes it back to the
                // position.
                gotoPay((int) msg.obj);
            } else if (msg.what == 2) {
                PromptUtil.showDialog(mContext, "本商品，此人数的赛场已经有人开启");
            } else if (msg.what == 3) {
                PromptUtil.showDialog(mContext, "本商品，此人数的赛场你已参与过，你可以开启或参与其他人数的赛场。");
            } else if (msg.what == 4) {
                PromptUtil.showDialog(mContext, "该商品库存不足！你可以参与其他数量的赛场");
            } else if (msg.what == 5) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showDialog(mContext, "请求失败");
            }
            super.handleMessage(msg);
        }
    };

    private void gotoPay(int position) {
        // The pay screen is told which order to pay through intent extras. Status 21 sends only
        // the pay number, the express fee as the total and a fixed title; every other status also
        // sends pay type, price, title, image, category and order number.
        i = new Intent(mContext, PayWayActivity.class);
        //待付邮费
        if (ReserveList.get(position).getDetail().getStatus() == 21) {
            i.putExtra("PaySn", ReserveList.get(position).getDetail().getPayNo());
            i.putExtra("total", String.valueOf(ReserveList.get(position).getDetail().expressFee));
            i.putExtra("title", "猎物运费");
        } else {
            i.putExtra("PaySn", ReserveList.get(position).getDetail().getPayNo());
            i.putExtra("pay", ReserveList.get(position).getDetail().getPayType());
            i.putExtra("total", "" + ReserveList.get(position).getDetail().getPrice());
            i.putExtra("title", "" + ReserveList.get(position).getDetail().getTitle());
            i.putExtra("imageUrl", "" + ReserveList.get(position).getDetail().getImage());
            i.putExtra("category", ReserveList.get(position).getDetail().getCate());
            i.putExtra("orderNo", ReserveList.get(position).getDetail().getOrderNo());
            //TYPE_5 附带狩猎页面类名
            if (getItemViewType(position) == 4) {
                i.putExtra("class", HunterActivity.class.getName());
            }
        }
        mContext.startActivity(i);
    }

    //狩猎 请求支付时 需要进行 校验赛场
    private void checkShooting(final int position) {
        // Asks the server whether this order's shooting session can be paid for and turns the
        // answer into a handler message code. Nothing is shown here directly; the handler decides
        // between paying and explaining why not.
        final Reserve.DetailEntity entity = ReserveList.get(position).getDetail();
        // With no category there is no head count to check, so the order goes straight to payment
        // without a request.
        if (entity.getCate() == null || entity.getCate().size() == 0) {
            gotoPay(position);
            return;
        }
        CheckShootingRequest checkShootingRequest = new CheckShootingRequest(mContext);
        // The member id from shared preferences and the order's skill id must both parse as
        // integers. The head count sent is the first category's num.
        checkShootingRequest.userId = Integer.parseInt(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        checkShootingRequest.skillId = Integer.parseInt(entity.getSkillId());
        checkShootingRequest.userNum = entity.getCate().get(0).getNum();
        RequestInterface<CheckShootingResponse> checkShootingResponseRequestInterface = new RequestInterface<CheckShootingResponse>() {
            @Override
            public void onReceivedData(CheckShootingResponse response) {
                Message msg = new Message();
                // Example: isStart 0, stockNum 3 and a first-category num of 5 gives code 4 (stock
                // dialog); stockNum 5 gives code 1 with the position, so gotoPay runs. isStart 2
                // gives code 3. Any other isStart compares stock with shootingNum, giving 4 when
                // short and 2 otherwise.
                if (response != null && response.succeeded()) {
                    //isStart：0 未开启，2 已参与过，其他 已有人开启
                    if (response.isStart == 0) {
                        if (response.stockNum < entity.getCate().get(0).getNum()) {
                            msg.what = 4;
                        } else {
                            msg.what = 1;
                            msg.obj = position;
                        }
                    } else if (response.isStart == 2) {
                        msg.what = 3;
                    } else if (response.stockNum < Integer.parseInt(entity.getShootingNum())) {
                        msg.what = 4;
                    } else {
                        msg.what = 2;
                    }
                } else {
                    // A null response or one that did not succeed is treated the same as a network
                    // error.
                    msg.what = 5;
                }
                // The result is posted instead of acted on here, so the UI work happens on the
                // handler's thread.
                handler.sendMessage(msg);
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                // A request error maps to code 5, which also closes the progress dialog.
                Message msg = new Message();
                msg.what = 5;
                handler.sendMessage(msg);
            }
        };
        // The response is parsed into CheckShootingResponse and passed to the listener above.
        RequestManager
                .builder().setResponse(CheckShootingResponse.class)
                .setRequestListener(checkShootingResponseRequestInterface).requestByPost(checkShootingRequest);
    }

    /**
     * Call before appeal or address clicks are expected; passing null turns those buttons back
     * into no-ops.
     */
    public void setOnOrderButtonClickListener(OnOrderButtonClickListener onOrderButtonClickListener) {
        this.onOrderButtonClickListener = onOrderButtonClickListener;
    }

    /**
     * Lets the hosting screen handle the actions that need its own UI. Both methods get the row
     * position, which indexes the list as it stood when the row was last bound.
     */
    public interface OnOrderButtonClickListener {
        void onCommitAddress(int position);

        void onReturnClick(int position);
    }

    /**
     * listView的按鈕监听
     */
    private class MyClickListener implements View.OnClickListener {
        /**
         * Fixed when the row is bound. It indexes ReserveList at click time, and
         * notifyDataSetChanged rebinds rows so listeners get positions that match the list after a
         * removal.
         */
        private int position;

        public MyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Only one listener class serves every button; the view id picks the action, and each
            // branch reads the order fresh from ReserveList.
            switch (v.getId()) {
                case R.id.btn_sure://确认服务
                    // The order is updated to state "5" on the server. On success the local status
                    // is set to 5 as well, so the rebind shows the case 5 layout without reloading
                    // the list.
                    new UpdateOrderState(mContext).UpdateOrder("", "5", ReserveList.get(position).getDetail().getOrderNo(), new UpdateOrderState.UpdateResult() {
                        @Override
                        public void onSuccess() {
                            PromptUtil.showToast(mContext, "确认服务成功");
                            ReserveList.get(position).getDetail().setStatus(5);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFailed() {
                            PromptUtil.showToast(mContext, "确认服务失败,请稍后再试");
                        }
                    });
                    break;
                case R.id.btn_cancel://取消
                    // Asks for confirmation first; nothing is sent until the positive button is
                    // pressed.
                    mMaterialDialog = new MaterialDialog(mContext)
                            .setTitle("提示")
                            .setMessage("确定取消该订单?")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final UpdateOrderState updateOrderState = new UpdateOrderState(mContext);
                                    // Sends state "3" for this order. On failure only a toast
                                    // appears and the dialog stays open, so the user can retry or
                                    // dismiss.
                                    updateOrderState.UpdateOrder("", "3",
                                            ReserveList.get(position).getDetail().getOrderNo(), new UpdateOrderState.UpdateResult() {
                                                @Override
                                                public void onSuccess() {
                                                    PromptUtil.showToast(mContext, "取消成功");
                                                    // Removing shifts every later row down by one; the
                                                    // following notifyDataSetChanged rebinds them so
                                                    // their listeners get the new positions.
                                                    ReserveList.remove(position);
                                                    notifyDataSetChanged();
                                                    mMaterialDialog.dismiss();
                                                }

                                                @Override
                                                public void onFailed() {
                                                    PromptUtil.showToast(mContext, "取消失败,请稍后再试");
                                                }
                                            });
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mMaterialDialog.dismiss();
                                }
                            });
                    mMaterialDialog.show();
                    break;
                case R.id.btn_detail:
                    Intent intent = new Intent(mContext, OrderDetailActivity.class);
                    // The cast needs Reserve to implement Serializable; otherwise it throws
                    // ClassCastException before the detail screen opens.
                    intent.putExtra("reserve", (Serializable) ReserveList.get(position));
                    intent.putExtra("userId", ReserveList.get(position).getDetail().getSkillUserId());
                    intent.putExtra("userName", ReserveList.get(position).getDetail().skillNickName);
                    intent.putExtra("userImage", ReserveList.get(position).getDetail().getSkillUserImage());
                    mContext.startActivity(intent);
                    break;
                case R.id.btn_eva://去评价
                    Intent eva = new Intent(mContext, PublishEvaActivity.class);
                    // The evaluation screen gets the skill id, the order's user id and the whole
                    // order.
                    eva.putExtra("skillId", ReserveList.get(position).getDetail().getSkillId());
                    eva.putExtra("makeId", ReserveList.get(position).getDetail().getUserId());
                    eva.putExtra("reserve", (Serializable) ReserveList.get(position));
                    mContext.startActivity(eva);
                    break;
                case R.id.btn_express://查看物流
                    Reserve reserve = ReserveList.get(position);
                    // The express screen gets only the fields it shows, copied from the detail;
                    // the total price is turned into a String for the entity.
                    ExpressEntity entity = new ExpressEntity();
                    entity.setContent(reserve.getDetail().getContent());
                    entity.setTitle(reserve.getDetail().getTitle());
                    entity.setImage(reserve.getDetail().getImage());
                    entity.setOrderNo(reserve.getDetail().getOrderNo());
                    entity.setStatus(reserve.getDetail().getStatus());
                    entity.setTotalPrice(String.valueOf(reserve.getDetail().getTotalPrice()));
                    Intent express = new Intent(mContext, ExpressDetailActivity.class);
                    express.putExtra("reserve", entity);
                    mContext.startActivity(express);
                    break;
                case R.id.btn_shensu_detail://申诉详情
                    // showJujue is passed as false for this screen.
                    Intent shensu_detail = new Intent(mContext, ShensuDetailActivity.class);
                    shensu_detail.putExtra("orderNum", ReserveList.get(position).getDetail().getOrderNo());
                    shensu_detail.putExtra("showJujue", false);
                    mContext.startActivity(shensu_detail);
                    break;
                case R.id.btn_shensu://申诉
                    // The host shows the appeal flow; nothing happens while no listener is set.
                    if (onOrderButtonClickListener != null) {
                        onOrderButtonClickListener.onReturnClick(position);
                    }
                    break;
                case R.id.btn_del://删除订单
                    // Same confirm-then-act pattern as cancel, but the order is deleted instead of
                    // moved to another state.
                    mMaterialDialog = new MaterialDialog(mContext)
                            .setTitle("提示")
                            .setMessage("确定删除该订单?")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Deletes by order number with the flag "1". On success the
                                    // row is removed and the list refreshed; on failure the dialog
                                    // stays open.
                                    new DeleteOrderTask(mContext).UpdateOrder(
                                            ReserveList.get(position).getDetail().getOrderNo(), "1", new DeleteOrderTask.UpdateResult() {
                                                @Override
                                                public void onSuccess() {
                                                    PromptUtil.showToast(mContext, "删除成功");
                                                    ReserveList.remove(position);
                                                    notifyDataSetChanged();
                                                    mMaterialDialog.dismiss();
                                                }

                                                @Override
                                                public void onFailed() {
                                                    PromptUtil.showToast(mContext, "删除失败,请稍后再试");
                                                }
                                            });
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mMaterialDialog.dismiss();
                                }
                            });
                    mMaterialDialog.show();
                    break;
                case R.id.btn_call:
                    // From API 23 on, CALL_PHONE is a runtime permission. When it is not granted,
                    // the request is made with code 0 and the method returns, so the user must tap
                    // again after granting.
                    if (Build.VERSION.SDK_INT >= 23) {
                        int checkCallPhonePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE);
                        if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE}, 0);
                            return;
                        }
                    }
                    Intent intent2 = new Intent();
                    intent2.setAction(Intent.ACTION_CALL);
                    intent2.setData(Uri.parse("tel:" + ReserveList.get(position).getDetail().getSkillMobile()));
                    mContext.startActivity(intent2);
                    break;
                case R.id.btn_pay://付款
                    // Only view type 4 (TYPE_5) orders go through the session check; others open
                    // payment directly.
                    if (getItemViewType(position) == 4) {
                        checkShooting(position);
                    } else {
                        gotoPay(position);
                    }
                    break;
                case R.id.btn_notice_send://提醒发货
                    // A connection status value of 2 starts a login and returns without sending,
                    // so the reminder needs another tap once login finishes.
                    if (RongIM.getInstance().getCurrentConnectionStatus().getValue() == 2) {//先登录融云
                        RYLoginTask.RYLogin();
                        return;
                    }
                    String userId = ReserveList.get(position).getDetail().getSkillUserId();
                    String userName = ReserveList.get(position).getDetail().getSkillUser();
                    String mobile = ReserveList.get(position).getDetail().getSkillMobile();
                    // The name stored for the seller id falls back from user name to mobile to an
                    // empty string. For example, an empty name with a mobile set stores the
                    // mobile. The image is stored under the id plus "_image".
                    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(userId, TextUtils.isEmpty(userName) ? (TextUtils.isEmpty(mobile) ? "" : mobile) : userName);
                    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(ReserveList.get(position).getDetail().getSkillUserId() + "_image", ReserveList.get(position).getDetail().getSkillUserImage());
                    // Sends a fixed private text message to the seller's user id. The result shows
                    // up only as a toast and a log line.
                    RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
                            ReserveList.get(position).getDetail().getSkillUserId(), TextMessage.obtain("你好,我买了你的物品,请尽快发货哦"),
                            null, null, new RongIMClient.SendMessageCallback() {
                                @Override
                                public void onSuccess(Integer integer) {
                                    LogUtil.d("发送成功");
                                    PromptUtil.showToast(mContext, "提醒发送成功");
                                }

                                @Override
                                public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                                    LogUtil.d("发送失败");
                                    PromptUtil.showToast(mContext, "提醒发送失败");
                                }
                            }, null);

                    break;
                case R.id.btn_sure_receive://确认收货
                    // Confirms receipt as state "13" and sets the local status to 13, so the row
                    // rebinds to the case 13 layout with evaluate and delete buttons.
                    new UpdateOrderState(mContext).UpdateOrder("", "13", ReserveList.get(position).getDetail().getOrderNo(), new UpdateOrderState.UpdateResult() {
                        @Override
                        public void onSuccess() {
                            ReserveList.get(position).getDetail().setStatus(13);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFailed() {
                            PromptUtil.showToast(mContext, "确认收货失败,请稍后再试");
                        }
                    });
                    break;
                case R.id.btn_sao_sure:
                    // Opens the scanning screen with no extras.
                    Intent sao = new Intent(mContext, SaoActivity.class);
                    mContext.startActivity(sao);
                    break;
                case R.id.btn_address:
                    // The host collects and submits the address for this position.
                    if (onOrderButtonClickListener != null) {
                        onOrderButtonClickListener.onCommitAddress(position);
                    }
                    break;
                case R.id.btn_history:
                    // Copies the shooting id, recording, playback, buy count and shooting status
                    // from the detail into the model for the history screen.
                    ShootEntity model = new ShootEntity();
                    Reserve.DetailEntity detail = ReserveList.get(position).getDetail();
                    model.shootingId = detail.shootingId;
                    model.recording = detail.recording;
                    model.playback = detail.playback;
                    model.buyNum = detail.getBuyNum();
                    model.status = detail.shootingStatus;
                    Intent shootHistoryIntent = new Intent(mContext, HunterHistoryActivity.class);
                    shootHistoryIntent.putExtra("model", model);
                    mContext.startActivity(shootHistoryIntent);
                    break;
                case R.id.btn_join: {//参与狩猎
                    // An empty shooting id means there is no session to join, so a dialog is shown
                    // and no screen opens.
                    if (TextUtils.isEmpty(ReserveList.get(position).getDetail().shootingId)) {
                        PromptUtil.showDialog(mContext, "该赛场已不存在！");
                        return;
                    }
                    Intent joinIntent = new Intent(mContext, HunterHistoryActivity.class);
                    ShootEntity shootEntity = new ShootEntity();
                    shootEntity.shootingId = ReserveList.get(position).getDetail().shootingId;
                    shootEntity.productImage = ReserveList.get(position).getDetail().getImage();
                    joinIntent.putExtra("model", shootEntity);
                    // The flag true tells the history screen it is opened from the join button;
                    // the model carries only the shooting id and product image.
                    joinIntent.putExtra("flag", true);
                    mContext.startActivity(joinIntent);
                    break;
                }
                case R.id.btn_notice: {
                    // Same login gate as the notify-send button. Here the stored name is the
                    // seller's user name with no fallback to mobile.
                    if (RongIM.getInstance().getCurrentConnectionStatus().getValue() == 2) {//先登录融云
                        RYLoginTask.RYLogin();
                        return;
                    }
                    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(ReserveList.get(position).getDetail().getSkillUserId(), ReserveList.get(position).getDetail().getSkillUser());
                    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(ReserveList.get(position).getDetail().getSkillUserId() + "_image", ReserveList.get(position).getDetail().getSkillUserImage());
                    RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
                            ReserveList.get(position).getDetail().getSkillUserId(), TextMessage.obtain("你好，我下单啦，请尽快排单哦！谢谢。"),
                            null, null, new RongIMClient.SendMessageCallback() {
                                @Override
                                public void onSuccess(Integer integer) {
                                    LogUtil.d("发送成功");
                                    PromptUtil.showToast(mContext, "提醒发送成功");
                                }

                                @Override
                                public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                                    LogUtil.d("发送失败");
                                    PromptUtil.showToast(mContext, "提醒发送失败");
                                }
                            }, null);

                    break;
                }
            }
        }
    }

    /**
     * Caches every view of the row layout, found once at inflation and reused through the row's
     * tag on each later bind.
     */
    class Holder5 {
        private TextView tv_name;
        private TextView tv_content;
        private TextView tv_state;
        private TextView tv_click_num;
        private TextView tv_start_time;
        private TextView tv_total;
        private TextView tv_countdown;
        private LinearLayout llBackAddress;
        private TextView tvBackAddress;
        private TextView tvBackUserName;
        private TextView tvBackPhone;

        private ImageView iv_image;
        private ImageView iv_type;

        private Button btn_cancel;
        private Button btn_pay;
        private Button btn_notice_send;
        private Button btn_shensu;
        private Button btn_shensu_detail;
        private Button btn_express;
        private Button btn_sure_receive;
        private Button btn_address;
        private Button btn_del;
        private Button btn_join;
        private Button btn_eva;
        private Button btn_detail;
    }
}
