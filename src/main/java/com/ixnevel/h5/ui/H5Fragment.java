/*
 * Hosts a web page in a WebView built in code and answers the page's native calls: speech
 * recording and scoring, audio playback and pause, batch downloads, and closing the host activity.
 * Bridge calls arrive off the main thread, so each handler posts its work to the WebView or the
 * main thread before touching the recorder, player or page. Results go back as scripts run through
 * callPage: scores to getResultFromNative, a playback duration to the function the page last named
 * in callBack, and a batch's status to getIsDownLoadFromNative. Audio is cached in one directory
 * keyed by file name, so a file already there is played or counted without downloading. Listeners
 * are attached in onCreateView; onDestroyView detaches them and destroys the WebView.
 */
package com.ixnevel.h5.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.constraint.ResultBody;
import com.example.ui.utils.DensityUtil;
import com.example.ui.widget.progress.ProgressView;
import com.galnerex.mrouter.e.CachePaths;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.h5.R;
import com.ixnevel.h5.callback.AudioPlayListener;
import com.ixnevel.h5.callback.H5EventListener;
import com.ixnevel.h5.media.AudioPlayer;
import com.ixnevel.h5.media.JsBridge;
import com.ixnevel.h5.media.SingEvaluator;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The H5 page host as a fragment (AddToClassActivity shows it): a WebView whose bridge
 * (WebNativeBridge) records and scores speech, plays, pauses and downloads audio, and gets the
 * results back on the page; its home button loads the page it started on again.
 */
public class H5Fragment extends Fragment implements H5EventListener, SingEvaluator.EngineResultListener, AudioPlayListener {
    public static final String URL = "URL";
    /**
     * Tag for a single-file download started by playAudio; FlagHandler plays only files with this
     * tag when they finish.
     */
    private static final String DOWNLOAD_TAG = "-AC32DS43_00000";

    /**
     * The URL the page starts on and the one loadHome returns to; null when no arguments were
     * given.
     */
    String homeUrl;
    /**
     * The page function named in the last playback request's callBack, which audioUrlDuration
     * calls. It stays empty until a playback request arrives.
     */
    String callbackName = "";
    String audioDir;
    WebView webView;
    SingEvaluator recorder;
    AudioPlayer audioPlayer;
    private JsBridge bridge;
    private DownLoadManagerNew downloadManager;
    private ProgressView progressView;

