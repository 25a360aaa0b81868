/*
 * Reports a dialog choice as a number; MyDialog.createTwoOptionDialog passes 1 or 2.
 */
package com.jalribex.freetime.hunter.view.dialog;

/**
 * 对话框选择回调
 */
public interface DialogClickListener {
    void onClick(int which);
}
