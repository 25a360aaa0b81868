/*
 * Draws 27 letters in equal vertical slots and maps the height of a touch to one of them.
 * onTouchEvent picks the slot, reports it only when it differs from the held one, updates the
 * popup TextView and stores it in choose, and onDraw then paints that letter bold and blue.
 * Lifting or cancelling resets choose, clears the tint and hides the popup.
 */
package com.jalribex.freetime.hunter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 列表右侧的字母索引条（A-Z和#）。手指按下或滑过时回调所触字母，
 * 并在setTextView给出的TextView里放大显示该字母，抬起后隐藏。
 */
public class SideBar extends View {

    /** 索引字母，顺序与列表的排序一致（#排在最后） */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /** 当前按住的字母下标，-1为没有 */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView mTextDialog;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setTextAlign(Paint.Align.CENTER);
        // Text size is 12sp, scaled by the user's font setting through scaledDensity.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * 触摸时显示当前字母的TextView（通常在列表中央）。
     */
    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Letters share only the space inside the vertical padding; with no room left, nothing is
        // drawn.
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int width = getWidth();
        if (height <= 0) {
            return;
        }
        // Each letter gets an equal slot: a 540px content height gives 20px per letter.
        float singleHeight = height / (float) LETTERS.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            if (i == choose) {
                paint.setColor(0xFF3399FF);
                paint.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                paint.setColor(0xFF666666);
                paint.setTypeface(Typeface.DEFAULT);
            }
            float centerY = getPaddingTop() + singleHeight * i + singleHeight / 2f;
            // Offsetting the slot centre by half of ascent plus descent centres the glyph
            // vertically: with ascent -30 and descent 8 the baseline sits 11px below the centre.
            float baseline = centerY - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(LETTERS[i], width / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The touch height within the content area is scaled to a slot index: with 540px of
        // content, a touch 100px below the top padding gives (100/540)*27 = 5, the letter F.
        // Touches past the bottom give 27 or more, which the range check below drops.
        int index = height <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The light grey tint set while touching is removed here.
                setBackgroundColor(Color.TRANSPARENT);
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                setBackgroundColor(0x22000000);
                // Only a change of letter is reported, so sliding within a letter stays quiet.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(LETTERS[index]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    choose = index;
                    invalidate();
                }
                break;
        }
        // Returning true for every event keeps the later move and up events of the gesture coming
        // to this view.
        return true;
    }

    /**
     * 触摸字母变化的回调。
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
