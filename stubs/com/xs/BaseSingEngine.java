package com.xs;

import android.content.Context;

import com.constraint.ResultBody;
import com.xs.utils.AiUtil;

import org.json.JSONObject;

/**
 * Stand-in for the speech-evaluation SDK's engine base: its callback interfaces and the default
 * place for recordings.
 */
public abstract class BaseSingEngine {

    /** A new file under the external files folder's record/ each time. */
    public static String getWavDefaultPath(Context context) {
        return AiUtil.externalFilesDir(context) + "/record/" + System.currentTimeMillis() + ".wav";
    }

    public interface ResultListener {
        void onBackVadTimeOut();

        void onBegin();

        void onEnd(ResultBody resultBody);

        void onFrontVadTimeOut();

        void onPlayCompeleted();

        void onReady();

        void onRecordLengthOut();

        void onRecordStop();

        void onRecordingBuffer(byte[] data, int size);

        void onResult(JSONObject result);

        void onUpdateVolume(int volume);
    }

    /** The engine's switch to another server address when the network drops. */
    public interface OnRestartListener {
        void onStartChangeUrl();

        void onEndChangeUrl();
    }

    public interface EvalReturnTokenIdCallback {
        void onGetEvalTokenId(String tokenId);
    }
}
