/*
 * Binds ForgetPaypsdActivity's four view fields from its layout and routes the back button and the
 * add-card row to the activity's onClick through debounced listeners; unbind releases those
 * references.
 */
package com.jalribex.freetime.hunter.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.hunter.R;

public class ForgetPaypsdActivity$$ViewBinder<T extends ForgetPaypsdActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required, so the finder fails with the quoted field description if an id is
   * missing; views that have clicks are looked up once and reused for both the field and the
   * listener.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lvList = finder.castView((View) finder.findRequiredView(source, R.id.lv_list, "field 'lvList'"), R.id.lv_list, "field 'lvList'");
    view = finder.findRequiredView(source, R.id.ll_new_card, "field 'llNewCard' and method 'onClick'");
    target.llNewCard = finder.castView(view, R.id.ll_new_card, "field 'llNewCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_find_again = finder.castView((View) finder.findRequiredView(source, R.id.tv_find_again, "field 'tv_find_again'"), R.id.tv_find_again, "field 'tv_find_again'");
  }

  /**
   * Clears every field that bind set, so the activity stops holding the views.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.lvList = null;
    target.llNewCard = null;
    target.tv_find_again = null;
  }
}
