/*
 * Drives the offline hunts list end to end against the rule-backed backend. It seeds a city code
 * and coordinates into shared preferences and waits for the app configuration. It then opens the
 * list with hunterType 2 and checks the grid contents, the request parameters, a category tab with
 * a sub-category, the distance sort and the tap into a hunt's detail. The list and its tabs fill
 * in asynchronously, so each check first waits through Loop. The backend rule logs every request,
 * which lets the test read back exactly what the screen sent.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.application.MyApplication;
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

import java.util.Arrays;

import backend.BackendRule;
import backend.Request;

import static com.jalribex.freetime.hunter.HuntGrid.assertShows;
import static com.jalribex.freetime.hunter.HuntGrid.count;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The offline hunts list, opened from the home tab's 线下猎物 entry. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SkillListActivityTest {

    /**
     * Provides the in-process backend; its request log is what the parameter assertions below
     * read.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void settle() {
        Settle.quiet(backend);
    }

    @Test
    public void offlineHuntsOfMyCityThenASubCategorySortedByDistance() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        CommonUtils.putString2SP(SharedPreferenceConstant.CITYCODE, "110105"); // 朝阳区, 北京
        CommonUtils.putString2SP(SharedPreferenceConstant.LAT, "39.9219");    // 三里屯
        CommonUtils.putString2SP(SharedPreferenceConstant.LOT, "116.4436");
        // The configuration is fetched at application start (see StartTest); waiting for
        // getShootingLabel keeps the activity from being built while that request is still
        // pending.
        Loop.until(() -> app.getShootingLabel() != null);
        // hunterType 2 is what selects the offline list, as the 线下猎物 title assertion confirms.
        Intent intent = new Intent(app, SkillListActivity.class).putExtra("hunterType", 2);
        SkillListActivity list = Robolectric.buildActivity(SkillListActivity.class, intent).setup().get();
        GridView grid = list.findViewById(R.id.lv_skill_list);
        LinearLayout tabs = list.findViewById(R.id.mRadioGroup_content);

        assertEquals("线下猎物", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        // only offline hunts, only those in 北京 (the 上海 ones are elsewhere), newest first
        assertShows(grid, "鲜榨果汁月卡", "密室逃脱双人票", "证件照精修", "家庭日常保洁 3小时", "咖啡馆下午茶双人套餐");
        // The first item_skill request is the initial load; its isOnlyDoor 1 and the seeded city
        // code 110105 show the offline and city filters are sent to the server.
        Request first = backend.requests("skill.do", "item_skill").get(0);
        assertEquals(Arrays.asList("1", "110105"), Arrays.asList(first.param("isOnlyDoor"), first.param("cityId")));

        // The category tabs arrive after the list, so the test waits for all five before clicking
        // index 3.
        Loop.until(() -> tabs.getChildCount() == 5);
        tabs.getChildAt(3).performClick(); // 服务: its offline hunts in 北京
        Loop.until(() -> count(grid) == 4);
        // The first child of the pager is the sub-category grid; idling 20 ms lets it lay out its
        // cells so getChildAt(1) is not null.
        GridView cells = (GridView) ((ViewGroup) list.findViewById(R.id.pager)).getChildAt(0);
        Loop.idleFor(20);
        cells.performItemClick(cells.getChildAt(1), 1, 1); // 到店体验
        assertShows(grid, "密室逃脱双人票", "咖啡馆下午茶双人套餐");

        list.findViewById(R.id.filterTv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_distance).performClick();
        assertShows(grid, "咖啡馆下午茶双人套餐", "密室逃脱双人票");
        // Index 3 counts the loads in order: initial (0), category tab (1), sub-category (2),
        // distance sort (3). It carries sortType 1, the seeded lat/lng and industryId 31 of the
        // chosen sub-category.
        Request sorted = backend.requests("skill.do", "item_skill").get(3);
        assertEquals(Arrays.asList("1", "39.9219", "116.4436", "31"), Arrays.asList(sorted.param("sortType"),
                sorted.param("lat"), sorted.param("lng"), sorted.param("industryId")));

        // After the sort the first cell is the nearest hunt; tapping it starts
        // HunterDetailActivity with the id as a string extra, not an int.
        grid.getChildAt(0).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(HunterDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4", detail.getStringExtra("skillID"));
    }
}
