/*
 * Binds WalletSettingActivity's views to its ten fields by id and routes clicks from six of them
 * to the target's single onClick(View). The clicked view is passed on so the activity can switch
 * on its id. Each clickable view is looked up once, and that one lookup feeds both the field cast
 * and a debouncing listener. unbind nulls all ten fields again.
 */
package com.jalribex.freetime.hunter.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.hunter.R;

public class WalletSettingActivity$$ViewBinder<T extends com.jalribex.freetime.hunter.ui.WalletSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the layout, and the description string names the
    // field and method in that error.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // DebouncingOnClickListener ignores clicks that come in rapid succession, so a double tap does
    // not start two activities.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.tvState = finder.castView(finder.findRequiredView(source, R.id.tv_state, "field 'tvState'"), R.id.tv_state, "field 'tvState'");
    target.tv_auth = finder.castView(finder.findRequiredView(source, R.id.tv_auth, "field 'tv_auth'"), R.id.tv_auth, "field 'tv_auth'");
    // view is reused for each clickable view, so its listener must be attached before the next
    // lookup overwrites it.
    view = finder.findRequiredView(source, R.id.tv_renz, "field 'tvRenz' and method 'onClick'");
    target.tvRenz = finder.castView(view, R.id.tv_renz, "field 'tvRenz'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // rightArrow, tvState, tv_auth and changeLayout have no listener; the activity only changes
    // their text, colour or visibility.
    target.rightArrow = finder.castView(finder.findRequiredView(source, R.id.rightArrow, "field 'rightArrow'"), R.id.rightArrow, "field 'rightArrow'");
    view = finder.findRequiredView(source, R.id.ll_renzheng, "field 'llRenzheng' and method 'onClick'");
    target.llRenzheng = finder.castView(view, R.id.ll_renzheng, "field 'llRenzheng'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_change_psd, "field 'llChangePsd' and method 'onClick'");
    target.llChangePsd = finder.castView(view, R.id.ll_change_psd, "field 'llChangePsd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_set_psd, "field 'llSetPsd' and method 'onClick'");
    target.llSetPsd = finder.castView(view, R.id.ll_set_psd, "field 'llSetPsd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_forget_psd, "field 'llForgetPsd' and method 'onClick'");
    target.llForgetPsd = finder.castView(view, R.id.ll_forget_psd, "field 'llForgetPsd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // changeLayout is the container whose visibility the activity swaps against llSetPsd.
    target.changeLayout = finder.castView(finder.findRequiredView(source, R.id.changeLayout, "field 'changeLayout'"), R.id.changeLayout, "field 'changeLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same ten fields that bind filled; the listeners stay on the views themselves.
    target.btnBack = null;
    target.tvState = null;
    target.tv_auth = null;
    target.tvRenz = null;
    target.rightArrow = null;
    target.llRenzheng = null;
    target.llChangePsd = null;
    target.llSetPsd = null;
    target.llForgetPsd = null;
    target.changeLayout = null;
  }
}
