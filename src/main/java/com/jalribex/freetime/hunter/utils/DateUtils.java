/*
 * Shows a date dialog whose DatePicker is seeded from an initial year/month/day string, writes the
 * chosen date as yyyy/MM/dd into a TextView and reports it through the onDataSelect callback. init
 * registers this object as the picker's change listener, and onDateChanged rebuilds the dateTime
 * field from the picker's current values on every change; the confirm button then passes that
 * field on. Static helpers cut strings at a marker and format millisecond values as a duration or
 * a timestamp.
 */
package com.jalribex.freetime.hunter.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalribex.freetime.hunter.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * dataSelect
 *
 */
public class DateUtils implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {

    private DatePicker datePicker;
    private Activity activity;
    /**
     * The text confirm will use; it can only be computed once a dialog has set datePicker, since
     * onDateChanged reads that field.
     */
    private String dateTime;
    private AlertDialog dialog;
    private String initDateTime;

    /**
     * 日期返回
     */
    public interface onDataSelect {
        public void DateSelect(String date);
    }

    /**
     * Called by confirm without a null check, so setDataselect must be called before a dialog is
     * confirmed.
     */
    private onDataSelect dataselect;


    /**
     * 日期时间弹出选择框构造函数
     *
     * @param activity    ：调用的父activity
     * @param initDateTime 初始日期时间值
     */
    public DateUtils(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;

    }

    public void init(DatePicker datePicker) {
        Calendar calendar = Calendar.getInstance();
        // A non-empty initDateTime is parsed into the calendar; otherwise the picker starts at the
        // current date.
        if (!(initDateTime == null || "".equals(initDateTime))) {
            calendar = getCalendarByInintData(initDateTime);
        } else {
            initDateTime = calendar.get(Calendar.YEAR)
                    + calendar.get(Calendar.MONTH) + "\ufffd\ufffd" + calendar.get(Calendar.DAY_OF_MONTH);
        }

        // Passing this as the listener makes every user change call onDateChanged, keeping
        // dateTime current.
        datePicker.init(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                this);
    }

    public AlertDialog dateTimePicKDialog(final TextView TV) {
        dialog = new AlertDialog.Builder(activity).create();

        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.common_datetime);
        TextView tv_cancle = (TextView) window.findViewById(R.id.btn_cancle);
        TextView tv_sure = (TextView) window.findViewById(R.id.btn_sure);

