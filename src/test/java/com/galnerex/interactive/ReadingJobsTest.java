/*
 * Drives the reading screens of a homework job under Robolectric. Each test stores a job with
 * storeJob and builds the screen for it. It then records through the screen's buttons and waits
 * with until for the backend's saved answers, a finishing screen or the next activity. Word,
 * sentence and passage items are covered, along with two failure paths: a silent recording that
 * gets no score and raises the network-check dialog, and a passage whose save fails once the
 * backend is stopped. Every test gets a fresh ProgramStart, and after it the recorder source is
 * cleared and the backend stopped.
 */
package com.galnerex.interactive;

import static com.galnerex.interactive.InteractiveTesting.record;
import static com.galnerex.interactive.InteractiveTesting.screenshot;
import static com.galnerex.interactive.InteractiveTesting.savedAnswers;
import static com.galnerex.interactive.InteractiveTesting.shows;
import static com.galnerex.interactive.InteractiveTesting.storeJob;
import static com.galnerex.interactive.InteractiveTesting.tap;
import static com.galnerex.interactive.InteractiveTesting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolio.aixue_stu.ProgramStart;
import com.fenvolio.aixue_stu.TestMicrophone;
import com.galnerex.interactive.ui.XSSentenceActivity;
import com.galnerex.interactive.ui.XSSentencePreviewActivity;
import com.galnerex.interactive.ui.XSTextActivity;
import com.galnerex.interactive.ui.XSTextPreviewActivity;
import com.galnerex.interactive.ui.interactive.ScoreMenuActivity;
import com.galnerex.interactive.netcheck.NetCheckActivity;
import com.galnerex.interactive.ui.XSWordActivity;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.entity.PreviewCacheEntity;
import com.ixnevel.corelib.utils.IntentUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;


/** The reading jobs of a homework task: the student records each item and gets a score. */
@RunWith(RobolectricTestRunner.class)
public class ReadingJobsTest {

    /**
     * Created anew before each test; its backend is stopped in tearDown and, in one test, partway
     * through to make saving fail.
     */
    private ProgramStart program;

    @Before
    public void start() {
        program = new ProgramStart();
    }

    @After
    public void tearDown() {
        // Drops any audio source given to the shadow recorder, so the next test's recordings do
        // not start from this test's input.
        ShadowAudioRecord.clearSource();
        program.backend.stop();
    }

