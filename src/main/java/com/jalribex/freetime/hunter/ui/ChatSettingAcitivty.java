/*
 * Lets the user manage a private chat with one other user, whose id arrives in the "mTargetId"
 * extra. Do-not-disturb and the blacklist state are read from and written to the RongIM client,
 * while the two one-way hide switches are read and written through the app server. Blacklisting
 * goes to the server first, and the server's answer is then copied into the RongIM blacklist.
 * Clicks on the back button, the hide switches, the clear-history row and the home-page button all
 * run through widgetClick, and server calls share MyApplication's Volley queue and PromptUtil's
 * progress dialog.
 */
package com.jalribex.freetime.hunter.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norvoto.map.shopcenter.ShopCenterActivity;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.NormalPostRequest;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.response.map.ShopBean;
import com.jalribex.freetime.hunter.task.CheckIsblack;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.view.dialog.DialogClickListener;
import com.jalribex.freetime.hunter.view.dialog.MyAlertDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置屏蔽
 */
public class ChatSettingAcitivty extends BaseActivity{
    private CheckBox cb_darao;
    private CheckBox cb_black;
    private CheckBox cb_check_mine;
    private CheckBox cb_check_his;
    /**
     * Blacklist value sent to the server as "status": 1 to block, 2 to unblock. It is set from the
     * RongIM status on load, and from each toggle of cb_black before the request goes out.
     */
    private int blackStatus;
    private String mTargetId;
    private String userName;
    private RelativeLayout clearMsgLayout;

