/*
 * Connects a HunterEditActivity to its inflated layout. bind looks up each view by id in the
 * source, casts it into the matching activity field and, for the clickable ones, installs a
 * debounced listener that forwards to the activity's single onClick, which then branches on the
 * view id. Every lookup is required, so a layout that lacks any of these ids makes bind fail
 * instead of leaving a field null. unbind clears the same view fields later and leaves the
 * listeners on the views. The activity's onCreate dereferences several of these fields directly,
 * so binding has to happen before that code runs.
 */
package com.jalribex.freetime.hunter.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.hunter.R;

/**
 * Binder for HunterEditActivity or a subclass; the generic bound lets the listeners call
 * target.onClick and write the package-private fields without casts.
 */
public class HunterEditActivity$$ViewBinder<T extends HunterEditActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups top to bottom, reusing one local view variable; each cast names the field in
   * its description string so a failed lookup or cast reports which field it was meant for.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView does not return null for a missing id, so btnBack is always set once this
    // line passes; the description string covers both the field and the click method bound to this
    // view.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // Each click listener is a new DebouncingOnClickListener, so rapid repeated taps are collapsed
    // before doClick forwards the view to onClick; the same pattern repeats for every clickable
    // view below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The field names below follow the activity's declarations exactly, including tv_chuzu_type
    // and ll_no_baoyou, because the binder assigns them by name.
    view = finder.findRequiredView(source, R.id.tv_chuzu_type, "field 'tv_chuzu_type'");
    target.tv_chuzu_type = finder.castView(view, R.id.tv_chuzu_type, "field 'tv_chuzu_type'");
    view = finder.findRequiredView(source, R.id.tv_upload, "field 'tvUpload'");
    target.tvUpload = finder.castView(view, R.id.tv_upload, "field 'tvUpload'");
    view = finder.findRequiredView(source, R.id.ll_uploading, "field 'llUploading'");
    target.llUploading = finder.castView(view, R.id.ll_uploading, "field 'llUploading'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.et_title, "field 'etTitle'");
    target.etTitle = finder.castView(view, R.id.et_title, "field 'etTitle'");
    view = finder.findRequiredView(source, R.id.et_danwei, "field 'etDanwei'");
    target.etDanwei = finder.castView(view, R.id.et_danwei, "field 'etDanwei'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tv_location, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.tv_no_baoyou, "field 'tvNoBaoyou'");
    target.tvNoBaoyou = finder.castView(view, R.id.tv_no_baoyou, "field 'tvNoBaoyou'");
    view = finder.findRequiredView(source, R.id.gv_take_poto, "field 'gvTakePoto'");
    target.gvTakePoto = finder.castView(view, R.id.gv_take_poto, "field 'gvTakePoto'");
    // The video thumbnail and its container both forward to onClick, but onClick only has a case
    // for iv_vedio, so rl_vedio taps reach the switch without a matching branch.
    view = finder.findRequiredView(source, R.id.iv_vedio, "field 'ivVedio' and method 'onClick'");
    target.ivVedio = finder.castView(view, R.id.iv_vedio, "field 'ivVedio'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_vedio, "field 'rlVedio' and method 'onClick'");
    target.rlVedio = finder.castView(view, R.id.rl_vedio, "field 'rlVedio'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_modify_image, "field 'btnModifyImage' and method 'onClick'");
    target.btnModifyImage = finder.castView(view, R.id.btn_modify_image, "field 'btnModifyImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_price, "field 'etPrice'");
    target.etPrice = finder.castView(view, R.id.et_price, "field 'etPrice'");
    // moneyTv is bound as an EditText field yet also gets a click listener; the activity uses the
    // click only to show a message when the coupon amount may not change.
    view = finder.findRequiredView(source, R.id.moneyTv, "field 'moneyTv' and method 'onClick'");
    target.moneyTv = finder.castView(view, R.id.moneyTv, "field 'moneyTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.countTv, "field 'countTv'");
    target.countTv = finder.castView(view, R.id.countTv, "field 'countTv'");
    view = finder.findRequiredView(source, R.id.datePickerViewStart, "field 'datePickerViewStart' and method 'onClick'");
    target.datePickerViewStart = finder.castView(view, R.id.datePickerViewStart, "field 'datePickerViewStart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.datePickerViewEnd, "field 'datePickerViewEnd' and method 'onClick'");
    target.datePickerViewEnd = finder.castView(view, R.id.datePickerViewEnd, "field 'datePickerViewEnd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.typeRadioGroup, "field 'typeRadioGroup'");
    target.typeRadioGroup = finder.castView(view, R.id.typeRadioGroup, "field 'typeRadioGroup'");
    view = finder.findRequiredView(source, R.id.onlyFTFBtn, "field 'onlyFTFBtn'");
    target.onlyFTFBtn = finder.castView(view, R.id.onlyFTFBtn, "field 'onlyFTFBtn'");
    view = finder.findRequiredView(source, R.id.canLogisticsBtn, "field 'canLogisticsBtn'");
    target.canLogisticsBtn = finder.castView(view, R.id.canLogisticsBtn, "field 'canLogisticsBtn'");
    view = finder.findRequiredView(source, R.id.ll_no_baoyou, "field 'll_no_baoyou' and method 'onClick'");
    target.ll_no_baoyou = finder.castView(view, R.id.ll_no_baoyou, "field 'll_no_baoyou'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_details, "field 'llDetails'");
    target.llDetails = finder.castView(view, R.id.ll_details, "field 'llDetails'");
    view = finder.findRequiredView(source, R.id.ll_category, "field 'llCategory'");
    target.llCategory = finder.castView(view, R.id.ll_category, "field 'llCategory'");
    view = finder.findRequiredView(source, R.id.cb_no_reason, "field 'cbNoReason'");
    target.cbNoReason = finder.castView(view, R.id.cb_no_reason, "field 'cbNoReason'");
    view = finder.findRequiredView(source, R.id.ll_agreement, "field 'llAgreement'");
    target.llAgreement = finder.castView(view, R.id.ll_agreement, "field 'llAgreement'");
    view = finder.findRequiredView(source, R.id.cb_agree, "field 'cbAgree'");
    target.cbAgree = finder.castView(view, R.id.cb_agree, "field 'cbAgree'");
    view = finder.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'onClick'");
    target.btnPublish = finder.castView(view, R.id.btn_publish, "field 'btnPublish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sc_all, "field 'scAll'");
    target.scAll = finder.castView(view, R.id.sc_all, "field 'scAll'");
    // From here on the views are looked up only to attach a listener: they have no field in the
    // activity, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ll_type, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_del_vedio, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_agree, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_add, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_area, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_add_category, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls exactly the fields that bind assigned, in the same order; views bound only for clicks
   * are not touched, and after this call any activity code that reads these fields would see null.
   */
  @Override public void unbind(T target) {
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
    target.tvNoBaoyou = null;
    target.gvTakePoto = null;
    target.ivVedio = null;
    target.rlVedio = null;
    target.btnModifyImage = null;
    target.etPrice = null;
    target.moneyTv = null;
    target.countTv = null;
    target.datePickerViewStart = null;
    target.datePickerViewEnd = null;
    target.typeRadioGroup = null;
    target.onlyFTFBtn = null;
    target.canLogisticsBtn = null;
    target.ll_no_baoyou = null;
    target.llDetails = null;
    target.llCategory = null;
    target.cbNoReason = null;
    target.llAgreement = null;
    target.cbAgree = null;
    target.btnPublish = null;
    target.scAll = null;
  }
}
