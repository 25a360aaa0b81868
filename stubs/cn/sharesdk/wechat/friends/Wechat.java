/*
 * Stand-in for the ShareSDK Wechat platform (not the vendor's code); see cn.sharesdk.framework.Platform.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
