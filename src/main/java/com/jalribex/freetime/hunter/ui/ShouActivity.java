package com.jalribex.freetime.hunter.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.utils.CommonUtils;

/**
 * 收款：显示我的收款二维码，内容为 "ScanType02,1,昵称,头像,用户id"，
 * 对方用 QrCodeActivity / SaoActivity 扫描后经 pay_code 进入 Pay2OthersActivity 付款。
 */
public class ShouActivity extends BaseActivity {

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_shou);
        String title = getIntent().getStringExtra("title");
        setTitle(TextUtils.isEmpty(title) ? "收款" : title);
        findViewById(R.id.btn_back).setOnClickListener(this);

        String name = CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_NIKE_NAME);
        String face = CommonUtils.getStringFromSP(SharedPreferenceConstant.FACEIMAGE);
        String userId = CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID);
        ((TextView) findViewById(R.id.tv_name)).setText(name);
        Glide.with(this).load(face).into((ImageView) findViewById(R.id.iv_avator));
        // The scanners split the text on ",", so a comma in the nickname is swapped for a
        // full-width one; field 1 is the flag field, not read by the scanners.
        String code = "ScanType02,1," + (name == null ? "" : name.replace(",", "，")) + ","
                + (face == null ? "" : face) + "," + userId;
        Bitmap bitmap = CodeUtils.createImage(code, 500, 500, null);
        ((ImageView) findViewById(R.id.iv_code)).setImageBitmap(bitmap);
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }
}
