/*
 * Publishes a hunt end to end as seller 1, who is marked paid in the store before signing in. The
 * category comes back from SkillItemActivity, photos and row pictures come from Pick, the postage
 * regions from NoBaoyouActivity, and the dates from pickDate. A first publish without a title must
 * stop at a dialog with no request sent. The second must finish the screen, open
 * PublishSuccessActivity and leave a hunt and its coupon in the store. The test then follows the
 * success screen to my hunts, opens the home feed, and reopens the publish screen to see the last
 * regions restored.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalribex.freetime.hunter.HuntGrid;
import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.Pick;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Screens;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.Steps;
import com.jalribex.freetime.hunter.fragment.SkillListFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import backend.BackendRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publish a hunt, for a seller the test has set paid: it shows in my hunts and the home feed. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PublishHunterTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void settle() {
        Settle.quiet(backend);
    }

    /** The publish screen as Mine › 我要发布 opens it for the paid seller 1 (see FeeGateTest). */
    private PublishHunterActivity open() {
        // isGuarantee 2 is written to the store before sign-in, so the session starts as a paid
        // seller.
        backend.store().find("users", "id", 1).put("isGuarantee", 2);
        Steps.signIn("1");
        return Robolectric.buildActivity(PublishHunterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishHunterActivity.class)).setup().get();
    }

    /** Picks a day in the date picker that the view opened, months ahead of today. */
    static void pickDate(TextView view, int monthsAhead) {
        Loop.idleFor(10); // ButterKnife takes a click once the looper has run after the last one
        view.performClick();
        // The dialog's layout is reached by position: under its content view, child 1 is the
        // DatePicker, and child 0 holds the confirm button as its second child.
        ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        Calendar day = Calendar.getInstance();
        // monthsAhead 0 keeps today and 2 moves two months on, as used for the start and end
        // dates.
        day.add(Calendar.MONTH, monthsAhead);
        ((DatePicker) root.getChildAt(1)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DAY_OF_MONTH));
        ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
    }

    @Test
    public void aPaidSellerPublishesAHuntThatListsInMyHuntsAndTheHomeFeed() throws Exception {
        PublishHunterActivity publish = open();
        publish.findViewById(R.id.ll_type).performClick(); // the category, in SkillItemActivity
        // The category screen is started for a result, so its intent is only peeked, leaving it
        // queued for the receiveResult call below.
        Intent typeIntent = shadowOf(publish).peekNextStartedActivityForResult().intent;
        SkillItemActivity type = Robolectric.buildActivity(SkillItemActivity.class, typeIntent).setup().get();
        ListView seconds = type.findViewById(R.id.lv_list);
        ListView thirds = type.findViewById(R.id.lv_third);
        // Four second-level categories must load before the first is tapped; its seven children
        // then fill lv_third.
        Loop.until(() -> seconds.getAdapter() != null && seconds.getAdapter().getCount() == 4);
        // The extra idle lets the list lay out its rows, so getChildAt(0) has a view to click.
        Loop.idleFor(20);
        seconds.performItemClick(seconds.getChildAt(0), 0, 0); // 美食
        Loop.until(() -> thirds.getAdapter() != null && thirds.getAdapter().getCount() == 7);
        Loop.idleFor(20);
        thirds.performItemClick(thirds.getChildAt(0), 0, 0); // 零食
        type.findViewById(R.id.btn_right_tv).performClick();
        // Result code 10 is passed to the publish screen together with the category screen's
        // result intent.
        assertEquals(10, shadowOf(type).getResultCode());
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, 10,
                shadowOf(type).getResultIntent());
        assertEquals("美食 — 零食", publish.tv_chuzu_type.getText().toString());

        GridView photos = publish.findViewById(R.id.gv_take_poto);
        photos.performItemClick(photos.getChildAt(0), 0, 0); // the add cell
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose).performClick();
        Pick.files(publish, Pick.png(publish, "a.png", "#E53935"), Pick.png(publish, "b.png", "#43A047"),
                Pick.png(publish, "c.png", "#1E88E5"));
        // Three picked files bring the grid adapter's count to 4.
        Loop.until(() -> photos.getAdapter().getCount() == 4);
        Loop.idleFor(20);
        LinearLayout category = (LinearLayout) publish.llCategory.getChildAt(0);
        ((EditText) category.findViewById(R.id.et_category)).setText("原味");
        ((EditText) category.findViewById(R.id.et_num)).setText("12");
        // Child 0 of the category row takes its picture; the row's tag is set once that picture
        // has come back.
        category.getChildAt(0).performClick();
        Pick.files(publish, Pick.png(publish, "d.png", "#FFB300"));
        Loop.until(() -> category.getTag() != null);
        LinearLayout desc = (LinearLayout) publish.llDetails.getChildAt(0);
        ((EditText) desc.getChildAt(1)).setText("产地");
        ((EditText) desc.getChildAt(2)).setText("云南，当季现炒");
        desc.findViewById(R.id.iv_image).performClick();
        Pick.files(publish, Pick.png(publish, "e.png", "#8E24AA"));
        // The description row likewise gets its tag once its picture is in.
        Loop.until(() -> desc.getTag() != null);

        publish.etContent.setText("炭火现炒，每日发货");
        publish.etDanwei.setText("袋");
        publish.etPrice.setText("25.5");
        publish.canLogisticsBtn.setChecked(true); // post, not free to 广东省, in NoBaoyouActivity
        Loop.idleFor(10);
        publish.findViewById(R.id.ll_no_baoyou).performClick();
        NoBaoyouActivity regions = Steps.open(shadowOf(publish).peekNextStartedActivityForResult().intent);
        ListView provinces = regions.findViewById(R.id.lv_list);
        Loop.until(() -> provinces.getAdapter() != null && provinces.getAdapter().getCount() == 3);
        Loop.idleFor(20);
        // Row 2 of the three provinces is the one that appears as 广东省 with fee 8 in exemptionList
        // below.
        provinces.getChildAt(2).performClick();
        Loop.idleFor(20);
        ((EditText) provinces.getChildAt(2).findViewById(R.id.youfeiEt)).setText("8");
        regions.findViewById(R.id.btn_right_tv).performClick();
        Screens.back(publish, regions);
        assertEquals("已填写", publish.tvNoBaoyou.getText().toString());
        assertTrue(publish.isHasCoupon()); // a hunt may go without a coupon
        publish.moneyTv.setText("5");
        publish.countTv.setText("10");
        // Start today, end two months on.
        pickDate(publish.datePickerViewStart, 0);
        pickDate(publish.datePickerViewEnd, 2);
        publish.cbNoReason.setChecked(true);
        publish.cbAgree.setChecked(true);
        Loop.idleFor(10);
        publish.btnPublish.performClick(); // no title yet: the code's message, nothing is sent
        assertEquals("请输入标题", FeeGateTest.dialogText());
        assertTrue(backend.requests("skill.do", "item_add").isEmpty());
        assertTrue(backend.requests().stream().noneMatch(r -> "PUT".equals(r.method())));

        ShadowDialog.getLatestDialog().dismiss();
        publish.etTitle.setText("现炒板栗");
        Loop.idleFor(10);
        publish.btnPublish.performClick();
        // A successful publish finishes the screen, and the success screen it starts is read next.
        Loop.until(publish::isFinishing);
        Intent success = shadowOf(publish).getNextStartedActivity();
        assertEquals(PublishSuccessActivity.class.getName(), success.getComponent().getClassName());

        List<Map<String, Object>> hunts = backend.store().table("hunts");
        // The newest row is the one just published.
        Map<String, Object> hunt = hunts.get(hunts.size() - 1);
        // A price typed as 25.5 is stored as the string 25.50, and stockNum is the 12 typed into
        // the category row.
        assertEquals(Arrays.asList("现炒板栗", 11, 0, 1, "25.50", 12), Arrays.asList(hunt.get("title"),
                hunt.get("categoryId"), hunt.get("isOnlyDoor"), hunt.get("isReturn"), hunt.get("price"),
                hunt.get("stockNum")));
        List<?> images = (List<?>) hunt.get("images");
        assertEquals(3, images.size());
        for (Object url : images) { // each picture was uploaded and is served back
            // Removing the image host leaves the key under which each uploaded picture is kept.
            assertNotNull(backend.backend().image(url.toString().replace("http://img.example/", "")));
        }
        assertEquals("[{area=广东省, areaId=440000, areaFee=8}]", hunt.get("exemptionList").toString());
        Map<?, ?> row = (Map<?, ?>) ((List<?>) hunt.get("categoryList")).get(0);
        assertEquals("原味", row.get("category"));
        assertEquals("产地", ((Map<?, ?>) ((List<?>) hunt.get("description")).get(0)).get("title"));
        Map<String, Object> coupon = backend.store().find("coupons", "skillId", hunt.get("id"));
        // The coupon typed as 5 and 10 is stored as amount 5.0 and totalQty 10 against the hunt's
        // id.
        assertEquals(Arrays.asList(5.0, 10), Arrays.asList(coupon.get("amount"), coupon.get("totalQty")));

        PublishSuccessActivity shared = Robolectric.buildActivity(PublishSuccessActivity.class, success).setup().get();
        assertEquals("名称：现炒板栗", ((TextView) shared.findViewById(R.id.tv_hunter_name)).getText().toString());
        shared.findViewById(R.id.btn_back).performClick();
        Intent manage = shadowOf(shared).getNextStartedActivity();
        assertEquals(SkillManagerActivity.class.getName(), manage.getComponent().getClassName());
        SkillManagerActivity mine = Robolectric.buildActivity(SkillManagerActivity.class, manage).setup().get();
        ListView list = mine.findViewById(R.id.lv_list);
        Loop.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        Loop.idleFor(20);
        // The new hunt heads my hunts.
        assertEquals("现炒板栗", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first fragment of a fresh MainActivity is the home feed.
        SkillListFragment home = (SkillListFragment) main.getSupportFragmentManager().getFragments().get(0);
        GridView feed = (GridView) home.findViewById(R.id.lv_skill_list);
        Loop.until(() -> HuntGrid.count(feed) > 0);
        assertEquals("现炒板栗", HuntGrid.titles(feed).get(0));

        PublishHunterActivity another = open(); // the regions of the last hunt come back (express_back)
        // The regions come back after the screen loads, so the label is read only after the wait.
        Loop.until(() -> "已填写".equals(another.tvNoBaoyou.getText().toString()));
    }
}
