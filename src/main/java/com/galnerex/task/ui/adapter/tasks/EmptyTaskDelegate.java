/*
 * Draws the empty-state card in the task carousel. The base empty delegate binds the view first.
 * The card is then narrowed to 85% of the screen width, and the entity's tip string is shown in
 * the title view. The width is worked out once per delegate instance.
 */
package com.galnerex.task.ui.adapter.tasks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.defaults.EmptyDelegate;
import com.example.ui.adapterv1.defaults.EmptyEntity;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.task.R;

import java.util.List;

public class EmptyTaskDelegate extends EmptyDelegate {
    private final int itemWidth;

    public EmptyTaskDelegate() {
        int[] screenParams = XSScreenUtils.getScreenParams();
        // The cast truncates toward zero. For example, a 1080 px wide screen gives 918 px, and a
        // 1081 px screen gives 918 (from 918.85).
        itemWidth = (int) (screenParams[0] * 0.85);
    }

    @Override
    public int getItemType(List items, int position) {
        return R.layout.item_task_adapter_empty_layout;
    }

    @Override
    public void handlerWayForItem(EmptyEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int pos) {
        super.handlerWayForItem(data, holder, pos);
        View itemView = holder.getItemView();
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // The existing params object is changed and then passed back through setLayoutParams so
        // the view asks for a new layout at the new width.
        params.width = itemWidth;
        itemView.setLayoutParams(params);
        TextView idEmptyTitle = (TextView) holder.getView(R.id.id_empty_title);
        idEmptyTitle.setText(data.tipsRes);
    }
}
