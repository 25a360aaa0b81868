/*
 * Shows the current user's reply notices of one type, lets the user answer a chosen notice, and
 * clears that type's unread markers once the list loads. initWidget wires the views and starts
 * getNoticeList, whose GET result fills arrayList and the adapter. Tapping a row sets
 * currentPosition and toldId and opens the reply bar. The send button first checks through
 * CheckIsblack whether the recipient has blocked the user, then calls Replay, which posts the
 * comment and on success drops the answered row. The emoji panel is built on first use of the face
 * button and feeds picks and deletions into the reply field through mOnFaceOprateListener.
 */
package com.jalribex.freetime.hunter.ui;

import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.NoticeListAdapter;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.ReplayBean;
import com.jalribex.freetime.hunter.events.NewFindEvent;
import com.jalribex.freetime.hunter.events.NewTopicEvent;
import com.jalribex.freetime.hunter.face.ParseEmojiMsgUtil;
import com.jalribex.freetime.hunter.face.SelectFaceHelper;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.task.CheckIsblack;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.view.dialog.MyAlertDialog;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListActivity extends BaseActivity {

    NoticeListAdapter adapter;
    /**
     * Set only by a successful list load; the row click and Replay both index into it, so neither
     * works before the list has arrived.
     */
    ArrayList<ReplayBean> arrayList;
    /**
     * Recipient id of the row last tapped; Replay sends it as toId.
     */
    private String toldId;
    /**
     * Index into arrayList of the row being answered, taken from the clicked row's id.
     */
    private int currentPosition;
    private EditText et_replay;
    private ImageView mFaceBtn;
    private View addFaceToolView;

    private SelectFaceHelper mFaceHelper;
    /**
     * True while the emoji panel is open; the face button toggles it and touching the reply field
     * resets it to false.
     */
    private boolean isVisibleFace;
    private LinearLayout llReply;
    /**
     * Notice kind from the launching intent; "1" and "2" pick the branches after loading and when
     * replying.
     */
    String type;

    SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {
        @Override
        public void onFaceSelected(SpannableString spanEmoticon) {
            if (spanEmoticon != null) {
                et_replay.append(spanEmoticon);
            }
        }

        @Override
        public void onFaceDeleted() {
            // Deletes backward from the cursor: a whole face code if the character before it is
            // ']', otherwise one character; with the cursor at 0 nothing is removed.
            int start = et_replay.getSelectionStart();
            String content = et_replay.getText().toString();
            if (start > 0) {
                String faceText = content.substring(start - 1, start);
                // a face code ends with ']' and begins at the nearest '[' before it
                if ("]".equals(faceText)) {
                    // For "hi[smile]" with the cursor at 9, the character at 8 is ']', the nearest
                    // '[' at or before index 8 is at 2, and deleting 2 to 9 leaves "hi".
                    int index = content.lastIndexOf("[", start - 1);
                    if (index >= 0) {
                        Editable editable = et_replay.getText();
                        editable.delete(index, start);
                        return;
                    }
                }
                // Reached for ordinary characters and for a ']' with no '[' anywhere before it.
                et_replay.getText().delete(start - 1, start);
            }
        }
    };
    private ListView lv_list;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_notice_list);
        lv_list = (ListView) findViewById(R.id.lv_list);
        type = getIntent().getStringExtra("type");
        setTitle("评论列表");
        findViewById(R.id.btn_back).setOnClickListener(this);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's row id is used as the list index, so the adapter must report each
                // row's position as its id.
                currentPosition = (int) id;
                llReply.setVisibility(View.VISIBLE);
                ReplayBean replayBean = arrayList.get(currentPosition);
                toldId = replayBean.getToId();
                et_replay.setHint("回复 " + replayBean.getToName());
                et_replay.requestFocus();
                // Focus plus the keyboard lets the user type the reply straight away; the hint
                // names the person being answered.
                CommonUtils.show(NoticeListActivity.this,et_replay);

            }
        });
        findViewById(R.id.btn_send).setOnClickListener(this);
        mFaceBtn = (ImageView) findViewById(R.id.mFaceBtn);
        mFaceBtn.setOnClickListener(this);
        addFaceToolView = findViewById(R.id.add_tool);
        llReply = (LinearLayout) findViewById(R.id.ll_reply);
        et_replay = (EditText) findViewById(R.id.et_replay);
        et_replay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Both branches move the cursor to the end of the text; only cursor visibility
                // differs.
                if (hasFocus) {
                    et_replay.setCursorVisible(true);
                    et_replay.setSelection(et_replay.getText().length());
                } else {
                    et_replay.setCursorVisible(false);
                    et_replay.setSelection(et_replay.getText().length());
                }
            }
        });
        et_replay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the field closes the emoji panel and restores its button icon;
                // returning false lets the EditText still handle the touch and raise the keyboard.
                isVisibleFace = false;
                addFaceToolView.setVisibility(View.GONE);
                mFaceBtn.setBackgroundResource(R.drawable.skin_aio_panel_emotion_nor);
                return false;
            }
        });
        // The progress dialog is closed by whichever callback of the list request runs.
        PromptUtil.createDialog(this).show();
        getNoticeList();
    }

    /**
     * Requests the notice list for this type and user; the response decides what is shown and
     * which unread markers are reset.
     */
    private void getNoticeList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("act", "found_push");
        map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        JsonUTF8Request jRequest = new JsonUTF8Request(Method.GET, URL.getUrl(URL.FOUND, map), null, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                // Any status other than 200 shows the server message and leaves the list unset.
                if (response.optInt("status") == 200) {
                    Gson gson = new Gson();
                    // The item array is decoded into ReplayBean objects with Gson, replacing any
                    // earlier list.
                    arrayList = gson.fromJson(response.optJSONArray("item").toString(),
                            new TypeToken<ArrayList<ReplayBean>>() {
                            }.getType());
                    adapter = new NoticeListAdapter(NoticeListActivity.this,arrayList);
                    lv_list.setAdapter(adapter);
                    //清除对应红点提示

                    switch (Integer.parseInt(type)) {
                        // Type 1 empties the PORTRAIT_BLOCK string, posts NewFindEvent(false) and
                        // zeroes replay_num_b; type 2 does the same with NewTopicEvent,
                        // PORTRAIT_TOPIC and replay_num_t. The type must be numeric here, since it
                        // goes through Integer.parseInt.
                        case 1:
                            //寻人
                            CommonUtils.putString2SP(SharedPreferenceConstant.PORTRAIT_BLOCK, "");
                            EventBus.getDefault().post(new NewFindEvent(false, ""));
                            CommonUtils.putInt2SP("replay_num_b", 0);

                            break;
                        case 2:
                            //话题

                            EventBus.getDefault().post(new NewTopicEvent(false, ""));
                            CommonUtils.putString2SP(SharedPreferenceConstant.PORTRAIT_TOPIC, "");
                            CommonUtils.putInt2SP("replay_num_t", 0);

                            break;
                        default:
                            break;
                    }

                } else {
                    PromptUtil.showToast(NoticeListActivity.this, response.optString("message"));
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(NoticeListActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(jRequest);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_send:
                // Emoji spans in the field are turned back into their text codes before sending;
                // an empty result sends nothing.
                String content = ParseEmojiMsgUtil.convertToMsg(et_replay.getText(), this);
                if (TextUtils.isEmpty(content)) {
                    return;
                }

                // The reply goes out only if the recipient has not blocked the user; otherwise a
                // dialog is shown whose two buttons both just dismiss it.
                new CheckIsblack(this,toldId).Check(new CheckIsblack.CheckResult() {

                    @Override
                    public void isBlack(boolean isBlack) {
                        if (isBlack) {
                            final MyAlertDialog dialog = new MyAlertDialog(NoticeListActivity.this);
                            dialog.setMessage("不可回复，对方已将你拉黑", 16, R.color.black, Gravity.CENTER);
                            dialog.setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setOnCancelListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }else{
                            Replay(content);
                        }
                    }
                });
                break;
            case R.id.mFaceBtn:
                // The helper is created on the first press and reused after that, bound to the
                // panel view and the listener above.
                if (mFaceHelper == null) {
                    mFaceHelper = new SelectFaceHelper(this, addFaceToolView);
                    mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
                }
                if (isVisibleFace) {
                    isVisibleFace = false;
                    addFaceToolView.setVisibility(View.GONE);
                    mFaceBtn.setBackgroundResource(R.drawable.skin_aio_panel_emotion_nor);
                } else {
                    isVisibleFace = true;
                    addFaceToolView.setVisibility(View.VISIBLE);
                    // Opening the panel hides the soft keyboard and swaps the button icon to a
                    // keyboard image.
                    CommonUtils.hide(this);
                    mFaceBtn.setBackgroundResource(R.drawable.rc_message_bar_keyboard);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts content as a reply to the notice at currentPosition. The row is read once here, so the
     * parameters and the removal on success both refer to it even if another row is tapped while
     * the request is pending.
     */
    protected void Replay(final String content) {
        final ReplayBean targetBean = arrayList.get(currentPosition);
        StringRequest request = new StringRequest(Method.POST, URL.FOUND, new Listener<String>() {
            private JSONObject obj;

            @Override
            public void onResponse(String response) {
                LogUtil.i(response.toString());
                try {
                    obj = new JSONObject(response);
                    if (200 == obj.optInt("status")) {
                        // The row removed is the one that was current when the reply was sent.
                        arrayList.remove(targetBean);
                        // On success the answered row leaves the list and the reply bar and
                        // keyboard close; the typed text stays in the field.
                        adapter.notifyDataSetChanged();
                        llReply.setVisibility(View.GONE);
                        CommonUtils.hide(NoticeListActivity.this);
                    } else {
                        PromptUtil.showToast(NoticeListActivity.this, obj.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                // The row is the one captured when the reply was started.
                ReplayBean replayBean = targetBean;

                map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                // The type key is always sent as 2; the notice kind is carried by which id key and
                // act are chosen below.
                map.put("type", String.valueOf(2));
                map.put("toId", toldId);
                map.put("content", content);
                // For example, with type "1" a row whose fId is 7 is sent as foundId=7 and
                // act=item_comment; any other type sends homeId=7 and act=topic_comment.
                if ("1".equals(type)) {
                    map.put("foundId", replayBean.getfId());
                    map.put("act", "item_comment");
                } else {
                    map.put("homeId", replayBean.getfId());
                    map.put("act", "topic_comment");
                }
                return map;
            }
        };
        MyApplication.getmQueue().add(request);
    }

    @Override
    public void onBackPressed() {
        // While the reply bar is open, back clears and closes it instead of leaving the screen.
        if (llReply.getVisibility() == View.VISIBLE) {
            et_replay.setHint("");
            et_replay.setText("");
            llReply.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }

    }
}
