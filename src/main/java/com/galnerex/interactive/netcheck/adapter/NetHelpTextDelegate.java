/*
 * Adapter delegate that binds a plain string as the help page's heading using a single fixed
 * layout.
 */
package com.galnerex.interactive.netcheck.adapter;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.galnerex.interactive.R;

import java.util.List;

/**
 * Binds the help page's heading line.
 */
public class NetHelpTextDelegate implements ItemDataDelegates<String> {

    @Override
    public int getItemType(List<String> data, int position) {
        // Returning the layout id makes every heading one view type.
        return R.layout.item_net_help_text;
    }

    @Override
    public void handlerWayForItem(String text, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        holder.setText(R.id.id_net_help_text, text);
    }
}
