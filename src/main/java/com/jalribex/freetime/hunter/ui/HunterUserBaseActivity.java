/*
 * Base for screens that show who joined a shooting session. getHunterJoinUsersRequest fetches the
 * participants for shootingId and userId, records the real count, fills list through setList and
 * then calls the subclass's notifyUI. setList pads the list with placeholder beans up to the
 * response's start number, so a grid can show empty seats.
 */
package com.jalribex.freetime.hunter.ui;

import android.view.View;

import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.hunter.adapter.HunterGridAdapter;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.request.GetJoinShootingUsersRequest;
import com.jalribex.freetime.hunter.response.GetJoinShootingUsersResponse;
import com.jalribex.freetime.hunter.response.JoinUserBean;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class HunterUserBaseActivity extends BaseActivity {

    public HunterGridAdapter gridAdapter;
    /**
     * Shared with the subclass and its grid; setList clears and refills it in place rather than
     * replacing it.
     */
    public List<JoinUserBean> list = new ArrayList<>();
    /**
     * Real participant count, set from the reply before any padding, so placeholders are not
     * counted.
     */
    public int mJoinNumber = 0;//实际参与人数
    public String shootingId;
    public String userId;
    public String productImg;

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initWidget() {

    }

    public abstract void notifyUI(GetJoinShootingUsersResponse response);

    /**
     * Returns num new beans with click count 0 and nothing else set; a num of zero or less gives
     * an empty list.
     */
    public List<JoinUserBean> getDefaultUsers(int num) {
        List<JoinUserBean> joinUserBeanList = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            JoinUserBean joinUserBean = new JoinUserBean();
            joinUserBean.setClickNum(0);
            joinUserBeanList.add(joinUserBean);
        }
        return joinUserBeanList;
    }

    /**
     * 获取参与人数
     */
    public void getHunterJoinUsersRequest() {
        // shootingId and userId must be assigned before this call, because they are copied into
        // the request here.
        PromptUtil.createDialog(this).show();
        GetJoinShootingUsersRequest request = new GetJoinShootingUsersRequest(this);
        request.setUserId(userId);
        request.setShootingId(shootingId);
        // 请求数据
        RequestManager.builder().setResponse(GetJoinShootingUsersResponse.class)
                .setRequestListener(new RequestInterface<GetJoinShootingUsersResponse>() {
                    @Override
                    public void onReceivedData(GetJoinShootingUsersResponse response) {
                        PromptUtil.closeProgressDialog();
                        if (response != null && response.succeeded()) {
                            List<JoinUserBean> item = response.getItem();
                            // An empty or missing list is treated as bad session data: the toast
                            // is shown, and list, mJoinNumber and the UI keep their old values.
                            if (item == null || item.size() == 0) {
                                PromptUtil.showToast(HunterUserBaseActivity.this, "赛场信息错误，请重新进入");
                                return;
                            }
                            mJoinNumber = item.size();
                            // setList runs before notifyUI so the subclass sees the refreshed list
                            // and count.
                            setList(response);
                            notifyUI(response);
                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse response) {
                        PromptUtil.closeProgressDialog();
                    }
                }).requestByGet(request);
    }


    /**
     * gridAdapter must already be set. Example: 7 participants with a start number of 10 give the
     * adapter a user count of 7 and leave list with 7 real and 3 placeholder entries; with a start
     * number of 5, no padding is added.
     */
    public void setList(GetJoinShootingUsersResponse response) {
        List<JoinUserBean> item = response.getItem();
        gridAdapter.setUserNum(item.size());
        list.clear();
        list.addAll(item);
        if (response.getStartNum() > item.size()) {
            list.addAll(getDefaultUsers(response.getStartNum() - item.size()));
        }
    }
}
