/*
 * Stand-in for BestarRecyclerView (com.bestar.recyclerview.BestarRecyclerView). Not the maker's
 * code: a support SwipeRefreshLayout (pull down calls the OnRefreshListener; setSwipeEnable turns
 * that on or off; setOnRefreshComplete stops the spinner) holding, in a vertical LinearLayout, the
 * header views, a RecyclerView and a load-more line. While more items are expected
 * (onFinishLoading(true, ..)), the list showing its last item calls the PagingableListener's
 * onLoadMoreItems once and shows the load-more line until the next onFinishLoading. Header views
 * sit above the list and do not scroll with it.
 */
package com.bestar.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BestarRecyclerView extends SwipeRefreshLayout {
    public interface PagingableListener {
        void onLoadMoreItems();
    }

    private final LinearLayout column;
    private final RecyclerView recyclerView;
    private final TextView loadMoreView;
    private PagingableListener pagingableListener;
    private boolean hasMoreItems;
    private boolean loading;

    public BestarRecyclerView(Context context) {
        this(context, null);
    }

    public BestarRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        recyclerView = new RecyclerView(context);
        column.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        loadMoreView = new TextView(context);
        loadMoreView.setGravity(Gravity.CENTER);
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        loadMoreView.setPadding(pad, pad, pad, pad);
        loadMoreView.setVisibility(GONE);
        column.addView(loadMoreView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnChildScrollUpCallback((parent, child) -> recyclerView.canScrollVertically(-1));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                maybeLoadMore();
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void addHeaderView(View header) {
        column.addView(header, column.indexOfChild(recyclerView));
    }

    public void setSwipeEnable(boolean enable) {
        setEnabled(enable);
    }

    public void setOnRefreshComplete() {
        setRefreshing(false);
    }

    public void setPagingableListener(PagingableListener listener) {
        pagingableListener = listener;
    }

    public void setLoadmoreString(String text) {
        loadMoreView.setText(text);
    }

    /**
     * Ends a load: hasMoreItems says whether reaching the end asks for more again. The second flag
     * (always false in the app) is not used.
     */
    public void onFinishLoading(boolean hasMoreItems, boolean ignored) {
        this.hasMoreItems = hasMoreItems;
        loading = false;
        loadMoreView.setVisibility(GONE);
    }

    private void maybeLoadMore() {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (loading || !hasMoreItems || pagingableListener == null || adapter == null
                || adapter.getItemCount() == 0 || !(manager instanceof LinearLayoutManager)) {
            return;
        }
        if (((LinearLayoutManager) manager).findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
            loading = true;
            loadMoreView.setVisibility(VISIBLE);
            post(() -> pagingableListener.onLoadMoreItems());
        }
    }
}
