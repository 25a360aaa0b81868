/*
 * Runs a scan screen. The scanner view reports each decoded code through OnScannerCompletion,
 * which keeps only plain-text results, shows a progress dialog and passes the text to handlerCode.
 * handlerCode splits the text on commas and routes it by its first field to adding a friend,
 * paying, or updating an order. Each route ends asynchronously: the friend request reports through
 * the handler field, the payment lookup through Volley listeners, and the order update through an
 * UpdateOrderState callback. The scanner is resumed and paused along with the activity's
 * lifecycle.
 */
package com.jalribex.freetime.hunter.qrcode;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.norvoto.map.shopcenter.ShopCenterActivity;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.request.user.AddFriendByQrcodeRequest;
import com.jalribex.freetime.hunter.response.BaseResponse;
import com.jalribex.freetime.hunter.response.map.ShopBean;
import com.jalribex.freetime.hunter.task.UpdateOrderState;
import com.jalribex.freetime.hunter.ui.Pay2OthersActivity;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class QrCodeActivity extends AppCompatActivity implements View.OnClickListener, OnScannerCompletionListener {
    /**
     * Set in onCreate and used by every lifecycle method after it, so onResume and onPause rely on
     * onCreate having run first.
     */
    private ScannerView mScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        mScannerView = (ScannerView) findViewById(R.id.scanner_view);
        // Registering this activity as the listener routes each decoded result to
        // OnScannerCompletion below.
        mScannerView.setOnScannerCompletionListener(this);

        mScannerView.setLaserFrameBoundColor(Color.WHITE);
        mScannerView.setLaserGridLineResId(R.drawable.zfb_grid_scan_line);
        mScannerView.setLaserFrameCornerLength(30);
        mScannerView.setLaserFrameCornerWidth(3);

        findViewById(R.id.iv_back).setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        onResumeScannerView();
    }


    @Override
    public void onPause() {
        // Pauses the scanner before the superclass call, the reverse of onResume, which resumes it
        // after super.onResume().
        mScannerView.onPause();
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void OnScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
        // Only results ZXing parsed as TEXT go on; URI, ISBN, product and other types are dropped
        // with no dialog and no action.
        if(parsedResult.getType() == ParsedResultType.TEXT){
            String result = parsedResult.toString();
            Log.e("result--------",result);
            // Opens the progress dialog that payMoney's listeners, the early return in addFriend
            // and the handler later close with closeProgressDialog.
            PromptUtil.createDialog(QrCodeActivity.this);

            handlerCode(result);
        }
    }

    /**
     * 当前编码规则
     * 添加好友：ScanType01,成员id
     * 付钱：ScanType02,标志位,店名字，头像，id,详细数据
     * 开始服务：ScanType03,订单编号,
     * */

    /**
     * 处理扫描结果
     *
     * @param result
     */
    private void handlerCode(String result) {
        // Splits on every comma, so ScanType01,17 gives [ScanType01, 17] and adds friend 17, while
        // ScanType02,a,Shop,face,42 has 5 fields (5 > 4) and goes to payMoney. Each branch checks
        // that the array reaches the index its handler reads, so text with too few fields matches
        // no branch.
        String[] arr = result.split(",");
        String type = arr[0];
        if(type.equals("ScanType01") && arr.length > 1)
            addFriend(arr[1]);
        else if(type.equals("ScanType02") && arr.length > 4){
            payMoney(result);
        } else if(type.equals("ScanType03") && arr.length > 2){
            startService(result);
        }else if(type.equals("ScanType04")){

        }

    }

    /**
     * 开启服务，修改订单状态
     * @param result
     */
    private void startService(final String result) {
        // Passes field index 2 of the scan (for ScanType03,x,8801 that is 8801) with state "4" to
        // UpdateOrder; success toasts and finishes the screen, failure only toasts.
        String[] uppdate = result.split(",");
        new UpdateOrderState(this).UpdateOrder
                ("", "4", uppdate[2]
                        , new UpdateOrderState.UpdateResult() {
                    @Override
                    public void onSuccess() {
                        PromptUtil.showToast(QrCodeActivity.this,"开始交易");
                        finish();
                    }

                    @Override
                    public void onFailed() {
                        PromptUtil.showToast(QrCodeActivity.this,"开始交易失败,请稍后再试");
                    }
                });
    }

    /**
     * 付钱
     *
     * @param result
     */
    private void payMoney(final String result) {
        // Builds the GET parameters: userId from field 4 of the scan and act=pay_code. The scanned
        // name (field 2) and image (field 3) are read again in onResponse from the captured result
        // string.
        final HashMap<String, String> map = new HashMap<>();
        map.put("userId", result.split(",")[4]);
        map.put("act", "pay_code");
        JsonUTF8Request basicNameValuePairsRequest = new JsonUTF8Request(Request.Method.GET,
                URL.getUrl(URL.USER_PART, map),
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(response.toString());
                // The dialog is closed on every response before the status is checked, and in
                // onErrorResponse on transport failures, so both outcomes of this request close
                // it.
                PromptUtil.closeProgressDialog();
                int state = response.optInt("status");
                // Only status 200 opens Pay2OthersActivity, passing the server's token with the
                // scanned name and image; any other status, or a missing one (optInt gives 0),
                // shows the network-error toast.
                if (state == 200) {
                    Intent intent = new Intent(QrCodeActivity.this, Pay2OthersActivity.class);
                    intent.putExtra("token", response.optString("token"));
                    intent.putExtra("name", result.split(",")[2]);
                    intent.putExtra("faceImage",result.split(",")[3]);
                    startActivity(intent);
                } else
                    PromptUtil.showToast(QrCodeActivity.this, R.string.Network_error);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(QrCodeActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });

        // The request runs only once added to the queue from MyApplication; Volley delivers its
        // listener calls on the main thread.
        MyApplication.getmQueue().add(basicNameValuePairsRequest);
    }

    /**
     * 添加好友（同用户资料）
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        // Receives the outcome of addFriend: what 0 carries the scanned user id, and any other
        // what carries a server message or null. It closes the progress dialog first. On failure
        // it toasts the message or the network-error text. On success it toasts, opens
        // ShopCenterActivity with a ShopBean whose claim user id is the scanned id, and finishes.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PromptUtil.closeProgressDialog();
            if (msg.what != 0) {
                PromptUtil.showToast(QrCodeActivity.this, msg.obj != null ? (String) msg.obj : getString(R.string.Network_error));
                return;
            }
            PromptUtil.showToast(QrCodeActivity.this,"你已经加对方为好友");
            if(msg.obj != null) {
                Intent in = new Intent(QrCodeActivity.this, ShopCenterActivity.class);
                ShopBean shopBean = new ShopBean();
                shopBean.setClaimUserId((String) msg.obj);
                in.putExtra("shopBean", shopBean);
                startActivity(in);
                finish();
            }
        }
    };
    private void addFriend(final String userId) {
        int toId;
        try {
            // A second field that is not an integer, such as ScanType01,abc, closes the dialog and
            // returns without sending any request.
            toId = Integer.parseInt(userId);
        } catch (NumberFormatException e) {
            PromptUtil.closeProgressDialog();
            return;
        }
        final AddFriendByQrcodeRequest request = new AddFriendByQrcodeRequest(this);
        // The sender id is the member id stored in shared preferences, parsed to an int like the
        // scanned id.
        request.setUserId(Integer.parseInt(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)));
        request.setToId(toId);
        RequestManager.builder().setResponse(BaseResponse.class).setRequestListener(new RequestInterface<BaseResponse>() {
            @Override
            public void onReceivedData(BaseResponse response) {
                // A non-null, succeeded response reaches the handler as what 0; anything else as
                // what 1, with the server's message when there is one.
                if (response != null && response.succeeded()) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = userId;
                    handler.sendMessage(msg);
                } else {
                    handler.obtainMessage(1, response != null ? response.getMessage() : null).sendToTarget();
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                // A transport error sends what 1 with no obj, so the handler falls back to the
                // network-error text.
                handler.sendEmptyMessage(1);
            }
        }).requestByPost(request);
    }

    private void onResumeScannerView() {
        try {
            // Any exception from resuming the scanner shows a camera-permission toast and finishes
            // the activity instead of leaving a dead preview.
            mScannerView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "调用相机异常，请检查是否授权！", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

}
