/*
 * Fills XSSummaryTestView with one sentence holding two blanks, inside a shown host, and checks
 * the input views it adds: their saved answers, prompts and positions, what the watcher reports,
 * and which input selectedIndex focuses.
 */
package com.example.ui.widget.summary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.UiTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The complete-the-sentence text: an input over each blank, holding the saved answer and
 * reporting what is typed.
 */
@RunWith(RobolectricTestRunner.class)
public class XSSummaryTestViewTest {

    @Test
    public void eachBlankGetsAnInputWithItsAnswerAndPrompt() {
        Activity host = UiTesting.host();
        XSSummaryTestView view = new XSSummaryTestView(host);
        UiTesting.show(host, view);
        List<String> typed = new ArrayList<>();
        view.setTextWatcher((id, answer) -> typed.add(id + ":" + answer));

        // The lists line up with the blanks by index: answers "am" and "", prompts "1" and "2"; an
        // empty answer leaves its input empty.
        view.fillData("I ______ a student and you ______ a teacher.",
                new ArrayList<>(Arrays.asList("am", "")), new ArrayList<>(Arrays.asList("1", "2")));
        // Filling posts work, so 100 ms of looper time passes before UiTesting.settle lays the
        // view out; the positions read below depend on that layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        UiTesting.settle(view);

        // Three children: the sentence plus one input per blank, so the inputs are children 1 and
        // 2.
        assertEquals(3, view.getChildCount());
        EditText first = view.getChildAt(1).findViewById(R.id.id_et_input);
        EditText second = view.getChildAt(2).findViewById(R.id.id_et_input);
        assertEquals("am", first.getText().toString());
        assertEquals("2", ((TextView) view.getChildAt(2).findViewById(R.id.id_tv_prompt)).getText().toString());
        assertTrue(view.getChildAt(2).getLeft() > view.getChildAt(1).getLeft());

        second.setText("are");
        // Filling with "am" reported nothing, since only the typed text is recorded, and the
        // second input reports 1, not its prompt "2".
        assertEquals(Arrays.asList("1:are"), typed);
        view.selectedIndex(1);
        // selectedIndex uses the same 0-based index, so 1 focuses the second input.
        assertTrue(second.hasFocus());
    }
}
