/*
 * Offers five gold recharge tiers. A tap on a tier builds an OrderPre with a price and a title,
 * marks the request as a gold purchase, and opens PayWayActivity for a result. When that screen
 * returns result code 100, this activity closes as well. The layout is set in initWidget, and
 * ButterKnife binds the views after super.onCreate, so the views it looks up must already be in
 * place by then.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.OrderPre;

public class ChooseGoldActivity extends BaseActivity {

    /**
     * The id suffixes are not the prices: onClick charges 5 for ll_10, 10 for ll_50, 30 for
     * ll_100, 50 for ll_300 and 100 for ll_500.
     */
    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.ll_10)
    LinearLayout ll10;
    @Bind(R.id.ll_100)
    LinearLayout ll100;
    @Bind(R.id.ll_300)
    LinearLayout ll300;
    @Bind(R.id.ll_50)
    LinearLayout ll50;
    @Bind(R.id.ll_500)
    LinearLayout ll500;

    /**
     * Both fields are replaced on every click, so no extras carry over from an earlier choice.
     */
    private Intent intent;
    OrderPre orderPre;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_choose_gold);
        setTitle("金币充值");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_back, R.id.ll_50, R.id.ll_100, R.id.ll_300, R.id.ll_10, R.id.ll_500})
    @Override
    public void onClick(View view) {
        intent = new Intent(this, PayWayActivity.class);
        orderPre = new OrderPre();
        orderPre.setImageUrl("");
        switch (view.getId()) {
            case R.id.ll_10:
                // Each tier sets the total in yuan and a matching title; every tier gives 100 gold
                // per yuan, so for example 30 becomes 3000 gold.
                orderPre.setTotal(5);
                orderPre.setTitle("充值5元兑换500金币");
                intent.putExtra("orderPre", orderPre);
                intent.putExtra("isForGold",true);
                // Request code 0 is never checked on return; onActivityResult looks only at the
                // result code.
                startActivityForResult(intent, 0);
                break;
            case R.id.ll_50:
                orderPre.setTotal(10);
                orderPre.setTitle("充值10元兑换1000金币");
                intent.putExtra("orderPre", orderPre);
                intent.putExtra("isForGold",true);
                startActivityForResult(intent, 0);
                break;
            case R.id.ll_100:
                orderPre.setTotal(30);
                orderPre.setTitle("充值30元兑换3000金币");
                intent.putExtra("isForGold",true);
                intent.putExtra("orderPre", orderPre);
                startActivityForResult(intent, 0);
                break;
            case R.id.ll_300:
                orderPre.setTotal(50);
                orderPre.setTitle("充值50元兑换5000金币");
                intent.putExtra("orderPre", orderPre);
                intent.putExtra("isForGold",true);
                startActivityForResult(intent, 0);
                break;
            case R.id.ll_500:
                orderPre.setTotal(100);
                orderPre.setTitle("充值100元兑换10000金币");
                intent.putExtra("orderPre", orderPre);
                intent.putExtra("isForGold",true);
                startActivityForResult(intent, 0);
                break;
        }
    }

    /**
     * Empty: this activity's clicks arrive through the bound onClick instead.
     */
    @Override
    public void widgetClick(View v) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 100 closes this screen; a cancel or any other code leaves the tiers shown so
        // another can be picked.
        if (resultCode == 100) {
            finish();
        }
    }
}
