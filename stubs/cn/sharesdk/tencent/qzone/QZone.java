/*
 * Stand-in for the ShareSDK QZone platform (not the vendor's code); see cn.sharesdk.framework.Platform.
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    public QZone() {
        super(NAME);
    }
}
