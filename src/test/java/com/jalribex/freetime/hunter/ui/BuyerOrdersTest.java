/*
 * Robolectric tests that drive the buyer's order screens against the fake backend in BackendRule.
 * Each test opens MyYuYueActivity through Orders.open("101"), switches tabs, taps rows or row
 * buttons, and follows the Intents each screen starts. The assertions check what the screens show
 * (tab badges, row states, toasts, dialogs). They also check what the backend's store and recorded
 * requests hold afterwards, which proves that a tap reached the server. Order ids such as 101 to
 * 113, the counts and the serials are those of the rows the backend's store holds. Screen updates
 * are waited for with Loop.until rather than assumed, and Settle.quiet runs over the backend after
 * every test.
 */
package com.jalribex.freetime.hunter.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.Orders;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.entity.ExpressEntity;
import com.jalribex.freetime.hunter.receiver.MyReceiver;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.wxapi.WXPayEntryActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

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

import java.util.List;
import java.util.Map;

import backend.BackendRule;

import static com.jalribex.freetime.hunter.Orders.badge;
import static com.jalribex.freetime.hunter.Orders.position;
import static com.jalribex.freetime.hunter.Orders.row;
import static com.jalribex.freetime.hunter.Orders.tab;
import static com.jalribex.freetime.hunter.Screens.back;
import static com.jalribex.freetime.hunter.Screens.clickText;
import static com.jalribex.freetime.hunter.Steps.open;
import static com.jalribex.freetime.hunter.Steps.text;
import static com.jalribex.freetime.hunter.ui.HunterDetailTest.click;
import static com.jalribex.freetime.hunter.ui.HunterDetailTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The buyer's orders: tabs and counts, an order's detail, pay, cancel, confirm, delete, remind, the delivery address, tracking. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BuyerOrdersTest {

    /**
     * JUnit makes a new instance per test, so each test gets a fresh rule; store() reads the
     * server-side tables and requests(path, action) reads the calls the app made.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void settle() {
        // Runs after every test, even a failed one, so whatever the test left running against the
        // backend is dealt with before the next test.
        Settle.quiet(backend);
    }

    /**
     * Reads an order straight from the backend's "orders" table, so a test checks the effect on
     * the server and not only on screen; for example, order(101).get("state") is 1 while the order
     * is unpaid.
     */
    private Map<String, Object> order(int id) {
        return backend.store().find("orders", "id", id);
    }

    /**
     * Reads the message of one of the app's alert dialogs from its tv_msg view; the caller must
     * first make sure the latest dialog has that view, as the sold-out check does.
     */
    private static String alert(Dialog d) {
        return ((TextView) d.findViewById(R.id.tv_msg)).getText().toString();
    }

    /**
     * Gives a row's state label, which joins the state with the channel, as in "待付款(线上)".
     */
    private static String state(View row) {
        return text(row, R.id.tv_state);
    }

    @Test
    public void theMineTabAndThePushOpenTheOrdersByTabWithTheirCounts() {
        // Tab badges run 0 to 5; tab 0 lists all 13 orders, tab 1 is to pay, 2 to ship, 3 to
        // confirm and 4 to review.
        MyYuYueActivity yuyue = Orders.open("101");
        String[] counts = {"13", "3", "4", "1", "1", "2"};
        for (int t = 0; t < 6; t++) {
            assertEquals(counts[t], badge(yuyue, t));
        }
        ListView all = tab(yuyue, 0, backend);
        // Only the first 10 of the 13 orders load at first.
        assertEquals(10, all.getAdapter().getCount()); // a page, newest first
        assertEquals("已发货(线上)", state(row(all, 106)));
        ((SmartRefreshLayout) ((View) all.getParent())).autoLoadMore();
        // Loading more brings the list to all 13 rows.
        Loop.until(() -> all.getAdapter().getCount() == 13);
        // The last buyer_order request carries page "10", the number of rows already shown, so
        // this parameter works as an offset rather than a page index.
        assertEquals("10", backend.requests("user.do", "buyer_order").get(backend.requests("user.do", "buyer_order").size() - 1).param("page"));
        ListView toPay = tab(yuyue, 1, backend);
        assertEquals(3, toPay.getAdapter().getCount());
        // Row 112 is a won hunt still owing postage, so it sits in the to-pay tab beside the
        // ordinary unpaid order 101.
        assertEquals("待付邮费(线上)", state(row(toPay, 112)));
        assertEquals("待付款(线上)", state(row(toPay, 101)));

        // a push of a new booking (type 2 or 15), opened
        Application app = RuntimeEnvironment.getApplication();
        // A notification-opened broadcast whose JSON extra has type 15 must start the orders
        // screen; the Activity is checked through the application's started Intents, since the
        // receiver has no Activity of its own.
        new MyReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"15\"}"));
        assertEquals(MyYuYueActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRowOpensTheOrdersDetailTheChatWithTheSellerTheHuntAndItsTracking() {
        // Row 106 is shipped, so it appears under tab 3, to confirm.
        MyYuYueActivity yuyue = Orders.open("101");
        ListView toConfirm = tab(yuyue, 3, backend);
        // Clicks the item at the row's own position, so the click goes through the list's item
        // listener as a user's tap would.
        toConfirm.performItemClick(row(toConfirm, 106), position(toConfirm, 106), 0);
        Intent intent = next(yuyue, OrderDetailActivity.class);
        // The detail is opened with the seller's id "1", the same id the chat below targets.
        assertEquals("1", intent.getStringExtra("userId"));
        OrderDetailActivity detail = open(intent);
        // The detail loads asynchronously, so the creation time showing up marks the end of the
        // load before the other fields are read.
        Loop.until(() -> "2024-04-06 10:00:00".equals(text(detail, R.id.tv_create_time)));
        assertEquals("已发货", text(detail, R.id.tv_express_state));
        assertEquals("赵女士", text(detail, R.id.tv_address_name));
        assertEquals("北京市北京市东城区北新桥三条8号", text(detail, R.id.tv_address_detail));
        assertEquals("纯棉印花T恤", text(detail, R.id.tv_category));

        // The call button opens an IM chat whose Uri carries the seller's id and display name as
        // query parameters.
        click(detail, R.id.ll_call);
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals("1", chat.getData().getQueryParameter("targetId"));
        assertEquals("猎人小王", chat.getData().getQueryParameter("title"));
        click(detail, R.id.iv_image);
        // The image opens the hunt the order came from, here skill 19.
        assertEquals("19", next(detail, HunterDetailActivity.class).getStringExtra("skillID"));

        // the parcel's steps, from the detail and from the row
        click(detail, R.id.ll_express_state);
        ExpressDetailActivity express = open(next(detail, ExpressDetailActivity.class));
        Loop.until(() -> "SF1000000106".equals(text(express, R.id.tv_express_num)));
        assertEquals("顺丰速运", text(express, R.id.tv_express_com));
        assertEquals(3, ((ListView) express.findViewById(R.id.lv_express)).getAdapter().getCount());
        // The row's tracking button skips the detail and passes the order itself as a serialized
        // ExpressEntity under "reserve".
        row(toConfirm, 106).findViewById(R.id.btn_express).performClick();
        assertEquals("20240401100106", ((ExpressEntity) next(yuyue, ExpressDetailActivity.class)
                .getSerializableExtra("reserve")).getOrderNo());

        // an order not shipped yet has no tracking
        ListView toShip = tab(yuyue, 2, backend);
        // Order 113 is waiting to be shipped; its tracking screen still opens but ends in the
        // "暂无物流信息" toast.
        toShip.performItemClick(row(toShip, 113), position(toShip, 113), 0);
        OrderDetailActivity waiting = open(next(yuyue, OrderDetailActivity.class));
        click(waiting, R.id.ll_express_state);
        open(next(waiting, ExpressDetailActivity.class));
        Loop.until(() -> "暂无物流信息".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anUnpaidOrderGoesToPaymentWhereWeChatLeavesItUnpaidAndASoldOutHuntIsRefused() {
        MyYuYueActivity yuyue = Orders.open("101");
        ListView toPay = tab(yuyue, 1, backend);
        // Tapping pay first sends check_shooting with userNum "1" before PayWayActivity gets the
        // pay serial, the total as a string ("129.0") and the screen to return to.
        row(toPay, 101).findViewById(R.id.btn_pay).performClick();
        Intent intent = next(yuyue, PayWayActivity.class);
        assertEquals("P20240401100101", intent.getStringExtra("PaySn"));
        assertEquals("129.0", intent.getStringExtra("total"));
        assertEquals(HunterActivity.class.getName(), intent.getStringExtra("class"));
        assertEquals("1", backend.requests("skill.do", "check_shooting").get(0).param("userNum"));
        PayWayActivity pay = open(intent);
        assertEquals("智利车厘子 2斤", text(pay, R.id.tv_pay_title));
        pay.findViewById(R.id.btn_wxpay).performClick();
        // Builds the WeChat result screen from the Intent the pay screen started; with no
        // completed payment it shows "支付未完成" and the order stays in state 1 on the server.
        Robolectric.buildActivity(WXPayEntryActivity.class, next(pay, WXPayEntryActivity.class)).setup();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals(1, order(101).get("state"));

        // the postage of a won hunt is paid under its own serial
        row(toPay, 112).findViewById(R.id.btn_pay).performClick();
        // Postage for won hunt 112 uses its own title and total (10.0).
        Intent postage = next(yuyue, PayWayActivity.class);
        assertEquals("猎物运费", postage.getStringExtra("title"));
        assertEquals("10.0", postage.getStringExtra("total"));
        PayWayActivity payPostage = open(postage);
        payPostage.findViewById(R.id.btn_wxpay).performClick();
        next(payPostage, WXPayEntryActivity.class);
        // The postage goes out under serial E20240401100112; it is the second item_sn request,
        // after the one for order 101.
        assertEquals("E20240401100112", backend.requests("skill.do", "item_sn").get(1).param("sn"));

        // Setting hunt 8's stock to 0 makes the next check of order 101 fail on the server.
        backend.store().find("hunts", "id", 8).put("stockNum", 0);
        row(toPay, 101).findViewById(R.id.btn_pay).performClick();
        // Three check_shooting requests by now: order 101, the postage of 112, then this retry.
        Loop.until(() -> backend.requests("skill.do", "check_shooting").size() == 3); // the postage's was the second
        // The dialog is polled until it has a tv_msg view with the sold-out text, because alert()
        // reads that view directly.
        Loop.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) != null
                && "该商品库存不足！你可以参与其他数量的赛场".equals(alert(ShadowDialog.getLatestDialog())));
        // No pay screen starts after the refusal.
        assertNull(shadowOf(yuyue).getNextStartedActivity());
    }

    @Test
    public void theRowButtonsCancelConfirmTheReceiptDeleteAndRemindAndTheCountsFollow() {
        MyYuYueActivity yuyue = Orders.open("101");
        ListView toPay = tab(yuyue, 1, backend);
        // Cancel asks first; "确定" confirms it.
        row(toPay, 102).findViewById(R.id.btn_cancel).performClick();
        clickText("确定");
        Loop.until(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // The cancelled row leaves the to-pay list (position -1), the badge drops from 3 to 2, and
        // the server sets state 3 and clears shootingId.
        assertEquals(-1, position(toPay, 102));
        Loop.until(() -> "2".equals(badge(yuyue, 1)));
        assertEquals(3, order(102).get("state"));
        assertNull(order(102).get("shootingId")); // its place in the arena is free again

        ListView toConfirm = tab(yuyue, 3, backend);
        // Confirming receipt changes the row in place to "已完成(线上)", moves it from to-confirm
        // (badge emptied) to to-review (1 to 2) and stores state 13.
        row(toConfirm, 106).findViewById(R.id.btn_sure_receive).performClick();
        Loop.until(() -> "已完成(线上)".equals(state(row(toConfirm, 106))));
        Loop.until(() -> "2".equals(badge(yuyue, 4)));
        assertEquals("", badge(yuyue, 3));
        assertEquals(13, order(106).get("state"));

        ListView all = tab(yuyue, 0, backend);
        // Deleting cancelled order 111 drops the all-tab badge from 13 to 12 and marks
        // buyerDeleted 1 rather than removing the row from the store.
        row(all, 111).findViewById(R.id.btn_del).performClick(); // cancelled
        clickText("确定");
        Loop.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        Loop.until(() -> "12".equals(badge(yuyue, 0)));
        assertEquals(1, order(111).get("buyerDeleted"));

        // The remind button needs an IM token; the first tap only connects, and only the tap made
        // after Loop.idleFor actually sends the reminder.
        CommonUtils.putString2SP(SharedPreferenceConstant.TOKEN, "101:token");
        ListView toShip = tab(yuyue, 2, backend);
        row(toShip, 103).findViewById(R.id.btn_notice_send).performClick(); // connects to the IM first
        Loop.idleFor(10);
        row(toShip, 103).findViewById(R.id.btn_notice_send).performClick();
        Loop.until(() -> "提醒发送成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aChangeTheOrdersStateNoLongerAllowsIsRefusedWithTheServersMessage() {
        MyYuYueActivity yuyue = Orders.open("101");
        ListView toPay = tab(yuyue, 1, backend);
        // The server's state is changed behind the screen's back, so the list still offers cancel
        // on a row the server will refuse.
        order(101).put("state", 2); // paid meanwhile
        row(toPay, 101).findViewById(R.id.btn_cancel).performClick();
        clickText("确定");
        // The server's own message is shown first, and the app's generic failure toast follows it
        // as the latest; the row stays and the state is left at 2.
        Loop.until(() -> ShadowToast.showedToast("订单当前状态不能进行此操作"));
        assertEquals("取消失败,请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(position(toPay, 101) >= 0);
        assertEquals(2, order(101).get("state"));

        ListView toConfirm = tab(yuyue, 3, backend);
        // State 8 on the server makes the confirm fail, and the stored state is not overwritten.
        order(106).put("state", 8); // an appeal meanwhile
        row(toConfirm, 106).findViewById(R.id.btn_sure_receive).performClick();
        Loop.until(() -> "确认收货失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(8, order(106).get("state"));

        ListView all = tab(yuyue, 0, backend);
        // Delete is refused for an order the server no longer treats as over, so buyerDeleted
        // stays unset and the row stays listed.
        order(111).put("state", 2); // not over after all
        row(all, 111).findViewById(R.id.btn_del).performClick();
        clickText("确定");
        Loop.until(() -> "删除失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(position(all, 111) >= 0);
        assertNull(order(111).get("buyerDeleted"));
    }

    @Test
    public void aWonHuntTakesTheDefaultAddressWithPostageOrAPickedOneWithout() {
        MyYuYueActivity yuyue = Orders.open("101");
        ListView toShip = tab(yuyue, 2, backend);
        View won = row(toShip, 104);
        // Won hunts awaiting shipment show an address button; the commit screen starts on the
        // default address.
        assertEquals(View.VISIBLE, won.findViewById(R.id.btn_address).getVisibility());
        won.findViewById(R.id.btn_address).performClick();
        HunterCommitActivity commit = open(next(yuyue, HunterCommitActivity.class));
        Loop.until(() -> "赵女士".equals(text(commit, R.id.tv_address_name)));
        // With the default Dongcheng address this hunt costs ¥10.0 postage, so submitting goes to
        // payment.
        assertEquals("¥10.0", text(commit, R.id.tv_kuaidi)); // Dongcheng pays postage for this hunt
        click(commit, R.id.btn_pay);
        Intent pay = next(commit, PayWayActivity.class);
        assertEquals("猎物邮费", pay.getStringExtra("title"));
        assertEquals("10.0", pay.getStringExtra("total"));
        assertEquals("E20240401100104", pay.getStringExtra("PaySn"));
        // Submitting with postage sets order 104 to state 21 and records a payment of "10.00"
        // under the order's E serial.
        assertEquals(21, order(104).get("state"));
        assertEquals("10.00", backend.store().find("payments", "paySn", "E20240401100104").get("amount"));

        row(toShip, 105).findViewById(R.id.btn_address).performClick();
        HunterCommitActivity other = open(next(yuyue, HunterCommitActivity.class));
        Loop.until(() -> "赵女士".equals(text(other, R.id.tv_address_name)));
        // Picking the second address in the list returns it to the commit screen, where postage
        // becomes "包邮".
        click(other, R.id.rl_address_detail);
        AddressListActivity pick = open(next(other, AddressListActivity.class));
        ListView list = pick.findViewById(R.id.lv_address);
        Loop.until(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        Loop.until(pick::isFinishing);
        back(other, pick);
        assertEquals("包邮", text(other, R.id.tv_kuaidi));
        // With no postage the submit finishes the screen directly with RESULT_OK, and order 105
        // moves to state 23 with address 102.
        click(other, R.id.btn_pay);
        Loop.until(other::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(other).getResultCode());
        assertEquals(23, order(105).get("state"));
        assertEquals(102, order(105).get("addressId"));
    }

    @Test
    public void aReceivedOrderIsReviewedWithRatingsAndPhotosAndTheReviewShowsOnTheHunt() throws Exception {
        // Granted so that the photo picker in pickPhotos can run without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MyYuYueActivity yuyue = Orders.open("101");
        ListView toReview = tab(yuyue, 4, backend);
        row(toReview, 107).findViewById(R.id.btn_eva).performClick();
        PublishEvaActivity eva = open(next(yuyue, PublishEvaActivity.class));
        assertEquals("每日坚果 30包", text(eva, R.id.tv_name));
        EditText content = eva.findViewById(R.id.publish_eva_content_et);
        content.setText("不错");
        // A two-character text is rejected by the five-character minimum before anything is sent.
        click(eva, R.id.btn_submit);
        assertEquals("评价不要少于5个字哦~", ShadowToast.getTextOfLatestToast());
        content.setText("独立小包很方便，坚果新鲜");
        ((RatingBar) eva.findViewById(R.id.rb_sudu)).setRating(5);
        ((RatingBar) eva.findViewById(R.id.rb_zhiliang)).setRating(4);
        ((RatingBar) eva.findViewById(R.id.publish_eva_score_rb)).setRating(5);
        ((RadioGroup) eva.findViewById(R.id.rg_eva)).check(R.id.cb_good_eva);
        // Adds two photos through the grid of picked images; the stored comment then lists 2
        // images.
        Orders.pickPhotos(eva, R.id.gv_show_num, 2);
        click(eva, R.id.btn_submit);
        Loop.until(eva::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        // A published review puts order 107 in state 6 and stores the comment under its order
        // number, with quality 4 from rb_zhiliang.
        assertEquals(6, order(107).get("state"));
        Map<String, Object> comment = backend.store().find("comments", "orderNo", "20240401100107");
        assertEquals(4, comment.get("quality"));
        assertEquals(2, ((List<?>) comment.get("images")).size());

        // Hunt 22 is the one order 107 came from; its detail now counts one review and shows its
        // text in the first row.
        HunterDetailActivity hunt = HunterDetailTest.open("22");
        assertEquals("(1)", text(hunt, R.id.tv_comment_num));
        ListView comments = hunt.findViewById(R.id.lv_eva);
        assertTrue(Orders.shows(comments.getAdapter().getView(0, null, comments), "独立小包很方便，坚果新鲜"));
    }
}
