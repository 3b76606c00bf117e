/*
 * Defers a setScore call to the main thread by capturing both ints when the action is created.
 */
package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Main-thread action that carries two ints and passes them, in the same order, to
 * RolePlayActivity.setScore.
 */
final class RolePlayPairAction implements UIThreadUtil.OnMainAction {
    private final RolePlayActivity activity;
    /**
     * first and second are final, so each action delivers one fixed pair no matter how late it
     * runs.
     */
    private final int first;
    private final int second;

    private RolePlayPairAction(RolePlayActivity activity, int first, int second) {
        this.activity = activity;
        this.first = first;
        this.second = second;
    }

    public static UIThreadUtil.OnMainAction create(RolePlayActivity activity, int first, int second) {
        return new RolePlayPairAction(activity, first, second);
    }

    @Override
    public void action() {
        activity.setScore(first, second);
    }
}
