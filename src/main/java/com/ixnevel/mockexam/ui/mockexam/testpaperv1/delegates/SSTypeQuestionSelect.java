/*
 * Binds a choice question by rebuilding its option rows on every bind. Each option's selected
 * state comes from its ChoiceItemEntity. A tap rewrites isSelect across all options, then repaints
 * every child from the entities, so the entities stay the source of truth.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;

import java.util.List;

/** Draws a choice question with one row per option; tapping an option selects it alone. */
public class SSTypeQuestionSelect implements ItemDataDelegates<SSTypeQuestionSelectEntity> {

    @Override
    public int getItemType(List<SSTypeQuestionSelectEntity> data, int position) {
        return R.layout.item_tp_question_select;
    }

    @Override
    public void handlerWayForItem(SSTypeQuestionSelectEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        ChoiceEntity choice = data.mChoiceEntities;
        holder.setText(R.id.tv_tp_text, choice.title);
        LinearLayout options = holder.getView(R.id.ll_tp_options);
        // The container may be a recycled view that still holds another question's options.
        options.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(options.getContext());
        for (ChoiceItemEntity item : choice.choiceItems) {
            TextView option = (TextView) inflater.inflate(R.layout.item_tp_option, options, false);
            option.setText(item.name);
            option.setSelected(item.isSelect);
            // If the options are A, B and C and B is tapped, isSelect becomes false, true, false.
            option.setOnClickListener(v -> {
                for (ChoiceItemEntity other : choice.choiceItems) {
                    other.isSelect = other == item;
                }
                // Child i matches choiceItems entry i, because the children were added in list
                // order after the container was cleared.
                for (int i = 0; i < options.getChildCount(); i++) {
                    options.getChildAt(i).setSelected(choice.choiceItems.get(i).isSelect);
                }
            });
            options.addView(option);
        }
    }
}
