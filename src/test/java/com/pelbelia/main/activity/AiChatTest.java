/*
 * Exercises the AI chat parts of MainActivity, plus AiHelperActivity's chat with one role, against
 * the backend from TestApp.setUp. The MainActivity parts are the chat home tab, the role picker
 * tab and the question-and-answer tab. openTab clicks a tab found by its label text and returns
 * the page then visible. startedRole pops the next started intent, checks that it opens
 * AiHelperActivity and returns its role_id. List rows are read through AiTalkActivityTest.rowText,
 * which idles the looper and lays the list out first.
 */
package com.pelbelia.main.activity;

import static com.pelbelia.main.activity.AiTalkActivityTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.TestApp;
import com.pelbelia.main.R;
import com.pelbelia.main.ai.pay.AiPayActivity;
import com.pelbelia.main.ai.talk.activity.AiHelperActivity;
import com.pelbelia.main.ai.talk.activity.AiRoleListActivity;

import backend.Account;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The AI chat tabs of MainActivity and the chat with a role. */
@RunWith(RobolectricTestRunner.class)
public class AiChatTest {

    @Before
    public void setUp() throws Exception {
        // The server TestApp.setUp returns is not kept; these tests check only what the screens
        // show and start.
        TestApp.setUp();
    }

    /** Starts MainActivity, switches to the tab of this label and returns the tab's page. */
    private static View openTab(MainActivity activity, int label) {
        ViewGroup tabs = activity.findViewById(R.id.tab_group);
        ArrayList<View> found = new ArrayList<>();
        // Clicks the first tab whose subtree has a view with the label's text. If none matches,
        // nothing is clicked and the page already visible is returned.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).findViewsWithText(found, activity.getString(label), View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                tabs.getChildAt(i).performClick();
                break;
            }
        }
        ViewGroup pages = activity.findViewById(R.id.container);
        // Returns the first VISIBLE child of container; the tab click must have shown its page
        // synchronously.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getVisibility() == View.VISIBLE) {
                return pages.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    private static String startedRole(MainActivity activity) {
        // Consumes the intent, so each call checks a different start. A null intent throws a
        // NullPointerException instead of failing an assertion.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AiHelperActivity.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra("role_id");
    }

    private static void send(View page, String text) {
        ((EditText) page.findViewById(R.id.editText)).setText(text);
        page.findViewById(R.id.send_bt).performClick();
    }

    @Test
    public void chatHomeShowsTopicsAndRolesAndOpensTheChatOfEach() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = openTab(activity, R.string.main_tab_ai_talk);
        RecyclerView topics = page.findViewById(R.id.recyclerView);
        RecyclerView roles = page.findViewById(R.id.recyclerView2);
        TestApp.waitFor(() -> topics.getAdapter().getItemCount() == 3 && roles.getAdapter().getItemCount() == 6);
        assertEquals("英语老师", rowText(roles, 0, R.id.name));

        roles.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TestApp.signIn("chat");
        roles.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("3", startedRole(activity));
        // Called only for its side effect of laying out the topics list, so the holder at position
        // 1 exists for the click below.
        rowText(topics, 1, R.id.content);
        topics.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.content).performClick();
        assertEquals("3", startedRole(activity));
        page.findViewById(R.id.allRoleTv).performClick();
        assertEquals(AiRoleListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rolePickerTabShowsTheRolesOfTheChosenType() throws Exception {
        TestApp.signIn("picker");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = openTab(activity, R.string.main_tab_ai_role);
        RecyclerView types = page.findViewById(R.id.recyclerView_one);
        RecyclerView roles = page.findViewById(R.id.recyclerView_two);
        TestApp.waitFor(() -> types.getAdapter().getItemCount() == 3 && roles.getAdapter().getItemCount() == 2);
        assertEquals("数学助教", rowText(roles, 1, R.id.title));

        // Again called only to lay out the types list before its row is clicked.
        rowText(types, 1, R.id.content);
        types.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.content).performClick();
        TestApp.waitFor(() -> rowText(roles, 0, R.id.title).equals("健身教练"));
        roles.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("4", startedRole(activity));
    }

    @Test
    public void chatWithARoleAnswersAndKeepsTheHistory() throws Exception {
        TestApp.signIn("helper");
        Intent intent = new Intent().putExtra("role_id", "5");
        AiHelperActivity activity = Robolectric.buildActivity(AiHelperActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> !rowText(list, 0, R.id.left_tv).isEmpty());
        assertEquals("文案写手", ((TextView) activity.findViewById(R.id.tileTv)).getText().toString());
        assertEquals("说说你要写什么，我来帮你起稿。", rowText(list, 0, R.id.left_tv));

        activity.findViewById(R.id.send_bt).performClick();
        assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.editText)).setText("写个标题");
        activity.findViewById(R.id.send_bt).performClick();
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("文案写手：关于“写个标题”，这是演示服务按你的问题给出的回答。", rowText(list, 2, R.id.left_tv));

        AiHelperActivity again = Robolectric.buildActivity(AiHelperActivity.class, intent).setup().get();
        RecyclerView history = again.findViewById(R.id.recyclerView);
        // Waits for text in row 2's left view, by which point the history rows have been placed.
        TestApp.waitFor(() -> !rowText(history, 2, R.id.left_tv).isEmpty());
        assertEquals("写个标题", rowText(history, 0, R.id.right_tv));
        assertEquals(rowText(list, 2, R.id.left_tv), rowText(history, 1, R.id.left_tv));
    }

    @Test
    public void questionAndAnswerTabRefusesASecondQuestionWhileOneIsPending() throws Exception {
        TestApp.signIn("qa");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = openTab(activity, R.string.main_tab_ai_qa);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        send(page, "天空为什么是蓝的");
        send(page, "第二个问题");
        assertEquals("正在回答您的问题，请稍等再进行下一个问题", ShadowToast.getTextOfLatestToast());
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("智能助手：关于“天空为什么是蓝的”，这是演示服务按你的问题给出的回答。", rowText(list, 2, R.id.left_tv));
    }

    @Test
    public void questionsPastTheFreeOnesOpenThePayScreenUntilVip() throws Exception {
        Account account = TestApp.signIn("gate");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = openTab(activity, R.string.main_tab_ai_qa);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        for (int i = 1; i <= 3; i++) {
            send(page, "问题" + i);
            // Rows grow by two per answer from one starting row: 1 + 2 * i gives 3, 5 and 7 for
            // questions 1 to 3.
            int answered = 1 + 2 * i;
            TestApp.waitFor(() -> list.getAdapter().getItemCount() == answered);
        }
        send(page, "问题4");
        TestApp.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(AiPayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        String msg = ShadowToast.getTextOfLatestToast();
        assertTrue(msg, msg.contains("会员"));
        // Row 7's loading view shows the same message as the toast.
        assertEquals(msg, rowText(list, 7, R.id.loading));

        TestApp.giveVip(account, 30);
        send(page, "问题5");
        // Ten rows, three more than after question 3, show that question 5 went through once VIP
        // was given.
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 10);
    }
}
