/*
 * Drives the dictation screen under Robolectric against the backend that ProgramStart brings up.
 * The words of a stored job are typed and sent one at a time, and each one reaches the server. The
 * last word closes the screen and leaves a preview entry, which the preview screen then submits
 * for a score. A second test binds two items in turn to one recycled row holder and checks what
 * happens to the first item's answer.
 */
package com.galnerex.interactive;

import static com.galnerex.interactive.InteractiveTesting.savedResult;
import static com.galnerex.interactive.InteractiveTesting.storeJob;
import static com.galnerex.interactive.InteractiveTesting.tap;
import static com.galnerex.interactive.InteractiveTesting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.fenvolio.aixue_stu.ProgramStart;
import com.galnerex.interactive.ui.XSDictationActivity;
import com.galnerex.interactive.ui.XSDictationPreviewActivity;
import com.galnerex.interactive.ui.adapter.DictationItem;
import com.galnerex.interactive.ui.adapter.DictationItemDelegate;
import com.galnerex.interactive.ui.interactive.ScoreMenuActivity;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.entity.PreviewCacheEntity;
import com.ixnevel.corelib.utils.IntentUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Dictation: the student writes each word heard, and the last one ends in the preview. */
@RunWith(RobolectricTestRunner.class)
public class DictationTest {

    private ProgramStart program;

    @Before
    public void start() {
        program = new ProgramStart();
    }

    @After
    public void tearDown() {
        program.backend.stop();
    }

    @Test
    public void eachWrittenWordIsSavedAndTheLastOneEndsInThePreview() throws Exception {
        storeJob("5002", 20, "单词听写");
        XSDictationActivity dictation = Robolectric.buildActivity(XSDictationActivity.class).setup().get();
        EditText answer = dictation.findViewById(R.id.answerEd);
        Button next = dictation.findViewById(R.id.nextBt);
        // With no word written yet, the next button is not clickable.
        assertFalse(next.isClickable());

        answer.setText("pear");
        tap(next);
        // Each send goes to the server, so the test polls item d1's saved result there rather than
        // reading the screen.
        until(() -> "pear".equals(savedResult("5002", 20, "d1")));
        // After the first of the job's two words, the button takes the label used on the last
        // word, and right after the move it is again not clickable.
        until(() -> "提交".equals(next.getText().toString()));
        assertFalse(next.isClickable());

        answer.setText("orang");
        tap(next);
        // Sending the last word finishes the activity; by then the preview entry read below is
        // stored.
        until(dictation::isFinishing);

        assertEquals("orang", savedResult("5002", 20, "d2"));
        PreviewCacheEntity preview = IntentUtils.getInstance(AppConfig.getInstance().getApplication())
                .getEntity(PreviewCacheEntity.class);
        // The preview keeps the job's category, 20, and the typed answers, including the first
        // word.
        assertEquals(20, preview.category);
        assertTrue(preview.answers.contains("pear"));

        // Submitted from the preview: one word of two right.
        XSDictationPreviewActivity submit = Robolectric.buildActivity(XSDictationPreviewActivity.class).setup().get();
        tap(submit.findViewById(R.id.commitBt));
        // A one-element array lets the polling lambda keep the intent it found, because a lambda
        // can only capture effectively final locals.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so every poll moves past other
        // started activities until the score menu's intent turns up.
        until(() -> (started[0] = shadowOf(submit).getNextStartedActivity()) != null
                && ScoreMenuActivity.class.getName().equals(started[0].getComponent().getClassName()));
        // One of two words right gives 1/2 of 100, so the extra is 50; -1 would mean the extra was
        // never set.
        assertEquals(50, started[0].getIntExtra("xs_parcelable_score", -1));
    }

    @Test
    public void aRecycledAnswerFieldLeavesTheAnswerOfTheRowItShowedBefore() {
        BaseRecyclerAdapter.BaseViewHolder holder = new BaseRecyclerAdapter.BaseViewHolder(LayoutInflater
                .from(RuntimeEnvironment.getApplication()).inflate(R.layout.item_task_dictation_layout, null));
        DictationItem edited = new DictationItem();
        edited.editing = true;
        edited.userAnswer = "pear";
        DictationItem next = new DictationItem();
        next.userAnswer = "orang";
        DictationItemDelegate delegate = new DictationItemDelegate();

        // The edited item is bound first; binding the next item to the same holder at position 1
        // must leave "pear" in the first item and not write "orang" into it.
        delegate.handlerWayForItem(edited, holder, 0);
        // The list scrolls and the same row view shows the next word.
        delegate.handlerWayForItem(next, holder, 1);
        assertEquals("pear", edited.userAnswer);
    }
}
