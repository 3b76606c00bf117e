/*
 * Wraps a FlagHandler and a boolean array as a UIThreadUtil main-thread action. When action()
 * runs, it hands both to the static H5Fragment.FlagHandler.reportDownloaded.
 */
package com.ixnevel.h5.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class BooleanArrayMainAction implements UIThreadUtil.OnMainAction {
    private final H5Fragment.FlagHandler owner;
    /**
     * This is the caller's own array, not a copy, so writes made to it before action() runs are
     * seen.
     */
    private final boolean[] flags;

    private BooleanArrayMainAction(H5Fragment.FlagHandler owner, boolean[] flags) {
        this.owner = owner;
        this.flags = flags;
    }

    public static UIThreadUtil.OnMainAction create(H5Fragment.FlagHandler owner, boolean[] flags) {
        return new BooleanArrayMainAction(owner, flags);
    }

    @Override
    public void action() {
        H5Fragment.FlagHandler.reportDownloaded(owner, flags);
    }
}
