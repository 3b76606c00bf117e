/*
 * Drives the mock-exam screens under Robolectric against the program's backend, whose state the
 * tests edit as JSON before opening a screen. Each test starts a ProgramStart and seeds or changes
 * the exams array, mostly through publishedExam. It then opens a screen by its activity, a router
 * path or a hosted fragment. MockExamSupport catches the started activity, runs the main looper
 * until the expected text appears and taps texts. The assertions check what the screen shows and,
 * for uploads, what the backend state and the record directory hold afterwards.
 */
package com.ixnevel.mockexam;

import static com.ixnevel.mockexam.MockExamSupport.findText;
import static com.ixnevel.mockexam.MockExamSupport.opened;
import static com.ixnevel.mockexam.MockExamSupport.shows;
import static com.ixnevel.mockexam.MockExamSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.fragment.app.FragmentActivity;

import com.fenvolio.aixue_stu.ProgramStart;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.RouterPaths;
import com.galnerex.mrouter.e.CachePaths;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.MockExamFragment;
import com.ixnevel.mockexam.ui.mockexam.PendingeUploadActivity;
import com.ixnevel.mockexam.ui.mockexam.SchoolReportActivity;
import com.ixnevel.mockexam.ui.mockexam.records.MockExamRecordsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MockExamScreensTest {

    /** An exam of paper p1 the server has handed out, as /examination/task/publish makes it. */
    private static JsonObject publishedExam(ProgramStart program) {
        // Paper p1 has a total score of 10, split over two modules: 2 questions worth 5 points and
        // 1 question worth 5. It starts unfinished, with completed "0", score_status 0 and no
        // answers.
        JsonObject exam = JsonParser.parseString("{\"result_id\":\"r9\",\"task_id\":\"r9\",\"pager_id\":\"p1\","
                + "\"name\":\"七年级英语听说模拟一\",\"total_score\":\"10\",\"created\":\"2026-12-15 08:00:00\","
                + "\"end_date\":\"\",\"completed\":\"0\",\"score_status\":0,\"score\":\"0\",\"answers\":{},"
                + "\"modules\":[{\"title\":\"听后选择\",\"num\":2,\"total_score\":\"5\"},"
                + "{\"title\":\"朗读短文\",\"num\":1,\"total_score\":\"5\"}]}").getAsJsonObject();
        // The same object is stored in the array, so fields a test changes after this call are
        // what the backend serves.
        program.backend.state().getAsJsonArray("exams").add(exam);
        return exam;
    }

    /**
     * The pending-upload route, as CoreRouter.navigateToPendingUpload builds it; from the screen
     * the test runs on, since ARouter keeps the application of the sandbox that first started it.
     */
    private static void openPendingUploads(ProgramStart program) {
        ARouter.getInstance().build(RouterPaths.MOCK_EXAM_PENDING_UPLOAD).navigation(program.main);
    }

    @Test
    public void theRecordsListTheSubmittedPaper() throws Exception {
        ProgramStart program = new ProgramStart();
        JsonObject exam = publishedExam(program);
        // These fields make the paper a finished, scored one: completed "1", an end time,
        // score_status 1 and score 8.0, which the records row must show in R.id.score.
        exam.addProperty("completed", "1");
        exam.addProperty("end_date", "2026-12-15 08:30:00");
        exam.addProperty("score_status", 1);
        exam.addProperty("score", "8.0");

        MockExamRecordsActivity.startActivity(program.main, 1);
        MockExamRecordsActivity records = opened(program.main);
        waitUntil(() -> shows(records, "七年级英语听说模拟一"), 10);
        assertFalse(shows(records, "还没有试卷"));
        assertEquals("8.0", ((android.widget.TextView) records.findViewById(R.id.score)).getText().toString());
        // The only exam is finished, so after this tab is tapped the list is expected to fall back
        // to its empty text "还没有试卷".
        findText(records.getWindow().getDecorView(), "未完成").performClick();
        waitUntil(() -> shows(records, "还没有试卷"), 10);
    }

    @Test
    public void theRecordsListAPaperWhoseScoringFailedWithoutAScore() throws Exception {
        ProgramStart program = new ProgramStart();
        JsonObject exam = publishedExam(program);
        exam.addProperty("completed", "1");
        exam.addProperty("end_date", "2026-12-15 08:30:00");
        // With score_status 2 and the score field removed, the row still appears, but the score
        // view must stay empty rather than show a number.
        exam.addProperty("score_status", 2);
        exam.remove("score");

        MockExamRecordsActivity.startActivity(program.main, 1);
        MockExamRecordsActivity records = opened(program.main);
        waitUntil(() -> shows(records, "七年级英语听说模拟一"), 10);
        assertEquals("", ((android.widget.TextView) records.findViewById(R.id.score)).getText().toString());
    }

    @Test
    public void pendingUploadsAreRetried() throws Exception {
        ProgramStart program = new ProgramStart();
        JsonObject exam = publishedExam(program);
        File dir = new File(CachePaths.getMockExamRecordDir(program.main));
        dir.mkdirs();
        // A saved record named after result_id r9 holds one batch already in uploads (q1 answered
        // B) and a last batch (q2 answered twelve), each keyed by form field names.
        Files.write(new File(dir, "r9.json").toPath(), ("{\"name\":\"七年级英语听说模拟一\",\"task_id\":\"r9\","
                + "\"result_id\":\"r9\",\"time\":\"300\",\"uploads\":[{\"answers[0][problem_id]\":\"q1\","
                + "\"answers[0][result]\":\"B\"}],\"last\":{\"answers[0][problem_id]\":\"q2\","
                + "\"answers[0][result]\":\"twelve\"}}").getBytes(StandardCharsets.UTF_8));

        openPendingUploads(program);
        PendingeUploadActivity pending = opened(program.main);
        waitUntil(() -> shows(pending, "七年级英语听说模拟一"), 10);
        findText(pending.getWindow().getDecorView(), "重新上传").performClick();
        waitUntil(() -> shows(pending, "没有待上传的试卷"), 10);

        // Both the batch in uploads and the one in last must reach the backend, the exam must read
        // completed, and the record file must be gone once sent.
        assertEquals("1", exam.get("completed").getAsString());
        assertEquals("B", exam.getAsJsonObject("answers").get("q1").getAsString());
        assertEquals("twelve", exam.getAsJsonObject("answers").get("q2").getAsString());
        assertFalse(new File(dir, "r9.json").exists());
    }

    @Test
    public void aPendingUploadStaysWhileTheServerIsAway() throws Exception {
        ProgramStart program = new ProgramStart();
        File dir = new File(CachePaths.getMockExamRecordDir(program.main));
        dir.mkdirs();
        File kept = new File(dir, "r9.json");
        Files.write(kept.toPath(), ("{\"name\":\"七年级英语听说模拟一\",\"task_id\":\"r9\",\"result_id\":\"r9\","
                + "\"time\":\"300\",\"uploads\":[],\"last\":{}}").getBytes(StandardCharsets.UTF_8));
        // With the backend stopped, the retry has nothing to reach.
        program.backend.stop();

        openPendingUploads(program);
        PendingeUploadActivity pending = opened(program.main);
        findText(pending.getWindow().getDecorView(), "重新上传").performClick();
        // Waits up to 30 seconds for the upload button to be enabled; then the record file and its
        // row must both still be there.
        waitUntil(() -> pending.findViewById(R.id.btn_pending_upload).isEnabled(), 30);
        assertEquals(true, kept.exists());
        assertEquals(true, shows(pending, "七年级英语听说模拟一"));
    }

    @Test
    public void theAnswerHomeShowsTheServersSummary() throws Exception {
        ProgramStart program = new ProgramStart();
        // No exam is added in this test, so the summary for paper p1 comes from what the backend
        // already serves. The header and module lines are matched exactly, with two spaces between
        // their parts.
        CoreRouter.getInstance().navigateToAnswerHomeByPager(program.main, "p1", "", "七年级英语听说模拟一", false, null);
        AnswerHomeActivity home = opened(program.main);
        waitUntil(() -> shows(home, "时长30分钟  总分10"), 10);
        assertEquals(true, shows(home, "听后选择  2题  5分"));
        assertEquals(true, shows(home, "朗读短文  1题  5分"));
    }

    @Test
    public void theSchoolReportShowsTheServersTranscript() throws Exception {
        ProgramStart program = new ProgramStart();
        JsonObject exam = publishedExam(program);
        exam.addProperty("score", "8.0");
        // Module scores 5.0 and 3.0 add up to the paper's 8.0. The report shows each as
        // score/total, so the second module's 3.0 out of 5 appears as "3.0/5".
        exam.getAsJsonArray("modules").get(0).getAsJsonObject().addProperty("score", "5.0");
        exam.getAsJsonArray("modules").get(1).getAsJsonObject().addProperty("score", "3.0");

        CoreRouter.getInstance().navigateToSchoolReport(program.main, "r9", false, null);
        SchoolReportActivity report = opened(program.main);
        waitUntil(() -> shows(report, "8.0/10"), 10);
        assertEquals(true, shows(report, "听后选择  5.0/5"));
        assertEquals(true, shows(report, "朗读短文  3.0/5"));
    }

    /** GalneRexActivityNew's practice type 11 shows this fragment; here a plain host shows it. */
    @Test
    public void theMockExamHomeListsThePapersAndOpensOne() throws Exception {
        ProgramStart program = new ProgramStart();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its list starts loading before the wait
        // below.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MockExamFragment.newInstance(true)).commitNow();
        // The second paper's title shows that the list has loaded. The first paper is then tapped,
        // and the answer home is caught as started from the host activity.
        waitUntil(() -> shows(host, "七年级英语听说模拟二"), 10);
        findText(host.getWindow().getDecorView(), "七年级英语听说模拟一").performClick();
        AnswerHomeActivity home = opened(host);
        waitUntil(() -> shows(home, "时长30分钟  总分10"), 10);
    }
}
