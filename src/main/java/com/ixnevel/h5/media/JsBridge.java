/*
 * Exposes methods to JavaScript in a WebView, each logging its raw JSON argument and forwarding to
 * one H5EventListener method. Some entries pass the JSON on, others drop it and raise an event
 * with no argument, and nativeFun_toPay parses it to pick between two pay callbacks. The owner
 * attaches and detaches the listener with setCallback and clearCallback. Every entry dereferences
 * callback without a check, so a listener must be set while the page can call in.
 */
package com.ixnevel.h5.media;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.ixnevel.h5.callback.H5EventListener;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

    public static final String    BRIDGE_TAG        = "WebNativeBridge";
    public static final String    COMMENT_FUN       = "commentFun";
    private static final String   LOG_TAG           = "WebViewJavascriptBridge";

    private H5EventListener callback;

    private JsBridge() {

    }

    /**
     * Each call returns a new bridge with no listener.
     */
    public static JsBridge create() {
        return new JsBridge();
    }

    public void setCallback(H5EventListener callback) {
        this.callback = callback;
    }

    public void clearCallback() {
        this.callback = null;
    }

    /**
     * Android calls JavascriptInterface methods on a background thread, not the main thread, so
     * every listener method here runs on that thread.
     */
    @JavascriptInterface
    public void nativeFun_backToNative(String json) {
        Log.w(LOG_TAG, "nativeFun_backToNative: " + json);
        callback.backToNativeEvent(json);
    }

    @JavascriptInterface
    public void nativeFun_cancelRecord(String json) {
        Log.w(LOG_TAG, "nativeFun_cancelRecord: " + json);
        callback.cancelRecordEvent();
    }

    @JavascriptInterface
    public void nativeFun_changeColor(String json) {
        Log.w(LOG_TAG, "nativeFun_changeColor : " + json);
        callback.nativeFunChangeColorEvent(json);
    }

    @JavascriptInterface
    public void nativeFun_controlBar(String json) {
        Log.w(LOG_TAG, "nativeFun_controlBar: " + json);
        callback.nativeFunControlBarEvent(json);
    }

    @JavascriptInterface
    public void nativeFun_downLoad(String json) {
        Log.w(LOG_TAG, "nativeFun_downLoad: " + json);
        callback.downloadUrlsEvent(json);
    }

    @JavascriptInterface
    public void nativeFun_enterExam(String json) {
        Log.w(LOG_TAG, "nativeFun_enterExam: " + json);
        callback.homeToExamEvent(json);
    }

    @JavascriptInterface
    public void nativeFun_enterExamDetails(String json) {
        Log.w(LOG_TAG, "nativeFun_enterExamDetails: " + json);
        callback.homeToExamDetailsEvent(json);
    }

    @JavascriptInterface
    public void nativeFun_enterVipCenter(String json) {
        Log.w(LOG_TAG, "nativeFun_enterVipCenter: " + json);
        callback.h5EnterVipCenterEvent(json);
    }

    @JavascriptInterface
    public void nativeFun_record(String json) {
        Log.w(LOG_TAG, "nativeFun_record: " + json);
        callback.startRecordEvent(json);
    }

    /**
     * Forwards the JSON to playRecordEvent.
     */
    @JavascriptInterface
    public void nativeFun_sendUrl(String json) {
        Log.w(LOG_TAG, "nativeFun_sendUrl json: " + json);
        callback.playRecordEvent(json);
    }

    /**
     * Maps to pauseRecordEvent with no argument.
     */
    @JavascriptInterface
    public void nativeFun_stopPlay(String json) {
        Log.w(LOG_TAG, "nativeFun_stopPlay json: " + json);
        callback.pauseRecordEvent();
    }

    @JavascriptInterface
    public void nativeFun_stopRecord(String json) {
        Log.w(LOG_TAG, "nativeFun_stopRecord: " + json);
        callback.stopRecordEvent();
    }

    /**
     * payWay is read as a string, then parsed to an int. Example: {"payWay":"2"} sends the whole
     * JSON to aliPayActionEvent, and 1 sends it to wxPayActionEvent. Any other number raises no
     * callback. Malformed JSON is rethrown as IllegalArgumentException.
     */
    @JavascriptInterface
    public void nativeFun_toPay(String json) {
        Log.w(LOG_TAG, "nativeFun_toPay: " + json);
        int payWay;
        try {
            JSONObject jsonObj = new JSONObject(json);
            payWay = Integer.parseInt(jsonObj.optString("payWay"));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        if (payWay == 1) { //微信
            callback.wxPayActionEvent(json);
        }else if (payWay == 2) { //支付宝
            callback.aliPayActionEvent(json);
        }
    }

    @JavascriptInterface
    public void nativeFun_tokenOverdue(String json) {
        Log.w(LOG_TAG, "nativeFun_tokenOverdue:" + json);
        callback.tokenOutTimeEvent();
    }

}
