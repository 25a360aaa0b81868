/*
 * Lets the user set a start and end time for each of seven numbered days and returns them to the
 * caller as a map. initWidget binds fourteen TextViews, makes this activity their click listener,
 * and fills each pair from the map entries keyed "1" to "7" when the launching intent carries a
 * "times" extra. Tapping a field hands that TextView to a shared picker helper through showDialog.
 * The confirm button reads all fourteen texts back into per-day lists, stores them under the same
 * keys, and finishes with result code 9 and the map as the "times" extra.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.utils.DateTimePickDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class WorkTimeActivity extends BaseActivity
{

    /**
     * Created on the first tap in showDialog and reused for every field after that.
     */
    private DateTimePickDialogUtil dateTimePicKDialog;


    /**
     * One start/end pair per day, numbered 1 to 7 to match the map keys.
     */
    private TextView tv_1_start, tv_1_end, tv_2_start, tv_2_end, tv_3_start, tv_3_end, tv_4_start, tv_4_end, tv_5_start, tv_5_end,
            tv_6_start, tv_6_end, tv_7_start, tv_7_end;

    /**
     * Maps a day key "1" to "7" to a list holding the start at index 0 and the end at index 1.
     * initWidget replaces it with the intent extra, so it can become null there.
     */
    private HashMap<String, ArrayList<String>> times = new HashMap<>();

    /**
     * Per-day lists filled on confirm in the same [start, end] order that initWidget reads back
     * from an incoming map.
     */
    private ArrayList<String> week1 = new ArrayList<>();
    private ArrayList<String> week2 = new ArrayList<>();
    private ArrayList<String> week3 = new ArrayList<>();
    private ArrayList<String> week4 = new ArrayList<>();
    private ArrayList<String> week5 = new ArrayList<>();
    private ArrayList<String> week6 = new ArrayList<>();
    private ArrayList<String> week7 = new ArrayList<>();


    @Override
    public void initWidget()
    {
        setContentView(R.layout.activity_work_time);
        setTitle("工作时间");
        // This activity is the listener for both buttons and all fourteen fields, and widgetClick
        // tells them apart by view id.
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);

        tv_1_start = (TextView) findViewById(R.id.tv_1_start);
        tv_1_end = (TextView) findViewById(R.id.tv_1_end);
        tv_2_start = (TextView) findViewById(R.id.tv_2_start);
        tv_2_end = (TextView) findViewById(R.id.tv_2_end);
        tv_3_start = (TextView) findViewById(R.id.tv_3_start);
        tv_3_end = (TextView) findViewById(R.id.tv_3_end);
        tv_4_start = (TextView) findViewById(R.id.tv_4_start);
        tv_4_end = (TextView) findViewById(R.id.tv_4_end);
        tv_5_start = (TextView) findViewById(R.id.tv_5_start);
        tv_5_end = (TextView) findViewById(R.id.tv_5_end);
        tv_6_start = (TextView) findViewById(R.id.tv_6_start);
        tv_6_end = (TextView) findViewById(R.id.tv_6_end);
        tv_7_start = (TextView) findViewById(R.id.tv_7_start);
        tv_7_end = (TextView) findViewById(R.id.tv_7_end);


        tv_1_start.setOnClickListener(this);
        tv_1_end.setOnClickListener(this);
        tv_2_start.setOnClickListener(this);
        tv_2_end.setOnClickListener(this);
        tv_3_start.setOnClickListener(this);
        tv_3_end.setOnClickListener(this);
        tv_4_start.setOnClickListener(this);
        tv_4_end.setOnClickListener(this);
        tv_5_start.setOnClickListener(this);
        tv_5_end.setOnClickListener(this);
        tv_6_start.setOnClickListener(this);
        tv_6_end.setOnClickListener(this);
        tv_7_start.setOnClickListener(this);
        tv_7_end.setOnClickListener(this);
        
        // The cast is unchecked. If the extra is absent this assigns null, which discards the
        // empty map from the field initializer, so confirm has to create a new one.
        times = (HashMap<String, ArrayList<String>>) getIntent().getSerializableExtra("times");

        // An incoming map must hold every key "1" to "7", each with at least two entries. For
        // example, a map containing only "1" makes times.get("2") return null and the next call
        // throws.
        if (times != null)
        {
            tv_1_start.setText(times.get("1").get(0));
            tv_1_end.setText(times.get("1").get(1));

            tv_2_start.setText(times.get("2").get(0));
            tv_2_end.setText(times.get("2").get(1));

            tv_3_start.setText(times.get("3").get(0));
            tv_3_end.setText(times.get("3").get(1));

            tv_4_start.setText(times.get("4").get(0));
            tv_4_end.setText(times.get("4").get(1));

            tv_5_start.setText(times.get("5").get(0));
            tv_5_end.setText(times.get("5").get(1));

            tv_6_start.setText(times.get("6").get(0));
            tv_6_end.setText(times.get("6").get(1));

            tv_7_start.setText(times.get("7").get(0));
            tv_7_end.setText(times.get("7").get(1));
        }
    }


    @Override
    public void widgetClick(View v)
    {
        // The back button finishes without setting a result. Each time field opens the picker for
        // its own TextView.
        switch (v.getId())
        {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_1_start:
                showDialog(tv_1_start);
                break;
            case R.id.tv_1_end:
                showDialog(tv_1_end);
                break;
            case R.id.tv_2_start:
                showDialog(tv_2_start);
                break;
            case R.id.tv_2_end:
                showDialog(tv_2_end);
                break;
            case R.id.tv_3_start:
                showDialog(tv_3_start);

                break;
            case R.id.tv_3_end:
                showDialog(tv_3_end);

                break;
            case R.id.tv_4_start:
                showDialog(tv_4_start);

                break;
            case R.id.tv_4_end:
                showDialog(tv_4_end);

                break;
            case R.id.tv_5_start:
                showDialog(tv_5_start);

                break;
            case R.id.tv_5_end:
                showDialog(tv_5_end);

                break;
            case R.id.tv_6_start:
                showDialog(tv_6_start);
                break;
            case R.id.tv_6_end:
                showDialog(tv_6_end);
                break;
            case R.id.tv_7_start:
                showDialog(tv_7_start);
                break;
            case R.id.tv_7_end:
                showDialog(tv_7_end);
                break;
            case R.id.btn_sure:
                // Needed when no "times" extra was passed, since initWidget left the map null.
                if (times == null)
                {
                    times = new HashMap<>();
                }
                // The text is taken as the field currently shows it, with no format check.
                week1.add(tv_1_start.getText().toString());
                week1.add(tv_1_end.getText().toString());
                // put replaces any list the caller sent under the same key. Keys other than "1" to
                // "7" in an incoming map are passed back unchanged.
                times.put("1", week1);


                week2.add(tv_2_start.getText().toString());
                week2.add(tv_2_end.getText().toString());
                times.put("2", week2);

                week3.add(tv_3_start.getText().toString());
                week3.add(tv_3_end.getText().toString());
                times.put("3", week3);

                week4.add(tv_4_start.getText().toString());
                week4.add(tv_4_end.getText().toString());
                times.put("4", week4);

                week5.add(tv_5_start.getText().toString());
                week5.add(tv_5_end.getText().toString());
                times.put("5", week5);

                week6.add(tv_6_start.getText().toString());
                week6.add(tv_6_end.getText().toString());
                times.put("6", week6);

                week7.add(tv_7_start.getText().toString());
                week7.add(tv_7_end.getText().toString());
                times.put("7", week7);


                Intent intent = new Intent();
                intent.putExtra("times", times);
                // Uses result code 9 rather than RESULT_OK, so the caller must compare against 9.
                setResult(9, intent);
                finish();
                break;
        }
    }

    private void showDialog(TextView textView)
    {
        if (dateTimePicKDialog == null)
        {
            dateTimePicKDialog = new DateTimePickDialogUtil(this);
        }
        // The tapped field is passed to the helper. The listener registered next replaces the
        // previous one on every call.
        dateTimePicKDialog.TimePicKDialog(textView);
        dateTimePicKDialog.setOntimeChooseListener(new DateTimePickDialogUtil.OntimeChooseListener()
        {
            @Override
            public void onTimeChoosed(String time)
            {
            }
        });
    }
}
