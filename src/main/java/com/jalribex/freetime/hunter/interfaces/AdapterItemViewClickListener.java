package com.jalribex.freetime.hunter.interfaces;

/**
 * 列表项里控件的点击
 */
public interface AdapterItemViewClickListener {
    /**
     * @param position 列表位置
     * @param viewId   被点的控件 id（或调用方约定的类型）
     */
    void OnClickListener(int position, int viewId);
}
