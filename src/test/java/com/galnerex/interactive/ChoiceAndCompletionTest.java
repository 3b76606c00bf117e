/*
 * Tests the choice screen (category 180) and the sentence-completion screen (category 181). Each
 * test answers on the screen, submits, waits until the answer is handed to the menu, and then
 * checks both the answer saved on the backend (read back as raw JSON text by savedAnswers) and the
 * DataTagEntity passed to the menu. Other tests check that a choice saved earlier is shown
 * selected when the job reopens, and that a job with no questions still shows its title. @Before
 * forgets earlier screens and creates a fresh ProgramStart.
 */
package com.galnerex.interactive;

import static com.galnerex.interactive.InteractiveTesting.find;
import static com.galnerex.interactive.InteractiveTesting.handedToMenu;
import static com.galnerex.interactive.InteractiveTesting.savedAnswers;
import static com.galnerex.interactive.InteractiveTesting.storeJob;
import static com.galnerex.interactive.InteractiveTesting.tap;
import static com.galnerex.interactive.InteractiveTesting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.widget.question.QuestionChooseView;
import com.example.ui.widget.summary.XSSummaryTestView;
import com.fenvolio.aixue_stu.ProgramStart;
import com.galnerex.interactive.ui.interactive.AnswerMenuActivity;
import com.galnerex.interactive.ui.interactive.ChooseAnswerActivity;
import com.galnerex.interactive.ui.interactive.CompleteSentenceActivity;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.entity.DataTagEntity;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.utils.IntentUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChoiceAndCompletionTest {

    @Before
    public void start() throws Exception {
        InteractiveTesting.forgetEarlierScreens();
        new ProgramStart();
    }

    @Test
    public void aChosenAnswerIsSavedAndHandedToTheMenu() throws Exception {
        storeJob("5001", 180, "选择题");
        ChooseAnswerActivity activity = Robolectric.buildActivity(ChooseAnswerActivity.class).setup().get();
        QuestionChooseView choose = find(activity.findViewById(android.R.id.content), QuestionChooseView.class);
        ViewGroup options = choose.findViewById(com.example.ui.R.id.id_view_question_answer_ll);
        // Choosing the first option saves its id, "a1", as the result.
        options.getChildAt(0).performClick();

        TextView submit = activity.findViewById(R.id.id_interactive_choose_answer_btn_submit);
        // With a single question, the submit button reads "完成" ("done").
        assertEquals("完成", submit.getText().toString());
        tap(submit);
        until(() -> handedToMenu("180"));

        // The saved answers are matched as raw JSON text, so the key and value must appear exactly
        // as "result":"a1".
        assertTrue(savedAnswers("5001", 180).contains("\"result\":\"a1\""));
        DataTagEntity tag = handedToMenu();
        assertEquals("180", tag.typeText);
        assertEquals("5001", tag.jobId);
        // The tag handed to the menu carries the question JSON, which includes the chosen option's
        // id.
        assertTrue(tag.tag.contains("\"id\":\"a1\""));

        // The menu's jump opens the question (one without sub-questions).
        AnswerMenuActivity menu = Robolectric.buildActivity(AnswerMenuActivity.class).setup().get();
        // Tapping the first item of the first section finishes the menu; the choice screen from
        // above then shows the question's text.
        InteractiveTesting.menuItem(menu, 0, 0).performClick();
        assertTrue(menu.isFinishing());
        assertTrue(InteractiveTesting.texts(activity).contains("Which one is a fruit?"));
    }

    @Test
    public void aChoiceSavedBeforeIsShownChosenWhenTheJobIsOpenedAgain() throws Exception {
        Map<String, Object> answer = new HashMap<>();
        // An answer in the form the screens submit: the key names the content id, and the result
        // "a2" is the second option.
        answer.put("question_and_answer[q1]", new JSONObject().put("content_id", "q1").put("score", "").put("quality", "").put("result", "a2"));
        Map<String, Object> keys = new HashMap<>();
        keys.put("result_id", "5001");
        keys.put("category", "180");
        // blockingFirst waits until the backend has the answer, so the screen built next loads it.
        Api.instance().getTaskService().submitWorkByXTBC(answer, keys).blockingFirst();

        storeJob("5001", 180, "选择题");
        ChooseAnswerActivity activity = Robolectric.buildActivity(ChooseAnswerActivity.class).setup().get();
        QuestionChooseView choose = find(activity.findViewById(android.R.id.content), QuestionChooseView.class);
        ViewGroup options = choose.findViewById(com.example.ui.R.id.id_view_question_answer_ll);
        assertFalse(options.getChildAt(0).findViewById(com.example.ui.R.id.id_view_question_choose_item_tv).isSelected());
        // Only the second option is selected, matching the saved "a2".
        assertTrue(options.getChildAt(1).findViewById(com.example.ui.R.id.id_view_question_choose_item_tv).isSelected());
    }

    @Test
    public void aJobWithNoQuestionsOpensWithItsTitle() {
        IntentUtils.getInstance(AppConfig.getInstance().getApplication())
                .putString(JobCacheEntity.create("5009", 180, "选择题", "{\"content\":[]}", "[]"));
        ChooseAnswerActivity activity = Robolectric.buildActivity(ChooseAnswerActivity.class).setup().get();
        assertTrue(InteractiveTesting.texts(activity).contains("选择题"));
    }

    @Test
    public void aFilledBlankIsSavedAndHandedToTheMenu() throws Exception {
        storeJob("5002", 181, "补全句子");
        CompleteSentenceActivity activity = Robolectric.buildActivity(CompleteSentenceActivity.class).setup().get();
        XSSummaryTestView fill = find(activity.findViewById(android.R.id.content), XSSummaryTestView.class);
        // The fill view builds its children asynchronously; the test waits for at least two
        // children and types into the input of the second.
        until(() -> fill.getChildCount() > 1);
        ((EditText) fill.getChildAt(1).findViewById(com.example.ui.R.id.id_et_input)).setText("am");

        tap(activity.findViewById(R.id.id_interactive_btn_submit));
        until(() -> handedToMenu("181"));

        assertTrue(savedAnswers("5002", 181).contains("\"result\":\"am\""));
        DataTagEntity tag = handedToMenu();
        assertEquals("181", tag.typeText);
        assertEquals("5002", tag.jobId);
        AnswerMenuActivity menu = Robolectric.buildActivity(AnswerMenuActivity.class).setup().get();
        // Unlike the menu with no questions in AnswerMenuTest, submit is enabled once a filled
        // answer has been handed over.
        assertTrue(menu.findViewById(R.id.id_interactive_answer_menu_btn_submit).isEnabled());
    }
}
