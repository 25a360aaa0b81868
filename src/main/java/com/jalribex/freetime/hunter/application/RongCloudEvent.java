/*
 * Answers RongIM's user-info lookups from a PropertiesConfig file and turns one connection status
 * into a KickedEvent on RongIM's event bus. The listeners take effect only after setOtherListener
 * registers this single shared instance.
 */
package com.jalribex.freetime.hunter.application;

import android.net.Uri;
import android.text.TextUtils;

import com.jalribex.freetime.hunter.db.PropertiesConfig;
import com.jalribex.freetime.hunter.events.KickedEvent;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

/**
 * 融云的监听：连接成功后调用 setOtherListener()。被其他设备登录时发出 KickedEvent（BaseActivity 处理）。
 * 聊天对象的昵称和头像取自各页面打开会话前写入的 PropertiesConfig（键 userId 和 userId + "_image"）。
 */
public class RongCloudEvent implements RongIM.UserInfoProvider, RongIMClient.ConnectionStatusListener {
    /** 与各页面写入时用的文件相同 */
    private static final String CONFIG_PATH = "/sdcard/client_config.xml";

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static RongCloudEvent instance;

    public static synchronized RongCloudEvent getInstance() {
        if (instance == null) {
            instance = new RongCloudEvent();
        }
        return instance;
    }

    /**
     * 连接成功后设置用户信息提供者和连接状态监听
     */
    public void setOtherListener() {
        RongIM.getInstance().setUserInfoProvider(this, true);
        RongIMClient.setConnectionStatusListener(this);
    }

    @Override
    public void onChanged(ConnectionStatus status) {
        // Every other status change is ignored.
        if (status == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
            EventBus.getDefault().post(new KickedEvent());
        }
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        // PropertiesConfig keeps only the file name of this path, so the data is read from
        // client_config.xml in the app's files directory.
        PropertiesConfig config = PropertiesConfig.getInstance(CONFIG_PATH);
        String name = config.getProperty(userId);
        String image = config.getProperty(userId + "_image");
        // Null is returned only when both values are empty. A missing name alone becomes "", and a
        // missing image gives a null portrait URI.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(image)) {
            return null;
        }
        return new UserInfo(userId, name == null ? "" : name,
                TextUtils.isEmpty(image) ? null : Uri.parse(image));
    }
}
