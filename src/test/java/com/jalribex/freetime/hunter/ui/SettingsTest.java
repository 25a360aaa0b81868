/*
 * Tests the settings screen and the screens it opens under Robolectric against the rule-backed
 * backend. It covers the privacy and notice switches, the first-order free amount, the blacklist
 * and the version check. Each test signs in as a seeded user, and settings() waits for the
 * screen's free_info request before the test acts. Results are read from SharedPreferences, the
 * backend's store rows, dialogs and started intents.
 */
package com.jalribex.freetime.hunter.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.utils.CommonUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.BackendRule;

import static com.jalribex.freetime.hunter.Steps.signIn;
import static com.jalribex.freetime.hunter.Steps.follow;
import static com.jalribex.freetime.hunter.Steps.next;
import static com.jalribex.freetime.hunter.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The settings (notices, first-order free amount, about), the blacklist and the update check. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void settle() {
        Settle.quiet(backend);
    }

    private Map<String, Object> user(int id) {
        return backend.store().find("users", "id", id);
    }

    private SettingActivity settings() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Waiting until free_info has been requested, then quieting the backend, lets its reply
        // apply before the test reads what it controls, such as the free-amount row.
        Loop.until(() -> !backend.requests("user.do", "free_info").isEmpty());
        Settle.quiet(backend);
        return setting;
    }

    @Test
    public void settingsSaveTheSwitchesOpenTheirScreensAndLogOut() {
        signIn("1");
        SettingActivity setting = settings();
        // For user 1 the free-amount row stays hidden, while for user 2 it appears.
        assertEquals(View.GONE, setting.findViewById(R.id.setFreeLayout).getVisibility());

        setting.findViewById(R.id.cb_time).performClick(); // hide my phone
        Loop.until(() -> CommonUtils.getBooleanFromSP(SharedPreferenceConstant.SHOWPHONE));
        // The switch is stored on the user row as the string "1".
        assertEquals("1", user(1).get("isTime"));

        CommonUtils.putInt2SP(SharedPreferenceConstant.IS_SHAKE, 1); // as the login left it
        setting.findViewById(R.id.tv_shake).performClick();
        NoticeSettingActivity notices = follow(setting, NoticeSettingActivity.class);
        CheckBox income = notices.findViewById(R.id.cb_check_income);
        Loop.until(income::isChecked); // the income voice is on
        income.performClick();
        Loop.until(() -> backend.store().find("userShows", "userId", "1") != null);
        // Unchecking the income voice creates a userShows row with status 2.
        assertEquals(2, backend.store().find("userShows", "userId", "1").get("status"));
        notices.findViewById(R.id.cb_shake).performClick();
        Loop.until(() -> CommonUtils.getIntFromSP(SharedPreferenceConstant.IS_SHAKE) == 2);
        // The shake switch moves the stored preference from 1 to 2 and the user row's isShake to
        // "0".
        assertEquals("0", user(1).get("isShake"));

        setting.findViewById(R.id.tv_about).performClick();
        AboutUsActivity about = follow(setting, AboutUsActivity.class);
        Loop.until(() -> text(about, R.id.tv_about).startsWith("卖家发布猎物"));

        // The entries and screens arrays pair by index, so both must keep the same order and
        // length.
        int[] entries = {R.id.tv_address, R.id.ll_shiming, R.id.tv_black, R.id.tv_psd};
        Class<?>[] screens = {AddressListActivity.class, RenzhengActivity.class, BlackListActivity.class, ChangePsdActivity.class};
        for (int i = 0; i < entries.length; i++) {
            setting.findViewById(entries[i]).performClick();
            Intent opened = next(setting, screens[i].asSubclass(android.app.Activity.class));
            // Only the address list, entry 0, is opened with flag 1; the others carry 0 or no
            // flag, which getIntExtra reads as 0.
            assertEquals(i == 0 ? 1 : 0, opened.getIntExtra("flag", 0));
        }
        setting.findViewById(R.id.tv_feedback).performClick(); // customer service in the IM
        Intent chat = org.robolectric.Shadows.shadowOf(setting).getNextStartedActivity();
        // Feedback opens a rong: URI whose targetId query parameter names the service account.
        assertEquals("rong", chat.getData().getScheme());
        assertEquals("10003", chat.getData().getQueryParameter("targetId"));

        setting.findViewById(R.id.tv_logout).performClick();
        // Logging out clears the login state synchronously and finishes the screen.
        assertFalse(CommonUtils.isLogin());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void theFirstOrderFreeAmountIsOfferedWhenTheServerShowsItAndSaved() {
        signIn("2");
        SettingActivity setting = settings();
        Loop.until(() -> setting.findViewById(R.id.setFreeLayout).getVisibility() == View.VISIBLE);
        setting.findViewById(R.id.setFreeLayout).performClick();
        SettingFreeMoneyActivity money = follow(setting, SettingFreeMoneyActivity.class);
        EditText amount = money.findViewById(R.id.moneyTv);
        // The field starts from the stored amount formatted as "0.0".
        assertEquals("0.0", amount.getText().toString());
        amount.setText("."); // a lone point is asked again, not parsed
        money.findViewById(R.id.confirmBtn).performClick();
        assertEquals("请输入金额后重试", dialogText());
        amount.setText("12.5");
        money.findViewById(R.id.confirmBtn).performClick();
        // The amount "12.5" is stored with two decimals as "12.50".
        Loop.until(() -> "12.50".equals(user(2).get("shootingDiscountsAmount")));
        Loop.until(() -> "设置成功".equals(dialogText()));
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown yet, so the wait keeps polling instead of
        // throwing.
        return d == null ? null : ((TextView) d.findViewById(R.id.tv_msg)).getText().toString();
    }

    @Test
    public void aBlockedUserIsListedAndRemovedFromTheBlacklist() {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", 1);
        row.put("targetId", 2);
        // The blacklist row is inserted before sign-in so the screen's first load lists it.
        backend.store().insert("blacklist", row);
        signIn("1");
        SettingActivity setting = settings();
        setting.findViewById(R.id.tv_black).performClick();
        BlackListActivity black = follow(setting, BlackListActivity.class);
        ListView list = black.findViewById(R.id.lv_list);
        Loop.until(() -> list.getChildCount() == 1);
        // The listed row shows the blocked user's name, looked up from user 2.
        assertEquals("李姐的小店", text(black, R.id.tv_name));
        list.getChildAt(0).findViewById(R.id.btn_remove).performClick();
        Loop.until(() -> list.getAdapter().getCount() == 0);
        // Removing the row deletes it from the store, not only from the list.
        assertTrue(backend.store().table("blacklist").isEmpty());
    }

    @Test
    public void theUpdateCheckOffersANewerVersionAndSaysWhenItIsCurrent() {
        signIn("1");
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        // The shown version comes from the installed app, not from the server.
        assertEquals("v 1.8.0", text(update, R.id.tv_version));
        Loop.until(() -> update.findViewById(R.id.tv_go_update).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, update.findViewById(R.id.tv_new_version).getVisibility());
        update.findViewById(R.id.rl_update).performClick();
        Intent market = org.robolectric.Shadows.shadowOf(update).getNextStartedActivity();
        // The market link is built from the app's own package name.
        assertEquals("market://details?id=" + update.getPackageName(), market.getDataString());
        update.findViewById(R.id.rl_update_detail).performClick();
        assertEquals("http://h5.example/app/download.html", next(update, WebViewActivity.class).getStringExtra("url"));

        // Making the server's version equal to the app's shows the current state on a freshly
        // built screen.
        backend.store().object("appVersion").put("apkVersion", "1.8.0");
        UpdateActivity current = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        // Both the update flag and the two views are polled together, since they change only after
        // the version check replies.
        Loop.until(() -> !MyApplication.isUpdate() && current.findViewById(R.id.tv_go_update).getVisibility() == View.INVISIBLE
                && current.findViewById(R.id.tv_new_version).getVisibility() == View.INVISIBLE);
    }
}
