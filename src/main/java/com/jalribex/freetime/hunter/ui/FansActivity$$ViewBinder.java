/*
 * Binds FansActivity's views: bind finds the select bar and info text by id in source, stores them
 * in the target's fields, and routes check changes on the select-all box to the target's
 * onCheckedChanged. unbind clears the two fields.
 */
package com.jalribex.freetime.hunter.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalribex.freetime.hunter.R;

public class FansActivity$$ViewBinder<T extends FansActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error raised when the id is not found in
    // source.
    view = finder.findRequiredView(source, R.id.rl_select, "field 'rlSelect'");
    target.rlSelect = (RelativeLayout) finder.castView(view, R.id.rl_select, "field 'rlSelect'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'");
    target.tvInfo = (TextView) finder.castView(view, R.id.tv_info, "field 'tvInfo'");
    view = finder.findRequiredView(source, R.id.cb_select_all, "method 'onCheckedChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton buttonView,
          boolean isChecked
        ) {
          // Only the checked state is forwarded; the button that fired is dropped.
          target.onCheckedChanged(isChecked);
        }
      });
  }

  @Override public void unbind(T target) {
    target.rlSelect = null;
    target.tvInfo = null;
  }
}
