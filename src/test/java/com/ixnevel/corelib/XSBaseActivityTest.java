/*
 * Tests the base activity, fragment and presenter contract with probe subclasses that record each
 * hook. The activity must attach its presenter before onInitView, call onInitView, onInitListener
 * and getData in that order, and register with ActivityManager. It must receive bus events posted
 * from any thread on the main looper. Destroying it must run the presenter's onDestroy while still
 * attached, then detach, unregister and stop delivery. The fragment follows the same pattern, and
 * the presenter is also checked on its own.
 */
package com.ixnevel.corelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonFragment;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The base activity's life cycle with its presenter, and the event bus feeding it. */
@RunWith(RobolectricTestRunner.class)
public class XSBaseActivityTest {

    /**
     * Marker view type with no methods, so any anonymous class or the probes can act as the UI.
     */
    public interface ProbeView extends IUIOption {
    }

    /**
     * Logs onDestroy together with the attach state at that moment. view() exposes mUIOption so a
     * test can compare it with what was attached.
     */
    public static class ProbePresenter extends XSCommonPresenter<ProbeView> {
        final List<String> calls = new ArrayList<>();

        ProbeView view() {
            return mUIOption;
        }

        @Override
        protected void onDestroy() {
            // The tests expect "attached=true" here, meaning onDestroy runs before the presenter
            // drops its view.
            calls.add("onDestroy attached=" + isAttached());
        }
    }

    public static class ProbeActivity extends XSBaseActivity<ProbePresenter> implements ProbeView {
        final List<String> calls = new ArrayList<>();
        final List<EventBusManager.MessageEvent> events = new ArrayList<>();

        @Override
        public ProbePresenter getPresenter() {
            // Returns a fresh presenter; the base class is expected to keep it in mCoreHandler and
            // attach the activity to it.
            return new ProbePresenter();
        }

        @Override
        public IUIOption getUIOperational() {
            return this;
        }

        @Override
        public int getLayoutID() {
            // This built-in layout contains a TextView with id text1, which onInitView looks up to
            // prove the layout was inflated first.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void onInitView() {
            // Records whether the presenter was already attached and the view found when view
            // setup starts.
            calls.add("onInitView attached=" + mCoreHandler.isAttached()
                    + " view=" + (fIb(android.R.id.text1) instanceof TextView));
        }

        @Override
        public void onInitListener() {
            calls.add("onInitListener");
        }

        @Override
        public void getData() {
            calls.add("getData");
        }

        @Override
        public void onEventHandler(EventBusManager.MessageEvent event) {
            // Events are appended in arrival order, which the test compares with the post order.
            events.add(event);
        }
    }

    @Test
    public void activityRunsItsLifeCycleAndReceivesBusEvents() throws Exception {
        ActivityController<ProbeActivity> controller = Robolectric.buildActivity(ProbeActivity.class).setup();
        ProbeActivity activity = controller.get();
        // Kept before destroy so its state can still be checked after the activity is gone.
        ProbePresenter presenter = activity.mCoreHandler;

        assertEquals(List.of("onInitView attached=true view=true", "onInitListener", "getData"), activity.calls);
        assertTrue(ActivityManager.getInstance().getActivityList().contains(activity));

        // One event is posted from the main thread and one from a worker. After joining the
        // worker, idling the main looper delivers the cross-thread event, so both arrive in post
        // order. The three-argument event carries eventType, data and data2.
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(23));
        Thread poster = new Thread(() -> EventBusManager.getInstance()
                .post(new EventBusManager.MessageEvent(19, 2, 5)));
        poster.start();
        poster.join();
        ShadowLooper.idleMainLooper();
        assertEquals(2, activity.events.size());
        assertEquals(23, activity.events.get(0).eventType);
        assertEquals(19, activity.events.get(1).eventType);
        assertEquals(2, activity.events.get(1).data);
        assertEquals(5, activity.events.get(1).data2);

        // After destroy, the presenter logs one onDestroy while attached, then ends detached. The
        // activity leaves ActivityManager, and a later post is not delivered.
        controller.pause().stop().destroy();
        assertEquals(List.of("onDestroy attached=true"), presenter.calls);
        assertFalse(presenter.isAttached());
        assertFalse(ActivityManager.getInstance().getActivityList().contains(activity));
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(24));
        assertEquals(2, activity.events.size());
    }

    public static class ProbeFragment extends XSCommonFragment<ProbePresenter, ProbeView> implements ProbeView {
        final List<String> calls = new ArrayList<>();

        @Override
        protected ProbePresenter getPresenter() {
            return new ProbePresenter();
        }

        @Override
        protected int getFragmentLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initView() {
            // Same check as the activity: the presenter is attached and the layout inflated before
            // initView runs.
            calls.add("initView attached=" + mCoreHandler.isAttached() + " view=" + (fIb(android.R.id.text1) != null));
        }

        @Override
        public IUIOption getUIOperational() {
            return this;
        }

        @Override
        public void onEventHandler(EventBusManager.MessageEvent event) {
            calls.add("event " + event.eventType);
        }
    }

    @Test
    public void fragmentInflatesThenInitsAndReceivesBusEvents() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ProbeFragment fragment = new ProbeFragment();
        // commitNow runs the fragment through its lifecycle at once, so it is registered before
        // event 33 is posted.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(33));
        ProbePresenter presenter = fragment.mCoreHandler;
        // Removing the fragment detaches its presenter and stops delivery, so event 34 is not
        // recorded.
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(34));

        assertEquals(List.of("initView attached=true view=true", "event 33"), fragment.calls);
        assertFalse(presenter.isAttached());
    }

    @Test
    public void presenterAttachesAndDetaches() {
        // Exercises the presenter without any host: attach stores the given view, and deAttach
        // runs onDestroy while still attached before clearing it.
        ProbePresenter presenter = new ProbePresenter();
        ProbeView view = new ProbeView() {
        };
        assertFalse(presenter.isAttached());
        presenter.attach(view);
        assertTrue(presenter.isAttached());
        assertSame(view, presenter.view());
        presenter.deAttach();
        assertFalse(presenter.isAttached());
        assertEquals(List.of("onDestroy attached=true"), presenter.calls);
    }
}
