/*
 * Binds ZhangdanActivity's back button, bill list and refresh layout by view id, and sends
 * back-button clicks through ButterKnife's debouncing listener to target.onClick. findRequiredView
 * throws, using the given field description, if an id is missing from the inflated layout. unbind
 * sets all three fields back to null.
 */
package com.jalribex.freetime.hunter.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cjj.MaterialRefreshLayout;
import com.jalribex.freetime.hunter.R;

public class ZhangdanActivity$$ViewBinder<T extends ZhangdanActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // The debouncing listener drops rapid repeat taps, so onClick runs once per burst.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick();
        }
      });
    target.lvList = finder.castView((View) finder.findRequiredView(source, R.id.lv_list, "field 'lvList'"), R.id.lv_list, "field 'lvList'");
    target.refresh = finder.castView((View) finder.findRequiredView(source, R.id.refresh, "field 'refresh'"), R.id.refresh, "field 'refresh'");
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.lvList = null;
    target.refresh = null;
  }
}
