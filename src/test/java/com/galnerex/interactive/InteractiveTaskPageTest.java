package com.galnerex.interactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolio.aixue_stu.ProgramStart;
import com.galnerex.interactive.ui.InteractiveActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The interactive task page, opened with the extra CoreRouter.navigateToInteractiveTask sends. */
@RunWith(RobolectricTestRunner.class)
public class InteractiveTaskPageTest {

    private ProgramStart program;

    @After
    public void tearDown() {
        program.backend.stop();
    }

    @Test
    public void theTaskPageListsTheTasksCategoriesFromTheServer() throws Exception {
        program = new ProgramStart();
        Intent intent = new Intent(program.main, InteractiveActivity.class)
                .putExtra("task_detail.result_id", "5001");
        InteractiveActivity page = Robolectric.buildActivity(InteractiveActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.id_interactive_job_detail_rv);
        for (int i = 0; i < 100 && (list.getAdapter().getItemCount() < 3); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView first = list.getChildAt(0).findViewById(R.id.id_interactive_item_type_title_tv);
        assertEquals("单词跟读", first.getText().toString());
        TextView state = list.getChildAt(0).findViewById(R.id.id_interactive_item_type_numbers_tv);
        assertTrue(state.getText().toString().contains("未做"));
    }
}
