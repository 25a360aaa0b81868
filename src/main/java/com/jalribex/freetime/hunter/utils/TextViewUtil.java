/*
 * Static helpers for TextView text. Several of them rebuild the view's current text as a
 * SpannableStringBuilder, color a range or single characters with a ForegroundColorSpan, and set
 * the text back, which drops any earlier spans. The others copy text to the clipboard, build a
 * rounded label view, trim trailing zeros from numbers and mask phone numbers.
 */
package com.jalribex.freetime.hunter.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextViewUtil {


    /**
     * 一句话中爱如何个字符串中变色 1
     *
     * @param textView 当前显示的控件
     * @param selectId 颜色值
     * @param s        搜索的字符传
     */
    public static void setTextSpan(TextView textView, int selectId, String s) {
        if (s == null || s.length() == 0) {
            return;
        }
        SpannableStringBuilder style = new SpannableStringBuilder(textView.getText().toString());//创建处理事件

        // When the whole search string occurs, only its first occurrence is colored. For example,
        // text "abcabc" with s "bc" colors indices 1 to 3.
        if (textView.getText().toString().contains(s)) {
            ForegroundColorSpan span = new ForegroundColorSpan(selectId);
            int start = textView.getText().toString().indexOf(s);
            int end = start + s.length();
            style.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Otherwise each character of s is colored at its first position in the text. Text
            // "hello" with s "lxo" colors the first l at index 2 and the o at index 4, and x is
            // skipped.
            for (int i = 0; i < s.length(); i++) {
                ForegroundColorSpan span = new ForegroundColorSpan(selectId);
                String d = s.substring(i, i + 1);
                if (textView.getText().toString().contains(d)) {
                    int start = textView.getText().toString().indexOf(d);
                    int end = start + 1;
                    style.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        textView.setText(style);
    }

    /**
     * 替换中间字符串
     *
     * @param textView 显示的控件
     * @param selectId 颜色值
     * @param letter   中间的字符串
     * @param start    中间字符串前面变色的长度
     * @param end      中间字符串后面变色的长度
     */
    public static void setTextSpanFromMiddleStr(TextView textView, int selectId, String letter, int start, int end) {
        String str = textView.getText().toString();
        SpannableStringBuilder style = new SpannableStringBuilder(textView.getText().toString());//创建处理事件
        ForegroundColorSpan startSpan = new ForegroundColorSpan(selectId);
        // Colors start characters just before the first occurrence of letter and end characters
        // just after it. Text "12:34" with letter ":", start 2 and end 2 colors "12" and "34". The
        // caller must make sure letter occurs with enough characters on each side.
        int newStart = str.indexOf(letter) - start;
        int newEnd = newStart + start;
        style.setSpan(startSpan, newStart, newEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan endSpan = new ForegroundColorSpan(selectId);
        int newStart2 = str.indexOf(letter) + letter.length();
        int newEnd2 = newStart2 + end;
        style.setSpan(endSpan, newStart2, newEnd2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(style);
    }

    /**
     * Works like the first setTextSpan, except that single characters are colored only when
     * isCharTransparent is true. Otherwise a target that is not found leaves the text uncolored.
     */
    public static void setTextSpan(TextView textView, int selectId, String target, boolean isCharTransparent) {
        if (target.length() == 0) {
            return;
        }
        SpannableStringBuilder style = new SpannableStringBuilder(textView.getText().toString());//创建处理事件
        if (textView.getText().toString().contains(target)) {
            ForegroundColorSpan span = new ForegroundColorSpan(selectId);
            int start = textView.getText().toString().indexOf(target);
            int end = start + target.length();
            style.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            if (isCharTransparent) {
                for (int i = 0; i < target.length(); i++) {
                    ForegroundColorSpan span = new ForegroundColorSpan(selectId);
                    String d = target.substring(i, i + 1);
                    if (textView.getText().toString().contains(d)) {
                        int start = textView.getText().toString().indexOf(d);
                        int end = start + 1;
                        style.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        textView.setText(style);
    }


    /**
     * Colors only the first whole occurrence of target. A target made only of spaces returns early
     * and leaves the text and its spans as they are.
     */
    public static void setSelectTextSpan(TextView textView, int selectId, String target) {
        if (target.trim().length() == 0) {
            return;
        }
        SpannableStringBuilder style = new SpannableStringBuilder(textView.getText().toString());//创建处理事件

        ForegroundColorSpan span = new ForegroundColorSpan(selectId);
        String oldS = textView.getText().toString();
        int start = oldS.indexOf(target);
        int end = start + target.length();
        // indexOf gives -1 when target is absent, so contains guards the span. When there is no
        // match the text is still set again, which drops earlier spans.
        if (oldS.contains(target) && end <= oldS.length()) {
            style.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(style);
    }

    /**
     * Moves the cursor to the end of the text, but only when the text is already Spannable, as
     * with editable text.
     */
    public static void setTextSelection(TextView textView, int length) {
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    public static void copyText(Context context, String content) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip;
        myClip = ClipData.newPlainText("simple text", content);
        cmb.setPrimaryClip(myClip);
    }


    /**
     * Builds a white 13sp label with 10 px horizontal and 5 px vertical padding. Its background is
     * a rounded rectangle with a 5 px radius, filled and stroked in the same color, so stroke
     * widens the colored edge without adding a contrasting border.
     */
    public static TextView getShapeView(Context context, String text, int color, int stroke) {
        //创建一个TextView
        TextView sampleTextView = new TextView(context);
        //设置文字的颜色
        sampleTextView.setTextColor(Color.parseColor("#ffffff"));

        //设置大小
        sampleTextView.setTextSize(13);
        //设置内容
        sampleTextView.setText(text);
        //添加内边距
        sampleTextView.setPadding(10, 5, 10, 5);

        Color.parseColor("#ffffff");
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setCornerRadius(5);
        gd.setStroke(stroke, color);
        sampleTextView.setBackgroundDrawable(gd);
        return sampleTextView;
    }


    /**
     * 去掉小数末尾多余的零
     *
     * @param d
     * @return
     */
    public static String cut0(double d) {
        // String.valueOf puts a decimal point in ordinary doubles. Then 3.0 becomes "3.0", then
        // "3.", then "3", and 100.0 loses only the zero after the point, giving "100". 2.5 stays
        // "2.5".
        String p = String.valueOf(d);
        if (p.indexOf(".") > 0) {
            p = p.replaceAll("0+?$", "");
            p = p.replaceAll("[.]$", "");
            return p;
        }
        return p;
    }


    //11位手机号中间四位用*隐藏
    public static String cutPhone(String phone) {
        // Null or empty input gives "". An 11-character number keeps its first three and last four
        // characters, so 13812345678 becomes 138****5678. Other lengths come back unchanged.
        if (TextUtils.isEmpty(phone))
            return "";
        if (phone.length() == 11) {
            return phone.substring(0, 3) + "****" + phone.substring(7, 11);
        } else {
            return phone;
        }
    }

    /**
     * 去除后面的多余的零
     *
     * @param s
     * @return
     */
    public static String replaceStr(String s) {
        // Removes ".00" first and then ".0", in each case only where no digit follows. So "12.00"
        // becomes "12" and "3.0 kg" becomes "3 kg", while "1.05" and "2.50" stay unchanged.
        s = s.replaceAll("\\.00(?!\\d)", "").replaceAll("\\.0(?!\\d)", "");
        return s;
    }
}
