/*
 * Edits one name and returns it to the caller; this screen sends no request of its own. The title
 * depends on "flag" and the old name is filled in at the start. A non-empty trimmed name comes
 * back as RESULT_OK with the "name" extra. Pressing back finishes without setting a result, which
 * the caller sees as cancelled.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.utils.PromptUtil;

/**
 * 修改名称：extra "name" 为原名，"flag" 1 为讨论组名称，否则为昵称；保存后以 RESULT_OK 带回 "name"，由调用方提交。
 */
public class ChangeNameActivity extends BaseActivity {
    private EditText et_name;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_change_name);
        setTitle(getIntent().getIntExtra("flag", 0) == 1 ? "讨论组名称" : "昵称");
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        et_name = (EditText) findViewById(R.id.et_name);
        String name = getIntent().getStringExtra("name");
        if (name != null) {
            et_name.setText(name);
            // Puts the cursor after the last character, so typing continues the old name.
            et_name.setSelection(name.length());
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_save:
                String name = et_name.getText().toString().trim();
                // Input that is only whitespace trims to empty and is refused, so the caller never
                // receives a blank name.
                if (TextUtils.isEmpty(name)) {
                    PromptUtil.showToast(this, "请输入名称");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("name", name);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }
}
