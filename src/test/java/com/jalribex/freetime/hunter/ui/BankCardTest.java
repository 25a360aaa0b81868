/*
 * Robolectric walk through bank cards for user 2: from the wallet to the card list, past a
 * verification dialog, then adding a first card with an SMS code, setting a pay password and
 * unbinding the card behind that password. Each screen is built from the intent the previous one
 * started. The test writes to the user's stored map in place to change what the backend serves
 * next. Results are handed back up the chain by hand with receiveResult, so each earlier screen
 * reacts to the code of the one it started.
 */
package com.jalribex.freetime.hunter.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Settle;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendRule;

import static com.jalribex.freetime.hunter.Steps.labelled;
import static com.jalribex.freetime.hunter.Steps.next;
import static com.jalribex.freetime.hunter.Steps.open;
import static com.jalribex.freetime.hunter.Steps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bank cards, added with an SMS code (the first one sets the pay password) and unbound. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BankCardTest {

    /**
     * Supplies the stored users, SMS codes and bank cards, and the request log this test checks.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void settle() {
        // Runs after the test with the backend, so work still pending against it is handled before
        // the next test.
        Settle.quiet(backend);
    }

    /**
     * Sets the text directly, with no key events, which is enough for the screens that read it
     * when a button is pressed.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A click, then the looper runs (ButterKnife takes one tap a frame). */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        Loop.idleFor(1);
    }

    @Test
    public void aVerifiedUserAddsAFirstCardWithTheSmsCodeSetsThePayPasswordAndUnbindsIt() {
        signIn("2");
        // This live map is the user row the backend serves, so later puts change the user's
        // verification state as the backend sees it.
        Map<String, Object> u = backend.store().find("users", "id", 2);
        MyWalletActivity wallet = open(new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class));
        tap(wallet, R.id.ll_card);
        // The controller is kept so that pause and resume can later make the list reload after the
        // card is added.
        ActivityController<BankCardActivity> screen = Robolectric.buildActivity(BankCardActivity.class,
                next(wallet, BankCardActivity.class)).setup();
        BankCardActivity cards = screen.get();
        ListView list = cards.findViewById(R.id.lv_list);
        Loop.until(() -> list.getAdapter() != null);

        // not verified yet (authentication 1): the dialog leads to the verification
        tap(cards, R.id.ll_add_card);
        // With authentication not yet 2, adding a card only raises a dialog, and its button
        // labelled 立即认证 leads to RenzhengActivity.
        Loop.until(() -> ShadowDialog.getLatestDialog() != null && labelled(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView(), "立即认证") != null);
        labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即认证").performClick();
        next(cards, RenzhengActivity.class);

        u.put("authentication", 2); // verified (helper B's screen does this)
        tap(cards, R.id.ll_add_card);
        Loop.until(() -> shadowOf(cards).peekNextStartedActivity() != null);
        Intent toAdd = next(cards, AddCardActivity.class);
        // The user has no card yet, so the add screen is told this is the first card and so leads
        // on to setting the pay password.
        assertTrue(toAdd.getBooleanExtra("isFirstAdd", false));
        AddCardActivity add = open(toAdd);
        type(add, R.id.et_card_no, "6217000010001234567");
        type(add, R.id.et_phone, "13800000002");
        tap(add, R.id.btn_next);
        Intent toCode = next(add, AddCardActivity3.class);
        AddCardActivity3 code = open(toCode);
        Loop.until(() -> backend.store().find("smsCodes", "phone", "13800000002") != null);
        Loop.until(() -> "验证码已发送至你的手机".equals(ShadowToast.getTextOfLatestToast()));
        // The code request is sent with type "4", the value this flow uses when the card's phone
        // gets a code.
        assertEquals("4", backend.requests("user.do", "item_code").get(0).param("type"));

        type(code, R.id.et_code, "000000x");
        tap(code, R.id.btn_next);
        // The toast is checked straight after the tap with no wait, so the wrong code is turned
        // down within one frame.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The right code is read from the stored SMS row for the card's phone number.
        type(code, R.id.et_code, (String) backend.store().find("smsCodes", "phone", "13800000002").get("code"));
        tap(code, R.id.btn_next);
        Loop.until(() -> shadowOf(code).peekNextStartedActivity() != null);
        // Once the code is accepted, the card is stored under user 2 with the typed number and a
        // bank name.
        Map<String, Object> card = backend.store().find("bankCards", "userId", 2);
        assertEquals("6217000010001234567", card.get("bankNo"));
        assertEquals("中国建设银行", card.get("bankName"));

        Intent toSet = next(code, SetPaypsdActivity1.class);
        SetPaypsdActivity1 set = open(toSet);
        type(set, R.id.et_psd, "246810");
        type(set, R.id.et_psd_con, "246810");
        tap(set, R.id.btn_sure);
        // The password screen finishes once the backend has stored the new password on the user
        // row.
        Loop.until(set::isFinishing);
        assertEquals("246810", u.get("payPassword"));
        // Results go back innermost first: the code screen gets the password screen's result and
        // finishes, then the add screen gets the code screen's result and finishes too.
        shadowOf(code).receiveResult(toSet, shadowOf(set).getResultCode(), null);
        assertTrue(code.isFinishing());
        shadowOf(add).receiveResult(toCode, shadowOf(code).getResultCode(), null);
        assertTrue(add.isFinishing());

        // back on the list, a long press unbinds the card behind the pay password
        screen.pause().resume();
        // After the resume, the list reloads from the backend and shows the one new card.
        Loop.until(() -> list.getCount() == 1);
        // The long-press listener is called directly for position 0, with no view, to bring up the
        // card's options dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "解绑").performClick();
        Intent toCheck = next(cards, CheckPaypsdActivity.class);
        // CheckFor 3 tells the check screen that the password is being checked to unbind a card.
        assertEquals(3, toCheck.getIntExtra("CheckFor", 0));
        CheckPaypsdActivity check = open(toCheck);
        type(check, R.id.et_paypsd, "111111");
        tap(check, R.id.btn_sure);
        Loop.until(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password leaves the stored card exactly as it was.
        assertEquals(card, backend.store().find("bankCards", "userId", 2));
        type(check, R.id.et_paypsd, "246810");
        tap(check, R.id.btn_sure);
        Loop.until(check::isFinishing);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // With the right password the card row is deleted and the check screen closes.
        assertNull(backend.store().find("bankCards", "userId", 2));
    }
}
