/*
 * Loads an answer-detail picture into the row's drawee view: the type is always the image layout,
 * and binding parses the entity's url into a Uri for setImageURI.
 */
package com.galnerex.interactive.ui.adapter.answer.details.image;

import android.net.Uri;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.interactive.R;

import java.util.List;

public class AnswerDetailImageDelegate implements ItemDataDelegates<AnswerDetailImageEntity> {
    @Override
    public int getItemType(List<AnswerDetailImageEntity> data, int position) {
        return R.layout.item_layout_answer_detail_image;
    }

    @Override
    public void handlerWayForItem(AnswerDetailImageEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        SimpleDraweeView image = holder.getView(R.id.id_answer_detail_image);
        // The picture is set on every bind, so a recycled row switches to this entity's picture.
        image.setImageURI(Uri.parse(data.url));
    }
}
