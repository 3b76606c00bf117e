/*
 * Click handler that passes the bound PracticeLessonItem and the tapped view to showReport on the
 * owning PracticeLessonDelegate, and does nothing else.
 */
package com.galnerex.practive.adapter.delegate;

import android.view.View;

final class RecordClickListener implements View.OnClickListener {

    private final PracticeLessonDelegate owner;
    private final PracticeLessonItem item;

    public static View.OnClickListener create(PracticeLessonDelegate owner, PracticeLessonItem item) {
        return new RecordClickListener(owner, item);
    }

    private RecordClickListener(PracticeLessonDelegate owner, PracticeLessonItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        owner.showReport(item, v);
    }
}
