/*
 * Drives the homework screens under Robolectric against ProgramStart's local backend, signed in as
 * account 10001 in start(). Tests enter the home through program.call("openTask") or the work
 * records through CoreRouter. They then follow each started activity with started() or opened(),
 * which poll the main looper until the app's next start intent appears and then build that
 * activity. Each test edits the backend's JSON state (tasks, exams, pageSize) so the home shows
 * its started, locked, empty, offline or failed-upload states, and stop() shuts the backend down.
 * texts() settles the view tree through UiTesting before reading it, so shows() reflects the
 * laid-out screen.
 */
package com.galnerex.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ui.UiTesting;
import com.fenvolio.aixue_stu.ProgramStart;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.galnerex.interactive.ui.InteractiveActivity;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.RouterPaths;
import com.galnerex.mrouter.e.AccountSettings;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.e.CachePaths;
import com.galnerex.task.ui.XSTaskActivity;
import com.galnerex.task.ui.XSTaskNotStartedActivity;
import com.galnerex.task.ui.ui.XSRecordDetailActivity;
import com.galnerex.task.ui.ui.XSWorkRecordActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The homework jobs as the app enters them (MainActivity's channel, then the routes the screens
 * navigate by), against the backend stand-in, with the backend's user signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {

    private ProgramStart program;

    /**
     * Rebinds ARouter to this test's application, makes a new ProgramStart, and saves the default
     * account that the tests sign in with.
     */
    @Before
    public void start() throws ReflectiveOperationException {
        // ARouter keeps the application of its once-only init (an earlier test's): its
        // context-less navigations start from this test's application.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        program = new ProgramStart();
        // These are the default account values. The tests that need other behaviour save the same
        // account again with different values.
        AccountSettings.getInstance().save("10001", "10001", 0, "", false);
    }

    @After
    public void stop() {
        program.backend.stop();
    }

    /** Lets the main looper run until the condition holds (requests answer on other threads). */
    static void waitFor(BooleanSupplier condition) {
        // Gives up after ten seconds of wall-clock time with an AssertionError. The condition is
        // checked before each round, so one that already holds returns at once.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idle runs only messages that are already due. The 10 ms sleep gives the request
            // threads real time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static List<String> texts(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // UiTesting.settle runs on the root before its texts are read.
        UiTesting.settle(root);
        return UiTesting.texts(root);
    }

    static boolean shows(Activity activity, String text) {
        return texts(activity).contains(text);
    }

    /**
     * Unlike PracticeTest's helper, this one also searches views that are not visible and returns
     * the first match, depth-first.
     */
    static View withText(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            View found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The next activity that the app starts (ARouter starts them from its own thread). */
    static Intent started() {
        // The one-element array lets the lambda keep the intent it takes, because a lambda cannot
        // assign a local variable.
        Intent[] intent = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so the intent must be stored
        // on the same call that finds it.
        waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** The next activity that the app starts, created and shown. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T opened() {
        Intent intent = started();
        try {
            // The class comes from the intent's component. If it does not match the caller's T,
            // the failure is a ClassCastException where the result is assigned.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Finds a task in the backend state by id, so tests can change it in place. An unknown id
     * fails with that id as the message.
     */
    private JsonObject task(String id) {
        for (JsonElement e : program.backend.state().getAsJsonArray("tasks")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    /** The homework home as MainActivity's channel opens it, once its works have loaded. */
    private XSTaskActivity openHome(String shown) {
        // The channel call answers null when it opens the home. The home is then taken from the
        // program and waited on until the given text shows.
        assertNull(program.call("openTask", null));
        XSTaskActivity home = program.openedActivity();
        waitFor(() -> shows(home, shown));
        return home;
    }

    /** The work records, by the route the home's toolbar takes. */
    private XSWorkRecordActivity openWorkRecord() {
        CoreRouter.getInstance().navigateToTaskRecord();
        return opened();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeShowsTheStartedWorksAndOpensTheRecords() throws Exception {
        XSTaskActivity home = openHome("第一单元 单词与句子");
        List<String> texts = texts(home);
        assertTrue(ProgramStart.capture(home, "task_home").contains("作业记录"));
        assertTrue(texts.contains("截止时间:2026-12-21 20:00"));
        // The completion count of a started work shows as "1/2".
        assertTrue(texts.contains("1/2"));
        assertTrue(texts.contains("未开始的作业"));

        // The toolbar's right-hand button must start the work records, checked by the class of the
        // started intent.
        home.findViewById(R.id.id_tool_bar_right).performClick();
        Intent records = started();
        assertEquals(XSWorkRecordActivity.class.getName(), records.getComponent().getClassName());
    }

    @Test
    public void aStartedWorkOpensItsTaskPageByRoute() {
        // Saves the account with the values that let its started work open, instead of the
        // defaults saved in start().
        AccountSettings.getInstance().save("10001", "10001", 1, "30", true);
        XSTaskActivity home = openHome("第一单元 单词与句子");
        View row = withText(home.getWindow().getDecorView(), "第一单元 单词与句子");
        // Climbs from the work's title to the nearest ancestor that holds the start button of the
        // same row.
        while (row.findViewById(R.id.id_task_fl_start_job) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.id_task_fl_start_job).performClick();

        InteractiveActivity page = opened();
        // Work 5001 is the one whose title was tapped, and its result id travels in the route's
        // extras.
        assertEquals("5001", page.getIntent().getStringExtra("task_detail.result_id"));
        waitFor(() -> shows(page, "单词跟读"));
    }

    @Test
    public void aLockedWorkOfANonVipAccountShowsThePayPromptInstead() {
        // With topay off and the default account, the work is locked and the home shows the VIP
        // upgrade label.
        AppConfig.getInstance().setTopay(false);
        XSTaskActivity home = openHome("第一单元 单词与句子");
        assertTrue(shows(home, "升级VIP做作业"));
        View row = withText(home.getWindow().getDecorView(), "第一单元 单词与句子");
        while (row.findViewById(R.id.id_task_fl_start_job) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.id_task_fl_start_job).performClick();

        // A dialog opens instead of the task page, and even after the looper has run nothing is
        // started.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aPendingMockExamHidesItsTaskShowsTheTipAndIsSentAgain() throws Exception {
        // TPCorePresenter's kept answers of task 901; the server doesn't know the paper yet, so
        // the home's first try fails.
        File dir = new File(CachePaths.getMockExamRecordDir(RuntimeEnvironment.getApplication()));
        dir.mkdirs();
        File kept = new File(dir, "r9.json");
        Files.write(kept.toPath(), ("{\"name\":\"模拟一\",\"task_id\":\"901\",\"result_id\":\"r9\","
                + "\"time\":\"300\",\"uploads\":[],\"last\":{\"answers[0][problem_id]\":\"q1\","
                + "\"answers[0][result]\":\"B\"}}").getBytes(StandardCharsets.UTF_8));
        XSTaskActivity home = openHome("1份模考上传失败,点击重新上传");
        // Waiting for the second work first makes sure the list has loaded, so the missing first
        // work is really hidden and not just still loading.
        waitFor(() -> shows(home, "第二单元 听写"));
        assertFalse(shows(home, "第一单元 单词与句子"));

        // Adding the exam to the backend is what lets the resend succeed.
        JsonObject exam = JsonParser.parseString("{\"result_id\":\"r9\",\"task_id\":\"901\",\"pager_id\":\"p1\","
                + "\"completed\":\"0\",\"score\":\"0\",\"answers\":{},\"modules\":[{},{}]}").getAsJsonObject();
        program.backend.state().getAsJsonArray("exams").add(exam);
        // The tip opens the pending-upload screen. Its resend button uploads the kept answers, and
        // afterwards the hidden work returns, the kept file is deleted, answer B of q1 reached the
        // backend, and the tip is gone.
        home.findViewById(R.id.errorTipTv).performClick();
        Activity pending = opened();
        withText(pending.getWindow().getDecorView(), "重新上传").performClick();
        waitFor(() -> shows(home, "第一单元 单词与句子"));
        assertFalse(kept.exists());
        assertEquals("B", exam.getAsJsonObject("answers").get("q1").getAsString());
        assertEquals(View.GONE, home.findViewById(R.id.errorTipTv).getVisibility());
    }

    @Test
    public void homeWithoutStartedWorksShowsTheNoWorkCard() {
        // Completing both started works leaves the home with nothing to show but its no-work card.
        task("5001").addProperty("completed", true);
        task("5002").addProperty("completed", true);
        openHome("今天没有作业");
    }

    @Test
    public void homeWithoutAnAccountShowsTheNoClassCard() {
        // An empty second value for the account makes the home offer joining a class.
        AccountSettings.getInstance().save("10001", "", 0, "", false);
        openHome("加入班级");
    }

    @Test
    public void homeOfflineShowsTheRefreshPane() {
        // The backend is stopped and the network removed. The connectivity broadcast tells the app
        // about the change before the home opens.
        program.backend.stop();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertNull(program.call("openTask", null));
        XSTaskActivity home = program.openedActivity();
        View refreshPane = home.findViewById(R.id.rv_refresh_layout);
        waitFor(() -> refreshPane.getVisibility() == View.VISIBLE);
        // Once the refresh pane shows, the loading view has been hidden.
        assertEquals(View.GONE, home.findViewById(R.id.loading_view).getVisibility());
    }

    @Test
    public void notStartedListsTheWorksByDateFromTheHome() {
        XSTaskActivity home = openHome("未开始的作业");
        home.findViewById(R.id.id_task_not_complete_tv).performClick();
        XSTaskNotStartedActivity notStarted = opened();
        List<String> texts = texts(notStarted);
        // The first three texts come in tree order: the date header, then the first work's title,
        // then its deadline.
        assertEquals("2026-12-23", texts.get(0));
        assertEquals("第三单元 课文朗读", texts.get(1));
        assertEquals("截止时间:2026-12-30 20:00", texts.get(2));

        RecyclerView list = notStarted.findViewById(R.id.id_task_not_started_rv);
        // Position 0 is the date header, so position 1 is the first work's row. Tapping a work
        // that has not started only shows a toast.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("作业还未开始", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void workRecordListsFinishedWorksAndOpensTheirDetail() {
        XSWorkRecordActivity record = openWorkRecord();
        waitFor(() -> shows(record, "开学练习"));
        // Work 5000, finished with a score of 88, is the record listed first.
        assertTrue(texts(record).contains("88分"));

        RecyclerView list = record.findViewById(R.id.workRecordListRv);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        XSRecordDetailActivity detail = opened();
        assertEquals("5000", detail.getIntent().getStringExtra("task_detail.result_id"));
        // The detail lists each category's score, and offers the redo the task allows.
        waitFor(() -> shows(detail, "88.0分"));
        assertTrue(texts(detail).containsAll(List.of("单词跟读", "重做")));

        // The redo, once confirmed, reopens the work on its task page.
        detail.findViewById(com.example.ui.R.id.id_tool_bar_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.example.ui.R.id.id_dialog_input_ok).performClick();
        InteractiveActivity page = opened();
        assertEquals("5000", page.getIntent().getStringExtra("task_detail.result_id"));
        assertFalse(task("5000").get("completed").getAsBoolean());
    }

    @Test
    public void workRecordLoadsAgainTheNextPageAfterItFailed() {
        // With a page size of 1 and work 5001 also completed, the records load one per page: 5001
        // on the first page and 5000 on the second.
        program.backend.state().addProperty("pageSize", 1);
        task("5001").addProperty("completed", true);
        XSWorkRecordActivity record = openWorkRecord();
        waitFor(() -> shows(record, "第一单元 单词与句子"));

        // The next page's request fails once; the next scroll to the end asks for it again.
        JsonElement pageSize = program.backend.state().remove("pageSize");
        // Counted before the request, so the wait below sees only the new XSObserver log, written
        // when the next-page request fails without pageSize.
        int failures = ShadowLog.getLogsForTag("XSObserver").size();
        record.onLoadingMore();
        waitFor(() -> ShadowLog.getLogsForTag("XSObserver").size() > failures);
        program.backend.state().add("pageSize", pageSize);
        // pageSize is restored, and the second load-more asks for the same page again, which now
        // brings in work 5000.
        record.onLoadingMore();
        waitFor(() -> shows(record, "开学练习"));
    }

    @Test
    public void workRecordShowsTheScoringCountdownAndIgnoresTaps() {
        JsonObject paper = task("5000");
        // With a paper id, a score status of "0" and a count_down of 61, the row shows its scoring
        // state, with "2" among its texts.
        paper.addProperty("pager_id", "77");
        paper.addProperty("score_status", "0");
        paper.addProperty("count_down", "61");
        XSWorkRecordActivity record = openWorkRecord();
        waitFor(() -> shows(record, "评分中"));
        assertTrue(texts(record).contains("2"));

        RecyclerView list = record.findViewById(R.id.workRecordListRv);
        // While the row is scoring, a tap starts nothing.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void workRecordWithoutFinishedWorksShowsItsEmptyTip() {
        // Work 5000 was the only finished work, so the records show their empty tip.
        task("5000").addProperty("completed", false);
        XSWorkRecordActivity record = openWorkRecord();
        waitFor(() -> shows(record, "暂无作业记录"));
    }
}
