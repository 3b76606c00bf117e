package com.galnerex.interactive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ui.UiTesting;
import com.fenvolio.aixue_stu.TestMicrophone;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.entity.DataTagEntity;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.ixnevel.corelib.core.EventBusManager;
import com.galnerex.mrouter.entity.PreviewCacheEntity;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** What the task page does before it opens a job screen, and waiting for the app's requests. */
final class InteractiveTesting {

    private InteractiveTesting() {
    }

    /** Fetches the job and its saved answers from the server and stores them as the task page does. */
    static JobCacheEntity storeJob(String resultId, int type, String name) throws JSONException {
        JobCacheEntity entity = JobCacheEntity.create(resultId, type, name, content(resultId, type), answers(resultId, type));
        IntentUtils.getInstance(AppConfig.getInstance().getApplication()).putString(entity);
        return entity;
    }

    /** Stores a job whose items all have answers as the task page does for its preview. */
    static PreviewCacheEntity storePreview(String resultId, int type) throws JSONException {
        PreviewCacheEntity entity = PreviewCacheEntity.create(resultId, type, content(resultId, type), answers(resultId, type));
        IntentUtils.getInstance(AppConfig.getInstance().getApplication()).putString(entity);
        return entity;
    }

    /** The job as the task page keeps it: {"content": data}. */
    private static String content(String resultId, int type) throws JSONException {
        HashMap<String, String> req = new HashMap<>();
        req.put("result_id", resultId);
        req.put("category", String.valueOf(type));
        JSONObject job = new JSONObject(Api.instance().getTaskService().getJobDetailInfo(req).blockingFirst());
        return new JSONObject().put("content", job.get("data")).toString();
    }

    /** The saved answers as the task page keeps them: their array. */
    private static String answers(String resultId, int type) throws JSONException {
        return new JSONObject(savedAnswers(resultId, type)).getJSONArray("data").toString();
    }

    /**
     * Saves an item's answer on the server as a job screen does: a written result, or a score with
     * the engine's result, whose recording stays on the device under its token id.
     */
    static void saveAnswer(String resultId, int type, String contentId, String score, String tokenId, String result)
            throws Exception {
        JSONObject quality = new JSONObject();
        if (tokenId != null) {
            quality.put("tokenId", tokenId).put("result", new JSONObject().put("overall", Integer.parseInt(score)));
            File recording = new File(FileUtil.getFileUrl(tokenId + ".mp3"));
            recording.getParentFile().mkdirs();
            recording.createNewFile();
        }
        submitAnswer(resultId, type, contentId, score, quality, result);
    }

    /** Sends an item's answer (its quality a JSON object or array) as the job screens do. */
    static void submitAnswer(String resultId, int type, String contentId, String score, Object quality, String result)
            throws Exception {
        Map<String, Object> answer = new HashMap<>();
        answer.put("question_and_answer[" + contentId + "]", new JSONObject().put("content_id", contentId)
                .put("score", score).put("quality", quality).put("result", result));
        Map<String, Object> keys = new HashMap<>();
        keys.put("result_id", resultId);
        keys.put("category", String.valueOf(type));
        Api.instance().getTaskService().submitWorkByXTBC(answer, keys).blockingFirst();
    }

    /** The answers the server holds for the job. */
    static String savedAnswers(String resultId, int type) {
        HashMap<String, String> req = new HashMap<>();
        req.put("result_id", resultId);
        req.put("category", String.valueOf(type));
        return Api.instance().getTaskService().getJobAnswerCache(req).blockingFirst();
    }

    /** The result the server holds for one item of the job, or null. */
    static String savedResult(String resultId, int type, String contentId) {
        try {
            JSONArray saved = new JSONObject(savedAnswers(resultId, type)).getJSONArray("data");
            for (int i = 0; i < saved.length(); i++) {
                JSONObject answer = saved.getJSONObject(i);
                if (contentId.equals(answer.optString("content_id"))) {
                    return answer.optString("result");
                }
            }
            return null;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (the app's requests answer on it). */
    static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps a button that drops fast repeated taps: its last-tap time outlives a test while the
     * clock starts again, so it is cleared first.
     */
    static void tap(View button) throws ReflectiveOperationException {
        Field lastClick = XSScreenUtils.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        button.performClick();
    }

    /** The answers handed to the answer menu for a job type (the store outlives a test). */
    static boolean handedToMenu(String type) {
        DataTagEntity tag = handedToMenu();
        return tag != null && type.equals(tag.typeText);
    }

    static DataTagEntity handedToMenu() {
        return IntentUtils.getInstance(AppConfig.getInstance().getApplication()).getEntity(DataTagEntity.class);
    }

    /** The texts on the activity's screen, once laid out. */
    static List<String> texts(Activity activity) {
        View root = activity.findViewById(android.R.id.content);
        UiTesting.settle(root);
        return UiTesting.texts(root);
    }

    /** The activity's screen once laid out, written to target/NAME.png; its texts. */
    static List<String> screenshot(Activity activity, String name) throws java.io.IOException {
        texts(activity);
        return com.fenvolio.aixue_stu.ProgramStart.capture(activity, name);
    }

    /** The answer menu's button of an item of a section (both counted from 0). */
    static View menuItem(Activity menu, int section, int item) {
        texts(menu);
        RecyclerView sections = menu.findViewById(R.id.id_interactive_answer_menu_recycler_view);
        ViewGroup flow = sections.getChildAt(section).findViewById(R.id.id_interactive_answer_menu_flow_layout);
        return flow.getChildAt(item).findViewById(R.id.id_tv_interactive_answer_menu_flow_item);
    }

    /** Screens of earlier tests stay on the event bus (Robolectric keeps statics): they leave it. */
    static void forgetEarlierScreens() throws ReflectiveOperationException {
        Field listeners = EventBusManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(EventBusManager.getInstance())).clear();
    }

    /**
     * Records with a screen's record button as the student does: a tap, then the microphone hears
     * toneMs of a loud tone (none: silence) and the recording's end, then a second tap.
     */
    static void record(View button, int toneMs) throws Exception {
        AtomicBoolean heard = TestMicrophone.hears(toneMs);
        button.performClick();
        TestMicrophone.awaitHeard(heard);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
    /** Whether a text view under root shows the text. */
    static boolean shows(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first view of the type under root, depth first. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
