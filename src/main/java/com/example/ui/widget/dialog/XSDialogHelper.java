/*
 * Builds the app's dialogs. The create* factories return an XSDialog.Builder with a fixed logo
 * drawable, or they return a configured loading or tips dialog, and the caller finishes and shows
 * it. The show* methods chain these builders with titles, messages and buttons, then create and
 * show the dialog at once. The buttons open system settings, the network-check screen or the VIP
 * centre through CoreRouter. The VIP dialogs read the AccountSettings and AppConfig singletons at
 * call time to choose between an expiry notice and a near-expiry reminder.
 */
package com.example.ui.widget.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.R;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.d.NavigationLogger;
import com.galnerex.mrouter.e.AccountSettings;
import com.galnerex.mrouter.e.AppConfig;

/**
 * 对话框辅助类
 */

public class XSDialogHelper {
    //                                    资源文件
    @DrawableRes
    private static int ERROR_LOGO = R.drawable.ic_bg_tips_failed;
    @DrawableRes
    private static int WAIT_LOGO = R.drawable.ic_logo_dialog_wait;
    @DrawableRes
    private static int DOWNLOAD_LOGO = R.drawable.ic_logo_dialog_download;
    @DrawableRes
    private static int NOT_BINDING_PHONE_LOGO = R.drawable.ic_not_binding_phone;
    @DrawableRes
    private static int SUCCESS_LOGO = R.drawable.ic_logo_dialog_successful;
    @DrawableRes
    private static int WIFI_4G = R.drawable.ic_wifi_to_4g;
    @DrawableRes
    private static int FOURG_TO_WIFI = R.drawable.ic_4g_to_wifi;
    @DrawableRes
    private static int REEVAL_COMPLETE = R.drawable.ic_no_net;

    @DrawableRes
    private static int MOCK_UPLOAD = R.drawable.ic_mock_dialog_upload;

    //                  ------ 系统揣摩抽象的Dialog  ------

    private static XSDialog.Builder create4GToWifi(Context context) {

        return createDialog(context, FOURG_TO_WIFI);

    }

    /**
     * Shared by every logo-based factory: each one passes a different static logo field here. The
     * logo fields are not final, so reassigning one changes the logo of every later dialog from
     * that factory.
     */
    private static XSDialog.Builder createDialog(Context context, @DrawableRes int logo) {
        return new XSDialog.Builder(context).setLogo(logo);
    }

    public static XSDialog.Builder createDownloadDialog(Context context) {
        return createDialog(context, DOWNLOAD_LOGO);
    }

    /**
     * 错误
     */
    public static XSDialog.Builder createErrorDialog(Context context) {
        return createDialog(context, ERROR_LOGO);
    }

    /**
     * 小菊花
     */

    public static XSLoadingDialog createLoadingDialog(Context context) {
        // Not cancelable, so Back and outside touches don't close it; the caller that shows it
        // must dismiss it itself.
        XSLoadingDialog dialog = new XSLoadingDialog(context, R.style.CustomDialog);
        dialog.setCancelable(false);
        return dialog;
    }


    public static XSLoadingTextDialog createLoadingTextDialog(Context context) {
        // Falls back to the audio-download text, so callers showing other work should use the
        // two-argument overload.
        return createLoadingTextDialog(context, "音频下载中");
    }

    public static XSLoadingTextDialog createLoadingTextDialog(Context context, String text) {
        // The text is only stored here and is copied into the view in the dialog's onCreate, so it
        // must be set before the first show.
        XSLoadingTextDialog dialog = new XSLoadingTextDialog(context, R.style.CustomDialog);
        dialog.setText(text);
        dialog.setCancelable(false);
        return dialog;
    }

    public static XSNoLogoDialog.Builder createNoDialog(Context context) {
        return new XSNoLogoDialog.Builder(context);
    }

    public static XSDialog.Builder createNotBindingPhoneDialog(Context context) {
        return createDialog(context, NOT_BINDING_PHONE_LOGO);
    }

    /**
     * 复测完成
     */

    public static XSDialog.Builder createReEvalComplete(Context context) {

        return createDialog(context, REEVAL_COMPLETE);

    }

    /**
     * 成功
     */
    public static XSDialog.Builder createSuccessDialog(Context context) {
        return createDialog(context, SUCCESS_LOGO);
    }

    public static TipsEvalDialog createTipsDialog(Context context) {
        // Uses R.style.Dialog, not the CustomDialog style that the loading dialogs use.
        return new TipsEvalDialog(context, R.style.Dialog);
    }

    public static XSDialog.Builder createUpload(Context context) {

        return createDialog(context, MOCK_UPLOAD);

    }

