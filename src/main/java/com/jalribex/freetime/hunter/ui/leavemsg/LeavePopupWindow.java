/*
 * A dialog that collects text for either an answer (type 1) or a new question (any other type) and
 * returns it through OnInputCallBack. The caller must call showShareWindow before show: that
 * method inflates the layout, wires both buttons, sets the title and hint for the type, and sizes
 * the window to full width with wrapped height. Confirm checks the input and then hands off to the
 * callback; cancel and any touch on the content view just dismiss the dialog.
 */
package com.jalribex.freetime.hunter.ui.leavemsg;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalribex.freetime.hunter.R;

public class LeavePopupWindow<T> extends Dialog implements View.OnTouchListener, View.OnClickListener {

    EditText inputContentView;
    TextView mCancleView;
    private Context context;
    TextView mConfrimTv;
    int mType;
    LeaveMsgActivity.OnInputCallBack callBack;
    TextView mTitleView;

    /**
     * The dialog takes its look from the CustomTransDialog style; the type and callback are kept
     * until confirm.
     */
    public LeavePopupWindow(Context context, int type, LeaveMsgActivity.OnInputCallBack callBack) {
        super(context, R.style.CustomTransDialog);
        this.context = context;
        mType = type;
        this.callBack = callBack;
    }

    public void showShareWindow() {
        View finalView = LayoutInflater.from(context).inflate(R.layout.pop_leave, null);
        inputContentView = (EditText) finalView.findViewById(R.id.inputContentView);
        mCancleView = (TextView) finalView.findViewById(R.id.btn_dismiss);
        mConfrimTv = (TextView) finalView.findViewById(R.id.btn_confirm);
        mTitleView = (TextView) finalView.findViewById(R.id.mTitleView);
        mCancleView.setOnClickListener(this);
        mConfrimTv.setOnClickListener(this);
        // Type 1 matches LEAVE_ANSWER in the activity, so answers get their own title and hint.
        if (mType == 1) {
            mTitleView.setText("回复内容");
            inputContentView.setHint("输入回复内容...\n (你要对自己回复的内容负责，不可有违规违禁的言论)");
        } else {
            mTitleView.setText("提问内容");
            inputContentView.setHint("输入提问内容...\n (你要对自己提出的\"问题\"负责，不可有违规违禁的提问)");
        }
        setContentView(finalView);
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        win.setGravity(Gravity.CENTER);
        win.setWindowAnimations(R.style.ActivityInOutAnimation);
        // Touches on the inflated content view reach onTouch, which dismisses the dialog.
        finalView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns false, so the touch is not consumed by this listener.
        if (this != null && this.isShowing()) {
            this.dismiss();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dismiss:
                this.dismiss();
                break;
            case R.id.btn_confirm:
                // Input that is empty or only whitespace gets a toast and keeps the dialog open;
                // the trim applies only to this check, and the callback receives the text
                // untrimmed.
                if (TextUtils.isEmpty(inputContentView.getText().toString().trim())) {
                    Toast.makeText(context, "请输入内容后再提交", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The callback runs before dismiss, so the activity opens its progress dialog
                // while this popup is still showing.
                callBack.callBack(mType, inputContentView.getText().toString());
                dismiss();
                break;
        }
    }
}
