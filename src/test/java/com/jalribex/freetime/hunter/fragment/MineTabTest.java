/*
 * Checks MainActivity's mine tab signed out and signed in, then the visitors and promotion screens
 * built on their own. mine() builds MainActivity, taps the mine radio button and idles so the
 * tab's first replies arrive; tests that need a user call signIn and set shared preferences before
 * calling it, so the tab finds them when it is shown. Each tapped entry is checked through
 * Steps.next, which takes the started Intent off the queue, so every click is checked before the
 * next click. The visitors test also reads the backend's store to confirm that the deletion
 * reached it.
 */
package com.jalribex.freetime.hunter.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bestar.recyclerview.BestarRecyclerView;
import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.response.map.ShopBean;
import com.jalribex.freetime.hunter.ui.ContactListActivity;
import com.jalribex.freetime.hunter.ui.HuiYuanPayActivity;
import com.jalribex.freetime.hunter.ui.HunterProtocolActivity;
import com.jalribex.freetime.hunter.ui.LoginActivity;
import com.jalribex.freetime.hunter.ui.MainActivity;
import com.jalribex.freetime.hunter.ui.MyWalletActivity;
import com.jalribex.freetime.hunter.ui.MyYuYueActivity;
import com.jalribex.freetime.hunter.ui.SearchContactActivity;
import com.jalribex.freetime.hunter.ui.SettingActivity;
import com.jalribex.freetime.hunter.ui.SkillManagerActivity;
import com.jalribex.freetime.hunter.ui.SkillStateActivity;
import com.jalribex.freetime.hunter.ui.UpdateActivity;
import com.jalribex.freetime.hunter.ui.UserInfoActivity;
import com.jalribex.freetime.hunter.ui.ViewHistoryActivity;
import com.jalribex.freetime.hunter.ui.VisiterActivity;
import com.jalribex.freetime.hunter.ui.WebViewActivity;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.norvoto.map.shopcenter.ShopCenterActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import backend.BackendRule;

