/*
 * Toggles recording for one role-play item when its progress ring is tapped, using the ring's
 * running state to choose between starting and stopping.
 */
package com.galnerex.interactive.ui.adapter.roleplay;

import android.view.View;

import com.example.ui.widget.RecordProgress2;

final class RecordClickListener implements View.OnClickListener {
    private final RecordProgress2 progress;
    private final RolePlayItem item;

    private RecordClickListener(RecordProgress2 progress, RolePlayItem item) {
        this.progress = progress;
        this.item = item;
    }

    public static View.OnClickListener create(RecordProgress2 progress, RolePlayItem item) {
        return new RecordClickListener(progress, item);
    }

    @Override
    public void onClick(View v) {
        // A running ring means recording is under way, so the controller is stopped, the ring's
        // countdown is dropped and the ring switches to its loading state.
        if (progress.isRunningAll()) {
            item.controller.stopRecording();
            progress.cancelProgress();
            progress.startLoading();
        } else {
            progress.startProgress();
            item.controller.startRecording(item);
        }
    }
}
