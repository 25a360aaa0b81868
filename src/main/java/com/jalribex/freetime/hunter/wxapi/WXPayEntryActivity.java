package com.jalribex.freetime.hunter.wxapi;

import android.widget.Toast;

import com.jalribex.freetime.hunter.events.WXPayEvent;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

import io.rong.eventbus.EventBus;

/**
 * WeChat opens this screen with the outcome of a payment. It shows the outcome and posts a
 * WXPayEvent (true only for ERR_OK) for the screen that started the payment. The event is only
 * what WeChat reported to the phone; whether an order is paid is for the server to say. It
 * takes the answer in as WXEntryActivity does.
 */
public class WXPayEntryActivity extends WXEntryActivity {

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
