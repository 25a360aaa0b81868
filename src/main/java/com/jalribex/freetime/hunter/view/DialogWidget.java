/*
 * Puts a given content view in a dialog without a title bar. Its window is transparent, as wide as
 * the screen, as high as its content and placed at the bottom.
 */
package com.jalribex.freetime.hunter.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 从底部弹出、占满屏宽的对话框，内容为传入的View（如PayPasswordView的密码键盘）。
 */
public class DialogWidget extends Dialog {

    public DialogWidget(Context context, View contentView) {
        super(context);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        // Closing goes through the view's own cancel button, so outside taps do not dismiss.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            // Replaces the default dialog background, so only the content view's own colours show
            // around it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
