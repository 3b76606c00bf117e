package com.galnerex.interactive.ui.answerdetail;

import java.util.List;

/**
 * The open-question screen's presenter and its rows' controller: OpenQuestionPresenter under the
 * names the screen and the rows call. The job is loaded when it is built; loadData shows its first
 * unanswered question (the loaded index is the one before it).
 */
public class ItemListener extends OpenQuestionPresenter {

    /** Told when a recording starts to play. */
    public interface PlayStartCallback {
        void onPlayStart();
    }

    public void loadData() {
        advance();
    }

    public void submit(boolean allFinished) {
        handleSubmit(allFinished);
    }

    public void nextQuestion() {
        submit();
    }

    public void updatePicture(List list, String path) {
        updatePictureItem(list, path);
    }

    public void onPictureSelected() {
        uploadFirstPicture();
    }

    public void updateItem(int index) {
        setCurrentIndex(index);
    }

    public void refreshItems() {
        showNextQuestion();
    }

    public void onRecordEvent() {
        refreshButtons();
    }

    public void cancelLoading() {
        cancelDownloads();
    }

    public void refreshItem(int index) {
        onItemChanged(index);
    }

    public void onAnswerChanged() {
        refreshButtons();
    }

    /** Plays a recording; the callback is told as it starts. */
    public void playRecord(String path, PlayStartCallback callback) {
        playUrl(path, null);
        callback.onPlayStart();
    }

    /** Disabled while a row records or plays: the list then stops scrolling too. */
    public void setControlsEnabled(boolean enabled) {
        updateRecordingState(enabled);
    }

    public void playAudio(String path) {
        play(path);
    }

    public void stopPlay() {
        stopPlaying();
    }

    /** Uploads a row's recording as the current question's answer of the row's type ("2"). */
    public void saveRecord(String itemId, String path) {
        uploadAnswer(itemId, path);
    }
}
