/*
 * Declares view operations, on top of IUIOption, for showing or hiding textbook details, feeding
 * untyped items and a delegate to an adapter, and raising the chooser, selection, hint and
 * confirmation dialogs.
 */
package com.galnerex.practive.ui.select;

import android.content.DialogInterface;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfoDetail;
import com.galnerex.practive.adapter.delegate.BookSelectItem;

import java.util.List;

public interface TextBookSelectView extends IUIOption {

    void showTextBooks(List<TextBookSelectInfoDetail> dataSources);

    void setAdapterDelegate(BookSelectItem item);

    void hideTextBooks();

    void updateAdapterItems(List<Object> items);

    void showBookChooser();

    void showSelectDialog();

    void dismissProgress();

    void showAdapterItems(List<Object> items);

    void showAddBookHint();

    /**
     * Takes the item in question plus positive and negative click listeners, so the caller decides
     * what each dialog button does.
     */
    void showConfirmDialog2(TextBookSelectInfoDetail item, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative);

    void onSelectionChanged();

}
