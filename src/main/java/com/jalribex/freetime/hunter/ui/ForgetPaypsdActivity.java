/*
 * Forgotten-payment-password screen that lists the member's bank cards from the server. Tapping a
 * card opens AddBankcardActivityFirst with that card and closes this screen. The add-card row
 * opens AddCardActivity directly when cards exist. When there are none, it branches on the
 * real-name authentication status, which is refreshed by CheckAuthentication on every onResume.
 * getBanks runs from initWidget, and the list's click listener is set in onCreate after
 * ButterKnife binding.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.ForgetPaypsdBankAdapter;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.BankCard;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.task.CheckAuthentication;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.view.dialog.MyAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONObject;

public class ForgetPaypsdActivity extends BaseActivity {

    /**
     * Kept in a field so the dialog's own button handlers can dismiss it.
     */
    MaterialDialog mMaterialDialog;
    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.lv_list)
    ListView lvList;
    @Bind(R.id.ll_new_card)
    LinearLayout llNewCard;
    @Bind(R.id.tv_find_again)
    TextView tv_find_again;//再次找回

    /**
     * Backing list shared with the adapter; it is replaced, not appended, on each successful load.
     */
    private ArrayList<BankCard> bankCards = new ArrayList<>();
    private ForgetPaypsdBankAdapter chooseBankAdapter;
    /**
     * Starts from the "isAuth" extra, defaulting to 0, and is then overwritten by the check in
     * onResume. Until that check answers, a value of 0 matches no case in onClick.
     */
    private int isAuth;//1未认证 2认证成功 3认证失败 4认证中
    /**
     * The same field is reused for the "pending" and "failed" dialogs so their confirm handlers
     * can dismiss them.
     */
    MyAlertDialog dialog;
    @Override
    public void initWidget() {
        setContentView(R.layout.activity_forget_paypsd);
        setTitle("忘记支付密码");
        getBanks();
    }

    private void getBanks() {
        // Shows a progress dialog that both the success and error callbacks close.
        PromptUtil.createDialog(this).show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        params.put("act", "bank_list");
        JsonUTF8Request jsonUTF8Request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, params), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        LogUtil.i(jsonObject.toString());
                        PromptUtil.closeProgressDialog();
                        int result = jsonObject.optInt("status");
                        if (result == 200) {
                            Gson gson = new Gson();
                            ArrayList<BankCard> temp = gson.fromJson(jsonObject.optJSONArray("items").toString(), new TypeToken<ArrayList<BankCard>>() {
                            }.getType());
                            bankCards.clear();
                            bankCards.addAll(temp);
                            // The "find again" label is shown only when at least one card came
                            // back; it is never hidden again here.
                            if(bankCards.size()>0){
                                tv_find_again.setVisibility(View.VISIBLE);
                            }
                            if (chooseBankAdapter == null) {
                                chooseBankAdapter = new ForgetPaypsdBankAdapter(ForgetPaypsdActivity.this, bankCards);
                                lvList.setAdapter(chooseBankAdapter);
                            } else {
                                chooseBankAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A non-200 status keeps the previous cards and shows the network
                            // error toast.
                            PromptUtil.showToast(ForgetPaypsdActivity.this, R.string.Network_error);
                        }

                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(ForgetPaypsdActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });

        MyApplication.getmQueue().add(jsonUTF8Request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding needs the views of activity_forget_paypsd, which initWidget sets as the content
        // view, so it must follow super.onCreate.
        ButterKnife.bind(this);
        isAuth = getIntent().getIntExtra("isAuth", 0);

        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ForgetPaypsdActivity.this, AddBankcardActivityFirst.class);
                // BankCard must be Serializable for this cast to succeed when it is put in the
                // intent.
                intent.putExtra("bank", (Serializable) bankCards.get(position));
              startActivity(intent);
                // Closing here means backing out of the next screen does not return to this list.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a status changed in RenzhengActivity is picked up on return;
        // each callback maps to one of the codes above.
        new CheckAuthentication(this).Check(new CheckAuthentication.CheckResult() {
            @Override
            public void noAuth() {
                isAuth = 1;
            }

            @Override
            public void Authing() {
                isAuth = 4;
            }

            @Override
            public void AuthSuccess() {
                isAuth = 2;
            }

            @Override
            public void AuthFailed(String msg) {
                isAuth = 3;
            }
        });
    }

    @OnClick({R.id.ll_new_card, R.id.btn_back})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_new_card://添加银行卡
                // When cards exist, the authentication check is skipped and AddCardActivity opens
                // as a first add.
                if(bankCards.size()>0){
                    Intent intent=new Intent(this, AddCardActivity.class);
                    intent.putExtra("isFirstAdd",true);
                    startActivity(intent);
                }else{
                    // With no cards, a status of 0 or any unlisted value does nothing on tap.
                    switch (isAuth) {
                        case 1:
                            mMaterialDialog = new MaterialDialog(this).setTitle("提示")
                                    .setMessage(getResources().getString(R.string.wallet_verify_warning))
                                    .setPositiveButton("立即认证", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mMaterialDialog.dismiss();
                                            Intent intent = new Intent(ForgetPaypsdActivity.this, RenzhengActivity.class);
                                            startActivity(intent);
                                            // Leaves this screen after starting authentication.
                                            finish();
                                        }
                                    })
                                    .setNegativeButton("稍后认证", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mMaterialDialog.dismiss();
                                        }
                                    });
                            mMaterialDialog.show();
                            break;
                        case 4:
                            dialog = new MyAlertDialog(this);
                            dialog.setMessage("请等待实名认证通过后找回", 16, R.color.black, Gravity.CENTER);
                            dialog.setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // Confirming either the "pending" or the "failed" message also
                                    // closes this screen.
                                    finish();
                                }
                            });
                            dialog.show();
                            break;
                        case 3:
                            dialog = new MyAlertDialog(this);
                            dialog.setMessage("你的实名认证未通过", 16, R.color.black, Gravity.CENTER);
                            dialog.setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                            dialog.show();
                            break;
                        // Authenticated members with no cards go to the same first-add screen as
                        // members who have cards.
                        case 2:
                            Intent intent1 = new Intent(this, AddCardActivity.class);
                            intent1.putExtra("isFirstAdd",true);
                            startActivity(intent1);
                            break;
                    }
                }
                break;
            case R.id.btn_back://返回
                finish();
                break;
        }
    }

    @Override
    public void widgetClick(View v) {

    }
}
