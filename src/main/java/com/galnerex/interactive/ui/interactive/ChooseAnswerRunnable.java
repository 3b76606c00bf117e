package com.galnerex.interactive.ui.interactive;

/**
 * Runnable that scrolls to the last row of the activity it holds.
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
        activity.contentRecycler.scrollToPosition(activity.adapter.getItemCount() - 1);
    }
}
