/*
 * Adds nothing to MyDialog beyond the transparent, title-less window its constructor sets up.
 */
package com.jalribex.freetime.hunter.view.dialog;

import android.content.Context;

/**
 * 选择地区的对话框。UserInfoActivity只声明了这个字段，地区改由ProvinceActivity等页面选择，
 * 所以这里只有MyDialog的窗口设置，内容由使用者放入。
 */
public class ChooseAreaDialog extends MyDialog {

    public ChooseAreaDialog(Context context) {
        super(context);
    }
}
