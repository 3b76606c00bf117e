/*
 * Checks that CoreRouter's navigation methods give ARouter the extras each target screen reads,
 * and that the navigation callbacks and the VIP-centre app-id check behave as expected. Before
 * each test, setUp reaches ARouter's static route table by reflection, remembers the entries for
 * eight paths, and points each path at a plain Activity so navigation resolves without the real
 * screens. tearDown puts the remembered entries back and clears the app id. Navigations that take
 * no context are read from the application by nextExtras after the main looper has been idled.
 * Navigations that take an activity are read from that activity's shadow.
 */
package com.galnerex.mrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.galnerex.mrouter.d.NavigationLogger;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * CoreRouter's navigations reach ARouter with the extras their targets read. Each path under test
 * is pointed at a plain Activity for the test and restored afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreRouterTest {

    /**
     * Route entries that setUp replaces, keyed by path. A null value means the path had no entry,
     * so tearDown removes the path instead of restoring it.
     */
    private final Map<String, Object> saved = new HashMap<>();
    /**
     * ARouter's own static route map, shared by every test in the same JVM, so each change made
     * here must be undone in tearDown.
     */
    private Map<String, Object> routes;

    /**
     * Before each test, replaces the routes under test with plain-Activity routes and rebinds
     * ARouter's context to this test's application.
     */
    @SuppressWarnings("unchecked")
    @Before
    public void setUp() throws Exception {
        // Warehouse.routes is static, so field.get(null) reads it without an instance.
        Field field = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes");
        field.setAccessible(true);
        routes = (Map<String, Object>) field.get(null);
        // ARouter keeps the application of its once-only init, which in a later test is an
        // earlier test's application: context-less navigations start from this test's one.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        for (String path : new String[]{RouterPaths.TASK_RECORD_DETAIL, RouterPaths.INTERACTIVE_TASK,
                RouterPaths.MOCK_EXAM_ANSWER_HOME, RouterPaths.MOCK_EXAM_SCHOOL_REPORT, RouterPaths.H5_BROWSER,
                RouterPaths.INTERACTIVE_ANSWER_DETAILS, RouterPaths.JOB_TASK_ROLE_PLAY_PREVIEW, RouterPaths.PAY_VIP_CENTER}) {
            saved.put(path, routes.get(path));
            // The group is the first path segment: for a path such as "/task/detail", indexOf('/',
            // 1) finds the second slash at 5 and substring(1, 5) gives "task". A path with only
            // one segment would make indexOf return -1 and substring throw.
            String group = path.substring(1, path.indexOf('/', 1));
            // Each route now targets android.app.Activity itself, which is why the VIP-centre test
            // expects a started component of Activity.class, and no parameter types are declared
            // for it.
            routes.put(path, RouteMeta.build(RouteType.ACTIVITY, Activity.class, path, group, null, -1, Integer.MIN_VALUE));
        }
    }

    /**
     * Undoes setUp's route changes and resets the app id, because AppConfig is a singleton and a
     * blocked id would carry into later tests.
     */
    @After
    public void tearDown() {
        for (Map.Entry<String, Object> entry : saved.entrySet()) {
            // A null value means the path was absent before setUp, so putting null back would
            // leave an entry that was never there.
            if (entry.getValue() == null) {
                routes.remove(entry.getKey());
            } else {
                routes.put(entry.getKey(), entry.getValue());
            }
        }
        AppConfig.getInstance().setAppId("");
    }

    /**
     * Returns the extras of the next activity started from the application, or null if none was
     * started. Callers use the result directly, so a navigation that never happened fails with a
     * NullPointerException.
     */
    private Bundle nextExtras() {
        // The main looper is idled first so that a start ARouter has posted to it has happened
        // before the shadow is read.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getExtras();
    }

    @Test
    public void recordDetailSendsTheTaskDetailKeys() throws Exception {
        CoreRouter.getInstance().navigateToTaskRecordDetailWithMemo("r1", 3, 88, "good");
        Bundle extras = nextExtras();
        assertEquals("r1", extras.getString("task_detail.result_id"));
        assertEquals(3, extras.getInt("task_detail.category_id"));
        assertEquals(88, extras.getInt("task_detail.score"));
        assertEquals("good", extras.getString("task_detail.memo"));
        assertTrue(extras.getBoolean("task_detail.is_practice"));

        // The one-argument overload sends the default score of -1 and a false practice flag.
        // Category and memo are not checked here.
        CoreRouter.getInstance().navigateToTaskRecordDetail("r2");
        extras = nextExtras();
        assertEquals("r2", extras.getString("task_detail.result_id"));
        assertEquals(-1, extras.getInt("task_detail.score"));
        assertFalse(extras.getBoolean("task_detail.is_practice"));
    }

    @Test
    public void interactiveTaskSendsTheUnitOrTheContinueCommand() throws Exception {
        CoreRouter.getInstance().navigateToInteractiveTaskByUnit("u1", "b1", "l1", "Unit 1 Lesson 1", "Lesson 1");
        Bundle extras = nextExtras();
        assertEquals("u1", extras.getString("task_detail.unit_id"));
        assertEquals("b1", extras.getString("task_detail.book_id"));
        assertEquals("l1", extras.getString("task_detail.lesson_id"));
        assertEquals("Unit 1 Lesson 1", extras.getString("task_detail.full_name"));
        assertEquals("Lesson 1", extras.getString("task_detail.title_name"));

        // The continue command is sent under its own key, with the given value as the extra's
        // value.
        CoreRouter.getInstance().navigateToInteractiveTaskWithCmd("r9", "xs_parcelable_role_play_cmd_continue_value");
        extras = nextExtras();
        assertEquals("r9", extras.getString("task_detail.result_id"));
        assertEquals("xs_parcelable_role_play_cmd_continue_value", extras.getString("xs_parcelable_role_play_cmd_continue"));
    }

    @Test
    public void mockExamAndBrowserRoutesSendTheirKeysAndTellTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> arrived = new ArrayList<>();
        // Records each arrival path in call order, and calls super so the logger's own arrival
        // handling still runs.
        NavigationLogger logger = new NavigationLogger() {
            @Override
            public void onArrival(Postcard postcard) {
                super.onArrival(postcard);
                arrived.add(postcard.getPath());
            }
        };
        CoreRouter.getInstance().navigateToAnswerHomeByPager(activity, "p1", "t1", "期中", true, logger);
        ShadowLooper.idleMainLooper();
        Bundle extras = shadowOf(activity).getNextStartedActivity().getExtras();
        // The created extra is sent as an empty string rather than left out, so getString returns
        // "" and not null.
        assertEquals("", extras.getString("answer_home_a.created"));
        assertEquals("p1", extras.getString("answer_home_a.pager_id"));
        assertEquals("t1", extras.getString("answer_home_a.task_id"));
        assertEquals("期中", extras.getString("answer_home_a.exam_name"));
        assertTrue(extras.getBoolean("answer_home_a.is_h5"));

        CoreRouter.getInstance().navigateToSchoolReport(activity, "r5", false, logger);
        ShadowLooper.idleMainLooper();
        extras = shadowOf(activity).getNextStartedActivity().getExtras();
        assertEquals("r5", extras.getString("school_report_a.result_id"));
        // The default of true makes the assertion fail if the key is missing, so the check proves
        // the extra was sent as false rather than left out.
        assertFalse(extras.getBoolean("school_report_a.is_h5", true));

        CoreRouter.getInstance().navigateToH5Browser(activity, "http://127.0.0.1/page", logger);
        ShadowLooper.idleMainLooper();
        assertEquals("http://127.0.0.1/page", shadowOf(activity).getNextStartedActivity().getStringExtra("URL"));
        // One arrival per navigation, in the order they were made, shows that the callback reached
        // each of the three routes.
        assertEquals(List.of(RouterPaths.MOCK_EXAM_ANSWER_HOME, RouterPaths.MOCK_EXAM_SCHOOL_REPORT, RouterPaths.H5_BROWSER), arrived);
    }

    @Test
    public void parcelableRoutesCarryTheEntities() throws Exception {
        JobCacheEntity job = JobCacheEntity.create("r1", 4, "角色扮演", "{}", "[]");
        CoreRouter.getInstance().navigateToInteractiveAnswerDetails(job);
        Bundle extras = nextExtras();
        // The class loader is set before getParcelable so the Bundle can unparcel JobCacheEntity.
        // The same is done for PreviewCacheEntity below.
        extras.setClassLoader(JobCacheEntity.class.getClassLoader());
        JobCacheEntity received = extras.getParcelable("xs_parcelable_data");
        assertEquals("r1", received.resultId);
        assertEquals(4, received.type);
        assertEquals("角色扮演", received.jobName);

        PreviewCacheEntity preview = PreviewCacheEntity.create("r1", 4, "{}", "[]");
        // An empty job list is sent with the preview. Only the completion flag, result id,
        // category, time and preview content are checked.
        CoreRouter.getInstance().navigateToJobTaskRolePlayPreview(preview, new ArrayList<JobCacheEntity>(), true, "r1", "4", 1200L);
        extras = nextExtras();
        extras.setClassLoader(PreviewCacheEntity.class.getClassLoader());
        assertTrue(extras.getBoolean("xs_parcelable_role_play_data_complete"));
        assertEquals("r1", extras.getString("xs_parcelable_role_play_data_result_id"));
        assertEquals("4", extras.getString("xs_parcelable_role_play_data_category"));
        assertEquals(1200L, extras.getLong("xs_parcelable_role_play_data_time"));
        assertEquals("{}", ((PreviewCacheEntity) extras.getParcelable("xs_parcelable_role_play_data_preview_entity")).content);
    }

    @Test
    public void blockedAppIdOnlyToastsInsteadOfOpeningTheVipCentre() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With this app id, navigateToVipCenter shows the toast checked below and starts no
        // activity.
        AppConfig.getInstance().setAppId("nb160192a48045f27o");
        CoreRouter.getInstance().navigateToVipCenter(activity, new NavigationLogger() {
        });
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("会员已过期，请重新购买", ShadowToast.getTextOfLatestToast());

        // Any other id goes on to the VIP-centre route, which setUp pointed at the plain Activity.
        AppConfig.getInstance().setAppId("other");
        CoreRouter.getInstance().navigateToVipCenter(activity, new NavigationLogger() {
        });
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingRouteReachesOnLost() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> lost = new ArrayList<>();
        // HOME_WORK_PROVIDER is not among the paths setUp patches. The test expects ARouter to
        // find no route for it and to report the postcard through onLost once.
        CoreRouter.getInstance().navigateToHomeworkProvider(activity, "http://127.0.0.1/", new NavigationLogger() {
            @Override
            public void onLost(Postcard postcard) {
                super.onLost(postcard);
                lost.add(postcard.getPath());
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(RouterPaths.HOME_WORK_PROVIDER), lost);
    }
}
