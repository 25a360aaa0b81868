/*
 * Robolectric tests drive the gold screens against the backend kept by BackendRule. Each test
 * signs in, edits the user's row in the store, and opens GoldActivity through gold(), which waits
 * until the screen shows the balance and has sent one free_info request. The first test walks a
 * top-up from ChooseGoldActivity to PayWayActivity, where the payment row stays unpaid and the
 * balance stays put. It then walks a withdrawal through GoldTixianActivity: a wrong pay password
 * leaves the gold and the right one deducts it. The second test checks the withdrawal and
 * verification gates.
 */
package com.jalribex.freetime.hunter.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.entity.OrderPre;
import com.jalribex.freetime.hunter.view.DialogWidget;
import com.jalribex.freetime.hunter.view.dialog.MyAlertDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendRule;

import static com.jalribex.freetime.hunter.Steps.follow;
import static com.jalribex.freetime.hunter.Steps.labelled;
import static com.jalribex.freetime.hunter.Steps.next;
import static com.jalribex.freetime.hunter.Steps.open;
import static com.jalribex.freetime.hunter.Steps.signIn;
import static com.jalribex.freetime.hunter.Steps.text;
import static com.jalribex.freetime.hunter.Steps.typePassword;
import static com.jalribex.freetime.hunter.ui.WalletTest.keys;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Gold, topped up only through an unpaid order, and withdrawn behind the pay password. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GoldTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Runs after every test, so requests still in flight are settled against the backend before
     * the next test builds a fresh one.
     */
    @After
    public void settle() {
        Settle.quiet(backend);
    }

    /** GoldActivity as the H5 page's openGold opens it, once the balance and the checks are in. */
    private GoldActivity gold(String left) {
        GoldActivity gold = open(new Intent(RuntimeEnvironment.getApplication(), GoldActivity.class));
        // Both conditions must hold at once: the label shows the seeded balance, and exactly one
        // free_info request has been recorded, so the verification state has been asked for.
        Loop.until(() -> left.equals(text(gold, R.id.tv_left)) && backend.requests("user.do", "free_info").size() == 1);
        // Settles the backend again before returning, so no request from opening the screen is
        // still outstanding when the test clicks.
        Settle.quiet(backend);
        return gold;
    }

    /**
     * Types the amount into et_num and presses btn_out through WalletTest.keys. The test calls it
     * with an amount above the balance, then a valid one, then the same one again after a failed
     * password.
     */
    private static void amount(Activity a, String n) {
        ((EditText) a.findViewById(R.id.et_num)).setText(n);
        keys(a, R.id.btn_out);
    }

    @Test
    public void aTopUpStaysAnUnpaidOrderAndAWithdrawalTakesTheGold() {
        signIn("2");
        // The store hands back the live row, so puts made before the screen opens are what the
        // backend replies with.
        Map<String, Object> u = backend.store().find("users", "id", 2);
        u.put("authentication", 2);
        u.put("payPassword", "123456");
        u.put("gold", 1500); // as a paid top-up would leave it, given by the test
        GoldActivity gold = gold("1500");
        // authentication 2 on the row is what makes isAuth reach 2 here; without it btn_out leads
        // to the verify prompt, as the second test shows.
        Loop.until(() -> gold.isAuth == 2); // free_info's reply: verified

        keys(gold, R.id.btn_out);
        ChooseGoldActivity choose = follow(gold, ChooseGoldActivity.class);
        keys(choose, R.id.ll_50);
        Intent toPay = next(choose, PayWayActivity.class);
        assertTrue(toPay.getBooleanExtra("isForGold", false));
        OrderPre order = (OrderPre) toPay.getSerializableExtra("orderPre");
        // A total of 10 buys 1000 gold, 100 gold per unit, which the payment row's gold of 1000
        // below confirms.
        assertEquals(10, order.getTotal());
        assertEquals("充值10元兑换1000金币", order.getTitle());
        PayWayActivity pay = open(toPay);
        assertEquals("¥10", text(pay, R.id.tv_pay_money));
        keys(pay, R.id.btn_wxpay);
        // Pressing the WeChat button only creates the payment row. It stays at state 1, and the
        // user's gold is still 1500, so nothing is credited until payment.
        Loop.until(() -> backend.store().find("payments", "userId", 2) != null);
        Settle.quiet(backend);
        Map<String, Object> payment = backend.store().find("payments", "userId", 2);
        assertEquals(1, payment.get("state"));
        assertEquals(1000, payment.get("gold"));
        assertEquals(1500, u.get("gold"));

        keys(gold, R.id.btn_tixian);
        GoldTixianActivity tixian = follow(gold, GoldTixianActivity.class);
        assertEquals("1500", text(tixian, R.id.tv_left));
        // 2000 is more than the 1500 balance, so a toast appears and no password dialog opens.
        amount(tixian, "2000");
        assertEquals("金币余额不足", ShadowToast.getTextOfLatestToast());
        amount(tixian, "500");
        Loop.until(() -> ShadowDialog.getLatestDialog() instanceof DialogWidget);
        // A wrong password ends in MyAlertDialog, and the balance checked next is still 1500.
        typePassword("111111");
        Loop.until(() -> ShadowDialog.getLatestDialog() instanceof MyAlertDialog);
        assertEquals(1500, u.get("gold"));
        // Closing the alert lets the same 500 be asked for again.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_confirm).performClick();
        amount(tixian, "500");
        Loop.until(() -> ShadowDialog.getLatestDialog() instanceof DialogWidget);
        typePassword("123456");
        // 1500 − 500 = 1000 once the right password is in; the withdrawal row records the 500
        // taken.
        Loop.until(() -> Integer.valueOf(1000).equals(u.get("gold")));
        assertEquals(500, backend.store().find("goldWithdrawals", "userId", 2).get("gold"));
    }

    @Test
    public void anUnverifiedUserIsSentToVerifyAndAnIsBachelordomUserCannotWithdraw() {
        signIn("2");
        Map<String, Object> u = backend.store().find("users", "id", 2);
        // No authentication is put on this row, unlike the first test, so the user is not
        // verified.
        u.put("gold", 1500);
        u.put("isBachelordom", 1);
        GoldActivity gold = gold("1500");
        // With isBachelordom at 1, the withdrawal button shows a toast and opens nothing.
        keys(gold, R.id.btn_tixian);
        assertEquals("未注册单身墙,无法提现", ShadowToast.getTextOfLatestToast());
        keys(gold, R.id.btn_out);
        // labelled finds the view carrying that label in the dialog's window. Clicking it must
        // start RenzhengActivity.
        labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即认证").performClick();
        next(gold, RenzhengActivity.class);
    }
}
