/*
 * Robolectric tests, each signed in as user 3, for the friend list, the fan list and contact
 * search. They open screens through ChatTest.open, wait for server replies with Loop.until, and
 * check rows, toasts and store records. page() is shared by all three tests: it waits for the next
 * started activity, checks that it is ShopCenterActivity and returns the user id it carries.
 * names() reads the name of every adapter row, and search() types a query and presses search.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bestar.recyclerview.BestarRecyclerView;
import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Screens;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.Steps;
import com.jalribex.freetime.hunter.response.map.ShopBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendRule;

import static com.jalribex.freetime.hunter.ui.ChatTest.open;
import static com.jalribex.freetime.hunter.ui.ChatTest.tap;
import static com.jalribex.freetime.hunter.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Friends, fans and remarks, and finding users by ID or phone and inviting by SMS. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FriendsTest {

    /**
     * Gives each test its own backend, whose friends and invites records the tests check.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Every test acts as user 3, signed in before the test body runs.
     */
    @Before
    public void signIn() {
        Steps.signIn("3");
    }

    /**
     * Runs after each test so that pending requests or a stopped backend do not affect the next
     * test.
     */
    @After
    public void settle() {
        Settle.quiet(backend);
    }

    /** The user page a screen opened (ShopCenterActivity with the user's id), once it opened it. */
    static String page(android.app.Activity from) {
        // A one-slot array lets the lambda store the intent, since a captured local must be
        // effectively final.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so the value is kept the
        // moment it is non-null instead of being fetched a second time.
        Loop.until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        Intent next = started[0];
        assertEquals(com.norvoto.map.shopcenter.ShopCenterActivity.class.getName(), next.getComponent().getClassName());
        // The user id comes from the ShopBean passed as the shopBean extra.
        return ((ShopBean) next.getSerializableExtra("shopBean")).getClaimUserId();
    }

    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds every row fresh, so names are read in adapter
            // order even for rows that are not laid out.
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name)).getText().toString());
        }
        return out;
    }

    @Test
    public void myFriendsAreSortedByRemarkWithPeopleIMayKnowAndARemarkIsSet() {
        // as my own page opens them
        FocusActivity focus = open(FocusActivity.class, new Intent().putExtra("type", 2).putExtra("userId", "3"));
        ListView list = focus.findViewById(R.id.lv_list);
        LinearLayout interest = focus.findViewById(R.id.interestingLayout);
        // Waits for both the adapter and all four suggestion entries, since they come from
        // separate replies.
        Loop.until(() -> list.getAdapter() != null && interest.getChildCount() == 4); // user 2, the seeded seller 201 and buyers 202 and 101
        // The friends are listed in this order.
        assertEquals(Arrays.asList("阿杰摄影", "王哥"), names(list));
        assertEquals("好友 (2)", ((TextView) focus.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("李姐的小店", ((TextView) interest.getChildAt(0).findViewById(R.id.nameTv)).getText().toString());
        interest.getChildAt(0).findViewById(R.id.avatar).performClick();
        // The first suggested person's avatar opens user 2's page.
        assertEquals("2", page(focus));

        // A long press on position 1, 王哥, opens the remark editor.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        SetNameActivity setName = Steps.follow(focus, SetNameActivity.class);
        EditText name = setName.findViewById(R.id.et_name);
        // The editor starts from the current remark.
        assertEquals("王哥", name.getText().toString());
        name.setText("  ");
        setName.findViewById(R.id.btn_save).performClick(); // a blank remark is not sent
        name.setText("老王");
        setName.findViewById(R.id.btn_save).performClick();
        Loop.until(() -> "备注成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one update_make request: the blank remark above was never sent.
        assertEquals(1, backend.requests("user.do", "update_make").size());
        assertEquals("老王", backend.store().find("friends", "id", 1).get("remark"));
        Screens.back(focus, setName);
        // Back on the friend list, the new remark 老王 shows in place of 王哥.
        assertEquals(Arrays.asList("阿杰摄影", "老王"), names(list));
    }

    @Test
    public void myFansOpenTheirPagesAndAFanIsRemoved() {
        FansActivity fans = open(FansActivity.class, new Intent().putExtra("type", 1).putExtra("userId", "3"));
        RecyclerView rows = ((BestarRecyclerView) fans.findViewById(R.id.lv_skill_list)).getRecyclerView();
        // The list fills asynchronously and must reach three fans.
        Loop.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        assertEquals("粉丝 (3)", ((TextView) fans.findViewById(R.id.tv_title)).getText().toString());
        tap(rows, 1);
        // Tapping row 1 opens user 1's page.
        assertEquals("1", page(fans));

        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("阿杰摄影", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        first.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_confirm).performClick();
        // Confirming the dialog drops the row, leaving two of the three fans.
        Loop.until(() -> rows.getAdapter().getItemCount() == 2);
        // 阿杰摄影 is user 16, as the ID search below also shows, so no friends record for that user
        // remains.
        assertNull(backend.store().find("friends", "userId", 16));
    }

    @Test
    public void aUserIsFoundByIdOrPhoneAndAPhoneNobodyUsesIsInvited() {
        ContactListActivity contacts = open(ContactListActivity.class, new Intent());
        contacts.findViewById(R.id.ll_search_id).performClick();
        SearchContactActivity byId = Steps.follow(contacts, SearchContactActivity.class);
        View row = byId.findViewById(R.id.ll_non);
        search(byId, "16");
        // The result row is hidden until a match arrives.
        Loop.until(() -> row.getVisibility() == View.VISIBLE);
        assertEquals("阿杰摄影", text(byId, R.id.tv_name));
        assertEquals("查看", text(byId, R.id.tv_state));
        row.performClick();
        assertEquals("16", page(byId));
        search(byId, "999");
        // An ID with no user gives this toast and keeps the row hidden.
        Loop.until(() -> "没有搜索到相关内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, row.getVisibility());

        contacts.findViewById(R.id.ll_search_phone).performClick();
        SearchContactActivity byPhone = Steps.follow(contacts, SearchContactActivity.class);
        View phoneRow = byPhone.findViewById(R.id.ll_non);
        search(byPhone, "1380000");
        // Seven digits fail the phone check, so the toast appears at once without waiting.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        search(byPhone, "13800000002");
        Loop.until(() -> phoneRow.getVisibility() == View.VISIBLE);
        assertEquals("李姐的小店", text(byPhone, R.id.tv_name));
        search(byPhone, "13900000009");
        View invite = byPhone.findViewById(R.id.btn_invite);
        // A number nobody uses still shows the row, now with an invite button and no name.
        Loop.until(() -> phoneRow.getVisibility() == View.VISIBLE && invite.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, byPhone.findViewById(R.id.tv_name).getVisibility());
        invite.performClick();
        Loop.until(() -> "已发出".equals(text(byPhone, R.id.tv_state)));
        assertEquals(View.GONE, invite.getVisibility());
        // The invite is stored for user 3 with the invited number, and the state reads 已发出.
        assertEquals("13900000009", backend.store().find("invites", "userId", 3).get("phone"));
        ShadowDialog.getLatestDialog().dismiss();
        // within the hour the number shows as invited
        search(byPhone, "13900000009");
        // Counting three search_user requests ties the check to this repeated search, because the
        // row was still showing from the earlier one. The seven-digit search never reached the
        // server.
        Loop.until(() -> backend.requests("user.do", "search_user").size() == 3 && phoneRow.getVisibility() == View.VISIBLE);
        assertEquals("已发出", text(byPhone, R.id.tv_state));
        assertEquals(View.GONE, invite.getVisibility());

        // eleven digits the server refuses as a phone number find nobody
        search(byPhone, "23800000002");
        Loop.until(() -> "没有搜索到相关内容".equals(ShadowToast.getTextOfLatestToast()));
        // Even a failed search leaves no progress dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, phoneRow.getVisibility());

        // a search the server cannot be reached for says so and closes the progress
        backend.backend().stop();
        search(byId, "16");
        Loop.until(() -> RuntimeEnvironment.getApplication().getString(R.string.Network_error)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void search(SearchContactActivity s, String query) {
        ((EditText) s.findViewById(R.id.et_query)).setText(query);
        s.findViewById(R.id.ib_search).performClick();
    }
}
