/*
 * Shows a replay screen for one shooting round. It reads the round from the launching intent,
 * fills a grid of joined hunters and loops a hunter sound. A Timer thread posts message 1 every
 * 200 ms to the handler, which plays the sound on the handler's thread, and the voice button
 * cancels and rebuilds that timer. When the joined-user response arrives through notifyUI, it is
 * kept in mResponse, and message 0 refreshes the winner text and the grid. Tapping a grid item
 * goes through gotoHome to another user's shop page, gated on having joined, being logged in and a
 * block check.
 */
package com.jalribex.freetime.hunter.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.norvoto.map.shopcenter.ShopCenterActivity;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.HunterGridAdapter;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.entity.ShootEntity;
import com.jalribex.freetime.hunter.interfaces.AdapterItemViewClickListener;
import com.jalribex.freetime.hunter.response.GetJoinShootingUsersResponse;
import com.jalribex.freetime.hunter.response.JoinUserBean;
import com.jalribex.freetime.hunter.response.map.ShopBean;
import com.jalribex.freetime.hunter.task.CheckIsblack;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.SoundPlayUtils;
import com.jalribex.freetime.hunter.view.GlideCircleImageView;
import com.jalribex.freetime.hunter.view.dialog.MyAlertDialog;

import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 赛场回放
 */
