/*
 * Binds Send2BuyerActivity's views. bind looks up each view by resource id in source through the
 * Finder and casts it into the matching target field. It gives the back button, the send button
 * and the express-company field a debounced click listener that forwards to target.onClick. unbind
 * clears the same seven fields so the target stops holding the views. bind must run before any of
 * those fields is read.
 */
package com.jalribex.freetime.hunter.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.hunter.R;

public class Send2BuyerActivity$$ViewBinder<T extends Send2BuyerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method that need this view, and the Finder uses
    // it when it reports a view it cannot find or cast.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivImage = finder.castView(finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'"), R.id.iv_image, "field 'ivImage'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.tvContent = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
    target.etExpressNum = finder.castView(finder.findRequiredView(source, R.id.et_express_num, "field 'etExpressNum'"), R.id.et_express_num, "field 'etExpressNum'");
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClick'");
    target.btnSend = finder.castView(view, R.id.btn_send, "field 'btnSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The express-company view gets a click listener too, so tapping it reaches onClick just like
    // the two buttons.
    view = finder.findRequiredView(source, R.id.et_express_company, "field 'etExpressCompany' and method 'onClick'");
    target.etExpressCompany = finder.castView(view, R.id.et_express_company, "field 'etExpressCompany'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.ivImage = null;
    target.tvName = null;
    target.tvContent = null;
    target.etExpressNum = null;
    target.btnSend = null;
    target.etExpressCompany = null;
  }
}
