/*
 * Handles a tap on the row's second play view. It works like OriginalPlayClickListener but calls
 * playWordsAnswer, and it uses an anonymous AudioStateCallback that reads this listener's own
 * fields instead of a separate class.
 */
package com.galnerex.interactive.ui.adapter.answer.details.word;

import android.view.View;

import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.galnerex.interactive.ui.answerdetail.AnswerDetailPresenter;

/**
 * 描述：单词播放点击事件
 */
final class WordPlayClickListener implements View.OnClickListener {
    private final WordDetailDelegate delegate;
    private final WordDetailItem item;
    private final RecordProgress2 progress;

    private WordPlayClickListener(WordDetailDelegate delegate,
                                  WordDetailItem item,
                                  RecordProgress2 progress) {
        this.delegate = delegate;
        this.item = item;
        this.progress = progress;
    }

    /**
     * Returns the plain OnClickListener type, so callers only need the interface while the
     * constructor stays private.
     */
    public static View.OnClickListener create(WordDetailDelegate delegate,
                                              WordDetailItem item,
                                              RecordProgress2 progress) {
        return new WordPlayClickListener(delegate, item, progress);
    }

    @Override
    public void onClick(View v) {
        AnswerDetailPresenter player = item.audioPlayer;
        // While the presenter reports busy, the tap is ignored and nothing changes.
        if (player.isBusy()) {
            return;
        }
        // The view is locked before playback starts, and both completion and error unlock it
        // through onPlayFinished, so a failed clip does not leave it disabled.
        progress.setClickable(false);
        player.playWordsAnswer(item, new AudioStateCallback() {
            @Override
            public void audioPlayComplete() {
                delegate.onPlayFinished(progress, item);
            }

            @Override
            public void audioPlayError() {
                delegate.onPlayFinished(progress, item);
            }

            @Override
            public void audioUrlDuration(long duration) {
                // The reported duration sets the progress length before it starts.
                progress.setProgressTime(duration);
                progress.startProgress();
            }
        });
    }
}
