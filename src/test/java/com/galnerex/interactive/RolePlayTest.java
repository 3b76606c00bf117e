/*
 * Runs the role-play item of job 5002 end to end. The dialogue plays on its own, each role records
 * its line and sees a score, and the preview records a line again, plays it back and submits. A
 * MediaPlayer info provider appends every data source the player is given to the played list, so
 * the test can check which files were played and in what order. Two helpers read the test backend:
 * recording finds the token the server keeps for a line, and category finds the category whose
 * state and score the submit writes.
 */
package com.galnerex.interactive;

import static com.galnerex.interactive.InteractiveTesting.savedAnswers;
import static com.galnerex.interactive.InteractiveTesting.storeJob;
import static com.galnerex.interactive.InteractiveTesting.tap;
import static com.galnerex.interactive.InteractiveTesting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolio.aixue_stu.ProgramStart;
import com.fenvolio.aixue_stu.TestMicrophone;
import com.galnerex.interactive.ui.interactive.RolePlayActivity;
import com.galnerex.interactive.ui.interactive.RolePlayPreviewActivity;
import com.galnerex.interactive.ui.interactive.ScoreMenuActivity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RolePlayTest {

    private ProgramStart program;
    /** What the player was given to play, in order. */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void start() {
        program = new ProgramStart();
        // The provider runs for each data source the shadow player meets. It logs the source and
        // gives a 100 ms duration with no preparation delay, which keeps auto-play and playback
        // short.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        // Sets the test microphone's input before any screen can start recording.
        TestMicrophone.hearsTone();
    }

    @After
    public void stop() {
        // The backend is not stopped here, but the recorder source is cleared for the next test.
        ShadowAudioRecord.clearSource();
    }

    /** Starts the role the dialog announces. */
    private static void startRole() {
        // The latest dialog is the one announcing the next role; its OK button starts that role's
        // turn.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.example.ui.R.id.id_dialog_input_ok).performClick();
    }

    /** The engine token of the recording the server keeps for a line. */
    private static String recording(String line) {
        // Parses the backend's saved answers for job 5002 item 4 and scans the data array for the
        // entry whose content_id equals the line. It returns that entry's quality.tokenId, or an
        // empty string when no entry matches, which the callers' waits treat as not yet saved. A
        // JSON error becomes an AssertionError so the test fails with its cause.
        try {
            JSONArray saved = new JSONObject(savedAnswers("5002", 4)).getJSONArray("data");
            for (int i = 0; i < saved.length(); i++) {
                if (line.equals(saved.getJSONObject(i).getString("content_id"))) {
                    return saved.getJSONObject(i).getJSONObject("quality").getString("tokenId");
                }
            }
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        return "";
    }

    private JsonObject category() {
        // Looks only at the second task in the backend state and returns the category whose id
        // field is "4". It fails the test if there is none.
        for (JsonElement c : program.backend.state().getAsJsonArray("tasks").get(1).getAsJsonObject()
                .getAsJsonArray("categories")) {
            if ("4".equals(c.getAsJsonObject().get("category").getAsString())) {
                return c.getAsJsonObject();
            }
        }
        throw new AssertionError("no role play");
    }

    /**
     * The dialogue plays on its own; then each role records its line through the speech engine
     * and sees the score; the preview shows the results, records a line again,
     * plays it back and submits the category.
     */
    @Test
    public void theDialoguePlaysEachLineIsRecordedAndScoredAndThePreviewSubmitsIt() throws Exception {
        // A preview opened before keeps its answers in the store; the role play is a task's and
        // keeps none.
        IntentUtils.getInstance(RuntimeEnvironment.getApplication()).putString(PreviewCacheEntity.create("5001", 1, "", "[]"));
        // Job 5002, item 4, the role-play item whose answers recording reads.
        storeJob("5002", 4, "角色扮演");
        RolePlayActivity play = Robolectric.buildActivity(RolePlayActivity.class).setup().get();
        TextView auto = play.findViewById(R.id.id_interactive_role_play_auto);
        // While the dialogue plays, the auto-play label reads "暂停"; it goes back to "自动播放" when
        // playback ends.
        tap(play.findViewById(R.id.id_interactive_role_play_auto_ll));
        assertEquals("暂停", auto.getText().toString());
        until(() -> "自动播放".equals(auto.getText().toString()));
        // Auto-play must have given the player exactly r1's audio and then r2's, with nothing
        // else.
        assertEquals(Arrays.asList(DataSource.toDataSource(FileUtil.getAudioPath("audio/r1.mp3")),
                DataSource.toDataSource(FileUtil.getAudioPath("audio/r2.mp3"))), played);

        RecyclerView lines = play.findViewById(R.id.interactive_role_play_content);
        // A row's change animation shows its old view as child 0 while the score goes to the new
        // one, and the next role's rebind may come before the animation ends.
        lines.setItemAnimator(null);
        // Starts the roles; each role's turn begins only when startRole confirms its dialog.
        tap(play.findViewById(R.id.id_interactive_role_play_start_ll));
        startRole();
        until(() -> lines.getChildAt(0).findViewById(R.id.id_interactive_role_play_record_score).getVisibility() == View.VISIBLE);
        String tomScore = ((TextView) lines.getChildAt(0).findViewById(R.id.id_interactive_role_play_record_score)).getText().toString();
        // The score must be a positive whole number followed by 分: "87分" passes, but "0分" and a
        // bare "分" do not.
        assertTrue(tomScore, tomScore.matches("[1-9][0-9]*分"));

        // The second role's dialog appears once the first role's line is scored.
        until(() -> ShadowDialog.getLatestDialog().isShowing());
        startRole();
        // The preview is started from the application context, so its intent is taken from the
        // application's shadow, not the activity's.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent toPreview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Building the preview with that intent passes its extras on.
        RolePlayPreviewActivity preview = Robolectric.buildActivity(RolePlayPreviewActivity.class, toPreview).setup().get();
        RecyclerView rows = preview.findViewById(R.id.interactive_role_play_preview_content);
        until(() -> rows.getChildCount() == 2);
        // The preview row must show the same score the play screen gave the first line.
        assertEquals(tomScore, ((TextView) rows.getChildAt(0).findViewById(R.id.scoreTv)).getText().toString());
        until(() -> !recording("r2").isEmpty());
        assertFalse(recording("r2").isEmpty());

        // Keeps the first token, so a new recording can be told apart by its changed token.
        String firstTake = recording("r1");
        // The row's title is tapped before its record button is.
        tap(rows.getChildAt(0).findViewById(R.id.id_role_play_title));
        TestMicrophone.hears(500, true);
        tap(rows.getChildAt(0).findViewById(R.id.recordRp));
        // Re-recording r1 replaces its stored token once the server has saved the new take.
        until(() -> !recording("r1").equals(firstTake));
        assertNotEquals(firstTake, recording("r1"));
        tap(rows.getChildAt(0).findViewById(R.id.myRp));
        // Playback must use the file stored under the new token, so the first take being played
        // would fail the wait.
        DataSource secondTake = DataSource.toDataSource(FileUtil.getRecordPath(recording("r1")));
        until(() -> played.contains(secondTake));
        assertTrue(played.contains(secondTake));

        TextView submit = preview.findViewById(R.id.id_interactive_role_play_review_start);
        assertEquals("提交", submit.getText().toString());
        // Sums both rows' shown scores after the re-record; the stored category score is their
        // integer mean, so 87 and 92 give 179 / 2 = 89.
        int total = 0;
        for (int i = 0; i < 2; i++) {
            total += Integer.parseInt(((TextView) rows.getChildAt(i).findViewById(R.id.scoreTv)).getText().toString().replace("分", ""));
        }
        tap(submit);
        until(() -> shadowOf(preview).peekNextStartedActivity() != null);
        assertEquals(ScoreMenuActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        // After submitting, the category's state is "1" and its score is the mean computed above.
        assertEquals("1", category().get("state").getAsString());
        assertEquals(String.valueOf(total / 2), category().get("score").getAsString());
    }
}
