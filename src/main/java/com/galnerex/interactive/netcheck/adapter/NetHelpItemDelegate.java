/*
 * Adapter delegate for help tips: one layout for every tip, and each bind puts the two image
 * resources and the two texts into the row's views.
 */
package com.galnerex.interactive.netcheck.adapter;

import android.widget.ImageView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.galnerex.interactive.R;
import com.galnerex.interactive.netcheck.model.NetHelpItem;

import java.util.List;

/**
 * Binds a help tip: its picture, number badge, case and advice.
 */
public class NetHelpItemDelegate implements ItemDataDelegates<NetHelpItem> {

    @Override
    public int getItemType(List<NetHelpItem> data, int position) {
        // The layout id is returned as the view type, so all tips share one type.
        return R.layout.item_net_help;
    }

    @Override
    public void handlerWayForItem(NetHelpItem item, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        ((ImageView) holder.getView(R.id.id_net_help_icon)).setImageResource(item.icon);
        ((ImageView) holder.getView(R.id.id_net_help_pos)).setImageResource(item.posIcon);
        // The case and the advice go into two separate text views.
        holder.setText(R.id.id_net_help_title, item.title);
        holder.setText(R.id.id_net_help_content, item.content);
    }
}
