/*
 * Robolectric tests that drive the reply, notice-list and share screens against the fake backend
 * from BackendRule, then check the records its store holds. Each test signs in as a user and opens
 * screens with intents. It clicks views, waits with Loop.until for the asynchronous replies, and
 * asserts on toasts, views and stored rows. Gallery stands in for the media store: the test writes
 * a real PNG file, puts its path in Gallery.path and registers the provider, so any query returns
 * that one file.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.imagechoose.ImgFileListActivity;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.view.dialog.MyAlertDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.BackendRule;

import static com.jalribex.freetime.hunter.Steps.next;
import static com.jalribex.freetime.hunter.Steps.open;
import static com.jalribex.freetime.hunter.Steps.signIn;
import static com.jalribex.freetime.hunter.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A reply with a picture to a people-finding post, the replies I got, shares to the blog. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CommunityTest {

    /**
     * Gives each test its own backend; the tests read and seed its store and count the requests it
     * received.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Runs after every test so that backend work left over from one test does not spill into the
     * next.
     */
    @After
    public void settle() {
        Settle.quiet(backend);
    }

    /** The phone's gallery: one picture. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so it must be set before setupContentProvider and before any query; every query
         * returns this value, null included.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection, arguments and order are all ignored: every query yields one
            // row with only the DATA column, holding path.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as a PNG, whatever it names.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert gives no uri and delete and update change zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aReplyWithAPictureFromTheGalleryReachesThePostersNotices() throws Exception {
        // A real 8x8 file in the cache directory, so that whatever reads the DATA path finds
        // actual image bytes.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "found.png");
        Files.write(picture.toPath(), Backend.png(8, 8, "#FF0000"));
        Gallery.path = picture.getPath();
        // Registered under the media store authority, so queries to MediaStore resolve to Gallery
        // instead of the platform provider.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        signIn("3");
        ReplyActivity reply = open(new Intent(RuntimeEnvironment.getApplication(), ReplyActivity.class)
                .putExtra("foundId", "1"));
        // The first submit, with no text and no picture, is expected to end in the failure toast
        // below.
        reply.findViewById(R.id.btn_submit).performClick();
        Loop.until(() -> "回复失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));

        GridView grid = reply.findViewById(R.id.gv_show_num);
        // Tapping cell 0 opens a dialog whose choose button starts the image picker.
        grid.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose).performClick();
        // The same intent is later handed to receiveResult, so the picker's result is matched to
        // this request.
        Intent toGallery = next(reply, ImgFileListActivity.class);
        ImgFileListActivity gallery = open(toGallery);
        ((GridView) gallery.findViewById(R.id.gv_images)).performItemClick(null, 0, 0);
        gallery.findViewById(R.id.btn_right_tv).performClick();
        // Results are not passed back between activities opened separately, so the picker's result
        // code and intent are delivered by hand.
        shadowOf(reply).receiveResult(toGallery, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        // After one picture is picked, the grid shows two cells.
        assertEquals(2, grid.getAdapter().getCount());
        ((EditText) reply.findViewById(R.id.publish_eva_content_et)).setText("是我捡到的，已交给保安");
        reply.findViewById(R.id.btn_submit).performClick();
        Loop.until(reply::isFinishing);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        // The reply screen finishes with result code 1 once the server accepts the reply.
        assertEquals(1, shadowOf(reply).getResultCode());
        Map<String, Object> comment = backend.store().find("foundComments", "content", "是我捡到的，已交给保安");
        // The reply is addressed to user 2, who signs in next and must see it among the notices.
        assertEquals("2", comment.get("toId"));
        String image = (String) ((List<?>) comment.get("images")).get(0);
        // The stored image id must resolve to non-empty bytes on the backend, proving the picked
        // file was uploaded.
        assertTrue(backend.backend().image(image).length > 0);

        signIn("2");
        NoticeListActivity notices = open(new Intent(RuntimeEnvironment.getApplication(), NoticeListActivity.class)
                .putExtra("type", "1"));
        ListView list = notices.findViewById(R.id.lv_list);
        // Waits both for the adapter and for exactly one row, since the list is filled by a later
        // server reply.
        Loop.until(() -> list.getAdapter() != null && list.getCount() == 1);
        // Lays the rows out so that getChildAt(0) returns a real view rather than null.
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        assertEquals("新买家", text(row, R.id.tv_username));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_content).getVisibility());
        // Clicking a notice opens the reply bar, and the hint names the person being answered.
        shadowOf(list).performItemClick(0);
        assertEquals(View.VISIBLE, notices.findViewById(R.id.ll_reply).getVisibility());
        EditText input = notices.findViewById(R.id.et_replay);
        assertEquals("回复 新买家", input.getHint().toString());
        input.setText("太感谢了！");
        notices.findViewById(R.id.btn_send).performClick();
        // The answered notice leaves the list, and the reply bar is hidden again.
        Loop.until(() -> list.getCount() == 0);
        assertEquals(View.GONE, notices.findViewById(R.id.ll_reply).getVisibility());
        Map<String, Object> answer = backend.store().find("foundComments", "content", "太感谢了！");
        // The answer goes back to user 3, the one who replied, on the same found post 1.
        assertEquals("3", answer.get("toId"));
        assertEquals("1", answer.get("fId"));
    }

    @Test
    public void aTopicReplyIsAnsweredFromTheNoticesUnlessTheOtherBlockedMe() {
        // Seeds a type 2 comment from user 1 to user 2; Map.of is immutable, so it is copied into
        // a HashMap.
        backend.store().insert("foundComments", new java.util.HashMap<>(Map.of("type", 2, "fId", "1", "userId", "1",
                "toId", "2", "content", "推荐去香山", "images", List.of(), "createTime", "2024-03-07 10:00:00")));
        signIn("2");
        NoticeListActivity notices = open(new Intent(RuntimeEnvironment.getApplication(), NoticeListActivity.class)
                .putExtra("type", "2"));
        ListView list = notices.findViewById(R.id.lv_list);
        Loop.until(() -> list.getAdapter() != null && list.getCount() == 1);
        shadowOf(list).performItemClick(0);
        ((EditText) notices.findViewById(R.id.et_replay)).setText("好主意");
        // user 1 has blocked user 2: no reply
        Map<String, Object> block = backend.store().insert("blacklist", new java.util.HashMap<>(Map.of("userId", 1, "targetId", 2)));
        notices.findViewById(R.id.btn_send).performClick();
        Loop.until(() -> ShadowDialog.getLatestDialog() instanceof MyAlertDialog);
        assertEquals("不可回复，对方已将你拉黑", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_alert_msg));
        // While blocked, the client must not send a topic_comment request at all, not merely have
        // it refused.
        assertTrue(backend.requests("found.do", "topic_comment").isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_confirm).performClick();
        // With the block removed, the same reply text is sent again by a second click.
        backend.store().table("blacklist").remove(block);
        notices.findViewById(R.id.btn_send).performClick();
        Loop.until(() -> list.getCount() == 0);
        Map<String, Object> answer = backend.store().find("foundComments", "content", "好主意");
        // The answer keeps type 2 from the seeded comment and is addressed to its author, user 1.
        assertEquals(2, answer.get("type"));
        assertEquals("1", answer.get("toId"));
    }

    @Test
    public void aHuntAndATopicAreSharedToTheCityBlogWithAReason() {
        signIn("1");
        // The city code is read from shared preferences when sharing, and later shows up as cityId
        // on the post.
        CommonUtils.putString2SP(SharedPreferenceConstant.CITYCODE, "110100");
        // Flag 0 shares hunt 3 with its title; the second share below uses flag 1 and no title.
        ShareActivity share = open(new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("id", "3").putExtra("title", "快充数据线三条装").putExtra("flag", 0));
        // Pressing the button with an empty reason only produces a toast.
        share.findViewById(R.id.btn_right_tv).performClick();
        assertEquals("请填写分享理由", ShadowToast.getTextOfLatestToast());
        ((EditText) share.findViewById(R.id.et_share)).setText("充电很快");
        share.findViewById(R.id.btn_right_tv).performClick();
        Loop.until(share::isFinishing);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> post = backend.store().find("topics", "content", "充电很快");
        // The hunt's id is stored as skillId, and the city code from preferences is stored as
        // cityId.
        assertEquals("3", post.get("skillId"));
        assertEquals("110100", post.get("cityId"));

        // Coordinates are stored before the topic share, because that share is expected to carry
        // lat.
        CommonUtils.putString2SP(SharedPreferenceConstant.LAT, "39.9");
        CommonUtils.putString2SP(SharedPreferenceConstant.LOT, "116.4");
        ShareActivity topic = open(new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("id", "1").putExtra("flag", 1));
        ((EditText) topic.findViewById(R.id.et_share)).setText("一起来");
        topic.findViewById(R.id.btn_right_tv).performClick();
        Loop.until(topic::isFinishing);
        post = backend.store().find("topics", "content", "一起来");
        // A flag 1 share stores its id as homeId, not skillId.
        assertEquals("1", post.get("homeId"));
        assertEquals("39.9", post.get("lat"));
    }
}
