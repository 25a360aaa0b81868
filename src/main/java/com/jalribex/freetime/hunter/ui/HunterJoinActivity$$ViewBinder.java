/*
 * Wires the views of a HunterJoinActivity to its fields and its click handler. bind looks up each
 * view by id in source through the finder, casts it to the field's type and stores it on the
 * target. Four views (pay button, address radio, back button and address row) also get a listener
 * that forwards clicks to target.onClick. unbind clears the fields that bind set, so bind must run
 * before the activity uses them.
 */
package com.jalribex.freetime.hunter.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.hunter.R;

@SuppressWarnings("all")
/**
 * Generated code from Butter Knife. Do not modify!
 */
public class HunterJoinActivity$$ViewBinder<T extends com.jalribex.freetime.hunter.ui.HunterJoinActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout lacking any of these ids fails at bind time
   * rather than leaving a null field. The quoted description names the field or method in that
   * failure message.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each view that needs both a field and a listener, so the same looked-up instance
    // is cast into the field and then given the listener.
    View view;
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onClick'");
    target.btnPay = finder.castView(view, R.id.btn_pay, "field 'btnPay'");
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself on
    // the next main-thread turn, so a fast double tap on pay normally reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The views from here on are bound to fields only, using the same ids as the activity's @Bind
    // annotations; each cast must match the field's declared widget type.
    target.tvPay = finder.castView(finder.findRequiredView(source, R.id.tv_pay, "field 'tvPay'"), R.id.tv_pay, "field 'tvPay'");
    target.tvSign = finder.castView(finder.findRequiredView(source, R.id.tv_sign, "field 'tvSign'"), R.id.tv_sign, "field 'tvSign'");
    target.ivGoods = finder.castView(finder.findRequiredView(source, R.id.iv_goods, "field 'ivGoods'"), R.id.iv_goods, "field 'ivGoods'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.tvPrice = finder.castView(finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'"), R.id.tv_price, "field 'tvPrice'");
    target.tvUnit = finder.castView(finder.findRequiredView(source, R.id.tv_unit, "field 'tvUnit'"), R.id.tv_unit, "field 'tvUnit'");
    target.tvAmount = finder.castView(finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'"), R.id.tv_amount, "field 'tvAmount'");
    target.tvJoin = finder.castView(finder.findRequiredView(source, R.id.tv_join, "field 'tvJoin'"), R.id.tv_join, "field 'tvJoin'");
    target.tvDeliveryAddress = finder.castView(finder.findRequiredView(source, R.id.tv_delivery_address, "field 'tvDeliveryAddress'"), R.id.tv_delivery_address, "field 'tvDeliveryAddress'");
    target.etLiuyan = finder.castView(finder.findRequiredView(source, R.id.et_liuyan, "field 'etLiuyan'"), R.id.et_liuyan, "field 'etLiuyan'");
    target.tvAddressName = finder.castView(finder.findRequiredView(source, R.id.tv_address_name, "field 'tvAddressName'"), R.id.tv_address_name, "field 'tvAddressName'");
    target.tvAddressPhone = finder.castView(finder.findRequiredView(source, R.id.tv_address_phone, "field 'tvAddressPhone'"), R.id.tv_address_phone, "field 'tvAddressPhone'");
    target.tvAddressDetail = finder.castView(finder.findRequiredView(source, R.id.tv_address_detail, "field 'tvAddressDetail'"), R.id.tv_address_detail, "field 'tvAddressDetail'");
    target.rlAddressDetail = finder.castView(finder.findRequiredView(source, R.id.rl_address_detail, "field 'rlAddressDetail'"), R.id.rl_address_detail, "field 'rlAddressDetail'");
    target.tvKuaidi = finder.castView(finder.findRequiredView(source, R.id.tv_kuaidi, "field 'tvKuaidi'"), R.id.tv_kuaidi, "field 'tvKuaidi'");
    target.tv_pay_coupon = finder.castView(finder.findRequiredView(source, R.id.tv_pay_coupon, "field 'tv_pay_coupon'"), R.id.tv_pay_coupon, "field 'tv_pay_coupon'");
    target.shijiTv = finder.castView(finder.findRequiredView(source, R.id.shijiTv, "field 'shijiTv'"), R.id.shijiTv, "field 'shijiTv'");
    // category_list is stored as a LinearLayout in mCateGoryListView, which the activity later
    // hands to initCategory.
    target.mCateGoryListView = finder.castView(finder.findRequiredView(source, R.id.category_list, "field 'mCateGoryListView'"), R.id.category_list, "field 'mCateGoryListView'");
    target.msgTv = finder.castView(finder.findRequiredView(source, R.id.msgTv, "field 'msgTv'"), R.id.msgTv, "field 'msgTv'");
    // The address radio both fills a field and routes clicks to onClick, where a click checks it
    // and opens the address picker.
    view = finder.findRequiredView(source, R.id.addressRadio, "field 'addressRadio' and method 'onClick'");
    target.addressRadio = finder.castView(view, R.id.addressRadio, "field 'addressRadio'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    target.faceDealRadio = finder.castView(finder.findRequiredView(source, R.id.faceDealRadio, "field 'faceDealRadio'"), R.id.faceDealRadio, "field 'faceDealRadio'");
    target.tv_free_pay = finder.castView(finder.findRequiredView(source, R.id.tv_free_pay, "field 'tv_free_pay'"), R.id.tv_free_pay, "field 'tv_free_pay'");
    target.freeMoneyLayout = finder.castView(finder.findRequiredView(source, R.id.freeMoneyLayout, "field 'freeMoneyLayout'"), R.id.freeMoneyLayout, "field 'freeMoneyLayout'");
    target.onlyLayout = finder.castView(finder.findRequiredView(source, R.id.onlyLayout, "field 'onlyLayout'"), R.id.onlyLayout, "field 'onlyLayout'");
    // The back button and the address row get only a click binding and no field, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_address, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Sets each bound field back to null in the same order bind filled them; the click listeners
   * attached in bind are left on the views.
   */
  @Override
  public void unbind(T target) {
    target.btnPay = null;
    target.tvPay = null;
    target.tvSign = null;
    target.ivGoods = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvUnit = null;
    target.tvAmount = null;
    target.tvJoin = null;
    target.tvDeliveryAddress = null;
    target.etLiuyan = null;
    target.tvAddressName = null;
    target.tvAddressPhone = null;
    target.tvAddressDetail = null;
    target.rlAddressDetail = null;
    target.tvKuaidi = null;
    target.tv_pay_coupon = null;
    target.shijiTv = null;
    target.mCateGoryListView = null;
    target.msgTv = null;
    target.addressRadio = null;
    target.faceDealRadio = null;
    target.tv_free_pay = null;
    target.freeMoneyLayout = null;
    target.onlyLayout = null;
  }
}
