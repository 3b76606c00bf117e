/*
 * Puts the given string into the teacher-comment TextView. The row's item type is that comment
 * layout's id, which getItemType returns whatever the list or position.
 */
package com.galnerex.task.ui.adapter;

import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.galnerex.task.R;

import java.util.List;

/**
 * className：TeacherCommentDelegate
 * <p>
 * packageName:com.galnerex.task.ui.adapter
 */
public class TeacherCommentDelegate implements ItemDataDelegates<String> {

    @Override
    public void handlerWayForItem(String item, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        TextView textView = (TextView) holder.getView(R.id.id_record_detail_teacher_comment);
        textView.setText(item);
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.item_layout_record_detail_teacher_comment;
    }
}
