/*
 * Adapter delegate for network check rows. Every row uses the same layout, and each bind copies
 * the item's title, detail, background and status icon into the holder, hiding the detail and icon
 * when they have nothing to show.
 */
package com.galnerex.interactive.netcheck.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.galnerex.interactive.R;
import com.galnerex.interactive.netcheck.model.NetCheckItem;

import java.util.List;

/**
 * Binds a check row: title, detail, background, and the status icon once the check has a result.
 */
public class NetCheckItemDelegate implements ItemDataDelegates<NetCheckItem> {

    @Override
    public int getItemType(List<NetCheckItem> data, int position) {
        // The layout id doubles as the view type, so every check row shares one type.
        return R.layout.item_net_check;
    }

    @Override
    public void handlerWayForItem(NetCheckItem item, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        holder.setText(R.id.id_net_check_title, item.title);
        holder.setText(R.id.id_net_check_content, item.content);
        // The detail line is hidden when content is null or empty.
        holder.setVisible(R.id.id_net_check_content, item.content != null && !item.content.isEmpty());
        // ViewCompat sets the background on all API levels; a null background removes it.
        ViewCompat.setBackground(holder.getView(R.id.id_net_check_root), item.background);
        ImageView status = holder.getView(R.id.id_net_check_status);
        status.setImageDrawable(item.statusIcon);
        // With no icon the view is GONE, so it takes no space before the row has a result.
        status.setVisibility(item.statusIcon == null ? View.GONE : View.VISIBLE);
    }
}
