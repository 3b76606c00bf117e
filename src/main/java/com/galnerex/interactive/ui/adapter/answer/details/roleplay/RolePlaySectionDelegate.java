/*
 * Heads each role-play dialogue with its ordinal, formatted into the section string from
 * RolePlaySectionItem's index.
 */
package com.galnerex.interactive.ui.adapter.answer.details.roleplay;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;

import java.util.List;

/**
 * A dialogue's heading: its number.
 */
public class RolePlaySectionDelegate implements ItemDataDelegates<RolePlaySectionItem> {
    @Override
    public int getItemType(List<RolePlaySectionItem> data, int position) {
        return R.layout.item_layout_answer_detail_text;
    }

    @Override
    public void handlerWayForItem(RolePlaySectionItem item, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        // Adding 1 makes the first dialogue, index 0, show as number 1, and the third, index 2, as
        // 3.
        holder.setText(R.id.id_answer_detail_text, XSResourceUtil.getString(R.string.txt_answer_detail_section, item.index + 1));
    }
}
