/*
 * Robolectric tests that drive a paid order into the arena and then replay the finished arena, all
 * against an in-process backend whose store the tests seed and whose request log they read. Each
 * test logs in as user 3 and waits for the application's shooting parameters. It then seeds rows
 * through row and arenaWithOnePlayed and builds each screen from the intent the previous screen
 * started. Loop is used to let replies and timers run until a condition holds. The tests change
 * the maps the store returns in place, for example to mark an order paid, and later requests see
 * those changes.
 */
package com.jalribex.freetime.hunter.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.entity.ShootEntity;
import com.jalribex.freetime.hunter.response.map.ShopBean;
import com.norvoto.map.shopcenter.ShopCenterActivity;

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

import java.util.HashMap;
import java.util.Map;

import backend.BackendRule;

import static com.jalribex.freetime.hunter.ui.HunterDetailTest.click;
import static com.jalribex.freetime.hunter.ui.HunterDetailTest.login;
import static com.jalribex.freetime.hunter.ui.HunterDetailTest.next;
import static com.jalribex.freetime.hunter.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The arena after a paid order (PaySuccess, HunterActivity, the share), and the replays. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ArenaTest {

    /**
     * Gives every test the store it seeds and the per-action request log its assertions count.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void settle() {
        // Runs after every test, and is also called within a test before it asserts that no screen
        // was started, so those checks see the reply already handled.
        Settle.quiet(backend);
    }

    /**
     * Pairs alternating arguments into a map: even indexes must be String keys and odd indexes
     * their values, so row("id", 5, "status", 0) gives {id=5, status=0}; an odd count throws on
     * kv[i + 1], and a repeated key keeps its last value.
     */
    private Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** An arena of two for hunt 3 where user 2 has played (12 taps) and user 3 holds the other place. */
    private Map<String, Object> arenaWithOnePlayed(int status) {
        // Shooting 5 of hunt 3 has two places, so one order from each buyer fills it; the caller
        // picks the status (0 while it is playing, 1 once it is over).
        backend.store().insert("shootings", row("id", 5, "skillId", 3, "startNum", 2, "status", status, "createUserId", 2, "createTime", "2024-04-01 10:00:00"));
        backend.store().insert("orders", row("orderNo", "A1", "userId", 2, "sellerId", 1, "skillId", 3, "shootingId", 5, "state", 2, "places", 1));
        // User 2 has already finished with 12 taps, so the joiner needs more than 12 to win.
        backend.store().insert("shootingPlayers", row("shootingId", 5, "userId", 2, "orderNo", "A1", "clickNum", 12, "finished", 1, "finishTime", 0L));
        // Returns user 3's order A2 in state 1, which the first test treats as unpaid; callers set
        // "state" to 2 on this live map to mark it paid.
        return backend.store().insert("orders", row("orderNo", "A2", "userId", 3, "sellerId", 1, "skillId", 3, "shootingId", 5, "state", 1, "places", 1, "amount", "29.90"));
    }

    /**
     * Sends a raw down and up pair 50 ms apart at the same point, because the tapping area counts
     * touch events, which performClick would not send.
     */
    private static void tap(View v) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
    }

    @Test
    public void aPaidOrderPlaysTheArenaTheStandInRanksTheTapsAndTheResultIsShared() {
        login("3");
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // No arena screen is opened until the application holds shooting parameters.
        Loop.until(() -> app.getShootingParam() != null);
        Map<String, Object> order = arenaWithOnePlayed(0);
        // userNum 2 matches the arena's startNum, and "class" names the screen that the complete
        // button is expected to start for this order.
        Intent paid = new Intent(app, PaySuccessActivity.class).putExtra("money", "29.90").putExtra("type", 2)
                .putExtra("class", HunterActivity.class.getName()).putExtra("orderNo", "A2")
                .putExtra("imageUrl", "http://img.example/picture/hunt3.png").putExtra("userNum", 2);

        PaySuccessActivity unpaid = Robolectric.buildActivity(PaySuccessActivity.class, paid).setup().get();
        click(unpaid, R.id.btn_complete); // the stand-in refuses an unpaid order its arena
        // The join_shooting request is still sent for the unpaid order, so the refusal comes from
        // the backend's reply and not from the screen.
        Loop.until(() -> backend.requests("skill.do", "join_shooting").size() == 1);
        Settle.quiet(backend);
        assertNull(shadowOf(unpaid).getNextStartedActivity());

        // Changing the map returned by arenaWithOnePlayed updates the stored row, so the next
        // join_shooting sees the order paid.
        order.put("state", 2); // paid, by the test
        PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class, paid).setup().get();
        // The "money" extra is shown with the yuan sign appended, so "29.90" becomes "29.90元".
        assertEquals("29.90元", text(success, R.id.payTv));
        click(success, R.id.btn_complete);
        Intent arena = next(success, HunterActivity.class);
        // The started intent carries the arena as a ShootEntity whose id and size come from
        // shooting 5.
        ShootEntity shoot = (ShootEntity) arena.getSerializableExtra("model");
        assertEquals("5", shoot.shootingId);
        assertEquals(2, shoot.startNum);

        HunterActivity game = Robolectric.buildActivity(HunterActivity.class, arena).setup().get();
        GridView players = game.findViewById(R.id.grid_hunter);
        // Taps are sent only after both players are in the grid and the countdown layout is
        // showing.
        Loop.until(() -> players.getAdapter().getCount() == 2 && game.findViewById(R.id.tv_countdownLayout).getVisibility() == View.VISIBLE);
        tap(game.findViewById(R.id.view_click)); // before the start: not counted
        Loop.until(() -> "9".equals(text(game, R.id.tv_time))); // the countdown is over, taps count
        for (int i = 0; i < 15; i++) {
            tap(game.findViewById(R.id.view_click));
        }
        // Only the 15 taps made after the countdown count; the one made before it does not.
        assertEquals("15", text(game, R.id.currentClickCountTv));
        // The reported count is read once the timer reaches 4, after shooting_over has been sent
        // with the taps made by then.
        Loop.until(() -> "4".equals(text(game, R.id.tv_time)));
        Loop.until(() -> backend.requests("skill.do", "shooting_over").size() == 1);
        assertEquals("15", backend.requests("skill.do", "shooting_over").get(0).param("clickNum"));
        Loop.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_msg) != null);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_msg)).getText().toString().contains("本场已经全部比赛结束"));
        // With 15 taps against user 2's 12, user 3 wins, and the backend closes the shooting
        // (status 1) with user 3 as winnerId.
        assertEquals(1, backend.store().find("shootings", "id", 5).get("status"));
        assertEquals("3", String.valueOf(backend.store().find("shootings", "id", 5).get("winnerId")));

        // Confirming the end alert opens the share screen, which names the hunt.
        click(ShadowDialog.getLatestDialog(), R.id.tv_alert_confirm);
        PublishSuccessActivity share = Robolectric.buildActivity(PublishSuccessActivity.class, next(game, PublishSuccessActivity.class)).setup().get();
        assertEquals("名称：猎物赛场：快充数据线三条装", text(share, R.id.tv_hunter_name));
        GridView platforms = share.findViewById(R.id.gv_share_item);
        platforms.performItemClick(platforms.getChildAt(5), 5, 5); // 复制链接
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the hunt page link for hunt 3, built from the hunt id.
        assertEquals("http://h5.example/hunt/3.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(share, R.id.btn_back);
        // Leaving the share screen opens the bookings screen with isShowDialog set.
        assertTrue(next(share, MyYuYueActivity.class).getBooleanExtra("isShowDialog", false));
    }

    @Test
    public void theReplayListsTheArenaAndOnlyAPlayerOpensAnotherPlayersPage() {
        login("3");
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Loop.until(() -> app.getShootingParam() != null);
        // Status 1 marks the arena as over, and A2 is set to paid so that both users are players.
        arenaWithOnePlayed(1).put("state", 2);
        // User 3's result ranks first with 15 taps and user 2 second, matching winnerId 3.
        backend.store().insert("shootingPlayers", row("shootingId", 5, "userId", 3, "orderNo", "A2", "clickNum", 15, "finished", 1, "ranking", 1));
        backend.store().find("shootingPlayers", "userId", 2).put("ranking", 2);
        backend.store().find("shootings", "id", 5).put("winnerId", 3);

        Intent past = new Intent(app, HunterHistoryListActivity.class).putExtra("id", "3"); // as the detail sends it
        HunterHistoryListActivity list = Robolectric.buildActivity(HunterHistoryListActivity.class, past).setup().get();
        ListView arenas = list.findViewById(R.id.lv_list);
        Loop.until(() -> arenas.getAdapter().getCount() == 1);
        arenas.performItemClick(arenas.getChildAt(0), 0, 0);
        Intent replayIntent = next(list, HunterHistoryActivity.class);
        ActivityController<HunterHistoryActivity> replaying = Robolectric.buildActivity(HunterHistoryActivity.class, replayIntent).setup();
        HunterHistoryActivity replay = replaying.get();
        GridView players = replay.findViewById(R.id.grid_hunter);
        Loop.until(() -> text(replay, R.id.winTV).startsWith("恭喜【新买家】"));
        // A replay starts its timer at 10, before it plays the taps.
        assertEquals("10", text(replay, R.id.tv_time));
        // Lets the replay run so that the player grid has its child views before one of them is
        // clicked.
        Loop.idleFor(10);
        players.getChildAt(0).findViewById(R.id.iv_user).performClick(); // user 2
        Loop.until(() -> shadowOf(replay).peekNextStartedActivity() != null); // after is_blacklist's reply
        // The shop page opened from user 2's avatar is for user 2.
        assertEquals("2", ((ShopBean) next(replay, ShopCenterActivity.class).getSerializableExtra("shopBean")).getClaimUserId());

        login("1"); // the seller took no part
        // The same replay intent is opened again, now signed in as user 1, who holds no order in
        // this arena.
        ActivityController<HunterHistoryActivity> outside = Robolectric.buildActivity(HunterHistoryActivity.class, replayIntent).setup();
        HunterHistoryActivity outsider = outside.get();
        GridView seen = outsider.findViewById(R.id.grid_hunter);
        Loop.until(() -> text(outsider, R.id.winTV).startsWith("恭喜"));
        Loop.idleFor(10);
        seen.getChildAt(0).findViewById(R.id.iv_user).performClick();
        Settle.quiet(backend);
        assertEquals(1, backend.requests("user.do", "is_blacklist").size());
        // For user 1 the avatar click opens no page.
        assertNull(shadowOf(outsider).getNextStartedActivity());
        replaying.destroy(); // stops the replays' sound timers
        outside.destroy();
    }
}
