/*
 * Checks AnswerDetailsActivity, the page showing a student's saved answers for one job category.
 * @Before saves answers for jobs 5001 and 5002 across several categories on the backend through
 * submitAnswer, and installs a ShadowMediaPlayer provider that records each played source in
 * order. Each test opens the page with a JobCacheEntity under "xs_parcelable_data" and waits with
 * until for the asynchronous load. It then checks the texts in the view tree or the list of played
 * sources. The audio tests create or delete files at FileUtil's record and audio paths and bind
 * the download service. A deleted reference or server-only recording is then expected to be played
 * from its download path.
 */
package com.galnerex.interactive;

import static com.example.ui.UiTesting.texts;
import static com.galnerex.interactive.InteractiveTesting.submitAnswer;
import static com.galnerex.interactive.InteractiveTesting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolio.aixue_stu.ProgramStart;
import com.galnerex.interactive.ui.interactive.AnswerDetailsActivity;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.ixnevel.corelib.utils.FileUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnswerDetailsTest {

    /**
     * Filled by the media info provider in the order sources reach a MediaPlayer; tests compare
     * the whole list, so both order and count matter.
     */
    private final List<DataSource> played = new ArrayList<>();

    /** Answers of each category family, saved on the server as the job screens send them. */
    @Before
    public void start() throws Exception {
        // The instance is discarded; the tests rely only on the app and backend it sets up.
        new ProgramStart();
        submitAnswer("5001", 1, "w1", "90", scored("tw1", "apple", 90), "");
        submitAnswer("5001", 2, "s1", "80", scored("ts1", "I like apples.", 80), "");
        submitAnswer("5002", 3, "t1", "60", scored("tt1", "Good morning.", 60), "");
        submitAnswer("5002", 4, "r1", "70", scored("tr1", "Hello.", 70), "");
        submitAnswer("5002", 20, "d1", "", "", "pear");
        // The two category 200 answers carry one image URL (type "1") and one audio URL (type
        // "2"). The audio test below replaces the second answer.
        submitAnswer("5002", 200, "o1", "", new JSONArray("[{\"url\":\"upload/1-a.png\",\"type\":\"1\"}]"), "A cat.");
        submitAnswer("5002", 200, "o2", "", new JSONArray("[{\"url\":\"upload/2-a.mp3\",\"type\":\"2\"}]"), "");
        submitAnswer("5001", 180, "q1", "", "", "a1");
        submitAnswer("5002", 181, "c1a", "", "", "goes");
        // Reporting a 100 ms duration with no preparation delay lets each playback end quickly, so
        // a second play button can be used in the same test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    /** The speech engine's result for a recording of the text, each word scored so. */
    private static JSONObject scored(String tokenId, String text, int score) throws Exception {
        JSONArray details = new JSONArray();
        for (String word : text.split(" ")) {
            details.put(new JSONObject().put("char", word.replaceAll("\\p{Punct}", "")).put("score", score));
        }
        return new JSONObject().put("tokenId", tokenId).put("refText", text)
                .put("result", new JSONObject().put("overall", score).put("details", details));
    }

    /** As the task page and the practice records open it: the job under "xs_parcelable_data". */
    private static AnswerDetailsActivity open(JobCacheEntity job) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerDetailsActivity.class)
                .putExtra("xs_parcelable_data", job);
        return Robolectric.buildActivity(AnswerDetailsActivity.class, intent).setup().get();
    }

    private static boolean shows(AnswerDetailsActivity page, String text) {
        // texts collects the text of every view under the decor view; the check needs an exact
        // string match.
        return texts(page.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void eachCategoryFamilyShowsTheStudentsAnswers() throws Exception {
        // Each row is a job id, a category and a text that its page must show. For category 1, the
        // score 90 appears as "90分". For category 181, both the student's "goes" and the correct
        // "am" appear.
        String[][] shown = {
                {"5001", "1", "apple"}, {"5001", "1", "90分"}, {"5001", "2", "I like apples"}, {"5002", "3", "Good morning"}, {"5002", "4", "Hello."},
                {"5002", "20", "你的答案：pear"}, {"5002", "200", "看图回答问题。"}, {"5002", "200", "A cat."},
                {"5001", "180", "正确答案：A"}, {"5002", "181", "你的答案：goes"}, {"5002", "181", "正确答案：am"}};
        for (String[] row : shown) {
            AnswerDetailsActivity page = open(JobCacheEntity.create(row[0], Integer.parseInt(row[1]), "", "", ""));
            // Answers load asynchronously. until waits for the text, and the assertion message
            // lists everything shown, for use when the text never appears.
            until(() -> shows(page, row[2]));
            assertTrue(row[1] + " " + row[2] + " in " + texts(page.getWindow().getDecorView()), shows(page, row[2]));
        }
    }

    @Test
    public void theStudentsAndTheReferenceAudioPlay() throws Exception {
        // The student's recording, kept under the engine's token id; the reference is downloaded.
        String mine = FileUtil.getRecordPath("tr1");
        // An empty file is enough: it only has to exist at the path for token tr1, so the page
        // plays it locally.
        new File(mine).getParentFile().mkdirs();
        new File(mine).createNewFile();
        String reference = FileUtil.getAudioPath("audio/r1.mp3");
        // The reference is deleted so it must come through the download service bound next; the
        // expected source is the path where it lands.
        new File(reference).delete();
        ProgramStart.bindDownloadService(RuntimeEnvironment.getApplication());
        AnswerDetailsActivity page = open(JobCacheEntity.create("5002", 4, "", "", ""));
        until(() -> shows(page, "Hello."));

        View minePlay = page.findViewById(R.id.id_sentence_detail_play_mine_rp);
        minePlay.performClick();
        // The next one plays once this has ended.
        until(() -> !played.isEmpty() && minePlay.isClickable());
        page.findViewById(R.id.id_sentence_detail_play_original_rp).performClick();
        until(() -> played.size() > 1);
        // The student's recording plays first, then the reference.
        assertEquals(List.of(DataSource.toDataSource(mine), DataSource.toDataSource(reference)), played);
    }

    @Test
    public void aTapOnAnAnswerWithNoRecordingLeavesThePlayButtonsWorking() throws Exception {
        // Scored, but the recording is neither on the device nor on the server.
        submitAnswer("5002", 4, "r1", "70", scored("tr9", "Hello.", 70), "");
        new File(FileUtil.getRecordPath("tr9")).delete();
        AnswerDetailsActivity page = open(JobCacheEntity.create("5002", 4, "", "", ""));
        until(() -> shows(page, "Hello."));

        View minePlay = page.findViewById(R.id.id_sentence_detail_play_mine_rp);
        minePlay.performClick();
        // Tapping with no recording to play must leave the button usable; nothing is added to
        // played.
        assertTrue(minePlay.isClickable());
        ProgramStart.bindDownloadService(RuntimeEnvironment.getApplication());
        page.findViewById(R.id.id_sentence_detail_play_original_rp).performClick();
        until(() -> !played.isEmpty());
        // Only the reference plays; the missing recording added no source.
        assertEquals(List.of(DataSource.toDataSource(FileUtil.getAudioPath("audio/r1.mp3"))), played);
    }

    @Test
    public void anOpenAnswersRecordingIsDownloadedAndPlays() throws Exception {
        // A recorded open answer kept on the server only: it is downloaded into the task cache.
        String url = AppConfig.getInstance().getDataUrl() + "audio/r2.mp3";
        // The answer now holds an absolute URL under getDataUrl. FileUtil.getAudioPath derives the
        // cached path from that full URL.
        submitAnswer("5002", 200, "o2", "", new JSONArray().put(new JSONObject().put("url", url).put("type", "2")), "");
        String cached = FileUtil.getAudioPath(url);
        new File(cached).delete();
        ProgramStart.bindDownloadService(RuntimeEnvironment.getApplication());
        AnswerDetailsActivity page = open(JobCacheEntity.create("5002", 200, "", "", ""));
        until(() -> shows(page, "Say what you like."));
        RecyclerView list = InteractiveTesting.find(page.findViewById(android.R.id.content), RecyclerView.class);
        // The recording's row is the last item. Scrolling there makes the RecyclerView bind it;
        // the audio button only exists after binding, which the next wait checks.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        until(() -> shows(page, "Say what you like.") && page.findViewById(R.id.id_answer_detail_audio_rp) != null);

        page.findViewById(R.id.id_answer_detail_audio_rp).performClick();
        until(() -> !played.isEmpty());
        assertEquals(List.of(DataSource.toDataSource(cached)), played);
    }
}
