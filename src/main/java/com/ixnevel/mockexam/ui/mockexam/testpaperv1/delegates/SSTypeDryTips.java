/*
 * Binds a prompt row. The flag and title are shown as one text, and the picture goes through
 * SSTypeOriginal.showPic, which hides the view when there is no picture.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.ixnevel.mockexam.R;

import java.util.List;

/** Draws a prompt and its picture. */
public class SSTypeDryTips implements ItemDataDelegates<SSTypeDryTipsEntity> {

    @Override
    public int getItemType(List<SSTypeDryTipsEntity> data, int position) {
        return R.layout.item_tp_dry_tips;
    }

    @Override
    public void handlerWayForItem(SSTypeDryTipsEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        // Flag and title are joined with no separator. A null flag would show as the text "null".
        holder.setText(R.id.tv_tp_text, data.flag + data.title);
        SSTypeOriginal.showPic(holder.getView(R.id.sdv_tp_pic), data.pic);
    }
}
