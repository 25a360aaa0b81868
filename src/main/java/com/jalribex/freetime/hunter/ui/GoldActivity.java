/*
 * Shows the user's gold balance and sends the user on to spend it or withdraw it. Every onResume
 * asks CheckAuthentication for the authentication state and fetches the balance from the server,
 * storing the results in isAuth, goldLeft and isBachelordom. onClick then reads those fields to
 * decide what the out and tixian buttons do. Because callbacks fill the fields, a click that comes
 * before a callback sees the previous values, or the defaults (0 and null) on first entry.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.task.CheckAuthentication;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.HashMap;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONObject;

public class GoldActivity extends BaseActivity {
    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.tv_left)
    TextView tvLeft;
    @Bind(R.id.btn_out)
    Button btnOut;
    @Bind(R.id.btn_tixian)
    Button btnTixian;
    // 0: not verified, 1: verifying, 2: verified, 3: verification failed
    int isAuth=0;
    MaterialDialog mMaterialDialog;
    Intent intent;
    int isBachelordom;
    /**
     * Raw balance string from the server; it is null until the first successful response and is
     * passed as-is to the withdrawal screen.
     */
    String goldLeft;
    @Override
    public void initWidget() {
        setContentView(R.layout.activity_gold);
        setTitle("金币管理");
    }
    /**
     * Sends a GET built from the stored member id and the user_gold act, and shows the progress
     * dialog until either listener closes it. The request goes onto the application-wide Volley
     * queue, so its listeners run later on the main thread.
     */
    private  void getGold(){
        PromptUtil.createDialog(this).show();
        HashMap<String ,String> map=new HashMap<>();
        map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        map.put("act","user_gold");
        JsonUTF8Request request =new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, map),null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        // optInt and optString don't throw: a missing status reads as 0 and leads
                        // to the error toast, a missing gold field becomes an empty string, and a
                        // missing isBachelordom reads as 0.
                        if(response.optInt("status")==200){
                            goldLeft=response.optString("gold");
                            tvLeft.setText(goldLeft);
                            isBachelordom = response.optInt("isBachelordom");
                        }else {
                            PromptUtil.showToast(GoldActivity.this,R.string.Network_error);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(GoldActivity.this,R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(request);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding looks up views by id in the current content view, so it has to run after the
        // layout from initWidget has been set.
        ButterKnife.bind(this);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    @OnClick({R.id.btn_back, R.id.btn_out,R.id.btn_tixian})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_out:
                if (isAuth()) {
                    intent = new Intent(this, ChooseGoldActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_tixian:
                // The checks run in order: isBachelordom 1 blocks first, then an empty or zero
                // balance. For example, goldLeft "0" shows the balance toast, while "150" opens
                // GoldTixianActivity with "150" as the goldenLeft extra.
                if (isBachelordom==1){
                    PromptUtil.showToast(this,"未注册单身墙,无法提现");
                }else if (TextUtils.isEmpty(goldLeft)||Integer.parseInt(goldLeft)==0){
                    PromptUtil.showToast(this,"金币余额不足");
                }else {
                    intent = new Intent(this, GoldTixianActivity.class);
                    intent.putExtra("goldenLeft", goldLeft);
                    startActivity(intent);
                }

                break;
            default:
                break;
        }
    }
    /**
     * Maps isAuth to an action: 0 or 3 show a dialog offering RenzhengActivity, 1 shows a toast,
     * and 2 returns true. Every value but 2 returns false, including values outside 0-3.
     */
    private boolean isAuth(){
        if (isAuth==0||isAuth==3) {
            mMaterialDialog = new MaterialDialog(this)
                    .setTitle("提示")
                    .setMessage(getResources().getString(R.string.wallet_verify_warning))
                    .setPositiveButton("立即认证",new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(GoldActivity.this, RenzhengActivity.class);
                            startActivity(intent);
                            mMaterialDialog.dismiss();
                        }
                    })
                    .setCanceledOnTouchOutside(true)
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                        }
                    });
            mMaterialDialog.show();
            return false;
        } else if (isAuth==1){
            Toast.makeText(GoldActivity.this,"正在实名认证中，请耐心等待审核通过...",Toast.LENGTH_SHORT).show();
        }else if (isAuth==2){
            return true;
        }
        return false;
    }
    private void checkUser() {
        // Each result callback overwrites isAuth with its state code; AuthFailed ignores the name
        // it receives.
        new CheckAuthentication(this).Check(new CheckAuthentication.CheckResult() {
            @Override
            public void noAuth() {
                isAuth=0;
            }

            @Override
            public void Authing() {
                isAuth=1;
            }

            @Override
            public void AuthSuccess() {
                isAuth=2;
            }

            @Override
            public void AuthFailed(String realName) {
                isAuth=3;
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so coming back from verification or withdrawal
        // refreshes both the state and the balance.
        checkUser();
        getGold();
    }

}
