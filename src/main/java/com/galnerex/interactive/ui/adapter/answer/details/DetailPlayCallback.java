package com.galnerex.interactive.ui.adapter.answer.details;

import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.galnerex.interactive.ui.answerdetail.AnswerDetailPresenter;

import java.util.function.Consumer;

/**
 * A play button's playback: the progress runs once the clip's length is known; at the end or on
 * an error the button takes taps again and the presenter is told the playback ended.
 */
public class DetailPlayCallback implements AudioStateCallback {
    private final RecordProgress2 button;
    private final AnswerDetailPresenter presenter;

    /** Taps on the button start the playback with its callback, unless the presenter is playing. */
    public static void onTap(RecordProgress2 button, AnswerDetailPresenter presenter, Consumer<AudioStateCallback> play) {
        button.setOnClickListener(v -> {
            if (!presenter.isBusy()) {
                play.accept(new DetailPlayCallback(button, presenter));
            }
        });
    }

    private DetailPlayCallback(RecordProgress2 button, AnswerDetailPresenter presenter) {
        this.button = button;
        this.presenter = presenter;
        button.setClickable(false);
    }

    @Override
    public void audioPlayComplete() {
        button.setClickable(true);
        presenter.onPlayEnded();
    }

    @Override
    public void audioPlayError() {
        audioPlayComplete();
    }

    @Override
    public void audioUrlDuration(long duration) {
        button.setProgressTime(duration);
        button.startProgress();
    }
}
