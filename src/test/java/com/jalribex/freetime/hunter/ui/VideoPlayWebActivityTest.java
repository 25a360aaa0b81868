/*
 * Robolectric tests that reach the hunter-videos web screen the way a user does, through the main
 * screen's mine tab. They then call its JavaScript bridge handlers through the Page helper and
 * check which activities start, what is shared or copied, and which uploads reach the fake
 * backend. Every test first calls openFromTheMineTab, which fills the video, wv, screen and loads
 * fields that the later steps read. The rule gives each test its own backend, and settle hands it
 * to Settle.quiet once the test ends.
 */
package com.jalribex.freetime.hunter.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.GridView;
import android.widget.TextView;

import com.elvilio.jsbridge.WVJBWebView;
import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.Page;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.response.map.ShopBean;
import com.jalribex.freetime.hunter.task.UploadTask;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import backend.Backend;
import backend.BackendRule;
import backend.Reply;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hunter videos (猎物看点) page from the mine tab, and what its bridge calls do. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VideoPlayWebActivityTest {

    /**
     * A fake server for each test; its store, request log and per-action handlers are what the
     * assertions read and what the failure cases rewire.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    private VideoPlayWebActivity video;
    private WVJBWebView wv;
    /**
     * Kept so the last test can drive the screen through pause, stop and destroy while an upload
     * is still running.
     */
    private ActivityController<VideoPlayWebActivity> screen;
    /**
     * Filled by the inflater factory, in the order loadUrl is called on the screen's web view.
     */
    private final List<String> loads = new ArrayList<>();

    /**
     * JUnit runs this after every test, failed or not, so work the backend still holds is dealt
     * with before the next test starts.
     */
    @After
    public void settle() {
        Settle.quiet(backend);
    }

    /** The mine tab's 猎物看点, once the H5 links have arrived; the page loaded. */
    private void openFromTheMineTab() {
        // Index 3 is the extra that makes MainActivity open on the mine tab, where the
        // hunter-videos entry sits.
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tab).setup().get();
        Intent[] started = new Intent[1];
        // The tap is retried until a start is recorded, because the H5 links come from the backend
        // asynchronously and the tap starts nothing before they arrive; started is a one-element
        // array so the lambda can store the Intent.
        Loop.until(() -> {
            main.findViewById(R.id.ll_ship).performClick();
            return (started[0] = shadowOf(main).getNextStartedActivity()) != null;
        });
        assertEquals(VideoPlayWebActivity.class.getName(), started[0].getComponent().getClassName());
        screen = Robolectric.buildActivity(VideoPlayWebActivity.class, started[0]);
        // The factory has to go in before setup, because setup inflates the layout and a
        // LayoutInflater accepts a factory only once and only before inflating.
        screen.get().getLayoutInflater().setFactory2(WebViewActivityTest.notingLoads(loads));
        video = screen.setup().get();
        wv = (WVJBWebView) video.findViewById(R.id.fullWebView);
        Page.loads(wv);
    }

    /** Taps the share panel's target at that position. */
    private static void choose(int position) {
        // The share panel is the latest dialog; getView builds the item view at that position so
        // that performItemClick has a real view to pass.
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_share_item);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        // Gives the chosen target's work ten looper turns to finish before the caller asserts.
        Loop.idleFor(10);
    }

    private Intent next() {
        // Takes the oldest start not yet read from the shadow's queue, or null when nothing was
        // started.
        return shadowOf(video).getNextStartedActivity();
    }

    @Test
    public void thePageOpensWithItsNameSharesAndItsCallsOpenTheShopChatGoldAndClose() {
        // Clears shares recorded earlier, so index 0 below is the share this test makes.
        ShareSDK.clearShares();
        openFromTheMineTab();
        assertEquals("http://h5.example/video.html", shadowOf(wv).getLastLoadedUrl());
        // The first URL loaded is a different page from the last one, so the screen loads another
        // page before the H5 link itself.
        assertEquals("https://test01.example/native.html", loads.get(0));
        assertEquals("猎物看点", ((TextView) video.findViewById(R.id.title)).getText().toString());

        // 分享: the link's share texts go to WeChat; the page's own share copies a link under JAVA_URL
        video.findViewById(R.id.btn_right).performClick();
        choose(0);
        // Holds the parameters of the share sent through position 0.
        Platform.ShareParams sent = ShareSDK.getShares().get(0).params;
        assertEquals(Arrays.asList("猎物看点", "看看大家都在猎什么", "http://h5.example/video.html?from=share"),
                Arrays.asList(sent.getTitle(), sent.getText(), sent.getUrl()));
        Page.calls(wv, "JSShare", "{\"share\":\"video.html\"}");
        // Position 5 on the panel copies the link; with share "video.html" the clipboard holds
        // JAVA_URL followed by "video.html".
        choose(5);
        ClipboardManager clip = (ClipboardManager) video.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(URL.JAVA_URL + "video.html", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // userId 2 becomes the claim user id of the ShopBean handed to the shop screen.
        Page.calls(wv, "JSCallPhone", "{\"userId\":\"2\"}");
        Intent shop = next();
        assertEquals(ShopCenterActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("2", ((ShopBean) shop.getSerializableExtra("shopBean")).getClaimUserId());
        Page.calls(wv, "sendMsg", "{\"userId\":\"1\"}");
        // The chat is opened by a URI, and the page's userId comes back as its targetId query
        // parameter.
        assertEquals("1", next().getData().getQueryParameter("targetId"));
        Page.calls(wv, "openGold", "{}");
        assertEquals(GoldActivity.class.getName(), next().getComponent().getClassName());
        Page.calls(wv, "JSClose", "{}");
        assertTrue(video.isFinishing());
    }

    @Test
    public void anImageAndAVideoThePagePicksAreUploadedAndTheirNamesSentToThePage() throws Exception {
        openFromTheMineTab();
        // The call only opens a picker; Page.picked answers it with a file of the given type, name
        // and bytes.
        Page.calls(wv, "JSImage", "{}");
        byte[] png = Backend.png(8, 8, "#1E88E5");
        Page.picked(video, "image/*", "photo.png", png);
        // Page.called returns the JSON the screen sent back to this handler; its data field is the
        // stored object's name.
        String image = Page.called(wv, "JSImage").getString("data");
        assertTrue(image, image.startsWith("bachelordom/"));
        // The backend keeps uploads under "picture/" plus that name, and the bytes must match the
        // PNG unchanged.
        assertArrayEquals(png, backend.backend().image("picture/" + image));

        Page.calls(wv, "JSVideo", "{}");
        byte[] clip = "a short clip".getBytes("UTF-8");
        Page.picked(video, "video/*", "clip.mp4", clip);
        String name = Page.called(wv, "JSVideo").getString("data");
        assertTrue(name, name.endsWith(".mp4"));
        assertArrayEquals(clip, backend.backend().image("picture/" + name));
    }

    /** A gallery's provider that, as newer systems do, gives a picked video's name but no file path column. */
    public static class PathlessVideos extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"clip.mp4"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "video/mp4"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private List<String> uploaded() {
        // Uploads reach the backend as PUT requests, so this lists their URLs in the order the
        // backend logged them.
        return backend.requests().stream().filter(r -> "PUT".equals(r.method())).map(r -> r.url()).collect(Collectors.toList());
    }

    @Test
    public void aVideoWithoutAFilePathIsRefusedAFailedUploadIsToldAndAnImageUploadEndingAfterThePageClosedIsDropped() throws Exception {
        openFromTheMineTab();
        // Registers the provider under that authority so that the content URI below resolves to
        // it.
        Robolectric.setupContentProvider(PathlessVideos.class, "media.example");
        Page.calls(wv, "JSVideo", "{}");
        // Answers the screen's pending pick by hand with a URI the provider serves; with no path
        // column, the screen shows the toast and its reply never reaches the page.
        shadowOf(video).receiveResult(shadowOf(video).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media.example/video/7")));
        assertEquals("无法读取该视频", ShadowToast.getTextOfLatestToast());

        // while the upload configuration cannot be read, a picked image or video is not uploaded, and the user is told
        ReflectionHelpers.setStaticField(UploadTask.class, "sOssParam", null);
        backend.backend().on("user.do", "app_param", req -> Reply.fail(500, "配置不可用"));
        Page.calls(wv, "JSImage", "{}");
        Page.picked(video, "image/*", "photo.png", Backend.png(8, 8, "#1E88E5"));
        Loop.until(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so the second wait sees a toast from the video upload, not the one left by the
        // image.
        ShadowToast.reset();
        Page.calls(wv, "JSVideo", "{}");
        Page.picked(video, "video/*", "clip.mp4", "a short clip".getBytes("UTF-8"));
        Loop.until(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // Neither failed upload sent anything back to the page.
        assertNull(Page.sent(wv));
        // Restores app_param so that it returns the stored ossParam and the upload below can go
        // through.
        backend.backend().on("user.do", "app_param",
                req -> Reply.ok("ossParam", backend.store().object("appParam").get("ossParam")));

        // the page is closed while its image is still on the way up; its reply then finds no page
        Page.calls(wv, "JSImage", "{}");
        Page.picked(video, "image/*", "photo.png", Backend.png(8, 8, "#1E88E5"));
        screen.pause().stop().destroy();
        // once the upload's call has finished, its reply waits on the main looper
        Dispatcher uploads = ReflectionHelpers.<OkHttpClient>getStaticField(UploadTask.class, "CLIENT").dispatcher();
        Loop.until(() -> !uploaded().isEmpty() && uploads.runningCallsCount() == 0);
        // Runs the looper so that the queued reply is delivered to the destroyed screen.
        Loop.idleFor(10);
        assertNull(Page.sent(wv));
        // Exactly one PUT was logged, under the uploads prefix, and the page got nothing back.
        assertEquals(1, uploaded().size());
        assertTrue(uploaded().get(0), uploaded().get(0).contains("/bachelordom/"));
    }
}
