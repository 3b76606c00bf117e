/*
 * Gives the screens one shared object with one method per usage event; each method logs a fixed
 * event name and the current time through LogUtils' debug output. Every public method passes
 * record a string equal to its own name, so a log line names the method that was called. The
 * object holds no state, and no call depends on an earlier one.
 */
package com.ixnevel.corelib.core.analytics;

import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.TimeUtil;

/**
 * Records the usage events that the screens send (a task, practice or mock exam started,
 * continued, left, synced or submitted; a screen shown) with the time each happened.
 */
public class AnalyticsEventAgent {

    /**
     * Built eagerly when the class loads, so getInstance needs no locking and always returns this
     * same object.
     */
    private static final AnalyticsEventAgent INSTANCE = new AnalyticsEventAgent();

    public static AnalyticsEventAgent getInstance() {
        return INSTANCE;
    }

    /**
     * Writes one line such as "analytics: EventTaskStart " followed by the time string from
     * TimeUtil.
     */
    private void record(String event) {
        LogUtils.debug("analytics: " + event + " " + TimeUtil.getCurrentDateForAnalytics());
    }

    /**
     * This method and the others below differ only in the event name they pass, so a new event is
     * one more method of this form.
     */
    public void EventTaskStart() {
        record("EventTaskStart");
    }

    public void EventTaskContinue() {
        record("EventTaskContinue");
    }

    public void EventTaskExit() {
        record("EventTaskExit");
    }

    public void EventTaskSync() {
        record("EventTaskSync");
    }

    public void EventPracticeStart() {
        record("EventPracticeStart");
    }

    public void EventPracticeContinue() {
        record("EventPracticeContinue");
    }

    public void EventPracticeExit() {
        record("EventPracticeExit");
    }

    public void EventPracticeSync() {
        record("EventPracticeSync");
    }

    public void EventMockExamStart() {
        record("EventMockExamStart");
    }

    public void EventMockExamContinue() {
        record("EventMockExamContinue");
    }

    public void EventMockExamReContinue() {
        record("EventMockExamReContinue");
    }

    public void EventMockExamExit() {
        record("EventMockExamExit");
    }

    public void EventMockExamSubmit() {
        record("EventMockExamSubmit");
    }

    public void EventMockExamH5Submit() {
        record("EventMockExamH5Submit");
    }

    public void ScreenLabelTask() {
        record("ScreenLabelTask");
    }

    public void ScreenLabelTaskRecord() {
        record("ScreenLabelTaskRecord");
    }

    public void ScreenLabelTaskRecordDetail() {
        record("ScreenLabelTaskRecordDetail");
    }

    public void ScreenLabelPractice() {
        record("ScreenLabelPractice");
    }

    public void ScreenLabelPracticeRecord() {
        record("ScreenLabelPracticeRecord");
    }

    public void ScreenLabelPracticeRecordDetail() {
        record("ScreenLabelPracticeRecordDetail");
    }
}
