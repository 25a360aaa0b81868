/*
 * Generated ButterKnife binder for ChooseBankcardActivity. bind looks up the back button, card
 * list and new-card view, stores them in the activity's fields, and sends clicks on the button and
 * the new-card view to the activity's onClick; unbind clears the fields again.
 */
package com.jalribex.freetime.hunter.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.hunter.R;

public class ChooseBankcardActivity$$ViewBinder<T extends com.jalribex.freetime.hunter.ui.ChooseBankcardActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // DebouncingOnClickListener ignores repeat clicks until the next main-loop pass, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override 
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.lvCard = finder.castView((View) finder.findRequiredView(source, R.id.lv_card, "field 'lvCard'"), R.id.lv_card, "field 'lvCard'");
    view = finder.findRequiredView(source, R.id.tv_new_card, "field 'tvNewCard' and method 'onClick'");
    target.tvNewCard = finder.castView(view, R.id.tv_new_card, "field 'tvNewCard'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override 
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.lvCard = null;
    target.tvNewCard = null;
  }
}
