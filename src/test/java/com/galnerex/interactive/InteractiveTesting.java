package com.galnerex.interactive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.ui.UiTesting;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.entity.DataTagEntity;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowAudioRecord;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the task page does before it opens a job screen, and waiting for the app's requests. */
final class InteractiveTesting {

    private InteractiveTesting() {
    }

    /** Fetches the job and its saved answers from the server and stores them as the task page does. */
    static JobCacheEntity storeJob(String resultId, int type, String name) throws JSONException {
        HashMap<String, String> req = new HashMap<>();
        req.put("result_id", resultId);
        req.put("category", String.valueOf(type));
        // As the task page keeps them: the job as {"content": data}, the answers as their array.
        JSONObject job = new JSONObject(Api.instance().getTaskService().getJobDetailInfo(req).blockingFirst());
        String content = new JSONObject().put("content", job.get("data")).toString();
        String answers = new JSONObject(savedAnswers(resultId, type)).getJSONArray("data").toString();
        JobCacheEntity entity = JobCacheEntity.create(resultId, type, name, content, answers);
        IntentUtils.getInstance(AppConfig.getInstance().getApplication()).putString(entity);
        return entity;
    }

    /** The answers the server holds for the job. */
    static String savedAnswers(String resultId, int type) {
        HashMap<String, String> req = new HashMap<>();
        req.put("result_id", resultId);
        req.put("category", String.valueOf(type));
        return Api.instance().getTaskService().getJobAnswerCache(req).blockingFirst();
    }

    /** An interactive screen's route, as the interactive route group holds it. */
    static void route(String path, Class<?> activity) {
        ARouter.getInstance().addRouteGroup(routes -> routes.put(path,
                RouteMeta.build(RouteType.ACTIVITY, activity, path, "interactive", null, -1, Integer.MIN_VALUE)));
    }

    /** The microphone hears a loud 440 Hz tone (the speech stand-in scores what it hears). */
    static void microphoneHearsTone() {
        int[] sample = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buf, int offset, int size, boolean blocking) {
                int n = 0;
                for (; n + 1 < size; n += 2, sample[0]++) {
                    short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample[0] / 16000.0));
                    buf[offset + n] = (byte) s;
                    buf[offset + n + 1] = (byte) (s >> 8);
                }
                return n;
            }
        });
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
