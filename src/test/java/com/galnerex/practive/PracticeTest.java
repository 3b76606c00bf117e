/*
 * Drives the practice screens end to end under Robolectric against ProgramStart's local backend,
 * whose JSON state the tests seed (chosenBooks, practiceRecords, lessonWords) and read back. Each
 * test opens a screen, either as a fragment in a host activity or from an intent, and waits on the
 * main looper with until() for the presenters to answer. It then finds views by their visible
 * text, taps them, and follows the next activity with started(). start() clears the tap guard and
 * rebuilds ARouter's routing before making a new ProgramStart, and stop() shuts its backend down.
 * The text helpers skip views that are not visible, so text in a hidden pane never counts as
 * shown.
 */
package com.galnerex.practive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$interactive;
import com.alibaba.android.arouter.routes.ARouter$$Group$$practice;
import com.alibaba.android.arouter.routes.ARouter$$Group$$task;
import com.fenvolio.aixue_stu.ProgramStart;
import com.galnerex.mrouter.e.AccountSettings;
import com.galnerex.mrouter.e.CachePaths;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.interactive.ui.XSWordActivity;
import com.galnerex.interactive.ui.XSWordPreviewActivity;
import com.galnerex.interactive.ui.interactive.AnswerDetailsActivity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;
import com.galnerex.task.ui.ui.XSRecordDetailActivity;
import com.galnerex.practive.adapter.ChooseTextBookAdapter;
import com.galnerex.practive.adapter.delegate.ChooseTextBookEntity;
import com.galnerex.practive.ui.ChooseTextBookActivity;
import com.galnerex.practive.ui.NPracticeFragment;
import com.galnerex.practive.ui.NewChooseTextBookActivity;
import com.galnerex.practive.ui.SynPracticeActivity;
import com.galnerex.practive.ui.SynClassFragment;
import com.galnerex.practive.ui.XSNPracticeFragment;
import com.galnerex.practive.ui.XSPracticeRecordActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfo;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The practice module entered as the app enters it: the practice home as GalneRexActivityNew shows
 * it for practice type 8, then the screens it opens, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    /**
     * Created fresh in start() for each test. Its backend's state is what the tests seed and
     * check.
     */
    private ProgramStart program;

    /**
     * ARouter keeps the first application it was given, and Robolectric makes one per test: bind
     * it again to this test's, with the groups App registers. The clock starts again too, so the
     * fast-tap guard forgets the last test's taps.
     */
    @Before
    public void start() throws Exception {
        // lastClick is static. Setting it to 0 keeps the first tap of this test from being dropped
        // as too close to a tap from an earlier test.
        Field lastClick = XSScreenUtils.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        // Tearing ARouter down first lets init bind this test's application instead of keeping an
        // earlier test's.
        ARouter.getInstance().destroy();
        LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
        ARouter.init(RuntimeEnvironment.getApplication());
        // The practice, interactive and task groups are added after init, so paths in these
        // modules resolve to their real screens.
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$practice());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$interactive());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$task());
        // Built after ARouter is set up, so the program starts against routing that is already
        // bound to this application.
        program = new ProgramStart();
    }

    @After
    public void stop() {
        program.backend.stop();
    }

    /** Runs the main looper, where the presenters answer, until the condition holds. */
    private static void until(BooleanSupplier done) {
        // The deadline is ten seconds of wall-clock time, checked before each round. A condition
        // that is already true costs no looper work.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // The downloader delivers partly with delayed messages.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // Yielding lets the backend's and the downloader's threads run between rounds.
            Thread.yield();
        }
        // This final check turns a timeout into a test failure. A condition that became true on
        // the last round still passes.
        assertTrue(done.getAsBoolean());
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /**
     * Depth-first, in child order. A view that is INVISIBLE or GONE is skipped together with all
     * its children, and empty texts are left out.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Returns the first visible TextView, depth-first, whose text equals the given string. A
     * hidden parent hides all its descendants from the search.
     */
    private static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView
                && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(View root, String text) {
        return withText(root, text) != null;
    }

    /** The book a student chose earlier for a practice period, as the stand-in keeps it. */
    private void chosen(String practicePeriod, String bookId, String versionName, String contentName) {
        // Period "1" and version_id "11" are the same for every book. id and book_id both take
        // bookId, and the two names are joined in the home's book title, as in "人教版三年级上册".
        JsonObject book = new JsonObject();
        book.addProperty("id", bookId);
        book.addProperty("period", "1");
        book.addProperty("version_id", "11");
        book.addProperty("book_id", bookId);
        book.addProperty("version_name", versionName);
        book.addProperty("content_name", contentName);
        // Keyed by practice period. The tests use "0" for the home's first tab and "1" for its
        // second tab and for the older list.
        program.backend.state().getAsJsonObject("chosenBooks").add(practicePeriod, book);
    }

    /** GalneRexActivityNew's fragment for practice type 8, in a host activity. */
    private static AppCompatActivity open(Fragment fragment) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        AppCompatActivity activity = controller.get();
        // The theme is set before setup so it is in place when the activity is created and the
        // fragment's views are inflated.
        activity.setTheme(com.fenvolio.aixue_stu.R.style.AppTheme);
        controller.setup();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The activity the app started last (a route may start it from another thread), created and shown. */
    private static <T extends Activity> T started(Activity from, Class<T> type) {
        // peek waits without taking the intent, so getNextStartedActivity below still returns it.
        until(() -> shadowOf(from.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        // The class is checked before building, so a route to the wrong screen fails here with
        // both class names.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A user's tap, a moment after the one before (the screens drop taps that come too fast). */
    private static void tap(View view) {
        // Idling for a second runs pending work and also moves the looper clock forward, which
        // spaces this tap from the previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /**
     * Confirms the latest dialog through its OK button, then runs what the click posts.
     */
    private static void clickPositive() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.example.ui.R.id.id_dialog_input_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theHomeShowsTheChosenBookWithItsUnitsInTwoTabs() {
        // Seeded before opening so the home's first request already finds the book.
        chosen("0", "101", "人教版", "三年级上册");
        AppCompatActivity home = open(XSNPracticeFragment.newInstanceWithHomeUp(true));

        // The tabs come once the user's info is fetched.
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        until(() -> tabs.getTabCount() == 2);
        assertEquals("同步课堂", tabs.getTabAt(0).getText());
        assertEquals("课外拓展", tabs.getTabAt(1).getText());
        until(() -> shows(root(home), "Unit 1 Hello"));
        List<String> texts = texts(root(home));
        assertTrue(texts.contains("人教版三年级上册"));
        assertTrue(texts.contains("按题型训练"));
    }

    @Test
    public void choosingABookChangesWhatTheHomeShows() {
        AppCompatActivity home = open(XSNPracticeFragment.newInstanceWithHomeUp(true));
        // No book is seeded here, so the sync-class tab shows its empty text until a book is
        // chosen.
        until(() -> ((TabLayout) home.findViewById(R.id.tabLayout)).getTabCount() == 2);
        // The sync-class tab's own button (the expand tab has one too).
        View synClass = home.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .getFragments().stream().filter(f -> f instanceof SynClassFragment).findFirst().get().getView();
        until(() -> shows(synClass, "暂无教材"));

        tap(withText(synClass, "选择教材"));
        NewChooseTextBookActivity chooser = started(home, NewChooseTextBookActivity.class);
        // The chooser receives the period inside a ChooseTextBookEntity whose versionName holds
        // "0".
        ChooseTextBookEntity sent = chooser.getIntent().getParcelableExtra("practice_period");
        assertEquals("0", sent.versionName);
        until(() -> shows(root(chooser), "三年级上册"));
        // The label's parent is tapped because the whole item, not the label, takes the click.
        tap((View) withText(root(chooser), "三年级上册").getParent());
        clickPositive();
        // The chooser finishing is what lets the home reload and show the new book's units.
        until(chooser::isFinishing);

        until(() -> shows(root(home), "Unit 1 Hello"));
        assertTrue(texts(root(home)).contains("人教版三年级上册"));
        // The choice reached the backend under period "0" with book 101, the id the chooser listed
        // for that grade.
        assertEquals("101", program.backend.state().getAsJsonObject("chosenBooks")
                .getAsJsonObject("0").get("book_id").getAsString());
    }

    @Test
    public void withoutTheServerTheHomeShowsTheNoNetworkPane() {
        // Stopped before opening, so the home's first request already fails.
        program.backend.stop();
        AppCompatActivity home = open(XSNPracticeFragment.newInstanceWithHomeUp(true));

        until(() -> shows(root(home), "网络不可用"));
        assertTrue(shows(root(home), "刷新"));
        // The error pane takes the place of the empty-book state rather than showing beside it.
        assertFalse(shows(root(home), "暂无教材"));
    }

    @Test
    public void aLockedUnitShowsThePayPromptAndStaysClosed() {
        chosen("0", "101", "人教版", "三年级上册");
        AppCompatActivity home = open(XSNPracticeFragment.newInstanceWithHomeUp(true));
        until(() -> shows(root(home), "Unit 1 Hello"));
        View unit = withText(root(home), "Unit 1 Hello");
        // The unit's row shows its lock icon before it is tapped.
        assertEquals(View.VISIBLE, ((View) unit.getParent()).findViewById(R.id.lockIv).getVisibility());

        tap((View) unit.getParent());
        shadowOf(Looper.getMainLooper()).idle();

        // The tap leads to the VIP-centre route instead of the unit's lessons: that route's path
        // shows in the latest toast, and no lesson appears.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("/pay/activity_vip_center"));
        assertFalse(shows(root(home), "Lesson 1"));
    }

    @Test
    public void theExpandTabShowsItsOwnBookWithoutTheTypeSlot() {
        chosen("1", "103", "外研版", "三年级上册");
        AppCompatActivity home = open(XSNPracticeFragment.newInstanceWithHomeUp(true));
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        until(() -> shows(root(home), "外研版三年级上册"));
        // The expand tab shows its book but not the unit-training slot that the sync tab has.
        assertFalse(texts(root(home)).contains("按单元训练"));
    }

    @Test
    public void theOlderPracticeListShowsTheBookAndItsUnits() {
        // NPracticeFragment reads the book of period "1", not period "0" as the home's first tab
        // does.
        chosen("1", "101", "人教版", "三年级上册");
        AppCompatActivity page = open(NPracticeFragment.newInstance());

        until(() -> shows(root(page), "Unit 2 Colours"));
        assertTrue(texts(root(page)).contains("人教版三年级上册"));
    }

    @Test
    public void wordPracticeListsTheUnitsOfTheBook() {
        chosen("0", "101", "人教版", "三年级上册");
        AppCompatActivity home = open(XSNPracticeFragment.newInstanceWithHomeUp(true));
        until(() -> shows(root(home), "单词跟读"));

        tap((View) withText(root(home), "单词跟读").getParent());
        SynPracticeActivity words = started(home, SynPracticeActivity.class);

        until(() -> shows(root(words), "Unit 2 Colours"));
        assertTrue(texts(root(words)).contains("单词跟读"));
        assertTrue(shows(root(words), "Unit 1 Hello"));
    }

    /**
     * Follows one lesson from the home through the storage check and the mobile-data prompt to the
     * word screen, with its audio downloaded.
     */
    @Test
    public void aLessonChecksStorageThenAsksBeforeDownloadingOnMobileData() {
        chosen("0", "101", "人教版", "三年级上册");
        // Saves the account with values other than the defaults used elsewhere, before any screen
        // reads it.
        AccountSettings.getInstance().save("10001", "10001", 1, "30", true);
        // Recording permission is granted up front so the lesson flow does not stop at a
        // permission request.
        shadowOf(program.main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppCompatActivity home = open(XSNPracticeFragment.newInstanceWithHomeUp(true));
        until(() -> shows(root(home), "单词跟读"));
        tap((View) withText(root(home), "单词跟读").getParent());
        SynPracticeActivity words = started(home, SynPracticeActivity.class);
        until(() -> shows(root(words), "Unit 1 Hello"));
        tap((View) withText(root(words), "Unit 1 Hello").getParent());
        until(() -> shows(root(words), "Lesson 1"));

        tap((View) withText(root(words), "Lesson 1").getParent());
        // No stats are registered yet for the data directory, so the free-space check fails and
        // the storage dialog is the latest one.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("内存空间不足100M！"));

        ShadowDialog.getLatestDialog().dismiss();
        // With 100,000 available blocks and ShadowStatFs's 4096-byte block size, the directory
        // reports 409,600,000 bytes free, above the 100M limit.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000);
        tap((View) withText(root(words), "Lesson 1").getParent());
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Robolectric's default active network is mobile, so once storage passes the next prompt
        // is the non-WiFi one.
        assertTrue(texts(prompt.getWindow().getDecorView()).contains("当前是非WiFi网络！"));

        // The category's word audio is downloaded, then its words are kept for the word screen.
        ProgramStart.bindDownloadService(program.main.getApplication());
        clickPositive();
        XSWordActivity practice = started(words, XSWordActivity.class);
        // The audio of the word "hello" lands in the task record directory under its word name.
        assertTrue(new File(CachePaths.getTaskRecordDir(), "hello.mp3").exists());
        assertEquals("单词跟读", IntentUtils.getInstance(program.main).getEntity(JobCacheEntity.class).jobName);
        until(() -> shows(root(practice), "hello"));
    }

    /** The engine's result of a word read with that score. */
    private static String scored(String word, int score) {
        return "{\"tokenId\":\"t" + word + "\",\"refText\":\"" + word + "\",\"result\":{\"overall\":" + score
                + ",\"details\":[{\"char\":\"" + word + "\",\"score\":" + score + "}]}}";
    }

    @Test
    public void aSubmittedWordPracticeIsScoredFromItsAnswersAndShowsEachWordInItsDetail() {
        // The word screen's preview of lesson 10011's words, as it hands it on when the last is read.
        PreviewCacheEntity cache = PreviewCacheEntity.create("", 1, "{\"content\":"
                + program.backend.state().getAsJsonObject("lessonWords").get("c1") + "}", "[{\"content_id\":\"lw1\",\"score\":\"100\","
                + "\"quality\":" + scored("hello", 100) + "},{\"content_id\":\"lw2\",\"score\":\"28\",\"quality\":" + scored("goodbye", 28) + "}]");
        cache.previewId = "10011";
        cache.previewName = "Lesson 1";
        cache.unitId = "1001";
        cache.startDate = "2026-12-15 08:00:00";
        // Stored before the preview activity is built, because that activity reads the entity when
        // it is created.
        IntentUtils.getInstance(program.main).putString(cache);
        XSWordPreviewActivity preview = Robolectric.buildActivity(XSWordPreviewActivity.class).setup().get();

        tap(preview.findViewById(com.galnerex.interactive.R.id.commitBt));
        XSRecordDetailActivity record = started(preview, XSRecordDetailActivity.class);
        // 64 is the mean of the two answers: (100 + 28) / 2 = 64.
        assertEquals(64, record.getIntent().getIntExtra("task_detail.score", -1));
        until(() -> shows(root(record), "单词跟读"));
        tap((View) withText(root(record), "单词跟读").getParent());
        AnswerDetailsActivity detail = started(record, AnswerDetailsActivity.class);
        until(() -> shows(root(detail), "goodbye"));
        // The detail lists both words with their own scores, not only the mean.
        assertTrue(texts(root(detail)).containsAll(List.of("hello", "100分", "28分")));
    }

    @Test
    public void practiceRecordsListTheSubmittedPractices() {
        // A record of category 1, which the list labels with the word-reading practice name. The
        // end date shows with its submission-time prefix.
        JsonObject record = new JsonObject();
        record.addProperty("id", "9001");
        record.addProperty("category", 1);
        record.addProperty("aname", "Lesson 1");
        record.addProperty("endDate", "2026-12-01");
        record.addProperty("score", "88");
        program.backend.state().getAsJsonArray("practiceRecords").add(record);
        AppCompatActivity home = open(XSNPracticeFragment.newInstanceWithHomeUp(true));

        // The home toolbar's right-hand button opens the practice records.
        tap(home.findViewById(com.example.ui.R.id.id_tool_bar_right));
        XSPracticeRecordActivity records = started(home, XSPracticeRecordActivity.class);

        until(() -> shows(root(records), "Lesson 1"));
        List<String> texts = texts(root(records));
        assertTrue(texts.contains("单词跟读"));
        assertTrue(texts.contains("提交时间:2026-12-01"));
        assertTrue(texts.contains("88分"));
    }

    @Test
    public void theOlderChooserSetsTheBookOfAPeriod() {
        // The entity names the period by versionName "1" and carries an empty TextBookInfo as its
        // current book.
        TextBookInfo none = new TextBookInfo();
        ChooseTextBookEntity entity = new ChooseTextBookEntity();
        entity.textBook = none;
        entity.versionName = "1";
        Intent intent = new Intent(program.main, ChooseTextBookActivity.class).putExtra("practice_period", entity);
        ChooseTextBookActivity chooser = Robolectric.buildActivity(ChooseTextBookActivity.class, intent).setup().get();
        // The chooser goes in three steps, level then version then book, and each step loads after
        // a tap.
        until(() -> shows(root(chooser), "小学"));

        tap(withText(root(chooser), "小学"));
        until(() -> shows(root(chooser), "人教版"));
        tap(withText(root(chooser), "人教版"));
        RecyclerView grid = chooser.findViewById(R.id.id_practice_choose_text_book_rv);
        until(() -> grid.findViewById(R.id.id_practice_text_book_icon) != null);
        // The icon's grandparent is the grid cell that takes the click.
        tap((View) grid.findViewById(R.id.id_practice_text_book_icon).getParent().getParent());
        clickPositive();

        until(chooser::isFinishing);
        // The choice is saved under period "2" with book 201.
        assertEquals("201", program.backend.state().getAsJsonObject("chosenBooks")
                .getAsJsonObject("2").get("book_id").getAsString());
    }

    @Test
    public void theChooserTellsItsListOfPeriodsAddedAndTakenAway() {
        // Used without a RecyclerView. The observer alone records which notifications the adapter
        // sends.
        ChooseTextBookAdapter adapter = new ChooseTextBookAdapter();
        List<String> told = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count) {
                told.add("changed " + start + "," + count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                told.add("inserted " + start + "," + count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                told.add("removed " + start + "," + count);
            }
        });
        TextBookSelectInfo first = new TextBookSelectInfo();
        TextBookSelectInfo second = new TextBookSelectInfo();
        adapter.insertList(0, List.of(first, second));
        adapter.removeItems(List.of(second));
        // Inserting two items at 0 sends a single insert of count 2, and removing the second item
        // sends a removal at index 1 only. A full refresh or a change notification would have been
        // recorded as well and made the list differ.
        assertEquals(List.of("inserted 0,2", "removed 1,1"), told);
        assertEquals(List.of(first), adapter.getList());
    }
}
