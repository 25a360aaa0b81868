/*
 * Exercises the profile screen, the invitation list and the real-name verification form against
 * the BackendRule's store. Each test signs in as a seeded user, then checks both the screens and
 * the stored rows. Pictures come from photo(), which writes a small single-colour PNG to the cache
 * directory, and reach screens as gallery results through Robolectric shadows; pickCard() does
 * this for a verification card. The avatar and verification tests also replace backend handlers or
 * the upload configuration to reach failure paths. They read private fields of RenzhengActivity by
 * reflection to learn when an upload has answered.
 */
package com.jalribex.freetime.hunter.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.getphoto.CropRectImageActivity;
import com.jalribex.freetime.hunter.response.map.ShopBean;
import com.jalribex.freetime.hunter.task.UploadTask;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.norvoto.map.shopcenter.ShopCenterActivity;
import com.sun.net.httpserver.HttpServer;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import backend.BackendRule;
import backend.Reply;

import static com.jalribex.freetime.hunter.Screens.back;
import static com.jalribex.freetime.hunter.Steps.signIn;
import static com.jalribex.freetime.hunter.Steps.follow;
import static com.jalribex.freetime.hunter.Screens.pickRegion;
import static com.jalribex.freetime.hunter.Steps.next;
import static com.jalribex.freetime.hunter.Steps.text;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile, my invitations and real-name verification. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProfileTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void settle() {
        Settle.quiet(backend);
    }

    private Map<String, Object> user(int id) {
        return backend.store().find("users", "id", id);
    }

    /** A picture the gallery hands over, as a file Uri. */
    static Uri photo(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The picture is 60 by 40 pixels, filled with one colour and written as lossless PNG;
        // reusing a name overwrites the earlier file.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Taps a card of the verification form and hands it a picture from the gallery. */
    private static void pickCard(RenzhengActivity form, int card, Uri picture) {
        form.findViewById(card).performClick();
        // The picker intent is read from the application's shadow, then answered with the picture
        // as its data.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(form).receiveResult(pick, RESULT_OK, new Intent().setData(picture));
    }

    @Test
    public void theProfileShowsTheUserAndSavesNicknameSexRegionAndBirthday() {
        signIn("2");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Waits for the profile to load; the expected values are those seeded for user 2.
        Loop.until(() -> "李姐的小店".equals(text(info, R.id.tv_nike_name)));
        assertEquals("女", text(info, R.id.tv_male));
        assertEquals("上海市,上海市,浦东新区", text(info, R.id.tv_location));
        assertEquals("1988-11-03", text(info, R.id.tv_user_born));

        info.findViewById(R.id.rl_name).performClick();
        ChangeNameActivity name = follow(info, ChangeNameActivity.class);
        ((EditText) name.findViewById(R.id.et_name)).setText("李姐小铺");
        name.findViewById(R.id.btn_save).performClick();
        // Returns from the name screen to the profile before waiting on the new text.
        back(info, name);
        Loop.until(() -> "李姐小铺".equals(text(info, R.id.tv_nike_name)));

        info.findViewById(R.id.rl_male).performClick();
        ChangeMaleActivity sex = follow(info, ChangeMaleActivity.class);
        // The sex screen opens with the stored 女 ticked, so tapping cb_nan switches it.
        assertTrue(((CheckBox) sex.findViewById(R.id.cb_nv)).isChecked()); // the sex shown
        sex.findViewById(R.id.cb_nan).performClick();
        sex.findViewById(R.id.btn_save).performClick();
        back(info, sex);
        Loop.until(() -> "男".equals(text(info, R.id.tv_male)));

        info.findViewById(R.id.rl_location).performClick();
        pickRegion(info, "广东省", "广州市", "天河区");
        Loop.until(() -> "广东省,广州市,天河区".equals(text(info, R.id.tv_location)));

        info.findViewById(R.id.rl_birth).performClick();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(1990, 0, 31);
        picker.findViewById(R.id.btn_sure).performClick();
        // Waits on the stored row rather than the screen, then checks the screen shows the same
        // format.
        Loop.until(() -> "1990/01/31".equals(user(2).get("birthday")));
        assertEquals("1990/01/31", text(info, R.id.tv_user_born));

        Map<String, Object> u = user(2);
        assertEquals("李姐小铺", u.get("nickName"));
        // The switch to 男 is stored as sex "1".
        assertEquals("1", u.get("sex"));
        // The three region names chosen above are stored as the province, city and district codes
        // 440000, 440100 and 440106.
        assertEquals("440000 440100 440106", u.get("provinceId") + " " + u.get("cityId") + " " + u.get("districtId"));
    }

    @Test
    public void aPickedAvatarIsCroppedUploadedSavedAndServedBack() throws Exception {
        signIn("1");
        // Granted up front, so choosing from the gallery starts the pick intent checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        Loop.until(() -> "猎人小王".equals(text(info, R.id.tv_nike_name)));
        info.findViewById(R.id.rl_avator).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose).performClick();
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(info).receiveResult(pick, RESULT_OK, new Intent().setData(photo("face.png", Color.RED)));

        CropRectImageActivity crop = follow(info, CropRectImageActivity.class);
        crop.findViewById(R.id.getPicBtn).performClick();
        // Gives the crop and its upload time to run, both before and after returning to the
        // profile.
        Loop.idleFor(2000);
        back(info, crop);
        Loop.idleFor(2000);
        // Waits until the avatar URL kept in preferences points at an uploaded picture under the
        // backend's image host.
        Loop.until(() -> CommonUtils.getStringFromSP(SharedPreferenceConstant.FACEIMAGE)
                .startsWith("http://img.example/picture/upload_"));
        String url = (String) user(1).get("faceImage");
        assertEquals(url, CommonUtils.getStringFromSP(SharedPreferenceConstant.FACEIMAGE));
        // The last path segment of the URL is the key under which the uploaded bytes are kept.
        assertNotNull(backend.backend().image(url.substring(url.lastIndexOf('/') + 1)));

        // the profile opened again loads the stored picture from the stand-in
        Robolectric.buildActivity(UserInfoActivity.class).setup();
        // Passes once any recorded request fetched exactly the stored avatar URL.
        Loop.until(() -> backend.requests().stream().anyMatch(r -> r.url().equals(url)));

        // a picture uploaded that the profile then cannot store: the user is told and the progress closes
        backend.backend().on("user.do", "item_edit", req -> {
            throw new IllegalStateException("数据库不可用");
        });
        info.findViewById(R.id.rl_avator).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose).performClick();
        shadowOf(info).receiveResult(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(),
                RESULT_OK, new Intent().setData(photo("face2.png", Color.GREEN)));
        CropRectImageActivity again = follow(info, CropRectImageActivity.class);
        again.findViewById(R.id.getPicBtn).performClick();
        Loop.idleFor(2000);
        back(info, again);
        Loop.idleFor(2000);
        Loop.until(() -> RuntimeEnvironment.getApplication().getString(R.string.Network_error)
                .equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog must be closed, and the user row must keep the earlier avatar URL.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(url, user(1).get("faceImage"));
    }

    @Test
    public void myInvitationsListTheUsersOfMyCodeAndOpenTheirShop() {
        signIn("1");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // tv_num shows how many users came through user 1's code; the test expects one.
        Loop.until(() -> "1".equals(text(info, R.id.tv_num)));
        info.findViewById(R.id.rl_invite_detail).performClick();
        InviteDetailActivity invites = follow(info, InviteDetailActivity.class);
        ListView list = invites.findViewById(R.id.lv_list);
        // getChildCount counts laid-out rows, so 1 means the one invited user is on screen.
        Loop.until(() -> list.getAdapter() != null && list.getChildCount() == 1);
        assertEquals("新买家", text(invites, R.id.tv_name));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent shop = next(invites, ShopCenterActivity.class);
        // The ShopBean passed on names user 3 as the shop's claim user.
        assertEquals("3", ((ShopBean) shop.getSerializableExtra("shopBean")).getClaimUserId());
    }

    @Test
    public void realNameVerificationAsksForEachFieldThenUploadsBothPhotosAndIsReviewed() throws Exception {
        signIn("1");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.ll_shiming).performClick();
        RenzhengActivity form = follow(setting, RenzhengActivity.class);
        // Each submit on an incomplete form names the first missing item, in this order: name, ID
        // number, front photo.
        String[] asked = {"请输入姓名", "请输入身份证号", "请上传身份证正面照"};
        EditText[] fields = {form.findViewById(R.id.et_name), form.findViewById(R.id.et_card)};
        String[] typed = {"王小明", "11010519491231002X"};
        for (int i = 0; i < 3; i++) {
            form.findViewById(R.id.btn_renzheng).performClick();
            assertEquals(asked[i], ShadowToast.getTextOfLatestToast());
            // Only the two text fields are typed; the third message is answered by the photos
            // below.
            if (i < 2) {
                fields[i].setText(typed[i]);
            }
        }
        int[] cards = {R.id.iv_card_1, R.id.iv_card_2};
        for (int i = 0; i < 2; i++) {
            form.findViewById(cards[i]).performClick();
            Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            shadowOf(form).receiveResult(pick, RESULT_OK, new Intent().setData(photo("card" + i + ".png", Color.BLUE)));
            String key = i == 0 ? "business" : "tax"; // the object key the upload's reply keeps
            // An upload is done once its reply's object key lands in that field of the form.
            Loop.until(() -> ReflectionHelpers.getField(form, key) != null);
            Settle.quiet(backend);
            // After the front photo alone, a submit asks for the reverse one.
            if (i == 0) {
                form.findViewById(R.id.btn_renzheng).performClick();
                assertEquals("请上传身份证反面照", ShadowToast.getTextOfLatestToast());
            }
        }
        // No verification request may have gone out while the form was incomplete.
        assertTrue(backend.requests("user.do", "user_authentication").isEmpty());
        form.findViewById(R.id.btn_renzheng).performClick();
        Loop.until(form::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("资料提交成功"));
        assertEquals(2, user(1).get("authentication"));
        // cardImages keeps both uploaded keys, separated by a comma, each under t_user/ with a
        // numeric name and an extension.
        assertTrue(String.valueOf(user(1).get("cardImages")).matches("t_user/\\d+\\.\\w+,t_user/\\d+\\.\\w+"));
    }

    @Test
    public void realNameVerificationKeepsEachPhotoInItsOwnSlotWaitsForItsUploadAndLetsTheUserRetryAfterAFailedUploadOrAnUnreadableReply() throws Exception {
        signIn("1");
        RenzhengActivity form = Robolectric.buildActivity(RenzhengActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText("王小明");
        ((EditText) form.findViewById(R.id.et_card)).setText("11010519491231002X");
        Uri front = photo("front.png", Color.RED);
        Uri reverse = photo("reverse.png", Color.GREEN);

        // the upload configuration cannot be read: the photo is not kept
        ReflectionHelpers.setStaticField(UploadTask.class, "sOssParam", null);
        backend.backend().on("user.do", "app_param", req -> Reply.fail(500, "配置不可用"));
        pickCard(form, R.id.iv_card_1, front);
        Loop.until(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        form.findViewById(R.id.btn_renzheng).performClick();
        // The failed photo counts as missing, so a submit still asks for the front photo.
        assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());

        // the second photo is picked while the first one still uploads
        backend.backend().on("user.do", "app_param",
                req -> Reply.ok("ossParam", backend.store().object("appParam").get("ossParam")));
        // (the configuration is still unread, and the stand-in answers no request meanwhile)
        synchronized (backend.store()) {
            pickCard(form, R.id.iv_card_1, front);
            // hasImage1 and hasImage2 turn true as soon as each photo is picked, before its upload
            // answers.
            Loop.until(() -> ReflectionHelpers.<Boolean>getField(form, "hasImage1"));
            pickCard(form, R.id.iv_card_2, reverse);
            Loop.until(() -> ReflectionHelpers.<Boolean>getField(form, "hasImage2"));
            // a submit before the photos have uploaded asks for them again, and sends nothing
            ShadowToast.reset();
            form.findViewById(R.id.btn_renzheng).performClick();
            assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());
            // The button stays enabled, so the user can submit again once the uploads are done.
            assertTrue(form.findViewById(R.id.btn_renzheng).isEnabled());
        }
        // Once the block is left the backend answers again, and both upload keys get filled.
        Loop.until(() -> ReflectionHelpers.getField(form, "business") != null
                && ReflectionHelpers.getField(form, "tax") != null);

        // a web page in place of the reply lets the user submit again
        HttpServer gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        gateway.createContext("/", ex -> {
            byte[] page = "<html><body>系统维护中</body></html>".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Connection", "close");
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        gateway.start();
        // Pointing http.proxyPort at this server sends the app's proxied requests to the page. The
        // finally block points the property back at backend.port() and stops the server, even if
        // the wait fails.
        System.setProperty("http.proxyPort", String.valueOf(gateway.getAddress().getPort()));
        try {
            form.findViewById(R.id.btn_renzheng).performClick();
            Loop.until(() -> "服务器错误，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(backend.port()));
            gateway.stop(0);
        }
        // After the unreadable reply, the submit button is enabled again for a retry.
        assertTrue(form.findViewById(R.id.btn_renzheng).isEnabled());

        form.findViewById(R.id.btn_renzheng).performClick();
        Loop.until(form::isFinishing);
        backend.Request sent = backend.requests("user.do", "user_authentication").get(0);
        // Each sent key must hold the bytes of its own file, front as image1 and reverse as
        // image2, so the two slots were neither swapped nor shared.
        assertArrayEquals(Files.readAllBytes(Paths.get(front.getPath())),
                backend.backend().image("picture/" + sent.param("image1")));
        assertArrayEquals(Files.readAllBytes(Paths.get(reverse.getPath())),
                backend.backend().image("picture/" + sent.param("image2")));
    }
}
