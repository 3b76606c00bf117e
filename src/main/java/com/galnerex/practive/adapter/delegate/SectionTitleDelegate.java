/*
 * Binds a SectionTitle to the header layout, setting the text and turning colorRes into the
 * background colour of the section container.
 */
package com.galnerex.practive.adapter.delegate;

import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.practive.R;

import java.util.List;

/**
 * classDes:分组标题
 */

public class SectionTitleDelegate implements ItemDataDelegates<SectionTitle> {

    @Override
    public void handlerWayForItem(SectionTitle item, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        TextView sectionTv = (TextView) holder.getView(R.id.sectionTv);
        sectionTv.setText(item.title);
        // colorRes must be a colour resource id, because it is resolved through getColor on every
        // bind.
        holder.getView(R.id.sectionLl).setBackgroundColor(XSResourceUtil.getColor(item.colorRes));
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.item_practice_title;
    }
}
