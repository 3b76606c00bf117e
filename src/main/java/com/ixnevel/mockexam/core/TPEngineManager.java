/*
 * Wraps the SingEngine speech-evaluation engine. It creates and configures the engine, starts and
 * stops recordings, and passes the engine's end and result events on to two callbacks the caller
 * supplies. initSingEnge shows a loading dialog and builds the engine on a background thread.
 * onReady then marks the engine ready and closes the dialog; until then cancelRecord, stopRecord
 * and startRecord do nothing. Each evaluation's token id arrives through onGetEvalTokenId and is
 * kept in mEvalSets, and onResult forwards a result only when its token id is in that set, while
 * onEnd forwards every end event.
 */
package com.ixnevel.mockexam.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.constraint.ResultBody;
import com.constraint.ServerType;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.mockexam.impl.IEngineEndCallback;
import com.ixnevel.mockexam.impl.IEngineResultCallback;
import com.galnerex.mrouter.e.AccountSettings;
import com.galnerex.mrouter.e.AppConfig;
import com.xs.BaseSingEngine;
import com.xs.SingEngine;
import com.xs.impl.OnEndCallback;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description : 口语引擎相关
 */

public class TPEngineManager implements BaseSingEngine.ResultListener,
        BaseSingEngine.EvalReturnTokenIdCallback,
        OnEndCallback
{

    /**
     * 引擎是否初始化完成
     */
    private boolean mIsInitFinish;

    private Context mContext;


    private IEngineEndCallback mIEngineEndCallback;

    private IEngineResultCallback mIEngineResultCallback;

    /**
     * Token ids of evaluations started through this engine. It is a synchronized set, so the adds
     * and removals made from the engine callbacks each go through its lock.
     */
    private Set<String> mEvalSets;

    private SingEngine mEngine;

    private static final String TAG = "TPEngineManager";


    public TPEngineManager(Context context) {
        this.mContext = context;
        this.mEvalSets = Collections.synchronizedSet(new HashSet<>());
    }

    private void showDialog() {
        if (mContext != null) {
            DialogUtils.showLoadingDialog(mContext, "初始化引擎...");
        }
    }

    /**
     * 取消当前录音
     */
    public void cancelRecord() {
        if (!mIsInitFinish) {
            return;
        }
        if (mEngine != null) {
            mEngine.cancelQuiet();
        }
    }

    /**
     * 删除引擎
     */
    public void deleteEngine() {
        if (mEngine != null) {
            // The callbacks are cleared before deletion, so any later engine events reach no
            // caller listener.
            mIEngineEndCallback = null;
            mIEngineResultCallback = null;
            mEngine.deleteSafe();
        }
    }

    /**
     * 获取最后的路径
     */
    public String getLastAudioPath() {
        // mEngine is assigned only inside initSingEnge's background thread, so that thread must
        // have run before this is called.
        return mEngine.getWavPath();
    }

    /**
     * 初始化单项引擎
     */
    public void initSingEnge() {
        showDialog();
        new Thread() {
            @Override
            public void run() {
                try {
                    mEngine = SingEngine.newInstance(mContext);
                    mEngine.setServerAPI(AppConfig.getInstance().getEngineServerUrl());
                    // Registering this object for results, end events and token ids is how
                    // onResult, onEnd and onGetEvalTokenId get called.
                    mEngine.setListener(TPEngineManager.this);
                    mEngine.setEnableHttpDns(true);
                    mEngine.setServerTimeout(10L);
                    mEngine.setServerType(ServerType.CLOUD);
                    mEngine.setOpenVad(false, null);
                    mEngine.setOnEndCallback(TPEngineManager.this);
                    mEngine.setNeedStop(false);
                    mEngine.setEvalReturnTokenIdCallback(TPEngineManager.this);
                    JSONObject buildInitJson = mEngine.buildInitJson(AppConfig.getInstance()
                            .getEngineAppKey(), AppConfig.getInstance().getEngineAppSecret());
                    mEngine.setNewCfg(buildInitJson);
                    mEngine.createEngine();
                } catch (Exception e) {
                    // On failure the loading dialog is closed here; mIsInitFinish is set only in
                    // onReady, so it stays false unless onReady arrives.
                    e.printStackTrace();
                    DialogUtils.closeLoadingDialog();
                }
            }
        }.start();
    }

    @Override
    public void onBackVadTimeOut() {
        Log.w(TAG, "onBackVadTimeOut");

    }

    @Override
    public void onBegin() {
        Log.w(TAG, "onBegin");

    }

    @Override
    public void onEnd(int i, String s) {
        Log.w(TAG, "onEnd: " + i + "  message: " + s);

    }

    @Override
    public void onEnd(ResultBody resultBody) {
        String tokenId = resultBody.getTokenId();
        // A tracked token is removed from mEvalSets; whether or not it was tracked, the code and
        // message go to the end callback.
        if (!TextUtils.isEmpty(tokenId) && mEvalSets.contains(tokenId)) {
            mEvalSets.remove(tokenId);
            int errId = resultBody.getCode();
            String msg = resultBody.getMessage();
            if (mIEngineEndCallback != null) {
                mIEngineEndCallback.onEnd(errId, msg);
            }
        } else {
            int errId = resultBody.getCode();
            String msg = resultBody.getMessage();
            if (mIEngineEndCallback != null) {
                mIEngineEndCallback.onEnd(errId, msg);
            }
        }
    }

    @Override
    public void onFrontVadTimeOut() {
        Log.w(TAG, "onFrontVadTimeOut");

    }

    @Override
    public void onPlayCompeleted() {
        Log.w(TAG, "onPlayCompeleted");

    }

    @Override
    public void onRecordingBuffer(byte[] bytes, int i) {

    }

    @Override
    public void onRecordLengthOut() {
        Log.w(TAG, "onRecordLengthOut");

    }

    @Override
    public void onResult(JSONObject jsonObject) {
        Log.w(TAG, "onResult: " + jsonObject);
        // optString gives an empty string when tokenId is missing, and onGetEvalTokenId never
        // stores an empty id, so a result without one is dropped.
        String tokenId = jsonObject.optString("tokenId");
        if (mEvalSets.contains(tokenId)) {
            // The whole set is cleared, not just this id, so results for any other pending token
            // are dropped after this.
            mEvalSets.clear();
            if (mIEngineResultCallback != null) mIEngineResultCallback.onResult(jsonObject);
        }

    }

    @Override
    public void onUpdateVolume(int i) {

    }

    public void setIEngineEndCallback(IEngineEndCallback mIEngineEndCallback) {
        this.mIEngineEndCallback = mIEngineEndCallback;
    }

    public void setIEngineResultCallback(IEngineResultCallback mIEngineResultCallback) {
        this.mIEngineResultCallback = mIEngineResultCallback;
    }

    /**
     * 开始录音
     *
     * @param refText  评测语句
     * @param coreType 评测类型 单词 句子 段落
     */
    public void startRecord(String refText, String coreType) {
        startRecord(refText, coreType, null);
    }

    public void startRecordForConfig(JSONObject startConfig) {
        try {
            String userId = AccountSettings.getInstance().getUserId();
            // The caller's startConfig is changed in place by adding userid. mEngine must already
            // exist, because this method does not check mIsInitFinish.
            startConfig.put("userid", userId);
            JSONObject startJson = mEngine.buildStartJson(userId, startConfig);
            mEngine.setStartCfg(startJson);
            mEngine.setWavPath(BaseSingEngine.getWavDefaultPath(mContext));
            mEngine.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetEvalTokenId(String tokenIds) {
        // Empty ids are skipped, so an empty tokenId can never match in onResult.
        if (!TextUtils.isEmpty(tokenIds)) {
            mEvalSets.add(tokenIds);
        }
    }


    @Override
    public void onReady() {
        // This is the only place the flag is set, and it turns on the record methods that check
        // it.
        mIsInitFinish = true;
        Log.w(TAG, "onReady");
        DialogUtils.closeLoadingDialog();
    }

    @Override
    public void onRecordStop() {

    }

    /**
     * 停止录音 最终评分 可以获取到
     */
    public void stopRecord() {
        if (!mIsInitFinish) {
            return;
        }
        if (mEngine != null) {
            mEngine.stop();
        }
    }

    /**
     * 开始录音
     *
     * @param refText  评测语句
     * @param coreType 评测类型 单词 句子 段落
     * @param wavPath  文件保存路径
     */
    public void startRecord(String refText, String coreType, String wavPath) {
        // Before onReady this returns without starting anything and without reporting it.
        if (!mIsInitFinish) {
            return;
        }
        if (mEngine != null) {
            // 这里已经初始化完成了 可以直接录音了
            try {
                JSONObject jsonObject = new JSONObject();
                // A null coreType or refText makes trim throw; the catch below prints it and no
                // recording starts.
                jsonObject.put("coreType", coreType.trim());
                jsonObject.put("refText", refText.trim());
                jsonObject.put("rank", 100);
                jsonObject.put("attachAudioUrl", 1);
                jsonObject.put("symbol", 1);
                String userId = AccountSettings.getInstance().getUserId();
                jsonObject.put("userid", userId);
                JSONObject startJson = mEngine.buildStartJson(userId, jsonObject);
                mEngine.setStartCfg(startJson);
                // A null or empty wavPath falls back to the engine's default path.
                if (TextUtils.isEmpty(wavPath)) {
                    mEngine.setWavPath(BaseSingEngine.getWavDefaultPath(mContext));
                } else {
                    mEngine.setWavPath(wavPath);
                }
                mEngine.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
