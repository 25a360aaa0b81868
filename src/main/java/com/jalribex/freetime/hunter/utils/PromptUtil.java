/*
 * Shows toasts, one shared progress dialog, and a custom alert dialog built from a single layout.
 * The progress dialog lives in a static field: createDialog replaces it, setProgress changes its
 * text, and closeProgressDialog dismisses and forgets it. Every alert overload goes through build,
 * which hides the confirm or cancel button when its text is null.
 */
package com.jalribex.freetime.hunter.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.view.dialog.DialogClickListener;

/**
 * 提示：Toast、加载框和确认对话框
 */
public class PromptUtil {
    /**
     * Holds at most one dialog at a time, and keeps the Context it was built with until it is
     * closed.
     */
    private static ProgressDialog progressDialog;

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** 加载框，调用者 show()，closeProgressDialog() 关闭 */
    public static Dialog createDialog(Context context) {
        // Closing first ensures that a second createDialog never leaves an earlier dialog on
        // screen with nothing left referring to it.
        closeProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("加载中...");
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    public static void setProgress(String text) {
        // Does nothing when no dialog exists.
        if (progressDialog != null) {
            progressDialog.setMessage(text);
        }
    }

    public static void closeProgressDialog() {
        // The dialog is dismissed only if it is showing, but the field is cleared either way, so
        // the next create starts fresh.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the window is already gone with its activity
            }
        }
        progressDialog = null;
    }

    /** 只有“知道了”的提示 */
    public static void showDialog(Context context, String msg) {
        // Confirm is hidden here, so the single button is the cancel view labelled 知道了, which only
        // closes the dialog.
        build(context, msg, null, "知道了", null).show();
    }

    /** 确定回调 1，取消只关闭 */
    public static void showDialog(Context context, String msg, DialogClickListener listener) {
        build(context, msg, "确定", "取消", listener).show();
    }

    public static void showDialog(Context context, String msg, String confirmText, DialogClickListener listener) {
        build(context, msg, confirmText, "取消", listener).show();
    }

    public static void showDialogNoCancel(Context context, String msg, DialogClickListener listener) {
        Dialog dialog = build(context, msg, "确定", null, listener);
        // With no cancel button and back or outside taps disabled, confirm is the only way to
        // close this dialog.
        dialog.setCancelable(false);
        dialog.show();
    }

    private static Dialog build(Context context, String msg, String confirmText, String cancelText,
                                final DialogClickListener listener) {
        final Dialog dialog = new Dialog(context);
        // This must come before setContentView, because requesting a window feature after content
        // is set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertdialog);
        ((TextView) dialog.findViewById(R.id.tv_msg)).setText(msg);
        TextView confirmView = (TextView) dialog.findViewById(R.id.tv_confirm);
        TextView cancelView = (TextView) dialog.findViewById(R.id.tv_cancel);
        if (confirmText == null) {
            confirmView.setVisibility(View.GONE);
        } else {
            confirmView.setText(confirmText);
        }
        if (cancelText == null) {
            cancelView.setVisibility(View.GONE);
        } else {
            cancelView.setText(cancelText);
        }
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    // The dialog is dismissed before the callback runs. 1 is the only value ever
                    // sent, and the cancel button never calls the listener.
                    listener.onClick(1);
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
