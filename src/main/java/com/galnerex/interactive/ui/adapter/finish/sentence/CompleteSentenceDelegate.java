/*
 * Binds one complete-the-sentence item to its recycler row. It wires the row's edits back into the
 * item entity and sends blank taps to one shared bus listener. The title picture is shown and made
 * tappable only when the source entity has a non-empty picture URL. Last, it fills the view with
 * the question text, saved answers and prompts.
 */
package com.galnerex.interactive.ui.adapter.finish.sentence;

import android.text.TextUtils;
import android.view.View;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.SimpleDraweeViewUtil;
import com.example.ui.widget.summary.XSSummaryTestView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.galnerex.interactive.R;

import java.util.List;

public class CompleteSentenceDelegate implements ItemDataDelegates<XSInteractiveItemCompleteSentenceEntity> {
    @Override
    public void handlerWayForItem(final XSInteractiveItemCompleteSentenceEntity interactiveItemEntity, BaseRecyclerAdapter.BaseViewHolder holder, int position) {

        XSSummaryTestView fillView = (XSSummaryTestView) holder.getView(R.id.id_interactive_summary_tv);

        // A new watcher is set on every bind, so edits in a reused row go to the entity that is
        // bound now.
        fillView.setTextWatcher(AnswerChangeWatcher.of(interactiveItemEntity));
        fillView.setOnItemClick(SummaryItemClickListener.getInstance());
        //图片
        XSFinishSentenceEntity finishSentenceEntity = interactiveItemEntity.sourceEntity;
        SimpleDraweeView draweeView = (SimpleDraweeView) holder.getView(R.id.id_title_pic);
        if(finishSentenceEntity != null){
            String pic = finishSentenceEntity.getPic();
            // empty holds true when pic has text, and that value drives both the loading and the
            // VISIBLE branch below.
            boolean empty = !TextUtils.isEmpty(pic);
            if (empty) {
                draweeView.setOnClickListener(PicClickListener.create(pic));

                SimpleDraweeViewUtil.getinstance()
                    .loadWithMachParent(pic,draweeView);
            }
            // Rows without a picture get GONE, so a reused row shows no image left from its last
            // bind.
            draweeView.setVisibility(empty? View.VISIBLE: View.GONE);
        }else{
            // With no source entity there is no URL to load, so the picture is hidden as well.
            draweeView.setVisibility(View.GONE);
        }
        //设置文本和答案
        fillView.fillData(interactiveItemEntity.questionName, interactiveItemEntity.customAnswers, interactiveItemEntity.prompts);
    }

    @Override
    public int getItemType(List<XSInteractiveItemCompleteSentenceEntity> datas, int position) {
        // The same layout is returned for every position, whatever the data.
        return R.layout.item_layout_complete_sentence;
    }
}
