/*
 * Binds the view fields of PublishHunterActivity to views in its layout and sends clicks on
 * thirteen views to the activity's single onClick method. bind looks up each view by id through
 * the Finder and casts it to the type of its field. For clickable views it also attaches a
 * DebouncingOnClickListener that forwards the clicked view to target.onClick, which then branches
 * on the view id. unbind clears every field it set, so the activity no longer holds views through
 * them. bind needs the layout to be reachable from source already, because every lookup is a
 * required one.
 */
package com.jalribex.freetime.hunter.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.view.MyGridView;

/**
 * The type parameter T is the activity being bound, or a subclass of it, so every field assignment
 * and the onClick call resolve against that class.
 */
public class PublishHunterActivity$$ViewBinder<T extends PublishHunterActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is found with findRequiredView, so a layout that lacks any of these ids makes
     * binding fail with an error that quotes the description string, instead of leaving the field
     * null.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for every view that needs both a field and a listener: it holds the found view
        // long enough to cast it and then attach the click handler.
        View view;
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        // castView checks the found view against the field's declared type. If R.id.btn_back were
        // not a Button, binding would fail here and name 'btnBack' in the message.
        target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
        // DebouncingOnClickListener drops repeat clicks that arrive before the main thread has
        // moved on, so a fast double tap on back or publish does not run onClick twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener forwards to the same target.onClick. Adding a clickable view
                // therefore needs a matching case there, or its click falls to the default branch
                // and does nothing.
                target.onClick(p0);
            }
        });
        // Views with no click handling are found, cast and assigned in one statement; no listener
        // is attached to them.
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.tv_chuzu_type = finder.castView(finder.findRequiredView(source, R.id.tv_chuzu_type, "field 'tv_chuzu_type'"), R.id.tv_chuzu_type, "field 'tv_chuzu_type'");
        target.tvUpload = finder.castView(finder.findRequiredView(source, R.id.tv_upload, "field 'tvUpload'"), R.id.tv_upload, "field 'tvUpload'");
        target.llUploading = finder.castView(finder.findRequiredView(source, R.id.ll_uploading, "field 'llUploading'"), R.id.ll_uploading, "field 'llUploading'");
        target.tvLeft = finder.castView(finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'"), R.id.tv_left, "field 'tvLeft'");
        target.etContent = finder.castView(finder.findRequiredView(source, R.id.et_content, "field 'etContent'"), R.id.et_content, "field 'etContent'");
        target.etTitle = finder.castView(finder.findRequiredView(source, R.id.et_title, "field 'etTitle'"), R.id.et_title, "field 'etTitle'");
        target.etDanwei = finder.castView(finder.findRequiredView(source, R.id.et_danwei, "field 'etDanwei'"), R.id.et_danwei, "field 'etDanwei'");
        target.tvLocation = finder.castView(finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'"), R.id.tv_location, "field 'tvLocation'");
        target.typeRadioGroup = finder.castView(finder.findRequiredView(source, R.id.typeRadioGroup, "field 'typeRadioGroup'"), R.id.typeRadioGroup, "field 'typeRadioGroup'");
        target.onlyFTFBtn = finder.castView(finder.findRequiredView(source, R.id.onlyFTFBtn, "field 'onlyFTFBtn'"), R.id.onlyFTFBtn, "field 'onlyFTFBtn'");
        target.canLogisticsBtn = finder.castView(finder.findRequiredView(source, R.id.canLogisticsBtn, "field 'canLogisticsBtn'"), R.id.canLogisticsBtn, "field 'canLogisticsBtn'");
        target.tvNoBaoyou = finder.castView(finder.findRequiredView(source, R.id.tv_no_baoyou, "field 'tvNoBaoyou'"), R.id.tv_no_baoyou, "field 'tvNoBaoyou'");
        // gvTakePoto is cast to the app's MyGridView, so the layout must use that class for
        // gv_take_poto, not a plain GridView.
        target.gvTakePoto = finder.castView(finder.findRequiredView(source, R.id.gv_take_poto, "field 'gvTakePoto'"), R.id.gv_take_poto, "field 'gvTakePoto'");
        view = finder.findRequiredView(source, R.id.iv_vedio, "field 'ivVedio' and method 'onClick'");
        target.ivVedio = finder.castView(view, R.id.iv_vedio, "field 'ivVedio'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_vedio, "field 'rlVedio' and method 'onClick'");
        target.rlVedio = finder.castView(view, R.id.rl_vedio, "field 'rlVedio'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llCategory = finder.castView(finder.findRequiredView(source, R.id.ll_category, "field 'llCategory'"), R.id.ll_category, "field 'llCategory'");
        view = finder.findRequiredView(source, R.id.ll_no_baoyou, "field 'll_no_baoyou' and method 'onClick'");
        target.ll_no_baoyou = finder.castView(view, R.id.ll_no_baoyou, "field 'll_no_baoyou'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etPrice = finder.castView(finder.findRequiredView(source, R.id.et_price, "field 'etPrice'"), R.id.et_price, "field 'etPrice'");
        target.llDetails = finder.castView(finder.findRequiredView(source, R.id.ll_details, "field 'llDetails'"), R.id.ll_details, "field 'llDetails'");
        target.moneyTv = finder.castView(finder.findRequiredView(source, R.id.moneyTv, "field 'moneyTv'"), R.id.moneyTv, "field 'moneyTv'");
        target.countTv = finder.castView(finder.findRequiredView(source, R.id.countTv, "field 'countTv'"), R.id.countTv, "field 'countTv'");
        view = finder.findRequiredView(source, R.id.datePickerViewStart, "field 'datePickerViewStart' and method 'onClick'");
        target.datePickerViewStart = finder.castView(view, R.id.datePickerViewStart, "field 'datePickerViewStart'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.datePickerViewEnd, "field 'datePickerViewEnd' and method 'onClick'");
        target.datePickerViewEnd = finder.castView(view, R.id.datePickerViewEnd, "field 'datePickerViewEnd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.cbNoReason = finder.castView(finder.findRequiredView(source, R.id.cb_no_reason, "field 'cbNoReason'"), R.id.cb_no_reason, "field 'cbNoReason'");
        target.cbAgree = finder.castView(finder.findRequiredView(source, R.id.cb_agree, "field 'cbAgree'"), R.id.cb_agree, "field 'cbAgree'");
        view = finder.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'onClick'");
        target.btnPublish = finder.castView(view, R.id.btn_publish, "field 'btnPublish'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.scAll = finder.castView(finder.findRequiredView(source, R.id.sc_all, "field 'scAll'"), R.id.sc_all, "field 'scAll'");
        // From here on the views have a click handler but no field in the activity. Only the
        // listener is attached, so they cannot be reached through the target afterwards.
        view = finder.findRequiredView(source, R.id.ll_type, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_del_vedio, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_agree, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_add, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_area, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_add_category, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears the fields in the same set that bind assigned. The click-only views have no field, so
     * there is nothing to clear for them, and listeners attached to the views are left in place.
     */
    @Override
    public void unbind(T target) {
        target.btnBack = null;
        target.tvTitle = null;
        target.tv_chuzu_type = null;
        target.tvUpload = null;
        target.llUploading = null;
        target.tvLeft = null;
        target.etContent = null;
        target.etTitle = null;
        target.etDanwei = null;
        target.tvLocation = null;
        target.typeRadioGroup = null;
        target.onlyFTFBtn = null;
        target.canLogisticsBtn = null;
        target.tvNoBaoyou = null;
        target.gvTakePoto = null;
        target.ivVedio = null;
        target.rlVedio = null;
        target.llCategory = null;
        target.ll_no_baoyou = null;
        target.etPrice = null;
        target.llDetails = null;
        target.moneyTv = null;
        target.countTv = null;
        target.datePickerViewStart = null;
        target.datePickerViewEnd = null;
        target.cbNoReason = null;
        target.cbAgree = null;
        target.btnPublish = null;
        target.scAll = null;
    }
}
