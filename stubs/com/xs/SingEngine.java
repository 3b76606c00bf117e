package com.xs;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.constraint.ResultBody;
import com.constraint.ServerType;
import com.xs.impl.OnEndCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the speech-evaluation SDK's engine (a cloud scoring service, not rebuilt). It
 * records 16 kHz mono PCM through Android's AudioRecord into a WAV file at the wav path, and scores
 * the recording against the request's refText: each word gets an equal share of the recording and
 * scores by how much of its share is voiced, scaled by how well the voiced length fits the text
 * (half a second a word) and by the request's rank.
 */
public class SingEngine extends BaseSingEngine {
    /** ResultBody / OnEndCallback code when there is no audio to score. */
    private static final int CODE_NO_AUDIO = 60001;
    private static final int RATE = 16000;
    private static final int FRAME = 320; // 20 ms
    private static final int FRAMES_PER_WORD = 25;
    private static final int VOICED_RMS = 500;
    private static final int MAX_BYTES = RATE * 2 * 60;

    private final Context context;
    private ResultListener listener;
    private OnEndCallback onEndCallback;
    private EvalReturnTokenIdCallback tokenIdCallback;
    private JSONObject startCfg;
    private String wavPath;
    private String tokenId;
    private AudioRecord recorder;
    private Thread recordThread;
    private volatile boolean recording;
    private ByteArrayOutputStream pcm;
    private MediaPlayer player;

    private SingEngine(Context context) {
        this.context = context;
    }

    public static SingEngine newInstance(Context context) {
        return new SingEngine(context);
    }

    // Cloud connection options: the stand-in scores locally, so they change nothing.
    public void setServerType(ServerType type) {
    }

    public void setOpenVad(boolean open, String vadResource) {
    }

    public void setServerAPI(String url) {
    }

    public void setRecordMute(boolean mute) {
    }

    public void setServerTimeout(long seconds) {
    }

    public void setEnableHttpDns(boolean enable) {
    }

