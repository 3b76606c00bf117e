/*
 * Runs the network check page on a simulated Wi-Fi connection. setUp marks the active network as
 * connected Wi-Fi and gives the WifiManager an SSID and a signal strength. runCheck opens the page
 * through the dialog from XSDialogHelper, sets the check's sleep to zero, and waits until the page
 * shows either its failure panel or its all-normal tip. The tests then read the visible texts of
 * the page's list in view-tree order. One test checks every row, one points the API host at a
 * failing URL, and one opens the help page. The tall screen qualifier on the class gives the list
 * room to lay out every row, so that the texts can be read.
 */
package com.galnerex.interactive.netcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.fenvolio.aixue_stu.ProgramStart;
import com.galnerex.mrouter.e.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The network check as the screens' net-check dialog (XSDialogHelper) opens it, on Wi-Fi, against the backend and
 * speech stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NetCheckActivityTest {

    /**
     * The application that _ARouter is pointed at in setUp, whose shadow receives the started
     * activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ProgramStart program;

    @Before
    public void setUp() {
        program = new ProgramStart();
        // ARouter starts screens from the application it was first set up with: this test's.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        // Reports a connected Wi-Fi network as the active one, which is also why the help page
        // gives its Wi-Fi advice.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The SSID is set with surrounding quotes, and the first row must show it as plain school.
        shadowOf(wifi).setSSID("\"school\"");
        // A signal of -65 dBm, which the second row shows as 良好.
        shadowOf(wifi).setRssi(-65);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    @After
    public void tearDown() {
        // Stops the test backend started by ProgramStart.
        program.backend.stop();
    }

    /**
     * Takes (and so consumes) the next activity started from the application, checks its class,
     * and builds it with that same intent so its extras reach it.
     */
    private <T extends Activity> T opened(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the check page from the screens' net-check dialog; waits until the run has ended. */
    private NetCheckActivity runCheck() {
        // The dialog is shown over the program's main screen, and its button is found by its text
        // "查看网络检测".
        XSDialogHelper.showNetCheckDialog(program.main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> button = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(button, "查看网络检测", View.FIND_VIEWS_WITH_TEXT);
        button.get(0).performClick();
        // Clicking the button must also dismiss the dialog.
        assertTrue(!dialog.isShowing());
        NetCheckActivity activity = opened(NetCheckActivity.class);
        // Sets the check handler's sleepMillis field to zero, so steps run without pauses and the
        // wait below is short.
        ReflectionHelpers.setField(ReflectionHelpers.getField(activity, "mCoreHandler"), "sleepMillis", 0L);
        View red = activity.findViewById(R.id.redRl);
        TextView tip = activity.findViewById(R.id.progressTipTv);
        // The run has ended when either the red failure panel is showing or the tip reads that
        // every check passed.
        await(() -> red.getVisibility() == View.VISIBLE || "检测完成，全部正常".equals(tip.getText().toString()));
        return activity;
    }

    /**
     * Polls on the wall clock for up to 30 seconds, advancing the main looper 20 ms at a time, and
     * fails with "timed out" after that. The last idle runs whatever the final step posted.
     */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first walk that collects the text of each visible TextView. Visibility is checked on
     * each view alone, so a visible TextView inside a hidden group is still collected.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    /**
     * Limits the walk to the page's list, so the rows are read in layout order.
     */
    private static List<String> rows(Activity activity) {
        return texts(activity.findViewById(com.galnerex.interactive.R.id.recyclerView), new ArrayList<>());
    }

    @Test
    public void everyCheckRunsAgainstTheStandInsAndShowsItsResult() {
        NetCheckActivity activity = runCheck();

        // The progress reaches 100 when every check has run.
        assertEquals("100", ((TextView) activity.findViewById(R.id.progressTv)).getText().toString());
        List<String> rows = rows(activity);
        assertEquals(rows.toString(), "school", rows.get(0));
        assertEquals("信号强度:良好   dbm: -65", rows.get(1));
        assertEquals("DNS设置", rows.get(2));
        // The last three rows are the three connectivity results, all normal against the running
        // backend.
        assertEquals("网络联通性: 正常", rows.get(rows.size() - 3));
        assertEquals("客户端服务器联通性: 正常", rows.get(rows.size() - 2));
        assertEquals("评测服务器联通性: 正常", rows.get(rows.size() - 1));
    }

    @Test
    public void aFailingCheckShowsAsFailedAndTheRestAreSkipped() {
        // The API host is set to the backend's URL followed by gone/, and the client server check
        // fails on it.
        String server = program.backend.url() + "gone/";
        AppConfig.getInstance().setApiHost(server);

        NetCheckActivity activity = runCheck();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.redRl).getVisibility());
        List<String> rows = rows(activity);
        // The failing check shows as abnormal with a failure line naming the host. The later
        // evaluation server row keeps its bare title with no result.
        assertEquals(rows.toString(), "网络联通性: 正常", rows.get(rows.size() - 4));
        assertEquals("客户端服务器联通性: 异常", rows.get(rows.size() - 3));
        assertEquals(server + " 连接失败", rows.get(rows.size() - 2));
        assertEquals("评测服务器联通性", rows.get(rows.size() - 1));
    }

    @Test
    public void theHelpPageOpensFromTheCheckPage() {
        NetCheckActivity check = runCheck();

        check.findViewById(R.id.helpTv).performClick();

        // The help page opens through the application as well, so opened takes its intent the same
        // way.
        NetHelpActivity help = opened(NetHelpActivity.class);
        List<String> rows = rows(help);
        assertEquals("解决办法", rows.get(0));
        // The advice matches the Wi-Fi connection set in setUp.
        assertEquals("当前使用的是Wi-Fi", rows.get(1));
        assertEquals("请先关闭Wi-Fi，尝试切换到4G网络", rows.get(2));
        // The toolbar's left button finishes the help page.
        help.findViewById(R.id.id_tool_bar_left).performClick();
        assertTrue(help.isFinishing());
    }
}
