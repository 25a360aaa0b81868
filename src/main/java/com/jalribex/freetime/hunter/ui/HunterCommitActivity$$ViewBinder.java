/*
 * Connects HunterCommitActivity's fields to the views of its layout and detaches them again. bind
 * looks up each view by id with findRequiredView, which fails with the given description when the
 * view is absent. It then casts the view to the field's type and stores it on the target. The back
 * button, the add-address row, the address detail row and the pay button also get a
 * DebouncingOnClickListener that forwards each accepted click to target.onClick. unbind sets every
 * stored field back to null.
 */
package com.jalribex.freetime.hunter.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.hunter.R;

/**
 * T lets the same binder serve HunterCommitActivity or any subclass of it.
 */
public class HunterCommitActivity$$ViewBinder<T extends HunterCommitActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so the error for a missing view shows
    // what needed it.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // The debouncing listener drops rapid repeat clicks, so a double tap does not trigger the
    // action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_add_address, "field 'llAddAddress' and method 'onClick'");
    target.llAddAddress = finder.castView(view, R.id.ll_add_address, "field 'llAddAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAddressName = finder.castView((View) finder.findRequiredView(source, R.id.tv_address_name, "field 'tvAddressName'"), R.id.tv_address_name, "field 'tvAddressName'");
    target.tvAddressPhone = finder.castView((View) finder.findRequiredView(source, R.id.tv_address_phone, "field 'tvAddressPhone'"), R.id.tv_address_phone, "field 'tvAddressPhone'");
    target.tvAddressDetail = finder.castView((View) finder.findRequiredView(source, R.id.tv_address_detail, "field 'tvAddressDetail'"), R.id.tv_address_detail, "field 'tvAddressDetail'");
    view = finder.findRequiredView(source, R.id.rl_address_detail, "field 'rlAddressDetail' and method 'onClick'");
    target.rlAddressDetail = finder.castView(view, R.id.rl_address_detail, "field 'rlAddressDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivImage = finder.castView((View) finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'"), R.id.iv_image, "field 'ivImage'");
    target.tvName = finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.tvDanwei = finder.castView((View) finder.findRequiredView(source, R.id.tv_danwei, "field 'tvDanwei'"), R.id.tv_danwei, "field 'tvDanwei'");
    target.tvPrice = finder.castView((View) finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'"), R.id.tv_price, "field 'tvPrice'");
    target.tvKuaidi = finder.castView((View) finder.findRequiredView(source, R.id.tv_kuaidi, "field 'tvKuaidi'"), R.id.tv_kuaidi, "field 'tvKuaidi'");
    target.etLiuyan = finder.castView((View) finder.findRequiredView(source, R.id.et_liuyan, "field 'etLiuyan'"), R.id.et_liuyan, "field 'etLiuyan'");
    // The tv_amount view is stored in danweiDayTop, so the field name and the id differ.
    target.danweiDayTop = finder.castView((View) finder.findRequiredView(source, R.id.tv_amount, "field 'danweiDayTop'"), R.id.tv_amount, "field 'danweiDayTop'");
    target.ivHunterImage = finder.castView((View) finder.findRequiredView(source, R.id.iv_hunter_image, "field 'ivHunterImage'"), R.id.iv_hunter_image, "field 'ivHunterImage'");
    target.tvHunterCategory = finder.castView((View) finder.findRequiredView(source, R.id.tv_hunter_category, "field 'tvHunterCategory'"), R.id.tv_hunter_category, "field 'tvHunterCategory'");
    target.tvHunterPrice = finder.castView((View) finder.findRequiredView(source, R.id.tv_hunter_price, "field 'tvHunterPrice'"), R.id.tv_hunter_price, "field 'tvHunterPrice'");
    target.tvHunterAmount = finder.castView((View) finder.findRequiredView(source, R.id.tv_hunter_amount, "field 'tvHunterAmount'"), R.id.tv_hunter_amount, "field 'tvHunterAmount'");
    // The pay button gets only a click listener. No field holds it, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.btn_pay, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clearing the fields drops the references to the views; the listeners set in bind stay attached
   * to the views.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.llAddAddress = null;
    target.tvAddressName = null;
    target.tvAddressPhone = null;
    target.tvAddressDetail = null;
    target.rlAddressDetail = null;
    target.ivImage = null;
    target.tvName = null;
    target.tvDanwei = null;
    target.tvPrice = null;
    target.tvKuaidi = null;
    target.etLiuyan = null;
    target.danweiDayTop = null;
    target.ivHunterImage = null;
    target.tvHunterCategory = null;
    target.tvHunterPrice = null;
    target.tvHunterAmount = null;
  }
}
