/*
 * Click handler for a book group row. It asks the presenter to toggle the group, hands the
 * returned list to the adapter's diffing setList, and then restyles the tapped title and marker
 * from the item's selected flag.
 */
package com.galnerex.practive.adapter.delegate;

import android.view.View;
import android.widget.TextView;

import java.util.List;

final class TextBookClickListener implements View.OnClickListener {

    private final TextBookItemDelegate delegate;
    private final BookSelectItem item;
    private final TextView title;
    private final View selectedView;

    public static View.OnClickListener create(TextBookItemDelegate delegate, BookSelectItem item, TextView title, View selectedView) {
        return new TextBookClickListener(delegate, item, title, selectedView);
    }

    private TextBookClickListener(TextBookItemDelegate delegate, BookSelectItem item, TextView title, View selectedView) {
        this.delegate = delegate;
        this.item = item;
        this.title = title;
        this.selectedView = selectedView;
    }

    @Override
    public void onClick(View v) {
        List<Object> list = delegate.repository.toggleExpand(item);
        delegate.adapter.setList(list);
        // item.selected is read after toggleExpand, so the restyle shows whatever the toggle left
        // in it.
        delegate.updateSelectedState(item.selected, title, selectedView);
    }
}
