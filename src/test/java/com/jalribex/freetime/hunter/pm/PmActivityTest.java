/*
 * A Robolectric test seeds users and orders in the backend store, signs in user 2 as an area
 * manager and opens the mine tab. It checks PmActivity's daily and monthly counts and its rows of
 * direct invitees and their invitees, then follows one member into PmSubActivity and on to a user
 * page. The rows' invitation links, creation times and order states decide every count the screens
 * show.
 */
package com.jalribex.freetime.hunter.pm;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.bestar.recyclerview.BestarRecyclerView;
import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.ui.MainActivity;
import com.jalribex.freetime.hunter.ui.OtherIndexActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import backend.BackendRule;

import static com.jalribex.freetime.hunter.Steps.follow;
import static com.jalribex.freetime.hunter.Steps.next;
import static com.jalribex.freetime.hunter.Steps.open;
import static com.jalribex.freetime.hunter.Steps.signIn;
import static com.jalribex.freetime.hunter.Steps.text;
import static org.junit.Assert.assertEquals;

/** The area manager's figures and team from the mine tab, a member's team, a user page. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PmActivityTest {

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own rule and
     * store.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void settle() {
        // JUnit runs @After even when the test fails, so the backend is settled after every test.
        Settle.quiet(backend);
    }

    /**
     * Arguments are read as key, value pairs: row("id", 10, "nickName", "小李") gives {id=10,
     * nickName=小李}. An odd count throws on the missing value, a key that is not a String throws on
     * the cast, and a repeated key keeps its last value.
     */
    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    @Test
    public void theManagerSeesTodaysAndThisMonthsTeamAndOpensAMembersTeam() {
        // Rows stamped with this time fall into both today and this month. The pattern matches the
        // fixed times used for the older rows.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // isRegion 1 on user 2 makes the manager entry appear on the mine tab.
        backend.store().find("users", "id", 2).put("isRegion", 1);
        // 10 and 12 joined through the manager's code, 11 through 10's; 11 sold today, 12 long ago
        backend.store().insert("users", row("id", 10, "nickName", "小李", "inviterId", 2, "createTime", now));
        backend.store().insert("users", row("id", 11, "nickName", "小李的店", "inviterId", 10, "createTime", now));
        backend.store().insert("users", row("id", 12, "nickName", "老张", "inviterId", 2, "createTime", "2024-01-05 10:00:00"));
        // Order T1 is today's and from seller 11, so 11 counts as a merchant. T2, from seller 12,
        // dates from long ago.
        backend.store().insert("orders", row("orderNo", "T1", "userId", 1, "sellerId", 11, "state", 2, "amount", "99.00", "createTime", now));
        backend.store().insert("orders", row("orderNo", "T2", "userId", 1, "sellerId", 12, "state", 2, "amount", "20.00",
                "createTime", "2024-01-06 10:00:00"));
        signIn("2");

        // the tab shows the entry once its user info says isRegion 1
        MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 3));
        View entry = main.findViewById(R.id.ll_pm);
        // The entry is hidden until the user's info arrives, so the test waits for it to be
        // visible before tapping.
        Loop.until(() -> entry.getVisibility() == View.VISIBLE);
        entry.performClick();
        PmActivity pm = follow(main, PmActivity.class);
        RecyclerView team = ((BestarRecyclerView) pm.findViewById(R.id.pmListView)).getRecyclerView();
        Loop.until(() -> team.getChildCount() == 2);
        // Both figures are equal because every row counted was created now. User 12 and order T2
        // date from long ago, so they are in neither.
        assertEquals("下属  2人     商家  1人", text(pm.findViewById(R.id.pmListView), R.id.todayDataView));
        assertEquals("下属  2人     商家  1人", text(pm.findViewById(R.id.pmListView), R.id.monthDataView));
        View li = team.getChildAt(0);
        assertEquals("小李(下属)", text(li, R.id.nameTv));
        // Member 10 has one person under them, user 11, who is listed in the row's nested child
        // list.
        assertEquals("1人", text(li, R.id.totalTv));
        assertEquals("小李的店(商家)", text(((LinearLayout) li.findViewById(R.id.childListView)).getChildAt(0), R.id.nameTv));
        assertEquals("老张(商家)", text(team.getChildAt(1), R.id.nameTv));
        // User 12 invited nobody, so their row has no check-more link.
        assertEquals(View.GONE, team.getChildAt(1).findViewById(R.id.checkMoreView).getVisibility());

        li.findViewById(R.id.checkMoreView).performClick();
        Intent toSub = next(pm, PmSubActivity.class);
        // The member's id goes to PmSubActivity as an int extra, while the user page below
        // receives its id as a String.
        assertEquals(10, toSub.getIntExtra("userId", 0));
        PmSubActivity sub = open(toSub);
        RecyclerView shops = ((BestarRecyclerView) sub.findViewById(R.id.pmListView)).getRecyclerView();
        Loop.until(() -> shops.getChildCount() == 1);
        assertEquals("小李的店", text(shops.getChildAt(0), R.id.nameTv));
        shops.getChildAt(0).findViewById(R.id.subImageView).performClick();
        assertEquals("11", next(sub, OtherIndexActivity.class).getStringExtra("userId"));
    }
}
