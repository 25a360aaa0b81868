/*
 * Shows custom dialogs that let the user pick either a time of day or a date, write the choice
 * into a given TextView and report it to a listener. Each dialog method shows an AlertDialog, puts
 * a layout into its window, and wires a cancel button that writes a placeholder and a confirm
 * button that re-reads the picker. The confirm path formats the value through onTimeChanged or
 * onDateChanged, which store it in the dateTime or date field, and then passes that field to the
 * matching listener. spliteString is a separate static helper for cutting a string at a marker.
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

/**
 * 时间日期选择
 *
 */
public class DateTimePickDialogUtil implements TimePicker.OnTimeChangedListener {

    /**
     * The pickers, dialog and buttons are overwritten by each dialog call, so they refer only to
     * the most recently opened dialog.
     */
    private DatePicker datePicker;
    private TimePicker timePicker;
    private Activity activity;
    private AlertDialog dialog;

    private TextView btn_cancle;
    private TextView btn_sure;


    /**
     * Hold the last formatted values; they are rebuilt from the pickers on confirm, so earlier
     * contents never reach the listeners.
     */
    private String date;
    private String dateTime;
    public interface OntimeChooseListener{
        public void onTimeChoosed(String time);
    }

    /**
     * Called from the time dialog's confirm button without a null check, so it must be set through
     * setOntimeChooseListener first.
     */
    public OntimeChooseListener OntimeChooseListener ;

    public interface OnDateChooseListener{
        public void onDateChoosed(String date);
    }

    /**
     * Called from the date dialog's confirm button without a null check, so it must be set through
     * setOnDateChooseListener first.
     */
    public OnDateChooseListener OnDateChooseListener ;

    public DateTimePickDialogUtil(Activity activity) {
        this.activity = activity;
    }

    public AlertDialog TimePicKDialog(final TextView inputDate) {

        // The dialog is shown before its window content is replaced, so the window exists when the
        // layout is set.
        dialog = new AlertDialog.Builder(activity).create();
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.common_time);

        btn_cancle = (TextView) window.findViewById(R.id.btn_cancle);
        btn_sure = (TextView) window.findViewById(R.id.btn_sure);

        timePicker = (TimePicker)window.findViewById(R.id.timepicker);
        // 24-hour mode keeps getCurrentHour within 0 to 23, matching the unpadded hour that
        // onTimeChanged writes.
        timePicker.setIs24HourView(true);
        // Seeds dateTime with the picker's starting time; this object is not registered as the
        // picker's listener here, so later changes are picked up only on confirm.
        onTimeChanged(null, timePicker.getCurrentHour(),
                timePicker.getCurrentMinute());

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel writes a fixed placeholder text instead of clearing the view, and does
                // not call the listener.
                inputDate.setText("无");
                dialog.cancel();
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the picker so the text matches its current state, then updates the view
                // and the listener with the same string.
                onTimeChanged(null, timePicker.getCurrentHour(),
                        timePicker.getCurrentMinute());
                inputDate.setText(dateTime);
                OntimeChooseListener.onTimeChoosed(dateTime);
                dialog.cancel();
            }
        });

        return dialog;
    }

    public AlertDialog DatePicKDialog(final TextView inputDate) {

        dialog = new AlertDialog.Builder(activity).create();
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.common_date);

        btn_cancle = (TextView) window.findViewById(R.id.btn_cancle);
        btn_sure = (TextView) window.findViewById(R.id.btn_sure);

        datePicker = (DatePicker)window.findViewById(R.id.datepicker);
        // DatePicker months are zero-based, so 1 is added before formatting to get the calendar
        // month.
        onDateChanged(null, datePicker.getYear(),
                datePicker.getMonth()+1, datePicker.getDayOfMonth());

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDate.setText("无");
                dialog.cancel();
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDateChanged(null, datePicker.getYear(),
                        datePicker.getMonth()+1, datePicker.getDayOfMonth());
                inputDate.setText(date);
                OnDateChooseListener.onDateChoosed(date);
                dialog.cancel();
            }
        });
        return dialog;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Only the minute is zero-padded: hour 9 and minute 5 give "9:05", hour 14 and minute 30
        // give "14:30".
        if (minute<10){
            dateTime=hourOfDay+":0"+minute;

        }else{
            dateTime=hourOfDay+":"+minute;
        }

    }

    /**
     * Joins year, the already adjusted month and day with hyphens without padding, so month 3 and
     * day 7 appear as "3" and "7"; the view argument is ignored.
     */
    public void onDateChanged(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
        date=year+"-"+monthOfYear+"-"+dayOfMonth;
    }

    /**
     * 将原时间类型"xxxx-xx-xx xx"拆分
     *
     * @param inputString:要拆分的字符串
     * @param position:参照点
     * @param positionType :参照点类型,"index"表示正向搜索;"lastIndex"反向搜索
     * @param selectType:选择保留参照点前还是后的内容,"front"表示选择前;"back"反之.
     */
    public static String spliteString(String inputString, String position,
                                      String positionType, String selectType) {
        // Any positionType other than "index" searches for the last occurrence, and any selectType
        // other than "front" keeps the text after the match. For "ab-cd-ef" and "-", index with
        // front gives "ab" and lastIndex with back gives "ef"; a missing marker gives an empty
        // string, and exactly one character is skipped past the match.
        int index = 0;
        String result = "";
        if (positionType.equalsIgnoreCase("index")) {
            index = inputString.indexOf(position);
        } else {
            index = inputString.lastIndexOf(position);
        }
        if (selectType.equalsIgnoreCase("front")) {
            if (index != -1) {
                result = inputString.substring(0, index);
            }
        } else {
            if (index != -1) {
                result = inputString.substring(index + 1, inputString.length());
            }
        }
        return result;
    }


    /**
     * Uses reflection to replace the private mSelectionDivider drawable of each NumberPicker
     * inside the DatePicker; it assumes the picker's first child holds a LinearLayout whose
     * children are all NumberPickers, and a failed field set is only printed.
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
                    // 设置分割线的颜色值
                    if (pf.getName().equals("mSelectionDivider")) {
                        pf.setAccessible(true);
                        try {
                            //设置分割线的对象
                            pf.set(picker, activity.getResources().getDrawable(R.drawable.line_h));
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        // Stops scanning fields once the divider field is handled.
                        break;
                    }
                }
            }
    }

    public void setOntimeChooseListener(OntimeChooseListener onTimeChooseListener){
        this.OntimeChooseListener=onTimeChooseListener;
    }

    public void setOnDateChooseListener(OnDateChooseListener onDateChooseListener){
        this.OnDateChooseListener=onDateChooseListener;
    }


}
