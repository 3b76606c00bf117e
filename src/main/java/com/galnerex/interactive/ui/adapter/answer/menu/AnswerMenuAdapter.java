/*
 * Supplies the numbered cells of one menu section to a FlowLayout. Each cell shows the item's
 * index plus one and a background chosen by its finished flag. Each cell also gets a click
 * listener that reports the item and this section's selected index. The delegate creates one
 * adapter per section row, sets the selected index, then sets the items.
 */
package com.galnerex.interactive.ui.adapter.answer.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevel.corelib.utils.XSResourceUtil;
import com.ixnevel.corelib.widget.flowlayout.FlowItemAdapter;
import com.galnerex.interactive.R;

import java.util.ArrayList;
import java.util.List;

public class AnswerMenuAdapter extends FlowItemAdapter<AnswerMenuAdapter.AnswerMenuItem> {
    private List<AnswerMenuItem> items = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * This stays -1 unless it is set; the menu delegate sets it only for titled sections, to the
     * row position.
     */
    int selectedIndex = -1;

    @Override
    public AnswerMenuItem getItem(int position) {
        return items.get(position);
    }

    public void setItems(List<AnswerMenuItem> items) {
        this.items.clear();
        // The caller's list is kept by reference, not copied.
        this.items = items;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public View getView(Context context, ViewGroup flowLayout, int position) {
        // The inflater is created once from the first context and reused for later cells.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View view = inflater.inflate(
                R.layout.item_answer_menu_flow_item, flowLayout, false);
        TextView tv = view.findViewById(R.id
                .id_tv_interactive_answer_menu_flow_item);
        AnswerMenuItem item = items.get(position);
        try {
            // Cells are numbered from 1, so index 0 shows "1".
            tv.setText(String.valueOf(item.index + 1));
            int resId = item.finished ?
                    R.drawable.bg_item_flow_item_finish : R.drawable.bg_item_flow_item_un_finish;
            Drawable drawable = XSResourceUtil.getDrawableCompat(resId);
            XSResourceUtil.setDrawableCompat(tv, drawable);
        } catch (Exception ignore) {
        }
        tv.setOnClickListener(AnswerMenuClickListener.create(this, item));
        return view;
    }


    public static class AnswerMenuItem {
        public Object answer;
        public int index;
        /**
         * 是否完成
         */
        public boolean finished;

        public static AnswerMenuItem create() {
            return new AnswerMenuItem();
        }
    }
}
