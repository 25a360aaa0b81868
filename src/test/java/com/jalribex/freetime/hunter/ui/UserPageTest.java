/*
 * Covers another user's page, one's own page, the page of a user who blocked the viewer, and the
 * call records. Every test is signed into chat as user 3 in setUp, after the chat client is reset.
 * header() waits for the list adapter and a non-empty title, then builds adapter row 0. The
 * profile header is the list's first item, not a fixed view. Friend, blacklist and call data come
 * from the backend store, which one test writes to directly.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.Steps;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.BackendRule;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.message.TextMessage;

import static com.jalribex.freetime.hunter.ui.ChatTest.chat;
import static com.jalribex.freetime.hunter.ui.ChatTest.open;
import static com.jalribex.freetime.hunter.ui.FriendsTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's page (with adding them as a friend), and the call records. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UserPageTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void signIn() {
        RongIMClient.getInstance().resetStandIn();
        Steps.signInToChat("3");
    }

    @After
    public void settle() {
        Settle.quiet(backend);
    }

    /** The page as the Pm screens open it, once its profile and hunts have arrived; its header. */
    private static View header(OtherIndexActivity page) {
        ListView list = page.findViewById(R.id.lv_list);
        // An empty title means the profile has not arrived yet, so the check compares against ""
        // rather than null.
        Loop.until(() -> list.getAdapter() != null && !"".equals(text(page.findViewById(R.id.tv_title))));
        // getView with no convertView builds a fresh header bound to the loaded data; clicks on
        // its buttons still act on the page, as the message and fans steps show.
        return list.getAdapter().getView(0, null, list);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void anotherUsersPageAddsThemAsAFriendChatsAndListsTheirFans() {
        OtherIndexActivity page = open(OtherIndexActivity.class, new Intent().putExtra("userId", "2"));
        View header = header(page);
        assertEquals("李姐的小店", text(page.findViewById(R.id.tv_title)));
        // The location text begins with a space before the province, city and district.
        assertEquals(" 上海市上海市浦东新区", text(header.findViewById(R.id.tv_location)));
        assertEquals("ID号：2", text(header.findViewById(R.id.IdTv)));
        assertEquals("1", text(header.findViewById(R.id.tv_focus)));
        TextView add = page.findViewById(R.id.btn_right_tv);
        assertEquals("加好友", text(add));

        // Adding writes one friends row targeting 2 and sends the string_add_friends text as a
        // private message to 2; the 10 ms idle lets that send finish before the message is read.
        add.performClick();
        Loop.until(() -> "已添加".equals(text(add)));
        assertEquals(1, backend.store().findAll("friends", "targetId", 2).size());
        Loop.idleFor(10);
        assertEquals(getString(R.string.string_add_friends), ((TextMessage) RongIMClient.getInstance()
                .getMessages(ConversationType.PRIVATE, "2").get(0).getContent()).getContent());

        // The message button starts a private chat with user 2, titled with their nickname.
        header.findViewById(R.id.btn_message).performClick();
        assertEquals(Arrays.asList("private", "2", "李姐的小店"), chat(page));
        header.findViewById(R.id.ll_fans).performClick();
        Intent fans = shadowOf(page).getNextStartedActivity();
        assertEquals(FansActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals("2", fans.getStringExtra("userId"));

        // the emoji panel of the reply bar
        page.findViewById(R.id.mFaceBtn).performClick();
        View panel = page.findViewById(R.id.add_tool);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The faces grid is the panel's first child; position 0 inserts an emoji, and the last
        // position deletes it, leaving the reply empty.
        GridView faces = (GridView) ((ViewGroup) panel).getChildAt(0);
        faces.performItemClick(null, 0, 0);
        EditText reply = page.findViewById(R.id.et_replay);
        assertTrue(reply.getText().length() > 0);
        faces.performItemClick(null, faces.getAdapter().getCount() - 1, 0);
        assertEquals("", reply.getText().toString());
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void myOwnPageOpensMyFriendsAndAUserWhoBlockedMeClosesTheirs() {
        // Opening user 3's page while signed in as 3 shows 我的主页 with the message button gone; its
        // focus entry opens FocusActivity with type 2.
        OtherIndexActivity mine = open(OtherIndexActivity.class, new Intent().putExtra("userId", "3"));
        View header = header(mine);
        assertEquals("我的主页", text(mine.findViewById(R.id.tv_title)));
        assertEquals(View.GONE, header.findViewById(R.id.btn_message).getVisibility());
        header.findViewById(R.id.ll_focus).performClick();
        Intent friends = shadowOf(mine).getNextStartedActivity();
        assertEquals(FocusActivity.class.getName(), friends.getComponent().getClassName());
        assertEquals(2, friends.getIntExtra("type", 0));

        // A blacklist row from user 16 targeting 3 means 16 blocked the signed-in user, so 16's
        // page finishes itself with a toast.
        Map<String, Object> block = new LinkedHashMap<>();
        block.put("userId", 16);
        block.put("targetId", 3);
        backend.store().insert("blacklist", block);
        OtherIndexActivity blocked = open(OtherIndexActivity.class, new Intent().putExtra("userId", "16"));
        Loop.until(blocked::isFinishing);
        assertEquals("对方已将你拉黑", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCallRecordsListTheHuntsCalledAboutAndOpenTheSeller() {
        // User 3's call records hold two rows; row 0 shows the hunt and call time, and tapping it
        // opens the page of the seller, user 2.
        CallActivity calls = open(CallActivity.class, new Intent());
        ListView list = calls.findViewById(R.id.lv_call);
        Loop.until(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("进口坚果礼盒", text(row.findViewById(R.id.tv_title)));
        assertEquals("2024-04-06 09:00:00", text(row.findViewById(R.id.tv_time)));
        list.performItemClick(row, 0, 0);
        assertEquals("2", page(calls));
    }
}
