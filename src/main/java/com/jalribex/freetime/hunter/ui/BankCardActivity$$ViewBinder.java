/*
 * Wires three views of the bank-card screen into the activity's fields. For each one it looks up
 * the required view by id and casts it into the matching field. Clicks on the back button and the
 * add-card row go to the activity's single onClick handler through debouncing listeners, and
 * unbind clears the fields again.
 */
package com.jalribex.freetime.hunter.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.view.MyListView;

public class BankCardActivity$$ViewBinder<T extends BankCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the view hierarchy, so binding has to
    // happen after the layout is set.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list only gets a field; any item listeners are attached by the activity itself.
    target.lvList = finder.castView((View) finder.findRequiredView(source, R.id.lv_list, "field 'lvList'"), R.id.lv_list, "field 'lvList'");
    view = finder.findRequiredView(source, R.id.ll_add_card, "field 'llAddCard' and method 'onClick'");
    target.llAddCard = finder.castView(view, R.id.ll_add_card, "field 'llAddCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.lvList = null;
    target.llAddCard = null;
  }
}
