package com.galnerex.interactive.ui.adapter.roleplay;

import android.view.View;

import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;

/**
 * Click of the play button (plays the original audio; a tap while it runs stops it), as
 * RolePlayItemDelegate2 binds it: the first ring is the "my" button, the second the play button,
 * the third the record button. The item and the three rings are fixed when the listener is
 * created, so it always acts on those objects and not on whatever the view shows later.
 */
final class StopClickListener implements View.OnClickListener {
    private final RolePlayItemDelegate2 delegate;
    private final RolePlayItem item;
    private final RecordProgress2 firstProgress;
    private final RecordProgress2 secondProgress;
    private final RecordProgress2 thirdProgress;

    private StopClickListener(RolePlayItemDelegate2 delegate, RolePlayItem item, RecordProgress2 firstProgress,
                              RecordProgress2 secondProgress, RecordProgress2 thirdProgress) {
        this.delegate = delegate;
        this.item = item;
        this.firstProgress = firstProgress;
        this.secondProgress = secondProgress;
        this.thirdProgress = thirdProgress;
    }

    public static View.OnClickListener create(RolePlayItemDelegate2 delegate, RolePlayItem item, RecordProgress2 firstProgress,
                                              RecordProgress2 secondProgress, RecordProgress2 thirdProgress) {
        return new StopClickListener(delegate, item, firstProgress, secondProgress, thirdProgress);
    }

    @Override
    public void onClick(View v) {
        if (item.listener.isPlaying()) {
            if (secondProgress.isRunningAll()) {
                item.listener.pauseAudio();
                secondProgress.cancelProgress();
                item.listener.locateItem(item);
                return;
            }
            if (firstProgress.isRunningAll()) {
                item.listener.pauseAudio();
                firstProgress.cancelProgress();
                item.listener.locateItem(item);
            }
        }
        if (XSScreenUtils.isFastClick()) {
            return;
        }
        if (secondProgress.isRunningAll()) {
            item.listener.pauseAudio();
            secondProgress.cancelProgress();
            item.listener.locateItem(item);
            return;
        }
        delegate.secondProgress = secondProgress;
        item.listener.setItemPlaying(item, true);
        long startTime = System.currentTimeMillis();
        item.listener.setEvaluated(true);
        item.listener.playUserAudio(item, new AudioStateCallback() {
            @Override
            public void audioPlayComplete() {
                item.listener.locateItem(item);
                secondProgress.setClickable(true);
                item.listener.setEvaluated(false);
                delegate.setNormalImages(firstProgress, thirdProgress);
                delegate.setClickableStates(firstProgress, thirdProgress, true);
            }

            @Override
            public void audioPlayError() {
                item.listener.locateItem(item);
                secondProgress.setClickable(true);
                item.listener.setEvaluated(false);
                delegate.setNormalImages(thirdProgress, firstProgress);
                delegate.setClickableStates(firstProgress, thirdProgress, true);
            }

            @Override
            public void audioUrlDuration(long duration) {
                long elapsed = System.currentTimeMillis() - startTime;
                long remaining = duration - elapsed;
                if (remaining >= 0L) {
                    duration = remaining;
                }
                LogUtils.error("time" + duration + "  d " + elapsed);
                secondProgress.setProgressTime(duration);
                secondProgress.startProgress();
            }
        });
    }
}
