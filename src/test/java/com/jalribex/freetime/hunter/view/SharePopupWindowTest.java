/*
 * Robolectric tests that open three screens of the app, trigger a share and check what the
 * ShareSDK stub recorded, the toast shown and the clipboard. A share starts in one of three ways:
 * the web page's JSShare bridge call, the video feed's share button, or the grid that
 * PublishSuccessActivity shows on the screen itself. choose() then taps a grid position and idles
 * the main looper, so the stub's posted completion callback has run before any assertion. The stub
 * keeps its shares in a static list, so noSharesYet() clears it before every test, and each test
 * reads shares by index in the order it made them.
 */
package com.jalribex.freetime.hunter.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.elvilio.jsbridge.WVJBWebView;
import com.google.gson.Gson;
import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.Page;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.request.hunter.PublishHunterEntity;
import com.jalribex.freetime.hunter.ui.MyYuYueActivity;
import com.jalribex.freetime.hunter.ui.PublishSuccessActivity;
import com.jalribex.freetime.hunter.ui.SkillManagerActivity;
import com.jalribex.freetime.hunter.ui.WebViewActivity;
import com.norvoto.map.shophome.ShopVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendRule;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share panel (SharePopupWindow) of the web pages and the shop video feed, and the publish-success share grid. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SharePopupWindowTest {

    /**
     * The backend whose requests the activities make during a test; settle() passes it to
     * Settle.quiet after each test.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void noSharesYet() {
        // ShareSDK's record is static and outlives a test, so without this the get(0) lookups
        // below would find an earlier test's share.
        ShareSDK.clearShares();
    }

    @After
    public void settle() {
        Settle.quiet(backend);
    }

    @Test
    public void theTaskPageSharesToMomentsAndCopiesItsLink() {
        Intent task = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "http://h5.example/task.html").putExtra("hideTitle", true);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, task).setup().get();
        WVJBWebView wv = (WVJBWebView) web.findViewById(R.id.fullWebView);
        // The page is loaded before any JSShare call goes through the bridge.
        Page.loads(wv);
        // Status 3 picks the task texts checked below ("猎人——做任务"); the status 1 call later in this
        // test gets the single-wall title instead, so the status, not the URL, selects the
        // wording.
        String share = "{\"status\":3,\"share\":\"http://h5.example/task.html\",\"face\":\"http://img.example/picture/face1.png\"}";

        Page.calls(wv, "JSShare", share);
        // The panel is what ShadowDialog reports as the latest dialog, so the panel is a Dialog.
        SharePopupWindow<?> panel = (SharePopupWindow<?>) ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        GridView targets = (GridView) panel.findViewById(R.id.gv_share_item);
        // Six targets: the five stub platforms, then copy link. The tests rely on these positions:
        // 0 Wechat, 1 WechatMoments, 2 QQ, 3 QZone, 5 copy link.
        assertEquals(Arrays.asList("微信好友", "朋友圈", "QQ好友", "QQ空间", "新浪微博", "复制链接"), labels(targets));
        choose(targets, 1);
        // Choosing a target closes the panel, which is why each later share first reopens it with
        // another JSShare call.
        assertFalse(panel.isShowing());
        Platform.ShareParams sent = ShareSDK.getShares().get(0).params;
        assertEquals("WechatMoments", ShareSDK.getShares().get(0).platform);
        // Title and text are fixed by the app for status 3; only the URL and the image come from
        // the JSON's share and face fields.
        assertEquals(Arrays.asList("猎人——做任务", "开挂一样的时代，赚钱快 就来猎物做任务！",
                "http://h5.example/task.html", "http://img.example/picture/face1.png"),
                Arrays.asList(sent.getTitle(), sent.getText(), sent.getUrl(), sent.getImageUrl()));
        assertEquals("成功分享到朋友圈", ShadowToast.getTextOfLatestToast());

        Page.calls(wv, "JSShare", share);
        choose((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_share_item), 5);
        assertEquals("http://h5.example/task.html", clipboard());
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        // Copying the link records no share, so the count stays at the one from the moments share.
        assertEquals(1, ShareSDK.getShares().size());

        // another page's share (status other than 3) carries the other texts; 取消 closes the panel
        Page.calls(wv, "JSShare", "{\"status\":1,\"share\":\"http://h5.example/native.html\"}");
        SharePopupWindow<?> other = (SharePopupWindow<?>) ShadowDialog.getLatestDialog();
        choose((GridView) other.findViewById(R.id.gv_share_item), 0);
        // Index 1 because this is the second share recorded in this test.
        assertEquals("猎人APP——单身墙", ShareSDK.getShares().get(1).params.getTitle());
        Page.calls(wv, "JSShare", share);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dismiss).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aShopOfTheVideoFeedIsSharedToQzoneWithItsLinkAndSite() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopVideoActivity.class)
                .putExtra("markerLat", 39.9219).putExtra("markerLot", 116.4436).putExtra("industryId", "1");
        ShopVideoActivity feed = Robolectric.buildActivity(ShopVideoActivity.class, intent).setup().visible().get();
        TextView name = (TextView) feed.findViewById(R.id.shopNameTv);
        // The shop name arrives asynchronously. Tapping share before it shows could share a shop
        // that is not yet loaded, so the test waits for the first shop of that location and
        // industry.
        Loop.until(() -> "东城咖啡馆".equals(name.getText().toString()));

        feed.findViewById(R.id.shareBtn).performClick();
        choose((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_share_item), 3);
        Platform.ShareParams sent = ShareSDK.getShares().get(0).params;
        assertEquals("QZone", ShareSDK.getShares().get(0).platform);
        // Both url and titleUrl carry the merchant page, and site is the fixed app name rather
        // than anything from the shop.
        assertEquals(Arrays.asList("东城咖啡馆", "http://h5.example/merchant.html?id=2", "http://h5.example/merchant.html?id=2", "猎人"),
                Arrays.asList(sent.getTitle(), sent.getUrl(), sent.getTitleUrl(), sent.getSite()));
        assertEquals("成功分享到QQ空间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPublishedHuntIsSharedToQqOrItsLinkCopiedThenTheScreenLeadsOn() {
        // A reply in the server's shape, bound by Gson to the entity the screen reads its title,
        // link and image from.
        String reply = "{\"status\":200,\"title\":\"手作欧包礼盒\",\"content\":\"全麦、杂粮、碱水各两只\","
                + "\"imageUrl\":\"http://img.example/picture/hunt6.png\",\"h5Url\":\"http://h5.example/skill.html?id=6\"}";
        Intent published = new Intent(RuntimeEnvironment.getApplication(), PublishSuccessActivity.class)
                .putExtra("intent_pub_success", true)
                .putExtra("mHunterShareEntity", new Gson().fromJson(reply, PublishHunterEntity.class));
        PublishSuccessActivity screen = Robolectric.buildActivity(PublishSuccessActivity.class, published).setup().get();
        assertEquals("名称：手作欧包礼盒", ((TextView) screen.findViewById(R.id.tv_hunter_name)).getText().toString());
        // The same grid stays on screen after a choice, so it is tapped twice below without
        // reopening anything.
        GridView targets = (GridView) screen.findViewById(R.id.gv_share_item);

        choose(targets, 2);
        Platform.ShareParams sent = ShareSDK.getShares().get(0).params;
        assertEquals("QQ", ShareSDK.getShares().get(0).platform);
        assertEquals(Arrays.asList("手作欧包礼盒", "http://h5.example/skill.html?id=6", "http://h5.example/skill.html?id=6"),
                Arrays.asList(sent.getTitle(), sent.getUrl(), sent.getTitleUrl()));
        assertEquals("成功分享给QQ好友", ShadowToast.getTextOfLatestToast());
        choose(targets, 5);
        assertEquals("http://h5.example/skill.html?id=6", clipboard());

        // With intent_pub_success set and no activityFrom, back leads to skill management and
        // passes the flag on.
        screen.findViewById(R.id.btn_back).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SkillManagerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("intent_pub_success", false));

        // after the arena: the invitation to race, and back leads to the bookings
        PublishSuccessActivity arena = Robolectric.buildActivity(PublishSuccessActivity.class,
                new Intent(published).putExtra("activityFrom", "hunter")).setup().get();
        assertTrue(((TextView) arena.findViewById(R.id.shareContentTv)).getText().toString().startsWith("你的手速很快哦"));
        arena.findViewById(R.id.btn_back).performClick();
        Intent bookings = shadowOf(arena).getNextStartedActivity();
        assertEquals(MyYuYueActivity.class.getName(), bookings.getComponent().getClassName());
        assertTrue(bookings.getBooleanExtra("isShowDialog", false));
    }

    /**
     * Builds each item view afresh from the adapter (null convertView) and reads its label, so the
     * order checked is the adapter's own order.
     */
    private static List<String> labels(GridView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_share_item)).getText().toString());
        }
        return out;
    }

    /** Taps the target at that position; the platform's answer arrives on the main looper. */
    private static void choose(GridView grid, int position) {
        // performItemClick needs an item view, so a freshly built one is passed along with the
        // position; the id is 0.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        // Without this idle, the toast and panel checks would run before the stub's onComplete.
        Loop.idleFor(10);
    }

    private static String clipboard() {
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip; if nothing was ever copied getPrimaryClip()
        // gives null and this throws.
        return clip.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
