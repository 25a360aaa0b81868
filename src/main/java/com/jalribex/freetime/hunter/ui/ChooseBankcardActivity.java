/*
 * Shows the user's bank cards from the server and hands the tapped card back to the caller. The
 * list is reloaded on every onResume, so a card added in AddCardActivity appears on return. The
 * new-card button first checks real-name verification, then routes to verification or to card
 * entry. Views and clicks are wired by the generated ButterKnife binder, so widgetClick stays
 * empty.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.jalribex.freetime.hunter.view.dialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 选择银行卡
 */
public class ChooseBankcardActivity extends BaseActivity{
    @Bind(R.id.lv_card)
    MyListView lvCard;
    ChooseBankAdapter addressListAdapter;
    /**
     * Holds the cards from the last successful load. The adapter keeps this same list object, so
     * the list is refilled in place rather than replaced.
     */
    private ArrayList<BankCard> bankCards=new ArrayList<>();
    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.tv_new_card)
    TextView tvNewCard;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_choose_bankcard);
        setTitle("选择银行卡");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife's required lookups throw when a view id is not found, so the layout holding
        // these ids must already be set here; lvCard can only be used after this call.
        ButterKnife.bind(this);
        lvCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                // The position indexes bankCards directly, matching the adapter's list. The card
                // goes back under "bankCard" with result code 10, so the caller must test for 10
                // rather than RESULT_OK.
                BankCard item= bankCards.get(position);
                intent.putExtra("bankCard",item);
                setResult(10, intent);
                finish();
            }
        });
    }

    @Override
    @OnClick({R.id.btn_back,R.id.tv_new_card})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                    finish();
                break;
            case R.id.tv_new_card:
                // CheckAuthentication calls back with the verification state. With none, a warning
                // opens whose confirm leads to RenzhengActivity; while pending, only a toast
                // shows; when verified, AddCardActivity opens; after a failure, RenzhengActivity
                // opens again.
                new CheckAuthentication(this).Check(new CheckAuthentication.CheckResult() {
                    @Override
                    public void noAuth() {
                        final MyAlertDialog dialog = new MyAlertDialog(ChooseBankcardActivity.this);
                        dialog.setMessage(getResources().getString(R.string.wallet_verify_warning), 16, R.color.black, Gravity.CENTER);
                        dialog.setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                Intent intent=new Intent(ChooseBankcardActivity.this,RenzhengActivity.class);
                                startActivity(intent);
                            }
                        });
                        dialog.show();
                    }

                    @Override
                    public void Authing() {
                        PromptUtil.showToast(ChooseBankcardActivity.this,"请等待实名认证通过后再添加银行卡");
                    }

                    @Override
                    public void AuthSuccess() {
                        Intent intent=new Intent(ChooseBankcardActivity.this,AddCardActivity.class);
                        // isFirstAdd is set only while no card is loaded; when cards exist, the
                        // extra is absent.
                        if(bankCards.size()==0){
                            intent.putExtra("isFirstAdd",true);
                        }
                        startActivity(intent);
                    }
                    @Override
                    public void AuthFailed(String reason) {
                        Intent intent=new Intent(ChooseBankcardActivity.this,RenzhengActivity.class);
                        if(bankCards.size()==0){
                            intent.putExtra("isFirstAdd",true);
                        }
                        startActivity(intent);
                    }
                });
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getCards();
    }

    /**
     * Fetches the card list with a GET to USER_PART, act bank_list, for the stored MEMBER_ID,
     * showing the progress dialog until an answer or error arrives.
     */
    private void getCards() {
        PromptUtil.createDialog(this).show();
        HashMap<String, String> paramMap =new HashMap<>();
        paramMap.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        paramMap.put("act", "bank_list");
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, paramMap), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtil.i(jsonObject.toString());
                PromptUtil.closeProgressDialog();
                if (jsonObject.optInt("status") == 200) {
                    Gson gson = new Gson();
                    // Gson turns the items array into BankCard objects. Clearing and refilling
                    // bankCards keeps the adapter's list the same object, so after the first load
                    // creates the adapter, notifyDataSetChanged is enough.
                    ArrayList<BankCard> list = gson.fromJson(jsonObject.optJSONArray("items").toString(), new TypeToken<ArrayList<BankCard>>(){}.getType());
                    bankCards.clear();
                    bankCards.addAll(list);
                    if (addressListAdapter == null) {
                        addressListAdapter =new ChooseBankAdapter(ChooseBankcardActivity.this, bankCards);
                        lvCard.setAdapter(addressListAdapter);
                    } else {
                        addressListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A non-200 status shows the same network-error text as a failed request, and
                    // the previous list stays on screen.
                    PromptUtil.showToast(ChooseBankcardActivity.this, R.string.Network_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                PromptUtil.showToast(ChooseBankcardActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(request);
    }

    /**
     * Empty because this screen's clicks go through onClick, which the ButterKnife binder
     * registers.
     */
    @Override
    public void widgetClick(View v) {}
}
