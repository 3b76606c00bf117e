/*
 * Turns a tap on a blank in the fill-in view into a bus event that carries the blank's position.
 * One shared instance with no state serves every row.
 */
package com.galnerex.interactive.ui.adapter.finish.sentence;

import com.example.ui.widget.summary.XSSummaryTestView;
import com.ixnevel.corelib.core.EventBusManager;

final class SummaryItemClickListener implements XSSummaryTestView.XSOnItemClick {
    private static final SummaryItemClickListener INSTANCE = new SummaryItemClickListener();

    private SummaryItemClickListener() {
    }

    public static XSSummaryTestView.XSOnItemClick getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClickItem(int position) {
        // data carries the tapped position, while the event code and data2 are the same fixed
        // values for every tap.
        EventBusManager.MessageEvent event = new EventBusManager.MessageEvent(19);
        event.data = position;
        event.data2 = -2;
        EventBusManager.getInstance().post(event);
    }
}
