/*
 * Hosts a full-screen WebView page, taken from the URL intent extra, and answers calls from the
 * page's JavaScript bridge with native recording, speech evaluation, audio playback, download
 * checks and status-bar changes. onCreate first sets audioDir, then builds the recorder, player
 * and downloader, then builds the WebView, whose JsBridge delivers page events to the
 * H5EventListener methods here. Work that touches the recorder, player or WebView is posted to the
 * UI thread. Results go back to the page by loading javascript: URLs that call page functions such
 * as commentFun.getResultFromNative or nativeFun.getIsDownLoadFromNative. Downloads tagged with
 * DOWNLOAD_TAG are played when DownLoadManagerNew reports success.
 */
package com.ixnevel.h5.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.constraint.ResultBody;
import com.example.ui.utils.DensityUtil;
import com.example.ui.utils.StringUtil;
import com.example.ui.utils.statusbar.StatusBarUtils;
import com.example.ui.widget.progress.ProgressView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.h5.R;
import com.ixnevel.h5.callback.AudioPlayListener;
import com.ixnevel.h5.callback.H5EventListener;
import com.ixnevel.h5.media.AudioPlayer;
import com.ixnevel.h5.media.JsBridge;
import com.ixnevel.h5.media.SingEvaluator;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.e.CachePaths;
import com.xs.utils.AiUtil;
import com.xs.utils.NetWorkUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
@Route(path = "/h5/activity_browser")
public class BrowserActivity extends BaseActivity implements H5EventListener, SingEvaluator.EngineResultListener, DownLoadManagerNew.OnDownLoadCallback, AudioPlayListener {
    /**
     * Dotted name of the page function that audioUrlDuration calls. It is overwritten by each
     * playRecordEvent and stays empty until the first one.
     */
    String callbackName = "";
    WebView webView;
    SingEvaluator recorder;
    AudioPlayer audioPlayer;
    /**
     * Folder for downloaded page audio, set in onCreate. Cached files in it are named by the last
     * path segment of their URL.
     */
    public String audioDir;
    private static final String TAG = "BrowserActivity";
    /**
     * Marks downloads started by playAudio, so that downloadFilesSuccess plays only those files
     * and ignores any other entity the manager reports.
     */
    private static final String DOWNLOAD_TAG = "-AC32DS43_00000";
    private JsBridge bridge;
    private DownLoadManagerNew downloadManager;
    private LinearLayout browserContainer;
    private SToolBar toolBar;
    private ProgressView progressView;
    private View loadingView;

