/*
 * Exercises the seller's hunt management screen and checks that each action reaches the backend
 * store. Each test first sets user 1's isGuarantee to 2 in the store, then opens
 * SkillManagerActivity, either from the Mine tab or as the publish screen does. It checks that
 * shelf changes, refresh, delete and the free promotion offer are written to the store. Helpers
 * read a hunt row straight from the store by id. They find a row's button only after letting the
 * looper idle, because ListView children exist only once laid out. The first test relies on
 * paging: ten rows at first, fourteen after a pull-up at the bottom.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalribex.freetime.hunter.Drag;
import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Screens;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.Steps;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.utils.CommonUtils;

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

import java.util.Map;

import backend.BackendRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Manage my hunts (Mine › 技能管理) of a seller the test has set paid, under the shop header. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SkillManagerTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void settle() {
        Settle.quiet(backend);
    }

    /**
     * Looks the hunt up in the store each call, so it reflects the latest writes; it yields null
     * once the hunt is deleted, which the delete step relies on.
     */
    private Map<String, Object> hunt(int id) {
        return backend.store().find("hunts", "id", id);
    }

    /**
     * The stored shelf state: in these tests 3 follows taking a hunt down and 2 follows putting it
     * back up.
     */
    private int status(int id) {
        return (Integer) hunt(id).get("skillStatus");
    }

    /**
     * Idles 20 ms first so the list has laid out its rows; i is a child index among the rows
     * currently attached to the list.
     */
    private static View row(ListView list, int i, int button) {
        Loop.idleFor(20);
        return list.getChildAt(i).findViewById(button);
    }

    private static String title(ListView list, int i) {
        return ((TextView) row(list, i, R.id.tv_title)).getText().toString();
    }

    @Test
    public void theShelfStateRefreshAndDeleteReachTheStore() {
        // Written to the store before sign-in, so the profile the app loads already carries the
        // paid status.
        backend.store().find("users", "id", 1).put("isGuarantee", 2);
        MainActivity main = FeeGateTest.mine("1").get();
        main.findViewById(R.id.ll_skill_manager).performClick();
        SkillManagerActivity manager = Robolectric.buildActivity(SkillManagerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = manager.findViewById(R.id.lv_list);
        // The first page holds 10 of seller 1's 14 hunts; the adapter is null until the first
        // response arrives, hence the null check.
        Loop.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        assertEquals("磁吸手机支架", title(list, 0)); // hunt 27, the newest of seller 1's 14
        Loop.until(() -> row(list, 0, R.id.tv_title) != null && manager.findViewById(R.id.shopStateTv) != null);
        assertEquals("认领通过", Steps.text(manager, R.id.shopStateTv)); // the header: seller 1's shop
        // The list sits two levels inside a ScrollView. Scrolling that to the bottom before
        // dragging up makes the pull load the next page, bringing the count to 14.
        ScrollView scroll = (ScrollView) list.getParent().getParent();
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        Drag.up(manager.findViewById(R.id.materialRefreshLayout));
        Loop.until(() -> list.getAdapter().getCount() == 14);

        row(list, 0, R.id.btn_down).performClick(); // off the shelf, and off the home feed
        // Waits on both the store (status 3) and the row now showing its up button, so the next
        // clicks hit the updated row.
        Loop.until(() -> status(27) == 3 && row(list, 0, R.id.btn_up).getVisibility() == View.VISIBLE);
        row(list, 0, R.id.btn_refresh).performClick(); // an off-shelf hunt is not refreshed
        assertEquals("此技能已下架不能参与推广", FeeGateTest.dialogText());
        // The deposit state is read from preferences, not the store: with 4 cached the up button
        // only toasts and sends nothing. Restoring 2 lets the same click through.
        CommonUtils.putInt2SP(SharedPreferenceConstant.IS_GUARANTEE, 4); // refund pending: not back on
        row(list, 0, R.id.btn_up).performClick();
        assertEquals("此账号为退押金状态，此动作不可操作", ShadowToast.getTextOfLatestToast());
        CommonUtils.putInt2SP(SharedPreferenceConstant.IS_GUARANTEE, 2);
        row(list, 0, R.id.btn_up).performClick();
        Loop.until(() -> status(27) == 2);
        // Only the down and the final up sent update_user_skill; the refused up did not, so the
        // count is 2.
        assertEquals(2, backend.requests("skill.do", "update_user_skill").size());

        // Compared as strings, so a later time sorts higher only while both values share the same
        // fixed-width format.
        Object before = hunt(3).get("createTime");
        // Row 13 is the last of the 14, the oldest hunt.
        row(list, 13, R.id.btn_refresh).performClick(); // hunt 3, the oldest, moves up the feed
        Loop.until(() -> "已刷新 排名已靠前".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(hunt(3).get("createTime").toString().compareTo(before.toString()) > 0);

        // Deletes the top hunt after confirming the alert; the list then shrinks to 13 and the
        // next newest hunt moves to row 0.
        row(list, 0, R.id.btn_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_confirm).performClick();
        Loop.until(() -> list.getAdapter().getCount() == 13);
        assertNull(hunt(27));
        assertEquals("鲜榨果汁月卡", title(list, 0));
    }

    @Test
    public void theFreePromotionIsOfferedOnceADayAfterPublishing() {
        backend.store().find("users", "id", 1).put("isGuarantee", 2);
        Steps.signIn("1");
        // The intent_pub_success extra makes the manager offer the free promotion dialog when it
        // opens.
        Intent fromPublish = new Intent(RuntimeEnvironment.getApplication(), SkillManagerActivity.class)
                .putExtra("intent_pub_success", true); // as PublishSuccessActivity opens it
        Robolectric.buildActivity(SkillManagerActivity.class, fromPublish).setup();
        Loop.until(() -> Steps.labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定推荐") != null);
        Screens.clickText("确定推荐");
        Loop.until(() -> "推荐成功".equals(ShadowToast.getTextOfLatestToast()));
        // The promotion goes to hunt 27, seller 1's newest, and the store records an end for it.
        assertEquals("27", backend.requests("skill.do", "free_promotion").get(0).param("skillId"));
        assertNotNull(hunt(27).get("promotionEnd"));

        // A second open with the same extra on the same day must not offer the promotion again.
        SkillManagerActivity again = Robolectric.buildActivity(SkillManagerActivity.class, fromPublish).setup().get();
        ListView list = again.findViewById(R.id.lv_list);
        Loop.until(() -> list.getAdapter() != null);
        // Lets the second open finish its requests first, so a late promotion dialog would still
        // be caught by the check below.
        Settle.quiet(backend);
        assertNull(Steps.labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定推荐"));
    }
}