    /**
     * 等待
     */
    public static XSDialog.Builder createWaitDialog(Context context) {
        return createDialog(context, WAIT_LOGO);
    }

    private static XSDialog.Builder createWifiTo4G(Context context) {
        return createDialog(context, WIFI_4G);
    }

    //                       ---------用户需求的 二次封装的---------------

    /**
     * 护眼模式对话框
     */
    public static void showEyeCareDialog(final Activity activity) {
        // A null activity makes this a silent no-op rather than a crash inside the builder; the
        // same guard is repeated in the other Activity-based show methods.
        if (activity == null) {
            return;
        }

        createErrorDialog(activity).setMsgTitle("护眼模式")
                .setMsgDesc("护眼模式是通过降低屏幕发出的刺激性光源，缓解屏幕对眼睛的刺激，以达到保护视力的目的同时开启护眼模式后，每隔15分钟会提醒一次学习时长。")
                .setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButtonText(R.string.txt_dialog_common_ok)
                .create()
                .show();
    }

    public static void showNetCheckDialog(Context context) {
        // Uses the no-network logo, but setNoLogoBg(true) changes the background. It has only a
        // positive button, and the dialog can be cancelled with Back.
        createReEvalComplete(context).setMsgDesc("若您尝试切换网络后仍连接失败" +
                "\n可以点击下方进行网络检测")
                .setMsgTitle("网络环境异常，请检查您的网络")
                .setNegativeButtonClickListener(null)
                .setNoLogoBg(true)
                .setCancelable(true)
                .setOnDismissListener(dialog -> dialog.dismiss())
                .setPositiveButton("查看网络检测", (dialog, which) -> {
                    // Navigates first and dismisses afterwards, so the dialog closes whether or
                    // not a network-check screen opens.
                    CoreRouter.getInstance().navigateToNetCheck();
                    dialog.dismiss();
                }).create()
                .show();
    }

