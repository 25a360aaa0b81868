/*
 * Connects the detail screen's layout to the fields of HunterDetailActivity and routes its clicks.
 * bind goes through a fixed list of view ids in the source in one pass. It looks each id up as a
 * required view, casts it to the field's declared type and stores it on the target. Where the
 * activity's click annotation lists an id, bind also attaches a debouncing listener that forwards
 * to the single target.onClick(View), which then switches on the view id. unbind clears the same
 * fields so the activity stops holding references to the views.
 */
package com.jalribex.freetime.hunter.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.hunter.R;

/**
 * Generic over the activity type so that a subclass of HunterDetailActivity can be bound with the
 * same lookups; every field it writes must be non-private on the target.
 */
public class HunterDetailActivity$$ViewBinder<T extends HunterDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: if the id is missing from the inflated layout, the finder fails at
   * once with an error that quotes the description string. A layout change that drops or renames
   * an id therefore shows up here instead of as a later null field. One local view variable is
   * reused for every id, so each listener is attached before the next lookup overwrites it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scroll, "field 'scrollView'");
    // castView checks the found view against the field's declared type and fails with the same
    // description if the layout uses a different widget class, for example a TextView where the
    // field expects a ScrollView.
    target.scrollView = finder.castView(view, R.id.scroll, "field 'scrollView'");
    // The description names both the field and the method because this one view serves both uses,
    // so an error message points at whichever annotation needs changing.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // The debouncing listener lets one click through and drops further clicks that arrive before
    // that one has been handled. A quick double tap therefore does not start two requests or open
    // two screens. doClick receives the tapped view, so onClick can tell the many sources apart by
    // their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain field bindings like this one need no listener; the activity reads or fills these views
    // after data arrives.
    view = finder.findRequiredView(source, R.id.banner_contaner, "field 'bannerContaner'");
    target.bannerContaner = finder.castView(view, R.id.banner_contaner, "field 'bannerContaner'");
    view = finder.findRequiredView(source, R.id.thumbImage, "field 'thumbImage'");
    target.thumbImage = finder.castView(view, R.id.thumbImage, "field 'thumbImage'");
    view = finder.findRequiredView(source, R.id.playVideoBtn, "field 'playVideoBtn'");
    target.playVideoBtn = finder.castView(view, R.id.playVideoBtn, "field 'playVideoBtn'");
    view = finder.findRequiredView(source, R.id.rl_vedio, "field 'rlVedio'");
    target.rlVedio = finder.castView(view, R.id.rl_vedio, "field 'rlVedio'");
    view = finder.findRequiredView(source, R.id.iv_portrait, "field 'ivPortrait'");
    target.ivPortrait = finder.castView(view, R.id.iv_portrait, "field 'ivPortrait'");
    view = finder.findRequiredView(source, R.id.iv_headbg, "field 'iv_headbg'");
    target.iv_headbg = finder.castView(view, R.id.iv_headbg, "field 'iv_headbg'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.iv_male, "field 'ivMale'");
    target.ivMale = finder.castView(view, R.id.iv_male, "field 'ivMale'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'");
    target.tvAge = finder.castView(view, R.id.tv_age, "field 'tvAge'");
    view = finder.findRequiredView(source, R.id.ll_male, "field 'llMale'");
    target.llMale = finder.castView(view, R.id.ll_male, "field 'llMale'");
    view = finder.findRequiredView(source, R.id.iv_authentication, "field 'ivAuthentication' and method 'onClick'");
    target.ivAuthentication = finder.castView(view, R.id.iv_authentication, "field 'ivAuthentication'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_focus, "field 'btFocus' and method 'onClick'");
    target.btFocus = finder.castView(view, R.id.btn_focus, "field 'btFocus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_history, "field 'btHistory' and method 'onClick'");
    target.btHistory = finder.castView(view, R.id.btn_history, "field 'btHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_view_times, "field 'tvViewTimes'");
    target.tvViewTimes = finder.castView(view, R.id.tv_view_times, "field 'tvViewTimes'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.tv_small_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_small_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ll_hunter_price, "field 'llHunterPrice'");
    target.llHunterPrice = finder.castView(view, R.id.ll_hunter_price, "field 'llHunterPrice'");
    view = finder.findRequiredView(source, R.id.tv_hunter_price, "field 'tvHunterPrice'");
    target.tvHunterPrice = finder.castView(view, R.id.tv_hunter_price, "field 'tvHunterPrice'");
    view = finder.findRequiredView(source, R.id.tv_hunter_danwei, "field 'tvHunterdanwei'");
    target.tvHunterdanwei = finder.castView(view, R.id.tv_hunter_danwei, "field 'tvHunterdanwei'");
    view = finder.findRequiredView(source, R.id.view_line, "field 'viewTitleLine'");
    // The field is declared as a plain View, so the found view is stored directly without a cast;
    // lineButton below is handled the same way.
    target.viewTitleLine = view;
    view = finder.findRequiredView(source, R.id.evaLayout, "field 'evaLayout'");
    target.evaLayout = finder.castView(view, R.id.evaLayout, "field 'evaLayout'");
    view = finder.findRequiredView(source, R.id.tv_third_title, "field 'tvThirdTitle'");
    target.tvThirdTitle = finder.castView(view, R.id.tv_third_title, "field 'tvThirdTitle'");
    // This text view acts as a button: its click reaches onClick, which opens the price change
    // screen for a result.
    view = finder.findRequiredView(source, R.id.tv_change_price, "field 'tv_change_price' and method 'onClick'");
    target.tv_change_price = finder.castView(view, R.id.tv_change_price, "field 'tv_change_price'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_skill_detail, "field 'tvSkillDetail'");
    target.tvSkillDetail = finder.castView(view, R.id.tv_skill_detail, "field 'tvSkillDetail'");
    view = finder.findRequiredView(source, R.id.lv_hunter, "field 'lvHunter'");
    target.lvHunter = finder.castView(view, R.id.lv_hunter, "field 'lvHunter'");
    view = finder.findRequiredView(source, R.id.lv_desc, "field 'lvDesc'");
    target.lvDesc = finder.castView(view, R.id.lv_desc, "field 'lvDesc'");
    view = finder.findRequiredView(source, R.id.ll_recommend, "field 'llRecommned'");
    target.llRecommned = finder.castView(view, R.id.ll_recommend, "field 'llRecommned'");
    view = finder.findRequiredView(source, R.id.gv_recommend, "field 'gridRecommend'");
    target.gridRecommend = finder.castView(view, R.id.gv_recommend, "field 'gridRecommend'");
    view = finder.findRequiredView(source, R.id.tv_sale_amount, "field 'tvSaleAmount'");
    target.tvSaleAmount = finder.castView(view, R.id.tv_sale_amount, "field 'tvSaleAmount'");
    view = finder.findRequiredView(source, R.id.tv_total_amount, "field 'tvTotalAmount'");
    target.tvTotalAmount = finder.castView(view, R.id.tv_total_amount, "field 'tvTotalAmount'");
    view = finder.findRequiredView(source, R.id.tv_hunter_detail, "field 'tvHunterDetail'");
    target.tvHunterDetail = finder.castView(view, R.id.tv_hunter_detail, "field 'tvHunterDetail'");
    view = finder.findRequiredView(source, R.id.rb_score, "field 'rbScore'");
    target.rbScore = finder.castView(view, R.id.rb_score, "field 'rbScore'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'tvScore'");
    target.tvScore = finder.castView(view, R.id.tv_score, "field 'tvScore'");
    view = finder.findRequiredView(source, R.id.lv_eva, "field 'lvEva'");
    target.lvEva = finder.castView(view, R.id.lv_eva, "field 'lvEva'");
    view = finder.findRequiredView(source, R.id.tv_comment_num, "field 'tvCommentNum'");
    target.tvCommentNum = finder.castView(view, R.id.tv_comment_num, "field 'tvCommentNum'");
    view = finder.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onClick'");
    target.tvMore = finder.castView(view, R.id.tv_more, "field 'tvMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.onlyLayout, "field 'onlyLayout'");
    target.onlyLayout = finder.castView(view, R.id.onlyLayout, "field 'onlyLayout'");
    // The share icon in the title bar is bound here as well, so share clicks go through the same
    // debounced onClick as the other buttons.
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'onClick'");
    target.btn_right = finder.castView(view, R.id.btn_right, "field 'btn_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_chengxin, "field 'iv_chengxin'");
    target.iv_chengxin = finder.castView(view, R.id.iv_chengxin, "field 'iv_chengxin'");
    view = finder.findRequiredView(source, R.id.btn_collect, "field 'btnCollect' and method 'onClick'");
    target.btnCollect = finder.castView(view, R.id.btn_collect, "field 'btnCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_leavemessage, "field 'btnLeaveMessage' and method 'onClick'");
    target.btnLeaveMessage = finder.castView(view, R.id.btn_leavemessage, "field 'btnLeaveMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.line_button, "field 'lineButton'");
    target.lineButton = view;
    view = finder.findRequiredView(source, R.id.free_countTv, "field 'free_countTv'");
    target.free_countTv = finder.castView(view, R.id.free_countTv, "field 'free_countTv'");
    view = finder.findRequiredView(source, R.id.tv_pub_address, "field 'tvPubAddr'");
    target.tvPubAddr = finder.castView(view, R.id.tv_pub_address, "field 'tvPubAddr'");
    // The last three ids have a click handler but no field, so only the listener is attached.
    // unbind has nothing to clear for them, and the activity cannot reach these views through a
    // field.
    view = finder.findRequiredView(source, R.id.rl_head, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_home, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_skill_publish, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls exactly the fields that bind assigned, in the same order. The click listeners stay on
   * the views, so this only drops the activity's references to them. A field added to bind needs a
   * matching line here, or the activity keeps holding that view after unbinding.
   */
  @Override public void unbind(T target) {
    target.scrollView = null;
    target.btnBack = null;
    target.bannerContaner = null;
    target.thumbImage = null;
    target.playVideoBtn = null;
    target.rlVedio = null;
    target.ivPortrait = null;
    target.iv_headbg = null;
    target.tvName = null;
    target.ivMale = null;
    target.tvAge = null;
    target.llMale = null;
    target.ivAuthentication = null;
    target.btFocus = null;
    target.btHistory = null;
    target.tvViewTimes = null;
    target.tvDesc = null;
    target.tvTitle = null;
    target.llHunterPrice = null;
    target.tvHunterPrice = null;
    target.tvHunterdanwei = null;
    target.viewTitleLine = null;
    target.evaLayout = null;
    target.tvThirdTitle = null;
    target.tv_change_price = null;
    target.tvSkillDetail = null;
    target.lvHunter = null;
    target.lvDesc = null;
    target.llRecommned = null;
    target.gridRecommend = null;
    target.tvSaleAmount = null;
    target.tvTotalAmount = null;
    target.tvHunterDetail = null;
    target.rbScore = null;
    target.tvScore = null;
    target.lvEva = null;
    target.tvCommentNum = null;
    target.tvMore = null;
    target.onlyLayout = null;
    target.btn_right = null;
    target.iv_chengxin = null;
    target.btnCollect = null;
    target.btnLeaveMessage = null;
    target.lineButton = null;
    target.free_countTv = null;
    target.tvPubAddr = null;
  }
}
