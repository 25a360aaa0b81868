/*
 * Shows the user's invite code from shared preferences and opens SearchContactActivity in phone
 * mode or ID mode.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.utils.CommonUtils;

/**
 * 推广：显示我的邀请码，按手机号查找并邀请好友，或按ID号查找（SearchContactActivity 的 SearchType 0 / 1）
 */
public class ContactListActivity extends BaseActivity {

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_contact_list);
        setTitle("推广");
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.ll_search_phone).setOnClickListener(this);
        findViewById(R.id.ll_search_id).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_invite_code)).setText(
                CommonUtils.getStringFromSP(SharedPreferenceConstant.INVITECODE));
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Both search rows open the same screen; only the SearchType extra tells it which
            // field to search, and 0 here means a phone number.
            case R.id.ll_search_phone:
                Intent phone = new Intent(this, SearchContactActivity.class);
                phone.putExtra("SearchType", 0);
                startActivity(phone);
                break;
            // Same target screen as above, with SearchType 1, so the search runs on the ID number
            // instead.
            case R.id.ll_search_id:
                Intent id = new Intent(this, SearchContactActivity.class);
                id.putExtra("SearchType", 1);
                startActivity(id);
                break;
        }
    }
}
