/*
 * Robolectric tests drive the shop screens against the backend held by the BackendRule. They cover
 * claiming a listed shop, creating one from the map's centre marker, editing a claimed shop, and
 * the shop centre's audio, products, navigation, call and message actions. listed() takes a
 * ShopBean from the shop list's adapter, and open() starts a screen with it as the "shopBean"
 * extra. confirm(), shown() and choose() read or tap the latest dialog. Tests change store rows
 * before a screen loads, so the screen sees them, and afterwards assert on the rows the screens
 * wrote.
 */
package com.jalribex.freetime.hunter.map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.bestar.recyclerview.BestarRecyclerView;
import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.Steps;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.response.map.ShopBean;
import com.jalribex.freetime.hunter.ui.HunterDetailActivity;
import com.jalribex.freetime.hunter.ui.LoginActivity;
import com.jalribex.freetime.hunter.ui.MainActivity;
import com.jalribex.freetime.hunter.ui.RenzhengActivity;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.norvoto.map.createshop.CreateShopActivity;
import com.norvoto.map.main.ShopMapActivity;
import com.norvoto.map.shopcenter.ShopCenterActivity;
import com.norvoto.map.shopcenter.ShopNaviMapActivity;
import com.norvoto.map.shopcenter.UserProductListActivity;
import com.norvoto.map.shophome.ShopClaimActivity;
import com.norvoto.map.shophome.ShopDetailActivity;
import com.norvoto.map.shoplist.ShopListActivity;
import com.norvoto.map.shoplist.ShopListAdapter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import backend.Backend;
import backend.BackendRule;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Claim a shop, create or edit one, the shop centre. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShopTest {

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own rule and
     * store; rows changed through store() are read by the screens opened after the change.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void settle() {
        // JUnit runs an @After method even when the test fails, so the backend is settled after
        // every test.
        Settle.quiet(backend);
    }

    /**
     * Storing the phone matters for claims: user 3 with phone 13800000003 may claim the shop
     * listed with that phone, while a shop with another phone is refused.
     */
    private static void login(String id, String phone) {
        Steps.signIn(id);
        CommonUtils.putString2SP(SharedPreferenceConstant.USER_PHONE, phone);
    }

    /** The shop as the list hands it on (ShopListAdapter's Intent extra). */
    private ShopBean listed(String name) {
        // setup() takes the list activity through create, start and resume, so it starts loading
        // its rows at once.
        ShopListActivity list = Robolectric.buildActivity(ShopListActivity.class).setup().get();
        RecyclerView rows = ((BestarRecyclerView) list.findViewById(R.id.mapListView)).getRecyclerView();
        // The adapter is read and cast only once it is non-null, because it is set only after the
        // rows arrive.
        Loop.until(() -> rows.getAdapter() != null);
        // The search is linear by merchant name and returns the first match, so with duplicate
        // names the earlier row wins.
        for (ShopBean shop : ((ShopListAdapter) rows.getAdapter()).getMShopList()) {
            if (name.equals(shop.getMerchantName())) {
                return shop;
            }
        }
        // A missing name fails the test with that name, instead of passing a null bean on to the
        // next screen.
        throw new AssertionError(name + " not listed");
    }

    private <T extends Activity> T open(Class<T> screen, ShopBean shop) {
        // "shopBean" is the extra key the shop screens read, and it is the same key the list's
        // adapter uses when it opens a shop.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("shopBean", shop);
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        // Settling right after setup lets the screen's first requests finish before the caller
        // taps anything.
        Settle.quiet(backend);
        return a;
    }

    /** The shop's detail page, once the signed-in user's info (whether they are verified) is in. */
    private ShopDetailActivity detail(String name) {
        ShopDetailActivity detail = open(ShopDetailActivity.class, listed(name));
        // isAuth is read by reflection. The doc comment ties a non-zero value to the user's info
        // having arrived, so a tap made before that would be decided on the unloaded value.
        Loop.until(() -> ReflectionHelpers.<Integer>getField(detail, "isAuth") != 0);
        return detail;
    }

    /** Checks the latest dialog's message and taps its confirm button. */
    private static void confirm(String message) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The message is checked before the tap, so a wrong dialog fails the test instead of being
        // confirmed.
        assertEquals(message, ((TextView) d.findViewById(R.id.tv_msg)).getText().toString());
        d.findViewById(R.id.tv_confirm).performClick();
    }

    /** The message of the latest dialog ("" for the loading one). */
    private static String shown() {
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg);
        // The loading dialog has no tv_msg view, so it reads as an empty string; callers poll
        // shown() until the expected text replaces it.
        return msg == null ? "" : msg.getText().toString();
    }

    /** Taps the option (or list row) of the latest dialog that shows text. */
    private static void choose(String text) {
        // The looper runs briefly first so that the dialog's views, including list rows, exist
        // before they are searched.
        Loop.idleFor(20);
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The first view showing the text is used; if none matches, get(0) throws and the test
        // fails.
        View option = found.get(0);
        // A ListView row's own performClick would not reach the list's OnItemClickListener, so
        // list rows go through performItemClick with their position.
        if (option.getParent() instanceof ListView) {
            ListView list = (ListView) option.getParent();
            list.performItemClick(option, list.getPositionForView(option), 0);
        } else {
            option.performClick();
        }
    }

    /** Picks the file for the screen's open picker, as the system picker answers. */
    private static void pick(Activity screen, File file) {
        // This takes the intent the screen started for a result, so it has to follow the tap that
        // opened the picker; otherwise there is none and the call fails.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The reply carries RESULT_OK and a file: Uri, as a gallery would answer.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static File file(String name, byte[] bytes) throws IOException {
        // The file goes in the app's cache directory; a file already there with the same name is
        // overwritten.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return f;
    }

    @Test
    public void aVerifiedUserWithTheShopsPhoneClaimsItWithALicencePhoto() throws Exception {
        login("3", "13800000003");
        // authentication 2 is the value that passes the real-name check. It is set before the
        // detail page loads so that isAuth reflects it.
        backend.store().find("users", "id", 3).put("authentication", 2);
        ShopDetailActivity detail = detail("老北京炸酱面");
        // The shop's phone matches the phone login() stored for user 3, which lets the claim go
        // through.
        assertEquals("13800000003", Steps.text(detail, R.id.shopPhoneTv));

        detail.findViewById(R.id.claimBtn).performClick();
        confirm("只允许该商家认领，你确定是该商家吗？");
        Intent intent = Steps.next(detail, ShopClaimActivity.class);
        ShopClaimActivity claim = Steps.open(intent);

        // Claiming before any photo is picked only shows a prompt.
        claim.findViewById(R.id.claimBtn).performClick();
        assertEquals("请先拍摄或在相册选择有效证件？", shown());
        claim.findViewById(R.id.getPhotoBtn).performClick();
        choose("相册选择");
        pick(claim, file("licence.png", Backend.png(60, 40, "#FFFFFF")));
        // The claim screen records the picked image path only once the picker's result has been
        // handled.
        Loop.until(() -> claim.getImagePath() != null);

        claim.findViewById(R.id.claimBtn).performClick();
        confirm("确定提交证件照并认领店铺吗？");
        Loop.until(() -> "恭喜认证成功，请耐心等待工作人员审核！".equals(shown()));
        Map<String, Object> shop = backend.store().find("shops", "id", 1);
        // After the claim the shop row has status 2 and claimUserId 3, and its validDocumentation
        // names an image the backend stored under picture/.
        assertEquals(2, Store.num(shop, "status", 0));
        assertEquals(3, Store.num(shop, "claimUserId", 0));
        assertNotNull(backend.backend().image("picture/" + shop.get("validDocumentation")));
        confirm("恭喜认证成功，请耐心等待工作人员审核！");
        assertTrue(claim.isFinishing());
        // The claim screen returns result code 1, and handing that code back to the detail page
        // makes it finish as well.
        assertEquals(1, shadowOf(claim).getResultCode());
        shadowOf(detail).receiveResult(intent, 1, null);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aClaimNeedsALoginARealNameAndTheShopsPhone() {
        // With LazyApplication on, this call makes the application exist before a screen is built.
        RuntimeEnvironment.getApplication();
        // Nobody is signed in yet, so tapping claim leads to the login screen.
        ShopDetailActivity detail = open(ShopDetailActivity.class, listed("老北京炸酱面"));
        detail.findViewById(R.id.claimBtn).performClick();
        Steps.next(detail, LoginActivity.class);

        login("3", "13800000003");
        detail = detail("老北京炸酱面");
        detail.findViewById(R.id.claimBtn).performClick();
        // User 3 is signed in but their authentication is not yet 2, so the claim leads to
        // real-name verification instead.
        confirm("你还没有通过实名认证，认领前请先实名认证");
        Steps.next(detail, RenzhengActivity.class);

        backend.store().find("users", "id", 3).put("authentication", 2);
        detail = detail("王府井手机维修");
        detail.findViewById(R.id.claimBtn).performClick();
        confirm("只允许该商家认领，你确定是该商家吗？");
        // Shop 3's phone differs from user 3's, so the claim is refused after the confirm. No
        // screen opens and the shop keeps status 1.
        assertEquals("该店铺手机号与你的注册手机号不一致，导致认领失败，如有疑问请联系客服！", shown());
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals(1, Store.num(backend.store().find("shops", "id", 3), "status", 0));
    }

    /** Taps the map's centre marker (its label sits just above the centre). */
    private static void tapCentre(MapView mapView) {
        long now = SystemClock.uptimeMillis();
        // The touch lands 5 pixels above the map's centre. For a 400 by 600 view that is (200,
        // 295), on the centre marker's label.
        int x = mapView.getWidth() / 2;
        int y = mapView.getHeight() / 2 - 5;
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Down and up share one time and point, so they make a tap; the looper then runs so the
        // tap's handlers can respond.
        Loop.idleFor(20);
    }

    @Test
    public void aShopCreatedAtTheMapsCentreWaitsForReviewAndShowsInTheList() throws Exception {
        login("3", "13800000003");
        // The "index" extra of 1 opens the map tab. visible() gives the map a size, which
        // tapCentre needs to find the centre.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 1)).setup().visible().get();
        MapView mapView = main.findViewById(R.id.mapView);
        // The tap is sent only once more than four markers are on the screen.
        Loop.until(() -> mapView.getMap().getMapScreenMarkers().size() > 4);
        tapCentre(mapView);
        confirm("如在此位置创建店铺，所创建店铺信息与坐标，需与线下实体店铺完全一致，方可顺利通过审核。你是否确定在该位置创建店铺？");
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The first started intents can be the location permission request, which has no
        // component, so they are skipped until the create screen's intent appears.
        while (intent.getComponent() == null) { // the location permission request
            intent = shadowOf(main).getNextStartedActivity();
        }
        CreateShopActivity create = Steps.open(intent);
        assertEquals("北京市北京市东城区", Steps.text(create, R.id.addressTv));
        // The latitude handed to the create screen is kept to check both the stored row and the
        // marker on the map.
        String lat = intent.getStringExtra("lat");

        create.findViewById(R.id.video_Layout).performClick();
        choose("从视频相册选择");
        pick(create, file("shop.mp4", "a shop video".getBytes()));
        // The picker's copy of the video is found on disk, and a frame is registered for that
        // path, so reading a thumbnail from it gets a bitmap.
        File copy = copied(create);
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(copy.getPath()), 0,
                Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888));
        Button upload = create.findViewById(R.id.uploadBtn);
        // Upload is tapped only once the button layout is visible.
        Loop.until(() -> create.findViewById(R.id.btnLayout).getVisibility() == View.VISIBLE);
        upload.performClick();
        // Submitting also needs the shop types to be loaded, because tapping et2 lists them.
        Loop.until(() -> "上传成功".equals(upload.getText().toString())
                && ReflectionHelpers.getField(create, "shopTypeItems") != null); // and the shop types are in

        create.findViewById(R.id.et2).performClick();
        choose("美食");
        ((EditText) create.findViewById(R.id.shopNameEt)).setText("胡同烤鸭");
        ((EditText) create.findViewById(R.id.goodsEt)).setText("烤鸭、炒菜");
        ((EditText) create.findViewById(R.id.phoneNumEt)).setText("13800000003");
        create.findViewById(R.id.submitBtn).performClick();
        Loop.until(() -> shown().startsWith("创建店铺成功"));
        // The submit's success dialog is confirmed, and the create screen sets RESULT_OK as its
        // result.
        confirm("创建店铺成功，审核时长24小时内，请关注审核进度信息通知，如有疑问请联系客服。");
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

        Map<String, Object> shop = backend.store().find("shops", "merchantName", "胡同烤鸭");
        // The new row has status 0, createUserId 3 and industryId 1, the category chosen, and its
        // latitude equals the one passed to the create screen.
        assertEquals(Arrays.asList("0", "3", "1", lat), Arrays.asList(Store.str(shop, "status"),
                Store.str(shop, "createUserId"), Store.str(shop, "industryId"), Store.str(shop, "latitude")));
        assertEquals("北京市北京市东城区", Store.str(shop, "address")); // the line shown, not the street number too
        assertNotNull(backend.backend().image("picture/" + shop.get("mediaUrl")));
        assertNotNull(backend.backend().image("picture/" + shop.get("homeImage")));
        // The list still hands the new shop on to its owner while it is in review, and the bean
        // carries claimUserId "3".
        assertEquals("3", listed("胡同烤鸭").getClaimUserId()); // its owner sees it while in review
        ((TabLayout) main.findViewById(R.id.shopTypeLayout)).getTabAt(1).select(); // 美食, on the map
        Loop.until(() -> {
            for (Marker m : mapView.getMap().getMapScreenMarkers()) {
                // The new shop is recognised among the markers by a String object and a latitude
                // equal to the passed value.
                if (m.getObject() instanceof String && m.getPosition().latitude == Double.parseDouble(lat)) {
                    return true;
                }
            }
            return false;
        });
    }

    /** The picked video as the picker copied it, once the copy is written (the main looper is not run). */
    private static File copied(Activity screen) throws InterruptedException {
        // The copy is polled at most 500 times with 20 ms sleeps, about 10 seconds. Thread.sleep
        // is used because the copy is awaited without running the main looper.
        File dir = new File(screen.getCacheDir(), "takephoto");
        for (int i = 0; i < 500; i++) {
            File[] files = dir.listFiles((d, n) -> n.endsWith(".mp4"));
            // Exactly one non-empty .mp4 file is required, so a copy that is still empty, or a
            // stray second file, keeps it waiting.
            if (files != null && files.length == 1 && files[0].length() > 0) {
                return files[0];
            }
            Thread.sleep(20);
        }
        // If the copy never appears, the test fails and the message names the directory.
        throw new AssertionError("no copy in " + dir);
    }

    @Test
    public void loggedOutTheMapsCentreOpensTheLogin() {
        RuntimeEnvironment.getApplication();
        // No user is signed in, so tapping the map's centre opens the login screen instead of the
        // create dialog.
        ShopMapActivity screen = Robolectric.buildActivity(ShopMapActivity.class).setup().visible().get();
        MapView mapView = screen.findViewById(R.id.mapView);
        Loop.until(() -> mapView.getMap().getMapScreenMarkers().size() > 4);
        tapCentre(mapView);
        Steps.next(screen, LoginActivity.class);
    }

    /** The shop centre as the ~15 places that show a user open it: a ShopBean with only claimUserId. */
    private ShopCenterActivity centre(String userId) {
        // The bean carries only claimUserId, so the centre has to load every other field itself.
        ShopBean owner = new ShopBean();
        owner.setClaimUserId(userId);
        ShopCenterActivity centre = open(ShopCenterActivity.class, owner);
        // The centre is returned only once shopNameTv can be found in its view tree.
        Loop.until(() -> centre.findViewById(R.id.shopNameTv) != null);
        return centre;
    }

    @Test
    public void theOwnerEditsAClaimedShopWhichGoesBackIntoReview() {
        // User 1 is the owner who claimed shop 2, as the centre's "铺号:2" shows in the next test.
        login("1", "13800000001");
        ShopCenterActivity centre = centre("1");
        View edit = centre.findViewById(R.id.updateShopBtn);
        // The edit button is visible here because user 1 is viewing their own shop.
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        CreateShopActivity create = Steps.follow(centre, CreateShopActivity.class);
        // The same CreateShopActivity opens in edit mode, with the shop's category already filled
        // in.
        assertEquals("修改店铺", Steps.text(create, R.id.titleTv));
        assertEquals("美食", Steps.text(create, R.id.et2));

        ((EditText) create.findViewById(R.id.goodsEt)).setText("手冲咖啡、甜点");
        create.findViewById(R.id.submitBtn).performClick();
        Loop.until(() -> shown().startsWith("修改店铺成功"));
        Map<String, Object> shop = backend.store().find("shops", "id", 2);
        // Only the goods text was changed. The row's status becomes 7, while its latitude and
        // mediaUrl keep the seeded values.
        assertEquals(Arrays.asList("7", "手冲咖啡、甜点", "39.9219", "shop2.mp4"), Arrays.asList(Store.str(shop, "status"),
                Store.str(shop, "merchantTitle"), Store.str(shop, "latitude"), Store.str(shop, "mediaUrl")));
    }

    @Test
    public void theShopCentreShowsTheOwnersShopAudioAndProductsNavigatesCallsAndMessages() {
        login("3", "13800000003");
        // This stored position is the origin of the route the navigation screen shows.
        CommonUtils.putString2SP(SharedPreferenceConstant.LAT, "39.908692");
        CommonUtils.putString2SP(SharedPreferenceConstant.LOT, "116.397477");
        String voice = "http://img.example/picture/voice1.mp3";
        backend.store().find("users", "id", 1).put("isVoiceAuthentication", 1);
        backend.store().find("users", "id", 1).put("voiceAuthentication", voice);
        // The media info gives the voice a length of 4500 ms, which the centre shows as "4S":
        // whole seconds, with the 500 ms dropped.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(4500, 0));
        ShopCenterActivity centre = centre("1");
        assertEquals("东城咖啡馆", Steps.text(centre, R.id.shopNameTv));
        assertEquals("铺号:2", Steps.text(centre, R.id.shopIdView));
        assertEquals("4S", Steps.text(centre, R.id.audioBtn));
        centre.findViewById(R.id.audioLayout).performClick();
        // Tapping the audio layout starts the animation on the audio image's background.
        assertTrue(((AnimationDrawable) centre.findViewById(R.id.audioImage).getBackground()).isRunning());

        // the owner's hunts by category: 猎物 > 美食, 数码, 服务, 服饰 > their sub-categories
        assertEquals("猎物", ((TextView) ((ViewGroup) centre.findViewById(R.id.type1Layout)).getChildAt(0)).getText().toString());
        ListView type2 = centre.findViewById(R.id.type2ListView);
        GridView type3 = centre.findViewById(R.id.type3GridView);
        assertEquals(4, type2.getAdapter().getCount());
        // Position 1 in the category list is the second of the four entries, and it shows three
        // sub-categories.
        type2.performItemClick(null, 1, 1); // 数码
        assertEquals(3, type3.getAdapter().getCount());
        type3.performItemClick(null, 0, 0); // 手机配件
        UserProductListActivity products = Steps.follow(centre, UserProductListActivity.class);
        assertEquals("数码", Steps.text(products, R.id.titleTv));
        RecyclerView rows = ((BestarRecyclerView) products.findViewById(R.id.productListView)).getRecyclerView();
        // The test waits for exactly two product rows, then lets the looper lay them out so
        // getChildAt(0) is filled.
        Loop.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        Loop.idleFor(20);
        assertEquals("磁吸手机支架", ((TextView) rows.getChildAt(0).findViewById(R.id.titleTv)).getText().toString());
        rows.getChildAt(0).performClick();
        // Tapping a product row opens its detail with skillID "27".
        assertEquals("27", Steps.next(products, HunterDetailActivity.class).getStringExtra("skillID"));

        centre.findViewById(R.id.locationTv).performClick();
        ShopNaviMapActivity navi = Steps.follow(centre, ShopNaviMapActivity.class);
        Loop.idleFor(20);
        ViewGroup route = navi.findViewById(R.id.mAMapNaviView);
        // The route text runs from the stored position to the shop's coordinates, each given to
        // six decimals.
        assertEquals("导航中：39.908692,116.397477 → 39.921900,116.443600", ((TextView) route.getChildAt(0)).getText().toString());

        centre.findViewById(R.id.phoneNumberTv).performClick();
        // Tapping the phone opens a tel: Uri with the owner's number.
        assertEquals("tel:13800000001", shadowOf(centre).getNextStartedActivity().getDataString());
        centre.findViewById(R.id.messageBtn).performClick();
        // The message intent's Uri carries the owner's id, 1, as its targetId query parameter.
        assertEquals("1", shadowOf(centre).getNextStartedActivity().getData().getQueryParameter("targetId"));
    }
}