    public static void showNoNetDialog(final Activity activity) {
        if (activity == null) {
            return;
        }

        createErrorDialog(activity).setMsgTitle("网络不稳定")
                .setMsgDesc("请切换其他网络后进行重试")
                .setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the top-level system Settings screen, not a specific Wi-Fi page,
                        // so the user picks the network there.
                        activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
                        dialog.dismiss();
                    }
                })
                .setPositiveButtonText(R.string.txt_dialog_setting)
                .setNegativeButtonClickListener((dialog, which) -> {
                    dialog.dismiss();
                })
                .setNegativeButtonText(R.string.txt_dialog_common_cancel)
                .create()
                .show();
    }

    public static void showNoPermissionDialog(final Activity activity, String permissionType) {


        if (activity == null) {
            return;
        }

        // TextUtils.equals accepts null, so a null permissionType simply falls into the generic
        // branch below.
        if (TextUtils.equals(permissionType, Manifest.permission.RECORD_AUDIO)) {
            createErrorDialog(activity)
                    .setMsgTitle("录音权限未开启")
                    .setMsgDesc("请到设置中允许\"" + activity.getResources().getString(R.string.app_name) + "\"访问麦克风，\n才能进行录音")
                    .setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The "package:<name>" URI scopes ACTION_APPLICATION_DETAILS_SETTINGS
                            // to this app's own details page, where permissions are toggled.
                            Uri uri = Uri.parse("package:" + activity.getPackageName());
                            intent.setData(uri);
                            activity.startActivity(intent);

                            dialog.dismiss();
                        }
                    })
                    .setPositiveButtonText(R.string.txt_dialog_setting)
                    .setNegativeButtonClickListener((dialog, which) -> dialog.dismiss())
                    .setNegativeButtonText(R.string.txt_dialog_common_cancel)
                    .create()
                    .show();
        } else {
            // Any permission other than RECORD_AUDIO gets a plain AppCompat AlertDialog with
            // generic text, but the same settings shortcut.
            new AlertDialog.Builder(activity)
                    .setTitle("提示信息")
                    .setMessage("当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                    .setNegativeButton(R.string.txt_dialog_common_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.txt_dialog_setting, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // 跳转到手机设置界面
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.parse("package:" + activity.getPackageName());
                            intent.setData(uri);
                            activity.startActivity(intent);

                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * wifi状态和评测机会提示
     */

    public static XSDialog.Builder showReEvalDialog(Context context, boolean isWifi, int reEvalLeftCount, int reEvalTotalCount) {


        // Only isWifi affects the result: true gives the Wi-Fi-to-4G logo and false gives the
        // no-network logo. The builder is returned unshown, so the caller must create and show it.
        return isWifi ? createWifiTo4G(context)

                : createReEvalComplete(context);

    }

    /**
     * 当没有vip的时候，提示购买
     */
    public static void showVipDialog(final Activity activity) {

        // Defaults mean a non-VIP user always gets the expiry dialog, and a VIP user gets the
        // reminder when 0 to 15 days remain.
        showVipDialog(activity, true, false);

    }

    /**
     * 显示支付弹窗
     */
    public static void showVipDialog(final Activity activity, boolean supportStamp, boolean judgeSmartCurriculum) {
        // The pay switch is read once and captured by the click listeners, so later changes to
        // AppConfig don't affect a dialog that is already open.
        boolean topaySwitch = AppConfig.getInstance().isTopay();
        // The expiry dialog needs all three conditions. A non-VIP user with supportStamp false or
        // judgeSmartCurriculum true falls to the else branch, where the isVip check fails and
        // nothing is shown.
        if (!AccountSettings.getInstance().isVip() && supportStamp && !judgeSmartCurriculum) {
            XSDialog.Builder builder = createErrorDialog(activity)
                    .setMsgRes(R.string.txt_vip_pass)
                    .setMsgDesc(topaySwitch ? "请充值" : "如需要继续使用请联系客服")
                    .setCancelable(true);

            // With payment switched off, there is no negative button, and the single positive
            // button only acknowledges the message.
            if (topaySwitch) {
                builder.setNegativeButtonText(R.string.txt_buy_vip_later)
                        .setNegativeButtonClickListener((dialog, which) -> {
                            dialog.dismiss();
                        });
            }

            builder.setPositiveButtonText(topaySwitch ? R.string.txt_buy_vip : R.string.txt_token_time_out_ok)
                    .setPositiveButtonClickListener((dialog, which) -> {
                        dialog.dismiss();
                        if (topaySwitch) {
                            // If the router reports the VIP-centre route as lost, payment falls
                            // back to the task listener registered in AppConfig; if there is none,
                            // only a toast appears.
                            CoreRouter.getInstance().navigateToVipCenter(activity, new NavigationLogger() {
                                @Override
                                public void onLost(Postcard postcard) {
                                    super.onLost(postcard);
                                    if (null != AppConfig.getInstance().getTaskListener()) {
                                        AppConfig.getInstance().getTaskListener().startPay();
                                    } else {
                                        Toast.makeText(activity, "没有支付模块", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });

            builder.create().show();
        } else {
            // 其他情况下，非vip区间都不显示
            if (AccountSettings.getInstance().isVip()) {

                // A left-days value that can't be parsed throws NumberFormatException. It is
                // caught below, so no reminder shows.
                try {
                    int leftDays = Integer.valueOf(AccountSettings.getInstance().getVipLeftDays());
                    // 在vip区间
                    // 15日提醒
                    if (leftDays >= 0 && leftDays <= 15 && supportStamp) {
                        // leftDays 0 gives the "expires today" title; 7 gives "VIP还有7天过期". Values
                        // of 16 or more, negative values, or supportStamp false never reach here.
                        String title = leftDays == 0 ? "您的VIP将于今天到期" : String.format("VIP还有%s天过期", leftDays);
                        XSDialog.Builder builder = createErrorDialog(activity)
                                .setCancelable(true)
                                .setMsgTitle(title)
                                .setMsgDesc("过期后将无法练习口语");
                        // Same button logic as the non-VIP branch: two buttons and a VIP-centre
                        // route when paying is on, and one acknowledge button otherwise.
                        if (topaySwitch) {
                            builder.setNegativeButtonText(R.string.txt_buy_vip_later)
                                    .setNegativeButtonClickListener((dialog, which) -> {
                                        dialog.dismiss();
                                    });
                        }
                        builder.setPositiveButtonText(topaySwitch ? R.string.txt_buy_vip : R.string.txt_token_time_out_ok)
                                .setPositiveButtonClickListener((dialog, which) -> {
                                    dialog.dismiss();
                                    if (topaySwitch) {
                                        CoreRouter.getInstance().navigateToVipCenter(activity, new NavigationLogger() {
                                            @Override
                                            public void onLost(Postcard postcard) {
                                                super.onLost(postcard);
                                                if (null != AppConfig.getInstance().getTaskListener()) {
                                                    AppConfig.getInstance().getTaskListener().startPay();
                                                } else {
                                                    Toast.makeText(activity, "没有支付模块", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    }
                                });
                        builder.create().show();
                    }
                } catch (NumberFormatException e) {
                    // do nothing
                }
            }
        }
    }

}
