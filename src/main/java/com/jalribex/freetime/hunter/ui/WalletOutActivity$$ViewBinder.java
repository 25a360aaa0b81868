/*
 * Binds the withdrawal list screen's views into a WalletOutActivity. bind finds the back button,
 * the list and the refresh layout by id in the source and stores them in the target's fields. It
 * also sends back-button clicks to target.onClick through a debouncing listener, and unbind clears
 * the same three fields.
 */
package com.jalribex.freetime.hunter.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.hunter.R;

public class WalletOutActivity$$ViewBinder<T extends com.jalribex.freetime.hunter.ui.WalletOutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view found here serves both the field cast and the click listener, so each view needs
    // only one lookup.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
    target.lvList = finder.castView(finder.findRequiredView(source, R.id.lv_list, "field 'lvList'"), R.id.lv_list, "field 'lvList'");
    target.refresh = finder.castView(finder.findRequiredView(source, R.id.refresh, "field 'refresh'"), R.id.refresh, "field 'refresh'");
  }

  @Override
  public void unbind(T target) {
    target.btnBack = null;
    target.lvList = null;
    target.refresh = null;
  }
}
