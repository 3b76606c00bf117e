/*
 * Handles the confirm button of an editing dictation row. When a listener is set, it detaches the
 * answer watchers and then sends the row position with the field's current text.
 */
package com.galnerex.interactive.ui.adapter;

import android.view.View;
import android.widget.EditText;

final class SubmitClickListener implements View.OnClickListener {
    private final DictationItemDelegate delegate;
    private final int position;
    private final EditText input;

    private SubmitClickListener(DictationItemDelegate delegate, int position, EditText input) {
        this.delegate = delegate;
        this.position = position;
        this.input = input;
    }

    public static View.OnClickListener create(DictationItemDelegate delegate, int position, EditText input) {
        return new SubmitClickListener(delegate, position, input);
    }

    public void onClick(View v) {
        if (delegate.listener != null) {
            delegate.clearWatchers();
            // Reads the text from the field, not from item.userAnswer; the attached watcher keeps
            // the two equal.
            delegate.listener.onSubmit(position, input.getText().toString());
        }
    }
}
