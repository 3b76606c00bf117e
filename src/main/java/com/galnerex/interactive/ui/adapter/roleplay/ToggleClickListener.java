/*
 * Click listener that stores a RolePlayItemDelegate2, an item, three progress rings, the row's
 * holder and a text view. On click it passes them, with the clicked view, to
 * RolePlayItemDelegate2.handleRecordClick. The holder and text view are captured at creation, so
 * the handler acts on the row this listener was bound to. Both create and the constructor take
 * firstProgress before item, unlike the replay and stop listeners, so call sites must follow that
 * order.
 */
package com.galnerex.interactive.ui.adapter.roleplay;

import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.widget.RecordProgress2;

final class ToggleClickListener implements View.OnClickListener {
    private final RolePlayItemDelegate2 delegate;
    private final RecordProgress2 firstProgress;
    private final RolePlayItem item;
    private final RecordProgress2 secondProgress;
    private final RecordProgress2 thirdProgress;
    private final BaseRecyclerAdapter.BaseViewHolder holder;
    private final TextView textView;

    private ToggleClickListener(RolePlayItemDelegate2 delegate, RecordProgress2 firstProgress,
                                RolePlayItem item, RecordProgress2 secondProgress, RecordProgress2 thirdProgress,
                                BaseRecyclerAdapter.BaseViewHolder holder, TextView textView) {
        this.delegate = delegate;
        this.firstProgress = firstProgress;
        this.item = item;
        this.secondProgress = secondProgress;
        this.thirdProgress = thirdProgress;
        this.holder = holder;
        this.textView = textView;
    }

    /**
     * Static factory over the private constructor.
     */
    public static View.OnClickListener create(RolePlayItemDelegate2 delegate, RecordProgress2 firstProgress, RolePlayItem item,
                                              RecordProgress2 secondProgress, RecordProgress2 thirdProgress,
                                              BaseRecyclerAdapter.BaseViewHolder holder, TextView textView) {
        return new ToggleClickListener(delegate, firstProgress, item, secondProgress, thirdProgress, holder, textView);
    }

    @Override
    public void onClick(View v) {
        RolePlayItemDelegate2.handleRecordClick(delegate, firstProgress, item, secondProgress, thirdProgress, holder,
                textView, v);
    }
}
