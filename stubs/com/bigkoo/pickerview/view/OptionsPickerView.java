/*
 * Stand-in for the options picker (com.bigkoo.pickerview.view.OptionsPickerView). Not the
 * library's code: a dialog at the bottom of the screen, built in code, with the title and a list
 * of the choices (their toString()); tapping one calls onOptionsSelect(position, 0, 0, null) and
 * closes the dialog.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final Dialog dialog;
    private final ListView listView;

    public OptionsPickerView(Context context, String title, final OnOptionsSelectListener listener) {
        this.context = context;
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, pad, pad, pad);
        listView = new ListView(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleView);
        root.addView(listView);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            listener.onOptionsSelect(position, 0, 0, null);
        });
    }

    public void setPicker(List<T> items) {
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
    }

    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
