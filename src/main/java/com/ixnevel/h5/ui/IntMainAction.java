/*
 * Wraps a MainHandler and an int as a UIThreadUtil main-thread action. Its action() passes both to
 * the static H5Fragment.MainHandler.showProgress.
 */
package com.ixnevel.h5.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class IntMainAction implements UIThreadUtil.OnMainAction {
    private final H5Fragment.MainHandler owner;
    /**
     * The int is copied when create is called, so later changes made by the caller are not seen.
     */
    private final int value;

    private IntMainAction(H5Fragment.MainHandler owner, int value) {
        this.owner = owner;
        this.value = value;
    }

    public static UIThreadUtil.OnMainAction create(H5Fragment.MainHandler owner, int value) {
        return new IntMainAction(owner, value);
    }

    @Override
    public void action() {
        H5Fragment.MainHandler.showProgress(owner, value);
    }
}
