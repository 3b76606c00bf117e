/*
 * Binds a BookSelectItem row in the textbook picker and shares its presenter and adapter with
 * TextBookClickListener, which toggles a group and refreshes the list. Both binding and clicks
 * call updateSelectedState, so a recycled row never keeps the look of the previous row.
 */
package com.galnerex.practive.adapter.delegate;

import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.ChooseTextBookAdapter;
import com.galnerex.practive.presenter.TextBookSelectPresenter;

import java.util.List;

/**
 * classDes:选择课本
 */

public class TextBookItemDelegate implements ItemDataDelegates<BookSelectItem> {

    /**
     * Package-private, like adapter, so the click listener can reach them.
     */
    final TextBookSelectPresenter repository;

    final ChooseTextBookAdapter adapter;

    public TextBookItemDelegate(TextBookSelectPresenter repository, ChooseTextBookAdapter adapter) {
        this.repository = repository;
        this.adapter = adapter;
    }

    /**
     * Selected rows get the selected drawable, white text and a visible marker. Unselected rows
     * get the common text colour, a white background and a GONE marker, which frees its space.
     */
    final void updateSelectedState(boolean selected, TextView title, View selectedView){
        if (selected) {
            XSResourceUtil.setViewBackGround(title, XSResourceUtil.getDrawableCompat(R.drawable.shape_bg_selected_text_book));
            title.setTextColor(XSResourceUtil.getColor(R.color.white));
            selectedView.setVisibility(View.VISIBLE);
        } else {
            title.setTextColor(XSResourceUtil.getColor(R.color.color_common_text));
            title.setBackgroundColor(XSResourceUtil.getColor(R.color.white));
            selectedView.setVisibility(View.GONE);
        }
    }

    @Override
    public void handlerWayForItem(BookSelectItem item, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        TextView title = (TextView) holder.getView(R.id.id_practice_choose_text_book_title);
        View selectedView = holder.getView(R.id.id_practice_selected);
        updateSelectedState(item.selected, title, selectedView);
        title.setText(item.name);
        // Each bind creates a new listener that holds this item and these views.
        title.setOnClickListener(TextBookClickListener.create(this, item, title, selectedView));
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.item_practice_list_choose_text_book;
    }
}
