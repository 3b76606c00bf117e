/*
 * Builds dialogs against a UiTesting host, shows them, and compares the visible texts
 * UiTesting.texts reads from the window after the main looper idles. Click tests record each
 * callback in one list, so the list's order is also the order in which callbacks fired. Parts
 * meant to be hidden are checked as View.GONE, not as absent. The loading and tips dialogs are
 * made by constructor with a style, the others by their builders.
 */
package com.example.ui.widget.dialog;

import static com.example.ui.UiTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.example.ui.R;
import com.example.ui.UiTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The dialogs the screens build: XSDialog and XSNoLogoDialog by their builders, and the loading
 * and tips dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class XSDialogTest {

    /**
     * Idles before reading so texts set by posted work are included; the result follows view-tree
     * order, which is why the expected lists follow the layout rather than the order of the
     * builder calls.
     */
    private static List<String> shown(Dialog dialog) {
        shadowOf(Looper.getMainLooper()).idle();
        return texts(dialog.getWindow().getDecorView());
    }

    @Test
    public void builderDialogShowsItsTextsAndCallsBackEachButton() {
        Activity host = UiTesting.host();
        List<String> calls = new ArrayList<>();
        // Each listener adds a tagged entry with the button constant it receives, so a positive
        // click records "ok-1" and a negative one "cancel-2", since BUTTON_POSITIVE is -1 and
        // BUTTON_NEGATIVE is -2.
        XSDialog dialog = new XSDialog.Builder(host)
                .setLogo(R.drawable.ic_no_net)
                .setMsgTitle("网络不稳定")
                .setMsgDesc("请切换其他网络后进行重试")
                .setPositiveButtonText(R.string.txt_dialog_setting)
                .setPositiveButtonClickListener((d, which) -> calls.add("ok" + which))
                .setNegativeButtonText(R.string.txt_dialog_common_cancel)
                .setNegativeButtonClickListener((d, which) -> {
                    calls.add("cancel" + which);
                    d.dismiss();
                })
                .setOnDismissListener(d -> calls.add("close"))
                .create();
        dialog.show();

        // The cancel text is expected before the settings text, so the negative button comes first
        // in the layout's tree.
        assertEquals(Arrays.asList("网络不稳定", "请切换其他网络后进行重试", "取消", "去设置"), shown(dialog));
        ImageView logo = dialog.findViewById(R.id.id_dialog_logo);
        // getCreatedFromResId names the resource the drawable was loaded from, which proves
        // setLogo reached the logo view.
        assertEquals(R.drawable.ic_no_net, shadowOf(logo.getDrawable()).getCreatedFromResId());
        dialog.findViewById(R.id.id_dialog_input_ok).performClick();
        // The close icon adds "close" to the calls yet leaves the dialog showing, as the next
        // assertion requires; the positive listener does not dismiss either.
        dialog.findViewById(R.id.closeIv).performClick();
        assertTrue(dialog.isShowing());
        // Only the negative listener dismisses; the expected list then holds no second "close", so
        // this dismiss does not call the builder's dismiss listener again.
        dialog.findViewById(R.id.id_dialog_input_cancel).performClick();
        assertEquals(Arrays.asList("ok" + DialogInterface.BUTTON_POSITIVE, "close",
                "cancel" + DialogInterface.BUTTON_NEGATIVE), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void buttonWithoutListenerAndEmptyPartsStayHidden() {
        Activity host = UiTesting.host();
        XSDialog dialog = new XSDialog.Builder(host)
                .setMsgRes(R.string.txt_vip_pass)
                .setPositiveButtonText(R.string.txt_buy_vip)
                .setNoLogoBg(true)
                .create();
        dialog.show();
        // Only the message is visible: the positive button has text but no listener, and no title
        // or description was set.
        assertEquals(Arrays.asList("VIP已过期"), shown(dialog));
        // The icon background is GONE with setNoLogoBg(true), and the close icon is GONE too when
        // no dismiss listener was set.
        assertEquals(View.GONE, dialog.findViewById(R.id.id_dialog_icon_bg).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.closeIv).getVisibility());
    }

    @Test
    public void noLogoLoadingAndTipsDialogsShowTheirTexts() {
        Activity host = UiTesting.host();
        List<Integer> calls = new ArrayList<>();
        // XSNoLogoDialog takes the button text and listener in one call; the listener itself
        // dismisses, which is what the later isShowing check relies on.
        XSNoLogoDialog noLogo = new XSNoLogoDialog.Builder(host)
                .setMsgTitle("角色扮演")
                .setMsgSystem("你将扮演A")
                .setPositiveButton("开始", (d, which) -> {
                    calls.add(which);
                    d.dismiss();
                })
                .setCancelable(false)
                .create();
        noLogo.show();
        assertEquals(Arrays.asList("角色扮演", "你将扮演A", "开始"), shown(noLogo));
        noLogo.findViewById(R.id.id_dialog_input_ok).performClick();
        // The listener receives BUTTON_POSITIVE (-1) as which.
        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE), calls);
        assertFalse(noLogo.isShowing());

        XSLoadingTextDialog loading = new XSLoadingTextDialog(host, R.style.CustomDialog);
        loading.setText("音频下载中");
        loading.show();
        assertEquals(Arrays.asList("音频下载中"), shown(loading));

        TipsEvalDialog tips = new TipsEvalDialog(host, R.style.Dialog);
        tips.show();
        // TipsEvalDialog needs no setup: both texts come from its own layout, and its OK button
        // closes it without any listener.
        assertEquals(Arrays.asList("大声清晰朗读，系统自动评分", "知道了"), shown(tips));
        tips.findViewById(R.id.id_dialog_input_ok).performClick();
        assertFalse(tips.isShowing());
    }
}
