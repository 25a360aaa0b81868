/*
 * Covers buyer appeals end to end. An appeal is filed from an order row (ShensuHunterActivity for
 * hunt orders, ShensuActivity for other orders). An open one is followed on ShensuDetailActivity
 * with text and photo evidence; the buyer can also call in the platform and withdraw it. After an
 * agreed return, the goods are shipped back. Results are read from the store: order looks up an
 * order by numeric id, appeal takes the last appeal for that order's orderNo, and steps reads that
 * appeal's steps. Photo tests grant storage and camera permissions first. The failed-upload cases
 * stop the backend after the photo is picked.
 */
package com.jalribex.freetime.hunter.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.Orders;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Screens;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.entity.ExpressEntity;
import com.jalribex.freetime.hunter.entity.Reserve;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import backend.BackendRule;
import backend.Reply;

import static com.jalribex.freetime.hunter.Orders.row;
import static com.jalribex.freetime.hunter.Orders.tab;
import static com.jalribex.freetime.hunter.Screens.clickText;
import static com.jalribex.freetime.hunter.Steps.open;
import static com.jalribex.freetime.hunter.Steps.signIn;
import static com.jalribex.freetime.hunter.Steps.text;
import static com.jalribex.freetime.hunter.ui.HunterDetailTest.click;
import static com.jalribex.freetime.hunter.ui.HunterDetailTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Appeals: made with photos from a row, followed with evidence, the platform, withdrawn; goods sent back. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppealTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void settle() {
        Settle.quiet(backend);
    }

    private Map<String, Object> order(int id) {
        // The id is the order's number in the store. For example, 106 is the order whose orderNo
        // is 20240401100106.
        return backend.store().find("orders", "id", id);
    }

    private Map<String, Object> appeal(int order) {
        // The last matching row is used, so after a second appeal on the same order it is the one
        // read. With no appeal the list is empty and get throws.
        List<Map<String, Object>> all = backend.store().findAll("appeals", "orderNo", order(order).get("orderNo"));
        return all.get(all.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> steps(int order) {
        // The store keeps an appeal's steps as a list of maps, one per step, in order.
        return (List<Map<String, Object>>) appeal(order).get("steps");
    }

    private static Application grantPhotos() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before any photo is picked, so the picker goes ahead without
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return app;
    }

    /** Waits for the toast of a failed upload; the wait dialog must be gone by then. */
    private static void uploadFails() {
        Loop.until(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is the wait dialog the upload opened; it must exist here and no longer
        // be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** An appeal with a reason and one photo is submitted while the stand-in is down: the screen stays open. */
    private void submitWithAPhotoThatFailsToUpload(Activity appeal, String reason) throws IOException {
        ((EditText) appeal.findViewById(R.id.et_reason)).setText(reason);
        // The photo is picked while the backend still runs. Stopping it just before the submit
        // makes only the upload fail.
        Orders.pickPhotos(appeal, R.id.gv_pinzheng, 1);
        backend.backend().stop();
        click(appeal, R.id.btn_submit);
        uploadFails();
        assertFalse(appeal.isFinishing());
    }

    @Test
    public void aShippedHuntIsAppealedForReturnAndRefundWithTwoPhotos() throws Exception {
        grantPhotos();
        // Ranking 2 makes this buyer not the winner, so the screen offers return and refund. With
        // the seeded ranking, the winner test gets a locked exchange.
        backend.store().find("shootingPlayers", "orderNo", "20240401100106").put("ranking", 2); // not the winner
        MyYuYueActivity yuyue = Orders.open("101");
        // Tab 3 lists the orders waiting for confirmation, and row finds order 106 in it.
        ListView toConfirm = tab(yuyue, 3, backend);
        row(toConfirm, 106).findViewById(R.id.btn_shensu).performClick();
        ShensuHunterActivity shensu = open(next(yuyue, ShensuHunterActivity.class));
        assertEquals("纯棉印花T恤", text(shensu, R.id.tv_name));
        // Submitting without a kind toasts the request and opens a dialog of kinds. That dialog is
        // then tapped.
        click(shensu, R.id.btn_submit);
        assertEquals("请选择申诉退货或退货退款", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tuihuo).performClick();
        assertEquals("34.5", text(shensu, R.id.tv_money)); // half, the seller keeps the fee
        click(shensu, R.id.btn_submit);
        assertEquals("请输入申诉说明", ShadowToast.getTextOfLatestToast());

        ((EditText) shensu.findViewById(R.id.et_reason)).setText("尺码与描述不符");
        Orders.pickPhotos(shensu, R.id.gv_pinzheng, 2);
        click(shensu, R.id.btn_submit);
        // The confirm dialog is about the fee; the appeal is sent only after it is accepted.
        clickText("确定"); // the 50% fee
        Loop.until(shensu::isFinishing);
        assertEquals("申诉成功,请耐心等待", ShadowToast.getTextOfLatestToast());
        // The status handed back to the list screen equals the order's new state in the store, 8.
        assertEquals(8, shadowOf(shensu).getResultIntent().getIntExtra("status", 0));
        assertEquals(8, order(106).get("state"));
        // The appeal stores its price as the same string the screen showed.
        assertEquals("34.5", appeal(106).get("price"));
        List<?> images = (List<?>) steps(106).get(0).get("images");
        assertEquals(2, images.size());
        assertTrue(((String) images.get(0)).startsWith("http://img.example/picture/t_skill/"));
        // Exactly two PUT requests go out, one for each picked photo.
        assertEquals(2, backend.requests().stream().filter(r -> "PUT".equals(r.method())).count());
    }

    @Test
    public void anOtherOrdersAppealAsksForTheKindAndTheReasonThenAsksARefund() {
        signIn("101");
        // The Reserve is built from JSON because ShensuActivity takes it as an extra; status 23 is
        // this order's status here.
        Reserve reserve = new Gson().fromJson("{type:3,detail:{orderNo:'20240401100113',status:23,title:'磁吸手机支架',"
                + "content:'车载出风口款',totalPrice:25.8}}", Reserve.class);
        ShensuActivity shensu = open(new Intent(RuntimeEnvironment.getApplication(), ShensuActivity.class).putExtra("reserve", reserve));
        click(shensu, R.id.btn_submit);
        assertEquals("请选择退货或退款", ShadowToast.getTextOfLatestToast());
        // Choosing a refund leads to order state 9, and the price is the order's total, 25.8.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tuikuan).performClick();
        click(shensu, R.id.btn_submit);
        assertEquals("请输入退款说明", ShadowToast.getTextOfLatestToast());
        ((EditText) shensu.findViewById(R.id.et_reason)).setText("迟迟不发货");
        click(shensu, R.id.btn_submit);
        Loop.until(shensu::isFinishing);
        assertEquals(9, order(113).get("state"));
        assertEquals("迟迟不发货", appeal(113).get("reason"));
        assertEquals("25.8", appeal(113).get("price"));
    }

    @Test
    public void aPaidOrdersAppealOffersOnlyARefundAndAFailedPhotoUploadEndsTheWaitWithAToast() throws Exception {
        Application app = grantPhotos();
        signIn("101");
        Reserve reserve = new Gson().fromJson("{type:3,detail:{orderNo:'20240401100103',status:2,title:'蓝牙降噪耳机',"
                + "totalPrice:299}}", Reserve.class);
        ShensuActivity shensu = open(new Intent(app, ShensuActivity.class).putExtra("reserve", reserve));
        click(shensu, R.id.btn_submit);
        // For a paid order with status 2 the return choice is hidden, so a refund is the only kind
        // offered.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_tuihuo).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tuikuan).performClick();
        submitWithAPhotoThatFailsToUpload(shensu, "迟迟不发货");
    }

    @Test
    public void aWinnersShippedHuntIsLockedToAnExchangeAtNoPriceAndAFailedPhotoUploadEndsTheWaitWithAToast() throws Exception {
        grantPhotos();
        MyYuYueActivity yuyue = Orders.open("101");
        // The seed's ranking is left as it is, so this buyer is the winner. The kind is fixed to
        // an exchange, the money is 0 and the order state becomes 26.
        row(tab(yuyue, 3, backend), 106).findViewById(R.id.btn_shensu).performClick();
        Intent toAppeal = next(yuyue, ShensuHunterActivity.class);
        ShensuHunterActivity shensu = open(toAppeal);
        assertEquals("申诉换货", text(shensu, R.id.tv_tui));
        assertEquals("0", text(shensu, R.id.tv_money));
        ((EditText) shensu.findViewById(R.id.et_reason)).setText("颜色发错了");
        click(shensu, R.id.btn_submit);
        Loop.until(shensu::isFinishing);
        assertEquals(26, order(106).get("state"));
        assertEquals("0", appeal(106).get("price"));

        // The same intent is opened a second time. That appeal, sent with a photo while the
        // backend is down, must end its wait with the toast and stay open.
        ShensuHunterActivity again = open(toAppeal);
        submitWithAPhotoThatFailsToUpload(again, "颜色发错了");
    }

    @Test
    public void anAppealWhoseDetailFailsIgnoresSendAndTheShipmentButtonsAndAFailedEvidenceUploadEndsTheWait() throws Exception {
        Application app = grantPhotos();
        // Every appeal_detail call fails with status 500, and the screen shows the network error
        // toast.
        backend.backend().on("skill.do", "appeal_detail", req -> Reply.fail(500, "数据库不可用"));
        signIn("101");
        ShensuDetailActivity detail = open(new Intent(app, ShensuDetailActivity.class).putExtra("orderNum", "20240401100109"));
        Loop.until(() -> app.getString(R.string.Network_error).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) detail.findViewById(R.id.et_appeal)).setText("左袖也有开线");
        // With no detail loaded, none of these three buttons starts a screen or sends evidence.
        click(detail, R.id.btn_send);
        click(detail, R.id.btn_express);
        click(detail, R.id.btn_back_express);
        assertNull(shadowOf(detail).getNextStartedActivity());
        Settle.quiet(backend);
        // The request list is read only after Settle.quiet on the backend; it must hold no
        // append_appeal call.
        assertTrue(backend.requests("skill.do", "append_appeal").isEmpty());

        backend.backend().stop();
        // The evidence upload still runs without a detail; with the backend stopped, it ends in
        // the failure toast.
        click(detail, R.id.btn_update_evidence);
        Orders.pick(detail, 1);
        uploadFails();
    }

    @Test
    public void anOpenAppealTakesEvidenceThePlatformAndIsWithdrawn() throws Exception {
        grantPhotos();
        MyYuYueActivity yuyue = Orders.open("101");
        // Tab 5 lists the orders with a return or appeal under way.
        ListView returns = tab(yuyue, 5, backend);
        row(returns, 109).findViewById(R.id.btn_shensu_detail).performClick();
        ShensuDetailActivity detail = open(next(yuyue, ShensuDetailActivity.class));
        ListView steps = detail.findViewById(R.id.lv_shensu);
        // The adapter is set only once the detail has loaded.
        Loop.until(() -> steps.getAdapter() != null);
        assertEquals("处理中", text(detail, R.id.tv_state));
        assertEquals("待处理", text(detail, R.id.tv_title));
        // An open appeal starts with one step. The text evidence becomes the second step and the
        // photo the third.
        assertEquals(1, steps.getAdapter().getCount());

        // Empty evidence is refused with a toast before any request.
        click(detail, R.id.btn_send);
        assertEquals("请输入举证内容", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.et_appeal)).setText("左袖也有开线");
        click(detail, R.id.btn_send);
        Loop.until(() -> "你已举证成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("左袖也有开线", steps(109).get(1).get("content"));
        click(detail, R.id.btn_update_evidence);
        Orders.pick(detail, 1);
        Loop.until(() -> steps(109).size() == 3);
        assertTrue(((List<?>) steps(109).get(2).get("images")).get(0).toString().startsWith("http://img.example/picture/t_skill/"));
        Loop.until(() -> steps.getAdapter().getCount() == 3);

        // Calling in the platform sets appealStatus to 2. A second call is refused by the server,
        // and its failure toast is shown.
        click(detail, R.id.btn_apply_in);
        Loop.until(() -> "申请成功,请耐心等待客服审核".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, appeal(109).get("appealStatus"));
        click(detail, R.id.btn_apply_in); // asked already
        Loop.until(() -> "拒绝失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));

        // Withdrawing asks for confirmation, then closes the appeal (closed 1) and moves the order
        // to state 12.
        click(detail, R.id.btn_clear);
        clickText("确定");
        Loop.until(detail::isFinishing);
        assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
        assertEquals(12, order(109).get("state"));
        assertEquals(1, appeal(109).get("closed"));
    }

    @Test
    public void anAgreedReturnShowsTheSellersAddressAndOpensTheShipmentBack() {
        MyYuYueActivity yuyue = Orders.open("101");
        ListView returns = tab(yuyue, 5, backend);
        // Row 110 is an agreed return, and its row shows the seller's address for sending the
        // goods back.
        View agreed = row(returns, 110);
        assertEquals("上海市上海市浦东新区世纪大道100号", text(agreed, R.id.tv_back_address));
        agreed.findViewById(R.id.btn_shensu_detail).performClick();
        ShensuDetailActivity detail = open(next(yuyue, ShensuDetailActivity.class));
        Loop.until(() -> "已同意退货退款".equals(text(detail, R.id.tv_state)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_back_express).getVisibility());
        click(detail, R.id.btn_back_express);
        Intent send = next(detail, Send2BuyerActivity.class);
        // The shipment screen gets an entity with status 17, and the order keeps state 17 after
        // the goods are sent.
        assertEquals(17, ((ExpressEntity) send.getSerializableExtra("entity")).getStatus());
        Send2BuyerActivity back = open(send);
        assertEquals("手工牛轧糖 500g", text(back, R.id.tv_name));
        click(back, R.id.btn_send);
        assertEquals("请选择物流公司", ShadowToast.getTextOfLatestToast());
        click(back, R.id.et_express_company);
        WuLiuCompanyListActivity companies = open(next(back, WuLiuCompanyListActivity.class));
        ListView list = companies.findViewById(R.id.country_lvcountry);
        Loop.until(() -> list.getAdapter() != null);
        // getView builds a fresh row for position 4, which is passed as both the position and the
        // id of the click.
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4); // 顺丰速运
        Screens.back(back, companies);
        ((EditText) back.findViewById(R.id.et_express_num)).setText("SF2024050110");
        click(back, R.id.btn_send);
        Loop.until(back::isFinishing);
        assertEquals(17, order(110).get("state"));
        // The order already has one shipment row, so get(1) is the second one, created by this
        // send.
        assertEquals("SF2024050110", backend.store().findAll("shipments", "orderNo", "20240401100110").get(1).get("expressNo"));
    }
}
