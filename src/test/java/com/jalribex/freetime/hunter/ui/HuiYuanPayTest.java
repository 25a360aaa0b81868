/*
 * Robolectric tests open HuiYuanPayActivity for user 3, either from MainActivity's mine tab or
 * from HunterDetailActivity's coupon gate, and wait until free_info has filled in the prices.
 * pay() presses the pay button and checks the PayWayActivity intent's type, title and total. It
 * also checks the matching payment row in the store (user 3, state 1) and that the user's
 * membership flag is unchanged. One test pays each membership in turn, one enters through the
 * coupon gate with the coupon membership preselected, and one shows that picking nothing, or only
 * held memberships, starts nothing and sends no price request. The controller field lets @After
 * tear the activity down.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.Steps;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Map;

import backend.BackendRule;
import backend.Store;

import static com.jalribex.freetime.hunter.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The super memberships (HuiYuanPayActivity) from the mine tab and from the detail
 * screen's coupon gate: a membership not yet held is picked and its pay serial opens PayWayActivity;
 * nothing picked or a held one picks nothing to pay.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HuiYuanPayTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private ActivityController<HuiYuanPayActivity> controller;

    @After
    public void settle() {
        Settle.quiet(backend);
        // Null when a test failed before open() ran.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** User 3 (新买家) is signed in; the membership screen opened by the mine tab's 会员 row. */
    private HuiYuanPayActivity fromTheMineTab() {
        Steps.signIn("3");
        // The extra index 3 opens MainActivity on the tab holding the membership row clicked next.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 3)).setup().get();
        main.findViewById(R.id.ll_my_huiyuan).performClick();
        return open(Steps.next(main, HuiYuanPayActivity.class));
    }

    /** The screen, once free_info has filled in the prices. */
    private HuiYuanPayActivity open(Intent intent) {
        controller = Robolectric.buildActivity(HuiYuanPayActivity.class, intent).setup();
        HuiYuanPayActivity screen = controller.get();
        // The integrity-membership price label being non-empty is the sign that free_info's reply
        // has been drawn.
        Loop.until(() -> text(screen, R.id.chengxinMoneyTvTop).length() > 0);
        return screen;
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both give false.
     */
    private static boolean shown(HuiYuanPayActivity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Pays the picked membership: PayWayActivity opens with the unpaid serial, and the user's flag
     * (member) stays as it was.
     */
    private Map<String, Object> pay(HuiYuanPayActivity screen, int type, String title, String total, String member) {
        // Store.num with default 0 treats a missing flag as 0. The value is compared after paying
        // to prove the flag did not change.
        int before = Store.num(backend.store().find("users", "id", 3), member, 0);
        screen.findViewById(R.id.btn_pay).performClick();
        // Waits for the start, since the click goes through the backend before PayWayActivity is
        // requested.
        Loop.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = Steps.next(screen, PayWayActivity.class);
        assertEquals(type, next.getIntExtra("type", 0));
        assertEquals(title, next.getStringExtra("title"));
        assertEquals(total, next.getStringExtra("total"));
        // The payment row is found by the PaySn extra. Store.str compares userId as text, so a
        // numeric or string 3 both match.
        Map<String, Object> order = backend.store().find("payments", "paySn", next.getStringExtra("PaySn"));
        assertEquals("3", Store.str(order, "userId"));
        // State 1 is the unpaid state the order must stay in.
        assertEquals(1, Store.num(order, "state", 0));
        assertEquals(before, Store.num(backend.store().find("users", "id", 3), member, 0));
        return order;
    }

    @Test
    public void fromTheMineTabThePickedMembershipsPaySerialOpensPayWay() {
        HuiYuanPayActivity screen = fromTheMineTab();
        assertEquals("298元/年", text(screen, R.id.payMoneyTvTop));
        assertEquals("398元/年", text(screen, R.id.orderMoneyTvTop));
        assertEquals("198元/年", text(screen, R.id.couponMoneyTvTop));
        assertEquals("688元/年", text(screen, R.id.chengxinMoneyTvTop));
        Loop.until(() -> text(screen, R.id.Vip1TitleView).equals("诚信会员")
                && shown(screen, R.id.convenientBanner));
        assertTrue(text(screen, R.id.Vip1ContentView).startsWith("缴纳保证金"));
        assertFalse(shown(screen, R.id.isFansMerchantView));
        assertFalse(shown(screen, R.id.topFlipperLayout));

        screen.findViewById(R.id.fansLayout).performClick();
        assertTrue(shown(screen, R.id.bottomLayout));
        assertEquals("粉丝通会员 年费", text(screen, R.id.bottomTypeTv));
        assertEquals("298元/年", text(screen, R.id.payMoneyTv));
        // Fan membership is pay type 3 at 298. The payment row names the user flag it stands for.
        assertEquals("isFansMember", pay(screen, 3, "粉丝通会员费", "298", "isFansMember").get("member"));

        screen.findViewById(R.id.orderLayout).performClick();
        // Picking another membership clears the fan checkbox, so only one is paid at a time.
        assertFalse(((CheckBox) screen.findViewById(R.id.fansCheckBox)).isChecked());
        assertEquals("排名王会员 年费", text(screen, R.id.bottomTypeTv));
        assertEquals("isRanking", pay(screen, 4, "排名王会员费", "398", "isRanking").get("member"));

        screen.findViewById(R.id.chengxinLayout).performClick(); // isGuarantee 1: the fee not paid
        assertEquals("诚信商家会员 年费", text(screen, R.id.bottomTypeTv));
        // The integrity merchant fee is sent as type 1, and the payment row also holds type 1,
        // where the fan and coupon memberships use 3 and ranking uses 4.
        assertEquals(1, pay(screen, 1, "猎物诚信商家会员费", "688", "isGuarantee").get("type"));
    }

    @Test
    public void theDetailScreensCouponGateOpensItWithTheCouponMembershipPicked() {
        Steps.signIn("3");
        HunterDetailActivity detail = Robolectric.buildActivity(HunterDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), HunterDetailActivity.class).putExtra("skillID", "3")).setup().get();
        // The coupon offer appears after the detail loads, so the test waits for a dialog holding
        // getCouponBtn.
        Loop.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.getCouponBtn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.getCouponBtn).performClick();
        // Gives the looper time to show the members-only gate that replaces the offer.
        Loop.idleFor(10);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick(); // 成为会员
        HuiYuanPayActivity screen = open(Steps.next(detail, HuiYuanPayActivity.class));
        // Coming from the gate, the coupon membership is already checked and the pay bar already
        // shown, with no click.
        assertTrue(((CheckBox) screen.findViewById(R.id.couponCheckBox)).isChecked());
        assertTrue(shown(screen, R.id.bottomLayout));
        assertEquals("现金券会员 年费", text(screen, R.id.bottomTypeTv));
        assertEquals("isCoupon", pay(screen, 3, "现金券会员费", "198", "isCoupon").get("member"));
    }

    @Test
    public void nothingPickedOrAHeldMembershipPaysNothing() {
        // A start two months back gives a membership still within its one-year term.
        LocalDate since = LocalDate.now().minusMonths(2);
        Map<String, Object> user = backend.store().find("users", "id", 3);
        user.put("isCoupon", 1);
        user.put("couponDate", since.toString());
        user.put("isGuarantee", 2); // the merchant fee paid
        HuiYuanPayActivity screen = fromTheMineTab();

        // none picked: the pay bar stays hidden and paying does nothing, without a message
        assertFalse(shown(screen, R.id.bottomLayout));
        screen.findViewById(R.id.btn_pay).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());

        assertTrue(shown(screen, R.id.isCouponMerchantView));
        // The term is printed as the start date and start plus one year, both in ISO form from
        // LocalDate.toString.
        assertEquals("有效期：" + since + "    至    " + since.plusYears(1), text(screen, R.id.couponTimeTv));
        // The flipper shows once a membership holder's entry exists; here user 3's own coupon
        // membership.
        Loop.until(() -> shown(screen, R.id.topFlipperLayout));
        assertEquals("新买家 开通了优惠券会员",
                ((TextView) ((ViewGroup) screen.findViewById(R.id.viewFlipper)).getChildAt(0)).getText().toString());
        screen.findViewById(R.id.couponLayout).performClick();
        // Clicking a held membership leaves its box unchecked.
        assertFalse(((CheckBox) screen.findViewById(R.id.couponCheckBox)).isChecked());
        assertTrue(shown(screen, R.id.isChengxinView));
        screen.findViewById(R.id.chengxinLayout).performClick();
        // The merchant fee is paid too (isGuarantee 2), so this box stays unchecked and the pay
        // bar stays hidden.
        assertFalse(((CheckBox) screen.findViewById(R.id.chengxinCheckBox)).isChecked());
        assertFalse(shown(screen, R.id.bottomLayout));
        screen.findViewById(R.id.btn_pay).performClick();
        Loop.idleFor(10);
        assertNull(shadowOf(screen).getNextStartedActivity());
        // With nothing picked, paying neither starts a screen nor asks the backend for a price.
        assertTrue(backend.requests("user.do", "coupon_price").isEmpty());
    }
}
