package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.text.TextUtils;
import android.view.View;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.mockexam.R;

import java.util.List;

/**
 * Draws a text of the paper with its picture. When the student moves through the paper by hand,
 * its audio has a play button; a running paper plays it by itself.
 */
public class SSTypeOriginal implements ItemDataDelegates<SSTypeOriginalEntity> {

    @Override
    public int getItemType(List<SSTypeOriginalEntity> data, int position) {
        return R.layout.item_tp_original;
    }

    @Override
    public void handlerWayForItem(SSTypeOriginalEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        holder.setText(R.id.tv_tp_text, data.text);
        showPic(holder.getView(R.id.sdv_tp_pic), data.pic);
        boolean canPlay = !data.isAuto && !TextUtils.isEmpty(data.audio);
        holder.setVisible(R.id.tv_tp_play, canPlay);
        holder.getView(R.id.tv_tp_play).setOnClickListener(canPlay ? v -> data.presenter.playAudio(data.audio) : null);
    }

    /** The item's picture, or no picture view when it has none. */
    static void showPic(SimpleDraweeView view, String pic) {
        if (TextUtils.isEmpty(pic)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setImageURI(pic);
        }
    }
}
