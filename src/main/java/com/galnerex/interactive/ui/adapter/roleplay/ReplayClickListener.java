package com.galnerex.interactive.ui.adapter.roleplay;

import android.view.View;

import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;

/**
 * Replay click of the "my" button (plays the user's recording back), as RolePlayItemDelegate2 binds
 * it: the first ring is that button, the second the play button, the third the record button. The
 * item and the three rings are fixed when the listener is created, so it always acts on those
 * objects and not on whatever the view shows later.
 */
final class ReplayClickListener implements View.OnClickListener {
    private final RolePlayItemDelegate2 delegate;
    private final RolePlayItem item;
    private final RecordProgress2 firstProgress;
    private final RecordProgress2 secondProgress;
    private final RecordProgress2 thirdProgress;

    private ReplayClickListener(RolePlayItemDelegate2 delegate, RolePlayItem item, RecordProgress2 firstProgress,
                                RecordProgress2 secondProgress, RecordProgress2 thirdProgress) {
        this.delegate = delegate;
        this.item = item;
        this.firstProgress = firstProgress;
        this.secondProgress = secondProgress;
        this.thirdProgress = thirdProgress;
    }

    public static View.OnClickListener create(RolePlayItemDelegate2 delegate, RolePlayItem item, RecordProgress2 firstProgress,
                                              RecordProgress2 secondProgress, RecordProgress2 thirdProgress) {
        return new ReplayClickListener(delegate, item, firstProgress, secondProgress, thirdProgress);
    }

    @Override
    public void onClick(View v) {
        if (item.listener.isPlaying()) {
            if (firstProgress.isRunningAll()) {
                item.listener.pauseAudio();
                firstProgress.cancelProgress();
                item.listener.locateItem(item);
                return;
            }
            if (secondProgress.isRunningAll()) {
                item.listener.pauseAudio();
                secondProgress.cancelProgress();
                item.listener.locateItem(item);
            }
        }
        if (XSScreenUtils.isFastClick()) {
            return;
        }
        delegate.firstProgress = firstProgress;
        long startTime = System.currentTimeMillis();
        item.listener.setItemPlaying(item, true);
        item.listener.setEvaluated(true);
        item.listener.playReferenceAudio(item, new AudioStateCallback() {
            @Override
            public void audioPlayComplete() {
                firstProgress.setClickable(true);
                item.listener.setEvaluated(false);
                delegate.setNormalImages(secondProgress, thirdProgress);
                delegate.setClickableStates(secondProgress, thirdProgress, true);
                item.listener.locateItem(item);
            }

            @Override
            public void audioPlayError() {
                firstProgress.setClickable(true);
                item.listener.setEvaluated(false);
                delegate.setNormalImages(secondProgress, thirdProgress);
                delegate.setClickableStates(secondProgress, thirdProgress, true);
                item.listener.locateItem(item);
            }

            @Override
            public void audioUrlDuration(long duration) {
                long elapsed = System.currentTimeMillis() - startTime;
                long remaining = duration - elapsed;
                if (remaining >= 0L) {
                    duration = remaining;
                }
                LogUtils.error("Time" + duration + "  d " + elapsed);
                firstProgress.setProgressTime(duration);
                firstProgress.startProgress();
            }
        });
    }
}
