/*
 * Lets the user pick provinces excluded from free shipping, with a fee for each, then returns the
 * whole province list to the caller. The list comes from the "provinceModels" extra or, if absent,
 * from a server request; earlier choices in the "mSelectModels" extra are merged in by matching
 * area IDs. A choice flag on each ProvinceModel is the shared state: the adapter, the select-all
 * row, item taps and the done button all read or change it, and count tracks how many are chosen
 * so the select-all box can be kept in step.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.jalribex.freetime.hunter.adapter.NoBaoyouAdapter;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.ExemptionModel;
import com.jalribex.freetime.hunter.entity.ProvinceModel;
import com.jalribex.freetime.hunter.interfaces.AdapterItemViewClickListener;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.InputMethodUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoBaoyouActivity extends BaseActivity implements AdapterItemViewClickListener {


    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.btn_right_tv)
    TextView btnRightTv;
    @Bind(R.id.lv_list)
    ListView lvList;
    @Bind(R.id.cb_select_all)
    CheckBox cbSelectAll;
    private NoBaoyouAdapter adapter;
    @Bind(R.id.rl_select_all)
    RelativeLayout rlSelectAll;
    private ArrayList<ProvinceModel> provinceList = null;
    private ArrayList<ExemptionModel> mSelectModels = null;
    /**
     * Must equal the number of chosen provinces; setSelectAll recounts it, the select-all row sets
     * it to all or none, and item taps adjust it by one.
     */
    private int count;//已选个数

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_no_baoyou);
        setTitle("不包邮地区选择");
        setRightTextVisible();
        setRightText("完成");

    }

    /**
     * 更新省市列表
     */

    private void updateProvinceList() {
        // Nested match: a province whose ID equals any saved areaId is marked chosen and takes
        // that entry's fee as its input text.
        for (ProvinceModel model : provinceList) {
            for (ExemptionModel selectModel : mSelectModels) {
                if (model.getId().equals(selectModel.getAreaId())) {
                    model.setChoosed(true);
                    model.setInputStr(selectModel.getAreaFee());
                }
            }
        }

    }

    /**
     * 更新UI
     */
    private void notifyAdapter() {
        if (mSelectModels != null && mSelectModels.size() > 0) {
            updateProvinceList();
        }
        // Makes the select-all row clickable now that a list exists; the adapter is built once and
        // later calls reuse it.
        rlSelectAll.setClickable(true);
        if (adapter == null) {
            adapter = new NoBaoyouAdapter(this, provinceList, R.color.gray_normal);
            adapter.setOnItemClick(this);
            lvList.setAdapter(adapter);
        }
        setSelectAll();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding follows super.onCreate, so the layout must be set by then.
        ButterKnife.bind(this);
        provinceList = (ArrayList<ProvinceModel>) getIntent().getSerializableExtra("provinceModels");
        mSelectModels = (ArrayList<ExemptionModel>) getIntent().getSerializableExtra("mSelectModels");
        if (null == provinceList) {
            initProvinceDatas();//加载所有省市信息
        } else {
            notifyAdapter();
        }
        // Hides the soft keyboard as soon as the user starts dragging the list.
        lvList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_TOUCH_SCROLL:
                        InputMethodUtils.hide(NoBaoyouActivity.this);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @OnClick({R.id.btn_back, R.id.btn_right_tv, R.id.rl_select_all})
    @Override
    public void onClick(View v) {
        // Until a list has loaded, every click except back is ignored, so the code below can
        // assume provinceList is set.
        if (provinceList == null && v.getId() != R.id.btn_back) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_right_tv:
                // An unchosen province loses its fee, and a province with no fee is unchosen; for
                // example a chosen row with an empty fee returns unchosen, and an unchosen row
                // with fee "5" returns with no fee.
                for (ProvinceModel model : provinceList) {
                    if (!model.isChoosed()) {
                        model.setInputStr("");
                    }
                    if (TextUtils.isEmpty(model.getInputStr())) {//如果点击的地区没有输入邮费 则默认为未选择
                        model.setChoosed(false);
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("provinceModels", provinceList);
                // The caller receives the cleaned list with result code 12.
                setResult(12, intent);
                finish();
                break;
            case R.id.rl_select_all:
                // The box is flipped first and its new state then applied to every province, so
                // count becomes the list size or 0.
                cbSelectAll.setChecked(!cbSelectAll.isChecked());
                boolean status = cbSelectAll.isChecked();
                if (status) {//全选
                    count = provinceList.size();
                } else {//不选
                    count = 0;
                }
                for (int i = 0; i < provinceList.size(); i++) {
                    provinceList.get(i).setChoosed(status);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * 从网络获取省市数据
     */

    protected void initProvinceDatas() {
        HashMap<String, String> pramas = new HashMap<>();
        pramas.put("act", "city_all");
        pramas.put("type", "1");
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.SKILL, pramas), null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject obj) {
                LogUtil.i(obj.toString());
                PromptUtil.closeProgressDialog();
                if (obj.optInt("status") == 200) {
                    JSONArray array = obj.optJSONArray("items");
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic list type so Gson builds ProvinceModel items
                    // from the "items" array.
                    provinceList = gson.fromJson(array.toString(), new TypeToken<ArrayList<ProvinceModel>>() {
                    }.getType());
                    notifyAdapter();
                } else {
                    PromptUtil.showToast(NoBaoyouActivity.this, R.string.Network_error);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(request);
    }


    /**
     * 设置全选图标状态
     */

    private void setSelectAll() {
        boolean status = true;
        count = 0;
        // Recounts chosen provinces and checks the box only if none is unchosen; with 34 provinces
        // of which 3 are chosen, count is 3 and the box is cleared, and an empty list leaves it
        // checked.
        for (int i = 0; i < provinceList.size(); i++) {
            if (!provinceList.get(i).isChoosed()) {
                status = false;
            } else {
                count++;
            }
        }
        cbSelectAll.setChecked(status);
    }

    @Override
    public void OnClickListener(int id, int position) {
        // Toggles one row and moves count by one, relying on count being in step; for example
        // count 33 of 34 becomes 34 and the box turns checked.
        boolean status = provinceList.get(position).isChoosed();
        if (status) {//原来为选中状态
            count--;
            provinceList.get(position).setChoosed(false);
        } else {//选中
            count++;
            provinceList.get(position).setChoosed(true);
        }
        cbSelectAll.setChecked(count == provinceList.size());
        adapter.notifyDataSetChanged();
        InputMethodUtils.hide(this);
    }

    @Override
    public void widgetClick(View v) {

    }
}
