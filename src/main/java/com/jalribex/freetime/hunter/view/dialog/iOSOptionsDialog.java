/*
 * Builds a full-width bottom sheet in code: a white column of options above a separate white
 * cancel row, with the grey root showing through a 6dp gap between them. The sheet is fixed in the
 * constructor; setOptions only refills the options column. Each option click dismisses the dialog
 * and then passes the option's position and text to the listener, while cancel only dismisses.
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
 * iOS风格的底部选项菜单：一列选项，下面是“取消”。点选项后关闭并回调其位置和文字。
 */
public class iOSOptionsDialog extends MyDialog {

    private final LinearLayout optionsLayout;
    private final float density;
    private OnOptionsItemSelectedListener onOptionsItemSelectedListener;

    public iOSOptionsDialog(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // This grey only shows through the cancel row's top margin, forming the gap between the
        // two white blocks.
        root.setBackgroundColor(0xFFF2F2F2);

        optionsLayout = new LinearLayout(context);
        optionsLayout.setOrientation(LinearLayout.VERTICAL);
        optionsLayout.setBackgroundColor(Color.WHITE);
        root.addView(optionsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Cancel lives outside optionsLayout, so setOptions never removes it.
        TextView cancel = newItem(context, "取消");
        cancel.setTextColor(context.getResources().getColor(R.color.gray_text));
        cancel.setBackgroundColor(Color.WHITE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density));
        // 6dp margin: at density 3 this is an 18px gap.
        cancelParams.topMargin = (int) (6 * density);
        root.addView(cancel, cancelParams);

        addContentView(root)
                .setDialogGravity(Gravity.BOTTOM)
                .setDialogSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 设置选项文字，替换原有选项。
     */
    public void setOptions(String[] options) {
        // Only the option rows are cleared; null or an empty array leaves just the cancel row.
        optionsLayout.removeAllViews();
        if (options == null) {
            return;
        }
        int lineColor = getContext().getResources().getColor(R.color.line);
        for (int i = 0; i < options.length; i++) {
            // Dividers go only between options, so n options get n-1 lines.
            if (i > 0) {
                View line = new View(getContext());
                line.setBackgroundColor(lineColor);
                optionsLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            // Position and text are captured per row, so the callback gets the text exactly as
            // passed to setOptions.
            final int position = i;
            final String item = options[i];
            TextView option = newItem(getContext(), item);
            option.setTextColor(Color.BLACK);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (onOptionsItemSelectedListener != null) {
                        onOptionsItemSelectedListener.onItemSelected(position, item);
                    }
                }
            });
            // Each option row is 50dp high, the same as cancel.
            optionsLayout.addView(option, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
        }
    }

    public void setOnOptionsItemSelectedListener(OnOptionsItemSelectedListener listener) {
        onOptionsItemSelectedListener = listener;
    }

    /**
     * Leaves text colour to the caller, which sets black for options and gray_text for cancel.
     */
    private static TextView newItem(Context context, String text) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setGravity(Gravity.CENTER);
        return item;
    }

    /**
     * 选项选中回调。
     */
    public interface OnOptionsItemSelectedListener {
        void onItemSelected(int position, String item);
    }
}
