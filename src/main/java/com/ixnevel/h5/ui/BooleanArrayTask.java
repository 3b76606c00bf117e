/*
 * Wraps a FlagHandler and a boolean array as a Runnable. When run, it passes both to the static
 * H5Fragment.FlagHandler.checkDownloaded.
 */
package com.ixnevel.h5.ui;

final class BooleanArrayTask implements Runnable {
    private final H5Fragment.FlagHandler owner;
    /**
     * This is the caller's array itself, not a copy, so later writes to it are visible here.
     */
    private final boolean[] flags;

    private BooleanArrayTask(H5Fragment.FlagHandler owner, boolean[] flags) {
        this.owner = owner;
        this.flags = flags;
    }

    public static Runnable create(H5Fragment.FlagHandler owner, boolean[] flags) {
        return new BooleanArrayTask(owner, flags);
    }

    @Override
    public void run() {
        H5Fragment.FlagHandler.checkDownloaded(owner, flags);
    }
}
