/*
 * Connects the views of ChooseGoldActivity's layout to its fields and click handler. bind looks up
 * each of six views by id, casts it into the matching field, and routes its clicks to the
 * activity's single onClick. unbind clears those same six fields so the activity stops referring
 * to the views.
 */
package com.jalribex.freetime.hunter.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.hunter.R;

public class ChooseGoldActivity$$ViewBinder<T extends ChooseGoldActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // each of these six ids must exist in the layout that is bound.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // The debouncing listener filters rapid repeated taps, so one quick double tap does not reach
    // onClick twice and start the payment screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The field name comes from the annotation in the activity, so ll10 is tied to R.id.ll_10 here
    // and each later field follows the same pattern.
    view = finder.findRequiredView(source, R.id.ll_10, "field 'll10' and method 'onClick'");
    target.ll10 = finder.castView(view, R.id.ll_10, "field 'll10'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_50, "field 'll50' and method 'onClick'");
    target.ll50 = finder.castView(view, R.id.ll_50, "field 'll50'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_100, "field 'll100' and method 'onClick'");
    target.ll100 = finder.castView(view, R.id.ll_100, "field 'll100'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_300, "field 'll300' and method 'onClick'");
    target.ll300 = finder.castView(view, R.id.ll_300, "field 'll300'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_500, "field 'll500' and method 'onClick'");
    target.ll500 = finder.castView(view, R.id.ll_500, "field 'll500'");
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
   * Only the fields are nulled; the click listeners set in bind stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.ll10 = null;
    target.ll50 = null;
    target.ll100 = null;
    target.ll300 = null;
    target.ll500 = null;
  }
}
