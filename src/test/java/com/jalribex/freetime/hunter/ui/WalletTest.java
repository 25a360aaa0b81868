/*
 * Robolectric tests for the wallet screens: the balance page, a withdrawal guarded by amount and
 * pay password, the paged list of withdrawals, the bills with deletion, and asking for a deposit
 * back. Each test builds user 2 in the fake backend's store through seller(). It then moves
 * between screens with the Steps helpers and asserts both on views and on the store rows the
 * backend changes. A row map returned by find is edited in place, the server's next answer follows
 * those edits, and the server's own changes are read back from the same map.
 */
package com.jalribex.freetime.hunter.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Settle;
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

import java.util.HashMap;
import java.util.Map;

import backend.BackendRule;

import static com.jalribex.freetime.hunter.Steps.follow;
import static com.jalribex.freetime.hunter.Steps.labelled;
import static com.jalribex.freetime.hunter.Steps.next;
import static com.jalribex.freetime.hunter.Steps.open;
import static com.jalribex.freetime.hunter.Steps.signIn;
import static com.jalribex.freetime.hunter.Steps.text;
import static com.jalribex.freetime.hunter.Steps.typePassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet from the mine tab, a withdrawal, the withdrawals, the bills. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WalletTest {

    /**
     * A fake server for each test, whose store the seller setup writes and whose request log the
     * withdrawal and paging checks read.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Runs after every test, failed or not, so backend work still pending does not carry over.
     */
    @After
    public void settle() {
        Settle.quiet(backend);
    }

    /** User 2 (a seller) with 350.00 from earlier sales, pay password 123456 and a card. */
    private Map<String, Object> seller() {
        // Signs in first, then edits the signed-in user's row; the card's last four digits are
        // what the chooser and the withdrawal list show later.
        signIn("2");
        Map<String, Object> u = backend.store().find("users", "id", 2);
        u.put("wallet", "350.00");
        u.put("payPassword", "123456");
        backend.store().insert("bankCards", row("userId", 2, "bankNo", "6225880012345678",
                "bankName", "招商银行", "bankType", "储蓄卡"));
        return u;
    }

    /**
     * Pairs alternating arguments into a map: keys must be Strings or the cast throws, an odd
     * count throws on the last key, and a repeated key keeps its later value; row("userId", 2,
     * "state", 2) gives {userId=2, state=2}.
     */
    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private MyWalletActivity wallet() {
        MyWalletActivity wallet = open(new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class));
        // Waits for the balance the seller setup stored, which shows the wallet's load has come
        // back; it assumes seller() ran first.
        Loop.until(() -> "350.00".equals(text(wallet, R.id.tv_left)));
        return wallet;
    }

    /** Taps each view in turn (ButterKnife takes one tap a frame). */
    static void keys(Activity a, int... ids) {
        // One looper turn after each tap lets the next one register; without it, later taps in a
        // burst would be lost and the typed amount would come out short.
        for (int id : ids) {
            a.findViewById(id).performClick();
            Loop.idleFor(1);
        }
    }

    @Test
    public void theMineTabOpensTheWalletWithBalanceTradingAmountAndCommissionPage() {
        seller();
        // A state-2 order sold by user 2 is what fills the trading line with +99.00.
        backend.store().insert("orders", row("orderNo", "T1", "userId", 3, "sellerId", 2, "state", 2, "amount", "99.00"));
        MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 3));
        main.findViewById(R.id.ll_wallet).performClick();
        MyWalletActivity wallet = follow(main, MyWalletActivity.class);
        Loop.until(() -> "350.00".equals(text(wallet, R.id.tv_left)));
        // The amount and the label are separated by three spaces in the shown text.
        assertEquals("+99.00   交易中", text(wallet, R.id.tv_trading));

        wallet.findViewById(R.id.btn_right_tv).performClick();
        // The commission page is a web page whose URL gets the signed-in user's id appended.
        assertEquals("http://h5.example/wallet/commission.html?userId=2",
                next(wallet, WebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void aWithdrawalChecksAmountAndPayPasswordThenMovesTheBalanceToTheCard() {
        Map<String, Object> u = seller();
        MyWalletActivity wallet = wallet();
        wallet.findViewById(R.id.ll_left).performClick();
        WalletLeftActivity left = follow(wallet, WalletLeftActivity.class);
        assertEquals("350.00", text(left, R.id.tv_left));
        left.findViewById(R.id.btn_out).performClick();
        Intent toTixian = next(left, TixianActivity.class);
        TixianActivity tixian = open(toTixian);

        tixian.findViewById(R.id.tv_choose_card).performClick();
        Intent toChoose = next(tixian, ChooseBankcardActivity.class);
        ChooseBankcardActivity choose = open(toChoose);
        ListView cards = choose.findViewById(R.id.lv_card);
        Loop.until(() -> cards.getAdapter() != null && cards.getCount() == 1);
        // Tapping the only card makes the chooser set a result and finish.
        cards.performItemClick(null, 0, 0);
        assertTrue(choose.isFinishing());
        // Results don't travel between activities built on their own, so the chooser's result code
        // and Intent are handed back to the withdrawal screen by hand.
        shadowOf(tixian).receiveResult(toChoose, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("招商银行(5678)", text(tixian, R.id.tv_choose_card));

        // more than the balance, then less than 1, are refused before any password
        keys(tixian, R.id.pay_keyboard_four, R.id.pay_keyboard_zero, R.id.pay_keyboard_zero, R.id.btn_out);
        assertEquals("零钱不足", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(tixian, R.id.tv_money));
        keys(tixian, R.id.pay_keyboard_space, R.id.pay_keyboard_five, R.id.btn_out);
        assertEquals("提现金额必须大于1", ShadowToast.getTextOfLatestToast());
        // The two deletes remove what the space and five keys entered, so 1, 0, 0 leaves exactly
        // 100, within the balance and not below 1.
        keys(tixian, R.id.pay_keyboard_del, R.id.pay_keyboard_del, R.id.pay_keyboard_one,
                R.id.pay_keyboard_zero, R.id.pay_keyboard_zero, R.id.btn_out);
        assertEquals("100", text(tixian, R.id.tv_money));

        // a wrong pay password is refused
        typePassword("111111");
        // The refusal comes back from the server as an alert dialog, so the test waits for it.
        Loop.until(() -> ShadowDialog.getLatestDialog() instanceof MyAlertDialog);
        assertEquals("支付密码错误,请重试", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.tv_alert_msg)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_confirm).performClick();
        // A refused password leaves the stored balance untouched.
        assertEquals("350.00", u.get("wallet"));

        // the balance was spent elsewhere meanwhile: the server refuses and the progress closes
        u.put("wallet", "50.00");
        tixian.findViewById(R.id.btn_out).performClick();
        typePassword("123456");
        Loop.until(() -> "零钱不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        u.put("wallet", "350.00");

        // 350.00 less 100 leaves 250.00, and the withdrawal row records the 100 as 100.00.
        tixian.findViewById(R.id.btn_out).performClick();
        typePassword("123456");
        Loop.until(tixian::isFinishing);
        assertEquals("申请提现成功", ShadowToast.getTextOfLatestToast());
        assertEquals("250.00", u.get("wallet"));
        assertEquals("100.00", backend.store().find("withdrawals", "userId", 2).get("price"));
        // The first logged wallet_withdraw request must be a POST carrying a 32-character sign
        // parameter.
        backend.Request post = backend.requests("user.do", "wallet_withdraw").get(0);
        assertEquals(32, post.param("sign").length());
        assertEquals("POST", post.method());
        // The balance screen finishes when the withdrawal screen's result reaches it.
        shadowOf(left).receiveResult(toTixian, shadowOf(tixian).getResultCode(), null);
        assertTrue(left.isFinishing());
    }

    @Test
    public void theWithdrawalsAreListedNewestFirstTenAtATime() {
        seller();
        // Twelve withdrawals with prices 1.00 to 12.00, each created later than the one before, so
        // 12.00 is the newest.
        for (int i = 1; i <= 12; i++) {
            backend.store().insert("withdrawals", row("userId", 2, "bankName", "招商银行", "bankNo", "6225880012345678",
                    "price", i + ".00", "createTime", String.format("2024-05-%02d 10:00:00", i)));
        }
        WalletLeftActivity left = open(new Intent(RuntimeEnvironment.getApplication(), WalletLeftActivity.class)
                .putExtra("left", "350.00"));
        left.findViewById(R.id.btn_right_tv).performClick();
        WalletOutActivity out = follow(left, WalletOutActivity.class);
        ListView list = out.findViewById(R.id.lv_list);
        // The first load brings ten entries, and the newest comes first.
        Loop.until(() -> list.getAdapter() != null && list.getCount() == 10);
        android.view.View first = list.getAdapter().getView(0, null, list);
        assertEquals("招商银行(尾号5678)", ((TextView) first.findViewById(R.id.tv_tixian_bank)).getText().toString());
        assertEquals("¥12.00", ((TextView) first.findViewById(R.id.tv_tixian_price)).getText().toString());

        ((MaterialRefreshLayout) out.findViewById(R.id.refresh)).autoRefreshLoadMore();
        Loop.until(() -> list.getCount() == 12);
        assertEquals("10", backend.requests("user.do", "withdraw_list").get(1).param("page"));
    }

    @Test
    public void theBillsListTheUsersEntriesAndALongPressDeletesOne() {
        seller();
        // Two bills belong to user 2 and one to user 3, which must not be listed.
        backend.store().insert("payLogs", row("id", 1, "userId", 2, "title", "出售 进口坚果礼盒", "price", 99.0,
                "status", 2, "type", 0, "createTime", "2024-05-01 10:00:00"));
        backend.store().insert("payLogs", row("id", 2, "userId", 2, "title", "邀请佣金", "price", 5.5,
                "status", 2, "type", 8, "createTime", "2024-05-02 09:30:00"));
        backend.store().insert("payLogs", row("id", 3, "userId", 3, "title", "别人的账单", "price", -1.0,
                "status", 2, "type", 0, "createTime", "2024-05-03 09:30:00"));
        MyWalletActivity wallet = wallet();
        wallet.findViewById(R.id.ll_history).performClick();
        ZhangdanActivity bills = follow(wallet, ZhangdanActivity.class);
        ListView list = bills.findViewById(R.id.lv_list);
        // Only the signed-in user's two entries are listed, newest first, so the commission entry
        // is on top.
        Loop.until(() -> list.getAdapter() != null && list.getCount() == 2);
        android.view.View first = list.getAdapter().getView(0, null, list);
        assertEquals("邀请佣金", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
        // A positive price is shown with a plus sign, and the stored time is split onto two lines
        // at the space between date and time.
        assertEquals("+5.5", ((TextView) first.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("2024-05-02\n09:30:00", ((TextView) first.findViewById(R.id.tv_time)).getText().toString());

        // The long press is fired through the list's listener, and the dialog's 删除 entry is found
        // by its label.
        list.getOnItemLongClickListener().onItemLongClick(list, first, 0, 0);
        labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
        Loop.until(() -> list.getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The deleted bill is gone from the store as well as from the list.
        assertEquals(null, backend.store().find("payLogs", "id", 2));
    }

    @Test
    public void aPaidDepositCanBeAskedBackAndTheRequestWithdrawn() {
        Map<String, Object> u = seller();
        // isGuarantee drives the deposit buttons: 2 shows 退押金申请, the request moves it to 4,
        // withdrawing the request moves it back to 2.
        u.put("isGuarantee", 2); // the deposit paid, by the test
        MyWalletActivity wallet = wallet();
        wallet.findViewById(R.id.ll_left).performClick();
        WalletLeftActivity left = follow(wallet, WalletLeftActivity.class);
        // The deposit line shows 299.00 as money that cannot be used.
        assertEquals("诚信商家会员：299.00(不可用金额)", text(left, R.id.depositTv));
        assertEquals("退押金申请", text(left, R.id.refundAgainBtn));

        left.findViewById(R.id.refundAgainBtn).performClick();
        // The request goes out only after the confirmation dialog's confirm is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Loop.until(() -> "撤销申请".equals(text(left, R.id.refundAgainBtn)));
        assertEquals("退押金申请已提交 请耐心等待24小时内", text(left, R.id.refundBtn));
        assertEquals(4, u.get("isGuarantee"));

        Settle.quiet(backend); // the wallet the screen reloads after the request
        // One looper turn before the next tap, which the button needs to take it.
        Loop.idleFor(1);
        left.findViewById(R.id.refundAgainBtn).performClick();
        Loop.until(() -> "退押金申请".equals(text(left, R.id.refundAgainBtn)));
        assertEquals(2, u.get("isGuarantee"));

        // the server refuses a refund it does not hold a deposit for
        u.put("isGuarantee", 1);
        Loop.idleFor(1);
        left.findViewById(R.id.refundAgainBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Loop.until(() -> "申请失败，可重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
