/*
 * Connects an AddCardActivity3 to its layout. bind looks up the back, get-code and next buttons
 * and the code input by id and stores them in the activity's fields. It routes clicks on the three
 * buttons to the activity's single onClick, which switches on the view id. unbind clears the same
 * four fields so the activity no longer holds the views.
 */
package com.jalribex.freetime.hunter.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.jalribex.freetime.hunter.R;

public class AddCardActivity3$$ViewBinder<T extends com.jalribex.freetime.hunter.ui.AddCardActivity3> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    // One local is reused for each button because the same view is both cast into a field and
    // given a click listener.
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // DebouncingOnClickListener filters out rapid repeat taps, so a double tap does not run
    // onClick twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The code input gets no listener, so it is looked up and cast in one step.
    target.etCode = finder.castView(finder.findRequiredView(source, R.id.et_code, "field 'etCode'"), R.id.et_code, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.btn_getcode, "field 'btnGetcode' and method 'onClick'");
    target.btnGetcode = finder.castView(view, R.id.btn_getcode, "field 'btnGetcode'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.etCode = null;
    target.btnGetcode = null;
    target.btnNext = null;
  }
}
