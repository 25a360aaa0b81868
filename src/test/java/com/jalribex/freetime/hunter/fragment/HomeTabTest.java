/*
 * Drives MainActivity's home tab against the BackendRule's replies and checks what the feed shows
 * and which requests it sends. Each test builds the screen through openHome, waits with Loop.until
 * for the replies to reach the views, then acts with taps, drags or popup items and asserts on the
 * grid, the Intent the screen started, or the parameters recorded by backend.requests. The main
 * field is set by openHome and read by next, so next only works after openHome. After each test,
 * settle waits until requests stop before the test ends.
 */
package com.jalribex.freetime.hunter.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalribex.freetime.hunter.Drag;
import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.Steps;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.ui.HunterDetailActivity;
import com.jalribex.freetime.hunter.ui.MainActivity;
import com.jalribex.freetime.hunter.ui.SearchActivity;
import com.jalribex.freetime.hunter.ui.SkillListActivity;
import com.jalribex.freetime.hunter.ui.WebViewActivity;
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

import java.util.Arrays;
import java.util.List;

import backend.BackendRule;
import backend.HomeApi;
import backend.Reply;
import backend.Request;

import static com.jalribex.freetime.hunter.HuntGrid.assertShows;
import static com.jalribex.freetime.hunter.HuntGrid.count;
import static com.jalribex.freetime.hunter.HuntGrid.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The home feed in MainActivity's home tab, and its entries. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeTabTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own rule; its requests
     * are read in the order they were sent, so index 0 is the first load.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Set only in openHome; next reads its queue of started screens.
     */
    private MainActivity main;

    @After
    public void settle() {
        Settle.quiet(backend);
    }

    /** Main as the splash leaves it (the configuration loaded), showing the home tab. */
    private SkillListFragment openHome() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Waits until the application has its shooting label before MainActivity is built, so the
        // screen starts with that configuration already loaded.
        Loop.until(() -> app.getShootingLabel() != null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home fragment is taken as the manager's first fragment; any other fragment there
        // would make this cast throw ClassCastException.
        return (SkillListFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    private Intent next() {
        // Each call takes one Intent off main's queue and returns null once it is empty, so the
        // clicks in a test must be checked in the order they happened.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void theFeedShowsBannersAndTabsPagesAsItScrollsAndOpensAHunt() {
        // User id 3 matters: the list request carries it as userId, and the profile refresh stores
        // that user's phone.
        Steps.signIn("3");
        SkillListFragment home = openHome();
        GridView grid = (GridView) home.findViewById(R.id.lv_skill_list);
        LinearLayout tabs = (LinearLayout) home.findViewById(R.id.mRadioGroup_content);
        View banner = home.findViewById(R.id.convenientBanner);
        // Waits for three separate replies: a first page of 20 hunts, the five category tabs, and
        // the banner becoming visible.
        Loop.until(() -> count(grid) == 20 && tabs.getChildCount() == 5 && banner.getVisibility() == View.VISIBLE);

        // newest first; the hunt taken off sale (复古蓝牙音箱) is not listed
        List<String> first = titles(grid);
        assertEquals(Arrays.asList("磁吸手机支架", "生日蛋糕 8寸", "鲜榨果汁月卡"), first.subList(0, 3));
        assertFalse(first.contains("复古蓝牙音箱"));
        assertEquals("服饰", ((TextView) tabs.getChildAt(4)).getText().toString());
        // The first list request: page 0, pageSize 20, type 3, level 2 and the signed-in userId 3;
        // the second request's page of 20 shows that page is an item offset.
        Request list = backend.requests("skill.do", "item_skill").get(0);
        assertEquals(Arrays.asList("0", "20", "3", "2", "3"), Arrays.asList(list.param("page"),
                list.param("pageSize"), list.param("type"), list.param("level"), list.param("userId")));
        // the signed-in user's profile is refreshed
        Loop.until(() -> "13800000003".equals(CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PHONE)));

        // at the end of the list, pulling up asks for the next 20 from offset 20: the last 7
        ScrollView scroll = (ScrollView) grid.getParent().getParent();
        // Scrolls the outer ScrollView to its content's height so the end of the grid is in view
        // before the upward drag on the refresh layout.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        Drag.up(home.findViewById(R.id.refreshLayout));
        // 27 is the first 20 plus the last 7; the title at index 26 is the last one, from the
        // second page.
        Loop.until(() -> count(grid) == 27);
        assertEquals("20", backend.requests("skill.do", "item_skill").get(1).param("page"));
        assertEquals("进口坚果礼盒", titles(grid).get(26));

        // Opens the second cell; its Intent carries that hunt's id as the string extra skillID,
        // here 26.
        grid.getChildAt(1).performClick();
        Intent detail = next();
        assertEquals(HunterDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("26", detail.getStringExtra("skillID"));
    }

    @Test
    public void aCategoryThenASubCategoryThenAPriceSortNarrowAndOrderTheFeed() {
        SkillListFragment home = openHome();
        GridView grid = (GridView) home.findViewById(R.id.lv_skill_list);
        LinearLayout tabs = (LinearLayout) home.findViewById(R.id.mRadioGroup_content);
        Loop.until(() -> count(grid) == 20 && tabs.getChildCount() == 5);

        tabs.getChildAt(1).performClick(); // 美食: its sub-categories, and its 12 hunts
        Loop.until(() -> count(grid) == 12);
        // The sub-category pager's first page is a GridView; the idle lets it lay out its cells
        // before they are counted.
        GridView cells = (GridView) ((ViewGroup) home.findViewById(R.id.pager)).getChildAt(0);
        Loop.idleFor(20);
        assertEquals(8, cells.getChildCount()); // 推荐 and seven sub-categories
        assertEquals("零食", ((TextView) cells.getChildAt(1).findViewById(R.id.tv_category)).getText().toString());

        // Position and id 1 pick the cell after 推荐, the 零食 cell checked above, which narrows the
        // grid to three hunts.
        cells.performItemClick(cells.getChildAt(1), 1, 1);
        assertShows(grid, "手工牛轧糖 500g", "每日坚果 30包", "进口坚果礼盒");

        TextView filter = (TextView) home.findViewById(R.id.filterTv);
        assertEquals(View.VISIBLE, filter.getVisibility());
        // The filter opens a PopupWindow, reached through the application shadow's latest popup;
        // tv_price sorts by lowest price, which reorders the same three hunts and relabels the
        // filter.
        filter.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_price).performClick();
        assertShows(grid, "手工牛轧糖 500g", "进口坚果礼盒", "每日坚果 30包");
        assertEquals("筛选：价格最低", filter.getText().toString());
        // Index 3 is the fourth list request, after the first load, the category and the
        // sub-category; it carries type 4, level 3, the sub-category's industryId 11 and sortType
        // 2.
        Request sorted = backend.requests("skill.do", "item_skill").get(3);
        assertEquals(Arrays.asList("4", "3", "11", "2"), Arrays.asList(sorted.param("type"),
                sorted.param("level"), sorted.param("industryId"), sorted.param("sortType")));
    }

    @Test
    public void theEntriesOpenTheOnlineOfflineListsSearchAndTheRules() {
        SkillListFragment home = openHome();
        TextView hint = (TextView) home.findViewById(R.id.homeTopSearchView);
        // The hint comes from a reply; waiting for 坚果 ensures the search Intent below carries it
        // as searchKey.
        Loop.until(() -> "坚果".equals(hint.getText().toString()));

        home.findViewById(R.id.hunterType2).performClick();
        Intent offline = next();
        assertEquals(SkillListActivity.class.getName(), offline.getComponent().getClassName());
        // The default 0 makes a missing hunterType extra fail the check against 2.
        assertEquals(2, offline.getIntExtra("hunterType", 0));

        home.findViewById(R.id.ll_search).performClick();
        Intent search = next();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("坚果", search.getStringExtra("searchKey"));

        home.findViewById(R.id.hunterRuleTv).performClick();
        Intent rules = next();
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
        // The rules entry opens a WebViewActivity on the rule page under the backend's host.
        assertEquals("http://api.example:8080/app/webmerchant.do?act=rule", rules.getStringExtra("url"));
    }

    @Test
    public void aFailingListClosesTheSpinnerAndAPullDownRetries() {
        // Every item_skill request now fails with status 500; the other home requests still get
        // their normal replies, which is why the tabs still arrive.
        backend.backend().on("skill.do", "item_skill", req -> Reply.fail(500, "数据库不可用"));
        SkillListFragment home = openHome();
        // The latest dialog right after building is the loading spinner; the failed list must
        // still dismiss it.
        Dialog spinner = ShadowDialog.getLatestDialog();
        Loop.until(() -> !spinner.isShowing());
        GridView grid = (GridView) home.findViewById(R.id.lv_skill_list);
        LinearLayout tabs = (LinearLayout) home.findViewById(R.id.mRadioGroup_content);
        Loop.until(() -> tabs.getChildCount() == 5);
        assertEquals(0, count(grid));

        ViewGroup refresh = (ViewGroup) home.findViewById(R.id.refreshLayout);
        Drag.down(refresh); // fails again: the pull-down spinner closes too
        // Two list requests, the first load and this pull-down; the refresh layout's first child
        // turning GONE shows the pull-down spinner closed too.
        Loop.until(() -> backend.requests("skill.do", "item_skill").size() == 2
                && refresh.getChildAt(0).getVisibility() == View.GONE);
        // Registering HomeApi again puts back the normal item_skill reply, so the third request,
        // from the next pull-down, fills 20 hunts.
        new HomeApi().register(backend.backend()); // the server is back
        Drag.down(refresh);
        Loop.until(() -> count(grid) == 20);
        assertEquals(3, backend.requests("skill.do", "item_skill").size());
    }
}
