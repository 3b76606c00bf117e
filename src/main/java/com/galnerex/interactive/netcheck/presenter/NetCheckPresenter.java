/*
 * Runs a six-step network diagnosis on a background thread and reports each step to the attached
 * view as a list item. start2 chains the steps in a fixed order on an RxJava io scheduler: network
 * name, signal strength, DNS, internet reachability, client-server reachability, a
 * speech-evaluation round trip, and finally finishCheck. Each step marks its item as loading
 * through setCurrentItem and then as success or error. An error sets aborted, which makes each
 * later check step return at once. The steps share itemIndex and the result strings that
 * finishCheck uploads, and the signal and evaluation steps hand off to callbacks through
 * CountDownLatches that the background thread waits on.
 */
package com.galnerex.interactive.netcheck.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.constraint.ResultBody;
import com.example.ui.utils.DbmUtil;
import com.example.ui.utils.DeviceUtil;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.UploadESLogUtil;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.netcheck.NetCheckService;
import com.galnerex.interactive.netcheck.model.NetCheckItem;
import com.galnerex.interactive.netcheck.view.NetCheckView;
import com.galnerex.mrouter.e.AppConfig;
import com.xs.utils.AiUtil;
import com.xs.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NetCheckPresenter extends XSCommonPresenter<NetCheckView> {

    /**
     * Used only as the value passed to setEvalLimitNum in the constructor.
     */
    private static final int DEFAULT_STATE = 0;

    /**
     * Set by any failed step or by cancel. Each later check step tests it and returns without
     * work, and finishCheck then skips notifyFinished.
     */
    private boolean aborted;
    Context context;
    private List<NetCheckItem> items;
    /**
     * Index of the item being checked, shared by the step methods and the callbacks that report on
     * it. It is -1 before the first step, which makes the first updateProgress show 0.
     */
    int itemIndex = -1;
    private String networkName;
    /**
     * This and the other result strings below are filled by the steps and uploaded by finishCheck.
     * reset clears them to empty, so a run that stops early uploads empty values for the steps it
     * never reached.
     */
    String signalDbm;
    private String dnsResult;
    private String webResult;
    private String clientResult;
    private String evalResult;


    /**
     * True from start2 until finishCheck or the first error, and read by isRunning.
     */
    private boolean running;
    /**
     * Holds the HTTP calls made by requestUrl so cancel can stop those still in flight; reset
     * clears it.
     */
    private List<Call<ResponseBody>> calls;

    /**
     * Created only when the signal step waits for a mobile reading, and checkDns blocks on it
     * until the phone-state callback counts it down. It is null on Wi-Fi or after reset, so
     * checkDns does not wait.
     */
    CountDownLatch dbmLatch;
    private Disposable disposable;
    /**
     * Recreated before each evaluation and counted down in onEnd, so checkEvalServer can wait for
     * the result.
     */
    private CountDownLatch evalLatch;

    /**
     * Counted down by the sound engine's ready listener and never recreated, so once the engine
     * has been ready, later runs pass its await at once.
     */
    CountDownLatch readyLatch;
    private XSSoundEngineHelper soundEngine;
    private String wavPath;
    /**
     * Delay used by pause() in the network-name, signal and DNS steps, all on the background
     * thread.
     */
    private long sleepMillis = 2000L;

    public NetCheckPresenter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        calls = new ArrayList<>();
        readyLatch = new CountDownLatch(1);
        // Local copy of the reference audio for the evaluation step; checkEvalServer restores it
        // from assets when it is missing.
        wavPath = AiUtil.getFilesDir(AppConfig.getInstance().getApplication()) + File.separator + "good.wav";
        soundEngine = XSSoundEngineHelper.newInstance();
        // The listener is set here so the ready signal is kept in readyLatch even if it fires
        // before checkEvalServer runs.
        soundEngine.setOnReadyListener(() -> readyLatch.countDown());
        soundEngine.setEvalLimitNum(DEFAULT_STATE);
        reset();
    }

    /**
     * Returns the presenter to its pre-run state but keeps the sound engine, readyLatch and
     * evalLatch. items is emptied, so initItems must run again before the next start2.
     */
    public void reset() {
        aborted = false;
        running = false;
        itemIndex = -1;
        items.clear();
        calls.clear();
        dbmLatch = null;
        /*用于上传es的记录*/
        networkName = "";
        signalDbm = "";
        dnsResult = "";
        webResult = "";
        clientResult = "";
        evalResult = "";
    }

    /**
     * Builds the six items in the order whose indexes, 0 to 5, the step methods pass to
     * setCurrentItem. It must run before start2, because the steps index into items and
     * updateProgress divides by its size. A second call without reset appends a second set of six.
     */
    public void initItems() {
        NetCheckItem item1 = new NetCheckItem();
        item1.title = "网络设置";
        item1.content = "";
        item1.background = null;
        item1.statusIcon = null;
        items.add(item1);

        NetCheckItem item2 = new NetCheckItem();
        item2.title = "信号强度";
        item2.content = "";
        item2.background = null;
        item2.statusIcon = null;
        items.add(item2);

        NetCheckItem item3 = new NetCheckItem();
        item3.title = "DNS设置";
        item3.content = "";
        item3.background = null;
        item3.statusIcon = null;
        items.add(item3);

        NetCheckItem item4 = new NetCheckItem();
        item4.title = "网络联通性";
        item4.content = "";
        item4.background = null;
        item4.statusIcon = null;
        items.add(item4);

        NetCheckItem item5 = new NetCheckItem();
        item5.title = "客户端服务器联通性";
        item5.content = "";
        item5.background = null;
        item5.statusIcon = null;
        items.add(item5);

        NetCheckItem item6 = new NetCheckItem();
        item6.title = "评测服务器联通性";
        item6.content = "";
        item6.background = null;
        item6.statusIcon = null;
        items.add(item6);

        if (isAttached()) {
            mUIOption.showNetCheckList(items);
        }
    }

    /**
     * Each doOnNext step runs in turn on one io thread, so the sleeps and latch waits inside the
     * steps keep the main thread free. View updates go through ensureRunOnMainThread in the helper
     * methods.
     */
    public void start2() {
        running = true;
        // With itemIndex at -1 this shows (-1+1)*100/6 = 0.
        updateProgress(itemIndex);
        Observable
                .just(1)
                .doOnNext(integer -> checkNetworkName())
                .doOnNext(integer -> checkSignal())
                .doOnNext(integer -> checkDns())
                .doOnNext(integer -> checkInternet())
                .doOnNext(integer -> checkClientServer())
                .doOnNext(integer -> checkEvalServer())
                .doOnNext(integer -> finishCheck())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Runs as the last step even after an abort, so results are uploaded for each run. Only a run
     * that ended without error tells the view it finished.
     */
    final void finishCheck() {
        running = false;
        // The upload happens only in builds that are not debuggable.
        if (!MobileUtil.isApkDebugable(AppConfig.getInstance().getApplication())) {
            UploadESLogUtil.uploadToES(networkName, signalDbm, dnsResult, webResult, clientResult, evalResult);
        }
        if (aborted) {
            return;
        }
        notifyFinished();
    }

    /**
     * Shows the device's local DNS as content under the fixed DNS title. Unlike the other steps it
     * keeps its title, and it has no error path.
     */
    final void checkDns() {
        // wait until the mobile signal strength has been read
        try {
            // On mobile data, checkSignal starts a phone-state listener and returns at once. This
            // wait keeps the DNS step from starting before that listener has recorded a signal
            // value. An interrupt ends the wait and the step goes on.
            if (dbmLatch != null) {
                LogUtils.error("countDownLatch等待中...");
                dbmLatch.await();
                LogUtils.error("countDownLatch等待结束,继续执行");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (aborted) {
            return;
        }
        setCurrentItem(2);
        pause();

        String localDns = DeviceUtil.getLocalDNS();
        dnsResult = localDns;
        reportSuccess(itemIndex, "DNS设置", localDns);
    }

    /**
     * Sends the bundled word recording to the evaluation engine and blocks until the engine's end
     * callback reports.
     */
    final void checkEvalServer() {
        if (aborted) {
            return;
        }
        setCurrentItem(5);
        // A missing audio file is first fetched from assets. The second check then fails the step
        // with no_res if the file is still absent.
        if (!FileUtil.fileIsExists(wavPath)) {
            AiUtil.getFilePathFromAssets(AppConfig.getInstance().getApplication(), "good.wav");
        }
        if (!FileUtil.fileIsExists(wavPath)) {
            setItemError(itemIndex, "评测服务器联通性: 异常");
            evalResult = "no_res";
            return;
        }
        soundEngine.setReEvalNumListener(
                new XSSoundEngineHelper.ReEvalNumListener() {
                    @Override
                    public void reEvalNum(int curNum, int allNum) {

                    }

                    @Override
                    public void reEvalComplete() {
                    }
                }
        );
        soundEngine.setSoundCallBack(new XSSoundEngineHelper.XSSoundCallBack() {
            @Override
            public void onResult(JSONObject jsonObject) {

            }

            @Override
            public void onEnd(ResultBody resultBody) {
                // Every evaluation ends here: code 0 passes the step, any other code fails it and
                // aborts the run.
                if (resultBody.getCode() == 0) {
                    setItemSuccess(itemIndex, "评测服务器联通性: 正常");
                    evalResult = "success";
                } else {
                    setItemError(itemIndex, "评测服务器联通性: 异常");
                    evalResult = "failed";
                }
                evalLatch.countDown();
            }

            @Override
            public void onStartRecord() {

            }

            @Override
            public void onError(int err, String errMsg) {
            }

            @Override
            public void onRecordingBuffer(byte[] arr, int len) {

            }

            @Override
            public void onUpdateVolume(int volume) {

            }

            @Override
            public void onReady() {

            }

            @Override
            public void onRecordStop() {

            }
        });

        // Blocks until the engine has reported ready through the listener set in the constructor.
        try {
            readyLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // An interrupted await can leave the count at 1; in that case no evaluation runs and
        // evalResult stays empty.
        if (readyLatch.getCount() == 0) {
            // The latch is made before the evaluation starts, so a result that comes back at
            // once still finds it.
            resetEvalLatch();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("coreType", "en.word.score");
                jsonObject.put("refText", "good");
                jsonObject.put("rank", 100);
                jsonObject.put("attachAudioUrl", 1);
                soundEngine.startEvalWithLocalAudio(jsonObject, wavPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Released by onEnd. An interrupt also ends the wait.
                evalLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * As the first step it does not check aborted. With no network it fails and aborts, so each
     * later step returns early. On Wi-Fi the item shows the Wi-Fi name; otherwise it shows the
     * operator name.
     */
    final void checkNetworkName() {
        pause();
        setCurrentItem(0);
        if (XSNetUtils.isNetAvailable()) {
            String netName;
            if (XSNetUtils.isWifiState()) {
                netName = DeviceUtil.getWifiName(context);
            } else {
                netName = DeviceUtil.getOperators(context);
            }
            setItemSuccess(itemIndex, netName);
            networkName = netName;
        } else {
            setItemError(itemIndex, "请连接WI-FI或打开数据");
            networkName = "请连接WI-FI或打开数据";
        }
    }

    /**
     * Passes only on HTTP 200 from the configured check site. Any other code fails and aborts the
     * run, as does a null response from a failed or cancelled request.
     */
    final void checkInternet() {
        if (aborted) {
            return;
        }
        setCurrentItem(3);
        Response<ResponseBody> rsp = requestUrl(AppConfig.getInstance().getNetCheckSiteUrl());
        if (rsp != null) {
            int code = rsp.code();
            LogUtils.error("网络联通性code: " + code);
            if (code == 200) {
                setItemSuccess(itemIndex, "网络联通性: 正常");
                webResult = "success";
            } else {
                setItemError(itemIndex, "网络联通性: 异常");
                webResult = "failed";
            }
            return;
        }
        setItemError(itemIndex, "网络联通性: 异常");
        webResult = "failed";
    }

    private void setCurrentItem(int index) {
        itemIndex = index;
        setItemLoading(itemIndex);
    }

    /**
     * Passes only when the configured server answers 200 with a body that is exactly ok. Failures
     * go through setClientError, so the item also names the URL that failed.
     */
    final void checkClientServer() {
        if (aborted) {
            return;
        }
        setCurrentItem(4);
        String tmpServerUrl=AppConfig.getInstance().getNativeUrl2();
        LogUtil.e(tmpServerUrl);
        Response<ResponseBody> rsp = requestUrl(tmpServerUrl);
        if (rsp != null) {
            int code = rsp.code();
            LogUtils.error("客户端服务器联通性code: " + code);
            if (code == 200) {

                String result = null;
                try {
                    // A read error leaves result null, which fails the comparison below.
                    result = rsp.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (TextUtils.equals("ok", result)) {
                    setItemSuccess(itemIndex, "客户端服务器联通性: 正常");
                    clientResult = "success";
                } else {
                    setClientError(itemIndex, "客户端服务器联通性: 异常");
                    clientResult = "failed";
                }
            } else {
                setClientError(itemIndex, "客户端服务器联通性: 异常");
                clientResult = "failed";
            }
            return;
        }
        setClientError(itemIndex, "客户端服务器联通性: 异常");
        clientResult = "failed";
    }

    /**
     * On Wi-Fi the strength is read directly. On mobile data the reading arrives later through a
     * phone-state listener, and checkDns waits for it.
     */
    final void checkSignal() {
        if (aborted) {
            return;
        }
        setCurrentItem(1);
        pause();

        if (XSNetUtils.isWifiState()) {
            int strength = DeviceUtil.getWifiSignalStrength(context);
            String signalLevel = getSignalLevel(strength);
            setItemSuccess(itemIndex, "信号强度:" + signalLevel + "   dbm: " + strength);
            signalDbm = String.valueOf(strength);
        } else {
            String op = DeviceUtil.getOperators(context);
            LogUtils.error("SIM卡: " + op);
            // An operator string equal to this permission message fails the step and records the
            // message as the signal result.
            if (TextUtils.equals("没有获取到sim卡信息,请开启权限", op)) {
                setItemError(itemIndex, "没有获取到sim卡信息,请开启权限");
                signalDbm = "没有获取到sim卡信息,请开启权限";
            } else {
                // The latch is created before the listener starts, so a reading that arrives at
                // once still finds it, and checkDns sees a non-null latch to wait on.
                resetDbmLatch();
                // The listener is registered on the main thread while this io thread moves on to
                // checkDns.
                UIThreadUtil.ensureRunOnMainThread(
                        () -> DbmUtil.getInstance(context,
                                (int dbm, TelephonyManager manager, PhoneStateListener listener) -> {
                                    LogUtils.error("getDbm: " + dbm);
                                    // Only the first reading updates the item and releases the
                                    // latch; the listener is switched off after each callback.
                                    if (dbmLatch.getCount() > 0L) {
                                        signalDbm = String.valueOf(dbm);
                                        setItemSuccess(itemIndex, "信号强度:" + getSignalLevel(dbm) + "   dbm: " + dbm);
                                        LogUtils.error("countDownLatch\u51c6\u5907\u6267\u884c                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        countDown\u64cd\u4f5c");
                                        dbmLatch.countDown();
                                    }
                                    manager.listen(listener, PhoneStateListener.LISTEN_NONE);/*只需要获取一次信号值*/
                                }).start()
                );
            }
        }
    }

    /**
     * Maps a dBm value to one of five labels in 10 dB bands: -60 and above, -61 to -70, -71 to
     * -80, -81 to -90, and below -90. For example, -75 fails the first two tests and lands in the
     * third band.
     */
    final String getSignalLevel(int strength) {
        String level = "";
        if (strength >= -60) {
            level = "非常好";
        } else if (strength < -60 && strength >= -70) {
            level = "良好";
        } else if (strength < -70 && strength >= -80) {
            level = "稍弱";
        } else if (strength < -80 && strength >= -90) {
            level = "非常弱";
        } else {
            level = "信号异常";
        }
        return level;
    }

    /**
     * Marks the item as current with the blue-tinted background. Status 1 is the same value
     * updateItem uses for success.
     */
    private void setItemLoading(int index) {
        NetCheckItem item = items.get(index);
        item.background = getSelectedDrawable();
        item.status = 1;
        notifyItemChanged(index);
    }

    private Drawable getSelectedDrawable() {
        return createTintedDrawable(R.color.color_4c9aff);
    }

    /**
     * Progress moves only on success, so a failed step leaves the last percentage on screen.
     */
    private void reportSuccess(int index, String title, String content) {
        updateItem(index, title, content, true);
        updateProgress(index);
    }

    private void updateProgress(int index) {
        if (isAttached()) {
            // Integer percent of steps done; for example, index 2 of 6 items gives 3*100/6 = 50.
            int percent = (index + 1) * 100 / items.size();
            UIThreadUtil.ensureRunOnMainThread(
                    () -> mUIOption.showToast(String.valueOf(percent))
            );
        }
    }

    private Drawable getErrorDrawable() {
        return createTintedDrawable(R.color.color_de350b);
    }

    private Drawable createTintedDrawable(int tintRes) {
        Drawable background = XSResourceUtil.getDrawableCompat(R.drawable.bg_choice_selected);
        XSResourceUtil.setDrawablesTint(background, tintRes);
        return background;
    }

    /**
     * Builds a new client and Retrofit instance for each request, with 10-second connect, read and
     * write timeouts, and uses the URL as both base and target. The call runs synchronously on the
     * calling io thread, and an IOException, including one caused by cancel(), yields null.
     */
    private Response<ResponseBody> requestUrl(String url) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .build();
        NetCheckService service = retrofit.create(NetCheckService.class);
        Call<ResponseBody> call = service.getByUrl(url);
        // The call is recorded before execute so cancel can reach it while it is still blocking.
        if (!calls.contains(call)) {
            calls.add(call);
        }
        try {
            return call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Applies a finished result. Title and content replace the item's text, the background and
     * icon follow success, and status becomes 1 on success or 2 on failure.
     */
    private void updateItem(int index, String title, String content, boolean success) {
        NetCheckItem item = items.get(index);
        item.title = title;
        item.content = content;
        Drawable localDrawable;
        item.background = success ? getSelectedDrawable() : getErrorDrawable();
        localDrawable = XSResourceUtil.getDrawableCompat(success ? R.drawable.ic_net_check_correct : R.drawable.ic_net_check_close);
        item.statusIcon = localDrawable;
        item.status = success ? 1 : 2;
        notifyItemChanged(index);
    }

    private void resetDbmLatch() {
        dbmLatch = new CountDownLatch(1);
    }

    private void resetEvalLatch() {
        evalLatch = new CountDownLatch(1);
    }

    /**
     * Swallows an interrupt and lets the step continue.
     */
    private void pause() {
        try {
            Thread.sleep(sleepMillis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the run cooperatively. Steps not yet started see aborted and return, and in-flight
     * HTTP calls are cancelled so their blocking execute returns. A step already waiting on a
     * latch keeps waiting.
     */
    public void cancel() {
        aborted = true;
        for (Call<ResponseBody> call : calls) {
            call.cancel();
        }
    }

    public boolean isRunning() {
        return running;
    }

    private void notifyItemChanged(int index) {
        if (isAttached()) {
            UIThreadUtil.ensureRunOnMainThread(
                    () -> mUIOption.showProgress(index)
            );
        }
    }

    private void setItemStatus(int index, String content, boolean success) {
        updateItem(index, content, "", success);
    }

    private void setItemError(int index, String content) {
        setItemErrorDetail(index, content, "");
    }

    /**
     * The item's content shows the failing server URL followed by a failure note.
     */
    private void setClientError(int index, String content) {
        setItemErrorDetail(index, content, AppConfig.getInstance().getNativeUrl2() + " 连接失败");
    }

    /**
     * Every failure ends here. It aborts the run, clears running, shows the item in the error
     * colour and tells the view to hide its loading state.
     */
    private void setItemErrorDetail(int index, String content, String detail) {
        aborted = true;
        running = false;
        updateItem(index, content, detail, false);
        notifyError();
    }

    private void notifyError() {
        if (isAttached()) {
            UIThreadUtil.ensureRunOnMainThread(
                    () -> mUIOption.hideLoading()
            );
        }
    }

    /**
     * The message becomes the item's title and the content is cleared.
     */
    final void setItemSuccess(int index, String content) {
        reportSuccess(index, content, "");
    }

    /**
     * Reached only from finishCheck, for a run with no failure.
     */
    private void notifyFinished() {
        if (isAttached()) {
            UIThreadUtil.ensureRunOnMainThread(
                    () -> mUIOption.showEmpty()
            );
        }
    }
}
