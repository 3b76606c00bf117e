/*
 * Runs a per-mobile countdown on the main thread and keeps each running one in a static map keyed
 * by mobile, so a view created later can rejoin it. startCount posts a START message. Every START
 * or COUNT message decrements mCurrentCount, tells the listener, and posts the next COUNT 1100 ms
 * later until the count reaches zero. At zero, a delayed RESTART resets the count to 60, calls
 * onStop and removes the map entry. Every message carries the instance's mobile as obj and is
 * ignored when that differs.
 */
package com.example.ui.widget.countview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

public class CountCache {


    private final int KEY_START = 1;
    private final int KEY_COUNT = 2;

    private final int KEY_RESTART = 3;
    private final int KEY_CANCEL = 4;

    /**
     * Delay between ticks in milliseconds, also used before the final RESTART.
     */
    private final long DEFAULT_DELAY = 1100;

    /**
     * 获取验证码时间限制
     */
    private int DEFAULT_COUNT = 60;


    /**
     * Handler
     */
    private final Handler mCountHandler;
    /**
     * Starting at 60, the START message shows 59 at once and the 60th message shows 0 after 59 x
     * 1100 = 64,900 ms; the reset follows 1100 ms later.
     */
    int mCurrentCount = DEFAULT_COUNT;
    OnCountStateListener mListener;

    private String mobile;

    /**
     * 线程安全
     */
    public static ConcurrentHashMap<String, CountCache> sMap = new ConcurrentHashMap<>();


    public CountCache() {
        mCountHandler = new Handler(Looper.getMainLooper(), new Handler
                .Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // Drops messages posted for another mobile; returning false lets the Handler's own
                // handleMessage see them.
                if (!TextUtils.equals(mobile, (CharSequence) msg.obj)) {
                    return false;
                }
                switch (msg.what) {
                    case KEY_START:
                    case KEY_COUNT:
                        notifyCount(msg, --mCurrentCount);
                        if (mCurrentCount != 0) {
                            sendMessageDelay(KEY_COUNT);
                        } else {
                            sendMessageDelay(KEY_RESTART);
                        }
                        return true;
                    case KEY_CANCEL:
                        mCountHandler.removeMessages(KEY_COUNT);
                        return true;
                    case KEY_RESTART:
                        // Removing pending COUNT messages also halts a countdown restarted midway;
                        // the reset count and the map removal make isCounting false and let
                        // getInstance build a fresh instance next time.
                        mCountHandler.removeMessages(KEY_COUNT);
                        mCurrentCount = DEFAULT_COUNT;
                        notifyCountStop(msg);
                        return true;
                }
                return false;
            }
        });
    }

    public static CountCache getCacheInstance(String mobile) {
        return sMap.get(mobile);
    }

    /**
     * Creates and stores an instance if none exists, so isCounting is true from here on, even
     * before startCount is called.
     */
    public static CountCache getInstance(String mobile) {
        CountCache instance = null;
        instance = sMap.get(mobile);
        if (instance == null) {
            instance = new CountCache();
            instance.mobile = mobile;
            sMap.put(mobile, instance);
        }
        return instance;
    }

    static int getCurrentCount(String mobile) {
        CountCache instance = sMap.get(mobile);
        if (instance != null) {
            return instance.mCurrentCount;
        } else {
            // -1 marks that no countdown is stored for this mobile.
            return -1;
        }
    }

    public static int getMobileCurrentCount(String mobile) {
        return getCurrentCount(mobile);
    }

    public static boolean isCounting(String mobile) {
        return sMap.get(mobile) != null;
    }

    private void notifyCount(Message msg, int count) {
        Log.e("TAG", "notifyCount() called with: msg = [" + msg + "], count = [" + count + "]  msg.obj" + msg.obj + "   this: " + this);
        if (mListener != null) {
            if (TextUtils.equals(mobile, (CharSequence) msg.obj)) {
                mListener.onCount(count);
            }
        }
    }

    private void notifyCountStop(Message msg) {
        boolean mobile1 = TextUtils.equals(mobile, (CharSequence) msg.obj);
        Log.e("TAG", "notifyCountStop() called with: msg = [" + mobile1 + "]  msg.obj" + msg.obj + "   this: " + this);
        if (mListener != null) {
            mListener.onStop();
        }
        if (mobile1) {
            sMap.remove(mobile);
        }

    }

    private void sendMessage(int msg) {
        Message message = Message.obtain();
        message.what = msg;
        message.obj = mobile;
        mCountHandler.sendMessage(message);
    }

    private void sendMessageDelay(int msg) {
        Message message = Message.obtain();
        message.what = msg;
        message.obj = mobile;
        mCountHandler.sendMessageDelayed(message, DEFAULT_DELAY);
    }

    /**
     * 开启倒计时
     */
    public void startCount() {
        sendMessage(KEY_START);
    }

    /**
     * 注册监听
     *
     * @param listener {@link OnCountStateListener}
     */
    void register(OnCountStateListener listener) {
        // Replaces any previous listener; only the latest one gets onCount and onStop.
        this.mListener = listener;
    }

    void restartCount() {
        sendMessage(KEY_RESTART);
    }

    /**
     * 注销监听
     */
    void unRegister() {
        mListener = null;
    }

    interface OnCountStateListener {

        /**
         * 倒计时中变更
         *
         * @param count 变更时间
         */
        void onCount(int count);

        /**
         * 倒计时结束
         */
        void onStop();
    }
}
