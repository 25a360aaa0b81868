/*
 * Exercises the seller's sold-orders screens under Robolectric against the rule-backed backend,
 * signed in as seller 201. Each test opens the tabbed order list, finds an order's row by its
 * order number, and clicks one of the row's buttons. It then follows the screens that opens:
 * shipping, company picker, tracking, return address, appeal detail and video call. Checks read
 * the toasts, the list counts, the tab badges and the rows the backend's store holds afterwards.
 * Order states are compared as the stored integers the backend writes.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Screens;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.Steps;
import com.jalribex.freetime.hunter.entity.ExpressEntity;
import com.jalribex.freetime.hunter.entity.OrderSellerEntity;
import com.jalribex.freetime.hunter.response.LogisticsEntity;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.view.SideBar;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendRule;

import static com.jalribex.freetime.hunter.Steps.follow;
import static com.jalribex.freetime.hunter.Steps.next;
import static com.jalribex.freetime.hunter.Steps.signIn;
import static com.jalribex.freetime.hunter.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Seller orders: the sold orders by tab, shipping, answering refunds, returns and exchanges, services. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SellerOrdersTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void settle() {
        Settle.quiet(backend);
    }

    /** The seeded seller's sold orders, opened as the push of an order change opens them. */
    private SkillStateActivity soldOrders() {
        // Signing in must come before the activity is built, so its first list request goes out as
        // seller 201.
        signIn("201");
        return Robolectric.buildActivity(SkillStateActivity.class).setup().get();
    }

    /** Selects a tab and waits for its n rows (-1: any). */
    private static ListView tab(SkillStateActivity a, int tab, int n) {
        ((TabLayout) a.findViewById(R.id.orderTypeLayout)).getTabAt(tab).select();
        // Lets the selected tab's fragment be created and attached before the fragment manager is
        // searched.
        Loop.idleFor(10);
        ListView list = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Keeps the last SkillStateFragment whose "status" argument equals the tab index;
            // fragments that don't match leave the earlier pick in place.
            list = f instanceof SkillStateFragment && f.getArguments().getInt("status") == tab ? (ListView) f.getView().findViewById(R.id.lv_list) : list;
        }
        // A lambda can only capture an effectively final local, and list is reassigned in the
        // loop, so the result is copied first.
        ListView rows = list;
        // A negative n waits only for an adapter, for tabs whose row count the test doesn't fix.
        Loop.until(() -> rows.getAdapter() != null && (n < 0 || rows.getAdapter().getCount() == n));
        return rows;
    }

    /** The row of an order, bound as the list shows it. */
    private static View row(ListView list, String orderNo) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (orderNo.equals(((OrderSellerEntity) list.getAdapter().getItem(i)).getOrderNo())) {
                // Binds a fresh row with a null convertView, so rows scrolled off screen can still
                // be read and clicked; each call builds a new view from the current adapter item.
                return list.getAdapter().getView(i, null, list);
            }
        }
        // Fails the test with the missing order number rather than returning null.
        throw new AssertionError("no row " + orderNo);
    }

    private static String badge(SkillStateActivity a, int tab) {
        TextView badge = ((TabLayout) a.findViewById(R.id.orderTypeLayout)).getTabAt(tab).getCustomView().findViewById(R.id.tabCircleView);
        // A hidden badge yields "", so a tab without a count shows as a blank in the joined string
        // of badges.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    private Map<String, Object> order(int id) {
        return backend.store().find("orders", "id", id);
    }

    /** The mine tab of the signed-in seller, once free_info has told the fee's state. */
    private static MainActivity mine(String fee) {
        signIn("201");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        // The wait only ends when free_info has stored exactly the given fee text, so the caller
        // picks which fee state it expects.
        Loop.until(() -> CommonUtils.getStringFromSP(SharedPreferenceConstant.GUARANTEESTR).equals(fee));
        return main;
    }

    @Test
    public void theMineTabOpensTheSoldOrdersByTabWithTheirCountsAndAServiceInPersonHandsOnItsCode() {
        MainActivity main = mine("诚信商家会员");
        main.findViewById(R.id.ll_skill_state).performClick();
        SkillStateActivity sold = follow(main, SkillStateActivity.class);
        // Waiting on tab 5's badge first means all the counts have arrived before the other five
        // are read.
        Loop.until(() -> "5".equals(badge(sold, 5)));
        // Badges for tabs 0 to 4 joined by spaces; tab 0 counts all 15 orders.
        assertEquals("15 1 3 2 2", badge(sold, 0) + " " + badge(sold, 1) + " " + badge(sold, 2) + " " + badge(sold, 3) + " " + badge(sold, 4));
        // The list holds one page of 10 even though tab 0's badge says 15.
        assertEquals(10, tab(sold, 0, 10).getAdapter().getCount()); // all 15, a page of 10

        ListView paid = tab(sold, 2, 3);
        assertEquals("已付款(线下)", ((TextView) row(paid, "202404010203").findViewById(R.id.tv_state)).getText().toString());
        assertEquals(View.VISIBLE, row(paid, "202404010202").findViewById(R.id.btn_send).getVisibility());
        // Position 1 is passed to match the row of order 202404010203 in this tab.
        paid.performItemClick(row(paid, "202404010203"), 1, 1);
        Intent detail = next(sold, OrderSellerDetailActivity.class);
        assertEquals("202", detail.getStringExtra("userId"));
        OrderSellerDetailActivity screen = Steps.open(detail);
        ImageView code = screen.findViewById(R.id.iv_code);
        Loop.until(() -> code.getVisibility() == View.VISIBLE);
        // The screen's QR image is decoded back to text and compared whole, so any change in the
        // fields or separators fails here.
        assertEquals("ScanType03,2,202404010203,4", read(((BitmapDrawable) code.getDrawable()).getBitmap()));
        assertEquals("对方未扫码", text(screen, R.id.tv_state));
        assertEquals("已付款", text(screen, R.id.tv_express_state));
    }

    /** The text of a QR code. */
    private static String read(Bitmap bitmap) {
        // Bitmap.getPixels fills the array row by row with a stride of the width, so width ×
        // height ints hold every ARGB pixel.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            // RGBLuminanceSource turns the ARGB pixels into luminance, HybridBinarizer turns that
            // into black and white, and QRCodeReader decodes the result.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            // A checked decode failure such as an unfound or unreadable code becomes an
            // AssertionError carrying the cause, so the test fails instead of passing on a null.
            throw new AssertionError(e);
        }
    }

    @Test
    public void anExpiredFeeSendsTheSoldOrdersEntryOfTheMineTabToTheFeeScreen() {
        // Changing the seller's stored end date makes free_info report the expired fee text that
        // mine() then waits for.
        backend.store().find("users", "id", 201).put("guaranteeEndDate", "2024-12-31");
        MainActivity main = mine("诚信商家会员已到期，续费688元。");
        main.findViewById(R.id.ll_skill_state).performClick();
        // With the fee expired, the same entry opens the fee screen instead of the sold orders.
        next(main, HunterProtocolActivity.class);
    }

    @Test
    public void aPaidOrderShipsWithACompanyPickedByItsLetterAndNeedsATrackingNumber() {
        SkillStateActivity sold = soldOrders();
        ListView paid = tab(sold, 2, 3);
        row(paid, "202404010202").findViewById(R.id.btn_send).performClick();
        Send2BuyerActivity send = follow(sold, Send2BuyerActivity.class);
        // Sending with no company picked stops at a toast, before any request.
        send.findViewById(R.id.btn_send).performClick();
        assertEquals("请选择物流公司", ShadowToast.getTextOfLatestToast());
        Loop.idleFor(10);

        send.findViewById(R.id.et_express_company).performClick();
        WuLiuCompanyListActivity companies = follow(send, WuLiuCompanyListActivity.class);
        ListView list = companies.findViewById(R.id.country_lvcountry);
        Loop.until(() -> list.getAdapter() != null);
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            letters.append(((LogisticsEntity) list.getAdapter().getItem(i)).getSortLetters());
        }
        // Each company's sort letter in adapter order; the first S is at position 4.
        assertEquals("BDEJSSYYZ", letters.toString());
        SideBar bar = companies.findViewById(R.id.sidrbar);
        // Splits the bar into 27 equal slots and aims at the middle of the slot after 18 letters:
        // 'S' - 'A' is 18, so y is 18.5/27 of the height.
        float y = bar.getHeight() * (('S' - 'A') + 0.5f) / 27;
        // A down event at x 5 inside the bar is enough to jump the list to the letter's first row.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals(4, list.getSelectedItemPosition());
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
        // Returns from the picker so the send screen receives the chosen company.
        Screens.back(send, companies);
        assertEquals("顺丰速运", text(send, R.id.et_express_company));

        // Once a company is set, the next check is the tracking number.
        send.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入物流单号", ShadowToast.getTextOfLatestToast());
        Loop.idleFor(10);
        ((TextView) send.findViewById(R.id.et_express_num)).setText("SF1234567890");
        send.findViewById(R.id.btn_send).performClick();
        // The screen finishes itself once the ship request succeeds.
        Loop.until(send::isFinishing);
        assertEquals("发货成功", ShadowToast.getTextOfLatestToast());
        assertEquals(12, order(202).get("state"));
        // The shipment row keeps the company's code, not its display name.
        assertEquals("SF", backend.store().find("shipments", "orderNo", "202404010202").get("logistics"));

        signIn("202"); // the buyer's tracking, opened as the buyer's order row opens it
        // The tracking screen is given an ExpressEntity with only the order number and status set,
        // which is enough for it to load the rest.
        ExpressEntity parcel = new ExpressEntity();
        parcel.setOrderNo("202404010202");
        parcel.setStatus(12);
        ExpressDetailActivity tracking = Robolectric.buildActivity(ExpressDetailActivity.class,
                new Intent().putExtra("reserve", parcel)).setup().get();
        Loop.until(() -> "SF1234567890".equals(text(tracking, R.id.tv_express_num)));
        assertEquals("顺丰速运", text(tracking, R.id.tv_express_com));
    }

    @Test
    public void aShipmentIsChangedFromItsTracking() {
        SkillStateActivity sold = soldOrders();
        // The row count of this tab is not fixed here, so the wait only needs an adapter.
        ListView shipped = tab(sold, 3, -1);
        row(shipped, "202404010205").findViewById(R.id.btn_express).performClick();
        ExpressDetailActivity tracking = follow(sold, ExpressDetailActivity.class);
        // Waiting on the shown number ensures the tracking loaded before the modify button is
        // pressed.
        Loop.until(() -> "SF1000000205".equals(text(tracking, R.id.tv_express_num)));
        tracking.findViewById(R.id.btn_modify).performClick();
        Send2BuyerActivity send = follow(tracking, Send2BuyerActivity.class);
        send.findViewById(R.id.et_express_company).performClick();
        WuLiuCompanyListActivity companies = follow(send, WuLiuCompanyListActivity.class);
        ListView list = companies.findViewById(R.id.country_lvcountry);
        Loop.until(() -> list.getAdapter() != null);
        list.performItemClick(list.getAdapter().getView(8, null, list), 8, 8); // 中通快递
        Screens.back(send, companies);
        ((TextView) send.findViewById(R.id.et_express_num)).setText("ZT5550205");
        send.findViewById(R.id.btn_send).performClick();
        Loop.until(send::isFinishing);
        Map<String, Object> parcel = backend.store().find("shipments", "orderNo", "202404010205");
        // Both stored fields are joined into one string so a single assert shows them together.
        assertEquals("ZT5550205 中通快递", parcel.get("expressNo") + " " + parcel.get("logisticsName"));
        assertEquals(12, order(205).get("state"));
    }

    /** The address list the agreement opened: the seller picks their one address, and the list goes back. */
    private static void pickMyReturnAddress(SkillStateActivity sold) {
        AddressListActivity addresses = follow(sold, AddressListActivity.class);
        ListView rows = addresses.findViewById(R.id.lv_address);
        // The seller has one address, so exactly one child row is expected.
        Loop.until(() -> rows.getChildCount() == 1);
        // Picking the row and going back hands the address to the sold-orders screen, which then
        // sends the agreement.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Screens.back(sold, addresses);
    }

    @Test
    public void aRefundIsAgreedAndAReturnOrAnExchangeGetsMyReturnAddress() {
        SkillStateActivity sold = soldOrders();
        // Tab 5's five rows match its badge of 5.
        ListView requests = tab(sold, 5, 5);
        row(requests, "202404010209").findViewById(R.id.btn_tuikuan).performClick();
        // Agreeing goes through a confirm dialog, clicked by its button text.
        Screens.clickText("确定");
        Loop.until(() -> "同意退款".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, order(209).get("state"));
        // The buyer's wallet in the store reads 199.00 after the refund.
        assertEquals("199.00", backend.store().find("users", "id", 202).get("wallet"));
        // The agreed request drops out of this tab's list, taking it from 5 rows to 4.
        assertEquals(4, requests.getAdapter().getCount());

        row(requests, "202404010208").findViewById(R.id.btn_tuikuan).performClick();
        Screens.clickText("确定");
        // Agreeing to a return opens the address list before any request is sent.
        pickMyReturnAddress(sold);
        Loop.until(() -> "同意退货退款".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(16, order(208).get("state"));
        // The seller's picked address id is stored on the order.
        assertEquals(201, order(208).get("backAddressId")); // where the buyer sends the goods back

        row(requests, "202404010210").findViewById(R.id.btn_accept_exchange).performClick();
        pickMyReturnAddress(sold);
        Loop.until(() -> "同意换货".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(27, order(210).get("state"));
    }

    @Test
    public void returnedGoodsAreConfirmedAndRefunded() {
        SkillStateActivity sold = soldOrders();
        ListView requests = tab(sold, 5, 5);
        Settle.quiet(backend); // the first show's second list reply too, which would undo the change
        row(requests, "202404010211").findViewById(R.id.btn_confirm_back).performClick();
        // row() rebinds the row on every poll, so the changed state text shows once the list
        // reloads.
        Loop.until(() -> "已退货退款(线上)".equals(((TextView) row(requests, "202404010211").findViewById(R.id.tv_state)).getText().toString()));
        assertEquals(10, order(211).get("state"));
        assertEquals("199.00", backend.store().find("users", "id", 202).get("wallet"));

        row(requests, "202404010212").findViewById(R.id.btn_confirm_back).performClick(); // the exchanged goods are back
        // The stored state is an Object, so it is compared with equals on an Integer rather than
        // unboxed.
        Loop.until(() -> Integer.valueOf(29).equals(order(212).get("state")));
    }

    @Test
    public void aRequestIsRefusedFromItsDetail() {
        SkillStateActivity sold = soldOrders();
        ListView requests = tab(sold, 5, 5);
        row(requests, "202404010208").findViewById(R.id.btn_shensu_detail).performClick();
        ShensuDetailActivity appeal = follow(sold, ShensuDetailActivity.class);
        Loop.until(() -> "申请退款".equals(text(appeal, R.id.tv_state)));
        assertEquals(View.VISIBLE, appeal.findViewById(R.id.btn_jujue).getVisibility());
        appeal.findViewById(R.id.btn_jujue).performClick();
        Loop.until(() -> "卖方不同意".equals(text(appeal, R.id.tv_title)));
        assertTrue(!appeal.findViewById(R.id.btn_jujue).isEnabled());
        assertEquals(4, backend.store().find("appeals", "orderNo", "202404010208").get("appealStatus"));
        assertEquals(8, order(208).get("state"));
    }

    @Test
    public void aServiceStartsWithAVideoCallAndTheBuyerIsRemindedToPayOrToConfirm() {
        RongIMClient.getInstance().resetStandIn();
        SkillStateActivity sold = soldOrders();
        CommonUtils.putString2SP(SharedPreferenceConstant.TOKEN, "201"); // the IM token the login left
        ListView paid = tab(sold, 2, 3);
        // Starting a service sets the order's stored state, shows a toast and starts a call
        // intent.
        row(paid, "202404010204").findViewById(R.id.btn_start_service).performClick();
        row(paid, "202404010202"); // the list binds another row meanwhile
        Loop.until(() -> "服务开始".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, order(204).get("state"));
        Intent call = shadowOf(sold).getNextStartedActivity(); // the call kit's video call
        assertEquals("io.rong.intent.action.voip.SINGLEVIDEO", call.getAction());
        assertEquals("202", call.getStringExtra("targetId"));
        // The call intent only names an action, so it is pointed at SingleCallActivity before
        // Robolectric builds the screen from it.
        SingleCallActivity screen = Robolectric.buildActivity(SingleCallActivity.class, call.setClass(sold, SingleCallActivity.class)).setup().get();
        Loop.until(() -> "小周".equals(text(screen, R.id.tv_name)));
        assertEquals("正在等待对方接受邀请…", text(screen, R.id.tv_state));
        screen.findViewById(R.id.btn_hangup).performClick();
        // Hanging up finishes the call screen at once.
        assertTrue(screen.isFinishing());

        ListView serving = tab(sold, 3, -1);
        row(serving, "202404010206").findViewById(R.id.btn_continue_service).performClick();
        // Continuing a service opens the call screen directly, carrying the order number.
        assertEquals("202404010206", next(sold, SingleCallActivity.class).getStringExtra("orderNo"));
        row(serving, "202404010206").findViewById(R.id.btn_notice_sure).performClick(); // signs in to the IM service first
        row(serving, "202404010206").findViewById(R.id.btn_notice_sure).performClick();
        Loop.until(() -> "提醒发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ListView unpaid = tab(sold, 1, 1);
        row(unpaid, "202404010201").findViewById(R.id.btn_notice_pay).performClick();
        // Two messages reach the buyer's private conversation, the confirm reminder and then the
        // pay reminder, so index 1 holds the pay text.
        Loop.until(() -> RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "202").size() == 2);
        assertEquals("你好,付款后就可以为你服务哦！", ((TextMessage) RongIMClient.getInstance()
                .getMessages(Conversation.ConversationType.PRIVATE, "202").get(1).getContent()).getContent());
    }

    @Test
    public void aFinishedOrderIsDeletedFromMyList() {
        SkillStateActivity sold = soldOrders();
        ListView finished = tab(sold, 4, 2);
        row(finished, "202404010207").findViewById(R.id.btn_del).performClick();
        Screens.clickText("确定");
        Loop.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The deleted order leaves the list straight away, taking it from 2 rows to 1.
        assertEquals(1, finished.getAdapter().getCount());
        // Deleting only marks the order sellerDeleted in the store.
        assertEquals(1, order(207).get("sellerDeleted"));
        // The finished tab's badge drops to 1 once the counts are fetched again.
        Loop.until(() -> "1".equals(badge(sold, 4)));
    }
}
