/*
 * Robolectric tests for the fee gate in front of publishing a hunt. They check the gate both from
 * the mine tab of MainActivity and from a hunt detail screen. mine() signs in and waits until the
 * fee amount has been written to shared preferences, and the tests then read other flags from
 * there as well. The first test walks an unpaid seller through a refused free VIP, a missing
 * invoice name and a cancelled WeChat payment, then checks that nothing became paid. The second
 * test edits user 1's stored record and waits for the preferences to refresh, covering the refund
 * state, an incomplete profile and a successful publish.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.Steps;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import backend.BackendRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The merchant fee gate behind Mine › 我要发布: the fee stays unpaid, free VIP is refused. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FeeGateTest {

    /**
     * Gives each test its own backend, whose user and payment records the tests read and change.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Runs after each test so that backend work still pending does not reach the next test.
     */
    @After
    public void settle() {
        Settle.quiet(backend);
    }

    /** MainActivity on the mine tab of the signed-in user, once free_info has been stored. */
    static ActivityController<MainActivity> mine(String userId) {
        // Must come before the activity is built, because the free-info request is made for the
        // signed-in user. Index 3 opens the mine tab.
        Steps.signIn(userId);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("index", 3)).setup();
        // Waiting for the stored amount makes sure the fee info has arrived before any publish
        // click is tested.
        Loop.until(() -> "688".equals(CommonUtils.getStringFromSP(SharedPreferenceConstant.GUARANTEEAMOUNT)));
        return main;
    }

    static String dialogText() {
        // Reads tv_msg of the most recent dialog; this throws if no dialog has been shown yet.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString();
    }

    @Test
    public void anUnpaidSellerGetsTheFeeScreenAndItsPaySerialStaysUnpaid() {
        MainActivity main = mine("3").get();
        HunterDetailActivity detail = HunterDetailTest.open("1"); // a hunt's 发布 entry: the same gate
        Loop.until(() -> detail.mUserResponse != null); // free_info's reply
        HunterDetailTest.click(detail, R.id.iv_skill_publish);
        // The hunt detail's publish entry must also start the fee screen, HunterProtocolActivity.
        Steps.next(detail, HunterProtocolActivity.class);

        main.findViewById(R.id.ll_publish_skill).performClick();
        HunterProtocolActivity fee = Steps.follow(main, HunterProtocolActivity.class);
        LinearLayout badges = fee.findViewById(R.id.authInfoLaout);
        // Waits for both the two badges and the visible free VIP button, since they come from
        // separate replies.
        Loop.until(() -> badges.getChildCount() == 2 && fee.getFreeVipBtn.getVisibility() == View.VISIBLE);
        assertEquals("发布猎物商品需要先开户，开户费688元。", fee.moneyTv.getText().toString());

        fee.getFreeVipBtn.performClick(); // refused by the server: the gate stays
        Loop.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogText().equals("获取失败，请重试"));
        // The refusal leaves IS_GUARANTEE at 1 in preferences.
        assertEquals(1, CommonUtils.getIntFromSP(SharedPreferenceConstant.IS_GUARANTEE));

        fee.rgBill.check(R.id.rb_yes); // an invoice without its company name: nothing is sent
        fee.findViewById(R.id.btn_confirm).performClick();
        // The toast is checked at once, because the missing company name is caught before any
        // request is sent.
        assertEquals("请填写公司名称", ShadowToast.getTextOfLatestToast());

        fee.rgBill.check(R.id.rb_no);
        Loop.idleFor(10); // ButterKnife takes the next click once the looper has run
        fee.findViewById(R.id.btn_confirm).performClick();
        Loop.until(fee::isFinishing);
        // The fee screen finishes and starts PayWayActivity; its PaySn extra is used to find the
        // payment record.
        Intent pay = Steps.next(fee, PayWayActivity.class);
        Map<String, Object> payment = backend.store().find("payments", "paySn", pay.getStringExtra("PaySn"));
        // Compared as a list, so the types matter: the total extra must be the String "688", while
        // the stored amount is the Integer 688.
        assertEquals(Arrays.asList(1, "688", 688), Arrays.asList(pay.getIntExtra("type", 0),
                pay.getStringExtra("total"), payment.get("amount")));

        PayWayActivity wxpay = Steps.open(pay); // WeChat answers cancelled: the fee stays unpaid
        wxpay.findViewById(R.id.btn_wxpay).performClick();
        // Waits until the pay screen starts its next activity, which follow then opens as
        // WXPayEntryActivity.
        Loop.until(() -> shadowOf(wxpay).peekNextStartedActivity() != null);
        Steps.follow(wxpay, WXPayEntryActivity.class);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        // Both the payment state and the user's isGuarantee remain 1 after the cancel.
        assertEquals(1, payment.get("state"));
        assertEquals(1, backend.store().find("users", "id", 3).get("isGuarantee"));
    }

    @Test
    public void refundPendingIsBlockedAndAPaidSellerNeedsACompleteProfileToPublish() {
        Map<String, Object> seller = backend.store().find("users", "id", 1);
        // Set on the stored user before mine() signs in, so the first free-info reply already
        // carries 4.
        seller.put("isGuarantee", 4);
        ActivityController<MainActivity> controller = mine("1");
        MainActivity main = controller.get();
        main.findViewById(R.id.ll_publish_skill).performClick();
        assertEquals("此账号正在退押金状态！", ShadowToast.getTextOfLatestToast());
        // The refund state stops publishing with a toast alone; no screen is started.
        assertNull(shadowOf(main).getNextStartedActivity());

        seller.put("isGuarantee", 2); // paid, by the test
        // Removing districtId leaves the profile incomplete while the fee counts as paid.
        seller.remove("districtId");
        // Pausing and resuming is how the test gets the preferences refreshed, then it waits until
        // IS_GUARANTEE reads 2.
        controller.pause().resume();
        Loop.until(() -> CommonUtils.getIntFromSP(SharedPreferenceConstant.IS_GUARANTEE) == 2);
        Settle.quiet(backend);
        main.findViewById(R.id.ll_publish_skill).performClick();
        assertEquals("请将个人资料全部填写完整，再发布", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        // Confirming the dialog opens the profile screen with isFromRegister set to true.
        assertTrue(profile.getBooleanExtra("isFromRegister", false));

        seller.put("districtId", 110105);
        // Without this reset, the wait below would pass at once on the old 2, before the reply
        // that includes the restored district arrives.
        CommonUtils.putInt2SP(SharedPreferenceConstant.IS_GUARANTEE, 0); // free_info's reply stores 2 again
        controller.pause().resume();
        Loop.until(() -> CommonUtils.getIntFromSP(SharedPreferenceConstant.IS_GUARANTEE) == 2);
        main.findViewById(R.id.ll_publish_skill).performClick();
        // With the fee paid and the profile complete, the click opens PublishHunterActivity
        // directly.
        assertEquals(PublishHunterActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
