/*
 * Walks the account screens end to end under Robolectric: each test builds activities, types into
 * their fields, taps views and follows the intents they start. A BackendRule records the requests
 * and holds the store of users and SMS codes. The helpers keep the steps short: next reads and
 * checks the next started intent, dialog reads the latest dialog's message, and sentCode polls the
 * store for a sent code. Results are checked in the store, in shared preferences read through
 * CommonUtils, and in the IM and push clients' state.
 */
package com.jalribex.freetime.hunter.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.Steps;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.response.user.LoginResponse;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.wxapi.WXEntryActivity;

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

import java.util.LinkedHashMap;
import java.util.Map;

import backend.BackendRule;
import backend.Store;
import cn.jpush.android.api.JPushInterface;
import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account: log in, WeChat sign-in and phone binding, register, reset and change
 * the password, log out (being kicked: MainActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccountTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void settle() {
        Settle.quiet(backend);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume, so its views are laid out and
        // its resume-time loading has begun.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The Intent the activity started, checked to open the given screen. */
    private static Intent next(Activity from, Class<?> screen) {
        // The returned intent is removed from the shadow's queue, so two calls in a row see two
        // different starts. When nothing was started, the null intent fails with a
        // NullPointerException rather than an assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null while no dialog has been shown, or when the latest one has no tv_msg view.
        // Loop.until can therefore poll it before a server reply arrives.
        return d == null || d.findViewById(R.id.tv_msg) == null ? null
                : ((TextView) d.findViewById(R.id.tv_msg)).getText().toString();
    }

    private String sentCode(String phone, String type) {
        // Waits until the store holds a code for this phone and type, then looks it up once more
        // to return it.
        Loop.until(() -> code(phone, type) != null);
        return code(phone, type);
    }

    private String code(String phone, String type) {
        // Scans every smsCodes row for the phone and returns the code of the first row whose type
        // matches as a string, or null if none does. The tests use type 1 for registering, 2 for a
        // reset and 5 for binding a phone.
        for (Map<String, Object> c : backend.store().findAll("smsCodes", "phone", phone)) {
            if (type.equals(Store.str(c, "type"))) {
                return Store.str(c, "code");
            }
        }
        return null;
    }

    private static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Only fills in the fields and taps the button. The caller waits for whatever outcome it
     * expects: a finish, a dialog or a toast.
     */
    private static void logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.et_num, phone);
        type(login, R.id.et_psd, password);
        click(login, R.id.btn_login);
    }

    private static String member() {
        // The member id saved at sign-in; it reads back as an empty string after logging out.
        return CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID);
    }

    @Test
    public void logInFromTheMineTabStoresTheSessionConnectsTheImAndShowsTheProfile() {
        // Clearing the push records first means the setAlias check below sees only this login's
        // call.
        JPushInterface.clearRecords();
        // The controller is kept so the main screen can be paused and resumed after the login.
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 3)).setup();
        MainActivity main = mainScreen.get();
        main.findViewById(R.id.btn_login).performClick();
        LoginActivity login = open(LoginActivity.class, next(main, LoginActivity.class));

        // The seeded user with this phone and password is member 2.
        logIn(login, "13800000002", "123456");
        Loop.until(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(CommonUtils.isLogin());
        assertEquals("2", member());
        assertEquals("上海市", CommonUtils.getStringFromSP(SharedPreferenceConstant.USERPROVINCE));
        // The password goes to item_login exactly as typed.
        assertEquals("123456", backend.requests("user.do", "item_login").get(0).param("password"));
        // The IM connects asynchronously, so the test waits for its current user id to become 2.
        Loop.until(() -> "2".equals(RongIMClient.getInstance().getCurrentUserId()));
        assertTrue(JPushInterface.getRecords().contains("setAlias 1 2"));

        // Pausing and resuming the main screen is what makes it show the logged-in header with the
        // user's name.
        mainScreen.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_login).getVisibility());
        assertEquals("李姐的小店", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndAnEmptyOneIsNotSent() {
        LoginActivity login = login();
        // An empty password is refused on the device: its dialog shows the local resource string.
        // The request count of 1 below shows that only the second attempt reached the server.
        logIn(login, "13800000002", "");
        assertEquals(login.getString(R.string.Password_cannot_be_empty), dialog());

        // A wrong password does reach the server, and the dialog shows the server's own message.
        // The user stays logged out and the login screen stays open.
        logIn(login, "13800000002", "654321");
        Loop.until(() -> "密码错误".equals(dialog()));
        assertEquals(1, backend.requests("user.do", "item_login").size());
        assertFalse(CommonUtils.isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void weChatRefusesSignInAndAWeChatAccountBindsAPhoneAndLogsIn() {
        LoginActivity login = login();
        // In this environment, the WeChat entry screen toasts a refusal and finishes without
        // starting anything. It leaves no session behind.
        click(login, R.id.wechatLoginBtn);
        WXEntryActivity answer = open(WXEntryActivity.class, next(login, WXEntryActivity.class));
        assertEquals("微信授权被拒绝", ShadowToast.getTextOfLatestToast());
        assertTrue(answer.isFinishing());
        assertNull(shadowOf(answer).getNextStartedActivity());
        assertFalse(CommonUtils.isLogin());

        // the account a WeChat sign-in would have made, without a phone, as its caller hands it on
        Map<String, Object> account = new LinkedHashMap<>();
        // After insert, this map is expected to carry the new id. It must also later show the
        // phone and password the binding writes, which the asserts at the end read back.
        account.put("nickName", "微信用户");
        backend.store().insert("users", account);
        // SetPhoneActivity gets a LoginResponse that holds only the new account's user id.
        LoginResponse signedIn = new LoginResponse();
        signedIn.setUser_id(Store.str(account, "id"));
        SetPhoneActivity bind = open(SetPhoneActivity.class, new Intent(login, SetPhoneActivity.class)
                .putExtra("loginResponse", signedIn));
        click(bind, R.id.tv_xieyi);
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The protocol link works only once the application has loaded the protocol, so the test
        // waits for it before reading the started intent.
        Loop.until(() -> app.getProtocol() != null);
        RegistXieYiActivity xieyi = open(RegistXieYiActivity.class, next(bind, RegistXieYiActivity.class));
        assertEquals("http://h5.example/protocol/user.html",
                shadowOf((WebView) xieyi.findViewById(R.id.fullWebView)).getLastLoadedUrl());

        type(bind, R.id.et_phone, "13900000005");
        click(bind, R.id.btn_getcode);
        // Binding asks for a code of type 5.
        type(bind, R.id.et_code, sentCode("13900000005", "5"));
        type(bind, R.id.et_psd, "wx123456");
        click(bind, R.id.btn_regist);
        Loop.until(bind::isFinishing);
        // A successful binding finishes the screen, starts LoginActivity and signs in as the
        // WeChat account, and the IM connects as that member.
        next(bind, LoginActivity.class);
        assertEquals("13900000005", account.get("phone"));
        assertEquals("wx123456", account.get("password"));
        assertTrue(CommonUtils.isLogin());
        assertEquals(account.get("id").toString(), member());
        Loop.until(() -> member().equals(RongIMClient.getInstance().getCurrentUserId()));
    }

    @Test
    public void registerRefusesATakenPhoneAndAWrongCodeThenOpensTheProfile() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The register screen's protocol links read from the application, so the protocol must be
        // loaded before the screen opens.
        Loop.until(() -> app.getProtocol() != null);
        LoginActivity login = login();
        click(login, R.id.tv_regist);
        RegistActivity regist = open(RegistActivity.class, next(login, RegistActivity.class));
        click(regist, R.id.tv_xieyi);
        assertEquals("http://h5.example/protocol/user.html", next(regist, WebViewActivity.class).getStringExtra("url"));
        click(regist, R.id.tv_xieyi1);
        assertEquals("http://h5.example/protocol/pay.html", next(regist, WebViewActivity.class).getStringExtra("url"));

        // This phone is already registered in the seed. The server refuses the code request, and
        // the button stays enabled.
        type(regist, R.id.et_phone, "13800000001");
        click(regist, R.id.btn_getcode);
        Loop.until(() -> "该手机号已注册".equals(dialog()));
        assertTrue(regist.findViewById(R.id.btn_getcode).isEnabled());

        type(regist, R.id.et_phone, "13900000001");
        click(regist, R.id.btn_getcode);
        Loop.until(() -> "验证码已发送至你的手机".equals(dialog())); // the code request's reply
        String code = sentCode("13900000001", "1");
        // Any code but the real one will do. If the real one is 000000, the test types 111111;
        // otherwise it types 000000. Either way the typed code differs from the sent one.
        type(regist, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        type(regist, R.id.et_psd, "pass1234");
        click(regist, R.id.btn_regist);
        Loop.until(() -> "验证码错误或已过期".equals(dialog()));
        // A refused code creates no user.
        assertNull(backend.store().find("users", "phone", "13900000001"));

        type(regist, R.id.et_code, code);
        click(regist, R.id.btn_regist);
        Loop.until(regist::isFinishing);
        // A new registration finishes and goes on to the profile screen with isFromRegister set to
        // true. It also signs in as the new user.
        assertTrue(next(regist, UserInfoActivity.class).getBooleanExtra("isFromRegister", false));
        Map<String, Object> user = backend.store().find("users", "phone", "13900000001");
        assertEquals("pass1234", user.get("password"));
        assertTrue(CommonUtils.isLogin());
        assertEquals(user.get("id").toString(), member());
        Loop.until(() -> member().equals(RongIMClient.getInstance().getCurrentUserId()));
    }

    @Test
    public void aResetPasswordLogsInAndTheOldOneNoLonger() {
        LoginActivity login = login();
        click(login, R.id.tv_find_psd);
        FindPsdActivity find = open(FindPsdActivity.class, next(login, FindPsdActivity.class));
        // This is member 3's phone; a password reset asks for a code of type 2.
        type(find, R.id.et_phone, "13800000003");
        click(find, R.id.btn_getcode);
        Loop.until(() -> "验证码已发送至你的手机".equals(ShadowToast.getTextOfLatestToast())); // the code request's reply
        type(find, R.id.et_code, sentCode("13800000003", "2"));
        type(find, R.id.et_psd, "newpass1");
        click(find, R.id.btn_regist);
        Loop.until(find::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

        // The old password is now refused by the server, and only the new one signs member 3 in.
        logIn(login, "13800000003", "abc12345");
        Loop.until(() -> "密码错误".equals(dialog()));
        logIn(login, "13800000003", "newpass1");
        Loop.until(login::isFinishing);
        assertEquals("3", member());
    }

    @Test
    public void changeThePasswordFromTheSettings() {
        Steps.signIn("3");
        SettingActivity setting = open(SettingActivity.class, new Intent());
        click(setting, R.id.tv_psd);
        ChangePsdActivity change = open(ChangePsdActivity.class, next(setting, ChangePsdActivity.class));
        // The old password has to match member 3's stored one.
        type(change, R.id.et_psd_old, "abc12345");
        type(change, R.id.et_psd, "xyz98765");
        type(change, R.id.et_psd_con, "xyz98765");
        click(change, R.id.btn_sure);
        Loop.until(change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The store keys users by the number 3, not the string. The new password is also kept on
        // the device under USER_PSD.
        assertEquals("xyz98765", backend.store().find("users", "id", 3).get("password"));
        assertEquals("xyz98765", CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PSD));
    }

    @Test
    public void logOutFromTheSettingsShowsTheLoginEntryOnTheMineTab() {
        LoginActivity login = login();
        logIn(login, "13800000001", "123456");
        // The test waits for the IM to connect before going on, so the logout has a live
        // connection to drop.
        Loop.until(() -> "1".equals(RongIMClient.getInstance().getCurrentUserId()));
        MainActivity main = open(MainActivity.class,
                new Intent(login, MainActivity.class).putExtra("index", 3));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_login).getVisibility());
        main.findViewById(R.id.ib_setting).performClick();
        SettingActivity setting = open(SettingActivity.class, next(main, SettingActivity.class));

        click(setting, R.id.tv_logout);
        // No condition is awaited here; idling lets the logout finish before the checks.
        Loop.idleFor(10);
        assertTrue(setting.isFinishing());
        assertFalse(CommonUtils.isLogin());
        assertEquals("", member());
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED,
                RongIMClient.getInstance().getCurrentConnectionStatus());
        // The main screen, opened before the logout, switches to the logged-out layout without
        // being paused or resumed.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_logout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_login).getVisibility());
    }
}
