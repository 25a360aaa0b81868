/*
 * Connects WalletLeftActivity's seven annotated fields to views found by id, and sends clicks on
 * four of them to the activity's onClick. unbind clears the same fields again.
 */
package com.jalribex.freetime.hunter.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.hunter.R;

public class WalletLeftActivity$$ViewBinder<T extends com.jalribex.freetime.hunter.ui.WalletLeftActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the layout, and the description string names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // ButterKnife's debouncing listener drops repeat clicks that arrive before the earlier click
    // is done, then calls onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.btn_out, "field 'btnOut' and method 'onClick'");
    target.btnOut = finder.castView(view, R.id.btn_out, "field 'btnOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_right_tv, "field 'btnRightTv' and method 'onClick'");
    target.btnRightTv = finder.castView(view, R.id.btn_right_tv, "field 'btnRightTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field is refundStatus but the view id is refundBtn; it gets no click listener here.
    view = finder.findRequiredView(source, R.id.refundBtn, "field 'refundStatus'");
    target.refundStatus = finder.castView(view, R.id.refundBtn, "field 'refundStatus'");
    view = finder.findRequiredView(source, R.id.depositTv, "field 'depositTv'");
    target.depositTv = finder.castView(view, R.id.depositTv, "field 'depositTv'");
    view = finder.findRequiredView(source, R.id.refundAgainBtn, "field 'refundAgainBtn' and method 'onClick'");
    target.refundAgainBtn = finder.castView(view, R.id.refundAgainBtn, "field 'refundAgainBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field set in bind so the activity keeps no references to its views.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.tvLeft = null;
    target.btnOut = null;
    target.btnRightTv = null;
    target.refundStatus = null;
    target.depositTv = null;
    target.refundAgainBtn = null;
  }
}
