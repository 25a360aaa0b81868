/*
 * Binds AllPraiseActivity's refresh layout and list view into its fields. Back-button taps go
 * through a debouncing listener to the activity's onClick. The back button is not stored in a
 * field, so unbind clears only the two views.
 */
package com.jalribex.freetime.hunter.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.jalribex.freetime.hunter.R;

public class AllPraiseActivity$$ViewBinder<T extends com.jalribex.freetime.hunter.ui.AllPraiseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.refresh, "field 'refreshLayout'"), R.id.refresh, "field 'refreshLayout'");
    target.listView = finder.castView(finder.findRequiredView(source, R.id.lv_list, "field 'listView'"), R.id.lv_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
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
    target.refreshLayout = null;
    target.listView = null;
  }
}
