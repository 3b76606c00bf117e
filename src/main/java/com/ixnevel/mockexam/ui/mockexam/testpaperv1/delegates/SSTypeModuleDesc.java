/*
 * Binds a part's description row. Every item uses the same layout, and only the text view is set.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.ixnevel.mockexam.R;

import java.util.List;

/** Draws a part's description. */
public class SSTypeModuleDesc implements ItemDataDelegates<SSTypeModuleDescEntity> {

    @Override
    public int getItemType(List<SSTypeModuleDescEntity> data, int position) {
        return R.layout.item_tp_module_desc;
    }

    @Override
    public void handlerWayForItem(SSTypeModuleDescEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        // The description is shown as it came, with no flag or picture.
        holder.setText(R.id.tv_tp_text, data.desc);
    }
}
