/*
 * Binds ShensuActivity's annotated view fields to views found in the source, and routes clicks on
 * btn_back, ll_tui and btn_submit to the activity's onClick. unbind clears those fields again.
 * bind must run after the layout is set, because every lookup uses findRequiredView, which fails
 * with the given description when a view is missing.
 */
package com.jalribex.freetime.hunter.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.hunter.R;

public class ShensuActivity$$ViewBinder<T extends ShensuActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click listener, so the view is held in a local.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // DebouncingOnClickListener drops further clicks posted before the previous one is handled, so
    // a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // castView checks the found view against the field's type and names the field in its error if
    // they differ.
    target.ivImage = finder.castView(finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'"), R.id.iv_image, "field 'ivImage'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.tvContent = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
    target.tvTotal = finder.castView(finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'"), R.id.tv_total, "field 'tvTotal'");
    target.tvTui = finder.castView(finder.findRequiredView(source, R.id.tv_tui, "field 'tvTui'"), R.id.tv_tui, "field 'tvTui'");
    view = finder.findRequiredView(source, R.id.ll_tui, "field 'llTui' and method 'onClick'");
    target.llTui = finder.castView(view, R.id.ll_tui, "field 'llTui'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMoney = finder.castView(finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'"), R.id.tv_money, "field 'tvMoney'");
    target.etReason = finder.castView(finder.findRequiredView(source, R.id.et_reason, "field 'etReason'"), R.id.et_reason, "field 'etReason'");
    target.gvPinzheng = finder.castView(finder.findRequiredView(source, R.id.gv_pinzheng, "field 'gvPinzheng'"), R.id.gv_pinzheng, "field 'gvPinzheng'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.ivImage = null;
    target.tvName = null;
    target.tvContent = null;
    target.tvTotal = null;
    target.tvTui = null;
    target.llTui = null;
    target.tvMoney = null;
    target.etReason = null;
    target.gvPinzheng = null;
    target.btnSubmit = null;
    target.tvTitle = null;
  }
}
