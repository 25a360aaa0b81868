/*
 * Connects the three view fields of DetailDescAdapter.Holder to a row's views. bind looks up each
 * id as a required view through the Finder, casts it and assigns it. unbind sets the same fields
 * back to null. The quoted field names are used only to describe a failed lookup.
 */
package com.jalribex.freetime.hunter.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.jalribex.freetime.hunter.R;

public class DetailDescAdapter$Holder$$ViewBinder<T extends DetailDescAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails at bind time if the layout lacks the id, rather than leaving a null
    // field that would break later.
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
  }

  @Override public void unbind(T target) {
    target.ivImage = null;
    target.tv_title = null;
    target.tv_content = null;
  }
}
