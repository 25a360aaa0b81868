/*
 * Binds and unbinds CropRectImageActivity's crop view. bind finds R.id.crop_image_view as a
 * required view, which fails with the field description if it is absent, and casts it into
 * mCropImageView. unbind clears that field.
 */
package com.jalribex.freetime.hunter.getphoto;

import android.view.View;

import butterknife.ButterKnife;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.getphoto.widget.ClipRectImageLayout;

public class CropRectImageActivity$$ViewBinder<T extends CropRectImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.crop_image_view, "field 'mCropImageView'");
    target.mCropImageView = finder.castView(view, R.id.crop_image_view, "field 'mCropImageView'");
  }

  @Override public void unbind(T target) {
    target.mCropImageView = null;
  }
}
