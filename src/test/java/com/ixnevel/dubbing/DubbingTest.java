/*
 * Drives the dubbing screens in Robolectric, opening most of them through ARouter routes from
 * ProgramStart's main activity and building each started activity from its intent with next. setUp
 * gives every media source a 4500 ms duration, reports a connected Wi-Fi network and grants
 * RECORD_AUDIO, so playback and recording can start. The tests wait on asynchronous work with
 * waitFor, which idles the main looper between 50 ms sleeps, and with waitForTexts, which polls
 * the texts found in the window's view tree. Results are checked both on screen and in the
 * backend's state JSON, read through program.backend.
 */
package com.ixnevel.dubbing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.ui.widget.RecordProgress;
import com.fenvolio.aixue_stu.ProgramStart;
import com.fenvolio.aixue_stu.TestMicrophone;
import com.galnerex.mrouter.RouterPaths;
import com.galnerex.mrouter.e.AppConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixnevel.dubbing.ui.DubbingActivity;
import com.ixnevel.dubbing.ui.DubbingFragment;
import com.ixnevel.dubbing.ui.DubbingHistoryActivity;
import com.ixnevel.dubbing.ui.DubbingInfoActivity;
import com.ixnevel.dubbing.ui.DubbingListActivity;
import com.ixnevel.dubbing.ui.DubbingPreviewListActivity;
import com.ixnevel.dubbing.ui.ExerciseRecordActivity;
import com.ixnevel.dubbing.widget.DetailVideoView;
import com.ixnevel.mod_dub.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import fm.manager.DefinitionEntity;
import fm.manager.MediaManager;
import g.f.a.manager.AudioPlayer;

