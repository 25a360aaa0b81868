/*
 * Callback through which a dialog reports the pressed button as an int.
 */
package com.jalribex.freetime.hunter.interfaces;

/**
 * 对话框按钮回调
 */
public interface DialogViewClickListener {
    void OnClickListener(int which);
}
