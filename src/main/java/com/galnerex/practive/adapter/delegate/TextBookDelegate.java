/*
 * Binds one period entry in the textbook chooser. It shows the entry's name, asks the presenter to
 * load that period's versions when the title is tapped, and shows the check mark only for the
 * period the presenter reports as selected.
 */
package com.galnerex.practive.adapter.delegate;

import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfo;
import com.galnerex.practive.R;
import com.galnerex.practive.presenter.TextBookSelectPresenter;

import java.util.List;

/**
 * 练习端教材教辅
 *
 */
public class TextBookDelegate implements ItemDataDelegates<TextBookSelectInfo> {

    TextBookSelectPresenter presenter;

    public TextBookDelegate(TextBookSelectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void handlerWayForItem(final TextBookSelectInfo item, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        TextView textView = (TextView) holder.getView(R.id.id_practice_choose_sub_text_book_title);
        textView.setText(item.getAname());
        // Only the title text is clickable, not the whole row.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadVersions(item);
            }
        });
        View checkVIew = holder.getView(R.id.id_practice_choose_sub_text_book_checked);
        // Both branches set the visibility because recycled view holders keep whatever state the
        // previous item left on them.
        if (presenter.isSelectedPeriod(item)) {
            checkVIew.setVisibility(View.VISIBLE);
        } else {
            checkVIew.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemType(List items, int position) {
        return R.layout.item_practice_list_choose_sub_text_book;
    }
}
