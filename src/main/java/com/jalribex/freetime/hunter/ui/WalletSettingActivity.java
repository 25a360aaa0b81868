/*
 * Wallet settings screen that sends the user to identity verification, bank cards or pay-password
 * screens, depending on two statuses fetched on every resume. onResume calls checkAuth and
 * checkPsd. Their callbacks store authStatus and mIsRight, update the status label and choose
 * which password rows are visible. onClick reads those fields to pick the next activity, or shows
 * a toast or dialog instead. Until the auth callback answers, authStatus stays 0, so changing or
 * resetting the password is refused.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.task.CheckAuthentication;
import com.jalribex.freetime.hunter.task.CheckIsHasPsd;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import me.drakeet.materialdialog.MaterialDialog;

public class WalletSettingActivity extends BaseActivity {

    @Override
    public void widgetClick(View v) {

    }

    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.tv_state)
    TextView tvState;
    @Bind(R.id.tv_auth)
    TextView tv_auth;
    @Bind(R.id.rightArrow)
    ImageView rightArrow;
    @Bind(R.id.ll_renzheng)
    RelativeLayout llRenzheng;
    @Bind(R.id.ll_change_psd)
    LinearLayout llChangePsd;
    @Bind(R.id.ll_set_psd)
    LinearLayout llSetPsd;
    @Bind(R.id.ll_forget_psd)
    LinearLayout llForgetPsd;
    @Bind(R.id.changeLayout)
    LinearLayout changeLayout;
    @Bind(R.id.tv_renz)
    TextView tvRenz;

    /**
     * True once CheckIsHasPsd reports a pay password already exists; it picks the change layout
     * over the set row and what the change row opens.
     */
    boolean mIsRight;
    MaterialDialog mMaterialDialog;
    /**
     * One Intent holder reused by every navigation branch; each branch builds a fresh Intent
     * before starting it.
     */
    private Intent i;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_wallet_setting);
        setTitle("设置");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    @OnClick({R.id.btn_back, R.id.ll_change_psd, R.id.ll_forget_psd, R.id.ll_renzheng, R.id.ll_set_psd,R.id.tv_renz})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_change_psd:
                clickPsdLayout();
                break;
            case R.id.ll_forget_psd:
                // Resetting the pay password needs authStatus 2, the verified value set in
                // AuthSuccess.
                if(authStatus != 2){
                    PromptUtil.showToast(this, "请实名认证后再修改支付密码");
                    return;
                }
                i = new Intent(this, ForgetPaypsdActivity.class);
                startActivity(i);
                break;
            case R.id.ll_renzheng:
                // Verified users go to the bank card screen; any other status, including under
                // review or failed, opens verification again.
                if(authStatus == 2){
                    i = new Intent(this, BankCardActivity.class);
                    startActivity(i);
                }else {
                    i = new Intent(this, RenzhengActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.ll_set_psd:
                i = new Intent(this, SetPaypsdActivity1.class);
                startActivity(i);
                break;
            case R.id.tv_renz:
                i = new Intent(this, RenzhengActivity.class);
                startActivity(i);
                break;
        }
    }

    /**
     * With a password set, opens CheckPaypsdActivity with CheckFor 1 to check the current one
     * first. Otherwise it requires verification and offers, through a dialog, to bind a new card
     * so a password can be set.
     */
    private void clickPsdLayout() {
        if (mIsRight) {
            i = new Intent(this, CheckPaypsdActivity.class);
            i.putExtra("CheckFor", 1);
            startActivity(i);
        } else {
            // Returns early so no dialog is shown on a screen that is already closing.
            if (isFinishing()){
                return;
            }
            if(authStatus != 2){
                PromptUtil.showToast(this, "请实名认证后再修改支付密码");
                return;
            }
            // The dialog is built once and reused on later taps; both buttons dismiss it, and the
            // positive one opens AddCardActivity marked as a first card.
            if (mMaterialDialog == null) {
                mMaterialDialog = new MaterialDialog(WalletSettingActivity.this).setPositiveButton("绑定新卡设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                        i = new Intent(WalletSettingActivity.this, AddCardActivity.class);
                        i.putExtra("isFirstAdd", true);
                        startActivity(i);
                    }
                }).setNegativeButton("暂不设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();

                    }
                });
                mMaterialDialog.setTitle("提示");
                mMaterialDialog.setMessage("你还未设置支付密码");
            }
            mMaterialDialog.show();
        }
    }

    /**
     * 隐藏不同的对应的布局
     */
    private void setPsdLayoutStatus() {
        if (mIsRight) {//对应的是修改
            changeLayout.setVisibility(View.VISIBLE);
            llSetPsd.setVisibility(View.GONE);
        } else {//对应的是设置
            changeLayout.setVisibility(View.GONE);
            llSetPsd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 查询是否设置过支付密码
     */
    private void checkPsd() {
        new CheckIsHasPsd(this).Check(new CheckIsHasPsd.CheckResult() {
            @Override
            public void isSeted(boolean flag) {
                // The answer arrives in a callback, so the layout switch happens here rather than
                // after Check returns.
                mIsRight = flag;
                setPsdLayoutStatus();
            }
        });
    }

    /**
     * 0 unverified, 1 under review, 2 verified, 3 rejected, as assigned by the callbacks below.
     */
    private int authStatus = 0;

    /**
     * 检测认证情况
     */
    private void checkAuth() {
        new CheckAuthentication(this).Check(new CheckAuthentication.CheckResult() {
            @Override
            public void noAuth() {
                tvState.setText("未认证");
                authStatus = 0;
            }

            @Override
            public void Authing() {
                tvState.setText("审核中");
                authStatus = 1;
            }

            @Override
            public void AuthSuccess() {
                // Any exception here is logged; authStatus is assigned after three view updates,
                // so a throw before it leaves the previous status in place.
                try{
                    tvState.setText("添加银行卡");
                    tvState.setTextColor(getResources().getColor(R.color.green_light));
                    rightArrow.setVisibility(View.VISIBLE);
                    authStatus = 2;
                    tv_auth.setVisibility(View.VISIBLE);
                }catch (Exception e){
                    Log.e("log--------",e.getMessage());
                }

            }

            @Override
            public void AuthFailed(String failedreason) {
                // Shows the failure reason from the check in place of a fixed label.
                tvState.setText(failedreason);
                authStatus = 3;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both checks run again on each resume, so coming back from verification or password
        // screens refreshes the statuses and layout.
        checkAuth();
        checkPsd();
    }
}
