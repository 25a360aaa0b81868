/*
 * Binds NoBaoyouActivity's views: each required view is found by ID, cast and stored on the
 * target, and the back, done and select-all row views forward clicks to the target's onClick
 * through a debouncing listener that drops rapid repeats. unbind nulls every field again.
 */
package com.jalribex.freetime.hunter.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.hunter.R;

public class NoBaoyouActivity$$ViewBinder<T extends NoBaoyouActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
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
    // The list has no click binding here; row taps reach the activity through its adapter's item
    // listener.
    view = finder.findRequiredView(source, R.id.lv_list, "field 'lvList'");
    target.lvList = finder.castView(view, R.id.lv_list, "field 'lvList'");
    // The checkbox itself gets no listener; its state is flipped by taps on the select-all row.
    view = finder.findRequiredView(source, R.id.cb_select_all, "field 'cbSelectAll'");
    target.cbSelectAll = finder.castView(view, R.id.cb_select_all, "field 'cbSelectAll'");
    // findRequiredView fails the whole bind if this ID is missing from the layout, naming the
    // field and method in the error.
    view = finder.findRequiredView(source, R.id.rl_select_all, "field 'rlSelectAll' and method 'onClick'");
    target.rlSelectAll = finder.castView(view, R.id.rl_select_all, "field 'rlSelectAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.btnRightTv = null;
    target.lvList = null;
    target.cbSelectAll = null;
    target.rlSelectAll = null;
  }
}
