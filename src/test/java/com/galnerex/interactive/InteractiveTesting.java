package com.galnerex.interactive;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;

import org.json.JSONException;
import org.robolectric.shadows.ShadowAudioRecord;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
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

    /**
     * Records with a screen's record button as the student does: a tap, then the microphone hears
     * toneMs of a loud tone (none: silence) and the recording's end, then a second tap.
     */
    static void record(View button, int toneMs) throws Exception {
        AtomicBoolean heard = microphoneHears(toneMs);
        button.performClick();
        awaitHeard(heard);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the microphone to be heard out, with the app's clock standing still. */
    static void awaitHeard(AtomicBoolean heard) throws InterruptedException {
        for (int i = 0; i < 500 && !heard.get(); i++) {
            Thread.sleep(10);
        }
    }

    /** The next recording hears toneMs of a loud tone, then its end; the flag tells it was heard. */
    static AtomicBoolean microphoneHears(int toneMs) {
        return microphoneHears(toneMs, false);
    }

    /**
     * As microphoneHears, but after the tone the microphone goes on hearing quiet, as fast as a
     * real one, until the recording is stopped.
     */
    static AtomicBoolean microphoneHears(int toneMs, boolean thenQuiet) {
        AtomicBoolean heard = new AtomicBoolean();
        int[] sample = {0};
        int samples = toneMs * 16;
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buf, int offset, int size, boolean blocking) {
                if (sample[0] >= samples) {
                    heard.set(true);
                    if (!thenQuiet) {
                        return -1;
                    }
                    java.util.Arrays.fill(buf, offset, offset + size, (byte) 0);
                    try {
                        Thread.sleep(size / 32);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    return size;
                }
                int n = 0;
                for (; n + 1 < size && sample[0] < samples; n += 2, sample[0]++) {
                    short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample[0] / 16000.0));
                    buf[offset + n] = (byte) s;
                    buf[offset + n + 1] = (byte) (s >> 8);
                }
                return n;
            }
        });
        return heard;
    }

    /** The row the list's adapter binds for the position, as the list would show it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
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
