/*
 * Robolectric tests for questions and answers on hunt 1. The first drives LeaveMsgActivity as a
 * signed-in user: empty input is refused, then a question is asked, an answer given, and the
 * question and the answer deleted, with each list reload awaited through Loop.until. The second
 * calls the LiuyanTask static methods straight, and their listeners write into one-element arrays
 * that the loops poll. Both check the backend's remarks table at the end.
 */
package com.jalribex.freetime.hunter.ui.leavemsg;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bestar.recyclerview.BestarRecyclerView;
import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.task.LiuyanTask;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendRule;

import static com.jalribex.freetime.hunter.Steps.open;
import static com.jalribex.freetime.hunter.Steps.signIn;
import static com.jalribex.freetime.hunter.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Questions on a hunt: ask (not empty), answer, delete a question and an answer; the older task. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LeaveMsgActivityTest {

    /**
     * A fake server for each test; its remarks table starts with the one question the first test
     * lists.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Runs after every test, failed or not, so backend work still pending does not carry over.
     */
    @After
    public void settle() {
        Settle.quiet(backend);
    }

    /** Types into the shown question or answer dialog and submits it. */
    private static void submit(String content) {
        // Assumes the latest dialog is the input dialog just opened; its title tells asking apart
        // from answering.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.inputContentView)).setText(content);
        input.findViewById(R.id.btn_confirm).performClick();
    }

    private static void confirmDelete() {
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Fails the test unless the latest dialog is the delete confirmation, then confirms it.
        assertEquals("确定删除？", text(confirm.getWindow().getDecorView(), R.id.tv_msg));
        confirm.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void aQuestionIsAskedAnsweredAndDeleted() {
        signIn("1");
        LeaveMsgActivity leave = open(new Intent(RuntimeEnvironment.getApplication(), LeaveMsgActivity.class)
                .putExtra("skillId", "1"));
        RecyclerView list = ((BestarRecyclerView) leave.findViewById(R.id.listView)).getRecyclerView();
        // The list fills asynchronously; the one existing question is not the user's, so its
        // delete button is hidden.
        Loop.until(() -> list.getChildCount() == 1);
        assertEquals("坚果是今年的新货吗？", text(list.getChildAt(0), R.id.tv_content));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_delete).getVisibility());

        leave.findViewById(R.id.addLeaveBtn).performClick();
        assertEquals("提问内容", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.mTitleView));
        // Whitespace-only text counts as empty: a toast, and no add_remark request reaches the
        // backend.
        submit("  ");
        assertEquals("请输入内容后再提交", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests("skill.do", "add_remark").isEmpty());
        submit("能开发票吗？");
        Loop.until(() -> list.getChildCount() == 2);
        // The new question is listed first, under the user's own nickname, with its delete button
        // shown; the older question moves to index 1.
        View mine = list.getChildAt(0);
        assertEquals("能开发票吗？", text(mine, R.id.tv_content));
        assertEquals("猎人小王", text(mine, R.id.tv_name));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_delete).getVisibility());

        list.getChildAt(1).findViewById(R.id.answerBtn).performClick();
        assertEquals("回复内容", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.mTitleView));
        submit("是今年的");
        // Answering reloads the list, so the test waits until the older question shows an answer
        // count of 1.
        Loop.until(() -> list.getChildCount() == 2 && "1".equals(text(list.getChildAt(1), R.id.tv_answerCount))); // the list reloads
        LinearLayout answers = list.getChildAt(1).findViewById(R.id.leaveListView);
        // An answer reads as answerer, 回复, asker, a colon, then the content.
        assertEquals("猎人小王回复新买家:是今年的", text(answers.getChildAt(0), R.id.contentTv));

        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        confirmDelete();
        // Deleting the user's question leaves the older question at index 0, in the adapter as
        // well as on screen.
        Loop.until(() -> list.getChildCount() == 1 && list.getAdapter().getItemCount() == 1);
        answers = list.getChildAt(0).findViewById(R.id.leaveListView);
        // Tapping an answer starts its deletion, which the same dialog then confirms.
        answers.getChildAt(0).performClick();
        confirmDelete();
        // With no answers left, the count shows the empty string rather than 0.
        Loop.until(() -> list.getChildCount() == 1 && "".equals(text(list.getChildAt(0), R.id.tv_answerCount)));
        // Only the original question remains in the store.
        assertEquals(1, backend.store().table("remarks").size());
        assertNull(backend.store().find("remarks", "content", "能开发票吗？"));
    }

    @Test
    public void theOlderTaskAnswersAQuestionListsItAndDeletesIt() {
        signIn("2");
        String[] result = new String[1];
        JSONObject[] listed = new JSONObject[1];
        // Posts an answer; its listener records the outcome for the loop to wait on.
        LiuyanTask.liuyan(RuntimeEnvironment.getApplication(), "3", "是今年的新货", "2", "1", new LiuyanTask.LiuyanListener() {
            public void onSuccess() { result[0] = "answered"; }
            public void onFailed() { result[0] = "failed"; }
        });
        Loop.until(() -> "answered".equals(result[0]));
        LiuyanTask.GetLiuyan("1", "2", new LiuyanTask.GetLiuyanListener() {
            public void onSuccess(JSONObject obj) { listed[0] = obj; }
            public void onFailed() { result[0] = "failed"; }
        });
        Loop.until(() -> listed[0] != null);
        // The reply nests answers under each question: remark_list, then items.
        JSONObject question = listed[0].optJSONArray("remark_list").optJSONObject(0);
        JSONObject answer = question.optJSONArray("items").optJSONObject(0);
        assertEquals("李姐的小店:新买家:是今年的新货", answer.optString("nickName") + ":" + answer.optString("toNickName")
                + ":" + answer.optString("content"));
        // Deleting the question by its remarkId also takes its answer, so the table ends empty.
        LiuyanTask.DelLiuyan(RuntimeEnvironment.getApplication(), question.optString("remarkId"), new LiuyanTask.DelLiuyanListener() {
            public void onSuccess() { result[0] = "deleted"; }
            public void onFailed() { result[0] = "failed"; }
        });
        Loop.until(() -> "deleted".equals(result[0]));
        assertTrue(backend.store().table("remarks").isEmpty());
    }
}
