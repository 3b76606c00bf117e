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
import com.galnerex.interactive.ui.XSTextActivity;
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

    private ProgramStart program;

    @Before
    public void start() {
        program = new ProgramStart();
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        program.backend.stop();
    }

    private static int shownScore(TextView score) {
        return Integer.parseInt(score.getText().toString().replaceAll("\\D", ""));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aReadWordIsScoredAndSaved() throws Exception {
        storeJob("5001", 1, "单词跟读");
        XSWordActivity word = Robolectric.buildActivity(XSWordActivity.class).setup().get();
        assertEquals("apple", ((TextView) word.findViewById(R.id.contentTv)).getText().toString());
        assertTrue(screenshot(word, "word").containsAll(Arrays.asList("原音", "录音", "回放")));
        assertEquals(View.INVISIBLE, word.findViewById(R.id.nextTv).getVisibility());
        for (int id : new int[]{R.id.playRp, R.id.recordRp, R.id.myRp}) {
            assertNotNull(word.findViewById(id).findViewById(com.example.ui.R.id.imageIv).getBackground());
        }

        record(word.findViewById(R.id.recordRp), 500);
        until(() -> savedAnswers("5001", 1).contains("w1"));
        assertEquals(View.VISIBLE, word.findViewById(R.id.nextTv).getVisibility());
        tap(word.findViewById(R.id.nextTv));
        until(() -> "banana".equals(((TextView) word.findViewById(R.id.contentTv)).getText().toString()));

        int shown = shownScore(word.findViewById(R.id.scoreTv));
        assertTrue(String.valueOf(shown), shown >= 90);
        assertTrue(savedAnswers("5001", 1).contains("\"score\":\"" + shown + "\""));
    }

    @Test
    public void aSilentRecordingGetsNoScoreAndTheNetworkCheckIsOffered() throws Exception {
        storeJob("5001", 1, "单词跟读");
        XSWordActivity word = Robolectric.buildActivity(XSWordActivity.class).setup().get();

        record(word.findViewById(R.id.recordRp), 0);

        assertEquals(View.INVISIBLE, word.findViewById(R.id.scoreRl).getVisibility());
        // The engine scored the recording again, then offered the network check.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertTrue(shows(shown.getWindow().getDecorView(), "网络环境异常，请检查您的网络"));
        assertFalse(savedAnswers("5001", 1).contains("w1"));

        // Its button opens the network check by route.
        shown.findViewById(com.example.ui.R.id.id_dialog_input_ok).performClick();
        until(() -> shadowOf(word).peekNextStartedActivity() != null);
        assertEquals(NetCheckActivity.class.getName(), shadowOf(word).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLastReadSentenceEndsTheJobAndHandsItsAnswersToThePreview() throws Exception {
        storeJob("5001", 2, "句子跟读");
        XSSentenceActivity sentence = Robolectric.buildActivity(XSSentenceActivity.class).setup().get();
        assertEquals("I like apples.", ((TextView) sentence.findViewById(R.id.contentTv)).getText().toString());

        record(sentence.findViewById(R.id.recordRp), 1500);
        until(() -> savedAnswers("5001", 2).contains("s1"));
        assertTrue(shownScore(sentence.findViewById(R.id.scoreTv)) >= 90);
        tap(sentence.findViewById(R.id.nextTv));
        until(sentence::isFinishing);

        PreviewCacheEntity preview = IntentUtils.getInstance(AppConfig.getInstance().getApplication())
                .getEntity(PreviewCacheEntity.class);
        assertEquals("5001", preview.resultId);
        assertTrue(preview.answers.contains("s1"));
    }

    /** The passage's first paragraph has only a picture, so its one row is paragraph 1. */
    private static View paragraphRow(XSTextActivity text) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) text.findViewById(R.id.recyclerView)).getChildAt(0);
    }

    @Test
    public void aReadPassageIsScoredSavedAndPreviewed() throws Exception {
        storeJob("5002", 3, "课文朗读");
        XSTextActivity text = Robolectric.buildActivity(XSTextActivity.class).setup().get();
        TestMicrophone.hears(1000, true);
        // The paragraph's reference audio plays, then its recording starts by itself and ends
        // when the paragraph's reading time is up.
        tap(text.findViewById(R.id.buttonTv));
        View row = paragraphRow(text);
        assertEquals("Good morning.", ((TextView) row.findViewById(R.id.textTv)).getText().toString());
        until(text::isFinishing);

        assertTrue(savedAnswers("5002", 3).contains("t1"));
        PreviewCacheEntity preview = IntentUtils.getInstance(AppConfig.getInstance().getApplication())
                .getEntity(PreviewCacheEntity.class);
        assertTrue(preview.answers.contains("t1"));
    }

    @Test
    public void aPassageThatCannotBeSavedOffersToSubmitAgain() throws Exception {
        storeJob("5002", 3, "课文朗读");
        XSTextActivity text = Robolectric.buildActivity(XSTextActivity.class).setup().get();
        TestMicrophone.hears(1000, true);
        tap(text.findViewById(R.id.buttonTv));
        program.backend.stop();
        until(() -> text.findViewById(R.id.submitAgainTv).getVisibility() == View.VISIBLE);

        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());
    }
}
