/*
 * Reuses the cells built by ChooseImageThreeGridViewAdapter, passing it a limit of nine images,
 * and resizes each returned cell into a square sized for five columns.
 */
package com.jalribex.freetime.hunter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * 一行五格的选图宫格：已选图片各带删除按钮，最后一格是加号，最多9张。
 * 行为同ChooseImageThreeGridViewAdapter，只是格子按五列的宽度取正方形。
 */
public class ChooseImageFiveGridViewAdapter extends ChooseImageThreeGridViewAdapter {

    /** 最多可选图片数 */
    private static final int MAX_NUM = 9;
    private static final int COLUMNS = 5;

    private final Context mContext;
    private final GridView mGrid;

    public ChooseImageFiveGridViewAdapter(Context context, ArrayList<String> list, GridView grid) {
        super(context, list, grid, MAX_NUM, true);
        mContext = context;
        mGrid = grid;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        int side = getCellSize();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The params are replaced only when the height differs, so recycled cells that already
        // have the right size are left alone.
        if (params == null || params.height != side) {
            view.setLayoutParams(new AbsListView.LayoutParams(side, side));
        }
        return view;
    }

    /**
     * 格子边长：宫格已布局时取其列宽，否则按屏宽减去两侧15dp的边距分五份。
     */
    private int getCellSize() {
        // Before the grid has been laid out, its column width can still be 0, so the first cells
        // use the screen-based estimate.
        if (mGrid != null && mGrid.getColumnWidth() > 0) {
            return mGrid.getColumnWidth();
        }
        float density = mContext.getResources().getDisplayMetrics().density;
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // For example, a 1080-pixel screen at density 3 gives (1080 - 90) / 5 = 198 pixels; the
        // cast drops any fraction.
        return (int) ((screenWidth - 30 * density) / COLUMNS);
    }
}