    /**
     * Removes every non-digit before parsing, so a label such as "95分" gives 95. A label with no
     * digits leaves an empty string, and parseInt then throws. Two separate numbers are joined, so
     * "3/95" would give 395.
     */
    private static int shownScore(TextView score) {
        return Integer.parseInt(score.getText().toString().replaceAll("\\D", ""));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aReadWordIsScoredAndSaved() throws Exception {
        // Job 5001, item 1, a word read-along item; later helpers read its answers back by the
        // same two keys.
        storeJob("5001", 1, "单词跟读");
        XSWordActivity word = Robolectric.buildActivity(XSWordActivity.class).setup().get();
        assertEquals("apple", ((TextView) word.findViewById(R.id.contentTv)).getText().toString());
        // The NATIVE graphics mode on this test lets the screenshot draw the three button labels,
        // so their texts can be checked.
        assertTrue(screenshot(word, "word").containsAll(Arrays.asList("原音", "录音", "回放")));
        // The next button stays hidden until a recording has been scored and saved.
        assertEquals(View.INVISIBLE, word.findViewById(R.id.nextTv).getVisibility());
        // Each of the three round buttons (play, record, my recording) must have a background on
        // its inner image view.
        for (int id : new int[]{R.id.playRp, R.id.recordRp, R.id.myRp}) {
            assertNotNull(word.findViewById(id).findViewById(com.example.ui.R.id.imageIv).getBackground());
        }

        // A 500 ms recording on the record button; the wait below passes only once the server's
        // answers include the first word, w1.
        record(word.findViewById(R.id.recordRp), 500);
        until(() -> savedAnswers("5001", 1).contains("w1"));
        assertEquals(View.VISIBLE, word.findViewById(R.id.nextTv).getVisibility());
        tap(word.findViewById(R.id.nextTv));
        // Tapping next loads the second word; the score view is read only after that, and the
        // value shown must be the one stored for the answer.
        until(() -> "banana".equals(((TextView) word.findViewById(R.id.contentTv)).getText().toString()));

        int shown = shownScore(word.findViewById(R.id.scoreTv));
        assertTrue(String.valueOf(shown), shown >= 90);
        // The score is stored as a quoted string, so a shown 95 must appear as "score":"95" in the
        // saved answers.
        assertTrue(savedAnswers("5001", 1).contains("\"score\":\"" + shown + "\""));
    }

    @Test
    public void aSilentRecordingGetsNoScoreAndTheNetworkCheckIsOffered() throws Exception {
        storeJob("5001", 1, "单词跟读");
        XSWordActivity word = Robolectric.buildActivity(XSWordActivity.class).setup().get();

        // A zero-length recording, which gets no score.
        record(word.findViewById(R.id.recordRp), 0);

        assertEquals(View.INVISIBLE, word.findViewById(R.id.scoreRl).getVisibility());
        // The engine scored the recording again, then offered the network check.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertTrue(shows(shown.getWindow().getDecorView(), "网络环境异常，请检查您的网络"));
        // Nothing is saved for the first word after the silent take.
        assertFalse(savedAnswers("5001", 1).contains("w1"));

        // Its button opens the network check by route.
        shown.findViewById(com.example.ui.R.id.id_dialog_input_ok).performClick();
        // The route starts the activity asynchronously, so peek polls without consuming;
        // getNextStartedActivity below then takes it.
        until(() -> shadowOf(word).peekNextStartedActivity() != null);
        assertEquals(NetCheckActivity.class.getName(), shadowOf(word).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLastReadSentenceEndsTheJobAndHandsItsAnswersToThePreview() throws Exception {
        // Item 2 of the same job is a sentence read-along.
        storeJob("5001", 2, "句子跟读");
        XSSentenceActivity sentence = Robolectric.buildActivity(XSSentenceActivity.class).setup().get();
        assertEquals("I like apples.", ((TextView) sentence.findViewById(R.id.contentTv)).getText().toString());

        record(sentence.findViewById(R.id.recordRp), 1500);
        until(() -> savedAnswers("5001", 2).contains("s1"));
        assertTrue(shownScore(sentence.findViewById(R.id.scoreTv)) >= 90);
        tap(sentence.findViewById(R.id.nextTv));
        // Per this test's name, the sentence read here is the last one, so next finishes the
        // screen instead of loading another.
        until(sentence::isFinishing);

        // The answers of the finished job are handed on through the IntentUtils store rather than
        // through an intent extra.
        PreviewCacheEntity preview = IntentUtils.getInstance(AppConfig.getInstance().getApplication())
                .getEntity(PreviewCacheEntity.class);
        assertEquals("5001", preview.resultId);
        assertTrue(preview.answers.contains("s1"));
        // The preview plays the student's recording.
        XSSentencePreviewActivity shown = Robolectric.buildActivity(XSSentencePreviewActivity.class).setup().get();
        // Idling the main looper lets the preview's list lay out, so child 0 exists before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View row = ((RecyclerView) shown.findViewById(R.id.recyclerView)).getChildAt(0);
        // The row is clicked first and its playback button second.
        row.findViewById(R.id.parentLl).performClick();
        row.findViewById(R.id.myRp).performClick();
        // The "没有音频" toast means there was no audio; here the student's recording must be found.
        assertNotEquals("没有音频", ShadowToast.getTextOfLatestToast());
    }

    /** The passage's first paragraph has only a picture, so its one row is paragraph 1. */
    private static View paragraphRow(XSTextActivity text) {
        // Runs pending main-looper work so the list is bound before its first child is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) text.findViewById(R.id.recyclerView)).getChildAt(0);
    }

    /**
     * Reads the passage that the stored job opens at, up to its preview: its paragraph's reference
     * audio plays, then its recording starts by itself and ends when its reading time is up.
     */
    private static XSTextPreviewActivity readPassage(String text) throws Exception {
        // The reading screen is built with no intent, so it opens at whatever passage the stored
        // job points to.
        XSTextActivity reading = Robolectric.buildActivity(XSTextActivity.class).setup().get();
        // The microphone input is set before the tap, because the recording begins by itself once
        // the reference audio ends.
        TestMicrophone.hears(1000, true);
        tap(reading.findViewById(R.id.buttonTv));
        assertEquals(text, ((TextView) paragraphRow(reading).findViewById(R.id.textTv)).getText().toString());
        until(reading::isFinishing);
        // The preview is likewise built without an intent once the reading screen has finished.
        return Robolectric.buildActivity(XSTextPreviewActivity.class).setup().get();
    }

    @Test
    public void eachPassageIsPreviewedAndSubmittedInTurnThenTheJobIsScored() throws Exception {
        // Job 5002, item 3, is a passage reading task with at least two passages.
        storeJob("5002", 3, "课文朗读");
        XSTextPreviewActivity first = readPassage("Good morning.");
        // The preview lists the passage read, and its 提交 opens the next passage.
        RecyclerView.Adapter<?> rows = ((RecyclerView) first.findViewById(R.id.recyclerView)).getAdapter();
        // The adapter fills asynchronously, so the count is polled before the exact count is
        // asserted.
        until(() -> rows.getItemCount() > 0);
        assertEquals(1, rows.getItemCount());
        tap(first.findViewById(R.id.commitBt));
        until(first::isFinishing);
        // Committing the first passage saves t1 only; t2 is not saved before the second passage is
        // read.
        assertTrue(savedAnswers("5002", 3).contains("t1"));
        assertFalse(savedAnswers("5002", 3).contains("t2"));

        XSTextPreviewActivity second = readPassage("Good night.");
        // Clears activities started earlier, so the peek below sees only what the last commit
        // starts.
        shadowOf(second).clearNextStartedActivities();
        tap(second.findViewById(R.id.commitBt));
        until(() -> shadowOf(second).peekNextStartedActivity() != null);
        // Committing the last passage leads to the score menu rather than to another passage.
        assertEquals(ScoreMenuActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPassageThatCannotBeSavedOffersToSubmitAgain() throws Exception {
        storeJob("5002", 3, "课文朗读");
        XSTextActivity text = Robolectric.buildActivity(XSTextActivity.class).setup().get();
        TestMicrophone.hears(1000, true);
        tap(text.findViewById(R.id.buttonTv));
        // The backend is stopped right after reading starts, so the save that follows the
        // recording fails.
        program.backend.stop();
        until(() -> text.findViewById(R.id.submitAgainTv).getVisibility() == View.VISIBLE);

        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        // On failure the screen stays open and offers the submit-again button instead of moving to
        // the preview.
        assertFalse(text.isFinishing());
    }
}
