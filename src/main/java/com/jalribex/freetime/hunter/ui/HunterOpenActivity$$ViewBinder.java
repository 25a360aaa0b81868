/*
 * Connects the views of HunterOpenActivity's layout to its fields and its single click handler
 * through the ButterKnife.ViewBinder contract. bind looks up each required view id in the source,
 * casts it to the declared field type and stores it on the target. Five ids also get a debounced
 * click listener that forwards to the target's onClick, which dispatches on the view id. unbind
 * nulls every field that bind assigned, so bind is called once the layout is set and unbind when
 * the views are released.
 */
package com.jalribex.freetime.hunter.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.hunter.R;

/**
 * The type bound T must be HunterOpenActivity or a subclass; the fields written here are
 * package-private on that activity, which this class can reach only because it sits in the same
 * package.
 */
public class HunterOpenActivity$$ViewBinder<T extends HunterOpenActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // every view listed here must exist in the layout; castView then casts it to the target
    // field's type.
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tvPay'");
    target.tvPay = finder.castView(view, R.id.tv_pay, "field 'tvPay'");
    view = finder.findRequiredView(source, R.id.rg_join, "field 'rgJoin'");
    target.rgJoin = finder.castView(view, R.id.rg_join, "field 'rgJoin'");
    view = finder.findRequiredView(source, R.id.iv_goods, "field 'ivGoods'");
    target.ivGoods = finder.castView(view, R.id.iv_goods, "field 'ivGoods'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_unit, "field 'tvUnit'");
    target.tvUnit = finder.castView(view, R.id.tv_unit, "field 'tvUnit'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    // tv_start_time is both stored and made clickable; the listener goes on the same view object
    // right after the cast, before the shared view variable is reused for the next lookup.
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onClick'");
    target.tvStartTime = finder.castView(view, R.id.tv_start_time, "field 'tvStartTime'");
    // Each DebouncingOnClickListener suppresses rapid repeat clicks and passes the clicked view to
    // target.onClick; target is declared final so the anonymous class can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_delivery_address, "field 'tvDeliveryAddress'");
    target.tvDeliveryAddress = finder.castView(view, R.id.tv_delivery_address, "field 'tvDeliveryAddress'");
    view = finder.findRequiredView(source, R.id.tv_pay_coupon, "field 'tv_pay_coupon'");
    target.tv_pay_coupon = finder.castView(view, R.id.tv_pay_coupon, "field 'tv_pay_coupon'");
    view = finder.findRequiredView(source, R.id.shijiTv, "field 'shijiTv'");
    target.shijiTv = finder.castView(view, R.id.shijiTv, "field 'shijiTv'");
    view = finder.findRequiredView(source, R.id.et_liuyan, "field 'etLiuyan'");
    target.etLiuyan = finder.castView(view, R.id.et_liuyan, "field 'etLiuyan'");
    view = finder.findRequiredView(source, R.id.couponLayout, "field 'couponLayout'");
    target.couponLayout = finder.castView(view, R.id.couponLayout, "field 'couponLayout'");
    view = finder.findRequiredView(source, R.id.shijiLayout, "field 'shijiLayout'");
    target.shijiLayout = finder.castView(view, R.id.shijiLayout, "field 'shijiLayout'");
    view = finder.findRequiredView(source, R.id.category_list, "field 'mCateGoryListView'");
    target.mCateGoryListView = finder.castView(view, R.id.category_list, "field 'mCateGoryListView'");
    view = finder.findRequiredView(source, R.id.tv_address_name, "field 'tvAddressName'");
    target.tvAddressName = finder.castView(view, R.id.tv_address_name, "field 'tvAddressName'");
    view = finder.findRequiredView(source, R.id.tv_address_phone, "field 'tvAddressPhone'");
    target.tvAddressPhone = finder.castView(view, R.id.tv_address_phone, "field 'tvAddressPhone'");
    view = finder.findRequiredView(source, R.id.tv_address_detail, "field 'tvAddressDetail'");
    target.tvAddressDetail = finder.castView(view, R.id.tv_address_detail, "field 'tvAddressDetail'");
    view = finder.findRequiredView(source, R.id.rl_address_detail, "field 'rlAddressDetail'");
    target.rlAddressDetail = finder.castView(view, R.id.rl_address_detail, "field 'rlAddressDetail'");
    view = finder.findRequiredView(source, R.id.tv_kuaidi, "field 'tvKuaidi'");
    target.tvKuaidi = finder.castView(view, R.id.tv_kuaidi, "field 'tvKuaidi'");
    view = finder.findRequiredView(source, R.id.msgTv, "field 'msgTv'");
    target.msgTv = finder.castView(view, R.id.msgTv, "field 'msgTv'");
    view = finder.findRequiredView(source, R.id.tv_free_pay, "field 'tv_free_pay'");
    target.tv_free_pay = finder.castView(view, R.id.tv_free_pay, "field 'tv_free_pay'");
    view = finder.findRequiredView(source, R.id.freeMoneyLayout, "field 'freeMoneyLayout'");
    target.freeMoneyLayout = finder.castView(view, R.id.freeMoneyLayout, "field 'freeMoneyLayout'");
    // addressRadio gets a click listener here while the activity also registers an
    // OnCheckedChangeListener on it, so one tap reaches both onClick and onCheckedChanged.
    view = finder.findRequiredView(source, R.id.addressRadio, "field 'addressRadio' and method 'onClick'");
    target.addressRadio = finder.castView(view, R.id.addressRadio, "field 'addressRadio'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.faceDealRadio, "field 'faceDealRadio'");
    target.faceDealRadio = finder.castView(view, R.id.faceDealRadio, "field 'faceDealRadio'");
    view = finder.findRequiredView(source, R.id.onlyLayout, "field 'onlyLayout'");
    target.onlyLayout = finder.castView(view, R.id.onlyLayout, "field 'onlyLayout'");
    // btn_back, btn_pay and rl_address are wired for clicks only; no field holds them, so unbind
    // has nothing to clear for these three.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pay, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_address, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the 26 field references set in bind; the click listeners stay attached to their views
   * and still hold target through their closures.
   */
  @Override public void unbind(T target) {
    target.tvPay = null;
    target.rgJoin = null;
    target.ivGoods = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvUnit = null;
    target.tvAmount = null;
    target.tvStartTime = null;
    target.tvDeliveryAddress = null;
    target.tv_pay_coupon = null;
    target.shijiTv = null;
    target.etLiuyan = null;
    target.couponLayout = null;
    target.shijiLayout = null;
    target.mCateGoryListView = null;
    target.tvAddressName = null;
    target.tvAddressPhone = null;
    target.tvAddressDetail = null;
    target.rlAddressDetail = null;
    target.tvKuaidi = null;
    target.msgTv = null;
    target.tv_free_pay = null;
    target.freeMoneyLayout = null;
    target.addressRadio = null;
    target.faceDealRadio = null;
    target.onlyLayout = null;
  }
}
