/*
 * Fills a caller-supplied container with a grid that has one cell per FACES entry plus a delete
 * cell at the end. A tap on a face builds a fresh span through ParseEmojiMsgUtil.faceSpan and
 * passes it to the listener. A tap on the last cell reports a delete instead. The listener may be
 * set at any time after construction, and taps made before that are ignored.
 */
package com.jalribex.freetime.hunter.face;

import android.content.Context;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

/**
 * 表情面板：在 toolView（一个 ViewGroup）里放一个表情格子，最后一格是删除。
 * 点表情回调 onFaceSelected，点删除回调 onFaceDeleted；面板的显示隐藏由调用方控制。
 */
public class SelectFaceHelper {
    /**
     * Symbol shown in the last cell, which deletes instead of inserting.
     */
    private static final String DELETE = "⌫";

    private final Context context;
    /**
     * Null until setFaceOpreateListener is called; the click handler checks it on each tap.
     */
    private OnFaceOprateListener mFaceOpreateListener;

    public SelectFaceHelper(Context context, View toolView) {
        this.context = context;
        // If toolView is not a ViewGroup, nothing is added and the helper shows no panel at all.
        if (toolView instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) toolView;
            // Existing children are removed first, so building a helper again on the same
            // container replaces the grid instead of stacking a second one.
            parent.removeAllViews();
            parent.addView(createGrid(), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setFaceOpreateListener(OnFaceOprateListener listener) {
        mFaceOpreateListener = listener;
    }

    private GridView createGrid() {
        GridView grid = new GridView(context);
        // With 20 faces plus delete there are 21 cells, which fill exactly three rows of 7.
        grid.setNumColumns(7);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new FaceAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps before a listener is set are dropped without any effect.
                if (mFaceOpreateListener == null) {
                    return;
                }
                // The cell just past the last face, index 20 for 20 faces, is the delete cell,
                // matching getCount's extra item.
                if (position == ParseEmojiMsgUtil.FACES.length) {
                    mFaceOpreateListener.onFaceDeleted();
                } else {
                    // Grid positions line up with FACES rows one to one, so reordering FACES
                    // reorders the panel.
                    String[] face = ParseEmojiMsgUtil.FACES[position];
                    // A new span is made on every tap, so each inserted face has its own span
                    // object in the edit box.
                    mFaceOpreateListener.onFaceSelected(ParseEmojiMsgUtil.faceSpan(face[0], face[1]));
                }
            }
        });
        return grid;
    }

    /**
     * Cells are plain TextViews showing emoji characters, so the panel needs no image resources.
     */
    private class FaceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One more than FACES for the delete cell.
            return ParseEmojiMsgUtil.FACES.length + 1;
        }

        @Override
        public Object getItem(int position) {
            // Returns the code for a face cell and the delete symbol for the last cell.
            return position < ParseEmojiMsgUtil.FACES.length ? ParseEmojiMsgUtil.FACES[position][0] : DELETE;
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused only when it is a TextView; otherwise a new one is made.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            view.setGravity(Gravity.CENTER);
            // The text size and padding below are set on every call, so a recycled cell never
            // keeps values from another position.
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            // 6 dp is converted to pixels for the screen, for example 12 px at density 2 or 18 px
            // at density 3.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                    context.getResources().getDisplayMetrics());
            view.setPadding(0, padding, 0, padding);
            // Shows the emoji, not the code, so the panel displays pictures while the inserted
            // text holds codes.
            view.setText(position < ParseEmojiMsgUtil.FACES.length ? ParseEmojiMsgUtil.FACES[position][1] : DELETE);
            return view;
        }
    }

    /**
     * 表情面板的操作
     */
    public interface OnFaceOprateListener {
        /**
         * Gets a ready SpannableString whose text is the code with the emoji drawn over it.
         */
        void onFaceSelected(SpannableString spanEmojiStr);

        /**
         * Called for the last cell; what gets removed is up to the listener.
         */
        void onFaceDeleted();
    }
}
