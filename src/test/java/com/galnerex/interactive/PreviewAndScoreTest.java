/*
 * Covers the word, sentence, passage and dictation preview screens. In each, saved answers are
 * listed row by row, one row is opened and re-recorded or retyped, the new result is saved on the
 * server, and submitting the category opens the score page with its score. The countdown before a
 * job and the score page itself are covered too. Each preview test saves answers with saveAnswer,
 * copies them into the preview cache with storePreview, builds the preview activity and reads its
 * RecyclerView rows through row. scoreShownBy then reads the score extra from the intent of the
 * score page the preview opened.
 */
package com.galnerex.interactive;

import static com.galnerex.interactive.InteractiveTesting.record;
import static com.galnerex.interactive.InteractiveTesting.saveAnswer;
import static com.galnerex.interactive.InteractiveTesting.screenshot;
import static com.galnerex.interactive.InteractiveTesting.savedAnswers;
import static com.galnerex.interactive.InteractiveTesting.savedResult;
import static com.galnerex.interactive.InteractiveTesting.storeJob;
import static com.galnerex.interactive.InteractiveTesting.storePreview;
import static com.galnerex.interactive.InteractiveTesting.tap;
import static com.galnerex.interactive.InteractiveTesting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolio.aixue_stu.ProgramStart;
import com.fenvolio.aixue_stu.TestMicrophone;
import com.galnerex.interactive.ui.XSDictationPreviewActivity;
import com.galnerex.interactive.ui.XSSentencePreviewActivity;
import com.galnerex.interactive.ui.XSTextPreviewActivity;
import com.galnerex.interactive.ui.XSWordActivity;
import com.galnerex.interactive.ui.XSWordPreviewActivity;
import com.galnerex.interactive.ui.interactive.CountDownActivity;
import com.galnerex.interactive.ui.interactive.ScoreMenuActivity;
import com.ixnevel.corelib.utils.FileUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The previews of the answered jobs, where the student re-records or corrects an item and submits
 * the category, and the countdown and score pages around the jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewAndScoreTest {

    private ProgramStart program;

    @Before
    public void start() {
        program = new ProgramStart();
    }

    @After
    public void tearDown() {
        // Clears any AudioRecord source a recording test set up, so it does not carry into the
        // next test.
        ShadowAudioRecord.clearSource();
        program.backend.stop();
    }

    /** The list's row at the position, as the screen shows it now. */
    private static View row(Activity screen, int position) {
        // Idling first lets pending list updates and binds run, so the child read is current;
        // position counts attached child views, not adapter positions.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) screen.findViewById(R.id.recyclerView)).getChildAt(position);
    }

    /** The score page the screen opened, with the score it was given. */
    private static int scoreShownBy(Activity screen) {
        // Consumes the next started intent, which must be the score page's.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ScoreMenuActivity.class.getName(), next.getComponent().getClassName());
        // -1 marks a missing score extra.
        return next.getIntExtra("xs_parcelable_score", -1);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aWordReRecordedInThePreviewIsSavedAndSubmittingShowsTheScore() throws Exception {
        // Both words start at 40, with recordings tk1 and tk2 kept on the device.
        saveAnswer("5001", 1, "w1", "40", "tk1", "");
        saveAnswer("5001", 1, "w2", "40", "tk2", "");
        storePreview("5001", 1);
        XSWordPreviewActivity preview = Robolectric.buildActivity(XSWordPreviewActivity.class).setup().get();
        // Row 0 shows w1's saved score.
        assertEquals("40", ((TextView) row(preview, 0).findViewById(R.id.scoreTv)).getText().toString());

        // Tapping the row opens it and shows the record and my-recording controls used below.
        row(preview, 0).findViewById(R.id.parentLl).performClick();
        // The screenshot also lays the screen out before the background check.
        screenshot(preview, "word_preview");
        assertNotNull(row(preview, 0).findViewById(R.id.myRp).findViewById(com.example.ui.R.id.imageIv).getBackground());
        record(row(preview, 0).findViewById(R.id.recordRp), 500);
        // The saved answer changes once the new take is scored: score 40 with token tk1 is no
        // longer there.
        until(() -> !savedAnswers("5001", 1).contains("\"score\":\"40\",\"quality\":{\"tokenId\":\"tk1\""));
        int score = Integer.parseInt(((TextView) row(preview, 0).findViewById(R.id.scoreTv)).getText().toString());
        // A 500 ms loud tone must score at least 90; on failure the message shows the score.
        assertTrue(String.valueOf(score), score >= 90);
        // "My recording" plays the take just scored.
        JSONArray saved = new JSONObject(savedAnswers("5001", 1)).getJSONArray("data");
        String take = null;
        for (int i = 0; i < saved.length(); i++) {
            if ("w1".equals(saved.getJSONObject(i).getString("content_id"))) {
                take = saved.getJSONObject(i).getJSONObject("quality").getString("tokenId");
            }
        }
        List<DataSource> played = new ArrayList<>();
        // Logs each source the player is given and reports a 100 ms length for it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        row(preview, 0).findViewById(R.id.myRp).performClick();
        until(() -> !played.isEmpty());
        // "My recording" plays only the record path of the new token.
        assertEquals(List.of(DataSource.toDataSource(FileUtil.getRecordPath(take))), played);

        tap(preview.findViewById(R.id.commitBt));
        until(() -> shadowOf(preview).peekNextStartedActivity() != null);
        // The category score is the mean of both words using integer division: a new 94 and the
        // untouched 40 give (94 + 40) / 2 = 67.
        assertEquals((score + 40) / 2, scoreShownBy(preview));
    }

    @Test
    public void aSentenceReRecordedInThePreviewIsSaved() throws Exception {
        // One sentence saved at 30 with recording tk3.
        saveAnswer("5001", 2, "s1", "30", "tk3", "");
        storePreview("5001", 2);
        XSSentencePreviewActivity preview = Robolectric.buildActivity(XSSentencePreviewActivity.class).setup().get();

        row(preview, 0).findViewById(R.id.parentLl).performClick();
        record(row(preview, 0).findViewById(R.id.recordRp), 1500);
        // Polls until no saved answer holds score 30, which means s1 was scored again.
        until(() -> !savedAnswers("5001", 2).contains("\"score\":\"30\""));

        assertTrue(savedAnswers("5001", 2).contains("\"content_id\":\"s1\""));
        assertFalse(((TextView) row(preview, 0).findViewById(R.id.scoreTv)).getText().toString().equals("30"));
        // The row shows the sentence as scored: each word in its score's colour.
        CharSequence scored = ((TextView) row(preview, 0).findViewById(R.id.contentTv)).getText();
        // The scored sentence is a Spanned carrying at least one ForegroundColorSpan.
        assertTrue(scored instanceof android.text.Spanned
                && ((android.text.Spanned) scored).getSpans(0, scored.length(), android.text.style.ForegroundColorSpan.class).length > 0);
    }

    @Test
    public void aPassageSentenceReRecordedInThePreviewIsSaved() throws Exception {
        // Two passage sentences, both saved at 20.
        saveAnswer("5002", 3, "t1", "20", "tk4", "");
        saveAnswer("5002", 3, "t2", "20", "tk5", "");
        storePreview("5002", 3);
        XSTextPreviewActivity preview = Robolectric.buildActivity(XSTextPreviewActivity.class).setup().get();
        // Row 0 holds t1's text.
        assertEquals("Good morning.", ((TextView) row(preview, 0).findViewById(R.id.contentTv)).getText().toString());

        row(preview, 0).findViewById(R.id.parentLl).performClick();
        View record = row(preview, 0).findViewById(R.id.recordRp);
        // The microphone is armed with a 1000 ms tone before the click that starts recording.
        AtomicBoolean heard = TestMicrophone.hears(1000);
        record.performClick();
        // While it records, the record button alone can be tapped, to stop it.
        assertTrue(record.isClickable());
        TestMicrophone.awaitHeard(heard);
        record.performClick();
        until(() -> !savedAnswers("5002", 3).contains("\"score\":\"20\""));

        assertTrue(savedAnswers("5002", 3).contains("\"content_id\":\"t1\""));
        // After re-recording, the submit button is enabled.
        assertTrue(preview.findViewById(R.id.commitBt).isEnabled());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDictationWordCorrectedInThePreviewIsSavedAndSubmittingShowsTheScore() throws Exception {
        // Dictation answers are written results: a null tokenId leaves the quality empty and
        // creates no recording file. d1 scores 100 and d2 scores 0.
        saveAnswer("5002", 20, "d1", "100", null, "pear");
        saveAnswer("5002", 20, "d2", "0", null, "orang");
        storePreview("5002", 20);
        XSDictationPreviewActivity preview = Robolectric.buildActivity(XSDictationPreviewActivity.class).setup().get();

        // The edit icon turns row 1 into an input with a confirm label.
        row(preview, 1).findViewById(R.id.editIv).performClick();
        View edited = row(preview, 1);
        ((EditText) edited.findViewById(R.id.inputEt)).setText("orange");
        // The screenshot lays the row out, so the confirm button has a real width before it is
        // clicked.
        assertTrue(screenshot(preview, "dictation_preview").contains("确定"));
        assertTrue(edited.findViewById(R.id.okTv).getWidth() > 0);
        edited.findViewById(R.id.okTv).performClick();
        // Confirming saves d2's new text on the server.
        until(() -> "orange".equals(savedResult("5002", 20, "d2")));

        // A row edited but not confirmed is sent before the category.
        row(preview, 0).findViewById(R.id.editIv).performClick();
        ((EditText) row(preview, 0).findViewById(R.id.inputEt)).setText("pears");
        // Submitting while row 0 is still open and unconfirmed sends its typed text first.
        tap(preview.findViewById(R.id.commitBt));
        until(() -> shadowOf(preview).peekNextStartedActivity() != null);
        assertEquals("pears", savedResult("5002", 20, "d1"));
        // Only the score's presence is checked, because the extra defaults to -1 when missing.
        assertTrue(scoreShownBy(preview) >= 0);
    }

    @Test
    public void aJobStartsAfterAThreeSecondCountdown() throws Exception {
        storeJob("5001", 1, "单词跟读");
        // Building the word screen starts the countdown for a result, with request code 100.
        XSWordActivity word = Robolectric.buildActivity(XSWordActivity.class).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(word).getNextStartedActivityForResult();
        assertEquals(CountDownActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(100, started.requestCode);

        CountDownActivity countDown = Robolectric.buildActivity(CountDownActivity.class, started.intent).setup().get();
        // At 2.5 s of looper time the counter reads 1 and the screen is still open; one more
        // second, 3.5 s in all, finishes it with result code 200.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("1", ((TextView) countDown.findViewById(R.id.timerTv)).getText().toString());
        assertFalse(countDown.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(countDown.isFinishing());
        assertEquals(200, shadowOf(countDown).getResultCode());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theScorePageShowsTheScoreWithItsGradeAndLeadsBackToTheTask() throws Exception {
        // launch only starts an intent from the main activity with score 72 for work 5001; the
        // page is built from that intent.
        ScoreMenuActivity.launch(program.main, 72, "1", "5001", false, false);
        Intent intent = shadowOf(program.main).getNextStartedActivity();
        ScoreMenuActivity score = Robolectric.buildActivity(ScoreMenuActivity.class, intent).setup().get();

        assertEquals("72分", ((TextView) score.findViewById(R.id.id_score_num)).getText().toString());
        // A score of 72 shows the grade text of grade_score_2.
        assertEquals(score.getString(R.string.txt_interactive_grade_score_2),
                ((TextView) score.findViewById(R.id.id_score_grade_tv)).getText().toString());
        // Both action labels appear on the laid-out page.
        assertTrue(screenshot(score, "score").containsAll(Arrays.asList("继续", "返回")));
        score.findViewById(R.id.id_score_tv_back).performClick();
        assertTrue(score.isFinishing());
        // A second page built from the same intent tests the other button, since the first page
        // has already finished.
        ScoreMenuActivity again = Robolectric.buildActivity(ScoreMenuActivity.class, intent).setup().get();
        again.findViewById(R.id.id_score_tv_continue).performClick();
        assertTrue(again.isFinishing());
    }
}