    /**
     * Detaches the WebView from its container before destroying it. Any exception is printed and
     * swallowed so that exiting still goes ahead.
     */
    private void releaseWebView() {
        try {
            if (browserContainer != null) {
                if (webView != null) {
                    browserContainer.removeView(webView);
                }
                browserContainer.removeAllViews();
            }
            if (webView != null) {
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the WebView, then finishes unless the activity is already finishing, so a second
     * call does not call finish again.
     */
    private void exitBrowser() {
        releaseWebView();
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Request code 1 is the one onCreate uses for RECORD_AUDIO. A toast warns only when the first
     * result is a denial; an empty result array shows nothing.
     */
    private void handlePermissionResult(int requestCode, int[] grantResults) {
        switch (requestCode) {
            // record audio permission request
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    ToastUtils.showLong("禁止'录音权限'将影响您的使用,请开启");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Creates the evaluator, registers with the shared AudioPlayer singleton and creates the
     * downloader. This runs before initWebView so that bridge events find all three in place.
     * onDestroy removes the listeners added here.
     */
    private void initComponents() {
        recorder = new SingEvaluator(this);
        recorder.addResultListener(this);
        //初始化引擎
        recorder.initEngine();

        audioPlayer = AudioPlayer.getInstance();
        audioPlayer.addListener(this);

        downloadManager = new DownLoadManagerNew(this);
    }

    /**
     * Fills the container, top to bottom, with a 2 dp progress bar starting at 10, a loading view
     * and the WebView. It exposes the bridge to the page as window.WebNativeBridge.
     */
    @SuppressWarnings("all")
    @JavascriptInterface
    private void initWebView(String url) {
        bridge = JsBridge.create();
        bridge.setCallback(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        toolBar = (SToolBar) findViewById(R.id.id_browser_bar);
        browserContainer = (LinearLayout) findViewById(R.id.line_browser);
        browserContainer.removeAllViews();
        //填充物
        progressView = new ProgressView(this);
        progressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 2)));
        progressView.setColor(getResources().getColor(R.color.colorPrimary));
        progressView.setProgress(10);


        loadingView = View.inflate(this, com.example.ui.R.layout.loading_layout, null);
        loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        browserContainer.addView(progressView);
        browserContainer.addView(loadingView);

        webView = new WebView(this);
        webView.setLayoutParams(params);

        WebSettings settings = webView.getSettings();
        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        //从来不缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Keeps the default user agent and appends galnerex(<package name>)/<version name> to it.
        String ua = settings.getUserAgentString();
        settings.setUserAgentString(ua + " galnerex(" + MobileUtil.getPackageName() + ")/" + MobileUtil.getAppVersionName());
        // Fixes the page text at 100%, so the system font-size setting does not scale it.
        settings.setTextZoom(100);
        webView.addJavascriptInterface(bridge, "WebNativeBridge");
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 is not drawn; onPageFinished hides the bar instead, one second
                // later.
                if (newProgress != 100) progressView.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.error("onPageFinished");
                // Posted on every finished page. After 1000 ms it hides the progress bar, the
                // loading view and the toolbar; later runs just set GONE again.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                        toolBar.setVisibility(View.GONE);
                    }
                }, 1000);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.error("onPageStarted");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webview, String url) {
                LogUtils.error(url);
                return super.shouldInterceptRequest(webview, url);
            }
        });
        browserContainer.addView(webView);
    }

    /**
     * Plays the first local copy it finds. For type "2" with a real tokenId, that is the recording
     * <tokenId>.wav in the app's external record folder; otherwise it is the cached file in
     * audioDir. A missing single file is downloaded and later played by downloadFilesSuccess.
     * Example: tokenId "57" with url ending "/b.mp3" plays record/57.wav if present, else
     * audioDir/b.mp3, else starts downloading b.mp3.
     */
    final void playAudio(String tokenId, String type, ArrayList<String> urlList) {
        if (urlList == null || urlList.size() == 0) {
            ToastUtils.showShort("音频地址有误");
            return;
        }
        //录音作业
        if ("2".equals(type)) {
            if (!StringUtil.isEmpty(tokenId)) {
                // "0" and "-1" mean there is no recording. A missing .wav falls through to the URL
                // handling below.
                if (!tokenId.equals("0") && !tokenId.equals("-1")) {
                    String name = tokenId + ".wav";
                    String path = AiUtil.externalFilesDir(this) + "/record/" + name;
                    boolean exist = fileExists(path);
                    if (exist) {
                        audioPlayer.playSingle(true, path);
                        return;
                    }
                }
            }
        }
        //单曲处理
        if (urlList.size() == 1) {
            String url = urlList.get(0);
            String name = getFileName(url);
            String path = audioDir + "/" + name;
            boolean exist = fileExists(path);
            if (exist) {
                audioPlayer.playSingle(true, path);
                return;
            } else {
                FileDownloadEntity downloadEntity = new FileDownloadEntity();
                downloadEntity.setFileDownloadInfo(DOWNLOAD_TAG, urlList.get(0), audioDir);
                downloadManager.startDownloadTask(downloadEntity);
            }
        } else {
            //多曲处理
            ArrayList<String> pathList = new ArrayList<>();
            // Each URL becomes an audioDir path named by its last segment, and the list is queued
            // as given. playRecordEvent always passes a single URL.
            for (int i = 0; i < urlList.size(); i++) {
                String url = urlList.get(i);
                String name = getFileName(url);
                pathList.add(audioDir + "/" + name);
            }
            audioPlayer.playList(true, pathList);
        }
    }

    @Override
    public void playRecordEvent(String data) {
        //播放录音
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Expects the keys callBack, tokenId, url and type, read in that order. A missing
                // key throws JSONException, which is printed, and nothing plays; callbackName may
                // already have been updated by then.
                if (data != null) {
                    try {
                        ArrayList<String> urlList = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(data);
                        callbackName = jsonObject.getString("callBack");
                        String tokenId = jsonObject.getString("tokenId");
                        String url = jsonObject.getString("url");
                        String type = jsonObject.getString("type");
                        urlList.add(url);
                        playAudio(tokenId, type, urlList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void pauseRecordEvent() {
        //暂停录音
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // playList(false, null) is the same call the back key uses to stop playback.
                    audioPlayer.playList(false, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void startRecordEvent(String json) {
        //开始录音
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // optString gives an empty string for a missing key, so recording still starts
                    // without refText or coreType. Only malformed JSON skips it.
                    String refText = jsonObject.optString("refText");
                    String coreType = jsonObject.optString("coreType");
                    recorder.startRecord(refText, coreType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void stopRecordEvent() {
        //停止录音，回调结果
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recorder.stopRecord();
            }
        });
    }

    @Override
    public void tokenOutTimeEvent() {
        //token失效
        if (AppConfig.getInstance().getExitListener() != null) {
            // Runs only when an exit listener is registered, and on whatever thread delivered the
            // event rather than the UI thread.
            AppConfig.getInstance().getExitListener().onExit();
        }
    }

    @Override
    public void aliPayActionEvent(String alipayData) {
        //支付宝支付
    }

    @Override
    public void wxPayActionEvent(String wxData) {
        //微信支付
    }

    @Override
    public void h5EnterVipCenterEvent(String id) {
        //h5跳转VIP
    }

    /**
     * Finishes directly, without stopping playback or releasing the WebView as the back key does.
     */
    @Override
    public void backToNativeEvent(String message) {
        //返回上一页面
        finish();
    }

    @Override
    public void cancelRecordEvent() {
        //停止录音，丢弃结果
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recorder.cancelRecord();
            }
        });
    }

    @Override
    public void nativeFunControlBarEvent(String json) {
        //h5显示隐藏titlebar导航栏
    }

    /**
     * checkDownloadStatus posts its own work to the UI thread.
     */
    @Override
    public void downloadUrlsEvent(String json) {
        //h5是否下载音频
        checkDownloadStatus(json);
    }

    @Override
    public void nativeFunChangeColorEvent(String json) {
        //状态栏颜色变换
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(json);
        // color must parse as an integer. A value of 1 restores the default status bar; any other
        // number uses colorPrimary.
        String color = jsonObject.getString("color");
        runOnUiThread(() -> {
            if (Integer.parseInt(color) == 1) {
                StatusBarUtils.setStatusBarColorDefault(BrowserActivity.this);
            } else {
                StatusBarUtils.setStatusBarColor(BrowserActivity.this, BrowserActivity.this.getResources().getColor(R.color.colorPrimary));
            }
        });
    }

    @Override
    public void homeToExamEvent(String data) {
        //H5跳远至考试
    }

    @Override
    public void homeToExamDetailsEvent(String data) {
        //H5跳远至考试详情页
    }

    @Override
    public void OnResult(JSONObject jsonObject) {
        //ai评测结果回调
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    webView.loadUrl("javascript:commentFun.getResultFromNative(" + jsonObject.toString().replace("%", "\\u0025") + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void OnError(String type, String error) {
        //评测错误回调
    }

    @Override
    public void OnReadyComplete() {
        //初始化完成回调
    }

    @Override
    public void onEnd(ResultBody body) {
        //评测结束回调
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A nonzero code sends the string 'error' to the same page function. Code 0
                    // sends nothing from here.
                    if (body.getCode() != 0) {
                        webView.loadUrl("javascript:commentFun.getResultFromNative(" + "'error'" + ")");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRecordStop() {
        //录音停止
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url = getIntent().getStringExtra("URL");
        setContentView(R.layout.activity_browser);
        // Keeps the screen on while the page is open; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must be set before initComponents and initWebView, because event handlers build file
        // paths from audioDir.
        audioDir = CachePaths.getH5DownloadDir(this);
        initComponents();
        initWebView(url);
        // Microphone access is requested after the page has started loading. The answer arrives in
        // onRequestPermissionsResult under request code 1.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bridge callback so that page calls arriving after this point do not reach the
        // destroyed activity. The lines below detach from the shared player and evaluator.
        if (bridge != null) {
            bridge.clearCallback();
        }
        audioPlayer.removeListener(this);
        recorder.removeResultListener(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(requestCode, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the browser instead of going back in page history. Playback stops, the
        // WebView is released, and returning true consumes the key so the default handling never
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (audioPlayer != null) {
                    audioPlayer.playList(false, null);
                }
                exitBrowser();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void audioUrlDuration(final long value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String s = "{\"duration\":" + value + "}";
                    // Calls the function named by callbackName with {duration: value}. The inline
                    // script walks the dotted name from window and keeps the parent as this. For
                    // "a.b.c" it calls window.a.b.c with this set to window.a.b. jsString makes
                    // the name a quoted JS string.
                    webView.loadUrl("javascript:(function(p,a){var o=window,t=window;p.split('.').forEach(function(k){t=o;o=o[k];});o.call(t,a);})(" + jsString(callbackName) + "," + s + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void audioPlayComplete() {
        //音频播放完成
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void audioPlayError() {
        //播放错误
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Reports status "1" only when every listed URL's file exists in audioDir, and "0" if any is
     * missing; an empty URLs array reports "1". The page receives the JSON text as a quoted string
     * argument, not as an object. A missing type or URLs key throws, and nothing is reported.
     */
    public void checkDownloadStatus(String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String type = jsonObject.getString("type");
                        JSONArray URLs = jsonObject.getJSONArray("URLs");
                        boolean status1 = false;
                        for (int i = 0; i < URLs.length(); i++) {
                            String url = URLs.getString(i);
                            String name = getFileName(url);
                            String path = audioDir + "/" + name;
                            File file = new File(path);
                            if (!file.exists()) {
                                status1 = true;
                            }
                        }
                        //未全部下载完成
                        if (status1) {
                            String s = new JSONObject().put("type", type).put("status", "0").toString();
                            webView.loadUrl("javascript:nativeFun.getIsDownLoadFromNative(" + jsString(s) + ")");
                        } else {
                            //全部下载完成
                            String s = new JSONObject().put("type", type).put("status", "1").toString();
                            webView.loadUrl("javascript:nativeFun.getIsDownLoadFromNative(" + jsString(s) + ")");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void downloadFilesSuccess(FileDownloadEntity downloadEntity) {
        LogUtils.debug("downloadFilesSuccess entity: " + downloadEntity);
        // Only downloads tagged by playAudio are played; the entity's filePath is handed to the
        // player on the UI thread.
        if (DOWNLOAD_TAG.equals(downloadEntity.fileTag)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        audioPlayer.playSingle(true, downloadEntity.filePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void downloadFilesFailed(int type, String errorMsg, FileDownloadEntity downloadEntity) {
        LogUtils.debug("downloadFilesFailed code: " + type + "  message: " + errorMsg + "  entity: " + downloadEntity);
    }

    @Override
    public void downloadCompleted(ArrayList<FileDownloadEntity> downloadEntities) {
        //下载完成
    }

    /**
     * Any exception, such as one from a null path, is treated as "does not exist".
     */
    public boolean fileExists(String name) {
        try {
            File file = new File(name);
            boolean bl = file.exists();
            if (!bl) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns true only for text that parses as a JSON object; arrays and plain values give false.
     */
    public boolean isJsonString(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Returns the text after the last slash, so "audio/lesson/b.mp3" gives "b.mp3". split drops
     * trailing empty parts, so "a/b/" gives "b". Any query string stays in the name.
     */
    public String getFileName(String url) {
        String[] split = url.split("/");
        return split[split.length - 1];
    }

    private static String jsString(String value) {
        return JSONObject.quote(value == null ? "" : value).replace("%", "\\u0025");
    }

    /**
     * Sends '1' to nativeFun.getIsWifiFromNative when on Wi-Fi, and '0' otherwise.
     */
    public void reportWifiStatus() {
        //上报wifi状态
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean wifi = NetWorkUtil.getInstance().isWifi(BrowserActivity.this);
                    if (wifi) {
                        webView.loadUrl("javascript:nativeFun.getIsWifiFromNative('1')");
                    } else {
                        webView.loadUrl("javascript:nativeFun.getIsWifiFromNative('0')");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void reportRamFull() {
        //上报设备存储空间
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    long availableInternalMemorySize = FileUtil.getAvailableInternalMemorySize();
                    //小于50M为小于
                    if (availableInternalMemorySize <= (50 * 1024 * 1024)) {
                        webView.loadUrl("javascript:nativeFun.getIsRamFullFromNative('1')");
                    } else {
                        webView.loadUrl("javascript:nativeFun.getIsRamFullFromNative('0')");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
