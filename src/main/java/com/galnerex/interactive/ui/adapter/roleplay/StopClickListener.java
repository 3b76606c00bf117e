/*
 * Click listener that captures an item, its owning RolePlayItemDelegate2 and three progress rings
 * when the row is bound. On click it forwards them, with the clicked view, to
 * RolePlayItemDelegate2.handleStopClick. All state lives in final fields, so each listener keeps
 * the exact ring instances of the row it was created for.
 */
package com.galnerex.interactive.ui.adapter.roleplay;

import android.view.View;

import com.example.ui.widget.RecordProgress2;

final class StopClickListener implements View.OnClickListener {
    private final RolePlayItemDelegate2 delegate;
    private final RolePlayItem item;
    private final RecordProgress2 firstProgress;
    private final RecordProgress2 secondProgress;
    private final RecordProgress2 thirdProgress;

    private StopClickListener(RolePlayItemDelegate2 delegate, RolePlayItem item, RecordProgress2 firstProgress,
                              RecordProgress2 secondProgress, RecordProgress2 thirdProgress) {
        this.delegate = delegate;
        this.item = item;
        this.firstProgress = firstProgress;
        this.secondProgress = secondProgress;
        this.thirdProgress = thirdProgress;
    }

    /**
     * Static factory; the private constructor makes this the only way to get an instance.
     */
    public static View.OnClickListener create(RolePlayItemDelegate2 delegate, RolePlayItem item, RecordProgress2 firstProgress,
                                              RecordProgress2 secondProgress, RecordProgress2 thirdProgress) {
        return new StopClickListener(delegate, item, firstProgress, secondProgress, thirdProgress);
    }

    @Override
    public void onClick(View v) {
        RolePlayItemDelegate2.handleStopClick(delegate, item, firstProgress, secondProgress, thirdProgress, v);
    }
}
