/*
 * Binds the views of a PublishEvaActivity to its fields and connects its two buttons to the
 * activity's click handler. bind looks up each view by id in the source, casts it to the field's
 * type and stores it on the target. unbind clears the same thirteen fields so the activity no
 * longer holds the views. Every lookup is required, so bind must run after the layout has been
 * set.
 */
package com.jalribex.freetime.hunter.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.hunter.R;

public class PublishEvaActivity$$ViewBinder<T extends PublishEvaActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back button lookup is kept in view so that one instance receives both the field and the
    // listener. The description string names the field and the method in the failure message if
    // the id is missing.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // ButterKnife's DebouncingOnClickListener drops clicks that follow too quickly after another
    // and forwards the rest to the activity's onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.publishEvaScoreRb = finder.castView(finder.findRequiredView(source, R.id.publish_eva_score_rb, "field 'publishEvaScoreRb'"), R.id.publish_eva_score_rb, "field 'publishEvaScoreRb'");
    target.publishEvaContentEt = finder.castView(finder.findRequiredView(source, R.id.publish_eva_content_et, "field 'publishEvaContentEt'"), R.id.publish_eva_content_et, "field 'publishEvaContentEt'");
    target.gvShowNum = finder.castView(finder.findRequiredView(source, R.id.gv_show_num, "field 'gvShowNum'"), R.id.gv_show_num, "field 'gvShowNum'");
    // Submit is bound the same way as back: one lookup serves both the field and the debounced
    // click forwarding.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivImage = finder.castView(finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'"), R.id.iv_image, "field 'ivImage'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.tvContent = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
    target.tvTotal = finder.castView(finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'"), R.id.tv_total, "field 'tvTotal'");
    target.rbZhiliang = finder.castView(finder.findRequiredView(source, R.id.rb_zhiliang, "field 'rbZhiliang'"), R.id.rb_zhiliang, "field 'rbZhiliang'");
    target.rbSudu = finder.castView(finder.findRequiredView(source, R.id.rb_sudu, "field 'rbSudu'"), R.id.rb_sudu, "field 'rbSudu'");
    target.rgEva = finder.castView(finder.findRequiredView(source, R.id.rg_eva, "field 'rgEva'"), R.id.rg_eva, "field 'rgEva'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field lets the views be released once the target is unbound. Any use of
    // these fields after this point sees null.
    target.btnBack = null;
    target.tvTitle = null;
    target.publishEvaScoreRb = null;
    target.publishEvaContentEt = null;
    target.gvShowNum = null;
    target.btnSubmit = null;
    target.ivImage = null;
    target.tvName = null;
    target.tvContent = null;
    target.tvTotal = null;
    target.rbZhiliang = null;
    target.rbSudu = null;
    target.rgEva = null;
  }
}