    /**
     * Blacklist confirmation dialog, built on the first ShowDialog call and reused on every later
     * one.
     */
    Dialog customDialog;//自定义的dialog
    @Override
    public void initWidget() {
        setContentView(R.layout.activity_chatsetting);
        setTitle("消息设置");
        findViewById(R.id.btn_back).setOnClickListener(this);
        mTargetId = getIntent().getStringExtra("mTargetId");
        userName = getIntent().getStringExtra("userName");
        cb_darao = (CheckBox) findViewById(R.id.cb_darao);
        // Reads the current notification setting so the do-not-disturb box starts in the matching
        // state; an error, or any status other than the two checked here, leaves the box as laid
        // out.
        RongIMClient.getInstance().getConversationNotificationStatus(Conversation.ConversationType.PRIVATE, mTargetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.NOTIFY) {
                    cb_darao.setChecked(false);
                } else if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                    cb_darao.setChecked(true);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });
        // Attached right after the read is started, so if the read answers later and changes the
        // box, this listener runs and writes that same status back to RongIM.
        cb_darao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.PRIVATE, mTargetId, Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                        @Override
                        public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                            LogUtil.d("success------>" + conversationNotificationStatus.getValue());
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode e) {
                            LogUtil.d("error------>" + e);
                        }
                    });

                } else {
                    // Turning do-not-disturb off passes no callback, so its outcome is neither
                    // logged nor reported.
                    RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.PRIVATE, mTargetId, Conversation.ConversationNotificationStatus.NOTIFY, null);
                }
            }
        });
        cb_black = (CheckBox) findViewById(R.id.cb_black);
        // Reads whether mTargetId is on the RongIM blacklist and maps it to blackStatus, 1 for
        // listed and 2 for not listed.
        RongIMClient.getInstance().getBlacklistStatus(mTargetId, new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
            @Override
            public void onSuccess(RongIMClient.BlacklistStatus blacklistStatus) {
                if (blacklistStatus == RongIMClient.BlacklistStatus.NOT_IN_BLACK_LIST) {
                    cb_black.setChecked(false);
                    blackStatus = 2;
                } else if (blacklistStatus == RongIMClient.BlacklistStatus.IN_BLACK_LIST) {
                    cb_black.setChecked(true);
                    blackStatus = 1;
                }
                // The listener is attached only after the box is set from the current status, so
                // loading the state sends no blacklist request. If the read fails, the box never
                // gets a listener and toggling it does nothing.
                cb_black.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking only asks for confirmation, and the block request is sent from
                        // the dialog's confirm button. Unchecking sends status 2 at once,
                        // including when the dialog's cancel path unchecks the box.
                        if (isChecked) {
                            blackStatus = 1;
                            ShowDialog("拉黑对方后，TA发布的内容以及信息，将不会出现在你手机里", "取消", "确定");
                        } else {
                            blackStatus = 2;
                            AddBlack(blackStatus);
                        }
                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });

        cb_check_mine = (CheckBox) findViewById(R.id.cb_check_mine);
        cb_check_his = (CheckBox) findViewById(R.id.cb_check_his);
        cb_check_mine.setOnClickListener(this);
        cb_check_his.setOnClickListener(this);

        clearMsgLayout = (RelativeLayout) findViewById(R.id.clearMsgLayout);
        clearMsgLayout.setOnClickListener(this);

        findViewById(R.id.gotoHomeBtn).setOnClickListener(this);

        getCheckState();
    }

    /**
     * Posts a block (1) or unblock (2) request for mTargetId as form parameters to USER_PART, then
     * copies the server's resulting isBlack into the RongIM blacklist.
     */
    private void AddBlack(final int status) {
        StringRequest request = new StringRequest(Request.Method.POST, URL.USER_PART, new Response.Listener<String>() {
            private JSONObject obj;

            @Override
            public void onResponse(String response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                try {
                    // If parsing fails, obj stays null and the response is ignored, leaving the
                    // RongIM blacklist unchanged.
                    obj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The server's isBlack decides the local list, not the requested status: 1 adds
                // the user to the RongIM blacklist and any other value removes them. A non-200
                // status changes nothing, and the box keeps its toggled state.
                if(obj != null && obj.optInt("status")==200){
                    int isBlack=obj.optInt("isBlack");
                    if(isBlack==1){
                        RongIMClient.getInstance().addToBlacklist(mTargetId,null);
                    }else{
                        RongIMClient.getInstance().removeFromBlacklist(mTargetId, null);
                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // The current user's id is read from shared preferences under MEMBER_ID.
                map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                map.put("toId", mTargetId);
                map.put("act", "user_black");
                map.put("status", status + "");
                return map;
            }
        };
        MyApplication.getmQueue().add(request);
    }
    /**
     * 设置屏蔽状态
     * @param is_black 1对应cb_check_mine，2对应cb_check_his
     */
    private void setCheckBlock(final int is_black) {
        // Runs from a click, and by then the CheckBox has already toggled itself; the callbacks
        // below either set it from the server's answer or flip it back.
        PromptUtil.createDialog(this).show();
        HashMap<String, String> parames = new HashMap<>();
        parames.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        parames.put("toId", mTargetId);
        parames.put("act", "found_black");
        parames.put("type", String.valueOf(is_black));//1屏蔽她看我，2屏蔽我看她
        NormalPostRequest normalPostRequest = new NormalPostRequest(URL.FOUND, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                PromptUtil.closeProgressDialog();
                LogUtil.d(jsonObject.toString());
                // On success the clicked box follows the server's isBlack. For example, type 2
                // with isBlack 1 checks cb_check_his, and isBlack 0 unchecks it.
                if (jsonObject.optInt("status") == 200) {
                    PromptUtil.showToast(ChatSettingAcitivty.this, "设置成功");
                    int isblack=jsonObject.optInt("isBlack");
                    if(is_black==1){
                        cb_check_mine.setChecked(isblack==1?true:false);
                    }else{
                        cb_check_his.setChecked(isblack==1?true:false);
                    }
                } else {
                    // On a non-200 status, and likewise on a network error below, the clicked box
                    // is flipped back to undo the toggle the click made.
                    PromptUtil.showToast(ChatSettingAcitivty.this, jsonObject.optString("message"));
                    if(is_black==1){
                        cb_check_mine.setChecked(!cb_check_mine.isChecked());
                    }else{
                        cb_check_his.setChecked(!cb_check_his.isChecked());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(ChatSettingAcitivty.this, R.string.Network_error);
                if(is_black==1){
                    cb_check_mine.setChecked(!cb_check_mine.isChecked());
                }else{
                    cb_check_his.setChecked(!cb_check_his.isChecked());
                }
            }
        }, parames, 1);
        MyApplication.getmQueue().add(normalPostRequest);
    }

    /**
     * 获取屏蔽状态
     */
    private void getCheckState() {
        // Loads both hide switches in one request: isBlack1 sets cb_check_mine and isBlack2 sets
        // cb_check_his, with 1 meaning checked. setChecked does not fire their click listeners, so
        // this refresh never calls setCheckBlock.
        PromptUtil.createDialog(this).show();
        HashMap<String, String> parames = new HashMap<>();
        parames.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        parames.put("toId", mTargetId);
        parames.put("act", "found_black");

        // The parameters go into the query string of USER_PART through URL.getUrl, unlike
        // setCheckBlock, which posts them to FOUND.
        JsonUTF8Request jsonUTF8Request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL
                .USER_PART, parames), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                PromptUtil.closeProgressDialog();
                if (jsonObject.optInt("status") == 200) {
                    int block1=jsonObject.optInt("isBlack1");
                    int block2=jsonObject.optInt("isBlack2");
                    cb_check_mine.setChecked(block1==1?true:false);
                    cb_check_his.setChecked(block2==1?true:false);
                } else {
                    PromptUtil.showToast(ChatSettingAcitivty.this, jsonObject.optString("message"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(ChatSettingAcitivty.this, R.string.Network_error);
            }
        });
        MyApplication.getmQueue().add(jsonUTF8Request);
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.cb_check_mine:
                setCheckBlock(1);
                break;
            case R.id.cb_check_his:
                setCheckBlock(2);
                break;
            case R.id.clearMsgLayout://清空聊天记录
                // The dialog callback clears every message of the private conversation with
                // mTargetId. Only a true result sets RESULT_OK and closes the screen; a RongIM
                // error shows nothing.
                PromptUtil.showDialog(this, "确定要清空聊天记录吗？", new DialogClickListener() {
                    @Override
                    public void onClick(int whichButton) {
                        RongIMClient.getInstance().clearMessages(Conversation.ConversationType
                                .PRIVATE, mTargetId, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                if (aBoolean) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        });
                    }
                });
                break;
            case R.id.gotoHomeBtn:
                gotoHome();
                break;
        }
    }

    private void gotoHome() {
        // CheckIsblack reports whether the other user has blacklisted the current one. If so, an
        // alert stops the visit; otherwise their home page opens as ShopCenterActivity, with a
        // ShopBean that carries only their id as claimUserId.
        new CheckIsblack(this, mTargetId).Check(new CheckIsblack.CheckResult() {
            @Override
            public void isBlack(boolean isBlack) {
                if (isBlack) {
                    final MyAlertDialog dialog = new MyAlertDialog(ChatSettingAcitivty.this);
                    dialog.setMessage("不可进入对方主页，对方已将你拉黑", 16, R.color.black, Gravity.CENTER);
                    dialog.setOnCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    Intent intent = new Intent(ChatSettingAcitivty.this, ShopCenterActivity.class);
                    ShopBean bean = new ShopBean();
                    bean.setClaimUserId(mTargetId);
                    intent.putExtra("shopBean", bean);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds the dialog once and on later calls only shows it, so the message and button texts
     * stay those of the first call. Cancelling or pressing cancel unchecks cb_black, which runs
     * its listener and sends an unblock. Confirm sends AddBlack with blackStatus, which is 1 from
     * the check that opened the dialog.
     */
    private void ShowDialog(String msg,String canl,String cfm) {
        if(customDialog==null) {
            customDialog = new Dialog(this);
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.setContentView(R.layout.customalertdialog);
            customDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    cb_black.setChecked(false);
                }
            });
            TextView tv_confirm = (TextView) customDialog.findViewById(R.id.tv_confirm);
            TextView tv_cancel = (TextView) customDialog.findViewById(R.id.tv_cancel);
            TextView tv_msg = (TextView) customDialog.findViewById(R.id.tv_msg);
            tv_msg.setText(msg);
            tv_cancel.setText(canl);
            tv_confirm.setText(cfm);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customDialog.dismiss();
                    cb_black.setChecked(false);
                }
            });
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customDialog.dismiss();
                    AddBlack(blackStatus);
                }
            });
        }
        customDialog.show();
    }
}
