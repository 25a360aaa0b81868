/*
 * Shows a message with cancel and confirm buttons from the dialog_my_alert layout; by default both
 * buttons only close the dialog. Setters change the message style, button texts and visibility,
 * extra content and window width, and setMessage and setOnConfirmListener return the dialog for
 * chaining.
 */
package com.jalribex.freetime.hunter.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.utils.CommonUtils;

/**
 * 提示对话框：一段文字，取消和确定两个按钮
 */
public class MyAlertDialog extends Dialog {
    private final TextView tvMessage;
    private final TextView tvCancel;
    private final TextView tvConfirm;

    public MyAlertDialog(Context context) {
        super(context);
        // The title feature must be requested before setContentView, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_my_alert);
        tvMessage = (TextView) findViewById(R.id.tv_alert_msg);
        tvCancel = (TextView) findViewById(R.id.tv_alert_cancel);
        tvConfirm = (TextView) findViewById(R.id.tv_alert_confirm);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        tvCancel.setOnClickListener(dismiss);
        tvConfirm.setOnClickListener(dismiss);
    }

    /**
     * @param size  文字大小（sp）
     * @param color 颜色资源
     */
    public MyAlertDialog setMessage(String msg, int size, int color, int gravity) {
        tvMessage.setText(msg);
        // The single-argument setTextSize reads size as sp.
        tvMessage.setTextSize(size);
        // color is a resource id resolved here, not a colour value.
        tvMessage.setTextColor(getContext().getResources().getColor(color));
        tvMessage.setGravity(gravity);
        return this;
    }

    public MyAlertDialog setOnConfirmListener(View.OnClickListener listener) {
        // This replaces the default dismiss listener, so the new listener must call dismiss itself
        // for the dialog to close; setOnCancelListener does the same for cancel.
        tvConfirm.setOnClickListener(listener);
        return this;
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        tvCancel.setOnClickListener(listener);
    }

    public void setConfirmButtonText(String text) {
        tvConfirm.setText(text);
    }

    public void setCancelButtonText(String text) {
        tvCancel.setText(text);
    }

    /** 只留确定按钮 */
    public void setSingleButton(boolean single) {
        // GONE removes the cancel button from layout instead of leaving a blank space.
        tvCancel.setVisibility(single ? View.GONE : View.VISIBLE);
    }

    /** 隐藏按钮栏 */
    public void hideButton(boolean hide) {
        findViewById(R.id.ll_alert_btn).setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /** 在文字和按钮下方加入自定义内容 */
    public void addContentView(View view) {
        ((ViewGroup) findViewById(R.id.ll_alert)).addView(view);
    }

    /** 宽度（dp） */
    public void setWidth(int width) {
        // The dp width is converted to pixels by CommonUtils.dip2px; height follows the content.
        getWindow().setLayout(CommonUtils.dip2px(getContext(), width), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
