/*
 * Opens the interactive task page with a result id extra and checks what it builds from the
 * backend's replies. It checks the list of a work's categories with each one's title and state,
 * the single mobile-data prompt before a job is downloaded and cached, and the route a tapped
 * category takes to its job screen. openTaskPage first sets the network type, free storage,
 * microphone permission and download service. It then starts the page, waits for the expected
 * number of rows and lays the list out so the rows exist as child views. Each test creates its own
 * ProgramStart, whose backend tearDown stops.
 */
package com.galnerex.interactive;

import static com.galnerex.interactive.InteractiveTesting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ui.widget.dialog.XSDialog;
import com.fenvolio.aixue_stu.ProgramStart;
import com.galnerex.interactive.ui.InteractiveActivity;
import com.galnerex.interactive.ui.XSTextActivity;
import com.galnerex.interactive.ui.XSWordActivity;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.ixnevel.corelib.utils.IntentUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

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
        // The program is created first because the intent below is built on its main activity.
        program = new ProgramStart();
        Intent intent = new Intent(program.main, InteractiveActivity.class)
                .putExtra("task_detail.result_id", "5001");
        InteractiveActivity page = Robolectric.buildActivity(InteractiveActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.id_interactive_job_detail_rv);
        // Polls up to 100 times, 50 ms apart (about 5 s), and runs the main looper each time so
        // the server's reply can be delivered. The loop ends early once three rows are listed.
        for (int i = 0; i < 100 && (list.getAdapter().getItemCount() < 3); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, list.getAdapter().getItemCount());
        // Measuring and laying out at 1080x1920 makes the RecyclerView create its row views;
        // without this, getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView first = list.getChildAt(0).findViewById(R.id.id_interactive_item_type_title_tv);
        assertEquals("单词跟读", first.getText().toString());
        TextView state = list.getChildAt(0).findViewById(R.id.id_interactive_item_type_numbers_tv);
        // Nothing was answered in this test, so the first category's state text carries the
        // not-done label.
        assertTrue(state.getText().toString().contains("未做"));
    }

    /**
     * The task page of a work, on a network of the type, with room to store and the microphone
     * allowed, once it lists its categories; the downloads it starts reach the download service.
     */
    private InteractiveActivity openTaskPage(int networkType, String resultId, int categories) throws InterruptedException {
        // With the download service bound, the downloads the page starts are handled inside the
        // test.
        ProgramStart.bindDownloadService(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Registers 100,000 blocks for the data directory, all free and available, so a free-space
        // check finds room to store the job.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is reported as connected with the given type, which decides whether
        // the page takes its Wi-Fi path or its mobile-data path.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                networkType, 0, true, NetworkInfo.State.CONNECTED));
        Intent intent = new Intent(program.main, InteractiveActivity.class)
                .putExtra("task_detail.result_id", resultId);
        InteractiveActivity page = Robolectric.buildActivity(InteractiveActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.id_interactive_job_detail_rv);
        // Waits for exactly as many rows as categories, then lays the list out the same way the
        // first test does.
        until(() -> list.getAdapter().getItemCount() == categories);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return page;
    }

    @Test
    public void onMobileDataATaskOpensAfterOneConfirmation() throws Exception {
        program = new ProgramStart();
        InteractiveActivity page = openTaskPage(ConnectivityManager.TYPE_MOBILE, "5001", 3);
        RecyclerView list = page.findViewById(R.id.id_interactive_job_detail_rv);

        // On mobile data the tap shows a prompt first, and its OK button lets the download go on.
        InteractiveTesting.tap(list.getChildAt(0));
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(com.example.ui.R.id.id_dialog_input_ok).performClick();
        // The job is cached once it is downloaded; type 1 and result id 5001 show it is the first
        // category's job.
        until(() -> {
            JobCacheEntity job = IntentUtils.getInstance(AppConfig.getInstance().getApplication()).getEntity(JobCacheEntity.class);
            return job != null && job.type == 1 && "5001".equals(job.resultId);
        });

        // The download went on: the prompt was the only one.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof XSDialog).count());
        JobCacheEntity job = IntentUtils.getInstance(AppConfig.getInstance().getApplication()).getEntity(JobCacheEntity.class);
        assertTrue(job.content.contains("apple"));
        // Then the job's screen opens by its route.
        until(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(XSWordActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPassageJobResumesAtItsFirstUnreadPassage() throws Exception {
        program = new ProgramStart();
        // Item t1 of work 5002's passage category is saved with score 80 beforehand, so one
        // passage counts as read.
        InteractiveTesting.saveAnswer("5002", 3, "t1", "80", "tk6", "");
        InteractiveActivity page = openTaskPage(ConnectivityManager.TYPE_WIFI, "5002", 5);
        RecyclerView list = page.findViewById(R.id.id_interactive_job_detail_rv);

        // Row 1 of the five categories listed for this result is the passage category.
        InteractiveTesting.tap(list.getChildAt(1));
        until(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent toText = shadowOf(page).getNextStartedActivity();
        assertEquals(XSTextActivity.class.getName(), toText.getComponent().getClassName());
        // The text screen is built from the exact intent the page started, so it gets the page's
        // extras.
        XSTextActivity text = Robolectric.buildActivity(XSTextActivity.class, toText).setup().get();
        // In the preview test, t1's row reads "Good morning.", so seeing "Good night." here means
        // the screen went past the answered passage.
        until(() -> InteractiveTesting.shows(text.getWindow().getDecorView(), "Good night."));
        assertTrue(InteractiveTesting.shows(text.getWindow().getDecorView(), "Lesson 2"));
    }
}
