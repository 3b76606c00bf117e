/*
 * Robolectric tests that drive SpeechEvaluator only through its listener and check what it
 * reports. readyEvaluator builds an evaluator, registers the shared listener and calls initEngine.
 * It then blocks until OnReadyCompelete releases the ready latch. The scoring test starts an
 * evaluation, waits until the test microphone has been read, stops, and waits for onEnd on the
 * ended latch. Only then does it check the end body, the last OnResult JSON and the written WAV.
 * JUnit makes a new instance for each test, so the latches and captured fields never carry over
 * between tests.
 */
package g.f.a.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.constraint.ResultBody;
import com.fenvolio.aixue_stu.TestMicrophone;
import com.xs.utils.AiUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SpeechEvaluatorTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One-shot latch released by OnReadyCompelete; once it reaches zero, a later await in the same
     * test returns at once.
     */
    private final CountDownLatch ready = new CountDownLatch(1);
    /**
     * Released by onEnd only after body is stored, so a test that gets past ended.await sees that
     * body.
     */
    private final CountDownLatch ended = new CountDownLatch(1);
    private JSONObject result;
    private ResultBody body;

    private final SpeechEvaluator.EvaluationListener listener = new SpeechEvaluator.EvaluationListener() {
        @Override
        public void OnReadyCompelete() {
            ready.countDown();
        }

        @Override
        public void OnResult(JSONObject json) {
            result = json;
        }

        @Override
        public void OnError(String code, String err) {
        }

        @Override
        public void onEnd(ResultBody resultBody) {
            body = resultBody;
            ended.countDown();
        }

        @Override
        public void onRecordStop() {
        }
    };
    @After
    public void tearDown() {
        // Resets the audio source that Robolectric's AudioRecord shadow reads from, so one test's
        // microphone input does not reach the next test.
        ShadowAudioRecord.clearSource();
    }

    private SpeechEvaluator readyEvaluator() throws InterruptedException {
        SpeechEvaluator evaluator = new SpeechEvaluator(context);
        evaluator.addListener(listener);
        evaluator.initEngine();
        // Fails the test if the engine has not reported ready within five seconds; every
        // evaluation here that needs the engine starts only after this.
        assertTrue(ready.await(5, TimeUnit.SECONDS));
        return evaluator;
    }

    @Test
    public void recordsAndScoresTheSpokenReferenceText() throws Exception {
        AtomicBoolean heard = TestMicrophone.hears(1000);
        SpeechEvaluator evaluator = readyEvaluator();
        File wav = new File(context.getFilesDir(), "eval/good.wav");

        evaluator.startEvaluate(" good morning ", "en.sent.score", wav.getPath());
        TestMicrophone.awaitHeard(heard);
        // stop is called only after the flag from TestMicrophone.hears is seen set.
        assertTrue(heard.get());
        evaluator.stop();

        assertTrue(ended.await(5, TimeUnit.SECONDS));
        assertEquals(0, body.getCode());
        // Ties the two callbacks to one evaluation: the end body's token id must equal the tokenId
        // in the result JSON.
        assertEquals(result.getString("tokenId"), body.getTokenId());
        // A 44-byte WAV header plus 32000 bytes of recorded audio, written to the path passed to
        // startEvaluate.
        assertEquals(44 + 32000, wav.length());
        assertEquals(wav.getPath(), evaluator.getRecordedWavPath());
        JSONArray details = result.getJSONObject("result").getJSONArray("details");
        // The padded reference text " good morning " is expected back as exactly two words, in
        // order, with no empty entry from the spaces.
        assertEquals("good", details.getJSONObject(0).getString("char"));
        assertEquals("morning", details.getJSONObject(1).getString("char"));
        // A second of voice fits two words, so both score high.
        int overall = result.getJSONObject("result").getInt("overall");
        assertTrue(String.valueOf(overall), overall >= 90 && overall <= 100);
    }

    @Test
    public void withoutAPathTheRecordingGoesToTheDefaultPlace() throws Exception {
        SpeechEvaluator evaluator = new SpeechEvaluator(context);
        // Before initEngine has reported ready, starting an evaluation is expected to leave no
        // recorded path.
        evaluator.startEvaluate("good", "en.word.score");
        assertNull(evaluator.getRecordedWavPath());

        evaluator = readyEvaluator();
        evaluator.startEvaluate("good", "en.word.score");
        // Even a cancelled evaluation started without a path is expected to name a file under the
        // external files dir's record folder.
        evaluator.cancel();
        assertTrue(evaluator.getRecordedWavPath().startsWith(AiUtil.externalFilesDir(context) + "/record/"));
    }
}
