/*
 * Drives a SingEngine speech-evaluation engine. initEngine builds and configures it on a
 * background thread, and startRecord sends reference text and a core type and starts recording.
 * Stop, cancel, delete, retry and playback calls go to that engine once it exists. Engine
 * callbacks arrive through the ResultListener, OnEndCallback and OnRestartListener methods and go
 * out to each EngineResultListener, while address-switch events go to one optional SwitchListener.
 * Each public engine call checks for null, so calls made before initEngine assigns the engine do
 * nothing.
 */
package com.ixnevel.h5.media;

import android.content.Context;
import android.text.TextUtils;

import com.constraint.ResultBody;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.h5.R;
import com.galnerex.mrouter.e.AccountSettings;
import com.galnerex.mrouter.e.AppConfig;
import com.xs.BaseSingEngine;
import com.xs.SingEngine;
import com.xs.impl.OnEndCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SingEvaluator implements BaseSingEngine.ResultListener, OnEndCallback, BaseSingEngine.OnRestartListener {
    private SwitchListener switchListener;
    public Context context;
    /**
     * Volatile because the init thread writes it and caller threads read it.
     */
    private volatile SingEngine engine;

    private boolean recording;
    private boolean urlChanging;
    private List<EngineResultListener> resultListeners = new ArrayList<>();

    public SingEvaluator(Context context) {
        this.context = context;
    }


    /**
     * Sends trimmed coreType and refText, rank 100, attachAudioUrl and symbol as 1, and the
     * current user id, which buildStartJson also receives. An empty wavPath selects the default
     * path for context. recording becomes true only if start returns normally. Any exception,
     * including a null refText or coreType, is printed and leaves recording unchanged.
     */
    private void startEngine(String refText, String coreType, String wavPath) {
        if (engine == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            // 内核类型
            json.put("coreType", coreType.trim());
            // 标准答案
            json.put("refText", refText.trim());
            json.put("rank", 100);
            json.put("attachAudioUrl", 1);
            json.put("symbol", 1);
            String userid = AccountSettings.getInstance().getUserId();

            json.put("userid", userid);

            JSONObject jsonConfig = engine.buildStartJson(userid, json);
            engine.setStartCfg(jsonConfig);
            if (TextUtils.isEmpty(wavPath)) {
                engine.setWavPath(BaseSingEngine.getWavDefaultPath(context));
            } else {
                engine.setWavPath(wavPath);
            }
            engine.start();
            recording = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addResultListener(SingEvaluator.EngineResultListener listener) {
        resultListeners.add(listener);
    }

    /**
     * recording is cleared only when an engine exists; deleteRecord and stopRecord follow the same
     * rule.
     */
    public void cancelRecord() {
        if (engine != null) {
            engine.cancelQuietV1();
            recording = false;
        }
    }


    public void deleteRecord() {
        if (engine != null) {
            engine.deleteSafe();
            recording = false;
        }
    }


    /**
     * Null until initEngine has assigned the engine.
     */
    public String getWavPath() {
        if (engine != null) {
            return engine.getWavPath();
        }
        return null;
    }

    /**
     * Runs on a new thread and returns at once. engine is assigned once configured, just before
     * createEngine, which calls onReady.
     */
    public void initEngine() {
        new Thread() {
            @Override
            public void run() {
                try {
                    SingEngine engine = SingEngine.newInstance(context);

                    // 服务器配置
                    engine.setServerType(com.constraint.ServerType.CLOUD);

                    // 是否开启前后端点输出
                    engine.setOpenVad(false, null);
                    // Server URL, app key and app secret all come from AppConfig.
                    engine.setServerAPI(AppConfig.getInstance().getEngineServerUrl());
                    // 是否需要录音
                    engine.setRecordMute(true);
                    // 服务器超时时间
                    engine.setServerTimeout(5L);
                    engine.setListener(SingEvaluator.this);
                    engine.setOnEndCallback(SingEvaluator.this);
                    engine.setOnRestartListener(SingEvaluator.this);

                    JSONObject jsonConfig = engine.buildInitJson(AppConfig.getInstance().getEngineAppKey(), AppConfig.getInstance().getEngineAppSecret());
                    engine.setNewCfg(jsonConfig);
                    SingEvaluator.this.engine = engine;
                    engine.createEngine();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }


    public boolean isRecording() {
        return recording;
    }

    /**
     * The toast appears whenever an engine exists, but startWithPCM re-evaluates only if the
     * stored wav file exists. recording is not changed.
     */
    public void retryRecord() {
        if (engine != null) {
            ToastUtils.showCenterToast(R.string.txt_h5_re_do);
            String wavPath = engine.getWavPath();
            if (FileUtil.isExisted(wavPath)) {
                engine.startWithPCM(wavPath);
            }
        }
    }

    public void playRecording() {
        if (engine != null) {
            engine.playback();
        }
    }


    public void removeResultListener(SingEvaluator.EngineResultListener listener) {
        resultListeners.remove(listener);
    }

    public void setSwitchListener(SwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    /**
     * Passing null for wavPath records to the engine's default path.
     */
    public void startRecord(String refText, String coreType) {
        startEngine(refText, coreType, null);
    }

    public void stopPlayback() {
        if (engine != null) {
            engine.stopPlayBack();

        }
    }

    /**
     * Deprecated callback; the integer code is sent to OnError as a string.
     */
    @Override
    @Deprecated
    public void onEnd(int code, String message) {
        for (EngineResultListener listener : resultListeners) {
            listener.OnError(String.valueOf(code), message);
        }
    }

    /**
     * 断网切换地址成功
     */
    @Override
    public void onEndChangeUrl() {
        if (switchListener != null)
            switchListener.onSwitchEndChangeUrl();
    }

    @Override
    public void onReady() {
        for (EngineResultListener listener : resultListeners) {
            listener.OnReadyComplete();
        }
    }

    @Override
    public void onRecordStop() {
        for (EngineResultListener listener : resultListeners) {
            listener.onRecordStop();
        }
    }

    @Override
    public void onResult(JSONObject resultJo) {
        for (EngineResultListener listener : resultListeners) {
            listener.OnResult(resultJo);
        }
    }

    /**
     * 断网切换地址
     */
    @Override
    public void onStartChangeUrl() {
        // Without a SwitchListener the event is dropped, though urlChanging is still set.
        urlChanging = true;
        if (switchListener != null)
            switchListener.onSwitchStartChangeUrl();
    }


    /**
     * This and the following engine callbacks have empty bodies, so these events reach no
     * listener.
     */
    @Override
    public void onBackVadTimeOut() {

    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onFrontVadTimeOut() {

    }

    @Override
    public void onPlayCompeleted() {

    }

    @Override
    public void onRecordLengthOut() {

    }

    @Override
    public void onRecordingBuffer(byte[] datas, int recordSize) {

    }

    @Override
    public void onUpdateVolume(int i) {

    }

    public void stopRecord() {
        if (engine != null) {
            engine.stop();
            recording = false;
        }
    }

    /**
     * The ResultBody form goes to each listener's onEnd, while the code-and-message form goes to
     * OnError.
     */
    @Override
    public void onEnd(ResultBody resultBody) {
        for (EngineResultListener listener : resultListeners) {
            listener.onEnd(resultBody);
        }
    }

    public interface EngineResultListener {
        void OnError(String err, String desc);

        void OnReadyComplete();

        void OnResult(JSONObject result);

        void onEnd(ResultBody resultBody);

        void onRecordStop();
    }

    public interface SwitchListener {
        //断网切换地址成功
        void onSwitchEndChangeUrl();

        //断网切换地址
        void onSwitchStartChangeUrl();

        //断网并且网络不好重连失败
        void onSwitchEndNoNet();
    }
}
