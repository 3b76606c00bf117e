/*
 * Calls loginAndLaunchLive through ProgramStart with fixed arguments and a chosen channel id, then
 * idles the main looper once. Channel "3001" is expected to fill the channel config and open
 * PLVLCCloudClassActivity as a PPT channel. Channel "3002" and an unknown id are expected only to
 * show a toast and start nothing.
 */
package com.fenvolio.aixue_stu.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.easefun.polyv.livecloudclass.scenes.PLVLCCloudClassActivity;
import com.easefun.polyv.livecommon.module.config.PLVLiveChannelConfigFiller;
import com.easefun.polyv.livescenes.config.PolyvLiveChannelType;
import com.fenvolio.aixue_stu.ProgramStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** A live class, opened through MainActivity's channel on the live SDK stand-in's held channels. */
@RunWith(RobolectricTestRunner.class)
public class LiveLauncherTest {

    /**
     * Only channelId varies between tests; the other fields are fixed, and courseId is later
     * expected as the viewer id.
     */
    private static Map<String, Object> live(String channel) {
        Map<String, Object> args = new HashMap<>();
        args.put("appId", "app-7");
        args.put("appSecret", "secret");
        args.put("userId", "user-1");
        args.put("channelId", channel);
        args.put("courseId", "course-1");
        args.put("liveTag", "tag");
        args.put("extra", "x");
        return args;
    }

    private static ProgramStart login(String channel) {
        // Each login builds a new ProgramStart, so started intents from an earlier login can't be
        // taken for this one's.
        ProgramStart program = new ProgramStart();
        program.call("loginAndLaunchLive", live(channel));
        // One idle is all the test waits, so the login's result must be posted to the main looper
        // by then.
        shadowOf(Looper.getMainLooper()).idle();
        return program;
    }

    @Test
    public void logsInAndOpensTheLiveClass() {
        ProgramStart program = login("3001");

        // The config filler keeps the userId and appId taken from the call's arguments.
        assertEquals("user-1", PLVLiveChannelConfigFiller.getUserId());
        assertEquals("app-7", PLVLiveChannelConfigFiller.getAppId());
        Activity live = program.openedActivity();
        assertEquals(PLVLCCloudClassActivity.class, live.getClass());
        assertEquals(PolyvLiveChannelType.PPT, live.getIntent().getSerializableExtra(PLVLCCloudClassActivity.EXTRA_CHANNEL_TYPE));
        // The viewer id is expected to be courseId, not userId.
        assertEquals("course-1", live.getIntent().getStringExtra(PLVLCCloudClassActivity.EXTRA_VIEWER_ID));
        assertEquals("3001", live.getIntent().getStringExtra(PLVLCCloudClassActivity.EXTRA_CHANNEL_ID));
    }

    @Test
    public void otherChannelTypesAndFailedLoginsOnlyShowAToast() {
        ProgramStart program = login("3002");
        // openedActivity returns null when no intent was started, which is how the test shows that
        // the rejected channel opened nothing.
        assertEquals("云课堂场景仅支持三分屏和纯视频频道类型", ShadowToast.getTextOfLatestToast());
        assertNull(program.openedActivity());

        program = login("no-such-channel");
        // ShadowToast reads the latest toast, so this text must come from the second login, not be
        // left over from the first.
        assertEquals("频道不存在", ShadowToast.getTextOfLatestToast());
        assertNull(program.openedActivity());
    }
}
