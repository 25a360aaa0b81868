/*
 * Robolectric tests open the home tab's scanner, give the camera a preview frame drawn from a QR
 * code, and check what each text does. "ScanType01" adds the member as a friend and opens their
 * shop centre, "ScanType02" fetches the payee's token and opens payment, and "ScanType03" starts a
 * paid order. Any other text does nothing. Login and the camera permission are asked for before
 * the scanner opens. The last test decodes the QR image on my card, draws frames until the card
 * has scrolled it into view, and saves it to the album.
 */
package com.jalribex.freetime.hunter.qrcode;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.response.map.ShopBean;
import com.jalribex.freetime.hunter.ui.LoginActivity;
import com.jalribex.freetime.hunter.ui.MainActivity;
import com.jalribex.freetime.hunter.ui.Pay2OthersActivity;
import com.jalribex.freetime.hunter.ui.UserInfoActivity;
import com.jalribex.freetime.hunter.utils.BitmapUtil;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import backend.BackendRule;
import backend.Request;

import static com.jalribex.freetime.hunter.Steps.follow;
import static com.jalribex.freetime.hunter.Steps.labelled;
import static com.jalribex.freetime.hunter.Steps.next;
import static com.jalribex.freetime.hunter.Steps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab's scanner reading a QR code from the camera (add the friend, pay, start the
 * service), and my QR card from the scanner's menu.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class QrCodeTest {

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own rule and
     * store.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void settle() {
        // JUnit runs @After even when the test fails, so the backend is settled after every test.
        Settle.quiet(backend);
    }

    private static MainActivity home() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // MainActivity is built only once the application's shooting label is set.
        Loop.until(() -> app.getShootingLabel() != null);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the home tab's scanner button, then 扫一扫 in its menu. */
    private static void tapScan(MainActivity main) {
        main.findViewById(R.id.scannerBtn).performClick();
        // The scanner button shows a popup window; 扫一扫 is found in the latest popup and tapped.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_scan).performClick();
    }

    /** The scanner opened from the home tab by the signed-in user id, the camera allowed; its back camera on. */
    private static QrCodeActivity scanner(String id) {
        signIn(id);
        // The camera is granted before the tap, so the scanner opens directly instead of the app
        // asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = home();
        tapScan(main);
        return cameraOn(main);
    }

    private static QrCodeActivity cameraOn(MainActivity main) {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 is registered as facing back, so the scanner finds a back camera to open.
        ShadowCamera.addCameraInfo(0, back);
        // No surface is created in the test, so the surface callback is called by hand to bring
        // the camera on.
        QrCodeActivity scanner = follow(main, QrCodeActivity.class);
        ((ScannerView) scanner.findViewById(R.id.scanner_view)).surfaceCreated(null);
        return scanner;
    }

    /** The camera's next preview frame (NV21) shows the QR code of text, until the scanner has read it. */
    private static void show(QrCodeActivity scanner, String text) throws Exception {
        ScannerView view = scanner.findViewById(R.id.scanner_view);
        Camera camera = ReflectionHelpers.getField(view, "mCamera");
        // The code is drawn at the camera's preview size, so one frame byte stands for one pixel.
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        // An NV21 frame is the luma plane, width × height bytes, followed by interleaved chroma at
        // half that size. A 640 × 480 preview therefore takes 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma, so the frame stays grey-scale; only the luma plane is overwritten
        // below.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Dark modules get luma 16 and light ones 235, the black and white of video-range
                // luma.
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 16 : 235);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // The test waits until the scanner's mDone field turns true after the frame is handed to
        // its preview callback.
        Loop.until(() -> ReflectionHelpers.<Boolean>getField(view, "mDone"));
    }

    @Test
    public void theScannerAsksForLoginAndTheCameraThenAddsTheScannedMemberAndOpensTheirShop() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.scannerBtn).performClick();
        // With nobody signed in, the scanner button leads to login before any menu appears.
        next(main, LoginActivity.class);

        signIn("3");
        tapScan(main);
        // Signed in but without the camera permission, 扫一扫 starts a permission request for the
        // camera instead of the scanner.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tapScan(main);
        QrCodeActivity scanner = cameraOn(main);

        show(scanner, "ScanType01,2");
        Loop.until(scanner::isFinishing);
        assertEquals("你已经加对方为好友", ShadowToast.getTextOfLatestToast());
        // Scanning user 2's card adds a friends row with targetId 2 for user 3.
        assertTrue(backend.store().findAll("friends", "targetId", 2).stream().anyMatch(f -> "3".equals(String.valueOf(f.get("userId")))));
        ShopCenterActivity shop = follow(scanner, ShopCenterActivity.class);
        // The shop centre opened for the scanned member carries only their id as claimUserId.
        assertEquals("2", ((ShopBean) shop.getIntent().getSerializableExtra("shopBean")).getClaimUserId());
        Loop.until(() -> shop.findViewById(R.id.addFriendsBtn) != null
                && "已添加".equals(((TextView) shop.findViewById(R.id.addFriendsBtn)).getText().toString()));
    }

    @Test
    public void aPaymentCodeFetchesThePayeesTokenAndOpensThePaymentUnlessThePayeeIsUnknown() throws Exception {
        QrCodeActivity scanner = scanner("3");
        show(scanner, "ScanType02,1,李姐的小店,http://img.example/picture/face2.png,2");
        Loop.until(() -> shadowOf(scanner).peekNextStartedActivity() != null);
        Pay2OthersActivity pay = follow(scanner, Pay2OthersActivity.class);
        // The token passed to payment is the one stored in the payCodes row of user 2, the last
        // field of the code.
        assertEquals(backend.store().find("payCodes", "userId", 2).get("token"), pay.getIntent().getStringExtra("token"));
        assertEquals("李姐的小店", pay.getIntent().getStringExtra("name"));

        QrCodeActivity again = scanner("3");
        // Payee 99 has no pay code, so the scan shows the network-error toast and opens nothing.
        show(again, "ScanType02,1,无名,face.png,99");
        Loop.until(() -> RuntimeEnvironment.getApplication().getString(R.string.Network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void aServiceCodeStartsThePaidOrderOnce() throws Exception {
        QrCodeActivity scanner = scanner("101");
        // The scanner is signed in as user 101. The order starts by a POST to update_order
        // carrying that user, and it leaves the order in state 4.
        show(scanner, "ScanType03,2,20240401100103,4"); // the seller's code for the buyer's paid order
        Loop.until(scanner::isFinishing);
        assertEquals("开始交易", ShadowToast.getTextOfLatestToast());
        Request asked = backend.requests("skill.do", "update_order").get(0);
        assertEquals("POST", asked.method());
        assertEquals("101", asked.param("userId"));
        assertEquals(4, backend.store().find("orders", "orderNo", "20240401100103").get("state"));

        QrCodeActivity again = scanner("101");
        show(again, "ScanType03,2,20240401100103,4"); // started already
        // Scanning the same code again fails, and the toast with the backend's message is also
        // shown. The scanner then stays open.
        Loop.until(() -> "开始交易失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast("订单当前状态不能进行此操作"));
        assertFalse(again.isFinishing());
    }

    @Test
    public void anyOtherTextAsksNothingAndStaysOnTheScanner() throws Exception {
        QrCodeActivity scanner = scanner("3");
        // Requests are counted after settling, so only requests made by the scan itself could
        // change the count.
        Settle.quiet(backend);
        int asked = backend.requests().size();
        show(scanner, "你好");
        Settle.quiet(backend);
        assertEquals(asked, backend.requests().size());
        assertNull(shadowOf(scanner).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(scanner.isFinishing());
    }

    /** The text of the QR code in picture. */
    private static String decode(Bitmap picture) throws Exception {
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        // The bitmap's ARGB pixels are passed to RGBLuminanceSource. QRCodeReader throws if it
        // finds no code, which fails the test.
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myCardShowsMyCodeScrolledIntoViewAndSavesItToTheAlbum() throws Exception {
        signIn("2");
        MainActivity main = home();
        main.findViewById(R.id.scannerBtn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_friend).performClick();
        UserInfoActivity info = follow(main, UserInfoActivity.class);
        ImageView code = info.findViewById(R.id.codeImage);
        Loop.until(() -> code.getDrawable() != null);
        assertEquals("ScanType01,2", decode(((BitmapDrawable) code.getDrawable()).getBitmap()));
        // At first the code lies outside the visible area of the card.
        assertFalse(code.getGlobalVisibleRect(new Rect()));
        // the display's frames run the scroll (the window has no surface that would draw them here)
        View decor = info.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 100 rounds of a 16 ms idle and a draw give about 1.6 seconds of frames for the scroll.
        for (int i = 0; i < 100; i++) {
            Loop.idleFor(16);
            decor.draw(canvas);
        }
        assertTrue(code.getGlobalVisibleRect(new Rect()));

        code.performLongClick();
        // A long press on the code opens a dialog, and 保存至相册 is tapped in it.
        labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存至相册").performClick();
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(BitmapUtil.getVideoImageDir()).listFiles();
        // Names sort by save time, so the last file after sorting is the one just saved.
        Arrays.sort(saved); // named by the time saved
        assertEquals("ScanType01,2", decode(BitmapFactory.decodeFile(saved[saved.length - 1].getPath())));
    }
}
