package com.galnerex.interactive;

import static com.example.ui.UiTesting.texts;
import static com.galnerex.interactive.InteractiveTesting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.fenvolio.aixue_stu.ProgramStart;
import com.galnerex.interactive.ui.interactive.AnswerDetailsActivity;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnevel.corelib.utils.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnswerDetailsTest {

    private final List<DataSource> played = new ArrayList<>();

    /** A finished task with a done category of each family, and a submitted practice, on the server. */
    @Before
    public void start() {
        ProgramStart program = new ProgramStart();
        JsonObject data = JsonParser.parseReader(new InputStreamReader(
                getClass().getResourceAsStream("answer-details.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        program.backend.state().getAsJsonArray("tasks").add(data.get("task"));
        program.backend.state().getAsJsonArray("practiceRecords").add(data.get("practiceRecord"));
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    /** As the task page and the practice records open it: the job under "xs_parcelable_data". */
    private static AnswerDetailsActivity open(JobCacheEntity job) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerDetailsActivity.class)
                .putExtra("xs_parcelable_data", job);
        return Robolectric.buildActivity(AnswerDetailsActivity.class, intent).setup().get();
    }

    private static boolean shows(AnswerDetailsActivity page, String text) {
        return texts(page.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void eachCategoryFamilyShowsTheStudentsAnswers() throws Exception {
        String[][] shown = {
                {"1", "cat"}, {"2", "I like apples."}, {"3", "第1篇 My Day"}, {"3", "I get up. I eat."},
                {"4", "对话1"}, {"4", "Hello, Tom."}, {"20", "你的答案：pear"}, {"200", "Write about your day."},
                {"200", "8分"}, {"200", "I played."}, {"200", "很好"}, {"180", "正确答案：A"}};
        for (String[] row : shown) {
            AnswerDetailsActivity page = open(JobCacheEntity.create("5009", Integer.parseInt(row[0]), "", "", ""));
            until(() -> shows(page, row[1]));
            assertTrue(row[0] + " " + row[1] + " in " + texts(page.getWindow().getDecorView()), shows(page, row[1]));
        }
        // A submitted practice's detail comes from the practice record.
        AnswerDetailsActivity practice = open(JobCacheEntity.create("9009", 1, true));
        until(() -> shows(practice, "cat"));
        assertTrue(shows(practice, "90分"));
    }

    @Test
    public void theStudentsAndTheReferenceAudioPlay() throws Exception {
        // The student's recording, kept under the engine's token id; the reference is downloaded.
        String mine = FileUtil.getRecordPath("tr1");
        new File(mine).getParentFile().mkdirs();
        new File(mine).createNewFile();
        String reference = FileUtil.getAudioPath("audio/r1.mp3");
        new File(reference).delete();
        ProgramStart.bindDownloadService(RuntimeEnvironment.getApplication());
        AnswerDetailsActivity page = open(JobCacheEntity.create("5009", 4, "", "", ""));
        until(() -> shows(page, "Hello, Tom."));

        View minePlay = page.findViewById(R.id.id_sentence_detail_play_mine_rp);
        minePlay.performClick();
        // The next one plays once this has ended.
        until(() -> !played.isEmpty() && minePlay.isClickable());
        page.findViewById(R.id.id_sentence_detail_play_original_rp).performClick();
        until(() -> played.size() > 1);
        assertEquals(List.of(DataSource.toDataSource(mine), DataSource.toDataSource(reference)), played);
    }
}
