/*
 * Opens SDK modules for a signed-in student. A launcher holds the user, class and school
 * identifiers plus a token. openModule first writes the SDK settings into the shared AppConfig
 * singleton through configureSdk. It then waits for AppConfigHelper to confirm the user info
 * before asking CoreRouter to navigate. The static app type is read both here and by
 * GalneRexActivityNew, so it decides the API host in both places, and isDebuggable checks the host
 * app's manifest flag.
 */
package com.fenvolio.aixue_stu.galnerex;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alibaba.android.arouter.facade.Postcard;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.d.NavigationLogger;
import com.galnerex.mrouter.e.AppConfig;

public class GalneRexLauncher {

    private String appKey = "YOUR_GALNEREX_APP_KEY";

    /**
     * Static, so every instance and GalneRexActivityNew read the same value through getAppType.
     */
    private static String appType = "2";

    private String token;

    private Context context;

    private String userId;
    private String userToken;

    private String classId;


    /**
     * Selects between the two routes inside each scene branch of openModule.
     */
    private boolean mockModuleEnabled;


    private String schoolId;

    /**
     * Leaves the token and the user, class and school fields null, so openModule on an instance
     * built here hands nulls to the SDK and the router.
     */
    public GalneRexLauncher(Context context) {
        this.context = context;
    }

    /**
     * 构造函数
     */
    public GalneRexLauncher(Context context, String token, String userId, String userToken,  String classId, String schoolId, boolean mockModuleEnabled) {
        this.context = context;
        this.userId = userId;
        this.userToken = userToken;
        this.classId = classId;

        this.schoolId = schoolId;
        this.mockModuleEnabled = mockModuleEnabled;
        this.token = token;
    }

    /**
     * 配置SDK参数
     */
    private void configureSdk(String classId, int scene, String taskId) {
        AppConfig config = AppConfig.getInstance();
        config.setAppId(appKey);
        config.setAccessToken(token);
        config.setAppType(appType);
        // For app type "0" the API host is overridden here as well; any other type sets no host in
        // this method.
        if (GalneRexLauncher.getAppType().equals("0")) {
            config.setApiHost("https://api2.cd.galnerex.com/");
        }
        config.setExitListener(new AppConfig.ExitListener() {
            @Override
            public void onExit() {

            }
        });
        config.setTaskListener(new AppConfig.TaskListener() {
            @Override
            public void startPay() {

            }

            @Override
            public void openPayPage() {

            }
        });
        // Pay is enabled together with the task listener registered just above.
        config.setTopay(true);
    }

    /**
     * configureSdk runs before any routing. Scene 1 opens the school report or the answer home, and
     * any other scene the interactive task or the work record's detail, with mockModuleEnabled
     * choosing between them. Each route runs only after
     * makeSureUserInfoExist completes; its int argument is ignored.
     */
    public void openModule(int scene, String taskId) {
        // Configuration comes first, so that any route opened afterwards finds the app id, token
        // and type already set.
        configureSdk(classId, scene, taskId);

        if (scene == 1) {

            if (mockModuleEnabled) {
                AppConfigHelper.instance().makeSureUserInfoExist(new AppConfigHelper.OnCompleteBaseInfo() {
                    @Override
                    public void onComplete(int i) {
                        CoreRouter.getInstance().navigateToSchoolReport(context, taskId, true, new NavigationLogger() {
                            @Override
                            public void onLost(Postcard postcard) {
                                // Runs when no route matches the request; after the base handling,
                                // a short toast tells the user the mock-exam module is not
                                // installed.
                                super.onLost(postcard);
                                ToastUtils.showShort("未安装模考模块");
                            }
                        });
                    }
                });
            } else {
                AppConfigHelper.instance().makeSureUserInfoExist(new AppConfigHelper.OnCompleteBaseInfo() {
                    @Override
                    public void onComplete(int i) {

                        // Passes the stored user, class and school values on to the router, and a
                        // lost route shows the same mock-exam toast as the report branch.
                        CoreRouter.getInstance().navigateToAnswerHome(context, userId, userToken, classId,schoolId, true, new NavigationLogger() {
                            @Override
                            public void onLost(Postcard postcard) {
                                super.onLost(postcard);
                                ToastUtils.showShort("未安装模考模块");
                            }
                        });
                    }
                });

            }
        } else {
            if (mockModuleEnabled) {
                AppConfigHelper.instance().makeSureUserInfoExist(new AppConfigHelper.OnCompleteBaseInfo() {
                    @Override
                    public void onComplete(int i) {
                        // This route and the record-detail route below take only the task id and
                        // register no lost-route callback, so a missing route shows no toast.
                        CoreRouter.getInstance().navigateToInteractiveTask(taskId);
                    }
                });
            } else {
                AppConfigHelper.instance().makeSureUserInfoExist(new AppConfigHelper.OnCompleteBaseInfo() {
                    @Override
                    public void onComplete(int i) {


                        CoreRouter.getInstance().navigateToTaskRecordDetail(taskId);


                    }
                });
            }
        }
    }


    public static String getAppType() {
        return appType;
    }

    public static String getApiHost() {
        // Picks the partner host for app type "0" and the app host for any other value, for
        // example the default "2".
        return getAppType().equals("0") ? "https://api2.partner.example" : "https://api2.app-host.example";
    }

    public boolean isDebuggable() {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Masks the debuggable bit out of the manifest flags. Any exception is caught and
            // reported as false, for example the NullPointerException a null context throws.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            //ignore
            return false;
        }
    }
}
