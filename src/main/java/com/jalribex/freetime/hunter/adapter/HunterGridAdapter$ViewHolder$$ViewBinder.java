/*
 * Wires the four views of HunterGridAdapter.ViewHolder by resource id when the holder's
 * constructor calls ButterKnife.bind, and clears them on unbind. findRequiredView throws, naming
 * the quoted field, if the layout lacks an id. castView converts the found View to the field's
 * type.
 */
package com.jalribex.freetime.hunter.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalribex.freetime.hunter.R;

public class HunterGridAdapter$ViewHolder$$ViewBinder<T extends com.jalribex.freetime.hunter.adapter.HunterGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_user, "field 'ivUser'");
    target.ivUser = finder.castView(view, R.id.iv_user, "field 'ivUser'");
    view = finder.findRequiredView(source, R.id.tv_click, "field 'tvClick'");
    target.tvClick = finder.castView(view, R.id.tv_click, "field 'tvClick'");
    view = finder.findRequiredView(source, R.id.tv_no, "field 'tvNo'");
    target.tvNo = finder.castView(view, R.id.tv_no, "field 'tvNo'");
    view = finder.findRequiredView(source, R.id.tv_online, "field 'tvOnline'");
    target.tvOnline = finder.castView(view, R.id.tv_online, "field 'tvOnline'");
  }

  /**
   * Setting the fields to null drops the holder's references to the row's views so they can be
   * released with the row.
   */
  @Override public void unbind(T target) {
    target.ivUser = null;
    target.tvClick = null;
    target.tvNo = null;
    target.tvOnline = null;
  }
}
