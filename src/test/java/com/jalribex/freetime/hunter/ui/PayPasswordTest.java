/*
 * Drives the wallet's pay-password flows against the BackendRule's store. A verified user sets a
 * password, is refused a mismatched confirmation, and can change the password only after the old
 * one passes check_pay. A user with a bank card recovers the password by matching the card number
 * and entering the SMS code the store holds. settings() is the shared way in from the wallet, and
 * setPassword() ends either flow by checking the stored user row; each step clicks, then waits
 * with Loop.until before reading the screen.
 */
package com.jalribex.freetime.hunter.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Settle;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendRule;
import backend.Request;

import static com.jalribex.freetime.hunter.Steps.follow;
import static com.jalribex.freetime.hunter.Steps.next;
import static com.jalribex.freetime.hunter.Steps.open;
import static com.jalribex.freetime.hunter.Steps.signIn;
import static com.jalribex.freetime.hunter.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The pay password set, changed behind the old one, and recovered through a card. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PayPasswordTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The signed-in user's row in the store; each test assigns it before calling setPassword,
     * which reads payPassword from it.
     */
    private Map<String, Object> u;

    @After
    public void settle() {
        Settle.quiet(backend);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs the looper briefly so the click's posted work is done before the next step reads
        // the screen.
        Loop.idleFor(1);
    }

    /** The wallet's settings screen, opened from the wallet, once both checks have answered. */
    private ActivityController<WalletSettingActivity> settings() {
        MyWalletActivity wallet = open(new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class));
        tap(wallet, R.id.ll_setting);
        ActivityController<WalletSettingActivity> screen = Robolectric.buildActivity(WalletSettingActivity.class,
                next(wallet, WalletSettingActivity.class)).setup();
        WalletSettingActivity s = screen.get();
        // Waits for both answers: tv_state gets its text, and either the set layout or the change
        // layout has become visible.
        Loop.until(() -> text(s, R.id.tv_state).length() > 0 && (s.findViewById(R.id.ll_set_psd).getVisibility() == View.VISIBLE
                || s.findViewById(R.id.changeLayout).getVisibility() == View.VISIBLE));
        // Quiets the backend here as well, so the caller starts only after the screen's own checks
        // are done.
        Settle.quiet(backend);
        return screen;
    }

    /** Sets password twice on the SetPaypsdActivity1 that a opened. */
    private void setPassword(Activity a, String password) {
        SetPaypsdActivity1 set = follow(a, SetPaypsdActivity1.class);
        type(set, R.id.et_psd, password);
        type(set, R.id.et_psd_con, password);
        tap(set, R.id.btn_sure);
        // Only once the set screen finishes, marking a successful save, is the stored row
        // compared.
        Loop.until(set::isFinishing);
        assertEquals(password, u.get("payPassword"));
    }

    @Test
    public void thePayPasswordIsSetThenChangedOnlyWithTheOldOne() {
        signIn("2");
        u = backend.store().find("users", "id", 2);
        // Marks the user as verified (authentication 2) before the settings screen loads; the
        // other test shows that a user not yet verified is refused the forget flow.
        u.put("authentication", 2);
        ActivityController<WalletSettingActivity> screen = settings();
        WalletSettingActivity setting = screen.get();
        assertEquals("添加银行卡", text(setting, R.id.tv_state));
        assertEquals(View.VISIBLE, setting.findViewById(R.id.ll_set_psd).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.changeLayout).getVisibility());

        tap(setting, R.id.ll_set_psd);
        // Mismatched entries (123456 against 123465) must be stopped on this screen with a toast
        // before anything is saved.
        SetPaypsdActivity1 mistyped = follow(setting, SetPaypsdActivity1.class);
        type(mistyped, R.id.et_psd, "123456");
        type(mistyped, R.id.et_psd_con, "123465");
        tap(mistyped, R.id.btn_sure);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        tap(setting, R.id.ll_set_psd);
        setPassword(setting, "123456");

        // Pausing and resuming makes the settings screen ask again, after which the change layout
        // replaces the set one.
        screen.pause().resume();
        Loop.until(() -> setting.findViewById(R.id.changeLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, setting.findViewById(R.id.ll_set_psd).getVisibility());
        tap(setting, R.id.ll_change_psd);
        CheckPaypsdActivity check = follow(setting, CheckPaypsdActivity.class);
        type(check, R.id.et_paypsd, "654321");
        tap(check, R.id.btn_sure);
        // A wrong old password (654321) is refused with a toast, and the check screen stays open
        // for a retry.
        Loop.until(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(check, R.id.et_paypsd, "123456");
        tap(check, R.id.btn_sure);
        Loop.until(check::isFinishing);
        // Index 1 picks the second check_pay request; the first carried the wrong 654321.
        Request checked = backend.requests("user.do", "check_pay").get(1); // the password goes in the body
        assertEquals("123456", checked.param("payPassword"));
        assertEquals("POST", checked.method());
        assertFalse(checked.url(), checked.url().contains("123456"));
        // A passed check leads on to setting the new password, so setPassword follows from the
        // check screen.
        setPassword(check, "654321");
    }

    @Test
    public void aForgottenPayPasswordIsResetThroughACardAndAnSmsCodeOnceVerified() {
        signIn("2");
        u = backend.store().find("users", "id", 2);
        // Gives the user an existing password but does not set authentication here, so the first
        // forget tap is refused.
        u.put("payPassword", "123456");
        backend.store().insert("bankCards", WalletTest.row("userId", 2, "bankNo", "6225880012345678",
                "bankName", "招商银行", "bankType", "储蓄卡"));
        ActivityController<WalletSettingActivity> screen = settings();
        WalletSettingActivity setting = screen.get();
        tap(setting, R.id.ll_forget_psd);
        assertEquals("请实名认证后再修改支付密码", ShadowToast.getTextOfLatestToast());

        u.put("authentication", 2);
        // Resuming reloads the state with the user now verified; the text of tv_state marks that
        // the answer has arrived.
        screen.pause().resume();
        Loop.until(() -> "添加银行卡".equals(text(setting, R.id.tv_state)));
        tap(setting, R.id.ll_forget_psd);
        ForgetPaypsdActivity forget = follow(setting, ForgetPaypsdActivity.class);
        ListView cards = forget.findViewById(R.id.lv_list);
        Loop.until(() -> cards.getAdapter() != null && cards.getCount() == 1);
        // Picks the single inserted card, whose bank name and last four digits then head the card
        // form.
        cards.performItemClick(null, 0, 0);
        AddBankcardActivityFirst first = follow(forget, AddBankcardActivityFirst.class);
        assertEquals("招商银行  尾号5678", text(first, R.id.tv_bank));
        // A number that differs from the stored card only in its last digit is refused with a
        // toast.
        type(first, R.id.et_card_no, "6225880012345679");
        type(first, R.id.et_phone, "13800000002");
        tap(first, R.id.btn_next);
        assertEquals("卡号与所选银行卡不一致", ShadowToast.getTextOfLatestToast());
        type(first, R.id.et_card_no, "6225880012345678");
        tap(first, R.id.btn_next);

        Intent toCode = next(first, AddCardActivity3.class);
        // The matching number leads to the code screen, started with forChangePsd set to true.
        assertTrue(toCode.getBooleanExtra("forChangePsd", false));
        AddCardActivity3 code = open(toCode);
        Loop.until(() -> "验证码已发送至你的手机".equals(ShadowToast.getTextOfLatestToast()));
        // The SMS code is read back from the smsCodes row the backend stored for the typed phone.
        type(code, R.id.et_code, (String) backend.store().find("smsCodes", "phone", "13800000002").get("code"));
        tap(code, R.id.btn_next);
        setPassword(code, "135790");
    }
}
