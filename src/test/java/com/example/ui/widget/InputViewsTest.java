/*
 * Checks input widgets built in code with Robolectric attribute sets. CountdownView counts down
 * from 59 once a second, tracked per number in CountCache. ZFBPasswordView caps its text at the
 * configured length and reports only a full code. The edit rows apply their hint, icon and
 * right-side attributes and handle clicks and password visibility, while MyInfoItemView and
 * FrameView follow their attributes and timing. Widgets made outside an inflater get
 * onFinishInflate called by hand so their attribute-driven setup runs.
 */
package com.example.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.UiTesting;
import com.example.ui.widget.countview.CountCache;
import com.example.ui.widget.countview.CountdownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The login and account inputs (the code countdown, the password boxes, the edit rows) and the
 * widgets that only layouts build.
 */
@RunWith(RobolectricTestRunner.class)
public class InputViewsTest {

    @Test
    public void countdownCountsSixtySecondsThenOffersTheCodeAgain() {
        Activity host = UiTesting.host();
        CountdownView countdown = new CountdownView(host);
        countdown.setMobile("13800000001");
        countdown.startCount();
        // Draining the looper runs the first tick, so the text already reads 59 seconds and the
        // view stays unclickable while the number counts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("59秒后重发", countdown.getText().toString());
        assertFalse(countdown.isClickable());
        assertTrue(CountCache.isCounting("13800000001"));

        // 1100 ms per step gives each one-second tick a margin on the fake clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("58秒后重发", countdown.getText().toString());
        // 59 further steps of 1100 ms, 64.9 s in all, run past the end of the 60-second count.
        // After that the view offers the code again and the number has left the cache.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100 * 59));
        assertEquals("重新获取", countdown.getText().toString());
        assertTrue(countdown.isClickable());
        assertFalse(CountCache.isCounting("13800000001"));
    }

    @Test
    public void aViewForANumberWithNoCountdownRunningStillOffersTheCode() {
        CountdownView countdown = new CountdownView(UiTesting.host());
        // setOnClickListener makes a View clickable, so the check below shows that setCurrentCount
        // leaves it clickable for a number that is not counting.
        countdown.setOnClickListener(v -> { });
        countdown.setMobile("13800000002");
        countdown.setCurrentCount("13800000002");
        assertTrue(countdown.isClickable());
        // With no count running, the text stays empty rather than showing a countdown.
        assertEquals("", countdown.getText().toString());
    }

    @Test
    public void passwordBoxReportsTheFullCodeOnly() {
        Activity host = UiTesting.host();
        ZFBPasswordView box = new ZFBPasswordView(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.pivPasswordLength, "6").build());
        List<String> finished = new ArrayList<>();
        box.setInputCallback(finished::add);
        // Five of six digits: no callback yet.
        box.setText("12345");
        assertTrue(finished.isEmpty());
        // Input longer than the set length is cut to six characters, and the callback fires once
        // with the full code.
        box.setText("1234567");
        assertEquals("123456", box.getText().toString());
        assertEquals(Arrays.asList("123456"), finished);
    }

    @Test
    public void editRowsShowTheirAttributesAndAct() {
        Activity host = UiTesting.host();
        VerificationEditView code = new VerificationEditView(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.verification_edit_icon, "@drawable/ic_back")
                .addAttribute(R.attr.verification_edit_hint, "请输入验证码")
                .addAttribute(R.attr.verification_edit_right_text, "获取")
                .addAttribute(R.attr.verification_edit_is_show_right, "true")
                .build());
        // LayoutInflater normally calls onFinishInflate; calling it here applies the attributes to
        // a view built in code.
        code.onFinishInflate();
        assertEquals("请输入验证码", code.getEditTextView().getHint().toString());
        assertEquals(View.VISIBLE, code.findViewById(R.id.icon).getVisibility());
        assertEquals("获取", code.getRightViewText().getText().toString());
        List<View> clicks = new ArrayList<>();
        code.setBaseOnClickListener(clicks::add);
        // The right-side text forwards its click to the base listener with the whole row as the
        // view.
        code.getRightViewText().performClick();
        assertEquals(Arrays.asList((View) code), clicks);

        SEditTextLayout password = new SEditTextLayout(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.et_hint, "密码")
                .addAttribute(R.attr.res_src, "@drawable/ic_pass_word_unsee")
                .build());
        EditText input = password.findViewById(R.id.id_et_txt);
        // getEditText returns the text with surrounding spaces trimmed.
        input.setText(" abc123 ");
        assertEquals("abc123", password.getEditText());
        // Each toggle flips the input type and the eye icon; the second toggle restores the plain
        // password type.
        password.togglePsd();
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, input.getInputType());
        assertEquals(R.drawable.ic_pass_word_see,
                shadowOf(((ImageView) password.getRightView()).getDrawable()).getCreatedFromResId());
        password.togglePsd();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, input.getInputType());
    }

    @Test
    public void layoutWidgetsShowWhatTheirAttributesSay() {
        Activity host = UiTesting.host();
        MyInfoItemView item = new MyInfoItemView(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.my_info_item_title, "我的班级")
                .addAttribute(R.attr.my_info_item_subtitle_name, "三年级二班")
                .addAttribute(R.attr.my_info_item_is_show_subtitle, "true")
                .addAttribute(R.attr.my_info_item_is_show_enter, "false")
                .build());
        item.onFinishInflate();
        assertEquals(View.VISIBLE, item.findViewById(R.id.item_subtitle).getVisibility());
        assertEquals("三年级二班", ((TextView) item.findViewById(R.id.item_subtitle)).getText().toString());
        // A false enter flag hides the arrow as INVISIBLE, keeping its space, not GONE.
        assertEquals(View.INVISIBLE, item.findViewById(R.id.item_icon_enter).getVisibility());

        FrameView frame = new FrameView(host, Robolectric.buildAttributeSet().build());
        frame.onFinishInflate();
        UiTesting.show(host, frame);
        List<String> ends = new ArrayList<>();
        frame.setListener(() -> ends.add("end"));
        // A 2500 ms run: nothing has ended by 2000 ms, and by 2600 ms the listener has fired once
        // and the frame has stopped.
        frame.start(2500);
        assertTrue(frame.isRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(ends.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(Arrays.asList("end"), ends);
        assertFalse(frame.isRunning());
    }
}
