/*
 * Binds the views of ShensuHunterActivity's layout into its annotated fields and releases them
 * again. bind looks up each required view by resource id in the given source, casts it to the
 * field's type and assigns it straight to the target's package-visible fields, while unbind sets
 * those same fields back to null. Three views, the back button, the submit button and the ll_tui
 * row, also get a click listener that forwards to the target's single onClick, which tells them
 * apart by view id.
 */
package com.jalribex.freetime.hunter.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.hunter.R;

public class ShensuHunterActivity$$ViewBinder<T extends ShensuHunterActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
		target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
		// DebouncingOnClickListener ignores a click that arrives before the main thread has
		// re-enabled it, so a quick double tap does not call onClick twice; btn_submit and ll_tui
		// use the same wrapper.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
		target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
		view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
		target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
		view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
		target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
		view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
		target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
		view = finder.findRequiredView(source, R.id.tv_tui, "field 'tvTui'");
		target.tvTui = finder.castView(view, R.id.tv_tui, "field 'tvTui'");
		view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
		target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
		view = finder.findRequiredView(source, R.id.et_reason, "field 'etReason'");
		target.etReason = finder.castView(view, R.id.et_reason, "field 'etReason'");
		view = finder.findRequiredView(source, R.id.gv_pinzheng, "field 'gvPinzheng'");
		target.gvPinzheng = finder.castView(view, R.id.gv_pinzheng, "field 'gvPinzheng'");
		view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
		target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
		target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
		view = finder.findRequiredView(source, R.id.tuikuanLayout, "field 'tuikuanLayout'");
		target.tuikuanLayout = finder.castView(view, R.id.tuikuanLayout, "field 'tuikuanLayout'");
		view = finder.findRequiredView(source, R.id.ll_delivery, "field 'llDeliery'");
		target.llDeliery = finder.castView(view, R.id.ll_delivery, "field 'llDeliery'");
		view = finder.findRequiredView(source, R.id.ll_return, "field 'llReturn'");
		target.llReturn = finder.castView(view, R.id.ll_return, "field 'llReturn'");
		view = finder.findRequiredView(source, R.id.ll_tui, "field 'llTui' and method 'onClick'");
		target.llTui = finder.castView(view, R.id.ll_tui, "field 'llTui'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	/**
	 * Clears every field assigned in bind so the activity stops holding those views; the click
	 * listeners set in bind stay attached to the views themselves.
	 */
	@Override public void unbind(T target) {
		target.btnBack = null;
		target.ivImage = null;
		target.tvName = null;
		target.tvContent = null;
		target.tvTotal = null;
		target.tvTui = null;
		target.tvMoney = null;
		target.etReason = null;
		target.gvPinzheng = null;
		target.btnSubmit = null;
		target.tvTitle = null;
		target.tuikuanLayout = null;
		target.llDeliery = null;
		target.llReturn = null;
		target.llTui = null;
	}
}
