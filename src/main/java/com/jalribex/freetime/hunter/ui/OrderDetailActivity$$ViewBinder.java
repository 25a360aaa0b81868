/*
 * Binds the order detail screen's views into the fields of an OrderDetailActivity and sends clicks
 * from five views to its onClick. bind looks up each view by id through the Finder, casts it to
 * the field's type and stores it on the target. Where a click handler is declared, bind also
 * attaches a DebouncingOnClickListener that forwards to onClick. unbind clears the fields again.
 * The fields are usable only between these two calls.
 */
package com.jalribex.freetime.hunter.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.view.MyListView;

/**
 * T is bounded to OrderDetailActivity so the binder can assign that class's package-visible view
 * fields and call its onClick directly.
 */
public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object views are searched in. findRequiredView throws when an id has no view,
   * and castView throws when the view has the wrong type; both put the quoted description in the
   * message. So a layout missing any of these ids fails the whole bind, not just one field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view holds the looked-up view whenever it is needed twice: once to cast into the field, and
    // again to receive the click listener.
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // The debouncing listener drops a click that arrives while an earlier accepted click is still
    // pending. This keeps a quick double tap on the back button from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llAddress = finder.castView(finder.findRequiredView(source, R.id.ll_address, "field 'llAddress'"), R.id.ll_address, "field 'llAddress'");
    // The divider is stored as a plain View, so no cast is needed and the looked-up view is
    // assigned directly.
    target.line = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.tvExpressState = finder.castView(finder.findRequiredView(source, R.id.tv_express_state, "field 'tvExpressState'"), R.id.tv_express_state, "field 'tvExpressState'");
    target.ivExpressState = finder.castView(finder.findRequiredView(source, R.id.iv_express_state, "field 'ivExpressState'"), R.id.iv_express_state, "field 'ivExpressState'");
    target.tvExpressMsg = finder.castView(finder.findRequiredView(source, R.id.tv_express_msg, "field 'tvExpressMsg'"), R.id.tv_express_msg, "field 'tvExpressMsg'");
    target.tvAddressName = finder.castView(finder.findRequiredView(source, R.id.tv_address_name, "field 'tvAddressName'"), R.id.tv_address_name, "field 'tvAddressName'");
    target.tvAddressPhone = finder.castView(finder.findRequiredView(source, R.id.tv_address_phone, "field 'tvAddressPhone'"), R.id.tv_address_phone, "field 'tvAddressPhone'");
    target.tvAddressDetail = finder.castView(finder.findRequiredView(source, R.id.tv_address_detail, "field 'tvAddressDetail'"), R.id.tv_address_detail, "field 'tvAddressDetail'");
    target.rlAddressDetail = finder.castView(finder.findRequiredView(source, R.id.rl_address_detail, "field 'rlAddressDetail'"), R.id.rl_address_detail, "field 'rlAddressDetail'");
    // Same pattern as the back button: the call row is both stored in llCall and wired to onClick.
    view = finder.findRequiredView(source, R.id.ll_call, "field 'llCall' and method 'onClick'");
    target.llCall = finder.castView(view, R.id.ll_call, "field 'llCall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The item image is both a field and a click target; onClick treats it the same as
    // orderLayout.
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onClick'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivCode = finder.castView(finder.findRequiredView(source, R.id.iv_code, "field 'ivCode'"), R.id.iv_code, "field 'ivCode'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.tvContent = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
    target.tvPrice = finder.castView(finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'"), R.id.tv_price, "field 'tvPrice'");
    target.tv_danwei1 = finder.castView(finder.findRequiredView(source, R.id.tv_danwei1, "field 'tv_danwei1'"), R.id.tv_danwei1, "field 'tv_danwei1'");
    target.tv_danwei2 = finder.castView(finder.findRequiredView(source, R.id.tv_danwei2, "field 'tv_danwei2'"), R.id.tv_danwei2, "field 'tv_danwei2'");
    target.tvCategory = finder.castView(finder.findRequiredView(source, R.id.tv_category, "field 'tvCategory'"), R.id.tv_category, "field 'tvCategory'");
    target.tvHour = finder.castView(finder.findRequiredView(source, R.id.tv_hour, "field 'tvHour'"), R.id.tv_hour, "field 'tvHour'");
    target.tvDay = finder.castView(finder.findRequiredView(source, R.id.tv_day, "field 'tvDay'"), R.id.tv_day, "field 'tvDay'");
    // The ids and field names 应支付, 现金券抵值 and 实际支付 are used as they are in R and in the activity;
    // they bind like any other TextView.
    target.应支付 = finder.castView(finder.findRequiredView(source, R.id.应支付, "field '应支付'"), R.id.应支付, "field '应支付'");
    target.现金券抵值 = finder.castView(finder.findRequiredView(source, R.id.现金券抵值, "field '现金券抵值'"), R.id.现金券抵值, "field '现金券抵值'");
    target.实际支付 = finder.castView(finder.findRequiredView(source, R.id.实际支付, "field '实际支付'"), R.id.实际支付, "field '实际支付'");
    target.tv_state = finder.castView(finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'"), R.id.tv_state, "field 'tv_state'");
    target.tvOrderNum = finder.castView(finder.findRequiredView(source, R.id.tv_order_num, "field 'tvOrderNum'"), R.id.tv_order_num, "field 'tvOrderNum'");
    target.llPrice = finder.castView(finder.findRequiredView(source, R.id.ll_price, "field 'llPrice'"), R.id.ll_price, "field 'llPrice'");
    // The express-state row is clickable even though the activity hides it for some order types. A
    // hidden view receives no taps, so the listener then has no effect.
    view = finder.findRequiredView(source, R.id.ll_express_state, "field 'll_express_state' and method 'onClick'");
    target.ll_express_state = finder.castView(view, R.id.ll_express_state, "field 'll_express_state'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llBacktime = finder.castView(finder.findRequiredView(source, R.id.ll_backtime, "field 'llBacktime'"), R.id.ll_backtime, "field 'llBacktime'");
    target.tv_code_disc = finder.castView(finder.findRequiredView(source, R.id.tv_code_disc, "field 'tv_code_disc'"), R.id.tv_code_disc, "field 'tv_code_disc'");
    target.tv_create_time = finder.castView(finder.findRequiredView(source, R.id.tv_create_time, "field 'tv_create_time'"), R.id.tv_create_time, "field 'tv_create_time'");
    target.tv_order_point = finder.castView(finder.findRequiredView(source, R.id.tv_order_point, "field 'tv_order_point'"), R.id.tv_order_point, "field 'tv_order_point'");
    target.tv_liuyan = finder.castView(finder.findRequiredView(source, R.id.tv_liuyan, "field 'tv_liuyan'"), R.id.tv_liuyan, "field 'tv_liuyan'");
    target.llLiuyan = finder.castView(finder.findRequiredView(source, R.id.ll_liuyan, "field 'llLiuyan'"), R.id.ll_liuyan, "field 'llLiuyan'");
    target.llCategory = finder.castView(finder.findRequiredView(source, R.id.ll_category, "field 'llCategory'"), R.id.ll_category, "field 'llCategory'");
    target.lvGoods = finder.castView(finder.findRequiredView(source, R.id.lv_goods, "field 'lvGoods'"), R.id.lv_goods, "field 'lvGoods'");
    // orderLayout has no field, only a listener. Because of this, unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.orderLayout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Sets to null each of the 36 fields that bind assigned, so the target stops referencing the
   * views. The click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.llAddress = null;
    target.line = null;
    target.tvExpressState = null;
    target.ivExpressState = null;
    target.tvExpressMsg = null;
    target.tvAddressName = null;
    target.tvAddressPhone = null;
    target.tvAddressDetail = null;
    target.rlAddressDetail = null;
    target.llCall = null;
    target.ivImage = null;
    target.ivCode = null;
    target.tvName = null;
    target.tvContent = null;
    target.tvPrice = null;
    target.tv_danwei1 = null;
    target.tv_danwei2 = null;
    target.tvCategory = null;
    target.tvHour = null;
    target.tvDay = null;
    target.应支付 = null;
    target.现金券抵值 = null;
    target.实际支付 = null;
    target.tv_state = null;
    target.tvOrderNum = null;
    target.llPrice = null;
    target.ll_express_state = null;
    target.llBacktime = null;
    target.tv_code_disc = null;
    target.tv_create_time = null;
    target.tv_order_point = null;
    target.tv_liuyan = null;
    target.llLiuyan = null;
    target.llCategory = null;
    target.lvGoods = null;
  }
}
