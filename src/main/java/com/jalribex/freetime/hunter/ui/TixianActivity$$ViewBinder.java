/*
 * Connects the views of a TixianActivity to its fields and click handling at runtime, for
 * ButterKnife to call. bind looks up each view by resource id in the given source, casts it to the
 * field's type and stores it on the target. For fifteen of the eighteen views it also installs a
 * debouncing listener that forwards to the target's single onClick(View). unbind undoes only the
 * field half by clearing all eighteen references, and the listeners stay on the views. Every bound
 * id must exist in the layout in use, or binding fails.
 */
package com.jalribex.freetime.hunter.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.hunter.R;

/**
 * Accepts any T that is a TixianActivity or a subclass of it; only fields and the onClick method
 * declared there are touched.
 */
public class TixianActivity$$ViewBinder<T extends com.jalribex.freetime.hunter.ui.TixianActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is where views are searched, and finder does the lookup. The single local view is
   * reused for each id, so each listener is attached to the view just found. The quoted text names
   * the field and method and serves only as the error message if the id is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent, so a layout without
    // btn_back fails here with that message rather than later with a NullPointerException.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // The debouncing listener drops a further click that arrives before the previous one has been
    // processed, so a fast double tap on a key does not enter a digit twice. The view is passed on
    // so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_choose_card, "field 'tvChooseCard' and method 'onClick'");
    target.tvChooseCard = finder.castView(view, R.id.tv_choose_card, "field 'tvChooseCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three text views are bound as fields only. No listener is set on them, which matches
    // their absence from the activity's onClick id list.
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.tv_fee_rate, "field 'tvFeeRate'");
    target.tvFeeRate = finder.castView(view, R.id.tv_fee_rate, "field 'tvFeeRate'");
    view = finder.findRequiredView(source, R.id.btn_out, "field 'btnOut' and method 'onClick'");
    target.btnOut = finder.castView(view, R.id.btn_out, "field 'btnOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each of the twelve keypad images follows the same find, cast and listen pattern, and all of
    // them share the same onClick entry.
    view = finder.findRequiredView(source, R.id.pay_keyboard_one, "field 'payKeyboardOne' and method 'onClick'");
    target.payKeyboardOne = finder.castView(view, R.id.pay_keyboard_one, "field 'payKeyboardOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_two, "field 'payKeyboardTwo' and method 'onClick'");
    target.payKeyboardTwo = finder.castView(view, R.id.pay_keyboard_two, "field 'payKeyboardTwo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_three, "field 'payKeyboardThree' and method 'onClick'");
    target.payKeyboardThree = finder.castView(view, R.id.pay_keyboard_three, "field 'payKeyboardThree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_four, "field 'payKeyboardFour' and method 'onClick'");
    target.payKeyboardFour = finder.castView(view, R.id.pay_keyboard_four, "field 'payKeyboardFour'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_five, "field 'payKeyboardFive' and method 'onClick'");
    target.payKeyboardFive = finder.castView(view, R.id.pay_keyboard_five, "field 'payKeyboardFive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_sex, "field 'payKeyboardSex' and method 'onClick'");
    target.payKeyboardSex = finder.castView(view, R.id.pay_keyboard_sex, "field 'payKeyboardSex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_seven, "field 'payKeyboardSeven' and method 'onClick'");
    target.payKeyboardSeven = finder.castView(view, R.id.pay_keyboard_seven, "field 'payKeyboardSeven'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_eight, "field 'payKeyboardEight' and method 'onClick'");
    target.payKeyboardEight = finder.castView(view, R.id.pay_keyboard_eight, "field 'payKeyboardEight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_nine, "field 'payKeyboardNine' and method 'onClick'");
    target.payKeyboardNine = finder.castView(view, R.id.pay_keyboard_nine, "field 'payKeyboardNine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_space, "field 'payKeyboardSpace' and method 'onClick'");
    target.payKeyboardSpace = finder.castView(view, R.id.pay_keyboard_space, "field 'payKeyboardSpace'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_zero, "field 'payKeyboardZero' and method 'onClick'");
    target.payKeyboardZero = finder.castView(view, R.id.pay_keyboard_zero, "field 'payKeyboardZero'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_del, "field 'payKeyboardDel' and method 'onClick'");
    target.payKeyboardDel = finder.castView(view, R.id.pay_keyboard_del, "field 'payKeyboardDel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every field set in bind so the activity no longer holds its views; after this, any read
   * of these fields on the target gives null. The order of the assignments does not matter.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.tvChooseCard = null;
    target.tvLeft = null;
    target.tvMoney = null;
    target.tvFeeRate = null;
    target.btnOut = null;
    target.payKeyboardOne = null;
    target.payKeyboardTwo = null;
    target.payKeyboardThree = null;
    target.payKeyboardFour = null;
    target.payKeyboardFive = null;
    target.payKeyboardSex = null;
    target.payKeyboardSeven = null;
    target.payKeyboardEight = null;
    target.payKeyboardNine = null;
    target.payKeyboardSpace = null;
    target.payKeyboardZero = null;
    target.payKeyboardDel = null;
  }
}
