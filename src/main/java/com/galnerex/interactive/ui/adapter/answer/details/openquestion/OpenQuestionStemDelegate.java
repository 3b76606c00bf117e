/*
 * Binds an open-question stem row from its item's name, backgroundColor and pic; each value is set
 * on every bind, so a recycled row keeps none of the last item's colour or picture.
 */
package com.galnerex.interactive.ui.adapter.answer.details.openquestion;

import android.text.TextUtils;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.open.question.OpenQuestionStemItem;

import java.util.List;

/**
 * An open question's stem on its background colour, with its picture when it has one.
 */
public class OpenQuestionStemDelegate implements ItemDataDelegates<OpenQuestionStemItem> {
    @Override
    public int getItemType(List<OpenQuestionStemItem> data, int position) {
        return R.layout.item_layout_answer_detail_title;
    }

    @Override
    public void handlerWayForItem(OpenQuestionStemItem item, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        holder.setText(R.id.id_answer_detail_text, item.name);
        // The colour covers the whole row view, not only the text.
        holder.getItemView().setBackgroundColor(item.backgroundColor);
        SimpleDraweeView image = holder.getView(R.id.id_answer_detail_image);
        // A null or empty pic hides the image view; the value is still passed to the view
        // afterwards.
        holder.setVisible(R.id.id_answer_detail_image, !TextUtils.isEmpty(item.pic));
        image.setImageURI(item.pic);
    }
}
