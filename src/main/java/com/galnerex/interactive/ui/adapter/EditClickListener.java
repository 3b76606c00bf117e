/*
 * Handles the edit icon of a dictation row. When a listener is set, it detaches the delegate's
 * answer watchers and then reports the row position captured at bind time to onEdit.
 */
package com.galnerex.interactive.ui.adapter;

import android.view.View;

final class EditClickListener implements View.OnClickListener {
    private final DictationItemDelegate delegate;
    private final int position;

    private EditClickListener(DictationItemDelegate delegate, int position) {
        this.delegate = delegate;
        this.position = position;
    }

    public static View.OnClickListener create(DictationItemDelegate delegate, int position) {
        return new EditClickListener(delegate, position);
    }

    public void onClick(View v) {
        if (delegate.listener != null) {
            delegate.clearWatchers();
            delegate.listener.onEdit(position);
        }
    }
}
