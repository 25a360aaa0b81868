/*
 * Builds a payment-password panel in code: a title bar with a cancel button, the amount, six
 * masked digit boxes and a 4x3 number pad. Each getDecorView call creates a fresh view tree with
 * its own password buffer held by the click listeners, so nothing typed carries into another panel
 * even though the class has one shared instance. Digit keys append until six digits are in,
 * refresh the boxes and call onSurePay on the sixth. The delete key removes the last digit, and
 * cancel calls onCancelPay. The panel never closes itself.
 */
package com.jalribex.freetime.hunter.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.entity.KeyboardEnum;

/**
 * 支付密码输入面板：标题、金额、六位密码格和数字键盘。输满六位即回调onSurePay，
 * 点“取消”回调onCancelPay。面板放在DialogWidget里显示，关闭由调用方负责。
 */
public class PayPasswordView {

    /** 密码位数 */
    private static final int PASSWORD_LENGTH = 6;

    /**
     * The shared instance holds no panel state; all input lives in locals captured by the
     * listeners.
     */
    private static PayPasswordView instance;

    private PayPasswordView() {
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized PayPasswordView getInstance() {
        if (instance == null) {
            instance = new PayPasswordView();
        }
        return instance;
    }

    /**
     * 生成一块新的密码面板。
     *
     * @param title    标题，如“提现”
     * @param money    金额或数量
     * @param unit     金额前的单位，如“¥”、“数量:”
     * @param context  所在页面
     * @param listener 确认与取消的回调
     */
    public View getDecorView(String title, String money, String unit, Context context, final OnPayListener listener) {
        // One buffer per panel, captured by the key listeners below; it is never cleared, only
        // shortened by delete.
        final StringBuilder password = new StringBuilder();
        // Turns the dp sizes below into pixels; for example, the 48 dp title bar becomes 144 px at
        // density 3.
        final float density = context.getResources().getDisplayMetrics().density;
        int lineColor = context.getResources().getColor(R.color.line);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 标题栏：左边取消，中间标题
        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        int barHeight = (int) (48 * density);
        TextView cancel = newText(context, "取消", 15, context.getResources().getColor(R.color.gray_text));
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        titleBar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight));
        TextView titleView = newText(context, title, 17, Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, barHeight, 1));
        // Same width as the cancel button on the left so the title stays centred.
        View balance = newText(context, "取消", 15, Color.TRANSPARENT);
        balance.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        titleBar.addView(balance, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight));
        root.addView(titleBar);
        root.addView(newLine(context, lineColor), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // A null unit or amount shows as empty text instead of the word null.
        TextView moneyView = newText(context, (unit == null ? "" : unit) + (money == null ? "" : money), 24, Color.BLACK);
        moneyView.setGravity(Gravity.CENTER);
        moneyView.setPadding(0, (int) (16 * density), 0, (int) (4 * density));
        root.addView(moneyView);

        TextView hint = newText(context, "请输入支付密码", 14, context.getResources().getColor(R.color.gray_text));
        hint.setGravity(Gravity.CENTER);
        hint.setPadding(0, 0, 0, (int) (12 * density));
        root.addView(hint);

        // 六位密码格
        LinearLayout boxes = new LinearLayout(context);
        boxes.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        // Keeps the border at least 1 px wide; at density 0.75 the stroke is 1 px, not 0.
        border.setStroke((int) Math.max(1, density), lineColor);
        boxes.setBackground(border);
        final TextView[] boxViews = new TextView[PASSWORD_LENGTH];
        int boxSize = (int) (44 * density);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            if (i > 0) {
                // A divider goes before every box except the first, so six boxes get five
                // dividers. For example, at density 2 the row is 6 × 88 + 5 × 2 = 538 px wide.
                boxes.addView(newLine(context, lineColor), new LinearLayout.LayoutParams((int) Math.max(1, density), boxSize));
            }
            TextView box = newText(context, "", 20, Color.BLACK);
            box.setGravity(Gravity.CENTER);
            boxViews[i] = box;
            boxes.addView(box, new LinearLayout.LayoutParams(boxSize, boxSize));
        }
        LinearLayout.LayoutParams boxesParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        boxesParams.gravity = Gravity.CENTER_HORIZONTAL;
        boxesParams.bottomMargin = (int) (20 * density);
        root.addView(boxes, boxesParams);

        // 数字键盘：1-9，空位，0，删除
        KeyboardEnum[] keys = {KeyboardEnum.one, KeyboardEnum.two, KeyboardEnum.three,
                KeyboardEnum.four, KeyboardEnum.five, KeyboardEnum.sex,
                KeyboardEnum.seven, KeyboardEnum.eight, KeyboardEnum.nine,
                null, KeyboardEnum.zero, KeyboardEnum.del};
        // The keyboard's background is the line colour, and the 1 px gaps left by the row and key
        // margins below let it show as grid lines.
        LinearLayout keyboard = new LinearLayout(context);
        keyboard.setOrientation(LinearLayout.VERTICAL);
        keyboard.setBackgroundColor(lineColor);
        int keyHeight = (int) (54 * density);
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            // Keys go row by row, three to a row, so indices 0, 3, 6 and 9 each start one of four
            // rows.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyHeight);
                // Raw pixels, not dp, so the grid lines are one device pixel thick at any density.
                rowParams.topMargin = 1;
                keyboard.addView(row, rowParams);
            }
            final KeyboardEnum key = keys[i];
            TextView keyView;
            // The null slot becomes a grey blank cell that the continue below leaves without a
            // click listener.
            if (key == null) {
                keyView = newText(context, "", 22, Color.BLACK);
                keyView.setBackgroundColor(0xFFEEEEEE);
            } else if (key.getType() == KeyboardEnum.ActionEnum.delete) {
                keyView = newText(context, "删除", 16, Color.BLACK);
                keyView.setBackgroundColor(0xFFEEEEEE);
            } else {
                keyView = newText(context, String.valueOf(key.getValue()), 22, Color.BLACK);
                keyView.setBackgroundColor(Color.WHITE);
            }
            keyView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            if (i % 3 != 0) {
                keyParams.leftMargin = 1;
            }
            row.addView(keyView, keyParams);
            // Only the blank cell is skipped; each digit key and the delete key get a listener.
            if (key == null) {
                continue;
            }
            keyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete on an empty buffer changes nothing, but the boxes are still refreshed
                    // below.
                    if (key.getType() == KeyboardEnum.ActionEnum.delete) {
                        if (password.length() > 0) {
                            password.deleteCharAt(password.length() - 1);
                        }
                    } else if (password.length() < PASSWORD_LENGTH) {
                        password.append(key.getValue());
                    } else {
                        // Once six digits are in, further digits are ignored, so onSurePay is not
                        // called again until a delete frees a slot.
                        return;
                    }
                    for (int j = 0; j < PASSWORD_LENGTH; j++) {
                        // A box shows a dot only up to the buffer length, so after a delete the
                        // last dot clears.
                        boxViews[j].setText(j < password.length() ? "●" : "");
                    }
                    // Fires whenever the sixth digit is entered, including again after a delete
                    // and a new digit. The buffer is not cleared here, so the boxes stay full
                    // after the callback.
                    if (password.length() == PASSWORD_LENGTH && listener != null) {
                        listener.onSurePay(password.toString());
                    }
                }
            });
        }
        root.addView(keyboard, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // With a null listener, cancel does nothing; closing the dialog is left to the caller.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelPay();
                }
            }
        });
        return root;
    }

    /**
     * Sizes are in sp, so the panel's text follows the user's font-scale setting.
     */
    private static TextView newText(Context context, String text, int sizeSp, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        tv.setTextColor(color);
        return tv;
    }

    /**
     * A plain View coloured by its background; its thickness and length come from the layout
     * params it is added with.
     */
    private static View newLine(Context context, int color) {
        View line = new View(context);
        line.setBackgroundColor(color);
        return line;
    }

    /**
     * 密码面板的回调。
     */
    public interface OnPayListener {
        /** 输满六位密码 */
        void onSurePay(String password);

        /** 点了取消 */
        void onCancelPay();
    }
}