    /**
     * The URL goes into the arguments so that onCreateView reads it back, including after the
     * fragment is recreated.
     */
    public static H5Fragment newInstance(String url) {
        H5Fragment fragment = new H5Fragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_h5, container, false);
        homeUrl = getArguments() == null ? null : getArguments().getString(URL);
        audioDir = CachePaths.getH5DownloadDir(requireContext());
        recorder = new SingEvaluator(requireContext());
        recorder.addResultListener(this);
        recorder.initEngine();
        audioPlayer = AudioPlayer.getInstance();
        audioPlayer.addListener(this);
        // This first handler has no type, so a batch completion through it reports nothing.
        // playAudio and downloadAudio set their own handlers before each download.
        downloadManager = new DownLoadManagerNew(new FlagHandler(this));
        initHomeUI(root);
        initWebView(root);
        return root;
    }

    private void initHomeUI(View root) {
        root.findViewById(R.id.id_h5_home).setOnClickListener(HomeClickListener.create(this));
    }

    private void initWebView(View root) {
        LinearLayout container = root.findViewById(R.id.line_h5);
        progressView = new ProgressView(requireContext());
        progressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(requireContext(), 2)));
        progressView.setColor(getResources().getColor(R.color.colorPrimary));
        progressView.setProgress(10);
        container.addView(progressView);

        bridge = JsBridge.create();
        bridge.setCallback(this);
        webView = new WebView(requireContext());
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Pages are never served from the WebView cache, so each load fetches the current page.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The app's package name and version are appended to the user agent so the page can tell
        // it runs inside the app.
        settings.setUserAgentString(settings.getUserAgentString() + " galnerex(" + MobileUtil.getPackageName() + ")/" + MobileUtil.getAppVersionName());
        // Fixed at 100 so the page's text does not follow the system font size.
        settings.setTextZoom(100);
        webView.addJavascriptInterface(bridge, JsBridge.BRIDGE_TAG);
        webView.setWebChromeClient(new MainHandler(this));
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        container.addView(webView);
        webView.loadUrl(homeUrl);
    }

    @Override
    public void onDestroyView() {
        // The bridge, player and recorder listeners are detached before the WebView is destroyed.
        // This keeps late calls and results from reaching a fragment whose WebView is gone. The
        // player comes from getInstance, and removing the listener stops it from holding on to
        // this fragment.
        bridge.clearCallback();
        audioPlayer.removeListener(this);
        recorder.removeResultListener(this);
        recorder.deleteRecord();
        webView.destroy();
        super.onDestroyView();
    }

    /** Runs a script on the page, on the main thread. */
    final void callPage(String script) {
        // loadUrl with a javascript: URL runs the script in the current page. It must be called on
        // the main thread, which is why every caller posts or uses ensureRunOnMainThread.
        webView.loadUrl("javascript:" + script);
    }

    private static String jsString(String value) {
        return JSONObject.quote(value == null ? "" : value).replace("%", "\\u0025");
    }

    private String localPath(String url) {
        // Keyed by the last path segment alone: a URL ending in /audio/word.mp3 maps to
        // audioDir/word.mp3, whatever its host or folders.
        String[] split = url.split("/");
        return audioDir + "/" + split[split.length - 1];
    }

    // ---- handlers the page reaches through the bridge ----

    @Override
    public void startRecordEvent(String json) {
        // Recording starts on the main thread rather than the bridge's thread. A missing refText
        // or coreType is passed as an empty string.
        webView.post(() -> {
            try {
                JSONObject jsonObject = new JSONObject(json);
                recorder.startRecord(jsonObject.optString("refText"), jsonObject.optString("coreType"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void stopRecordEvent() {
        webView.post(() -> recorder.stopRecord());
    }

    @Override
    public void cancelRecordEvent() {
        UIThreadUtil.ensureRunOnMainThread(CancelRecordAction.create(this));
    }

    static void cancelRecord(H5Fragment fragment) {
        fragment.recorder.cancelRecord();
    }

    @Override
    public void playRecordEvent(String data) {
        webView.post(PlayRecordTask.create(this, data));
    }

    /** Plays the page's audio: a local copy when there is one, else it is downloaded first. */
    static void playAudio(H5Fragment fragment, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // The callBack name is stored before the URL is checked, so even a rejected request
            // replaces the previous one.
            fragment.callbackName = jsonObject.optString("callBack");
            String url = jsonObject.optString("url");
            if (url.isEmpty()) {
                ToastUtils.showShort("音频地址有误");
                return;
            }
            String path = fragment.localPath(url);
            // A cached copy plays at once. Otherwise a new tagged handler is installed, and the
            // file plays when downloadFilesSuccess reports it.
            if (new File(path).exists()) {
                fragment.audioPlayer.playSingle(true, path);
            } else {
                FileDownloadEntity entity = new FileDownloadEntity();
                entity.setFileDownloadInfo(DOWNLOAD_TAG, url, fragment.audioDir);
                fragment.downloadManager.setDownloadCallBack(new FlagHandler(fragment));
                fragment.downloadManager.startDownloadTask(entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pauseRecordEvent() {
        webView.post(PauseRecordTask.create(this));
    }

    static void pauseAudio(H5Fragment fragment) {
        fragment.audioPlayer.pause();
    }

    @Override
    public void downloadUrlsEvent(String json) {
        webView.post(DownloadUrlsTask.create(this, json));
    }

    /**
     * Downloads the page's audio ({"type", "URLs"}) that is not here yet; the page hears
     * nativeFun.getIsDownLoadFromNative with the type and status "1" once all of it is here.
     */
    static void downloadAudio(H5Fragment fragment, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray urls = jsonObject.getJSONArray("URLs");
            FlagHandler handler = new FlagHandler(fragment);
            // optString gives "" for a missing type, never null, so a batch always reports its
            // status.
            handler.type = jsonObject.optString("type");
            ArrayList<FileDownloadEntity> entities = new ArrayList<>();
            for (int i = 0; i < urls.length(); i++) {
                String url = urls.getString(i);
                // Every URL's local path is recorded for the final check, cached ones included;
                // only the missing files are downloaded. Example: with a.mp3 cached and b.mp3 not,
                // only b.mp3 is fetched, but both are checked.
                handler.paths.add(fragment.localPath(url));
                if (!new File(fragment.localPath(url)).exists()) {
                    FileDownloadEntity entity = new FileDownloadEntity();
                    entity.setFileDownloadInfo(handler.type, url, fragment.audioDir);
                    entities.add(entity);
                }
            }
            // When everything is already cached, completion is reported straight away without
            // starting the download manager.
            if (entities.isEmpty()) {
                handler.downloadCompleted(entities);
                return;
            }
            fragment.downloadManager.setDownloadCallBack(handler);
            fragment.downloadManager.startDownloadTask(entities);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    static void loadHome(H5Fragment fragment, View view) {
        fragment.webView.loadUrl(fragment.homeUrl);
    }

    @Override
    public void backToNativeEvent(String message) {
        // Closes the host activity, not just this fragment; the message is not read.
        requireActivity().finish();
    }

    @Override
    public void nativeFunChangeColorEvent(String eventResult) {
    }

    @Override
    public void nativeFunControlBarEvent(String eventResult) {
    }

    @Override
    public void h5EnterVipCenterEvent(String eventResult) {
    }

    @Override
    public void homeToExamEvent(String eventResult) {
    }

    @Override
    public void homeToExamDetailsEvent(String eventResult) {
    }

    @Override
    public void aliPayActionEvent(String eventResult) {
    }

    @Override
    public void wxPayActionEvent(String eventResult) {
    }

    @Override
    public void tokenOutTimeEvent() {
    }

    // ---- results back to the page ----

    @Override
    public void OnResult(JSONObject result) {
        // The score JSON is embedded as an object literal, with % escaped for the same reason as
        // in jsString.
        webView.post(() -> callPage(JsBridge.COMMENT_FUN + ".getResultFromNative(" + result.toString().replace("%", "\\u0025") + ")"));
    }

    @Override
    public void onEnd(ResultBody resultBody) {
        // Only a nonzero end code is reported, as the string 'error'. A successful end sends
        // nothing here, since the score goes through OnResult.
        if (resultBody.getCode() != 0) {
            webView.post(() -> callPage(JsBridge.COMMENT_FUN + ".getResultFromNative('error')"));
        }
    }

    @Override
    public void OnError(String err, String desc) {
    }

    @Override
    public void OnReadyComplete() {
    }

    @Override
    public void onRecordStop() {
    }

    @Override
    public void audioUrlDuration(long value) {
        // The script walks the dotted name from window, keeping the parent as this. For callBack
        // "player.onDuration" it calls window.player.onDuration with window.player as this and the
        // argument {"duration": value}.
        webView.post(() -> callPage("(function(p,a){var o=window,t=window;p.split('.').forEach(function(k){t=o;o=o[k];});o.call(t,a);})("
                + jsString(callbackName) + ",{\"duration\":" + value + "})"));
    }

    @Override
    public void audioPlayError() {
    }

    @Override
    public void audioPlayComplete() {
    }

    /**
     * Hears the downloads: a file the page asked to play is played once here; when a batch of the
     * page's audio is done, whether all of it is here is worked out off the main thread and told
     * to the page on it.
     */
    static final class FlagHandler implements DownLoadManagerNew.OnDownLoadCallback {
        private final H5Fragment fragment;
        /**
         * Set only for a batch from downloadAudio; handlers that serve single playback leave it
         * null.
         */
        String type;
        final ArrayList<String> paths = new ArrayList<>();

        FlagHandler(H5Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void downloadFilesSuccess(FileDownloadEntity entity) {
            // Only the single-playback download is played; batch files are only stored.
            if (DOWNLOAD_TAG.equals(entity.fileTag)) {
                fragment.webView.post(() -> fragment.audioPlayer.playSingle(true, entity.filePath));
            }
        }

        @Override
        public void downloadFilesFailed(int code, String msg, FileDownloadEntity entity) {
        }

        @Override
        public void downloadCompleted(ArrayList<FileDownloadEntity> entities) {
            if (type == null) {
                return;
            }
            // File checks run on a new thread, and the one-element array carries the result to the
            // main-thread report.
            new Thread(BooleanArrayTask.create(this, new boolean[1])).start();
        }

        /** flags[0]: every file of the batch is here. */
        static void checkDownloaded(FlagHandler handler, boolean[] flags) {
            // Starts true and ANDs in each file's existence. Paths [a, b] with b missing give
            // false, so status "0"; an empty batch stays true, so status "1".
            flags[0] = true;
            for (String path : handler.paths) {
                flags[0] &= new File(path).exists();
            }
            UIThreadUtil.ensureRunOnMainThread(BooleanArrayMainAction.create(handler, flags));
        }

        static void reportDownloaded(FlagHandler handler, boolean[] flags) {
            try {
                // The status object is sent as a quoted string, so the page receives JSON text to
                // parse, not an object.
                String s = new JSONObject().put("type", handler.type).put("status", flags[0] ? "1" : "0").toString();
                handler.fragment.callPage("nativeFun.getIsDownLoadFromNative(" + jsString(s) + ")");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** Shows the page's loading progress, on the main thread; the bar goes at 100. */
    static final class MainHandler extends WebChromeClient {
        private final H5Fragment fragment;

        MainHandler(H5Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is changed only on the main thread, through ensureRunOnMainThread.
            UIThreadUtil.ensureRunOnMainThread(IntMainAction.create(this, newProgress));
        }

        static void showProgress(MainHandler handler, int progress) {
            handler.fragment.progressView.setProgress(progress);
            // The bar hides once progress reaches 100 and shows again at any lower value, as on a
            // new load.
            handler.fragment.progressView.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
        }
    }
}
