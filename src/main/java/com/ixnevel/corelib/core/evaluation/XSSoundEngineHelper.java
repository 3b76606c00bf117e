/*
 * Wraps one cloud speech-evaluation engine per instance. The constructor configures the engine
 * with the app's server, key and secret, then creates it on the main thread only once the current
 * main-thread task has finished. A caller sets its listeners, then records live or scores a local
 * file, and the engine's listener calls are passed on to the XSSoundCallBack. The token id that
 * the engine reports decides where a live recording is saved. deleteEngine clears every listener
 * before releasing the engine, so engine calls that arrive afterwards reach no screen.
 */
package com.ixnevel.corelib.core.evaluation;

import android.os.Handler;
import android.os.Looper;

import com.constraint.ResultBody;
import com.constraint.ServerType;
import com.galnerex.mrouter.e.AccountSettings;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.e.CachePaths;
import com.ixnevel.corelib.utils.FileUtil;
import com.xs.BaseSingEngine;
import com.xs.SingEngine;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * The screens' access to the speech-evaluation engine: records the student against a reference
 * text and reports to one XSSoundCallBack. A failed evaluation is scored again from the same
 * recording up to the eval limit, each retry told to the ReEvalNumListener; when the retries are
 * used up it reports reEvalComplete, onError and the failed onEnd.
 */
public class XSSoundEngineHelper implements BaseSingEngine.ResultListener, BaseSingEngine.EvalReturnTokenIdCallback {

    private final SingEngine engine;
    private XSSoundCallBack soundCallBack;
    private ReEvalNumListener reEvalNumListener;
    private OnReadyListener onReadyListener;
    /**
     * Zero by default, which means no retries: onEnd then reports a failure at once and skips
     * reEvalComplete.
     */
    private int evalLimitNum;
    /**
     * Counts the retries done for the current evaluation; each start method resets it.
     */
    private int reEvalCount;
    private String tokenId;
    /**
     * Non-null only for a live recording that should be saved by token id; startEvalWithLocalAudio
     * clears it so the given file is not moved.
     */
    private String recordDir;

    private XSSoundEngineHelper() {
        engine = SingEngine.newInstance(AppConfig.getInstance().getApplication());
        engine.setServerAPI(AppConfig.getInstance().getEngineServerUrl());
        engine.setServerType(ServerType.CLOUD);
        engine.setListener(this);
        engine.setEvalReturnTokenIdCallback(this);
        try {
            engine.setNewCfg(engine.buildInitJson(AppConfig.getInstance().getEngineAppKey(),
                    AppConfig.getInstance().getEngineAppSecret()));
        } catch (JSONException e) {
            // On a JSON error the engine gets no new config, yet it is still created.
            e.printStackTrace();
        }
        // Created after the caller has set its listeners, so they hear onReady.
        new Handler(Looper.getMainLooper()).post(engine::createEngine);
    }

    public static XSSoundEngineHelper newInstance() {
        return new XSSoundEngineHelper();
    }

    public void setSoundCallBack(XSSoundCallBack soundCallBack) {
        this.soundCallBack = soundCallBack;
    }

    public void setReEvalNumListener(ReEvalNumListener reEvalNumListener) {
        this.reEvalNumListener = reEvalNumListener;
    }

    public void setOnReadyListener(OnReadyListener onReadyListener) {
        this.onReadyListener = onReadyListener;
    }

    /** How many times a failed evaluation is scored again. */
    public void setEvalLimitNum(int evalLimitNum) {
        this.evalLimitNum = evalLimitNum;
    }

    /** Records into the user's recordings, where the screens look for it by token id. */
    public void startRecord(EvalEntity entity) {
        // Takes refText and coreType from the entity.
        startRecord(entity.refText, entity.coreType, CachePaths.getMyRecordDir(), 1f);
    }

    /**
     * Records refText with the core type given ("en.word.score", "en.sent.score",
     * "en.pred.score"), kept by token id where the screens look for it (FileUtil.getRecordPath),
     * or at the engine's default place when recordDir is null.
     */
    public void startRecord(String refText, String coreType, String recordDir, float precision) {
        try {
            JSONObject request = new JSONObject()
                    .put("coreType", coreType)
                    .put("refText", refText)
                    .put("rank", 100)
                    .put("precision", precision);
            engine.setStartCfg(engine.buildStartJson(AccountSettings.getInstance().getUserId(), request));
        } catch (JSONException e) {
            e.printStackTrace();
            // Returns before touching the engine, so no recording starts and no callback fires for
            // this call.
            return;
        }
        // Reset before starting, so retries from an earlier evaluation do not count against this
        // one.
        reEvalCount = 0;
        this.recordDir = recordDir;
        // Records to the default path at first; onGetEvalTokenId then points the engine at the
        // token's path once the id arrives.
        engine.setWavPath(BaseSingEngine.getWavDefaultPath(AppConfig.getInstance().getApplication()));
        engine.start();
    }

