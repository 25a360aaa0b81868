/*
 * Robolectric tests cover HunterDetailActivity and the screens it opens, against the backend kept
 * by BackendRule. The static helpers set login state in shared preferences, open a detail and wait
 * for its title, and click and wait for the looper. next() waits for the next started activity and
 * checks its class, and clickText() clicks a view by its text; HunterEditTest reuses click() and
 * open() from here. The tests read the shown hunt, follow links to comments, pictures, the seller,
 * recommendations and video, and save pictures from ViewPagerActivity. They also collect and
 * uncollect a hunt, check the coupon's membership gate and single claim, and check the owner's
 * price edit.
 */
package com.jalribex.freetime.hunter.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.response.map.ShopBean;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.view.SharePopupWindow;
import com.net.app.download.DownImage;
import com.norvoto.map.shopcenter.ShopCenterActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.BackendRule;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static com.jalribex.freetime.hunter.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A hunt's detail (comments, pictures, video, seller, collect, share, coupon) and the owner's price edit. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HunterDetailTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void settle() {
        Settle.quiet(backend);
    }

    /**
     * Touching the application first makes sure it exists before the preference writes, since the
     * class loads it lazily. A null id means logged out, stored as false and an empty member id.
     */
    static void login(String memberId) {
        RuntimeEnvironment.getApplication();
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_LOGIN, memberId != null);
        CommonUtils.putString2SP(SharedPreferenceConstant.MEMBER_ID, memberId == null ? "" : memberId);
    }

    /** The detail as the home grid opens it (extra skillID), once its reply has been drawn. */
    static HunterDetailActivity open(String skillId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HunterDetailActivity.class).putExtra("skillID", skillId);
        HunterDetailActivity detail = Robolectric.buildActivity(HunterDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.tv_desc);
        // tv_desc gets text only once the detail reply has been drawn, so an empty title means the
        // screen is not ready.
        Loop.until(() -> title.getText().length() > 0);
        return detail;
    }

    /** A click on a ButterKnife-bound view; its listener takes the next click only after the looper runs. */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Loop.idleFor(10);
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        Loop.idleFor(10);
    }

    /** The next screen the activity starts (waiting for it), which must be of the expected class. */
    static Intent next(Activity a, Class<?> expected) {
        // A one-element array lets the lambda store the intent. getNextStartedActivity removes the
        // intent it returns, so it must be kept at the moment the wait succeeds.
        Intent[] started = new Intent[1];
        Loop.until(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        // Only the class name is compared, so an intent aimed at another package's activity still
        // matches by name.
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Clicks the first view under root that shows exactly this text. */
    static boolean clickText(View root, String text) {
        // Searches depth-first. A matching TextView returns its own performClick result without
        // looking at its children. If that click is not handled (false), the parent goes on to the
        // next sibling, so "first" means the first match whose click is handled.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theDetailShowsTheHuntAndOpensCommentsPicturesRecommendationsVideoSellerAndShare() {
        login("3");
        // Hunt 12 is given a video here so the recommended detail opened later shows a play
        // button.
        backend.store().find("hunts", "id", 12).put("mediaType", 2);
        backend.store().find("hunts", "id", 12).put("mediaUrl", "http://img.example/video/hunt12.mp4");
        HunterDetailActivity detail = open("3");
        // Opening a hunt that has a coupon shows the offer at once; it is dismissed so later
        // dialog checks see only new ones.
        ShadowDialog.getLatestDialog().dismiss(); // the coupon offer
        assertEquals("快充数据线三条装", text(detail, R.id.tv_desc));
        assertEquals("￥29.90", text(detail, R.id.tv_hunter_price));
        assertEquals("猎人小王", text(detail, R.id.tv_name));
        assertEquals("手机配件", text(detail, R.id.tv_third_title));
        assertEquals(5, ((ListView) detail.findViewById(R.id.lv_hunter)).getAdapter().getCount()); // 2 to 10 players
        assertEquals("(4)", text(detail, R.id.tv_comment_num));
        assertEquals(3, ((ListView) detail.findViewById(R.id.lv_eva)).getAdapter().getCount());
        // The stored view count of hunt 3 reads 31 once the detail has been opened.
        assertEquals(31, backend.store().find("hunts", "id", 3).get("lookNum"));

        click(detail, R.id.tv_more);
        // The started intent is built into a real activity, whose list must reach the 4 comments
        // counted above.
        AllPraiseActivity praise = Robolectric.buildActivity(AllPraiseActivity.class, next(detail, AllPraiseActivity.class)).setup().get();
        ListView all = praise.findViewById(R.id.lv_list);
        Loop.until(() -> all.getAdapter().getCount() == 4);

        ListView desc = detail.findViewById(R.id.lv_desc);
        desc.performItemClick(desc.getChildAt(0), 0, 0);
        ViewPagerActivity pictures = Robolectric.buildActivity(ViewPagerActivity.class, next(detail, ViewPagerActivity.class)).setup().get();
        assertEquals("1/1", text(pictures, R.id.tv_title));

        click(detail, R.id.btn_right);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SharePopupWindow && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        click(detail, R.id.rl_head);
        assertEquals("1", ((ShopBean) next(detail, ShopCenterActivity.class).getSerializableExtra("shopBean")).getClaimUserId());
        // A blacklist row from user 1 (the seller, per claimUserId) against user 3 makes the
        // second tap on the seller show an alert and start nothing.
        backend.store().insert("blacklist", new java.util.HashMap<>(Map.of("userId", 1, "targetId", 3)));
        click(detail, R.id.rl_head);
        Loop.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_msg) != null);
        assertEquals("不可进入对方主页，对方已将你拉黑", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_msg)).getText().toString());
        assertNull(shadowOf(detail).getNextStartedActivity());

        // The recycler only has children after a layout pass, so the looper runs before the first
        // one is clicked.
        RecyclerView recommended = ((com.bestar.recyclerview.BestarRecyclerView) detail.findViewById(R.id.gv_recommend)).getRecyclerView();
        Loop.idleFor(10);
        recommended.getChildAt(0).performClick();
        Intent other = next(detail, HunterDetailActivity.class);
        assertEquals("12", other.getStringExtra("skillID"));
        HunterDetailActivity video = open("12");
        click(video, R.id.playVideoBtn);
        Intent play = next(video, PlayActivity.class);
        assertEquals("http://img.example/video/hunt12.mp4", play.getStringExtra("path"));
        // The player, given the hunt's video path, must stay open rather than finish at once.
        assertTrue(!Robolectric.buildActivity(PlayActivity.class, play).setup().get().isFinishing());
    }

    @Test
    public void aPictureAtAnHttpsAddressIsFetchedByGlideWhoseAnswerHidesThePagesProgressBar() {
        // the stand-in serves no https, so the fetch ends on Glide's error path, which hides the bar as a loaded image does
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPagerActivity.class)
                .putExtra("images_array", new ArrayList<>(List.of("https://localhost/picture/hunt3.png")));
        ViewPagerActivity pictures = Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
        // GONE is reached on either outcome of the Glide load, so the test only proves that an
        // answer arrived.
        Loop.until(() -> pictures.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real decoding: the legacy one makes a picture of any bytes
    public void aLocalPictureIsSavedFromItsFileAndAPictureThatIsNotThereIsNotSaidToBeSaved() throws Exception {
        File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        // Writes an 8×8 PNG into app storage so the first page loads from a local path.
        Files.write(local.toPath(), Backend.png(8, 8, "#1E88E5"));
        String missing = "http://img.example/picture/missing.png";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPagerActivity.class)
                .putExtra("images_array", new ArrayList<>(List.of(local.getPath(), missing)));
        ViewPagerActivity pictures = Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
        ViewPager pager = pictures.findViewById(R.id.view_pager);
        // A long press on the page's photo opens the dialog whose save entry is clicked next.
        pager.getChildAt(0).findViewById(R.id.iv_photo).performLongClick();
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存至相册"));
        Loop.until(() -> "成功保存图片至相册".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one file lands in the app's external pictures directory.
        assertEquals(1, pictures.getExternalFilesDir(Environment.DIRECTORY_PICTURES).list().length);

        // the host answers 404 for a picture it does not hold
        ShadowToast.reset();
        pager.setCurrentItem(1);
        Loop.idleFor(10);
        pager.getChildAt(1).findViewById(R.id.iv_photo).performLongClick();
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存至相册"));
        // Reads the OkHttp dispatcher of DownImage's static CLIENT by reflection, so the wait can
        // require both that the request reached the backend and that no download call is still
        // running.
        Dispatcher downloads = ReflectionHelpers.<OkHttpClient>getStaticField(DownImage.class, "CLIENT").dispatcher();
        Loop.until(() -> backend.requests().stream().anyMatch(r -> r.url().endsWith("missing.png"))
                && downloads.runningCallsCount() == 0);
        Loop.idleFor(10);
        // After the 404, no toast claims a save, and the pictures directory still holds one file.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, pictures.getExternalFilesDir(Environment.DIRECTORY_PICTURES).list().length);
    }

    @Test
    public void collectingListsTheHuntInMyCollectionsAndCollectingAgainTakesItOut() {
        login(null);
        HunterDetailActivity guest = open("5");
        click(guest, R.id.btn_collect);
        // A guest tapping collect gets a login dialog; its register/login entry leads to
        // LoginActivity.
        assertTrue(clickText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "登录/注册"));
        next(guest, LoginActivity.class);

        login("3");
        HunterDetailActivity detail = open("5");
        click(detail, R.id.btn_collect);
        Loop.until(() -> "已收藏".equals(text(detail, R.id.btn_collect)));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // ViewHistoryActivity built with no extras lists the user's collections, here the one hunt
        // just collected.
        ViewHistoryActivity mine = Robolectric.buildActivity(ViewHistoryActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.lv_view_history);
        Loop.until(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("5", next(mine, HunterDetailActivity.class).getStringExtra("skillID"));

        click(detail, R.id.btn_collect);
        Loop.until(() -> "收藏".equals(text(detail, R.id.btn_collect)));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        Loop.until(() -> list.getAdapter().getCount() == 0); // the open list refreshes on the event
        // Uncollecting removes the row from the store, not just from the list.
        assertTrue(backend.store().table("collections").isEmpty());
    }

    @Test
    public void theCouponIsForMembersOnlyClaimedOnceAndNeverByItsOwner() {
        login("3");
        HunterDetailActivity detail = open("3");
        // mUserResponse being set means free_info has answered, so the offer dialog reflects
        // membership.
        Loop.until(() -> detail.mUserResponse != null); // free_info's reply
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("¥5元", ((TextView) offer.findViewById(R.id.couponMoneyTv)).getText().toString());
        click(offer, R.id.getCouponBtn);
        Dialog gate = ShadowDialog.getLatestDialog();
        assertEquals("此为会员专用券，成为会员后方可领取。", ((TextView) gate.findViewById(R.id.tv_msg)).getText().toString());
        click(gate, R.id.tv_confirm);
        // The gate sends a non-member to the membership screen with flag 3, and no claim request
        // is made.
        assertEquals(3, next(detail, HuiYuanPayActivity.class).getIntExtra("flag", 0));
        assertTrue(backend.requests("user.do", "receive_coupon").isEmpty());

        backend.store().find("users", "id", 3).put("isCoupon", 1); // the membership, paid by the test
        open("3");
        // The new screen's free_info reply stores the coupon membership in preferences; waiting on
        // it makes the offer dialog a member's one.
        Loop.until(() -> CommonUtils.getIntFromSP(SharedPreferenceConstant.IS_COUPONMEMBER) == 1); // free_info's reply
        Dialog first = ShadowDialog.getLatestDialog();
        // A second screen is opened before any claim, so its offer was drawn while the coupon was
        // still unclaimed.
        open("3");
        Dialog second = ShadowDialog.getLatestDialog();
        click(first, R.id.getCouponBtn);
        Loop.until(() -> backend.store().find("userCoupons", "userId", 3) != null);
        // One claim lowers the coupon's remaining count to 41.
        assertEquals(41, backend.store().find("coupons", "id", 1).get("surplusQty"));
        click(second, R.id.getCouponBtn); // a second claim, from a screen opened before the first
        // Both claims reach the backend; the second is refused with an error dialog, and only one
        // user coupon row exists.
        Loop.until(() -> backend.requests("user.do", "receive_coupon").size() == 2);
        Loop.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) != null);
        assertEquals("领取失败，请稍后重试！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
        assertEquals(1, backend.store().findAll("userCoupons", "userId", 3).size());

        login("1"); // the owner is offered nothing
        // Counts shown dialogs that hold a coupon button before opening as the owner. An equal
        // count afterwards means no new offer appeared.
        long offers = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.getCouponBtn) != null).count();
        open("3");
        assertEquals(offers, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.getCouponBtn) != null).count());
    }

    @Test
    public void theOwnerChangesAPriceAndTheDetailShowsIt() {
        login("1");
        HunterDetailActivity detail = open("3");
        click(detail, R.id.tv_change_price);
        // Only the owner sees the price button. The intent is kept so its result can be handed
        // back to the detail below.
        Intent edit = next(detail, AddDailiCategoryActivity.class);
        AddDailiCategoryActivity prices = Robolectric.buildActivity(AddDailiCategoryActivity.class, edit).setup().get();
        ListView rows = prices.findViewById(R.id.lv_list);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("25");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Loop.idleFor(10);
        click(prices, R.id.btn_save);
        Loop.until(prices::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(prices).getResultCode());

        // Feeding RESULT_OK back makes the detail reload. The price 25 is then shown with two
        // decimals as ￥25.00.
        shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, null);
        Loop.until(() -> "￥25.00".equals(text(detail, R.id.tv_hunter_price)));
    }
}
