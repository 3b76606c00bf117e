/*
 * Adapter for the task carousel that shows its empty state when it has no items. resetItems
 * replaces the contents with a single no-class card. NoClassDelegate draws that card at 85% of the
 * screen width and wires its add-class button to the shared NavigateClickListener.
 */
package com.galnerex.task.ui.adapter.tasks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.task.R;

import java.util.List;

public class XSTaskAdapter extends MultiItemAdapter {


    public XSTaskAdapter() {
        isShowEmpty = true;
    }

    public static class NoClassItem {

    }

    /**
     * Drops every current item, then adds a single NoClassItem placeholder.
     */
    public void resetItems() {
        mTList.clear();
        add(new NoClassItem());
    }

    public static class NoClassDelegate implements ItemDataDelegates<NoClassItem> {
        private final int itemWidth;

        public NoClassDelegate() {
            int[] screenParams = XSScreenUtils.getScreenParams();
            itemWidth = (int) (screenParams[0] * 0.85);
        }

        @Override
        public void handlerWayForItem(NoClassItem data, BaseRecyclerAdapter.BaseViewHolder holder, int pos) {
            TextView tvAddclass = (TextView) holder.getView(R.id.tv_addclass);
            // The shared singleton is reused because the action needs no item data, so no listener
            // is created per bind.
            tvAddclass.setOnClickListener(NavigateClickListener.getInstance());
            View itemView = holder.getItemView();
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = itemWidth;
            itemView.setLayoutParams(params);
        }

        @Override
        public int getItemType(List items, int position) {
            return R.layout.item_task_noclass_layout;
        }
    }
}
