/*
 * Connects Pay2OthersActivity to its layout. bind looks up eighteen views by resource id in
 * source, casts each to the type of the matching field on target and stores it there. Fourteen of
 * them also get a click listener that forwards to target.onClick. The fields have no access
 * modifier, so this class must stay in the activity's package to assign them. unbind reverses only
 * the field assignments, so it must run after bind on the same target, and it leaves the views'
 * listeners in place.
 */
package com.jalribex.freetime.hunter.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.hunter.R;

public class Pay2OthersActivity$$ViewBinder<T extends Pay2OthersActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in a fixed order and stop at the first missing id, because findRequiredView fails
   * instead of returning null; fields after that point stay unset. The single view variable is
   * reused for every lookup, so each listener has to be attached right after its own lookup and
   * before the next reassignment.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only feeds the error message when the id is absent; it names both the
    // field and the method tied to this view.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // Avatar, name, amount and balance views are display-only: they are bound to fields but get no
    // listener.
    view = finder.findRequiredView(source, R.id.iv_avator, "field 'ivAvator'");
    target.ivAvator = finder.castView(view, R.id.iv_avator, "field 'ivAvator'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onClick'");
    target.btnPay = finder.castView(view, R.id.btn_pay, "field 'btnPay'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // Each of the twelve keypad keys gets its own listener instance, all calling the same onClick;
    // what a key does is decided there by its id, not here.
    view = finder.findRequiredView(source, R.id.pay_keyboard_one, "field 'payKeyboardOne' and method 'onClick'");
    target.payKeyboardOne = finder.castView(view, R.id.pay_keyboard_one, "field 'payKeyboardOne'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_two, "field 'payKeyboardTwo' and method 'onClick'");
    target.payKeyboardTwo = finder.castView(view, R.id.pay_keyboard_two, "field 'payKeyboardTwo'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_three, "field 'payKeyboardThree' and method 'onClick'");
    target.payKeyboardThree = finder.castView(view, R.id.pay_keyboard_three, "field 'payKeyboardThree'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_four, "field 'payKeyboardFour' and method 'onClick'");
    target.payKeyboardFour = finder.castView(view, R.id.pay_keyboard_four, "field 'payKeyboardFour'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_five, "field 'payKeyboardFive' and method 'onClick'");
    target.payKeyboardFive = finder.castView(view, R.id.pay_keyboard_five, "field 'payKeyboardFive'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // This key is spelled 'sex' in both id and field, and both must match the layout and the
    // activity exactly.
    view = finder.findRequiredView(source, R.id.pay_keyboard_sex, "field 'payKeyboardSex' and method 'onClick'");
    target.payKeyboardSex = finder.castView(view, R.id.pay_keyboard_sex, "field 'payKeyboardSex'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_seven, "field 'payKeyboardSeven' and method 'onClick'");
    target.payKeyboardSeven = finder.castView(view, R.id.pay_keyboard_seven, "field 'payKeyboardSeven'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_eight, "field 'payKeyboardEight' and method 'onClick'");
    target.payKeyboardEight = finder.castView(view, R.id.pay_keyboard_eight, "field 'payKeyboardEight'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_nine, "field 'payKeyboardNine' and method 'onClick'");
    target.payKeyboardNine = finder.castView(view, R.id.pay_keyboard_nine, "field 'payKeyboardNine'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_space, "field 'payKeyboardSpace' and method 'onClick'");
    target.payKeyboardSpace = finder.castView(view, R.id.pay_keyboard_space, "field 'payKeyboardSpace'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_zero, "field 'payKeyboardZero' and method 'onClick'");
    target.payKeyboardZero = finder.castView(view, R.id.pay_keyboard_zero, "field 'payKeyboardZero'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_del, "field 'payKeyboardDel' and method 'onClick'");
    target.payKeyboardDel = finder.castView(view, R.id.pay_keyboard_del, "field 'payKeyboardDel'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every field that bind assigned, in the same order, so the activity stops holding the
   * views; the click listeners set on those views are not removed here.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.ivAvator = null;
    target.tvName = null;
    target.tvMoney = null;
    target.tvLeft = null;
    target.btnPay = null;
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
