/*
 * Checks, under Robolectric with the application loaded lazily, that a signed-in session reported
 * by the IM client as signed in elsewhere is logged out. The test confirms the resulting alert,
 * then checks that the guide screen starts MainActivity. It builds MainActivity from the intent
 * that was started and checks that the mine radio button is selected and a visible MineFragment
 * fills fl_content. Settle.quiet runs on the backend rule after each test.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.fragment.MineFragment;
import com.jalribex.freetime.hunter.task.RYLoginTask;
import com.jalribex.freetime.hunter.utils.CommonUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendRule;
import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tab host: a session kicked elsewhere is logged out and sent to the mine tab (index 3). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void settle() {
        Settle.quiet(backend);
    }

    @Test
    public void aKickedSessionIsLoggedOutAndOpensTheMineTab() {
        // Forces the lazily loaded application to be created before the shared-preference writes
        // below.
        RuntimeEnvironment.getApplication();
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_LOGIN, true);
        CommonUtils.putString2SP(SharedPreferenceConstant.TOKEN, "1:token");
        // Starts the IM login only after the signed-in flag and the token are stored.
        RYLoginTask.RYLogin();
        GuideActivity screen = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Runs the looper so the login and the guide screen's start-up work finish before the IM
        // event is raised.
        Loop.idleFor(10);
        // the IM reports a login of the same user on another device
        RongIMClient.getInstance().signInElsewhere();
        Loop.idleFor(10);
        assertFalse(CommonUtils.isLogin());
        // The guide screen starts the activity read on the next line only once this alert is
        // confirmed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_confirm).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the intent the guide screen started, so whatever extras it carries reach
        // MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Loop.idleFor(10);
        assertEquals(R.id.rb_mine, ((RadioGroup) main.findViewById(R.id.rg_tab)).getCheckedRadioButtonId());
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(shown instanceof MineFragment);
        assertTrue(shown.isVisible());
    }
}
