/*
 * Heads each read passage with its ordinal and its getPian_name value, formatted into the passage
 * string from the TextParagraphItem's position.
 */
package com.galnerex.interactive.ui.adapter.answer.details.text;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;

import java.util.List;

/**
 * A passage's heading: its number and name.
 */
public class TextParagraphDelegate implements ItemDataDelegates<TextParagraphItem> {
    @Override
    public int getItemType(List<TextParagraphItem> data, int position) {
        return R.layout.item_layout_answer_detail_text;
    }

    @Override
    public void handlerWayForItem(TextParagraphItem item, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        // Adding 1 to the position gives the ordinal, so the passage at position 0 shows as 1.
        holder.setText(R.id.id_answer_detail_text, XSResourceUtil.getString(R.string.txt_answer_detail_passage,
                item.position + 1, item.content.getPian_name()));
    }
}
