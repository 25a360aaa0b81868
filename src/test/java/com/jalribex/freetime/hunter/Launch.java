package com.jalribex.freetime.hunter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.jalribex.freetime.hunter.ui.GuideActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.time.Duration;

import backend.BackendRule;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (tools/run-app.sh; not part of the test run): starts the backend
 * stand-in, launches the manifest's launcher activity through the PackageManager and follows the
 * screens it opens, printing each and writing a PNG of it to target/screenshots/launch-N-Name.png.
 * On the guide it does what a person does: swipes to the last page and taps it. The Application
 * is created lazily, after the backend stand-in is up, so that it loads its configuration from it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Launch {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(query, 0);
        if (ri == null) {
            throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        }
        Intent intent = query.setComponent(new ComponentName(pkg, ri.activityInfo.name));
        log("backend stand-in on 127.0.0.1:" + backend.port());
        for (int hop = 1; hop <= 5 && intent != null; hop++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(cls, intent).setup().visible().get();
            intent = waitForNext(a);
            File png = Screenshots.capture(a, "launch-" + hop + "-" + cls.getSimpleName());
            log("shown: " + cls.getName() + "  screenshot=" + png.getAbsolutePath());
            if (intent == null && a instanceof GuideActivity) {
                ViewPager pager = a.findViewById(R.id.viewpager1);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                shadowOf(Looper.getMainLooper()).idle();
                long now = SystemClock.uptimeMillis();
                pager.getChildAt(pager.getChildCount() - 1).dispatchTouchEvent(
                        MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
                intent = shadowOf(a).getNextStartedActivity();
            }
            if (intent != null) {
                log("  -> " + intent.getComponent().getClassName());
            }
        }
    }

    /** Runs the screen until it opens another, or for 6 s of its time, letting replies arrive. */
    private static Intent waitForNext(Activity a) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    private static void log(String s) {
        System.err.println("[launch] " + s);
    }
}