public class HunterHistoryActivity extends HunterUserBaseActivity implements AdapterItemViewClickListener {
    private ImageView ivHistory, iv_hunter_image;
    private GridView historyLayout;
    private ShootEntity detail;
    private TextView tv_time;
    private ImageButton ibVoice;
    private TextView mWinNameTv;
    /**
     * Latest joined-user response. It is null until notifyUI first runs, and both the handler and
     * gotoHome read it.
     */
    GetJoinShootingUsersResponse mResponse;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // The winner banner is written only when a winner name is present; otherwise the
                // text view keeps its current text.
                if (!TextUtils.isEmpty(mResponse.getWinName())) {
                    mWinNameTv.setText("恭喜【" + mResponse.getWinName() + "】猎手半价获得“猎物”，你支付的“比赛款”的一半已退回你的钱包。所有人的“猎物商品”在24小时内发出，请大家注意查收快递！");
                }
                gridAdapter.notifyDataSetChanged();
            } else if (msg.what == 1) {
                SoundPlayUtils.play(SoundPlayUtils.Sound.HUNTER);
            }
        }
    };

    @Override
    public void notifyUI(GetJoinShootingUsersResponse response) {
        // The response is stored before the message is sent, so the handler reads the new value
        // when it runs.
        mResponse = response;
        handler.sendEmptyMessage(0);
    }

    /**
     * True while the sound loop is switched off by the voice button.
     */
    boolean isCancle = false;
    /**
     * Replaced by a new Timer on restart and set to null while the sound is off, so later uses
     * check for null or replace it.
     */
    Timer timer = new Timer();
    TimerTask task = new TimerTask() {

        public void run() {
            handler.sendEmptyMessage(1);
        }
    };

    @SuppressLint("WrongViewCast")
    @Override
    public void initWidget() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_hunter_history);
        // initView must run first, because initData uses both the views and the round read from
        // the intent.
        initView();
        initData();
    }

    private void initData() {
        setTitle("赛场回放");
        setRightButtonGone();
        Glide.with(this).load(R.drawable.hunter_history).into(ivHistory);
        ivHistory.setImageResource(R.drawable.hunter_history);
        userId = CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID);
        // The first sound plays after 400 ms, then one plays every 200 ms until the task is
        // cancelled.
        timer.schedule(task, 400, 200);
        // userId, list and gridAdapter are inherited fields. The grid starts with placeholder
        // users from the base class until the join request answers.
        list = getDefaultUsers(2);
        gridAdapter = new HunterGridAdapter(this, list);
        gridAdapter.setOnClickListener(this);
        historyLayout.setAdapter(gridAdapter);
        // The click seconds are shown only if the application holds shooting parameters.
        if (MyApplication.getInstance().getShootingParam() != null)
            tv_time.setText(String.valueOf(MyApplication.getInstance().getShootingParam().getClickSeconds()));
        Glide.with(this).load(detail.productImage).transform(new BitmapTransformation[]{new GlideCircleImageView(this)}).into(iv_hunter_image);
        // Starts the joined-user request; its result comes back through notifyUI.
        getHunterJoinUsersRequest();
    }

    private void initView() {
        // The launching intent must carry a ShootEntity under "model". Its shootingId is copied
        // into the inherited field that the join request uses.
        detail = (ShootEntity) getIntent().getSerializableExtra("model");
        shootingId = detail.shootingId;
        ivHistory = (ImageView) findViewById(R.id.iv_history);
        iv_hunter_image = (ImageView) findViewById(R.id.iv_hunter_image);
        historyLayout = (GridView) findViewById(R.id.grid_hunter);
        mWinNameTv = (TextView) findViewById(R.id.winTV);
        tv_time = (TextView) findViewById(R.id.tv_time);
        ibVoice = (ImageButton) findViewById(R.id.ib_voice);
        ibVoice.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        SoundPlayUtils.init(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.ib_voice:
                if (isCancle) {
                    restartVoice();
                    ibVoice.setImageResource(R.drawable.horn_enable);
                    isCancle = false;
                } else {
                    // A cancelled Timer or TimerTask cannot be scheduled again, so both are
                    // dropped here and restartVoice builds fresh ones.
                    timer.cancel();
                    ibVoice.setImageResource(R.drawable.horn_disable);
                    task.cancel();
                    task = null;
                    timer = null;
                    isCancle = true;
                }
                break;
        }
    }

    private void restartVoice() {
        timer = new Timer();
        task = new TimerTask() {

            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
        // Uses the same 400 ms delay and 200 ms period as the first schedule in initData.
        timer.schedule(task, 400, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is null if the sound was switched off, and in that case it is already cancelled.
        if (timer != null) {
            timer.cancel();
        }
    }


    private boolean isHaveJoin() {
        // the join list may not have been loaded yet
        if (mResponse == null || mResponse.getItem() == null || TextUtils.isEmpty(userId)) {
            return false;
        }
        // Compares the stored member id with each joined user's id. For example, member id "42"
        // returns true only if some item has user id "42".
        for (JoinUserBean bean : mResponse.getItem()) {
            if (userId.equals(bean.getUserId())) {
                return true;
            }
        }
        return false;
    }

    private void gotoHome(int position) {
        // Only a user who joined this round can open other hunters' pages; for anyone else the tap
        // does nothing.
        if (!isHaveJoin()) {
            return;
        }
        if (CommonUtils.isLogin()) {
            // position indexes mResponse's item list, and the block check asks about the user at
            // that index.
            final CheckIsblack isblack = new CheckIsblack(HunterHistoryActivity.this, mResponse.getItem().get(position).getUserId());
            isblack.Check(new CheckIsblack.CheckResult() {
                @Override
                public void isBlack(boolean flag) {
                    if (flag) {//对方将你拉黑
                        final MyAlertDialog dialog = new MyAlertDialog(HunterHistoryActivity.this);
                        dialog.setMessage("不可进入对方主页，对方已将你拉黑", 16, R.color.black, Gravity.CENTER);
                        dialog.setOnCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {//对方没拉黑
                        // Not blocked: the shop page opens with a ShopBean that carries the tapped
                        // user's id as claimUserId.
                        Intent intent = new Intent(HunterHistoryActivity.this,
                                ShopCenterActivity.class);
                        ShopBean magBaen = new ShopBean();
                        magBaen.setClaimUserId(mResponse.getItem().get(position).getUserId());
                        intent.putExtra("shopBean", magBaen);
                        startActivity(intent);
                    }
                }
            });
        } else if (!CommonUtils.isLogin()) {
            // Not logged in: a dialog offers to go to the login screen or to dismiss, and nothing
            // else happens.
            final MaterialDialog mMaterialDialog = new MaterialDialog(this);
            mMaterialDialog.setPositiveButton("登录/注册", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HunterHistoryActivity.this, LoginActivity.class);
                    startActivity(intent);
                    mMaterialDialog.dismiss();
                }
            }).setNegativeButton("再逛逛", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaterialDialog.dismiss();
                }
            });
            mMaterialDialog.setTitle("提示");
            mMaterialDialog.setMessage("要先注册或登录才能进行操作哦");
            mMaterialDialog.show();
        }
    }

    @Override
    public void OnClickListener(int type, int position) {
        // Only item clicks of type 0 lead anywhere; other types are ignored.
        if (type == 0) {
            gotoHome(position);
        }
    }
}
