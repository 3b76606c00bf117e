/*
 * Declares the calls the presenter makes on the test-paper screen. They cover drawing a page's
 * items and the reading position, and showing each phase of the run: listening, waiting,
 * answering, evaluating, submitting and their failures. The presenter also reads answers back for
 * a range of item positions and switches scrolling and editing on or off. Because calls can arrive
 * off the main thread, an implementation must move its view work to the UI thread itself.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.mockexam.utils.CountDownLatchWithTag;

import java.util.ArrayList;
import java.util.Map;

/**
 * What TPCorePresenter asks of the test-paper screen. The draw calls may come from any thread;
 * drawUIWaitTime and drawUIAnswerTime block their caller for the time they show.
 */
public interface ITPUIOptionView {

    void showUICanJumpAudio();

    void hideUICanJumpAudio();

    void drawUICurrentReading(int prePosition, int currentPosition);

    void drawOnePaperOnView(ArrayList<Object> paperObjectList, boolean isEnd);

    /**
     * Collects the answers of the items between the two positions as string pairs.
     */
    Map<String, String> getAnswerOfQuestion(int startPosition, int endPosition);

    void drawMoreThanZeroPlay(int playIndex);

    void drawUICompletePaper();

    void drawUIListenQuestion();

    void drawUIListenTips();

    void drawUIWaitTime(double time);

    void drawUIAnswerTime(boolean isRecord, double time);

    void updateEvalQueueSize(int evalQueueSize, int current, int total);

    void drawUINoUserInfo(CountDownLatchWithTag utc, String errorMsg);

    void drawUIEvalQueueSubmitting(int current, int total);

    void drawUIAudioEvaluating();

    void drawUIAudioEvaluateComplete();

    void drawUIPaperSubmitting();

    void drawUIPaperSubmitFailed(CountDownLatchWithTag utc, String errorMsg, boolean isHttpError);

    void drawUIPaperSubmitCompleted();

    void drawUIGettingPrepareInfo();

    void drawUIGettingPrepareOver();

    void drawUINetException();

    void showSubmitMultipleFailed(int limitCount, int count);

    void makeUnScrollable();

    void makeCanScrollable();

    String getNativeCachePath();

    /**
     * Turns off input for the items in the given range.
     */
    void disableEdit(int start, int end);

}
