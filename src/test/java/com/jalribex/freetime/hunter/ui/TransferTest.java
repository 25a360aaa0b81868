/*
 * Checks a wallet-to-wallet payment. User 2 opens the collect screen, and the QR bitmap it renders
 * is decoded with ZXing. User 3 then hands that result to the scan screen, which opens the pay
 * screen. Payment runs through the on-screen keypad and the password dialog. The payer's balance
 * and pay password are set directly in the store, covering an over-balance amount, a wrong
 * password, a server refusal and the final transfer. The payer and payee maps are the store's live
 * rows, so the backend's updates show up in them without another lookup.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.utils.CommonUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendRule;

import static com.jalribex.freetime.hunter.Steps.follow;
import static com.jalribex.freetime.hunter.Steps.labelled;
import static com.jalribex.freetime.hunter.Steps.open;
import static com.jalribex.freetime.hunter.Steps.signIn;
import static com.jalribex.freetime.hunter.Steps.text;
import static com.jalribex.freetime.hunter.Steps.typePassword;
import static com.jalribex.freetime.hunter.ui.WalletTest.keys;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** My payment QR, and paying it from another wallet's scanner. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TransferTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void settle() {
        Settle.quiet(backend);
    }

    /**
     * Opens the wallet of whoever is signed in at the time of the call.
     */
    private static MyWalletActivity wallet() {
        return open(new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class));
    }

    @Test
    public void aScannedPaymentCodeMovesTheAmountFromThePayerToThePayee() throws Exception {
        signIn("2");
        // The nickname and face URL put in preferences here are the ones the collect QR embeds, as
        // the decoded text shows.
        CommonUtils.putString2SP(SharedPreferenceConstant.USER_NIKE_NAME, "李姐的小店");
        CommonUtils.putString2SP(SharedPreferenceConstant.FACEIMAGE, "http://img.example/picture/face2.png");
        MyWalletActivity mine = wallet();
        keys(mine, R.id.ll_shou);
        ShouActivity shou = follow(mine, ShouActivity.class);
        assertEquals("收款", text(shou, R.id.tv_title));
        Bitmap qr = ((BitmapDrawable) ((ImageView) shou.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        // Copies the bitmap's pixels, one ARGB int per pixel row by row, which is the layout
        // RGBLuminanceSource reads.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        Result code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))));
        // The payload is comma separated: a scan type tag, then fields including the nickname and
        // face URL set above.
        assertEquals("ScanType02,1,李姐的小店,http://img.example/picture/face2.png,2", code.getText());

        // user 3 scans it from the wallet (the camera's frame handed to the scanner's listener)
        signIn("3");
        Map<String, Object> payer = backend.store().find("users", "id", 3);
        Map<String, Object> payee = backend.store().find("users", "id", 2);
        payer.put("wallet", "100.00");
        payer.put("payPassword", "654321");
        MyWalletActivity wallet = wallet();
        keys(wallet, R.id.ll_sao);
        SaoActivity sao = follow(wallet, SaoActivity.class);
        // Calls the scanner's completion callback directly with the decoded result and ZXing's
        // parsed form, skipping the camera.
        sao.OnScannerCompletion(code, ResultParser.parseResult(code), null);
        Loop.until(() -> shadowOf(sao).peekNextStartedActivity() != null);
        Pay2OthersActivity pay = follow(sao, Pay2OthersActivity.class);
        assertEquals("李姐的小店", text(pay, R.id.tv_name));
        // The 100.00 balance set in the store appears as the amount left once the pay screen has
        // loaded it.
        Loop.until(() -> "100.00".equals(text(pay, R.id.tv_left)));

        // Typing 200 exceeds the 100.00 balance: the screen toasts 零钱不足 and clears the amount, so
        // the 30 typed next starts from empty.
        keys(pay, R.id.pay_keyboard_two, R.id.pay_keyboard_zero, R.id.pay_keyboard_zero);
        assertEquals("零钱不足", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(pay, R.id.tv_money));
        keys(pay, R.id.pay_keyboard_three, R.id.pay_keyboard_zero, R.id.btn_pay);
        Loop.until(() -> ShadowDialog.getLatestDialog() instanceof com.jalribex.freetime.hunter.view.DialogWidget);
        // 111111 does not match the stored 654321, so the dialog offers 重试; clicking it lets the
        // next password be typed.
        typePassword("111111");
        Loop.until(() -> labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重试") != null);
        labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重试").performClick();

        // the stand-in refuses what the balance no longer covers
        payer.put("wallet", "10.00");
        // With the balance cut to 10.00, the correct password is refused: the generic network
        // error toast shows, the screen stays open and the payee's wallet is still 0.00.
        typePassword("654321");
        Loop.until(() -> "网络异常,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        assertEquals("0.00", payee.get("wallet"));

        // With 100.00 restored, paying 30 finishes the screen: the payer goes 100.00 to 70.00, the
        // payee 0.00 to 30.00, and each gets a payLogs row, negative for the payer.
        payer.put("wallet", "100.00");
        keys(pay, R.id.btn_pay);
        Loop.until(() -> ShadowDialog.getLatestDialog() instanceof com.jalribex.freetime.hunter.view.DialogWidget);
        typePassword("654321");
        Loop.until(pay::isFinishing);
        assertEquals("转账成功", ShadowToast.getTextOfLatestToast());
        assertEquals("70.00", payer.get("wallet"));
        assertEquals("30.00", payee.get("wallet"));
        assertEquals(-30.0, backend.store().find("payLogs", "userId", 3).get("price"));
        assertEquals(30.0, backend.store().find("payLogs", "userId", 2).get("price"));
    }
}
