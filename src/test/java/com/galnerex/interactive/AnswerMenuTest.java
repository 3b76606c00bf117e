/*
 * Tests AnswerMenuActivity, the screen between answering a category and seeing its score. The
 * first test answers a choice question, follows the started intents from the choice screen to the
 * menu and on to ScoreMenuActivity, and reads the resulting score and state from the backend's
 * JSON. The second test stores a question tag with an empty list and checks that the menu shows
 * one empty section with submit disabled. Each test creates its own ProgramStart, and @After stops
 * its backend.
 */
package com.galnerex.interactive;

import static com.galnerex.interactive.InteractiveTesting.find;
import static com.galnerex.interactive.InteractiveTesting.handedToMenu;
import static com.galnerex.interactive.InteractiveTesting.storeJob;
import static com.galnerex.interactive.InteractiveTesting.tap;
import static com.galnerex.interactive.InteractiveTesting.texts;
import static com.galnerex.interactive.InteractiveTesting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ui.widget.question.QuestionChooseView;
import com.fenvolio.aixue_stu.ProgramStart;
import com.galnerex.interactive.ui.interactive.AnswerMenuActivity;
import com.galnerex.interactive.ui.interactive.ChooseAnswerActivity;
import com.galnerex.interactive.ui.interactive.ScoreMenuActivity;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.entity.DataTagEntity;
import com.google.gson.JsonObject;
import com.ixnevel.corelib.utils.IntentUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnswerMenuTest {

    private ProgramStart program;

    @Before
    public void start() {
        program = new ProgramStart();
    }

    @After
    public void stop() {
        // Stopping the backend after each test keeps one test's server from serving the next.
        program.backend.stop();
    }

    @Test
    public void theMenuSubmitsTheCategoryAndShowsItsScore() throws Exception {
        storeJob("5001", 180, "选择题");
        ChooseAnswerActivity choose = Robolectric.buildActivity(ChooseAnswerActivity.class).setup().get();
        QuestionChooseView options = find(choose.findViewById(android.R.id.content), QuestionChooseView.class);
        ((ViewGroup) options.findViewById(com.example.ui.R.id.id_view_question_answer_ll)).getChildAt(0).performClick();
        tap(choose.findViewById(R.id.id_interactive_choose_answer_btn_submit));
        // Submission is asynchronous; the menu's data has to be handed over before the choice
        // screen's started intent is inspected.
        until(() -> handedToMenu("180"));

        // The choice screen opens the menu by its route.
        until(() -> shadowOf(choose).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue. Building the menu from it
        // passes along any extras the choice screen set.
        Intent toMenu = shadowOf(choose).getNextStartedActivity();
        assertEquals(AnswerMenuActivity.class.getName(), toMenu.getComponent().getClassName());
        AnswerMenuActivity menu = Robolectric.buildActivity(AnswerMenuActivity.class, toMenu).setup().get();
        View submit = menu.findViewById(R.id.id_interactive_answer_menu_btn_submit);
        assertTrue(submit.isEnabled());
        submit.performClick();
        until(() -> shadowOf(menu).peekNextStartedActivity() != null);

        // This relies on category 180 of job 5001 being the third category of the first task in
        // the backend state; the next assertion confirms it.
        JsonObject category = program.backend.state().getAsJsonArray("tasks").get(0).getAsJsonObject()
                .getAsJsonArray("categories").get(2).getAsJsonObject();
        assertEquals("180", category.get("category").getAsString());
        // The menu's submit is expected to leave the category with state "1".
        assertEquals("1", category.get("state").getAsString());
        Intent score = shadowOf(menu).getNextStartedActivity();
        assertEquals(ScoreMenuActivity.class.getName(), score.getComponent().getClassName());
        // The right option chosen: the whole score.
        assertEquals(100, category.get("score").getAsInt());
        // The score screen receives the same score the backend stored, along with the job id as
        // the result id.
        assertEquals(100, score.getIntExtra("xs_parcelable_score", -1));
        assertEquals("5001", score.getStringExtra("complete_all_result_id"));
    }

    @Test
    public void aJobWithoutQuestionsShowsAnEmptySection() throws Exception {
        // "[]" gives a tag with no questions; its type and job are set directly before it is
        // stored through IntentUtils for the menu to read.
        DataTagEntity tag = DataTagEntity.create("[]");
        tag.typeText = "180";
        tag.jobId = "5001";
        IntentUtils.getInstance(AppConfig.getInstance().getApplication()).putString(tag);

        AnswerMenuActivity menu = Robolectric.buildActivity(AnswerMenuActivity.class).setup().get();
        texts(menu);
        RecyclerView sections = menu.findViewById(R.id.id_interactive_answer_menu_recycler_view);
        // Even with no questions, the menu shows exactly one section row, its flow layout is
        // empty, and submit is disabled.
        assertEquals(1, sections.getChildCount());
        ViewGroup flow = sections.getChildAt(0).findViewById(R.id.id_interactive_answer_menu_flow_layout);
        assertEquals(0, flow.getChildCount());
        assertFalse(menu.findViewById(R.id.id_interactive_answer_menu_btn_submit).isEnabled());
    }
}
