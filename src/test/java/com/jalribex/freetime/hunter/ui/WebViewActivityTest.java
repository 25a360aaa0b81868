/*
 * Robolectric tests for WebViewActivity opened straight from an Intent with url and hideTitle
 * extras. They cover the task centre's bridge handlers, uploads of an image and of a video with
 * its first frame, and the rules page's button that leads to the hunter videos. open builds each
 * screen with the notingLoads inflater factory, and fills the web, wv and loads fields the test
 * steps read. The same factory is reused by VideoPlayWebActivityTest.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.elvilio.jsbridge.WVJBWebView;
import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.Page;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.response.map.ShopBean;
import com.jalribex.freetime.hunter.response.user.H5Bean;
import com.norvoto.map.shopcenter.ShopCenterActivity;

import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import backend.BackendRule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The H5 pages in WebViewActivity and what their bridge calls do. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WebViewActivityTest {

    /**
     * A fake server for each test; the h5Links table and the request log tie the screens' links
     * and requests back to it.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    private WebViewActivity web;
    private WVJBWebView wv;
    /**
     * Filled by the inflater factory in the order loadUrl is called.
     */
    private final List<String> loads = new ArrayList<>();

    @After
    public void settle() {
        // Runs after every test, failed or not, so backend work still pending does not carry over.
        Settle.quiet(backend);
    }

    /** Opens the page with the Intent the caller sends (url, and hideTitle as the task centre does). */
    private void open(String url, boolean hideTitle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", url).putExtra("hideTitle", hideTitle);
        ActivityController<WebViewActivity> screen = Robolectric.buildActivity(WebViewActivity.class, intent);
        // The factory has to go in before setup, because setup inflates the layout and a
        // LayoutInflater takes a factory only once and only before inflating.
        screen.get().getLayoutInflater().setFactory2(notingLoads(loads));
        web = screen.setup().get();
        wv = (WVJBWebView) web.findViewById(R.id.fullWebView);
        // Lets the page load before any bridge call is made.
        Page.loads(wv);
    }

    /** Inflates the screen's WVJBWebView as one that also notes every URL it is asked to load, in order. */
    static LayoutInflater.Factory2 notingLoads(List<String> loads) {
        // Only a tag exactly equal to WVJBWebView's class name is replaced. The anonymous subclass
        // records each URL and then calls the normal loadUrl, so loading is unchanged. Every other
        // tag gets null, which leaves it to the inflater's own handling.
        return new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                return !WVJBWebView.class.getName().equals(name) ? null : new WVJBWebView(context, attrs) {
                    @Override
                    public void loadUrl(String url) {
                        loads.add(url);
                        super.loadUrl(url);
                    }
                };
            }

            // The inflater uses the four-argument method once a Factory2 is set, so this one
            // returns null.
            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return null;
            }
        };
    }

    /** The mine tab's 做任务: the h5_list link, without the title bar. */
    private void openTaskCentre() {
        open("http://h5.example/task.html", true);
        // Ties the URL opened here to the 做任务 entry in the backend's h5Links table.
        assertEquals("http://h5.example/task.html", backend.store().find("h5Links", "name", "做任务").get("h5"));
    }

    private Intent next() {
        // Takes the oldest activity start not yet read from the shadow's queue, or null when none
        // is waiting.
        return shadowOf(web).getNextStartedActivity();
    }

    @Test
    public void theTaskCentresCallsOpenPaymentTheShopChatGoldAndTheTaskVideoAndClose() {
        openTaskCentre();
        assertEquals(View.GONE, web.findViewById(R.id.rl_title_color).getVisibility());
        assertEquals("http://h5.example/task.html", shadowOf(wv).getLastLoadedUrl());
        // The first URL loaded is another page before the H5 link, and the bridge script that
        // defines window.WebViewJavascriptBridge has been run in the view.
        assertEquals("https://test.frontend.example/native.html", loads.get(0));
        assertTrue(shadowOf(wv).getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge="));

        // paySn, title and amount from the page reach the payment screen as the PaySn, title and
        // total extras.
        Page.calls(wv, "JSApply", "{\"paySn\":\"T0001\",\"title\":\"任务报名费\",\"amount\":\"1.00\"}");
        Intent pay = next();
        assertEquals(PayWayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(Arrays.asList("T0001", "任务报名费", "1.00"), Arrays.asList(pay.getStringExtra("PaySn"),
                pay.getStringExtra("title"), pay.getStringExtra("total")));
        PayWayActivity payment = Robolectric.buildActivity(PayWayActivity.class, pay).setup().get();
        assertEquals("¥1.00", ((TextView) payment.findViewById(R.id.tv_pay_money)).getText().toString());

        Page.calls(wv, "JSCallPhone", "{\"userId\":\"2\"}");
        Intent shop = next();
        assertEquals(ShopCenterActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("2", ((ShopBean) shop.getSerializableExtra("shopBean")).getClaimUserId());

        Page.calls(wv, "sendMsg", "{\"userId\":\"2\"}");
        Uri chat = next().getData();
        // The chat is opened by a URI with the private-conversation path, and the page's userId
        // becomes its targetId.
        assertEquals("/conversation/private", chat.getPath());
        assertEquals("2", chat.getQueryParameter("targetId"));

        Page.calls(wv, "openGold", "{}");
        assertEquals(GoldActivity.class.getName(), next().getComponent().getClassName());

        // params holds two URLs separated by ';', and the player is given the first, the .mp4.
        Page.calls(wv, "JSTaskVideo", "{\"params\":\"http://img.example/picture/task1.mp4;http://img.example/picture/hunt1.png\"}");
        PlayActivity player = Robolectric.buildActivity(PlayActivity.class, next()).setup().get();
        assertEquals("http://img.example/picture/task1.mp4",
                shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoPath());

        // an unknown handler name: the bridge drops it, nothing opens, the page stays
        Page.calls(wv, "JSNoSuchHandler", "{\"userId\":\"2\"}");
        assertNull(next());
        assertFalse(web.isFinishing());

        Page.calls(wv, "JSClose", "{}");
        assertTrue(web.isFinishing());
    }

    @Test
    public void anImageThePagePicksIsUploadedAndItsNameSentToThePage() throws Exception {
        openTaskCentre();
        Page.calls(wv, "JSImage", "{}");
        byte[] png = Backend.png(8, 8, "#E53935");
        // Page.picked answers the picker the call opened with a PNG of the given bytes.
        Page.picked(web, "image/*", "shot.png", png);

        JSONObject toPage = Page.called(wv, "JSImage");
        String name = toPage.getString("data");
        assertTrue(name, name.startsWith("bachelordom/"));
        // The upload is stored under "picture/" plus the name sent to the page, byte for byte.
        assertArrayEquals(png, backend.backend().image("picture/" + name));
    }

    @Test
    public void aVideoThePagePicksIsUploadedWithItsFirstFrameAndBothNamesSentToThePage() throws Exception {
        openTaskCentre();
        Page.calls(wv, "JSVideo", "{}");
        // JSVideo first offers a choice, and the album entry is tapped by its label.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册选择");
        byte[] clip = "a short clip".getBytes("UTF-8");
        Page.picked(web, "video/*", "clip.mp4", clip);
        // the picker's copy of the clip (what takeSuccess gets, once the looper runs) has a first frame
        File copies = new File(web.getCacheDir(), "takephoto");
        // Sleeping rather than running the looper lets the copy appear before takeSuccess runs, so
        // the frame can be registered for that file's path first; the loop does not end until a
        // copy exists.
        while (copies.list() == null || copies.list().length == 0) {
            Thread.sleep(10);
        }
        ShadowMediaMetadataRetriever.addFrame(copies.listFiles()[0].getPath(), 0,
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

        // data holds the clip's name and then its frame's name, joined by ';'.
        String[] names = Page.called(wv, "JSVideo").getString("data").split(";");
        assertTrue(names[0], names[0].endsWith(".mp4"));
        assertTrue(names[1], names[1].startsWith("bachelordom/"));
        assertArrayEquals(clip, backend.backend().image("picture/" + names[0]));
        // Only a non-empty frame is required, since its bytes come from the bitmap's encoding.
        assertTrue(backend.backend().image("picture/" + names[1]).length > 0);
    }

    @Test
    public void theRulesPageFromTheHomeTabOpensTheHunterVideosOfTheH5Links() {
        // hideTitle is false here, and the rules page shows the right-hand button.
        open("http://api.example:8080/app/webmerchant.do?act=rule", false);
        View videos = web.findViewById(R.id.rightBtn);
        assertEquals(View.VISIBLE, videos.getVisibility());
        Intent[] started = new Intent[1];
        // The tap is retried until a start is recorded, because the button acts only once the H5
        // links have come back from the backend.
        Loop.until(() -> {
            videos.performClick();
            return (started[0] = next()) != null;
        });
        assertEquals(VideoPlayWebActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("http://h5.example/video.html", started[0].getStringExtra("url"));
        // The started screen gets the link's URL and the whole H5Bean entry, whose name is 猎物看点.
        assertEquals("猎物看点", ((H5Bean) started[0].getSerializableExtra("mVideoBean")).getName());
        // The h5_list request is made with version V2.
        assertEquals("V2", backend.requests("user.do", "h5_list").get(0).param("version"));
    }

    /**
     * Walks the view tree depth first and clicks every TextView whose text matches exactly, not
     * only the first; a tree without a match is left as it is.
     */
    private static void click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
