/*
 * Stand-in for the date picker callback (com.bigkoo.pickerview.listener.OnTimeSelectListener). Not
 * the library's code: the chosen date and the view the picker was shown for.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
