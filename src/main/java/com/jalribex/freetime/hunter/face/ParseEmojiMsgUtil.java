/*
 * Converts between faces shown in an edit box and the text codes sent in messages;
 * SelectFaceHelper builds its panel from the same FACES table. faceSpan returns text whose
 * characters are the code but whose drawing is replaced by the emoji. The box therefore holds
 * codes while it shows pictures. convertToMsg then writes each span's code back over the span's
 * range and trims the result.
 */
package com.jalribex.freetime.hunter.face;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

/**
 * 表情：输入框里的表情是 "[微笑]" 这样的文字代码，上面盖一个显示 emoji 的 span；
 * 发送时转回纯文字代码。
 */
public class ParseEmojiMsgUtil {

    /** 表情代码和显示的 emoji，顺序即表情面板的顺序 */
    static final String[][] FACES = {
            {"[微笑]", "🙂"}, {"[大笑]", "😄"}, {"[大哭]", "😭"}, {"[生气]", "😠"},
            {"[惊讶]", "😲"}, {"[害羞]", "😳"}, {"[得意]", "😏"}, {"[难过]", "😔"},
            {"[调皮]", "😜"}, {"[酷]", "😎"}, {"[再见]", "👋"}, {"[亲亲]", "😘"},
            {"[爱心]", "❤"}, {"[心碎]", "💔"}, {"[赞]", "👍"}, {"[握手]", "🤝"},
            {"[胜利]", "✌"}, {"[鼓掌]", "👏"}, {"[玫瑰]", "🌹"}, {"[太阳]", "☀"},
    };

    /**
     * 输入框内容转成要发送的文字：表情变回代码，去掉首尾空白
     */
    public static String convertToMsg(Editable text, Context context) {
        // A null box yields an empty message rather than null, so callers can test for an empty
        // result without a null check.
        if (text == null) {
            return "";
        }
        // The copy is edited, so the caller's Editable and the spans still shown in the box are
        // left untouched.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        FaceSpan[] spans = builder.getSpans(0, builder.length(), FaceSpan.class);
        for (FaceSpan span : spans) {
            // Positions are read from the builder on each pass, not cached, so when an earlier
            // replacement changes the length, later spans are still found at their current places.
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            // The span is removed before its range is rewritten, so the result carries no drawing
            // override, and the range always ends up as exactly the span's code.
            builder.removeSpan(span);
            builder.replace(start, end, span.code);
        }
        // Leading and trailing spaces and newlines are dropped, so "  [微笑] " becomes "[微笑]" and a
        // box of only spaces becomes "".
        return builder.toString().trim();
    }

    /**
     * 一个表情：文字是代码，显示为 emoji
     */
    static SpannableString faceSpan(String code, String emoji) {
        // The underlying text is the code itself, so copying, deleting or measuring the text works
        // on the code's characters.
        SpannableString span = new SpannableString(code);
        // EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the face out of the span, so
        // a neighbouring letter is never drawn as part of the emoji.
        span.setSpan(new FaceSpan(code, emoji), 0, code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** 把代码画成 emoji */
    static class FaceSpan extends ReplacementSpan {
        /**
         * code is what convertToMsg writes back; emoji is only what gets drawn.
         */
        final String code;
        final String emoji;

        FaceSpan(String code, String emoji) {
            this.code = code;
            this.emoji = emoji;
        }

        /**
         * Measures the emoji, not the code characters, so the box reserves room for one picture
         * instead of the longer bracketed text.
         */
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Copies the paint's font metrics when asked, so a line holding a face keeps the same
            // height as plain text.
            if (fm != null) {
                paint.getFontMetricsInt(fm);
            }
            // The width is rounded up so the glyph is never clipped: a measured 23.4 px becomes
            // 24.
            return (int) Math.ceil(paint.measureText(emoji));
        }

        /**
         * Draws the emoji at the text baseline y with the caller's paint, so it follows the
         * surrounding size and colour; the code characters themselves are never painted.
         */
        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            canvas.drawText(emoji, x, y, paint);
        }
    }
}
