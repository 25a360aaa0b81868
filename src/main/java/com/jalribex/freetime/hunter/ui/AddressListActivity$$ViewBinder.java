/*
 * Binds an AddressListActivity's back button, address list and add button into the activity's
 * fields. Taps on both buttons go to the activity's onClick, where the view id picks the action.
 * unbind nulls the three fields again.
 */
package com.jalribex.freetime.hunter.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.jalribex.freetime.hunter.R;

public class AddressListActivity$$ViewBinder<T extends com.jalribex.freetime.hunter.ui.AddressListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // Debounced, so several quick taps reach onClick only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The list view is only stored; item clicks are wired by the activity itself in onCreate.
    target.lv_address = finder.castView(finder.findRequiredView(source, R.id.lv_address, "field 'lv_address'"), R.id.lv_address, "field 'lv_address'");
    view = finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = finder.castView(view, R.id.btn_add, "field 'btnAdd'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.lv_address = null;
    target.btnAdd = null;
  }
}
