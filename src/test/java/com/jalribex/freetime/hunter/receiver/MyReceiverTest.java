/*
 * Drives the app's push receiver under Robolectric by sending broadcasts shaped like the push
 * SDK's, then checks the flags in shared preferences, the red dot on the main screen and the
 * activity each opened notification starts. The push helper sends one broadcast, lets queued work
 * run, and returns the next started intent so a test can inspect it. JUnit builds a new
 * BackendRule for each test, and after every test Settle.quiet is given that backend.
 */
package com.jalribex.freetime.hunter.receiver;

import android.app.Application;
import android.content.Intent;
import android.widget.RadioGroup;

import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.Steps;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.ui.MainActivity;
import com.jalribex.freetime.hunter.ui.MyYuYueActivity;
import com.jalribex.freetime.hunter.ui.SkillStateActivity;
import com.jalribex.freetime.hunter.utils.CommonUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.BackendRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push service's broadcasts raise red dots and open the screen a notification names. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MyReceiverTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Runs after each test whether it passed or failed, so every test ends the same way.
     */
    @After
    public void settle() {
        Settle.quiet(backend);
    }

    /** Broadcasts as the push SDK does: its action, the app's package as category, EXTRA as JSON. */
    private static Intent push(String action, String extra) {
        // With LazyApplication ON, the first getApplication call is also what creates the
        // application.
        Application app = RuntimeEnvironment.getApplication();
        // The category is the app's own package name and the MESSAGE text never changes. Only the
        // EXTRA JSON varies, and its type field picks the receiver's branch.
        app.sendBroadcast(new Intent("cn.jpush.android.intent." + action).addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", "消息").putExtra("cn.jpush.android.EXTRA", extra));
        // Idling lets the receiver's work run before the started intent is read. Otherwise a
        // startActivity it posts would not be recorded yet.
        Loop.idleFor(10);
        // getNextStartedActivity removes the intent it returns, so each call sees only the start
        // that broadcast caused. It is null when nothing was started, and the received-message
        // calls ignore it.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void receivedPushesRaiseTheRedDotsOfVisitorsAndBookings() {
        Steps.signIn("3");
        // The index extra of 3 opens the main screen on the tab that holds the visitors' red dot.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 3)).setup().get();
        Loop.idleFor(10);
        // Checking that the dot is hidden first is what shows the push below is the thing that
        // raises it.
        assertFalse(main.findViewById(R.id.iv_visiter).isShown());

        // A notification of type 3 shows the dot on the already running screen and also sets
        // NEWVISITER.
        push("NOTIFICATION_RECEIVED", "{\"type\":\"3\",\"id\":\"\",\"name\":\"\"}");
        assertTrue(main.findViewById(R.id.iv_visiter).isShown());
        assertTrue(CommonUtils.getBooleanFromSP(SharedPreferenceConstant.NEWVISITER));
        // Custom messages come as MESSAGE_RECEIVED. Type 1 sets NEWSERVE_ME and type 15 sets
        // NEWSERVE, each in its own preference.
        push("MESSAGE_RECEIVED", "{\"type\":\"1\"}");
        assertTrue(CommonUtils.getBooleanFromSP(SharedPreferenceConstant.NEWSERVE_ME));
        push("MESSAGE_RECEIVED", "{\"type\":\"15\"}");
        assertTrue(CommonUtils.getBooleanFromSP(SharedPreferenceConstant.NEWSERVE));
    }

    @Test
    public void anOpenedNotificationOpensTheOrdersOrTheTabItNames() {
        RuntimeEnvironment.getApplication();
        // Types 14 and 2 open different order screens for the same id, 7. Type 14 opens
        // SkillStateActivity and type 2 opens MyYuYueActivity.
        Intent sold = push("NOTIFICATION_OPENED", "{\"type\":\"14\",\"id\":\"7\"}");
        assertEquals(SkillStateActivity.class.getName(), sold.getComponent().getClassName());
        Intent bought = push("NOTIFICATION_OPENED", "{\"type\":\"2\",\"id\":\"7\"}");
        assertEquals(MyYuYueActivity.class.getName(), bought.getComponent().getClassName());

        // Type 33 goes to MainActivity with type, id and name copied as string extras. Building
        // MainActivity from that very intent then checks the rb_msg tab.
        Intent coupon = push("NOTIFICATION_OPENED", "{\"type\":\"33\",\"id\":\"5\",\"name\":\"优惠券\"}");
        assertEquals(MainActivity.class.getName(), coupon.getComponent().getClassName());
        assertEquals("33", coupon.getStringExtra("type"));
        assertEquals("5", coupon.getStringExtra("id"));
        assertEquals("优惠券", coupon.getStringExtra("name"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, coupon).setup().get();
        assertEquals(R.id.rb_msg, ((RadioGroup) main.findViewById(R.id.rg_tab)).getCheckedRadioButtonId());

        Intent other = push("NOTIFICATION_OPENED", "{\"type\":\"21\",\"id\":\"9\",\"name\":\"\"}");
        // The default of -1 shows that index was really put in as 0, so other types fall back to
        // the first tab.
        assertEquals(0, other.getIntExtra("index", -1));

        // A type that is not a number must not break either branch. The opened notification falls
        // back to index 0, like type 21.
        push("NOTIFICATION_RECEIVED", "{\"type\":\"活动\"}"); // a type that is no number is passed over
        Intent unnumbered = push("NOTIFICATION_OPENED", "{\"type\":\"活动\",\"id\":\"9\"}");
        assertEquals(0, unnumbered.getIntExtra("index", -1));
    }
}
