/*
 * Robolectric tests of booking a hunt from the detail list, from HunterOpenActivity (opening an
 * arena) and from HunterJoinActivity (joining one), then paying through PayWayActivity and the
 * WeChat result screen. hunt fetches the hunt through the app's own request stack so that the open
 * and join screens receive the same "model" as in use. arena seeds gathering arenas with unpaid
 * orders, payFaceToFace drives the pay form, and alert reads the latest alert dialog. Each test
 * signs in as user 3, seeds the backend store, then checks the screens, the stored rows and the
 * requests the backend logged.
 */
package com.jalribex.freetime.hunter.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.entity.HunterEntity;
import com.jalribex.freetime.hunter.entity.ShootEntity;
import com.jalribex.freetime.hunter.request.hunter.GetHunterDetailRequest;
import com.jalribex.freetime.hunter.wxapi.WXPayEntryActivity;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendRule;

import static com.jalribex.freetime.hunter.ui.HunterDetailTest.click;
import static com.jalribex.freetime.hunter.ui.HunterDetailTest.login;
import static com.jalribex.freetime.hunter.ui.HunterDetailTest.next;
import static com.jalribex.freetime.hunter.ui.HunterDetailTest.open;
import static com.jalribex.freetime.hunter.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Booking (from the detail, HunterOpenActivity, HunterJoinActivity), and the payment. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BookingTest {

    /**
     * Supplies the store the tests seed and the request log they count.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void settle() {
        // Runs after every test with the backend, so work still pending against it is handled
        // before the next test.
        Settle.quiet(backend);
    }

    /** The hunt as item_detail gives it, which the callers of HunterOpen/HunterJoin hand on as "model". */
    static HunterEntity hunt(String skillId) {
        // An AtomicReference carries the entity out of the listener callback; an error reply sets
        // nothing, so only a data reply ends the wait below.
        AtomicReference<HunterEntity> got = new AtomicReference<>();
        GetHunterDetailRequest request = new GetHunterDetailRequest(RuntimeEnvironment.getApplication());
        request.setSkillId(skillId);
        // The hunt is always fetched for user 3, the user every test here signs in as.
        request.setUserId("3");
        RequestManager.builder().setResponse(HunterEntity.class).setRequestListener(new RequestInterface<HunterEntity>() {
            @Override
            public void onReceivedData(HunterEntity entity) {
                got.set(entity);
            }

            @Override
            public void onErrorData(ErrorResponse error) {
            }
        }).requestByGet(request);
        Loop.until(() -> got.get() != null);
        return got.get();
    }

    /**
     * Pairs alternating arguments into a map: even indexes are String keys and odd indexes their
     * values; an odd count throws, and a repeated key keeps its last value.
     */
    private Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** An arena of size places of hunt 3 whose places the buyers' unpaid orders hold. */
    private void arena(int id, int size, Object... buyers) {
        // buyers must hold at least one user, since the first buyer is recorded as the arena's
        // creator.
        backend.store().insert("shootings", row("id", id, "skillId", 3, "startNum", size, "status", 0, "createUserId", buyers[0], "createTime", "2024-04-01 10:00:00"));
        for (int i = 0; i < buyers.length; i++) {
            // Each buyer gets one unpaid order for one place, numbered N<id>-<index>, so arena(1,
            // 2, 2, 2) gives orders N1-0 and N1-1, both from user 2, filling both places.
            backend.store().insert("orders", row("orderNo", "N" + id + "-" + i, "userId", buyers[i], "sellerId", 1, "skillId", 3, "shootingId", id, "state", 1, "places", 1));
        }
    }

    /** Chooses face to face and the first category, taps pay and confirms face to face. */
    private void payFaceToFace(Activity a) {
        ((RadioButton) a.findViewById(R.id.faceDealRadio)).setChecked(true);
        ((android.view.ViewGroup) a.findViewById(R.id.category_list)).getChildAt(0).performClick();
        // The pay button raises a confirmation for face to face, which the next click accepts.
        click(a, R.id.btn_pay);
        click(ShadowDialog.getLatestDialog(), R.id.tv_confirm);
    }

    private static String alert() {
        // Waits for a dialog that has the alert message view, because the refusal comes only after
        // the backend replies.
        Loop.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_msg) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_msg)).getText().toString();
    }

    @Test
    public void aPriceRowBooksTwoPlacesAndThePaymentIsCancelledSoTheOrderStaysUnpaid() {
        login("3");
        HunterDetailActivity detail = open("3");
        ShadowDialog.getLatestDialog().dismiss(); // the coupon offer
        ListView rows = detail.findViewById(R.id.lv_hunter);
        View two = rows.getChildAt(0); // 2 players
        two.findViewById(R.id.addBtn).performClick(); // a second place
        // With a second place added, the row's pay label shows twice 29.90, that is 59.80.
        Loop.until(() -> "¥59.80  去支付  >>".equals(((TextView) rows.getChildAt(0).findViewById(R.id.gotoPayTv)).getText().toString()));
        rows.getChildAt(0).findViewById(R.id.gotoPayTv).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.btn_confirm); // PayPopupWindow: the first category
        Intent toPay = next(detail, PayWayActivity.class);

        PayWayActivity pay = Robolectric.buildActivity(PayWayActivity.class, toPay).setup().get();
        assertEquals("快充数据线三条装", text(pay, R.id.tv_pay_title));
        assertEquals("¥59.80", text(pay, R.id.tv_pay_money));
        click(pay, R.id.btn_wxpay);
        Intent wechat = next(pay, WXPayEntryActivity.class);
        // The wx pay click creates the order for user 3, keeping the price, two places and one
        // category entry per place.
        Map<String, Object> order = backend.store().find("orders", "userId", 3);
        assertEquals("59.80", order.get("amount"));
        assertEquals(2, order.get("places"));
        assertEquals("白色,1,1;白色,1,1;", order.get("categroys"));
        // The serial sent to item_sn is the one stored on the order as paySn.
        assertEquals(order.get("paySn"), backend.requests("skill.do", "item_sn").get(0).param("sn"));
        assertEquals(32, backend.requests("skill.do", "apply_skill").get(0).param("sign").length()); // signed, as the code holds the key
        // The apply request goes out with version V7.
        assertEquals("V7", backend.requests("skill.do", "apply_skill").get(0).param("version"));

        // WeChat's answer: cancelled; the order stays unpaid and nothing opens
        Robolectric.buildActivity(WXPayEntryActivity.class, wechat).setup();
        // The cancelled answer shows a toast, starts no screen and leaves the order in state 1.
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(1, order.get("state"));

        order.put("state", 2); // paid elsewhere: no second serial
        click(pay, R.id.btn_wxpay);
        // Once the stored order reads state 2, a new pay attempt is refused with a toast.
        Loop.until(() -> "该订单已支付".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void hunterOpenBooksAnArenaOfTwoWithTheCouponOnlyOnceItHasStarted() {
        login("3");
        backend.store().insert("userCoupons", row("userId", 3, "couponId", 1, "skillId", 3, "amount", 5, "status", 1,
                "startDate", LocalDate.now().plusDays(1).toString(), "endDate", "2030-12-31"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HunterOpenActivity.class)
                .putExtra("model", hunt("3")).putExtra("skillID", "3");
        HunterOpenActivity early = Robolectric.buildActivity(HunterOpenActivity.class, intent).setup().get();
        ((RadioGroup) early.findViewById(R.id.rg_join)).check(R.id.rb_two);
        Loop.until(() -> text(early, R.id.msgTv).startsWith("规则：2人参赛")); // the pre-order has arrived
        Loop.until(() -> "王先生".equals(text(early, R.id.tv_address_name))); // the default address
        assertEquals("-0", text(early, R.id.tv_pay_coupon));
        // With no discount, the amount to pay is the full 29.9.
        assertEquals("29.9", text(early, R.id.shijiTv));

        // Moving the start date to today makes the coupon usable, so the second screen takes off
        // 5, giving 29.9 - 5 = 24.9.
        backend.store().find("userCoupons", "userId", 3).put("startDate", LocalDate.now().toString());
        HunterOpenActivity open = Robolectric.buildActivity(HunterOpenActivity.class, intent).setup().get();
        ((RadioGroup) open.findViewById(R.id.rg_join)).check(R.id.rb_two);
        Loop.until(() -> "24.9".equals(text(open, R.id.shijiTv)));
        assertEquals("-5", text(open, R.id.tv_pay_coupon));
        payFaceToFace(open);
        // A second confirmation appears when a coupon is applied, and accepting it lets
        // apply_skill go out.
        click(ShadowDialog.getLatestDialog(), R.id.tv_confirm); // the coupon is used once
        Loop.until(() -> backend.requests("skill.do", "apply_skill").size() == 1);
        Loop.until(open::isFinishing);
        Intent toPay = next(open, PayWayActivity.class);
        // The amount is passed on with two decimals, and userNum carries the arena size of 2.
        assertEquals("24.90", toPay.getStringExtra("total"));
        assertEquals(HunterActivity.class.getName(), toPay.getStringExtra("class"));
        assertEquals(2, toPay.getIntExtra("userNum", 0));
        // Using the coupon moves it to status 2, and the new shooting is stored with two places.
        assertEquals(2, backend.store().find("userCoupons", "userId", 3).get("status"));
        assertEquals("2", String.valueOf(backend.store().find("shootings", "skillId", 3).get("startNum")));
    }

    @Test
    public void soldOutAFullArenaAndAnArenaAlreadyJoinedAreRefusedWithTheCodesMessages() {
        login("3");
        // Arena 1 has two places, both held by user 2, so it is full.
        arena(1, 2, 2, 2); // full
        // Arena 2 has four places, and user 3 already holds one of them.
        arena(2, 4, 3); // user 3 holds a place
        // A stock of 5 is smaller than the six places of the last choice.
        backend.store().find("hunts", "id", 3).put("stockNum", 5);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HunterOpenActivity.class)
                .putExtra("model", hunt("3")).putExtra("skillID", "3");
        HunterOpenActivity open = Robolectric.buildActivity(HunterOpenActivity.class, intent).setup().get();
        // The form is driven only once pre_order's reply has set mPreOrder.
        Loop.until(() -> open.mPreOrder != null); // pre_order's reply

        ((RadioGroup) open.findViewById(R.id.rg_join)).check(R.id.rb_two);
        payFaceToFace(open);
        assertEquals("该人数的赛场已满，请选择其他人数的赛场", alert());
        ((RadioGroup) open.findViewById(R.id.rg_join)).check(R.id.rb_four);
        payFaceToFace(open);
        assertEquals("本商品，此人数的赛场你已参与过，你可以开启或参与其他人数的赛场。", alert());
        ((RadioGroup) open.findViewById(R.id.rg_join)).check(R.id.rb_six);
        payFaceToFace(open);
        assertEquals("该商品库存不足！你可以参与其他数量的赛场", alert());
        // Each of the three tries runs check_shooting and is refused there, so no apply_skill is
        // ever sent.
        assertEquals(3, backend.requests("skill.do", "check_shooting").size());
        assertEquals(0, backend.requests("skill.do", "apply_skill").size());
    }

    @Test
    public void hunterJoinTakesAPlaceInTheGatheringArena() {
        login("3");
        // Arena 7 seats four and has one order, from user 2, so the hunt lists one arena in its
        // shootList.
        arena(7, 4, 2);
        HunterEntity hunter = hunt("3");
        assertEquals(1, hunter.getShootList().size());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HunterJoinActivity.class)
                .putExtra("model", hunter).putExtra("skillID", "3").putExtra("index", 0);
        HunterJoinActivity join = Robolectric.buildActivity(HunterJoinActivity.class, intent).setup().get();
        // The join screen shows the arena size and the one player already in it.
        assertEquals("满4人开赛，已有1人参与", text(join, R.id.tv_join));
        Loop.until(() -> "北京市北京市东城区东直门南大街1号".equals(text(join, R.id.tv_address_detail))); // the default address
        Loop.until(() -> join.mPreOrder != null); // pre_order's reply
        payFaceToFace(join);
        Loop.until(join::isFinishing);
        assertEquals("29.90", next(join, PayWayActivity.class).getStringExtra("total"));
        // Joining adds user 3's order to arena 7, giving two orders there.
        assertEquals(2, backend.store().findAll("orders", "shootingId", 7).size());
    }

    @Test
    public void aCouponThatCoversThePriceTakesTheJoinerStraightIntoTheArenaOfItsSize() {
        login("3");
        arena(7, 4, 2);
        // A 30 coupon is more than the 29.90 price, so the join costs nothing to pay.
        backend.store().insert("userCoupons", row("userId", 3, "couponId", 1, "skillId", 3, "amount", 30, "status", 1,
                "startDate", LocalDate.now().toString(), "endDate", "2030-12-31"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HunterJoinActivity.class)
                .putExtra("model", hunt("3")).putExtra("skillID", "3").putExtra("index", 0);
        HunterJoinActivity join = Robolectric.buildActivity(HunterJoinActivity.class, intent).setup().get();
        Loop.until(() -> join.mPreOrder != null);
        // Lets the looper run so the screen has applied the coupon before the form is submitted.
        Loop.idleFor(10);
        payFaceToFace(join);
        click(ShadowDialog.getLatestDialog(), R.id.tv_confirm); // the coupon is used once
        Loop.until(join::isFinishing);
        // With nothing left to pay the joiner goes straight into HunterActivity for arena 7, which
        // seats 4, and skips PayWayActivity.
        assertEquals(4, ((ShootEntity) next(join, HunterActivity.class).getSerializableExtra("model")).startNum);
    }
}
