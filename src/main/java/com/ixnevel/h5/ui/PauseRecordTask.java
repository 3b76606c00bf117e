/*
 * A Runnable that, when run, passes the captured H5Fragment to the static H5Fragment.pauseAudio.
 */
package com.ixnevel.h5.ui;

final class PauseRecordTask implements Runnable {
    private final H5Fragment fragment;

    private PauseRecordTask(H5Fragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(H5Fragment fragment) {
        return new PauseRecordTask(fragment);
    }

    @Override
    public void run() {
        H5Fragment.pauseAudio(fragment);
    }
}
