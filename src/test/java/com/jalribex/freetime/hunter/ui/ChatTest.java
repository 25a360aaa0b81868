/*
 * Robolectric tests for chatting over the RongIM client and the fake backend: the customer-service
 * chat and the messages tab, a private chat's settings (mute, hiding moments, blocking, clearing
 * history), adding a seller as a friend from two screens, and discussion groups. Before each test
 * the IM client is reset through resetStandIn and user "3" signs in through Steps.signInToChat;
 * the friend tests sign in again as "16". The helpers build screens through Robolectric, read the
 * IM chat Uri the app started and resolve it to the app's ConversationActivity. They also read or
 * type into that chat's fragment by the position of its child views. The results are checked on
 * screen, in the IM client's conversations and messages, and in the backend's store and recorded
 * requests.
 */
package com.jalribex.freetime.hunter.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bestar.recyclerview.BestarRecyclerView;
import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Screens;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.Steps;
import com.jalribex.freetime.hunter.db.PropertiesConfig;
import com.jalribex.freetime.hunter.response.map.ShopBean;
import com.norvoto.map.shopcenter.ShopCenterActivity;

import org.junit.After;
import org.junit.Before;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendRule;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chats and the messages tab, and the chat and group chat settings. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ChatTest {

    /**
     * A fresh backend per test instance, as JUnit creates one per test.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void signIn() {
        // Resets the IM client before signing in, so the conversation lists checked below hold
        // only what this test made.
        RongIMClient.getInstance().resetStandIn();
        Steps.signInToChat("3");
    }

    @After
    public void settle() {
        Settle.quiet(backend);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume, so views and their first
        // loads exist on return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The IM chat the screen opened: its type, target and title. */
    static List<String> chat(Activity from) {
        // The Uri's last path segment is the chat type, such as "private" or "discussion",
        // followed by the target id and the title from its query.
        Uri uri = shadowOf(from).getNextStartedActivity().getData();
        return Arrays.asList(uri.getLastPathSegment(), uri.getQueryParameter("targetId"), uri.getQueryParameter("title"));
    }

    /** The app's chat screen for the IM chat that was just opened, as the system resolves its Intent. */
    static ConversationActivity openChat() {
        // Resolving through the package manager checks that the app's manifest routes the IM chat
        // Intent to its own ConversationActivity before that screen is built from the same Intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ResolveInfo screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(ConversationActivity.class.getName(), screen.activityInfo.name);
        return open(ConversationActivity.class, intent);
    }

    /** The chat with a user, opened through RongIM. */
    private static ConversationActivity chatWith(String target, String title) {
        RongIM.getInstance().startConversation(RuntimeEnvironment.getApplication(), ConversationType.PRIVATE, target, title);
        return openChat();
    }

    /** The settings the chat's title bar opens. */
    private static <T extends Activity> T settingsOf(ConversationActivity chat, Class<T> screen) {
        // The title bar's right button opens the settings screen that fits the chat:
        // ChatSettingAcitivty for a private chat and DiscussionDetailActivity for a group.
        chat.findViewById(R.id.btn_right_tv).performClick();
        return Steps.follow(chat, screen);
    }

    /** The chat fragment's views: the message list, then the bar with the text box and send. */
    private static ViewGroup chatView(ConversationActivity chat) {
        // The fragment in rong_content holds the chat; child 0 is the message list and child 1 the
        // input bar.
        return (ViewGroup) chat.getSupportFragmentManager().findFragmentById(R.id.rong_content).getView();
    }

    /** The messages the chat shows, oldest first. */
    static List<String> messages(ConversationActivity chat) {
        ListView list = (ListView) chatView(chat).getChildAt(0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each message is read through its item's String.valueOf, so the list compares with
            // plain texts such as "你好".
            texts.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return texts;
    }

    /** Types text into the chat and sends it. */
    private static void say(ConversationActivity chat, String text) {
        // In the bar, child 0 is the text box and child 1 the send button; the idle time lets the
        // send finish before messages are read.
        ViewGroup bar = (ViewGroup) chatView(chat).getChildAt(1);
        ((EditText) bar.getChildAt(0)).setText(text);
        bar.getChildAt(1).performClick();
        Loop.idleFor(10);
    }

    @Test
    public void customerServiceChatTakesAMessageAndTheMessagesTabListsItAndOpensItAgainUnderANameKeptInTheAppsOwnFiles() throws Exception {
        // Clears PropertiesConfig's static instances so the names are read back from the file, as
        // a new process would do.
        ReflectionHelpers.<Map<?, ?>>getStaticField(PropertiesConfig.class, "INSTANCES").clear(); // as in a new process
        SettingActivity setting = open(SettingActivity.class, new Intent());
        setting.findViewById(R.id.tv_feedback).performClick();
        ConversationActivity chat = openChat();
        assertEquals("客服", Steps.text(chat, R.id.tv_title));
        say(chat, "你好");
        assertEquals(Arrays.asList("你好"), messages(chat));

        // Index 2 opens the main screen on its messages tab, whose fragment view is the
        // conversation list.
        MainActivity main = open(MainActivity.class, new Intent().putExtra("index", 2));
        Loop.idleFor(10);
        ListView list = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView();
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("客服", ((TextView) row).getText().toString());
        // The row reopens the same customer-service chat, with its title and its one message
        // intact.
        list.performItemClick(row, 0, 0);
        ConversationActivity again = openChat();
        assertEquals("客服", Steps.text(again, R.id.tv_title));
        assertEquals(Arrays.asList("你好"), messages(again));
        // the names the chat shows are kept in the app's own files, which no other app reads
        File names = new File(RuntimeEnvironment.getApplication().getFilesDir(), "client_config.xml");
        assertTrue(new String(Files.readAllBytes(names.toPath()), StandardCharsets.UTF_8).contains("客服"));
    }

    @Test
    public void chatSettingsMuteHideMomentsBothWaysAndClearTheHistory() {
        ConversationActivity chat = chatWith("2", "李姐的小店");
        say(chat, "你好");
        // A type-2 row from user 3 to user 2 makes the "his" box start checked while "mine" stays
        // unchecked.
        Map<String, Object> hidden = new LinkedHashMap<>();
        hidden.put("userId", 3);
        hidden.put("targetId", 2);
        hidden.put("type", 2);
        backend.store().insert("foundBlacks", hidden);
        ChatSettingAcitivty s = settingsOf(chat, ChatSettingAcitivty.class);
        CheckBox mute = s.findViewById(R.id.cb_darao);
        CheckBox mine = s.findViewById(R.id.cb_check_mine);
        CheckBox his = s.findViewById(R.id.cb_check_his);
        Loop.until(his::isChecked);
        assertFalse(mine.isChecked());

        // Muting sets the IM conversation to DO_NOT_DISTURB.
        mute.performClick();
        Loop.idleFor(10);
        assertEquals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB,
                RongIMClient.getInstance().getConversationList(ConversationType.PRIVATE).get(0).getNotificationStatus());

        mine.performClick(); // hide my moments from them
        Loop.until(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(mine.isChecked());
        // Clears the toast so the second wait cannot match the first "设置成功".
        ShadowToast.reset();
        his.performClick(); // see their moments again
        Loop.until(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(his.isChecked());
        // After checking mine and unchecking his, one type-1 row is left, so type 1 is the
        // hide-mine setting and type 2 the hide-his one.
        List<Map<String, Object>> rows = backend.store().table("foundBlacks");
        assertEquals(1, rows.size());
        assertEquals("1", String.valueOf(rows.get(0).get("type")));

        // Clearing asks for confirmation, empties the IM messages with user 2 and finishes the
        // screen with RESULT_OK.
        s.findViewById(R.id.clearMsgLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Loop.idleFor(10);
        assertTrue(RongIMClient.getInstance().getMessages(ConversationType.PRIVATE, "2").isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertTrue(s.isFinishing());
    }

    /** Whether the IM service holds the user in the blacklist (the app adds them once the server blocked them). */
    private static boolean inImBlacklist(String id) {
        // A one-slot array carries the callback's answer out; an error leaves it null, which
        // counts as not blacklisted.
        RongIMClient.BlacklistStatus[] status = new RongIMClient.BlacklistStatus[1];
        RongIMClient.getInstance().getBlacklistStatus(id, new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
            @Override
            public void onSuccess(RongIMClient.BlacklistStatus s) {
                status[0] = s;
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
        Loop.idleFor(10);
        return status[0] == RongIMClient.BlacklistStatus.IN_BLACK_LIST;
    }

    @Test
    public void chatSettingsBlockAfterAskingAndOpenTheUserPageUnlessTheyBlockedMe() {
        // A null title still opens the chat; the settings fetch the user's state with a
        // found_black request, which is waited out before the box is tapped.
        ChatSettingAcitivty s = settingsOf(chatWith("2", null), ChatSettingAcitivty.class);
        CheckBox black = s.findViewById(R.id.cb_black);
        Loop.until(() -> backend.requests("user.do", "found_black").size() == 1);
        Loop.idleFor(10);
        black.performClick();
        // Blocking needs the dialog's confirm, then shows up both in the server's blacklist and in
        // the IM client's.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Loop.until(() -> backend.store().find("blacklist", "userId", 3) != null && inImBlacklist("2"));
        // A second settings screen for the same user starts with the block box checked.
        CheckBox reopened = settingsOf(chatWith("2", null), ChatSettingAcitivty.class).findViewById(R.id.cb_black);
        Loop.idleFor(10);
        assertTrue(reopened.isChecked());

        s.findViewById(R.id.gotoHomeBtn).performClick();
        // With no block from user 2 the home button opens user 2's page.
        assertEquals("2", FriendsTest.page(s));
        Map<String, Object> theirs = new LinkedHashMap<>();
        theirs.put("userId", 2);
        theirs.put("targetId", 3);
        // A blacklist row from user 2 to user 3 blocks this user, so the home button now shows an
        // alert instead of the page.
        backend.store().insert("blacklist", theirs);
        s.findViewById(R.id.gotoHomeBtn).performClick();
        Loop.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_msg) != null);
        assertEquals("不可进入对方主页，对方已将你拉黑", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_msg)).getText().toString());

        // Unchecking needs no confirm; the block leaves both the server and the IM client.
        black.performClick(); // unblocking is sent at once
        Loop.until(() -> backend.store().find("blacklist", "userId", 3) == null && !inImBlacklist("2"));
    }

    /** Signs in again as user 16, who has added nobody but user 3. */
    private static void signInAs16() {
        Steps.signInToChat("16");
    }

    /** After an add: user 16 has added user 2, who got the IM greeting and the added-you notice. */
    private void assertGreeted() {
        // Waits for the added-you notice to user 2, then checks one IM greeting message to 2 and a
        // friends row from 16 to 2.
        Loop.until(() -> !backend.store().table("messageHints").isEmpty());
        assertEquals("2", String.valueOf(backend.store().table("messageHints").get(0).get("toId")));
        Loop.idleFor(10);
        assertEquals(1, RongIMClient.getInstance().getMessages(ConversationType.PRIVATE, "2").size());
        assertTrue(backend.store().findAll("friends", "userId", 16).stream().anyMatch(f -> "2".equals(String.valueOf(f.get("targetId")))));
    }

    @Test
    public void aHuntsSellerIsAddedFromTheDetailWithTheNoticeAndChattedWith() {
        signInAs16();
        HunterDetailActivity detail = HunterDetailTest.open("1");
        // Adding the seller turns the button's label into "已添加" and leaves a dialog pointing to
        // the messages tab.
        TextView add = detail.findViewById(R.id.btn_focus);
        add.performClick();
        Loop.until(() -> "已添加".equals(add.getText().toString()));
        assertGreeted();
        assertEquals("你已添加商家为好友，请至‘信息’里查看聊天记录",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_msg)).getText().toString());
        detail.findViewById(R.id.btn_leavemessage).performClick();
        ConversationActivity chat = openChat();
        assertEquals("李姐的小店", Steps.text(chat, R.id.tv_title));
        // The chat with the seller holds just the greeting, whose text is the app's
        // string_add_friends.
        assertEquals(Arrays.asList(detail.getString(R.string.string_add_friends)), messages(chat));
    }

    @Test
    public void theShopCentreAddsItsOwnerWithTheNoticeAndOpensTheirChat() {
        signInAs16();
        ShopBean owner = new ShopBean();
        // The shop's claimed owner, user 2, is the one added and chatted with.
        owner.setClaimUserId("2");
        ShopCenterActivity centre = open(ShopCenterActivity.class, new Intent().putExtra("shopBean", owner));
        // The add button appears only after the shop centre has loaded.
        Loop.until(() -> centre.findViewById(R.id.addFriendsBtn) != null && centre.findViewById(R.id.addFriendsBtn).isShown());
        TextView add = centre.findViewById(R.id.addFriendsBtn);
        assertEquals("加好友", add.getText().toString());
        add.performClick();
        Loop.until(() -> "已添加".equals(add.getText().toString()));
        assertGreeted();
        centre.findViewById(R.id.messageBtn).performClick();
        assertEquals(Arrays.asList("private", "2", "李姐的小店"), chat(centre));
    }

    @Test
    public void chatSettingsOfAnUnknownUserShowTheServersMessageAndUndoTheTap() {
        // User 99 does not exist, so the settings' load ends in the server's "用户不存在" toast.
        ChatSettingAcitivty s = settingsOf(chatWith("99", null), ChatSettingAcitivty.class);
        Loop.until(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        CheckBox mine = s.findViewById(R.id.cb_check_mine);
        // Tapping a box for an unknown user shows the same message, unchecks the box again and
        // writes no row.
        mine.performClick();
        Loop.until(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(mine.isChecked());
        assertTrue(backend.store().table("foundBlacks").isEmpty());
    }

    @Test
    public void aGroupChatStartsFromTheFansPicked() {
        // This Uri opens the app's list of discussion chats, titled "讨论组".
        Intent sub = new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://com.jalribex.freetime.hunter/subconversationlist?type=discussion"));
        SubConversationListActivity list = open(SubConversationListActivity.class, sub);
        assertEquals("讨论组", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        list.findViewById(R.id.btn_right).performClick();
        // The title bar's button shows a popup whose tv_group entry leads to the fans list for
        // picking members.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_group).performClick();
        FansActivity fans = Steps.follow(list, FansActivity.class);
        RecyclerView rows = ((BestarRecyclerView) fans.findViewById(R.id.lv_skill_list)).getRecyclerView();
        Loop.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        TextView next = fans.findViewById(R.id.tv_next);
        next.performClick();
        // Next with nobody picked only shows a toast.
        assertEquals("请选择群发对象", ShadowToast.getTextOfLatestToast());

        tap(rows, 1); // 猎人小王
        tap(rows, 2); // 李姐的小店
        // The next button counts the picks.
        assertEquals("下一步(2)", next.getText().toString());
        next.performClick();
        Loop.idleFor(10);
        List<String> chat = chat(fans);
        assertEquals("discussion", chat.get(0));
        List<Conversation> groups = RongIMClient.getInstance().getConversationList(ConversationType.DISCUSSION);
        assertEquals(chat.get(1), groups.get(0).getTargetId());
        // The new group's IM conversation title joins the picked names with "、", in pick order.
        assertEquals("猎人小王、李姐的小店", groups.get(0).getConversationTitle());
    }

    /**
     * Lays the RecyclerView out at a fixed size so its view holders exist, since
     * findViewHolderForAdapterPosition finds nothing before a layout pass.
     */
    static void tap(RecyclerView rows, int position) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 1600);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void groupChatSettingsListTheMembersRenameTopInviteAndQuit() {
        String[] id = new String[1];
        // Creates a group of users 1 and 2 through the IM client; the callback's id is kept in a
        // one-slot array and read after idling.
        RongIMClient.getInstance().createDiscussion("周末", Arrays.asList("1", "2"), new RongIMClient.CreateDiscussionCallback() {
            @Override
            public void onSuccess(String s) {
                id[0] = s;
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
        Loop.idleFor(10);
        RongIM.getInstance().startDiscussionChat(RuntimeEnvironment.getApplication(), id[0], "周末");
        ConversationActivity chat = openChat();
        DiscussionDetailActivity d = settingsOf(chat, DiscussionDetailActivity.class);
        GridView grid = d.findViewById(R.id.discu_gridview);
        // The grid is awaited until it has its five cells laid out, the first showing "新买家"; the
        // count label says three members, and user_list asks for "3;2;1".
        Loop.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5 && grid.getChildCount() == 5
                && "新买家".equals(((TextView) grid.getChildAt(0).findViewById(R.id.tv_username)).getText().toString()));
        assertEquals("讨论组成员(3)", ((TextView) d.findViewById(R.id.discu_member_size)).getText().toString());
        assertEquals("3;2;1", backend.requests("user.do", "user_list").get(0).param("userIds"));

        d.findViewById(R.id.group_displayname).performClick();
        // Renaming returns through Screens.back and updates both the settings label and the chat's
        // title.
        ChangeNameActivity rename = Steps.follow(d, ChangeNameActivity.class);
        EditText name = rename.findViewById(R.id.et_name);
        assertEquals("周末", name.getText().toString());
        name.setText("周末聚餐");
        rename.findViewById(R.id.btn_save).performClick();
        Screens.back(d, rename);
        Loop.idleFor(10);
        assertEquals("周末聚餐", ((TextView) d.findViewById(R.id.group_displayname_text)).getText().toString());
        assertEquals("周末聚餐", Steps.text(chat, R.id.tv_title));

        // Pinning marks the IM conversation top and keeps the new title.
        d.findViewById(R.id.cb_discu_top).performClick();
        Loop.idleFor(10);
        Conversation group = RongIMClient.getInstance().getConversationList(null).get(0);
        assertTrue(group.isTop());
        assertEquals("周末聚餐", group.getConversationTitle());

        // the add tile invites through the fans list, where members cannot be picked again
        grid.getChildAt(3).findViewById(R.id.iv_avatar).performClick();
        FansActivity fans = Steps.follow(d, FansActivity.class);
        RecyclerView rows = ((BestarRecyclerView) fans.findViewById(R.id.lv_skill_list)).getRecyclerView();
        Loop.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        // Tapping an existing member has no effect, so only 阿杰摄影 (user 16) is invited, and the
        // second user_list request asks for "3;2;1;16".
        tap(rows, 1); // 猎人小王 is a member already
        tap(rows, 0); // 阿杰摄影
        fans.findViewById(R.id.tv_next).performClick();
        Screens.back(d, fans);
        Loop.until(() -> backend.requests("user.do", "user_list").size() == 2);
        assertEquals("3;2;1;16", backend.requests("user.do", "user_list").get(1).param("userIds"));

        // Quitting after confirmation closes the settings and the chat and removes the discussion
        // from the IM client.
        d.findViewById(R.id.btn_quit).performClick();
        Screens.clickText("确定");
        Loop.idleFor(10);
        assertTrue(d.isFinishing());
        assertTrue(chat.isFinishing());
        assertTrue(RongIMClient.getInstance().getConversationList(ConversationType.DISCUSSION).isEmpty());
    }
}