/**
 * The dubbing screens against the backend stand-in, entered through their routes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class DubbingTest {

    /**
     * Recreated for every test; its main activity is where routes start, and its backend exposes
     * the stored state.
     */
    private ProgramStart program;

    @Before
    public void setUp() {
        program = new ProgramStart();
        // MediaInfo(4500, 0) gives every data source a 4500 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4500, 0));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi by default; the off-Wi-Fi test replaces this with a mobile network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Granted up front so that recording is allowed when a record button is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void theListOpensFromItsRouteAndListsTheServersVideos() {
        // A null id still goes through withString; the list needs no id.
        DubbingListActivity list = open(program.main, RouterPaths.DUBBING_LIST, null);
        // Waits for one title and then checks the rest of the same snapshot of texts, including
        // the "01:02" text.
        List<String> texts = waitForTexts(list, "The Lion King");
        assertTrue(texts.contains("Peppa Pig"));
        assertTrue(texts.contains("01:02"));
    }

    @Test
    public void aVideoPlaysAndItsRecordedDubbingIsSubmittedToHistoryAndRecord() {
        DubbingInfoActivity info = open(program.main, RouterPaths.DUBBING_INFO, "v1");
        waitForTexts(info, "Peppa Pig");
        DetailVideoView video = info.findViewById(R.id.dubbing_video);
        // Before playback the start button shows; clicking it must move currentState to 2, the
        // value the other playback test also waits for.
        assertEquals(View.VISIBLE, video.findViewById(R.id.start).getVisibility());
        video.findViewById(R.id.start).performClick();
        waitFor(() -> video.currentState == 2);
        assertTrue(MediaManager.instance().mediaPlayer.isPlaying());
        // Before dubbing, the video plays from the data URL, not from a local file.
        assertEquals(DataSource.toDataSource(AppConfig.getInstance().getDataUrl() + "video/v1.mp4"),
                shadowOf(MediaManager.instance().mediaPlayer).getDataSource());

        info.findViewById(R.id.dubbing_action).performClick();
        // The dubbing action starts DubbingActivity, which next builds from the recorded intent.
        DubbingActivity dubbing = next(info);
        waitForTexts(dubbing, "This is my little brother George.");
        // The video plays from its copy in the cache.
        assertEquals(DataSource.toDataSource(new File(dubbing.getCacheDir(), "dubbing/v1.mp4").getPath()),
                shadowOf(MediaManager.instance().mediaPlayer).getDataSource());
        RecyclerView lines = dubbing.findViewById(R.id.dubbing_recycler);
        // Each line records over its span and is scored; the dubbing can be finished once every
        // line is.
        View finish = dubbing.findViewById(R.id.dubbing_action);
        // Before any recording, the line's own-playback icon uses the disabled drawable.
        View myPlay = lines.getChildAt(0).findViewById(R.id.btn_my_play).findViewById(com.example.ui.R.id.core_icon);
        assertEquals(R.drawable.ic_record_disabled, shadowOf(myPlay.getBackground()).getCreatedFromResId());
        // Two lines are recorded in turn; finish must stay disabled before each of them, so one
        // recorded line is not enough to enable it.
        for (int i = 0; i < 2; i++) {
            assertFalse(finish.isEnabled());
            TestMicrophone.hears(1500);
            RecordProgress record = lines.getChildAt(i).findViewById(R.id.btn_record_play);
            record.performClick();
            // Recording starts on the click itself, then the loop waits for it to end on its own.
            assertTrue(record.ismIsRunning());
            waitFor(() -> !record.ismIsRunning());
        }
        lines.getChildAt(0).findViewById(R.id.btn_my_play).performClick();
        waitFor(AudioPlayer.getInstance()::isPlaying);
        assertEquals(DataSource.toDataSource(new File(dubbing.getCacheDir(), "dubbing/v1_0.wav").getPath()),
                shadowOf(AudioPlayer.getInstance().getMediaPlayer()).getDataSource());
        // Enabling may follow the scoring asynchronously, hence the wait rather than a direct
        // check.
        waitFor(finish::isEnabled);
        finish.performClick();

        DubbingPreviewListActivity preview = next(dubbing);
        waitForTexts(preview, "我是佩奇。");
        preview.findViewById(R.id.dubbing_action).performClick();
        // The preview finishes once it has started the record screen.
        waitFor(preview::isFinishing);
        ExerciseRecordActivity record = next(preview);
        List<String> texts = waitForTexts(record, "Peppa Pig");
        // The backend must hold exactly one submitted record, and every line in it must be played
        // back and evaluated.
        JsonArray records = program.backend.state().getAsJsonArray("dubRecords");
        assertEquals(1, records.size());
        float sum = 0;
        for (JsonElement line : records.get(0).getAsJsonObject().getAsJsonArray("letters")) {
            assertTrue(line.getAsJsonObject().get("isMyPlay").getAsBoolean());
            assertTrue(line.getAsJsonObject().get("isEvaluation").getAsBoolean());
            sum += line.getAsJsonObject().get("overall").getAsFloat();
        }
        assertTrue(sum > 0);
        // The screen shows the mean of the two lines' overall scores as a float plus "分"; with
        // overalls of 80 and 90 the sum is 170 and the text is "85.0分".
        assertTrue(texts.contains(sum / 2 + "分"));
        // Submitting also marks the first video as done in the backend.
        assertEquals(1, program.backend.state().getAsJsonArray("videos").get(0).getAsJsonObject().get("doneMark").getAsInt());

        DubbingHistoryActivity history = open(program.main, RouterPaths.DUBBING_HISTORY, null);
        RecyclerView rows = history.findViewById(R.id.dubbing_recycler);
        waitForTexts(history, "Peppa Pig");
        // A history row opens the same record screen again.
        rows.getChildAt(0).performClick();
        ExerciseRecordActivity again = next(history);
        waitForTexts(again, "Peppa Pig");
    }

    @Test
    public void offWifiTheVideoPlaysOnlyOnceTheStudentAgrees() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile instead of Wi-Fi, so the start click must ask first.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        DubbingInfoActivity info = open(program.main, RouterPaths.DUBBING_INFO, "v1");
        waitForTexts(info, "Peppa Pig");
        DetailVideoView video = info.findViewById(R.id.dubbing_video);
        video.findViewById(R.id.start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One idle pass later, playback has still not begun and currentState is 0.
        assertEquals(0, video.currentState);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(info.getString(R.string.string_not_wifi)));
        // Confirming closes the dialog and lets playback reach state 2.
        dialog.findViewById(com.example.ui.R.id.id_dialog_input_ok).performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> video.currentState == 2);
    }

    @Test
    public void aSourceWithoutDefinitionsLeavesNoneOfTheLastSourcesToPick() {
        DubbingInfoActivity info = open(program.main, RouterPaths.DUBBING_INFO, "v1");
        waitForTexts(info, "Peppa Pig");
        DetailVideoView video = info.findViewById(R.id.dubbing_video);
        ViewGroup definitions = video.findViewById(R.id.definition_switch_layout);
        // Video v1 comes with one definition choice.
        assertEquals(1, definitions.getChildCount());

        // Setting up a source with a single DefinitionEntity clears the choices left by v1, so the
        // layout is empty.
        video.setUp(new DefinitionEntity("标清", AppConfig.getInstance().getDataUrl() + "video/v2.mp4"), 0, "The Lion King");
        assertEquals(0, definitions.getChildCount());
    }

    @Test
    public void aLockedVideoAsksANonVipToBuyAndAFreeOneOpens() {
        // A plain host activity, because DubbingFragment is not reached through a route.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Set before the fragment is added, since its views inflate in this activity's context.
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        // commitNow adds the fragment synchronously, so its views exist before the wait.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, DubbingFragment.newInstance(true)).commitNow();
        waitForTexts(host, "The Lion King");
        RecyclerView grid = host.findViewById(R.id.dubbing_recycler);
        // The first video shows no lock while the second does; the order comes from the backend's
        // list.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.vip_lock_point).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.vip_lock_point).getVisibility());

        grid.getChildAt(1).performClick();
        // A locked video clicked by a non-VIP opens a dialog and starts no activity.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(host).getNextStartedActivity());

        grid.getChildAt(0).performClick();
        // The free video starts DubbingInfoActivity directly, passing its id as the "id" extra.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(DubbingInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("v1", intent.getStringExtra("id"));
    }

    @Test
    public void anEmptyHistoryLeadsToTheVideoList() {
        DubbingHistoryActivity history = open(program.main, RouterPaths.DUBBING_HISTORY, null);
        // With no records, the history shows its empty title and a button leading to the list.
        List<String> texts = waitForTexts(history, history.getString(R.string.string_empty_btn_go_dubbing));
        assertTrue(texts.contains(history.getString(R.string.string_empty_title_dubbing)));
        findText(history.getWindow().getDecorView(), history.getString(R.string.string_empty_btn_go_dubbing)).performClick();
        assertEquals(DubbingListActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
        // Leaving for the list also finishes the history screen.
        assertTrue(history.isFinishing());
    }
    @After
    public void tearDown() {
        // Clears the audio source set for recording, so it does not carry into the next test.
        ShadowAudioRecord.clearSource();
    }

    /**
     * Navigates from the given activity, adding the id extra even when it is null, then builds
     * whatever activity that started.
     */
    private <T extends Activity> T open(Activity from, String path, String id) {
        ARouter.getInstance().build(path).withString("id", id).navigation(from);
        return next(from);
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume, as the intent would on
            // a device.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Up to 200 rounds of 50 ms, about ten seconds; the final assert checks the condition once
     * more so a timeout fails the test.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Returns the texts taken after the wait, so the caller can check others that appeared
     * together with this one.
     */
    private static List<String> waitForTexts(Activity activity, String text) {
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains(text));
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * Collects the texts depth-first, parents before children, including any TextView subclass
     * such as Button.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Returns the first view, depth-first, whose text equals the given text exactly, or null when
     * none matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
