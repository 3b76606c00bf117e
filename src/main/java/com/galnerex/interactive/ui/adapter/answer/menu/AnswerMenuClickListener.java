/*
 * Turns a tap on a menu cell into an event-bus message with code 19. The message carries the
 * item's index and its section's selected index. The listener then finishes the current activity
 * through XSActivityManager.
 */
package com.galnerex.interactive.ui.adapter.answer.menu;

import android.view.View;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.utils.XSActivityManager;

final class AnswerMenuClickListener implements View.OnClickListener {
    private final AnswerMenuAdapter delegate;
    private final AnswerMenuAdapter.AnswerMenuItem item;

    private AnswerMenuClickListener(AnswerMenuAdapter delegate,
                                    AnswerMenuAdapter.AnswerMenuItem item) {
        this.delegate = delegate;
        this.item = item;
    }

    public static View.OnClickListener create(AnswerMenuAdapter delegate,
                                              AnswerMenuAdapter.AnswerMenuItem item) {
        return new AnswerMenuClickListener(delegate, item);
    }

    @Override
    public void onClick(View view) {
        EventBusManager.MessageEvent event =
                new EventBusManager.MessageEvent(19);
        event.data = item.index;
        // This is -1 for sections without a title, because the delegate sets a selected index only
        // for titled ones.
        event.data2 = delegate.selectedIndex;
        EventBusManager.getInstance().post(event);
        XSActivityManager.singleInstance().finishCurrentActivity();
    }
}
