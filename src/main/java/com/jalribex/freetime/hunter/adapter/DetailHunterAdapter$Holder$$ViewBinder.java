/*
 * Connects each view field of the detail adapter's row holder to the view with the matching id
 * inside a row, and clears those fields again. bind looks up every id through the supplied finder
 * and casts the view to the field's declared type. findRequiredView fails with the quoted field
 * description when a row has no view with that id, so a layout missing any of the ids cannot be
 * bound. unbind sets the same fifteen fields back to null so the holder stops referencing the
 * row's views.
 */
package com.jalribex.freetime.hunter.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalribex.freetime.hunter.R;

public class DetailHunterAdapter$Holder$$ViewBinder<T extends com.jalribex.freetime.hunter.adapter.DetailHunterAdapter.Holder> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * One local view variable is reused for each lookup. Each lookup and its cast must use the same
   * id so that an error names the right field. castView takes its target type from the field it is
   * assigned to, so a layout view of another class fails here instead of later in the adapter.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headLayout, "field 'headLayout'");
    target.headLayout = finder.castView(view, R.id.headLayout, "field 'headLayout'");
    view = finder.findRequiredView(source, R.id.discoverBtn, "field 'discoverBtn'");
    target.discoverBtn = finder.castView(view, R.id.discoverBtn, "field 'discoverBtn'");
    view = finder.findRequiredView(source, R.id.buyNumEt, "field 'buyNumEt'");
    target.buyNumEt = finder.castView(view, R.id.buyNumEt, "field 'buyNumEt'");
    view = finder.findRequiredView(source, R.id.addBtn, "field 'addBtn'");
    target.addBtn = finder.castView(view, R.id.addBtn, "field 'addBtn'");
    view = finder.findRequiredView(source, R.id.missNumTv, "field 'missNumTv'");
    target.missNumTv = finder.castView(view, R.id.missNumTv, "field 'missNumTv'");
    view = finder.findRequiredView(source, R.id.yfTv, "field 'yfTv'");
    target.yfTv = finder.castView(view, R.id.yfTv, "field 'yfTv'");
    view = finder.findRequiredView(source, R.id.fkTv, "field 'fkTv'");
    target.fkTv = finder.castView(view, R.id.fkTv, "field 'fkTv'");
    view = finder.findRequiredView(source, R.id.xjqTv, "field 'xjqTv'");
    target.xjqTv = finder.castView(view, R.id.xjqTv, "field 'xjqTv'");
    view = finder.findRequiredView(source, R.id.sdyh, "field 'sdyh'");
    target.sdyh = finder.castView(view, R.id.sdyh, "field 'sdyh'");
    view = finder.findRequiredView(source, R.id.gotoPayTv, "field 'gotoPayTv'");
    target.gotoPayTv = finder.castView(view, R.id.gotoPayTv, "field 'gotoPayTv'");
    view = finder.findRequiredView(source, R.id.jiandiao2, "field 'jiandiao2'");
    target.jiandiao2 = finder.castView(view, R.id.jiandiao2, "field 'jiandiao2'");
    view = finder.findRequiredView(source, R.id.unitTV, "field 'unitTV'");
    target.unitTV = finder.castView(view, R.id.unitTV, "field 'unitTV'");
    view = finder.findRequiredView(source, R.id.jiandiao3, "field 'jiandiao3'");
    target.jiandiao3 = finder.castView(view, R.id.jiandiao3, "field 'jiandiao3'");
    view = finder.findRequiredView(source, R.id.LoginLayout1, "field 'LoginLayout1'");
    target.LoginLayout1 = finder.castView(view, R.id.LoginLayout1, "field 'LoginLayout1'");
    view = finder.findRequiredView(source, R.id.gotoLoginBtn, "field 'gotoLoginBtn'");
    target.gotoLoginBtn = finder.castView(view, R.id.gotoLoginBtn, "field 'gotoLoginBtn'");
  }

  /**
   * After this runs, every bound field of the holder is null. The adapter must not touch the
   * holder again until bind has run on a row.
   */
  @Override public void unbind(T target) {
    target.headLayout = null;
    target.discoverBtn = null;
    target.buyNumEt = null;
    target.addBtn = null;
    target.missNumTv = null;
    target.yfTv = null;
    target.fkTv = null;
    target.xjqTv = null;
    target.sdyh = null;
    target.gotoPayTv = null;
    target.jiandiao2 = null;
    target.unitTV = null;
    target.jiandiao3 = null;
    target.LoginLayout1 = null;
    target.gotoLoginBtn = null;
  }
}