    public void stopRecord() {
        engine.stop();
    }

    public void cancelRecord() {
        engine.cancel();
    }

    public void deleteEngine() {
        soundCallBack = null;
        reEvalNumListener = null;
        onReadyListener = null;
        engine.deleteSafe();
    }

    public String getTokenId() {
        return tokenId;
    }

    /** Scores the audio file at wavPath with the request given (its refText, coreType, rank). */
    public void startEvalWithLocalAudio(JSONObject request, String wavPath) {
        try {
            engine.setStartCfg(engine.buildStartJson(AccountSettings.getInstance().getUserId(), request));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        reEvalCount = 0;
        recordDir = null;
        // Retries in onEnd also go through startWithPCM, rescoring the engine's current wav path.
        engine.startWithPCM(wavPath);
    }

    @Override
    public void onGetEvalTokenId(String tokenId) {
        this.tokenId = tokenId;
        if (recordDir != null) {
            // Only for live recordings; when a local file is scored, the engine keeps its own
            // path.
            engine.setWavPath(FileUtil.getRecordPath(tokenId));
        }
    }

    @Override
    public void onReady() {
        if (onReadyListener != null) {
            onReadyListener.onReady();
        }
        if (soundCallBack != null) {
            soundCallBack.onReady();
        }
    }

    @Override
    public void onBegin() {
        if (soundCallBack != null) {
            soundCallBack.onStartRecord();
        }
    }

    @Override
    public void onRecordStop() {
        if (soundCallBack != null) {
            soundCallBack.onRecordStop();
        }
    }

    @Override
    public void onRecordingBuffer(byte[] data, int size) {
        if (soundCallBack != null) {
            soundCallBack.onRecordingBuffer(data, size);
        }
    }

    @Override
    public void onUpdateVolume(int volume) {
        if (soundCallBack != null) {
            soundCallBack.onUpdateVolume(volume);
        }
    }

    @Override
    public void onResult(JSONObject result) {
        if (soundCallBack != null) {
            soundCallBack.onResult(result);
        }
    }

    @Override
    public void onEnd(ResultBody resultBody) {
        // Retries only when the code is nonzero, retries are left and the recording still exists.
        // With evalLimitNum 2, the first failure reports reEvalNum(0, 1) and the second
        // reEvalNum(1, 1); the third fails 2 < 2 and falls through to reEvalComplete, onError and
        // onEnd, after three evaluations in all.
        if (resultBody.getCode() != 0 && reEvalCount < evalLimitNum && new File(engine.getWavPath()).exists()) {
            if (reEvalNumListener != null) {
                reEvalNumListener.reEvalNum(reEvalCount, evalLimitNum - 1);
            }
            // Counted after the listener is told, so the listener sees a zero-based retry index.
            reEvalCount++;
            engine.startWithPCM(engine.getWavPath());
            // A failure that is retried gives the screen no onEnd; only the last attempt does.
            return;
        }
        if (resultBody.getCode() != 0) {
            // reEvalComplete also fires when retries were allowed but the recording was missing at
            // the first failure, so no retry ran.
            if (reEvalNumListener != null && evalLimitNum > 0) {
                reEvalNumListener.reEvalComplete();
            }
            if (soundCallBack != null) {
                soundCallBack.onError(resultBody.getCode(), resultBody.getMessage());
            }
        }
        // On failure onEnd comes after onError; on success it is the only call.
        if (soundCallBack != null) {
            soundCallBack.onEnd(resultBody);
        }
    }

    @Override
    public void onBackVadTimeOut() {
    }

    @Override
    public void onFrontVadTimeOut() {
    }

    @Override
    public void onPlayCompeleted() {
    }

    @Override
    public void onRecordLengthOut() {
        // When the recording reaches its length limit, it is stopped the same way stopRecord stops
        // it.
        engine.stop();
    }

    public interface XSSoundCallBack {
        void onUpdateVolume(int volume);

        void onResult(JSONObject result);

        void onEnd(ResultBody resultBody);

        void onError(int code, String msg);

        void onRecordingBuffer(byte[] bytes, int size);

        void onStartRecord();

        void onReady();

        void onRecordStop();
    }

    public interface ReEvalNumListener {
        void reEvalNum(int current, int total);

        void reEvalComplete();
    }

    public interface OnReadyListener {
        void onReady();
    }
}
