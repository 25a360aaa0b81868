/*
 * Connects ShensuDetailActivity's view fields to the views of its inflated layout and sends taps
 * on eight buttons to the activity's single onClick method, which tells them apart by view id.
 * bind has to run after the layout is set on the source, because each lookup goes through the
 * finder against that source. unbind later clears the same fields, so the activity stops holding
 * references to its views.
 */
package com.jalribex.freetime.hunter.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.hunter.R;

/**
 * The generic T lets this binder serve ShensuDetailActivity or a subclass of it. It writes the
 * target's fields directly, so those fields cannot be private.
 */
public class ShensuDetailActivity$$ViewBinder<T extends ShensuDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id in source and cast to its field's type. The quoted text only
   * names the field, and the method where there is one, in the error raised when a view is
   * missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error when the id is absent, so a layout without one of these ids
    // fails here rather than leaving a field null.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    // castView checks that the found view fits the declared Button type before the field is
    // assigned.
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // The debouncing listener lets one tap through and ignores repeat taps that arrive before the
    // main thread runs again. Double taps therefore do not, for example, post the same evidence
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // All eight click listeners call the same target.onClick and pass the tapped view through,
        // so adding a button means adding its id to that method's switch.
        target.onClick(p0);
      }
    });
    // Views with no click handler are found and cast in one statement. The same pattern runs
    // through the text views, the list, the input box and the two layouts below.
    target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
    target.ivImage = finder.castView(finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'"), R.id.iv_image, "field 'ivImage'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.tv_state = finder.castView(finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'"), R.id.tv_state, "field 'tv_state'");
    target.tvContent = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
    target.tvPrice = finder.castView(finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'"), R.id.tv_price, "field 'tvPrice'");
    target.tvDanwei1 = finder.castView(finder.findRequiredView(source, R.id.tv_danwei1, "field 'tvDanwei1'"), R.id.tv_danwei1, "field 'tvDanwei1'");
    target.tvMakeTime = finder.castView(finder.findRequiredView(source, R.id.tv_make_time, "field 'tvMakeTime'"), R.id.tv_make_time, "field 'tvMakeTime'");
    target.tvDanwei2 = finder.castView(finder.findRequiredView(source, R.id.tv_danwei2, "field 'tvDanwei2'"), R.id.tv_danwei2, "field 'tvDanwei2'");
    target.tvTotal = finder.castView(finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'"), R.id.tv_total, "field 'tvTotal'");
    target.tvType = finder.castView(finder.findRequiredView(source, R.id.tv_type, "field 'tvType'"), R.id.tv_type, "field 'tvType'");
    target.tvOrderNum = finder.castView(finder.findRequiredView(source, R.id.tv_order_num, "field 'tvOrderNum'"), R.id.tv_order_num, "field 'tvOrderNum'");
    target.lvShensu = finder.castView(finder.findRequiredView(source, R.id.lv_shensu, "field 'lvShensu'"), R.id.lv_shensu, "field 'lvShensu'");
    target.tvCountDown = finder.castView(finder.findRequiredView(source, R.id.tv_countdown, "field 'tvCountDown'"), R.id.tv_countdown, "field 'tvCountDown'");
    // Same pattern as the back button: look the view up once, assign the field, then attach a
    // debounced listener that forwards to onClick.
    view = finder.findRequiredView(source, R.id.btn_jujue, "field 'btnJujue' and method 'onClick'");
    target.btnJujue = finder.castView(view, R.id.btn_jujue, "field 'btnJujue'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back_express, "field 'btnBackExpress' and method 'onClick'");
    target.btnBackExpress = finder.castView(view, R.id.btn_back_express, "field 'btnBackExpress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_express, "field 'btnExpress' and method 'onClick'");
    target.btnExpress = finder.castView(view, R.id.btn_express, "field 'btnExpress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onClick'");
    target.btnClear = finder.castView(view, R.id.btn_clear, "field 'btnClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'onClick'");
    target.btn_send = finder.castView(view, R.id.btn_send, "field 'btn_send'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_apply_in, "field 'btnApplyIn' and method 'onClick'");
    target.btnApplyIn = finder.castView(view, R.id.btn_apply_in, "field 'btnApplyIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.et_appeal = finder.castView(finder.findRequiredView(source, R.id.et_appeal, "field 'et_appeal'"), R.id.et_appeal, "field 'et_appeal'");
    target.ll_price = finder.castView(finder.findRequiredView(source, R.id.ll_price, "field 'll_price'"), R.id.ll_price, "field 'll_price'");
    target.llAppeal = finder.castView(finder.findRequiredView(source, R.id.ll_appeal, "field 'llAppeal'"), R.id.ll_appeal, "field 'llAppeal'");
    view = finder.findRequiredView(source, R.id.btn_update_evidence, "field 'btn_update_evidence' and method 'onClick'");
    target.btn_update_evidence = finder.castView(view, R.id.btn_update_evidence, "field 'btn_update_evidence'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls all 25 fields that bind assigned, leaving the listeners on the views themselves. After
   * this, any code in the activity that touches these fields would meet null.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.tv_title = null;
    target.ivImage = null;
    target.tvName = null;
    target.tv_state = null;
    target.tvContent = null;
    target.tvPrice = null;
    target.tvDanwei1 = null;
    target.tvMakeTime = null;
    target.tvDanwei2 = null;
    target.tvTotal = null;
    target.tvType = null;
    target.tvOrderNum = null;
    target.lvShensu = null;
    target.tvCountDown = null;
    target.btnJujue = null;
    target.btnBackExpress = null;
    target.btnExpress = null;
    target.btnClear = null;
    target.btn_send = null;
    target.btnApplyIn = null;
    target.et_appeal = null;
    target.ll_price = null;
    target.llAppeal = null;
    target.btn_update_evidence = null;
  }
}
