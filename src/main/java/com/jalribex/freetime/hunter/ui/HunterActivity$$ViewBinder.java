/*
 * Routes item clicks on grid_hunter to HunterActivity.onItemClick, passing only the tapped
 * position. The activity never sees the AdapterView, item view or id, and unbind has nothing to
 * release.
 */
package com.jalribex.freetime.hunter.ui;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.jalribex.freetime.hunter.R;

public class HunterActivity$$ViewBinder<T extends HunterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when grid_hunter is absent; the string names this binding in that
    // failure.
    view = finder.findRequiredView(source, R.id.grid_hunter, "method 'onItemClick'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          target.onItemClick(position);
        }
      });
  }

  @Override public void unbind(T target) {
  }
}
