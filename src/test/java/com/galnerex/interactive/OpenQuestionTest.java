/*
 * Exercises the open-question screen for work 5002, category 200. Its first question group takes a
 * written answer with a photo, and its second takes a recording. Each test stores the job as the
 * task page would and builds the activity through a controller it keeps. It then types, picks a
 * photo or records, and checks what the backend holds: the uploaded files in its state, and saved
 * answers whose quality entries carry the upload URL, with type 1 for a photo and 2 for a
 * recording. Other tests cover resuming at the unanswered question, saving through the answer
 * sheet while an upload runs, repeated question audio, and jumping from the answer menu.
 */
package com.galnerex.interactive;

import static com.galnerex.interactive.InteractiveTesting.find;
import static com.galnerex.interactive.InteractiveTesting.handedToMenu;
import static com.galnerex.interactive.InteractiveTesting.savedAnswers;
import static com.galnerex.interactive.InteractiveTesting.storeJob;
import static com.galnerex.interactive.InteractiveTesting.texts;
import static com.galnerex.interactive.InteractiveTesting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.ui.widget.RecordProgress2;
import com.example.ui.widget.toolbar.SToolBar;
import com.fenvolio.aixue_stu.ProgramStart;
import com.galnerex.interactive.ui.interactive.AnswerMenuActivity;
import com.galnerex.interactive.ui.adapter.open.question.RecordItem;
import com.galnerex.interactive.ui.answerdetail.ItemListener;
import com.galnerex.interactive.ui.interactive.OpenQuestionActivity;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.ui.CutActivity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.PictureSelectUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each test ends with the screen destroyed and the backend stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenQuestionTest {

    private ProgramStart program;
    /**
     * Kept so stop can destroy the activity; every test sets it, either through open or directly.
     */
    private ActivityController<OpenQuestionActivity> screen;

    @Before
    public void start() throws Exception {
        // Listeners are cleared before the new program starts, so screens left from earlier tests
        // do not receive this test's events.
        InteractiveTesting.forgetEarlierScreens();
        program = new ProgramStart();
    }

    /** The job as the task page opens it. */
    /** Records the second question's answer: start, what the recorder writes, stop. */
    private static void recordAnswer(OpenQuestionActivity activity) throws Exception {
        RecordProgress2 record = activity.findViewById(R.id.recordRp);
        // The first click starts recording, and the RecordItem is read only after that click.
        record.performClick();
        // Item 1 of question group 1 in the static question groups is the recording item of the
        // second question.
        RecordItem item = (RecordItem) ItemListener.questionGroups.get(1).get(1);
        // Three known bytes are written to the item's record path as the recording, so the
        // upload's content can be compared later.
        Files.write(new File(item.recordPath).toPath(), new byte[]{1, 2, 3});
        // The second click stops recording; the tests below check that this single stop sends one
        // upload.
        record.performClick();
    }

    private OpenQuestionActivity open() throws Exception {
        // The job goes into the cache the activity reads, before the activity is built.
        storeJob("5002", 200, "开放题");
        screen = Robolectric.buildActivity(OpenQuestionActivity.class).setup();
        return screen.get();
    }

    @After
    public void stop() {
        // The activity is destroyed before the backend it talks to is stopped.
        screen.destroy();
        program.backend.stop();
    }

    @Test
    public void aWrittenAndPhotographedAnswerIsUploadedAndSaved() throws Exception {
        OpenQuestionActivity activity = open();
        // The answer field appears only once the job content is bound, so the test waits for the
        // first EditText under the content view.
        until(() -> find(activity.findViewById(android.R.id.content), EditText.class) != null);
        assertTrue(texts(activity).contains("What is in the picture?"));
        find(activity.findViewById(android.R.id.content), EditText.class).setText("A cat.");

        // The photo: picked and cut as the picker hands it back.
        View screenButton = ((ViewGroup) activity.findViewById(R.id.nextTv).getParent()).getChildAt(2);
        assertEquals(R.id.changePicTv, screenButton.getId());
        assertEquals(View.VISIBLE, screenButton.getVisibility());
        screenButton.performClick();
        // A 20x20 JPEG written at the avatar path becomes the cut image, which the picker callback
        // receives with REQUEST_CUT and RESULT_OK.
        try (FileOutputStream out = new FileOutputStream(CutActivity.getAvatarPath(activity) + CutActivity.AVATAR_PATH)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PictureSelectUtils.getInstance().onActivityResultCb(activity, PictureSelectUtils.REQUEST_CUT, Activity.RESULT_OK, null);

        // Tapped while the photo uploads: the answers are saved once it is stored.
        View next = activity.findViewById(R.id.nextTv);
        assertEquals(View.VISIBLE, next.getVisibility());
        // Next is tapped while the photo is still uploading; the screen moves on to the second
        // question, and the answers are saved once the upload is stored.
        next.performClick();
        until(() -> texts(activity).contains("Say what you like."));
        JsonArray uploads = program.backend.state().getAsJsonArray("uploads");
        // Exactly one upload reached the backend.
        assertEquals(1, uploads.size());

        String saved = savedAnswers("5002", 200);
        assertTrue(saved.contains("\"content_id\":\"o1\""));
        assertTrue(saved.contains("\"result\":\"A cat.\""));
        String url = program.backend.url() + uploads.get(0).getAsJsonObject().get("name").getAsString();
        // The saved quality points at that upload's backend URL, with type 1 for a photo.
        assertTrue(saved.contains("\"url\":\"" + url + "\",\"type\":\"1\""));
    }

    @Test
    public void aRecordedAnswerIsUploadedAndSavedWhereTheJobWasLeft() throws Exception {
        // Question o1 is answered on the server first, with an empty score and an empty quality
        // array, so the screen opens at the second question.
        Map<String, Object> answer = new HashMap<>();
        answer.put("question_and_answer[o1]", new JSONObject().put("content_id", "o1").put("score", "").put("quality", new JSONArray()).put("result", "A dog."));
        Map<String, Object> keys = new HashMap<>();
        keys.put("result_id", "5002");
        keys.put("category", "200");
        Api.instance().getTaskService().submitWorkByXTBC(answer, keys).blockingFirst();
        OpenQuestionActivity activity = open();
        until(() -> texts(activity).contains("Say what you like."));

        recordAnswer(activity);
        View next = activity.findViewById(R.id.nextTv);
        // The next button becomes visible once the recording has stopped.
        until(() -> next.getVisibility() == View.VISIBLE);
        next.performClick();
        // Polls the server until o2 appears among the saved answers.
        until(() -> savedAnswers("5002", 200).contains("\"o2\""));

        // One tap on stop sends the recording once.
        JsonArray uploads = program.backend.state().getAsJsonArray("uploads");
        // One tap on stop leads to one upload, even though the answer is then saved as well.
        assertEquals(1, uploads.size());
        JsonObject last = uploads.get(0).getAsJsonObject();
        assertEquals("AQID", last.get("bytes").getAsString());
        String url = program.backend.url() + last.get("name").getAsString();
        String saved = savedAnswers("5002", 200);
        // The recording's entry keeps an empty score and a quality array holding the upload URL
        // with type 2.
        assertTrue(saved.contains("{\"content_id\":\"o2\",\"score\":\"\",\"quality\":[{\"url\":\"" + url + "\",\"type\":\"2\"}]"));
    }

    @Test
    public void aRecordingSentToTheAnswerSheetWhileItUploadsIsSaved() throws Exception {
        // Same starting point as the test above, this time through the helper.
        InteractiveTesting.submitAnswer("5002", 200, "o1", "", new JSONArray(), "A dog.");
        OpenQuestionActivity activity = open();
        until(() -> texts(activity).contains("Say what you like."));

        recordAnswer(activity);
        // The answer sheet, tapped while the recording uploads: the answer is saved once it is stored.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nextTv).getVisibility());
        ((SToolBar) activity.findViewById(R.id.sToolBar)).getRightView().performClick();
        // handedToMenu waits until the screen has stored the DataTagEntity whose type text is 200
        // for the menu.
        until(() -> handedToMenu("200"));
        // By that point o2 is already among the saved answers.
        assertTrue(savedAnswers("5002", 200).contains("\"o2\""));
    }

    @Test
    public void aQuestionsAudioPlaysAsManyTimesAsTheJobSays() throws Exception {
        // The first question's audio, kept in the task cache, is to be heard twice.
        JobCacheEntity job = storeJob("5002", 200, "开放题");
        // The stored content is edited in place: the first question gets an audio path and a play
        // count of 2, and the job is put back in the cache.
        JSONObject content = new JSONObject(job.content);
        content.getJSONArray("content").getJSONArray(0).getJSONArray(0).getJSONObject(0)
                .put("audio_url", "audio/q0.mp3").put("playnumber", "2");
        job.content = content.toString();
        IntentUtils.getInstance(AppConfig.getInstance().getApplication()).putString(job);
        // The file is created so the audio path exists. The media info provider gives every source
        // a 500 ms length and logs the order in which sources are played.
        String audio = FileUtil.getAudioPath("audio/q0.mp3");
        new File(audio).createNewFile();
        List<DataSource> played = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(500, 0);
        });

        screen = Robolectric.buildActivity(OpenQuestionActivity.class).setup();
        // Waits for the first play. The 200 ms of real sleep does not run the looper, so the 500
        // ms clip is still unfinished and only one source is logged.
        until(() -> !played.isEmpty());
        Thread.sleep(200);
        // The second play waits for the first to end.
        assertEquals(1, played.size());
        // Advancing the looper 600 ms, past the 500 ms length, completes the first play and starts
        // the second, so the same source appears twice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(List.of(DataSource.toDataSource(audio), DataSource.toDataSource(audio)), played);
    }

    @Test
    public void theMenuJumpsToTheQuestionTapped() throws Exception {
        OpenQuestionActivity activity = open();
        until(() -> texts(activity).contains("What is in the picture?"));
        // The answer sheet: unfinished, so the menu opens without saving.
        ((SToolBar) activity.findViewById(R.id.sToolBar)).getRightView().performClick();
        until(() -> handedToMenu("200"));

        AnswerMenuActivity menu = Robolectric.buildActivity(AnswerMenuActivity.class).setup().get();
        // The menu lists question numbers; once "2" is shown, the second group is there.
        until(() -> texts(menu).contains("2"));
        // Question groups 1 (a text and a photo answer) and 2 (a recording): the first of 2.
        View second = InteractiveTesting.menuItem(menu, 1, 0);
        second.performClick();
        until(() -> texts(activity).contains("Say what you like."));
        // Picking a question finishes the menu, and the open-question screen shows the question
        // picked.
        assertTrue(menu.isFinishing());
    }
}
