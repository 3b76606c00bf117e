/*
 * Relays a speech-scoring engine's events to EvaluationListener objects. initEngine builds and
 * configures the engine on a new thread, passing this object as both result listener and end
 * callback. startEvaluate sends the reference text and core type, records to a WAV path and
 * starts. stop and cancel end the session. Every public call checks for a null engine, so calls
 * made before initialisation finishes do nothing.
 */
package g.f.a.manager;

import android.content.Context;
import android.text.TextUtils;

import com.constraint.ResultBody;
import com.constraint.ServerType;
import com.galnerex.mrouter.e.AccountSettings;
import com.galnerex.mrouter.e.AppConfig;
import com.xs.BaseSingEngine;
import com.xs.SingEngine;
import com.xs.impl.OnEndCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SpeechEvaluator implements BaseSingEngine.ResultListener, OnEndCallback {

    /**
     * Volatile so the engine assigned on the init thread is visible to threads calling
     * startEvaluate, stop or cancel.
     */
    private volatile SingEngine engine;

    public Context context;
    private List<EvaluationListener> listeners = new ArrayList<>();

    public SpeechEvaluator(Context ctx) {
        context = ctx;
    }

    public void addListener(EvaluationListener listener) {
        listeners.add(listener);
    }

    public void cancel() {
        if (engine != null) {
            engine.cancel();
        }
    }

    /**
     * The numeric end code is passed to OnError as a string together with the message.
     */
    @Override
    @Deprecated
    public void onEnd(int i, String message) {
        for (EvaluationListener listener : listeners) {
            listener.OnError(String.valueOf(i), message);
        }
    }

    /**
     * Empty overrides mark engine events that are not passed on to listeners.
     */
    @Override
    public void onBackVadTimeOut() {

    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onEnd(ResultBody resultBody) {
        for (EvaluationListener listener : listeners) {
            listener.onEnd(resultBody);
        }
    }

    @Override
    public void onFrontVadTimeOut() {

    }

    @Override
    public void onPlayCompeleted() {
    }

    /**
     * Listeners may call startEvaluate from OnReadyCompelete because engine is already assigned.
     */
    @Override
    public void onReady() {
        for (EvaluationListener listener : listeners) {
            listener.OnReadyCompelete();
        }
    }

    @Override
    public void onRecordLengthOut() {

    }

    @Override
    public void onRecordStop() {
        for (EvaluationListener listener : listeners) {
            listener.onRecordStop();
        }
    }

    @Override
    public void onRecordingBuffer(byte[] bytes, int i) {

    }

    @Override
    public void onResult(JSONObject jsonObject) {
        for (EvaluationListener listener : listeners) {
            listener.OnResult(jsonObject);
        }
    }

    @Override
    public void onUpdateVolume(int i) {

    }

    public void removeListener(EvaluationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Null until initEngine has assigned an engine.
     */
    public String getRecordedWavPath() {
        if (engine != null) {
            return engine.getWavPath();
        }

        return null;
    }

    /**
     * Each call builds a fresh engine and replaces the field. The server URL, app key and secret
     * come from AppConfig. An exception before the assignment is only printed and leaves engine as
     * it was.
     */
    public void initEngine() {
        new Thread() {
            @Override
            public void run() {
                try {
                    SingEngine newEngine = SingEngine.newInstance(context);
                    newEngine.setServerType(ServerType.CLOUD);
                    newEngine.setOpenVad(false, null);
                    newEngine.setServerAPI(AppConfig.getInstance()
                            .getEngineServerUrl());
                    newEngine.setListener(SpeechEvaluator.this);
                    newEngine.setOnEndCallback(SpeechEvaluator.this);
                    JSONObject init = newEngine.buildInitJson(
                            AppConfig.getInstance().getEngineAppKey(),
                            AppConfig.getInstance().getEngineAppSecret());
                    // The init JSON built from the key and secret must be set before createEngine.
                    newEngine.setNewCfg(init);
                    // Set before createEngine, which calls onReady, so a start on ready finds it.
                    engine = newEngine;
                    newEngine.createEngine(); // 初始化引擎
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void startEvaluate(String content, String coreType) {
        startEvaluate(content, coreType, null);
    }

    /**
     * A null path uses the engine's default WAV path under context. A null content or coreType
     * throws inside the try, which prints the error and skips start().
     */
    public void startEvaluate(String content, String coreType, String path) {
        if (engine == null) {
            return;
        }

        try {
            JSONObject request = new JSONObject();
            request.put("coreType", coreType.trim());
            request.put("refText", content.trim());
            request.put("rank", 100);
            request.put("attachAudioUrl", 1);
            request.put("symbol", 1);
            request.put("precision", 0.1);
            // The current user id goes into the start JSON together with the request.
            String id = AccountSettings.getInstance().getUserId();

            JSONObject start = engine.buildStartJson(id, request);
            engine.setStartCfg(start);
            // An empty or null path falls back to BaseSingEngine's default path for this context.
            if (!TextUtils.isEmpty(path)) {
                engine.setWavPath(path);
            } else {
                String defaultPath = BaseSingEngine.getWavDefaultPath(context);
                engine.setWavPath(defaultPath);
            }
            engine.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void stop() {
        if (engine != null) {
            engine.stop();
        }
    }

    /**
     * Method names are called exactly as spelled here, including OnReadyCompelete.
     */
    public interface EvaluationListener {
        void OnReadyCompelete();

        void OnResult(JSONObject result);

        void OnError(String code, String err);

        void onEnd(ResultBody body);

        void onRecordStop();
    }

}
