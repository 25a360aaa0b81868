/*
 * Wraps a title-less Dialog in a transparent window so that the content view supplies all visible
 * background, and offers chained setters for gravity, size and animation of that window.
 * createTwoOptionDialog builds a bottom sheet in code: two option rows and a cancel row, each 50dp
 * high, separated by 1px lines and a 6dp grey gap, and shows it at once. Clicking any row
 * dismisses the dialog; only the two option rows call the listener.
 */
package com.jalribex.freetime.hunter.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalribex.freetime.hunter.R;

/**
 * 通用对话框：放入任意内容View，可链式设置位置、大小和动画，如底部弹出的拍照/相册选择。
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context) {
        super(context);
        // Requested in the constructor, before any setContentView from addContentView, as the
        // platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // Each window setter checks for a null window in the same way and then skips the change.
        if (window != null) {
            // The content view brings its own background.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * 设置对话框内容，替换之前的内容。
     */
    public MyDialog addContentView(View view) {
        // setContentView replaces any earlier content, so calling this twice keeps only the last
        // view.
        setContentView(view);
        return this;
    }

    /**
     * @param gravity 如Gravity.BOTTOM、Gravity.CENTER
     */
    public MyDialog setDialogGravity(int gravity) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
        return this;
    }

    /**
     * @param width  宽，可为MATCH_PARENT、WRAP_CONTENT或像素
     * @param height 高，可为MATCH_PARENT、WRAP_CONTENT或像素
     */
    public MyDialog setDialogSize(int width, int height) {
        Window window = getWindow();
        if (window != null) {
            // Takes pixel sizes or the MATCH_PARENT and WRAP_CONTENT constants, applied to the
            // window itself.
            window.setLayout(width, height);
        }
        return this;
    }

    /**
     * @param style 窗口动画样式
     */
    public MyDialog setDialogAnimationStyle(int style) {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(style);
        }
        return this;
    }

    /**
     * 底部弹出两个选项和取消，并立即显示。点“拍摄”回调1，点option回调2，取消不回调；
     * 点任一项后对话框关闭。
     *
     * @param context  所在页面
     * @param option   第二个选项的文字，如“相册选择”
     * @param listener 选项回调
     */
    public static MyDialog createTwoOptionDialog(Context context, String option, final DialogClickListener listener) {
        final MyDialog dialog = new MyDialog(context);
        float density = context.getResources().getDisplayMetrics().density;
        int itemHeight = (int) (50 * density);
        int lineColor = context.getResources().getColor(R.color.line);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        String[] items = {"拍摄", option};
        for (int i = 0; i < items.length; i++) {
            // Options are numbered from 1: the first row reports 1 and the second reports 2.
            final int which = i + 1;
            TextView item = newItem(context, items[i], Color.BLACK);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before the callback, so the sheet is already closing when the
                    // listener runs.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(which);
                    }
                }
            });
            root.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            // A 1px line follows each option, including the second, so one also sits just above
            // the grey gap.
            View line = new View(context);
            line.setBackgroundColor(lineColor);
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // A thicker gap separates cancel from the options.
        View gap = new View(context);
        gap.setBackgroundColor(0xFFF2F2F2);
        root.addView(gap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (6 * density)));
        TextView cancel = newItem(context, "取消", context.getResources().getColor(R.color.gray_text));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));

        // Full width at the bottom with content height gives the sheet shape; the dialog is
        // already showing when it is returned.
        dialog.addContentView(root)
                .setDialogGravity(Gravity.BOTTOM)
                .setDialogSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .show();
        return dialog;
    }

    /**
     * Shared row factory: centred 16sp text in the given colour; its height comes from the
     * caller's layout params.
     */
    private static TextView newItem(Context context, String text, int color) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setTextColor(color);
        item.setGravity(Gravity.CENTER);
        return item;
    }
}
