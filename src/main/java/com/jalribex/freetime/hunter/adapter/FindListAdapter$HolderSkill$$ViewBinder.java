/*
 * Connects each field of FindListAdapter.HolderSkill to the view with the matching id inside a
 * skill-row layout, and clears those fields again. bind looks up every view through the given
 * Finder and casts it to the field's type. A required view that is missing makes the Finder fail
 * with an error naming the quoted field description. unbind sets the same fields back to null, so
 * the holder stops referencing the views. HolderSkill's constructor reaches bind through
 * ButterKnife.bind, so the fields are usable as soon as the holder exists.
 */
package com.jalribex.freetime.hunter.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalribex.freetime.hunter.R;

public class FindListAdapter$HolderSkill$$ViewBinder<T extends FindListAdapter.HolderSkill> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view that was passed in. Each id is looked up and cast before the next one,
   * so the first missing or wrongly typed view stops binding and leaves the later fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
    target.iv_avatar = finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tv_distance'");
    target.tv_distance = finder.castView(view, R.id.tv_distance, "field 'tv_distance'");
    view = finder.findRequiredView(source, R.id.tv_huifu, "field 'tv_huifu'");
    target.tv_huifu = finder.castView(view, R.id.tv_huifu, "field 'tv_huifu'");
    view = finder.findRequiredView(source, R.id.tv_support, "field 'tv_support'");
    target.tv_support = finder.castView(view, R.id.tv_support, "field 'tv_support'");
    // Here the layout id and the field name differ (iv_support becomes ivSupport), so the
    // description string carries the field name that an error message should show.
    view = finder.findRequiredView(source, R.id.iv_support, "field 'ivSupport'");
    target.ivSupport = finder.castView(view, R.id.iv_support, "field 'ivSupport'");
    view = finder.findRequiredView(source, R.id.ll_support, "field 'llSupport'");
    target.llSupport = finder.castView(view, R.id.ll_support, "field 'llSupport'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.tv_skill_content, "field 'tvSkillContent'");
    target.tvSkillContent = finder.castView(view, R.id.tv_skill_content, "field 'tvSkillContent'");
    view = finder.findRequiredView(source, R.id.tv_skill_title, "field 'tvSkillTitle'");
    target.tvSkillTitle = finder.castView(view, R.id.tv_skill_title, "field 'tvSkillTitle'");
    view = finder.findRequiredView(source, R.id.ll_skill, "field 'llSkill'");
    target.llSkill = finder.castView(view, R.id.ll_skill, "field 'llSkill'");
    view = finder.findRequiredView(source, R.id.tv_praised, "field 'tvPraised'");
    target.tvPraised = finder.castView(view, R.id.tv_praised, "field 'tvPraised'");
  }

  /**
   * Nulls exactly the fields that bind assigned. After this call the holder must not be used to
   * update views until it is bound again.
   */
  @Override public void unbind(T target) {
    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_time = null;
    target.tv_distance = null;
    target.tv_huifu = null;
    target.tv_support = null;
    target.ivSupport = null;
    target.llSupport = null;
    target.ivImage = null;
    target.tv_content = null;
    target.tvSkillContent = null;
    target.tvSkillTitle = null;
    target.llSkill = null;
    target.tvPraised = null;
  }
}
