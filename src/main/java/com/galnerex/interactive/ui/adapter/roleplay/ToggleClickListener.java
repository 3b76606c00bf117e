package com.galnerex.interactive.ui.adapter.roleplay;

import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.utils.XSScreenUtils;

/**
 * Click of the record button, as RolePlayItemDelegate2 binds it: stops an ongoing recording,
 * otherwise starts one. The first ring is the "my" button, the second the play button, the third
 * the record button; the text view shows the score. The item, the three rings, the holder and the
 * text view are fixed when the listener is created, so it always acts on those exact objects.
 */
final class ToggleClickListener implements View.OnClickListener {
    private final RolePlayItemDelegate2 delegate;
    private final RecordProgress2 firstProgress;
    private final RolePlayItem item;
    private final RecordProgress2 secondProgress;
    private final RecordProgress2 thirdProgress;
    private final BaseRecyclerAdapter.BaseViewHolder holder;
    private final TextView textView;

    private ToggleClickListener(RolePlayItemDelegate2 delegate, RecordProgress2 firstProgress,
                                RolePlayItem item, RecordProgress2 secondProgress, RecordProgress2 thirdProgress,
                                BaseRecyclerAdapter.BaseViewHolder holder, TextView textView) {
        this.delegate = delegate;
        this.firstProgress = firstProgress;
        this.item = item;
        this.secondProgress = secondProgress;
        this.thirdProgress = thirdProgress;
        this.holder = holder;
        this.textView = textView;
    }

    public static View.OnClickListener create(RolePlayItemDelegate2 delegate, RecordProgress2 firstProgress, RolePlayItem item,
                                              RecordProgress2 secondProgress, RecordProgress2 thirdProgress,
                                              BaseRecyclerAdapter.BaseViewHolder holder, TextView textView) {
        return new ToggleClickListener(delegate, firstProgress, item, secondProgress, thirdProgress, holder, textView);
    }

    @Override
    public void onClick(View v) {
        if (XSScreenUtils.isFastClick()) {
            return;
        }
        if (thirdProgress.isRunning()) {
            thirdProgress.cancelProgress();
            item.listener.stopRecord();
            thirdProgress.startLoading();
        } else {
            delegate.activeProgress = thirdProgress;
            if (item.listener.isPlaying()) {
                item.listener.pauseAudio();
                if (firstProgress.isRunningAll()) {
                    firstProgress.cancelProgress();
                    item.listener.locateItem(item);
                } else if (secondProgress.isRunningAll()) {
                    secondProgress.cancelProgress();
                    item.listener.locateItem(item);
                }
            }
            delegate.setUnnormalImages(firstProgress, secondProgress);
            delegate.setClickableStates(firstProgress, secondProgress, false);
            thirdProgress.setProgressTime(item.recordDuration);
            thirdProgress.startProgress();
            item.listener.setEvaluated(true);
            item.listener.setItemPlaying(item, false);
            item.listener.startRecord(item, new RolePlaySoundCallback(delegate, item, thirdProgress, firstProgress,
                    secondProgress, holder, textView));
        }
    }
}
