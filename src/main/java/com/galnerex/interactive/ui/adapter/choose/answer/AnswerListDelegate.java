/*
 * Binds one AnswerWrapper row by building a nested RecyclerView that shows the sentence title,
 * then either a child question or a grouped option list. The adapter picks a row delegate by the
 * data object's class, and the order in which objects are added fixes the order on screen. For
 * category 183 the nested list scrolls to its last row once the items are in place.
 */
package com.galnerex.interactive.ui.adapter.choose.answer;

import android.content.Context;
import android.util.Pair;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.defaults.EmptyDelegate;
import com.example.ui.adapterv1.defaults.EmptyEntity;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.galnerex.interactive.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnswerListDelegate implements ItemDataDelegates<AnswerWrapper> {
    @Override
    public void handlerWayForItem(AnswerWrapper itemData, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        Context context = holder.getItemView().getContext();
        final RecyclerView recyclerView = holder.getView(R.id
                .id_interactive_choose_answer_item_rv);
        recyclerView.setLayoutManager(new WrapperLinerLayoutManager(context));
        // A new adapter and delegate map are made on every bind, so a recycled holder never keeps
        // the previous row's items.
        final XSChooseAnswerItemAdapter adapter = new XSChooseAnswerItemAdapter();
        // Keys are the runtime classes of the added objects. The sentence goes to TitleDelegate, a
        // ChildrenBean to ChildAnswerDelegate and an AnswerGroup to GroupAnswerDelegate.
        HashMap<Class, ItemDataDelegates> delegatesMap = new HashMap<>();
        delegatesMap.put(XSFinishSentenceEntity.class, new TitleDelegate());
        delegatesMap.put(XSFinishSentenceEntity.ChildrenBean.class, new
                ChildAnswerDelegate());
        delegatesMap.put(AnswerGroup.class, new GroupAnswerDelegate());

        adapter.addItemDelegate(delegatesMap);
        EmptyEntity entity = new EmptyEntity();
        EmptyDelegate emptyDelegate = EmptyDelegate.createNormalRecordRecordEmpty();
        entity.tipsRes = R.string.string_base_empty_title;
        adapter.setEmptyLayout(Pair.create(entity, emptyDelegate));
        recyclerView.setAdapter(adapter);
        // The title comes first. A wrapper from ofSentence has a group but no childBean, and one
        // from ofChildBean has the reverse, so the list holds the sentence plus one of them.
        List<Object> dataList = new ArrayList<>();
        if (itemData.sentence != null) {
            dataList.add(itemData.sentence);
        }
        if (itemData.childBean != null) {
            dataList.add(itemData.childBean);
        }
        if (itemData.group != null) {
            dataList.add(itemData.group);
        }
        adapter.addAll(dataList);
        //category 为 183 时滑到最后一项
        if (itemData.category == 183) {
            // Posting defers the scroll until the view has handled the newly added items, so
            // getItemCount counts them.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                }
            });
        }
    }

    @Override
    public int getItemType(List<AnswerWrapper> list, int pos) {
        // Every wrapper uses the same outer layout, which holds the nested list.
        return R.layout.item_choose_answer_rv;
    }
}
