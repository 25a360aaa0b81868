/*
 * Lists the signed-in user's bank cards and is where a card is added or unbound. Each time the
 * screen resumes, it fetches the card list from the user endpoint and refills the shared bankCards
 * list shown by one adapter. A long press on a row asks for confirmation and sends that card's id
 * to the pay-password check screen. The add-card row first runs CheckAuthentication and, depending
 * on which callback fires, leads to the verification screen, a toast, or the add-card form.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.ChooseBankAdapter;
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
import com.jalribex.freetime.hunter.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONObject;

public class BankCardActivity extends BaseActivity {

    /**
     * Read by the adapter, by the long-press handler and by the add-card check. It is emptied and
     * refilled in place rather than replaced, and the adapter is built once from this same object.
     */
    private ArrayList<BankCard> bankCards = new ArrayList<BankCard>();

    @Bind(R.id.btn_back)
    Button btnBack;
    private ChooseBankAdapter chooseBankAdapter;

    @Bind(R.id.lv_list)
    MyListView lvList;
    /**
     * Holds the dialog most recently opened. The button handlers dismiss through this field, so
     * opening a newer dialog replaces what they close.
     */
    MaterialDialog mMaterialDialog;

    @Bind(R.id.ll_add_card)
    LinearLayout llAddCard;
    Intent i;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_bank_card);
        setTitle("银行卡");
    }

    /**
     * Refetching on every resume means the list reflects cards added or unbound on screens started
     * from here once the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getBankList();
    }

    /**
     * Shows a progress dialog, then queues a GET to the user endpoint with the member id from
     * shared preferences and act=bank_list. Both the success and the error callbacks close the
     * dialog.
     */
    private void getBankList() {
        PromptUtil.createDialog(this).show();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        map.put("act", "bank_list");

        JsonUTF8Request request = new JsonUTF8Request(
                Request.Method.GET, URL.getUrl(URL.USER_PART, map),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        // Any status other than 200 is reported as a network error and leaves the
                        // current rows untouched.
                        if (response.optInt("status") == 200) {
                            ArrayList<BankCard> list = new Gson().fromJson(response.optJSONArray("items").toString(),
                                    new TypeToken<ArrayList<BankCard>>() {
                                    }.getType());
                            // Clearing before adding keeps repeated resumes from stacking
                            // duplicate rows.
                            bankCards.clear();
                            bankCards.addAll(list);
                            // The adapter is created only on the first successful load; later
                            // loads just notify it that the shared list changed.
                            if (chooseBankAdapter == null) {
                                chooseBankAdapter = new ChooseBankAdapter(BankCardActivity.this, bankCards);
                                lvList.setAdapter(chooseBankAdapter);
                            } else {
                                chooseBankAdapter.notifyDataSetChanged();
                            }

                        } else {
                            PromptUtil.showToast(BankCardActivity.this, R.string.Network_error);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(BankCardActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Binds the annotated fields and click method. The long-press listener below uses lvList,
        // so it must be set after this call.
        ButterKnife.bind(this);


        // position is captured as final, so the confirm button later reads the card of the row
        // that was pressed from bankCards.
        lvList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                mMaterialDialog = new MaterialDialog(BankCardActivity.this)
                        .setTitle("提示")
                        .setMessage("解绑该银行卡？")

                        .setPositiveButton("解绑", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                                i = new Intent(BankCardActivity.this, CheckPaypsdActivity.class);
                                i.putExtra("CheckFor", 3);
                                // The bank id is turned into a string by concatenation before it
                                // goes into the extras.
                                i.putExtra("bankId", bankCards.get(position).getBankId() + "");
                                startActivity(i);


                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });
                mMaterialDialog.show();
                return false;
            }
        });
    }

    /**
     * Clicks on the back button and the add-card row arrive here through ButterKnife rather than
     * through widgetClick.
     */
    @Override
    @OnClick({R.id.btn_back, R.id.ll_add_card})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add_card:
                // Each of the four callbacks leads somewhere different. noAuth offers a dialog
                // that opens the verification screen, and Authing only shows a toast. AuthSuccess
                // opens the add-card form, and AuthFailed opens the verification screen directly.
                new CheckAuthentication(BankCardActivity.this).Check(new CheckAuthentication.CheckResult() {
                    @Override
                    public void noAuth() {
                        mMaterialDialog = new MaterialDialog(BankCardActivity.this)
                                .setTitle("提示")
                                .setMessage(getResources().getString(R.string.wallet_verify_warning))

                                .setPositiveButton("立即认证", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(BankCardActivity.this, RenzhengActivity.class);
                                        startActivity(intent);
                                        mMaterialDialog.dismiss();
                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMaterialDialog.dismiss();
                                    }
                                });
                        mMaterialDialog.show();
                    }

                    @Override
                    public void Authing() {
                        PromptUtil.showToast(BankCardActivity.this, "请等待实名认证通过后再添加银行卡");
                    }

                    @Override
                    public void AuthSuccess() {
                        Intent mi = new Intent(BankCardActivity.this, AddCardActivity.class);
                        // An empty list means the card being added will be the user's first, which
                        // is flagged to the form with isFirstAdd; otherwise the extra is left out.
                        if (bankCards.size()==0){
                            mi.putExtra("isFirstAdd",true);
                        }
                        startActivity(mi);
                    }

                    @Override
                    public void AuthFailed(String msg) {
                        Intent intent = new Intent(BankCardActivity.this, RenzhengActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Left empty because this screen handles its clicks in onClick.
     */
    @Override
    public void widgetClick(View v) {

    }
}
