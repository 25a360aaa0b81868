/*
 * Shows a centred white column of text options in a window 80% of the screen wide; tapping outside
 * closes it. setOptions rebuilds the rows, each 50dp high with a 1px divider between neighbours,
 * and each row's click closes the dialog before handing its index to the listener from
 * setOnOptionSelectedListener.
 */
package com.jalribex.freetime.hunter.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalribex.freetime.hunter.R;

/**
 * 屏幕中间的选项列表对话框（如长按后的“删除”）。点选项后关闭并回调其下标。
 */
public class ListDialog extends MyDialog {

    private final LinearLayout optionsLayout;
    private final float density;
    private OnOptionSelectedListener onOptionSelectedListener;

    public ListDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
        density = context.getResources().getDisplayMetrics().density;
        optionsLayout = new LinearLayout(context);
        optionsLayout.setOrientation(LinearLayout.VERTICAL);
        optionsLayout.setBackgroundColor(Color.WHITE);
        // 80% of the screen width in pixels: a 1080px screen gives an 864px dialog.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        addContentView(optionsLayout)
                .setDialogGravity(Gravity.CENTER)
                .setDialogSize(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 设置选项文字，替换原有选项。
     */
    public void setOptions(String[] options) {
        // Old rows are removed first, so null or an empty array leaves the dialog with no options.
        optionsLayout.removeAllViews();
        if (options == null) {
            return;
        }
        int lineColor = getContext().getResources().getColor(R.color.line);
        for (int i = 0; i < options.length; i++) {
            // A divider goes before every row except the first, so n options get n-1 dividers.
            if (i > 0) {
                View line = new View(getContext());
                line.setBackgroundColor(lineColor);
                optionsLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            // Copied to a final local so each row's listener keeps its own index.
            final int index = i;
            TextView option = new TextView(getContext());
            option.setText(options[i]);
            option.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            option.setTextColor(Color.BLACK);
            option.setGravity(Gravity.CENTER_VERTICAL);
            option.setPadding((int) (20 * density), 0, (int) (20 * density), 0);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback, so it is already closing when
                    // the listener runs.
                    dismiss();
                    if (onOptionSelectedListener != null) {
                        onOptionSelectedListener.onSelected(index);
                    }
                }
            });
            optionsLayout.addView(option, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
        }
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        onOptionSelectedListener = listener;
    }

    /**
     * 选项选中回调。
     */
    public interface OnOptionSelectedListener {
        void onSelected(int index);
    }
}