    public void setNeedStop(boolean needStop) {
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /** The server-switch listener; this stand-in has one server and never switches. */
    public void setOnRestartListener(OnRestartListener listener) {
    }

    public void setOnEndCallback(OnEndCallback callback) {
        this.onEndCallback = callback;
    }

    public void setEvalReturnTokenIdCallback(EvalReturnTokenIdCallback callback) {
        this.tokenIdCallback = callback;
    }

    public JSONObject buildInitJson(String appKey, String secretKey) throws JSONException {
        return new JSONObject().put("appKey", appKey).put("secretKey", secretKey);
    }

    public void setNewCfg(JSONObject cfg) {
    }

    /** The engine is ready at once: onReady. */
    public void createEngine() {
        if (listener != null) {
            listener.onReady();
        }
    }

    public JSONObject buildStartJson(String userId, JSONObject request) throws JSONException {
        return new JSONObject().put("app", new JSONObject().put("userId", userId)).put("request", request);
    }

    public void setStartCfg(JSONObject cfg) {
        startCfg = cfg;
    }

    public void setWavPath(String path) {
        wavPath = path;
    }

    public String getWavPath() {
        return wavPath;
    }

    /** Starts recording for the start config's request; stop() ends it and scores it. */
    public void start() {
        endRecording();
        newToken();
        pcm = new ByteArrayOutputStream();
        int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), FRAME * 8);
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size);
        recorder.startRecording();
        recording = true;
        if (listener != null) {
            listener.onBegin();
        }
        recordThread = new Thread(this::record, "SingEngine-record");
        recordThread.start();
    }

    private void record() {
        byte[] buf = new byte[FRAME * 2];
        while (recording) {
            int n = recorder.read(buf, 0, buf.length);
            if (n <= 0) {
                break;
            }
            pcm.write(buf, 0, n);
            if (listener != null) {
                listener.onRecordingBuffer(buf.clone(), n);
                listener.onUpdateVolume((int) (rms(ByteBuffer.wrap(buf, 0, n), n / 2) * 100 / 32768));
            }
            if (pcm.size() >= MAX_BYTES) {
                if (listener != null) {
                    listener.onRecordLengthOut();
                }
                break;
            }
        }
    }

    /** Ends the recording, writes it to the wav path, then reports onRecordStop and the score. */
    public void stop() {
        if (!endRecording()) {
            return;
        }
        byte[] audio = pcm.toByteArray();
        try {
            writeWav(wavPath, audio);
        } catch (IOException e) {
            fail(e.toString());
            return;
        }
        if (listener != null) {
            listener.onRecordStop();
        }
        evaluate(audio);
    }

    /** Scores the WAV file at path instead of a new recording. */
    public void startWithPCM(String path) {
        endRecording();
        newToken();
        wavPath = path;
        byte[] audio;
        try {
            byte[] file = Files.readAllBytes(new File(path).toPath());
            boolean riff = file.length >= 44 && new String(file, 0, 4).equals("RIFF");
            audio = riff ? java.util.Arrays.copyOfRange(file, 44, file.length) : file;
        } catch (IOException e) {
            audio = new byte[0];
        }
        // As in stop, the score arrives through the listener before this method returns, not later
        // as a server's answer would.
        evaluate(audio);
    }

    /** Ends the recording without scoring it. */
    public void cancel() {
        if (endRecording() && listener != null) {
            listener.onRecordStop();
        }
    }

    /** Ends the recording without scoring it or calling back. */
    public void cancelQuiet() {
        endRecording();
    }

    public void cancelQuietV1() {
        endRecording();
    }

    /** Releases the engine: recording and playback end, and no more callbacks come. */
    public void deleteSafe() {
        endRecording();
        stopPlayBack();
        listener = null;
        onEndCallback = null;
        tokenIdCallback = null;
    }

    /** Plays the last recording; onPlayCompeleted at its end. */
    public void playback() {
        stopPlayBack();
        try {
            player = new MediaPlayer();
            player.setDataSource(wavPath);
            player.setOnCompletionListener(mp -> {
                if (listener != null) {
                    listener.onPlayCompeleted();
                }
            });
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            stopPlayBack();
        }
    }

    public void stopPlayBack() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void newToken() {
        tokenId = UUID.randomUUID().toString().replace("-", "");
        if (tokenIdCallback != null) {
            tokenIdCallback.onGetEvalTokenId(tokenId);
        }
    }

    private boolean endRecording() {
        if (recorder == null) {
            return false;
        }
        recording = false;
        try {
            // A stop from the recording's own callback (onRecordingBuffer) can't wait for itself.
            if (Thread.currentThread() != recordThread) {
                recordThread.join();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        recorder.stop();
        recorder.release();
        recorder = null;
        return true;
    }

    private void fail(String message) {
        if (listener != null) {
            listener.onEnd(new ResultBody(CODE_NO_AUDIO, message, tokenId));
        }
        if (onEndCallback != null) {
            onEndCallback.onEnd(CODE_NO_AUDIO, message);
        }
    }

    private void evaluate(byte[] audio) {
        if (audio.length < 2) {
            fail("no audio");
            return;
        }
        JSONObject request = startCfg == null ? new JSONObject() : startCfg.optJSONObject("request");
        String refText = request.optString("refText").trim();
        int rank = request.optInt("rank", 100);
        try {
            JSONObject result = score(refText, rank, audio);
            JSONObject json = new JSONObject()
                    .put("tokenId", tokenId)
                    .put("refText", refText)
                    .put("coreType", request.optString("coreType"))
                    .put("result", result);
            if (listener != null) {
                listener.onResult(json);
                listener.onEnd(new ResultBody(0, "", tokenId));
            }
        } catch (JSONException e) {
            fail(e.toString());
        }
    }

    private static JSONObject score(String refText, int rank, byte[] audio) throws JSONException {
        ByteBuffer samples = ByteBuffer.wrap(audio).order(ByteOrder.LITTLE_ENDIAN);
        int frames = audio.length / 2 / FRAME;
        boolean[] voiced = new boolean[frames];
        int voicedCount = 0;
        for (int f = 0; f < frames; f++) {
            samples.position(f * FRAME * 2);
            voiced[f] = rms(samples, FRAME) >= VOICED_RMS;
            voicedCount += voiced[f] ? 1 : 0;
        }
        String[] words = refText.isEmpty() ? new String[0] : refText.split("\\s+");
        int expected = words.length * FRAMES_PER_WORD;
        double fit = voicedCount == 0 ? 0 : Math.min(voicedCount, expected) / (double) Math.max(voicedCount, expected);
        JSONArray details = new JSONArray();
        int total = 0;
        for (int i = 0; i < words.length; i++) {
            int from = i * frames / words.length;
            int to = (i + 1) * frames / words.length;
            int v = 0;
            for (int f = from; f < to; f++) {
                v += voiced[f] ? 1 : 0;
            }
            int s = to > from ? (int) Math.round(rank * fit * v / (to - from)) : 0;
            total += s;
            details.put(new JSONObject().put("char", words[i].replaceAll("\\p{Punct}", "")).put("score", s));
        }
        return new JSONObject()
                .put("overall", words.length == 0 ? 0 : Math.round(total / (float) words.length))
                .put("duration", audio.length / 2 / (double) RATE)
                .put("details", details);
    }

    /** Root mean square of count 16-bit little-endian samples from the buffer's position. */
    private static double rms(ByteBuffer buf, int count) {
        buf.order(ByteOrder.LITTLE_ENDIAN);
        double sum = 0;
        for (int i = 0; i < count; i++) {
            short s = buf.getShort();
            sum += s * (double) s;
        }
        return count == 0 ? 0 : Math.sqrt(sum / count);
    }

    private static void writeWav(String path, byte[] pcm) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(pcm.length);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(pcm);
        }
    }
}
