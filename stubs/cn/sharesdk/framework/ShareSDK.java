/*
 * Stand-in for the ShareSDK entry point (not the vendor's code): hands out the five platforms
 * the app names and keeps a record of every share (getShares()); nothing leaves the machine.
 */
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.List;

public class ShareSDK {
    private static final List<Share> SHARES = new ArrayList<>();

    /** The platform with that name, or null for an unknown name. */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        } else if (QQ.NAME.equals(name)) {
            return new QQ();
        } else if (QZone.NAME.equals(name)) {
            return new QZone();
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        }
        return null;
    }

    static synchronized void record(Platform platform, Platform.ShareParams params) {
        SHARES.add(new Share(platform.getName(), params));
    }

    /** Stand-in only: every share so far. */
    public static synchronized List<Share> getShares() {
        return new ArrayList<>(SHARES);
    }

    /** Stand-in only. */
    public static synchronized void clearShares() {
        SHARES.clear();
    }

    /** Stand-in only: one share, the platform name and the parameters given. */
    public static class Share {
        public final String platform;
        public final Platform.ShareParams params;

        Share(String platform, Platform.ShareParams params) {
            this.platform = platform;
            this.params = params;
        }
    }
}
