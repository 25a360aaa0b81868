/*
 * Lists the signed-in user's saved addresses and, unless opened in management mode, returns the
 * one the user picks. Every onResume shows a progress dialog and calls getAddressList. That method
 * fetches the list with a GET and refills addresses in place, so the adapter built on the first
 * load keeps seeing the same list. Item taps, the adapter's default callback and the back button
 * end the screen with RESULT_OK. The add button opens NewAddressActivity, and the reload on the
 * next onResume picks up the new entry.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.AddressListAdapter;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.Address;
import com.jalribex.freetime.hunter.events.AddressEvent;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AddressListActivity extends BaseActivity {
    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.lv_address)
    ListView lv_address;
    @Bind(R.id.btn_add)
    Button btnAdd;
    /**
     * Value of the flag extra that selects management mode; also used as the request code when
     * NewAddressActivity is started.
     */
    public static final int INTENT_ADDRESS_MANAGE = 1;
    /**
     * Backing list shared with the adapter. It is cleared and refilled, never replaced, so
     * notifyDataSetChanged is enough after later loads.
     */
    private ArrayList<Address> addresses = new ArrayList<>();
    private AddressListAdapter addressListAdapter;
    /**
     * Request code that onActivityResult checks before reloading the list.
     */
    public static final int REQUEST_ADDRESS_MANAGE = 100;//地址管理返回码
    /**
     * Set from the back extra; decides whether a chosen address goes back on the intent this
     * activity was started with or on a new one.
     */
    private boolean isBackAddress;
    public static final String INTENT_BACK_ADDRESS = "back";

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_address_list);
        // Any flag other than 1, including a missing one (default 0), gives selection mode.
        if (getIntent().getIntExtra("flag", 0) == INTENT_ADDRESS_MANAGE) {
            setTitle("地址管理");
        } else {

            setTitle("选择地址");
        }
        isBackAddress = getIntent().getBooleanExtra(INTENT_BACK_ADDRESS, false);
    }

    private void getAddressList() {
        HashMap<String, String> par = new HashMap<>();
        par.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        par.put("act", "address_list");
        // The parameters are passed through URL.getUrl with SKILL, and the body argument is null.
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, com.jalribex.freetime.hunter.net.URL.getUrl(com.jalribex.freetime.hunter.net.URL.SKILL, par), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        LogUtil.i(jsonObject.toString());
                        PromptUtil.closeProgressDialog();
                        if (jsonObject.optInt("status") == 200) {
                            // Gson maps the item array onto Address objects; the TypeToken keeps
                            // the generic list type available at runtime.
                            List<Address> address = new Gson().fromJson(jsonObject.optJSONArray("item").toString(),
                                    new TypeToken<ArrayList<Address>>() {
                                    }.getType());
                            addresses.clear();
                            addresses.addAll(address);
                            if (addressListAdapter == null) {
                                addressListAdapter = new AddressListAdapter(AddressListActivity.this, addresses);
                                lv_address.setAdapter(addressListAdapter);
                            } else {
                                addressListAdapter.notifyDataSetChanged();
                            }
                            // The listener is set again after each load. onDeled posts the deleted
                            // id on the EventBus and reloads, and onDefault returns the address at
                            // that position the same way an item tap does.
                            addressListAdapter.setOnAddressDelListener(new AddressListAdapter.OnAddressDelListener() {
                                @Override
                                public void onDeled(String addressId) {
                                    EventBus.getDefault().post(new AddressEvent(addressId));
                                    getAddressList();
                                }

                                @Override
                                public void onDefault(int position) {
                                    Intent intent = new Intent();
                                    intent.putExtra("address", addresses.get(position));
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            });

                        } else {
                            // A non-200 status is shown as the generic network error, not as the
                            // server's message.
                            PromptUtil.showToast(AddressListActivity.this, R.string.Network_error);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                PromptUtil.showToast(AddressListActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In management mode a tap does nothing.
                if (getIntent().getIntExtra("flag", 0) == INTENT_ADDRESS_MANAGE) {
                } else {
                    if (isBackAddress) {
                        // Reusing getIntent puts the address on the original intent, so any extras
                        // the caller sent come back with it.
                        Intent intent = getIntent();
                        intent.putExtra("address", addresses.get(position));
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("address", addresses.get(position));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }


    @OnClick({R.id.btn_back, R.id.btn_add})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Back returns RESULT_OK with no data, so the caller gets no address extra in this
                // case.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.btn_add:
                Intent intent = new Intent(AddressListActivity.this, NewAddressActivity.class);
                intent.putExtra("act", "add_address");
                // Started with request code 1, which onActivityResult passes to super; the new
                // address appears through the reload in onResume when this screen comes back.
                startActivityForResult(intent, INTENT_ADDRESS_MANAGE);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 with RESULT_OK triggers an extra reload; every other result goes
        // to the base class.
        if (requestCode == REQUEST_ADDRESS_MANAGE) {
            if (resultCode == RESULT_OK) {
                getAddressList();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return, so the list is fetched again each time; both
        // response listeners close the dialog.
        PromptUtil.createDialog(this).show();
        getAddressList();
    }
}
