/*
 * Binds one section row of the menu. The space view is hidden only on the first row, and an empty
 * title gets a fixed 15dp height as a placeholder. A new AnswerMenuAdapter filled with the
 * section's items is set on the row's FlowLayout.
 */
package com.galnerex.interactive.ui.adapter.answer.menu;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.DisplayUtil;
import com.ixnevel.corelib.widget.flowlayout.FlowLayout;
import com.galnerex.interactive.R;

import java.util.List;

public class AnswerMenuDelegate implements ItemDataDelegates<AnswerMenuSection> {
    @Override
    public void handlerWayForItem(AnswerMenuSection entity, BaseRecyclerAdapter.BaseViewHolder
            holder, int position) {
        View spaceView = holder.getView(R.id.id_interactive_summary_space);
        // Set on every bind: a recycled first row must show its space again.
        spaceView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        TextView title = holder.getView(R.id.id_interactive_answer_menu_title_tv);
        boolean titleEmpty = TextUtils.isEmpty(entity.title);
        if (titleEmpty) {
            //占位
            title.getLayoutParams().height = DisplayUtil.dip2px(holder.getItemView().getContext(), 15);
        } else {
            title.setText(entity.title);
        }
        FlowLayout flowLayout = holder.getView(R.id
                .id_interactive_answer_menu_flow_layout);
        // A fresh adapter is made on each bind, so the cells always reflect this section's items.
        AnswerMenuAdapter adapter = new AnswerMenuAdapter();
        // Only titled sections record their row position as the selected index. Untitled ones,
        // such as the lists built by fromFinishSentences, keep -1.
        if (!titleEmpty) {
            adapter.setSelectedIndex(position);
        }
        //设置各项的完成状态
        adapter.setItems(entity.items);
        flowLayout.setAdapter(adapter);
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.item_layout_answer_menu;
    }
}
