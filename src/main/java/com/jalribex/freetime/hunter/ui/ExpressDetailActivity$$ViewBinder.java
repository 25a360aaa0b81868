/*
 * Connects ExpressDetailActivity's annotated fields and its click handler to the views of its
 * layout. bind looks up each view id in source, casts it to the field's declared type and stores
 * it on target. The back and modify buttons also get a listener that forwards to target.onClick.
 * unbind clears every field that bind set, so the activity no longer holds the views.
 */
package com.jalribex.freetime.hunter.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.hunter.R;

public class ExpressDetailActivity$$ViewBinder<T extends com.jalribex.freetime.hunter.ui.ExpressDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, so the layout must contain every view listed
    // here; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // A DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap runs
    // onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_modify, "field 'btnModify' and method 'onClick'");
    target.btnModify = finder.castView(view, R.id.btn_modify, "field 'btnModify'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The remaining views are bound as fields only, without listeners.
    view = finder.findRequiredView(source, R.id.tv_express_num, "field 'tvExpressNum'");
    target.tvExpressNum = finder.castView(view, R.id.tv_express_num, "field 'tvExpressNum'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.tv_express_com, "field 'tv_express_com'");
    target.tv_express_com = finder.castView(view, R.id.tv_express_com, "field 'tv_express_com'");
    view = finder.findRequiredView(source, R.id.lv_express, "field 'lvExpress'");
    target.lvExpress = finder.castView(view, R.id.lv_express, "field 'lvExpress'");
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.btnModify = null;
    target.tvExpressNum = null;
    target.ivImage = null;
    target.tvName = null;
    target.tvContent = null;
    target.tvTotal = null;
    target.tv_express_com = null;
    target.lvExpress = null;
  }
}
