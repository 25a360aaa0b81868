/*
 * Connects PmSubActivity.mListView to the pmListView view when ButterKnife binds the activity, and
 * clears the field on unbind. findRequiredView fails with an error naming the field if the layout
 * lacks that view.
 */
package com.jalribex.freetime.hunter.pm;

import android.view.View;

import butterknife.ButterKnife;

import com.bestar.recyclerview.BestarRecyclerView;
import com.jalribex.freetime.hunter.R;

public class PmSubActivity$$ViewBinder<T extends com.jalribex.freetime.hunter.pm.PmSubActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.pmListView, "field \'mListView\'");
        target.mListView = (BestarRecyclerView) finder.castView(view, R.id.pmListView, "field \'mListView\'");
    }

    @Override public void unbind(T target) {
        target.mListView = null;
    }
}
