package com.jalribex.freetime.hunter.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.jalribex.freetime.hunter.events.WXPayEvent;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.rong.eventbus.EventBus;

/**
 * WeChat opens this screen with the outcome of a payment. It shows the outcome and posts a
 * WXPayEvent (true only for ERR_OK) for the screen that started the payment. The event is only
 * what WeChat reported to the phone; whether an order is paid is for the server to say.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXConstant.APP_ID, false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            boolean paid = resp.errCode == BaseResp.ErrCode.ERR_OK;
            Toast.makeText(this, paid ? "支付成功" : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL
                    ? "支付已取消" : "支付失败", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new WXPayEvent(paid));
        }
        finish();
    }
}
