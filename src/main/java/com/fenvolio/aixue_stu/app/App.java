/*
 * Sets up process-wide libraries once when the Flutter-based application starts: the image picker,
 * the live-streaming SDK, Fresco, app config with its user-info source, network-state tracking,
 * bug reporting, the file downloader, ARouter route groups and the big-image viewer. onCreate runs
 * these in a fixed order. Fresco is initialized early, and BigImageViewer is set up last with a
 * Fresco-backed loader.
 */
package com.fenvolio.aixue_stu.app;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$dubbing;
import com.alibaba.android.arouter.routes.ARouter$$Group$$h5;
import com.alibaba.android.arouter.routes.ARouter$$Group$$interactive;
import com.alibaba.android.arouter.routes.ARouter$$Group$$net;
import com.alibaba.android.arouter.routes.ARouter$$Group$$practice;
import com.alibaba.android.arouter.routes.ARouter$$Group$$task;
import com.alibaba.android.arouter.routes.ARouter$$Group$$mock_exam;
import com.easefun.polyv.livecommon.module.config.PLVLiveSDKConfig;
import com.fenvolio.aixue_stu.net.PickerImageLoader;
import com.example.ui.widget.preview.BigImageViewer;
import com.example.ui.widget.preview.loader.frecso.FrescoImageLoader;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.lzy.imagepicker.ImagePicker;
import com.ixnevel.corelib.core.BugReport;
import com.ixnevel.corelib.core.download.XSFileDownloadUrlConnection;
import com.ixnevel.corelib.utils.net.XSNetWorkStateReceiver;
import com.galnerex.mrouter.e.AppConfig;
import com.ixnevel.corelib.core.AppConfigHelper;

import app.network.RetrofitApiManager;

import io.flutter.app.FlutterApplication;

import java.net.Proxy;

public class App extends FlutterApplication {

    /**
     * Configures the shared ImagePicker singleton: images are loaded through PickerImageLoader,
     * the camera entry is shown, at most 9 images can be chosen, the focus area is 800 by 800 and
     * output is 1000 by 1000.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PickerImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(9);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initImagePicker();
        // 初始化保利威直播SDK
        PLVLiveSDKConfig.init(new PLVLiveSDKConfig.Parameter(this)
                .isOpenDebugLog(true) // 直播SDK开启日志打印
                .isEnableHttpDns(false)); // 不启用HttpDns
        Fresco.initialize(this);
        AppConfig.init(this);
        // AppConfigHelper is handed the RetrofitApiManager singleton as its user-info source,
        // after AppConfig.init on the line above.
        AppConfigHelper.instance().setUserInfoSource(RetrofitApiManager.getInstance());
        XSNetWorkStateReceiver.initNetStateReceiver();
        BugReport.init(this);
        // 文件下载器使用自定义连接（15秒超时，不走代理）
        FileDownloader.init(getApplicationContext(),
                new DownloadMgrInitialParams.InitCustomMaker()
                .connectionCreator(new XSFileDownloadUrlConnection
                        .Creator(new XSFileDownloadUrlConnection.Configuration()
                        .connectTimeout(15_000)
                        .readTimeout(15_000)
                        .proxy(Proxy.NO_PROXY)
                )));
        ARouter.openLog();     // 打印日志
        ARouter.openDebug();   // 开启调试模式
        // ARouter only honours openLog and openDebug if they are called before init, so keep this
        // order.
        // ARouter finds no route tables without an APK's dex, so the app registers them: its own
        // interceptor service first, then each module's group.
        try {
            // The "arouter" group goes in through LogisticsCenter before ARouter.init, while the
            // module groups below are added through the instance afterwards. A reflection failure
            // here aborts startup with IllegalStateException instead of continuing without the
            // group.
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ARouter.init(this);
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$dubbing());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$net());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$h5());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$practice());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$task());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$mock_exam());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$interactive());

        // Runs after Fresco.initialize, because the viewer's loader is built on Fresco.
        BigImageViewer.initialize(FrescoImageLoader.with(this));
    }
}
