/*
 * Stand-in for the RongCloud IMKit context (not the vendor's code): the application context the
 * kit works with. RongIM.init(context) sets it; without that, the running application is used.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

public class RongContext extends ContextWrapper {
    private static RongContext sInstance;

    private RongContext(Context base) {
        super(base);
    }

    static synchronized void init(Context context) {
        sInstance = new RongContext(context.getApplicationContext());
    }

    public static synchronized RongContext getInstance() {
        if (sInstance == null) {
            try {
                Context app = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app != null) {
                    sInstance = new RongContext(app);
                }
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return sInstance;
    }
}
