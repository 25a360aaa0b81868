/*
 * Wires the protocol screen's layout into HunterProtocolActivity. bind looks up each view by id,
 * stores it in the matching activity field, and routes the back, cancel, confirm and free-VIP
 * buttons to the activity's single onClick. unbind clears the stored fields. bind must run after
 * the layout is set, because every lookup is required and fails when its view is absent.
 */
package com.jalribex.freetime.hunter.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.hunter.R;

/**
 * Generic over the activity type, so the same binder also serves subclasses of
 * HunterProtocolActivity.
 */
public class HunterProtocolActivity$$ViewBinder<T extends com.jalribex.freetime.hunter.ui.HunterProtocolActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field is resolved in two steps: findRequiredView throws with the quoted description if
    // the id is not found in source, then castView throws with the same text if the view is not
    // the declared widget type.
    target.rgBill = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.rg_bill, "field 'rgBill'"), R.id.rg_bill, "field 'rgBill'");
    target.rgBillHead = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.rg_bill_head, "field 'rgBillHead'"), R.id.rg_bill_head, "field 'rgBillHead'");
    target.tvNameTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name_title, "field 'tvNameTitle'"), R.id.tv_name_title, "field 'tvNameTitle'");
    target.etName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_name, "field 'etName'"), R.id.et_name, "field 'etName'");
    target.etTaxNo = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_tax_no, "field 'etTaxNo'"), R.id.et_tax_no, "field 'etTaxNo'");
    target.llTaxNo = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_tax_no, "field 'llTaxNo'"), R.id.ll_tax_no, "field 'llTaxNo'");
    target.etAddress = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_address, "field 'etAddress'"), R.id.et_address, "field 'etAddress'");
    target.etReceiver = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_receiver, "field 'etReceiver'"), R.id.et_receiver, "field 'etReceiver'");
    target.etPhone = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'"), R.id.et_phone, "field 'etPhone'");
    target.llBill = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_bill, "field 'llBill'"), R.id.ll_bill, "field 'llBill'");
    target.authInfoLaout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.authInfoLaout, "field 'authInfoLaout'"), R.id.authInfoLaout, "field 'authInfoLaout'");
    target.moneyTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.moneyTv, "field 'moneyTv'"), R.id.moneyTv, "field 'moneyTv'");
    // getFreeVipBtn is both a field and a click target, so the found view is kept in view and
    // reused for the listener instead of being looked up twice.
    view = (View) finder.findRequiredView(source, R.id.getFreeVipBtn, "field 'getFreeVipBtn' and method 'onClick'");
    target.getFreeVipBtn = (Button) finder.castView(view, R.id.getFreeVipBtn, "field 'getFreeVipBtn'");
    // The debouncing listener drops extra clicks that arrive in quick succession, so a fast double
    // tap does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // Back, cancel and confirm have no field; only their click is wired, and onClick tells them
    // apart by view id.
    view = (View) finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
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
   * Only the fields are nulled, the same set that bind filled; the button listeners stay attached
   * to their views.
   */
  @Override
  public void unbind(T target) {
    target.rgBill = null;
    target.rgBillHead = null;
    target.tvNameTitle = null;
    target.etName = null;
    target.etTaxNo = null;
    target.llTaxNo = null;
    target.etAddress = null;
    target.etReceiver = null;
    target.etPhone = null;
    target.llBill = null;
    target.authInfoLaout = null;
    target.moneyTv = null;
    target.getFreeVipBtn = null;
  }
}
