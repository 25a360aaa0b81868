/*
 * Lets the user pick a sex with two check boxes that behave as a radio pair, and returns the
 * choice to the caller. The starting value comes from the KEY_SEX extra and defaults to male. Save
 * writes the chosen Sex constant back into the same intent under KEY_SEX and finishes with
 * RESULT_OK; back finishes without setting a result.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.base.BaseActivity;

public class ChangeMaleActivity extends BaseActivity {

    public static final String KEY_SEX = "key";
    private CheckBox cb_nan;
    private CheckBox cb_nv;
    private int male=Sex.MALE;


    @Override
    public void initWidget() {
        setContentView(R.layout.activity_change_male);
        male=getIntent().getIntExtra(KEY_SEX,Sex.MALE);
        setTitle("性别");
        cb_nan = (CheckBox) findViewById(R.id.cb_nan);
        cb_nv = (CheckBox) findViewById(R.id.cb_nv);
        // Any value other than FEMALE, including an unexpected one, starts with the male box
        // checked.
        if (male==Sex.FEMALE){
            cb_nv.setChecked(true);
        }else {
            cb_nan.setChecked(true);
        }
        // Each box sets the other to its opposite, so exactly one stays checked. The echoed call
        // sets the first box to the value it already has, so no further change event fires and the
        // chain stops.
        cb_nan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                cb_nv.setChecked(!b);
            }
        });
        cb_nv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                cb_nan.setChecked(!b);
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_save:
                Intent i=getIntent();
                // The result is read from the male box alone, which is reliable because the two
                // boxes always hold opposite states.
                i.putExtra(KEY_SEX,cb_nan.isChecked()?Sex.MALE:Sex.FEMALE);
                setResult(RESULT_OK,i);
                finish();
                break;
            default:break;
        }
    }

    /**
     * Values carried in the KEY_SEX extra in both directions.
     */
    public static final class Sex {
        public static final int FEMALE = 0;
        public static final int MALE = 1;
    }
}
