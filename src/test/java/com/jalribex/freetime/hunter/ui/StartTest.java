/*
 * Tests the start flow through SplashActivity, GuideActivity and the splash ad, along with the
 * configuration the application loads on start. The tests advance the looper clock with
 * Loop.idleFor to pass the splash delay and the ad countdown. They steer the backend by clearing
 * the startImages table or stopping the server. First-use state lives in shared preferences under
 * IS_FIRST, which opening the guide clears. A later splash then asks for the ad instead of the
 * guide.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.utils.CommonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import backend.BackendRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: splash, first-use guide, splash ad; the app configuration. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * getNextStartedActivity consumes the intent, so each call sees the next start in order;
     * returns null when nothing was started.
     */
    private static String next(android.app.Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstUseShowsTheGuideOnceThenMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 2100 ms passes the splash delay; with IS_FIRST not yet cleared, the splash starts the
        // guide rather than Main.
        Loop.idleFor(2100);
        assertEquals(GuideActivity.class.getName(), next(splash));

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Merely opening the guide clears IS_FIRST and stores the default city code 110105.
        assertFalse(CommonUtils.getBooleanFromSP(SharedPreferenceConstant.IS_FIRST));
        assertEquals("110105", CommonUtils.getStringFromSP(SharedPreferenceConstant.CITYCODE));
        ViewPager pager = guide.findViewById(R.id.viewpager1);
        // Jumps to the third page without animation; a touch there starts MainActivity and
        // finishes the guide.
        pager.setCurrentItem(2, false);
        Loop.idleFor(10);
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(MainActivity.class.getName(), next(guide));
        assertTrue(guide.isFinishing());

        // the next start skips the guide and asks for the ad
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Loop.idleFor(2100);
        // On this second start the splash sends start_image exactly once and hides the welcome
        // image to show the ad.
        Loop.until(() -> backend.requests("user.do", "start_image").size() == 1);
        Loop.until(() -> again.findViewById(R.id.iv_welcome).getVisibility() == View.GONE);
        // The countdown starts at 3. Nothing has started after 2500 ms, but Main opens by 3500 ms
        // in total, so the ad stays for about three seconds.
        assertEquals("跳过3", ((TextView) again.findViewById(R.id.tv_time)).getText().toString());
        assertNull(next(again));
        Loop.idleFor(2500);
        assertNull(next(again));
        Loop.idleFor(1000);
        assertEquals(MainActivity.class.getName(), next(again));
    }

    @Test
    public void withNoAdSplashGoesStraightToMain() {
        // Under LazyApplication the application is only created on first access; touching it here
        // creates it before preferences are written.
        RuntimeEnvironment.getApplication();
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_FIRST, false);
        // With no rows in startImages there is no ad, so the splash goes to Main and the welcome
        // image stays visible.
        backend.store().table("startImages").clear();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Loop.idleFor(2100);
        // peek does not consume the intent, so next() below still reads it.
        Loop.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), next(splash));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_welcome).getVisibility());
    }

    @Test
    public void whenTheServerRefusesSplashGoesToMainWithAToast() {
        RuntimeEnvironment.getApplication();
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_FIRST, false);
        // With the backend stopped the start request fails; the splash still reaches Main and
        // toasts the Network_error string.
        backend.backend().stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Loop.idleFor(2100);
        Loop.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), next(splash));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Network_error),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAppConfigurationIsLoadedAtStart() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The configuration request is sent when the application starts; waiting on
        // getShootingLabel ensures its response has been applied before the getters are read.
        Loop.until(() -> app.getShootingLabel() != null);
        assertEquals("线上猎物", app.getShootingLabel().getOnlineShooting());
        assertEquals(10, app.getShootingParam().getClickSeconds());
        assertEquals("http://h5.example/protocol/user.html", app.getProtocol().getUserProtocol());
        // The app_param request carries the fixed source value norvoto.
        assertEquals("norvoto", backend.requests("user.do", "app_param").get(0).param("source"));
    }
}