import static com.jalribex.freetime.hunter.Screens.clickText;
import static com.jalribex.freetime.hunter.Steps.signIn;
import static com.jalribex.freetime.hunter.Steps.follow;
import static com.jalribex.freetime.hunter.Steps.next;
import static com.jalribex.freetime.hunter.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's mine tab: the login entry, the profile header, the badges and each entry; my visitors; the promotion screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MineTabTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own rule, with its own
     * store and request log.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void settle() {
        Settle.quiet(backend);
    }

    private MainActivity mine() {
        // With LazyApplication on, the application is created only when first asked for; asking
        // here creates it before the activity is built.
        RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        // A short idle lets the tab's first replies arrive; slower ones are waited for later with
        // Loop.until.
        Loop.idleFor(10);
        return main;
    }

    @Test
    public void loggedOutTheTabOffersTheLoginAndItsEntriesAskForIt() {
        // Signed out, the logout panel shows and the profile panel is hidden; each of the three
        // entries must open LoginActivity, and next takes each Intent off the queue so every click
        // is checked on its own.
        MainActivity main = mine();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_logout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_login).getVisibility());
        for (int entry : new int[]{R.id.btn_login, R.id.ll_wallet, R.id.ll_my_laifang}) {
            main.findViewById(entry).performClick();
            next(main, LoginActivity.class);
        }
    }

    @Test
    public void loggedInTheTabShowsTheProfileTheBadgesAndOpensEachEntry() {
        signIn("1");
        CommonUtils.putString2SP(SharedPreferenceConstant.USER_NIKE_NAME, "猎人小王"); // as the login left it
        // The flag makes the visitor badge show; opening the visitors entry in the loop below
        // clears both.
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.NEWVISITER, true);
        MainActivity main = mine();
        assertEquals("猎人小王", text(main, R.id.tv_name));
        assertEquals("ID:1", text(main, R.id.tv_member_id));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_visiter).getVisibility());
        Loop.until(() -> main.findViewById(R.id.tv_update).getVisibility() == View.VISIBLE); // 1.9.0 is offered
        Loop.until(() -> CommonUtils.getIntFromSP(SharedPreferenceConstant.IS_GUARANTEE) == 1); // free_info

        // entries and screens are parallel arrays: the entry at index i must open the screen at
        // index i, so both must change together and keep the same length, since the loop indexes
        // screens with entries' bound.
        int[] entries = {R.id.rl_login, R.id.ib_setting, R.id.ll_update, R.id.ll_my_laifang, R.id.ll_my_tuiguang,
                R.id.ll_record_view, R.id.ll_wallet, R.id.ll_record_yuyue, R.id.ll_skill_manager, R.id.ll_skill_state,
                R.id.ll_my_huiyuan, R.id.ll_publish_skill};
        Class<?>[] screens = {UserInfoActivity.class, SettingActivity.class, UpdateActivity.class, VisiterActivity.class,
                ContactListActivity.class, ViewHistoryActivity.class, MyWalletActivity.class, MyYuYueActivity.class,
                SkillManagerActivity.class, SkillStateActivity.class, HuiYuanPayActivity.class, HunterProtocolActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            Intent opened = next(main, screens[i].asSubclass(Activity.class));
            // The membership entry also passes isFansMember; the default -1 makes a missing extra
            // fail, and 0 is expected for this user.
            if (entries[i] == R.id.ll_my_huiyuan) {
                assertEquals(0, opened.getIntExtra("isFansMember", -1));
            }
        }
        // After the visitors entry was opened in the loop, the badge is INVISIBLE rather than GONE
        // and the stored flag is false.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_visiter).getVisibility());
        assertFalse(CommonUtils.getBooleanFromSP(SharedPreferenceConstant.NEWVISITER));

        main.findViewById(R.id.ll_faq).performClick(); // the guide's address comes with the profile
        // The FAQ screen starts only once the profile reply has supplied its address, so the queue
        // is polled with peek, which leaves the Intent in place, before next takes it.
        Loop.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(next(main, WebViewActivity.class).getStringExtra("url")
                .startsWith("http://h5.example/faq/index.html?type=1&source="));
    }

    @Test
    @Config(qualifiers = "w360dp-h1200dp") // room for both rows
    public void myVisitorsAreListedNewestFirstOpenTheirShopAndAreDeleted() {
        signIn("1");
        // Built directly rather than through MainActivity; the signed-in id 1 decides whose
        // visitors are listed.
        VisiterActivity visitors = Robolectric.buildActivity(VisiterActivity.class).setup().get();
        RecyclerView list = ((BestarRecyclerView) visitors.findViewById(R.id.lv_skill_list)).getRecyclerView();
        Loop.until(() -> list.getChildCount() == 2);
        // text finds the first tv_name in the tree, which is in the first row, so 新买家 is the
        // newest visitor.
        assertEquals("新买家", text(visitors, R.id.tv_name));

        list.getChildAt(1).performClick();
        // The second row opens that visitor's ShopCenterActivity with a ShopBean whose claim user
        // is 2.
        assertEquals("2", ((ShopBean) next(visitors, ShopCenterActivity.class).getSerializableExtra("shopBean")).getClaimUserId());
        // A long press on the first row offers deletion and 确定 confirms it; the toast and the
        // single remaining row follow the reply.
        list.getChildAt(0).performLongClick();
        clickText("确定");
        Loop.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        Loop.until(() -> list.getChildCount() == 1);
        // The store keeps one visit, the one by visitor 2 from the row not deleted.
        assertEquals(1, backend.store().table("visits").size());
        assertEquals(2, backend.store().table("visits").get(0).get("visitorId"));
    }

    @Test
    public void thePromotionScreenShowsMyCodeAndFindsUsersByPhoneOrId() {
        signIn("1");
        // The code is put in preferences before the screen is built, and the screen shows it.
        CommonUtils.putString2SP(SharedPreferenceConstant.INVITECODE, "A00001");
        ContactListActivity promotion = Robolectric.buildActivity(ContactListActivity.class).setup().get();
        assertEquals("A00001", text(promotion, R.id.tv_invite_code));
        promotion.findViewById(R.id.ll_search_phone).performClick();
        // SearchType 0 for the phone search and 1 for the id search; the default -1 makes a
        // missing extra fail.
        assertEquals(0, next(promotion, SearchContactActivity.class).getIntExtra("SearchType", -1));
        promotion.findViewById(R.id.ll_search_id).performClick();
        assertEquals(1, next(promotion, SearchContactActivity.class).getIntExtra("SearchType", -1));
    }
}
