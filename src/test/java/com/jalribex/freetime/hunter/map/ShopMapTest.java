/*
 * Exercises the shop map in MainActivity's map tab and in ShopMapActivity, the nearest-first shop
 * list, and the vertical video feed, all against the shops the BackendRule serves. Map state is
 * read through places, which turns each marker holding a String into a sorted "lat,lng" text, so
 * set can give the expected side and marker order does not matter. Location is driven by granting
 * the permissions and calling onRequestPermissionsResult directly, and a system property makes
 * locating fail; settle clears that property after each test before it waits for requests to stop.
 * Started screens are read with this class's own next, which skips Intents that name no component.
 */
package com.jalribex.freetime.hunter.map;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.bestar.recyclerview.BestarRecyclerView;
import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.Steps;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.response.map.ShopBean;
import com.jalribex.freetime.hunter.ui.MainActivity;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.norvoto.map.main.ShopMapActivity;
import com.norvoto.map.shopcenter.ShopCenterActivity;
import com.norvoto.map.shophome.ShopDetailActivity;
import com.norvoto.map.shophome.ShopVideoActivity;
import com.norvoto.map.shoplist.ShopListActivity;
import com.norvoto.map.shoplist.ShopListAdapter;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.TreeSet;

import backend.BackendRule;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shops on the map (MainActivity's map tab, ShopMapActivity), as a list and as a video feed. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShopMapTest {

    /**
     * Both location permissions, in the one order passed to grantPermissions and to
     * onRequestPermissionsResult.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void settle() {
        // System properties outlive a test in the same JVM; clearing the property here keeps the
        // failed location from reaching a later test's map.
        System.clearProperty("amap.location.error");
        Settle.quiet(backend);
    }

    /** The places of the shop markers (their tags are the shops' categories; the centre marker's is 2). */
    private static TreeSet<String> places(AMap map) {
        // A TreeSet sorts and drops duplicates, so two shops at one position count once; markers
        // whose object is not a String, such as the centre marker, are skipped, and 39.915 with
        // 116.411 becomes "39.915,116.411".
        TreeSet<String> out = new TreeSet<>();
        for (Marker m : map.getMapScreenMarkers()) {
            if (m.getObject() instanceof String) {
                out.add(m.getPosition().latitude + "," + m.getPosition().longitude);
            }
        }
        return out;
    }

    private static TreeSet<String> set(String... places) {
        return new TreeSet<>(Arrays.asList(places));
    }

    /** The next screen the activity opened (the location permission requests left aside). */
    private static Intent next(Activity a) {
        // Intents with no component are skipped, so the first Intent that names a screen is
        // returned, or null once the queue is empty.
        Intent i = shadowOf(a).getNextStartedActivity();
        while (i != null && i.getComponent() == null) {
            i = shadowOf(a).getNextStartedActivity();
        }
        return i;
    }

    private static MainActivity mapTab() {
        Steps.signIn("3");
        // Signed in as 3, the extra index 1 selects the map tab, and visible() attaches the window
        // so the MapView is laid out and can take touches.
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 1)).setup().visible().get();
    }

    @Test
    public void theMapTabLocatesMeShowsShopsByCategoryAndNameAndAMarkerOpensItsVideos() {
        MainActivity main = mapTab();
        MapView mapView = main.findViewById(R.id.mapView);
        AMap map = mapView.getMap();
        TabLayout tabs = main.findViewById(R.id.shopTypeLayout);
        // 推荐 and the four categories; every shop but user 2's one in review (shop 5)
        Loop.until(() -> tabs.getTabCount() == 5 && places(map).size() == 4);

        shadowOf(main.getApplication()).grantPermissions(LOCATION);
        // Request code 21 and results of 0, PERMISSION_GRANTED, are passed to the callback as if
        // the system had granted both permissions.
        main.onRequestPermissionsResult(21, LOCATION, new int[]{0, 0});
        // Locating stores the city code and city name in preferences and moves the camera to the
        // fix; the second merchant_list request, index 1, is the reload sent with that latitude.
        Loop.until(() -> "110101".equals(CommonUtils.getStringFromSP(SharedPreferenceConstant.CITYCODE))
                && map.getCameraPosition().target.latitude == 39.908692); // and the shops around me are in
        assertEquals("东城区", CommonUtils.getStringFromSP(SharedPreferenceConstant.CITY));
        assertEquals("39.908692", backend.requests("merchant.do", "merchant_list").get(1).param("lat"));

        // Tab 2 keeps only the one 数码 shop; tab 0 then sends the fourth merchant_list request,
        // after the first load, the one after locating and the 数码 one, and shows all four markers
        // again.
        tabs.getTabAt(2).select(); // 数码
        Loop.until(() -> places(map).equals(set("39.915,116.411")));
        tabs.getTabAt(0).select();
        Loop.until(() -> backend.requests("merchant.do", "merchant_list").size() == 4 && places(map).size() == 4);
        Settle.quiet(backend); // the reply for all shops is in before the search asks
        EditText key = main.findViewById(R.id.searchKeyView);
        key.setText("咖啡");
        main.findViewById(R.id.searchBtn).performClick();
        Loop.until(() -> places(map).equals(set("39.9219,116.4436")));
        // The search centres the camera on the shop it found.
        assertEquals(39.9219, map.getCameraPosition().target.latitude, 1e-9);

        // the search centred the map on the shop, under the centre marker: tap the shop's label
        Point p = map.getProjection().toScreenLocation(map.getMapScreenMarkers().get(1).getPosition());
        // The touch lands 20 px left of and 100 px above the marker's screen point, on its label;
        // a DOWN and an UP with the same time make a tap rather than a drag.
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x - 20, p.y - 100, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, p.x - 20, p.y - 100, 0));
        Intent videos = next(main);
        assertEquals(ShopVideoActivity.class.getName(), videos.getComponent().getClassName());
        // The video Intent carries the shop's category as the string industryId 1 and its latitude
        // as markerLat.
        assertEquals("1", videos.getStringExtra("industryId"));
        assertEquals(39.9219, videos.getDoubleExtra("markerLat", 0), 1e-9);

        main.findViewById(R.id.uiSwitchBtn).performClick();
        // The switch button opens the list screen.
        assertEquals(ShopListActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void aLocationErrorIsLoggedAndAsksForNoCity() {
        // Set before the map tab is built; code 12 comes back at the start of the logged error.
        System.setProperty("amap.location.error", "12");
        MainActivity main = mapTab();
        shadowOf(main.getApplication()).grantPermissions(LOCATION);
        main.onRequestPermissionsResult(21, LOCATION, new int[]{0, 0});
        Loop.until(() -> !ShadowLog.getLogsForTag("AmapError").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("AmapError").get(0).msg.startsWith("location Error, ErrCode:12"));
        // No item_city request follows the failed fix, so no city is looked up.
        assertTrue(backend.requests("skill.do", "item_city").isEmpty());
    }

    @Test
    public void theHomeMapFiltersByTheCategoryMenu() {
        RuntimeEnvironment.getApplication();
        // Built on its own, without signIn, it shows the same four listed shops.
        ShopMapActivity screen = Robolectric.buildActivity(ShopMapActivity.class).setup().visible().get();
        AMap map = ((MapView) screen.findViewById(R.id.mapView)).getMap();
        Loop.until(() -> places(map).size() == 4);

        // The category view opens a popup whose GridView starts with 推荐, so position 2 is 数码 and
        // position 3 is 服务; the idle lets the grid create its cells before they are read.
        screen.findViewById(R.id.categoryView).performClick();
        GridView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.gv_skill_menu);
        Loop.idleFor(20);
        assertEquals("服务", ((TextView) menu.getChildAt(3).findViewById(R.id.tv_name)).getText().toString());
        menu.performItemClick(menu.getChildAt(2), 2, 2); // 数码 (the menu starts with 推荐)
        Loop.until(() -> places(map).equals(set("39.915,116.411")));
    }

    @Test
    public void theListShowsShopsNearestFirstAndOpensAShopByItsState() {
        RuntimeEnvironment.getApplication();
        // A fixed position in preferences gives the distances: the nearest shop, at 333 m, comes
        // first.
        CommonUtils.putString2SP(SharedPreferenceConstant.LAT, "39.908692");
        CommonUtils.putString2SP(SharedPreferenceConstant.LOT, "116.397477");
        ShopListActivity list = Robolectric.buildActivity(ShopListActivity.class).setup().visible().get();
        RecyclerView rows = ((BestarRecyclerView) list.findViewById(R.id.mapListView)).getRecyclerView();
        Loop.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4);
        Settle.quiet(backend); // the first tab and the type list each load the first page
        Loop.idleFor(20);
        assertEquals("老北京炸酱面", name(rows, 0));
        assertEquals("距离333米", ((TextView) rows.getChildAt(0).findViewById(R.id.distanceTv)).getText().toString());
        // The fourth shop is read from the adapter's list rather than from a row view.
        assertEquals("李姐的小店", ((ShopListAdapter) rows.getAdapter()).getMShopList().get(3).getMerchantName());

        rows.getChildAt(0).performClick(); // unclaimed: its detail page, to claim it
        Intent detail = next(list);
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The ShopBean passed on is shop 1, the row tapped.
        assertEquals("1", ((ShopBean) detail.getSerializableExtra("shopBean")).getId());

        TabLayout tabs = list.findViewById(R.id.shopTypeLayout);
        tabs.getTabAt(2).select(); // 推荐, 美食, 数码, ...
        Loop.until(() -> rows.getAdapter().getItemCount() == 1);
        Loop.idleFor(20);
        // Only the 数码 shop is left, in the first row.
        assertEquals("王府井手机维修", name(rows, 0));

        tabs.getTabAt(0).select();
        Loop.until(() -> rows.getAdapter().getItemCount() == 4);
        EditText key = list.findViewById(R.id.searchKeyView);
        // Searching 小店 leaves one shop, a claimed one; its row opens ShopCenterActivity with claim
        // user 2.
        key.setText("小店");
        list.findViewById(R.id.searchBtn).performClick();
        Loop.until(() -> rows.getAdapter().getItemCount() == 1);
        Loop.idleFor(20);
        rows.getChildAt(0).performClick(); // claimed: the owner's shop centre
        Intent centre = next(list);
        assertEquals(ShopCenterActivity.class.getName(), centre.getComponent().getClassName());
        assertEquals("2", ((ShopBean) centre.getSerializableExtra("shopBean")).getClaimUserId());
    }

    /**
     * Reads the title in the laid-out row at child index i; child indices count only rows that
     * exist as views, so the tests idle before reading.
     */
    private static String name(RecyclerView rows, int i) {
        return ((TextView) rows.getChildAt(i).findViewById(R.id.title_tv)).getText().toString();
    }

    @Test
    public void theVideoFeedStartsAtTheTappedShopSharesItAndOpensItsPage() {
        RuntimeEnvironment.getApplication();
        // The extras give the tapped marker's position and category; the feed starts at the shop
        // at that position.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopVideoActivity.class)
                .putExtra("markerLat", 39.9219).putExtra("markerLot", 116.4436).putExtra("industryId", "1");
        ShopVideoActivity feed = Robolectric.buildActivity(ShopVideoActivity.class, intent).setup().visible().get();
        TextView name = feed.findViewById(R.id.shopNameTv);
        Loop.until(() -> "东城咖啡馆".equals(name.getText().toString()));
        // The share count starts at 9, so a share brings the stored shareNum of shop 2 to 10.
        assertEquals("9", Steps.text(feed, R.id.shareCountTv));

        feed.findViewById(R.id.shareBtn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Store.num with default 0 reads shareNum even before the field exists, so the wait only
        // ends once the share has reached the store.
        Loop.until(() -> Store.num(backend.store().find("shops", "id", 2), "shareNum", 0) == 10);

        feed.findViewById(R.id.headerView).performClick(); // claimed: the shop centre
        Intent centre = next(feed);
        assertEquals(ShopCenterActivity.class.getName(), centre.getComponent().getClassName());
        // A claimed shop's header opens its owner's shop centre, claim user 1 here.
        assertEquals("1", ((ShopBean) centre.getSerializableExtra("shopBean")).getClaimUserId());

        ((VerticalViewPager) feed.findViewById(R.id.shopVideoView)).setCurrentItem(1);
        // The pager has moved to the second shop, which is unclaimed, so its header opens
        // ShopDetailActivity.
        assertEquals("老北京炸酱面", name.getText().toString());
        feed.findViewById(R.id.headerView).performClick(); // unclaimed: its detail page
        assertEquals(ShopDetailActivity.class.getName(), next(feed).getComponent().getClassName());
    }
}
