/*
 * Binds a part's heading row. The flag and title are shown as one text, and the picture goes
 * through SSTypeOriginal.showPic.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.ixnevel.mockexam.R;

import java.util.List;

/** Draws a part's heading and its picture. */
public class SSTypeTitle implements ItemDataDelegates<SSTypeTitleEntity> {

    @Override
    public int getItemType(List<SSTypeTitleEntity> data, int position) {
        return R.layout.item_tp_title;
    }

    @Override
    public void handlerWayForItem(SSTypeTitleEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        // Flag and title are joined with no separator.
        holder.setText(R.id.tv_tp_text, data.flag + data.title);
        SSTypeOriginal.showPic(holder.getView(R.id.sdv_tp_pic), data.pic);
    }
}