        datePicker = (DatePicker) window.findViewById(R.id.datepicker);
        init(datePicker);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the view and does not call the callback.
                TV.setText("");
                dialog.cancel();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is updated and the dialog closed before the callback runs.
                TV.setText(dateTime);
                dialog.cancel();
                dataselect.DateSelect(dateTime);
            }
        });

        // Seeds dateTime so confirming without touching the picker still reports the initial date;
        // the zero arguments are ignored because onDateChanged reads the picker itself.
        onDateChanged(null, 0, 0, 0);

        return dialog;
    }

    public AlertDialog dateTimePicKDialog(final TextView TV, boolean istime) {


        dialog = new AlertDialog.Builder(activity).create();

        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.common_datetime);
        TextView tv_cancle = (TextView) window.findViewById(R.id.btn_cancle);
        TextView tv_sure = (TextView) window.findViewById(R.id.btn_sure);

        // With istime false the time picker is hidden; with true it stays visible, but the result
        // still holds only the date.
        if (!istime) {
            TimePicker mTimePicker = (TimePicker) window.findViewById(R.id.timepicker);
            mTimePicker.setVisibility(View.GONE);
        }


        datePicker = (DatePicker) window.findViewById(R.id.datepicker);
        init(datePicker);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TV.setText("");
                dialog.cancel();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TV.setText(dateTime);
                dialog.cancel();
                dataselect.DateSelect(dateTime);
            }
        });

        onDateChanged(null, 0, 0, 0);


        return dialog;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // A time change only recomputes the date text, so hour and minute never appear in the
        // result.
        onDateChanged(null, 0, 0, 0);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
        // Ignores its arguments and reads the picker, then formats with a two-digit month and day,
        // so month index 2 and day 5 end in "/03/05".
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(),
                datePicker.getDayOfMonth());
        dateTime = new SimpleDateFormat("yyyy/MM/dd").format(calendar.getTime());
    }

    private Calendar getCalendarByInintData(String initData) {
        Calendar calendar = Calendar.getInstance();
        // Expects at least three slash-separated integers, the middle one a 1-based month, so 3
        // becomes Calendar month 2; non-numeric parts throw NumberFormatException and fewer parts
        // throw ArrayIndexOutOfBoundsException.
        if (initData.contains("/")) {
            calendar.set(Integer.valueOf(initData.split("/")[0]),
                    Integer.valueOf(initData.split("/")[1]) - 1,
                    Integer.valueOf(initData.split("/")[2])
            );
        } else {
            // Any value without a slash falls back to a fixed date.
            calendar.set(Integer.valueOf("1991"),
                    Integer.valueOf("10") - 1,
                    Integer.valueOf("01")
            );
        }
        return calendar;
    }


    /**
     * 将原时间类型"xxxx-xx-xx xx"拆分
     *
     * @param col:要拆分的字符串
     * @param position:参照点
     * @param positionType :参照点类型,"index"表示正向搜索;"lastIndex"反向搜索
     * @param selectType:选择保留参照点前还是后的内容,"front"表示选择前;"back"反之.
     */
    public static String spliteString(String col, String position,
                                      String positionType, String selectType) {
        // Finds the first or last occurrence and keeps the text before or after it, skipping one
        // character past the match; an absent marker yields an empty string.
        int index = 0;
        String result = "";
        if (positionType.equalsIgnoreCase("index")) {
            index = col.indexOf(position);
        } else {
            index = col.lastIndexOf(position);
        }
        if (selectType.equalsIgnoreCase("front")) {
            if (index != -1) {
                result = col.substring(0, index);
            }
        } else {
            if (index != -1) {
                result = col.substring(index + 1, col.length());
            }
        }
        return result;
    }


    /**
     * Uses reflection on the private mSelectionDivider field of each NumberPicker, relying on the
     * DatePicker's internal child layout; failures are only printed.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setDatePickerDividerColor(DatePicker datePicker) {
        // Divider changing:

        // 获取 mSpinners
        LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);

        // 获取 NumberPicker
        LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);
        for (int i = 0; i < mSpinners.getChildCount(); i++) {
            NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);

            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        //设置分割线的对象
                        pf.set(picker, activity.getResources().getDrawable(
                                R.drawable.tv_tab_bg));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }

    public void setDataselect(onDataSelect onDataSelect) {
        dataselect = onDataSelect;
    }

    /**
     * Splits milliseconds into days, hours, minutes and seconds by repeated subtraction and
     * appends only the non-zero units; the leftover milliseconds are computed but not appended.
     * For 90061000 ms this gives 1 day, 1 hour, 1 minute and 1 second, and any value under 1000
     * gives an empty string.
     */
    public static String formatTime(Long time) {
        int s = 1000;
        int m = 60 * s;
        int h = 60 * m;
        int d = 24 * h;
        Long day = time / d;
        Long hour = (time - day * d) / h;
        Long minute = (time - day * d - hour * h) / m;
        Long second = (time - day * d - hour * h - minute * m) / s;
        Long milSecond = time - day * d - hour * h - minute * m - second * s;
        StringBuffer stringBuffer = new StringBuffer();
        if (day > 0) {
            stringBuffer.append(day + "天");
        }
        if (hour > 0) {
            stringBuffer.append(hour + "小时");

        }
        if (minute > 0) {
            stringBuffer.append(minute + "分");
        }
        if (second > 0) {
            stringBuffer.append(second + "秒");
        }
        return stringBuffer.toString();
    }

    /**
     * DateFormat accepts a Number as epoch milliseconds, so time is formatted in the default time
     * zone as yyyy-MM-dd HH:mm:ss.
     */
    public static String format(Long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(time);
    }


}
