package com.galnerex.interactive.ui.interactive;

/**
 * Runnable that calls ChooseAnswerActivity.onDelayedRun with the activity it holds.
 */
final class ChooseAnswerRunnable implements Runnable {
    private final ChooseAnswerActivity activity;

    private ChooseAnswerRunnable(ChooseAnswerActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(ChooseAnswerActivity activity) {
        return new ChooseAnswerRunnable(activity);
    }

    @Override
    public void run() {
        ChooseAnswerActivity.onDelayedRun(activity);
    }
}
