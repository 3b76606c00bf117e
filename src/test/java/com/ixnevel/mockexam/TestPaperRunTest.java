/*
 * Runs one mock exam end to end under Robolectric. The answer home for paper p1 opens the running
 * paper, whose audio goes through Robolectric's media player shadow and whose recording uses the
 * shadowed AudioRecord. After a choice and a fill-in are entered, the test waits for the end
 * dialog. It then checks in the backend state that the answers, the recorded result and the
 * grading were stored, and that the dialog leads to the records.
 */
package com.ixnevel.mockexam;

import static com.ixnevel.mockexam.MockExamSupport.findText;
import static com.ixnevel.mockexam.MockExamSupport.opened;
import static com.ixnevel.mockexam.MockExamSupport.shows;
import static com.ixnevel.mockexam.MockExamSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.fenvolio.aixue_stu.ProgramStart;
import com.fenvolio.aixue_stu.TestMicrophone;
import com.galnerex.mrouter.CoreRouter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.records.MockExamRecordsActivity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.TestPaperV1Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TestPaperRunTest {

    @After
    public void tearDown() {
        // Clears the AudioRecord input source so it does not carry into the next test.
        ShadowAudioRecord.clearSource();
    }
    /**
     * From the answer home through the running paper (its prompt, a choice, a fill-in and a
     * recorded answer) to the submit; the server keeps the answers and grades the paper, and the
     * end dialog leads to the submitted records.
     */
    @Test
    public void aPaperRunsFromItsStartToSubmit() throws Exception {
        ProgramStart program = new ProgramStart();
        List<DataSource> played = new ArrayList<>();
        // Every data source the player prepares is recorded in order and given a 100 ms length
        // with no preparation delay. The paper's audio therefore ends quickly, and played.get(0)
        // is the first clip asked for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        TestMicrophone.hearsTone();

        CoreRouter.getInstance().navigateToAnswerHomeByPager(program.main, "p1", "", "七年级英语听说模拟一", false, null);
        AnswerHomeActivity home = opened(program.main);
        waitUntil(() -> shows(home, "七年级英语听说模拟一"), 10);
        findText(home.getWindow().getDecorView(), "开始考试").performClick();
        TestPaperV1Activity paper = opened(home);

        waitUntil(() -> shows(paper, "B  Bananas"), 10);
        // The prompt's audio came from the stand-in, which serves it.
        String tips = program.backend.url() + "audio/p1_tips.mp3";
        // The first clip is the prompt audio under the backend's URL, and that URL must answer
        // 200.
        assertEquals(DataSource.toDataSource(tips), played.get(0));
        assertEquals(200, ((HttpURLConnection) new URL(tips).openConnection()).getResponseCode());
        findText(paper.getWindow().getDecorView(), "B  Bananas").performClick();
        ((EditText) paper.findViewById(R.id.et_tp_answer)).setText("twelve");

        // No submit is tapped: after the choice and fill-in, the test only waits up to 30 seconds
        // for the end dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && dialogShows(ShadowDialog.getLatestDialog(), "前往模考记录查看结果"), 30);
        JsonObject exam = program.backend.state().getAsJsonArray("exams").get(0).getAsJsonObject();
        assertEquals("1", exam.get("completed").getAsString());
        JsonObject answers = exam.getAsJsonObject("answers");
        assertEquals("B", answers.get("q1").getAsString());
        assertEquals("twelve", answers.get("q2").getAsString());
        // The recorded answer q3 is stored as a JSON string, and its result.overall must be above
        // zero.
        JsonElement recorded = JsonParser.parseString(answers.get("q3").getAsString());
        assertTrue(recorded.getAsJsonObject().getAsJsonObject("result").get("overall").getAsInt() > 0);
        assertEquals(1, exam.get("score_status").getAsInt());

        // Confirming the dialog must start the records screen from the paper.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        MockExamRecordsActivity records = opened(paper);
        waitUntil(() -> shows(records, "七年级英语听说模拟一"), 10);
    }

    private static boolean dialogShows(Dialog dialog, String text) {
        return findText(dialog.getWindow().getDecorView(), text) != null;
    }
}
