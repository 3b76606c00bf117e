/*
 * Binds the sentence's title row. The formatted qname is shown as HTML, a picture is loaded and
 * made tappable when the sentence has one, and the first attribute's title appears as a tip. Each
 * branch sets visibility explicitly, because recycled holders would otherwise keep the previous
 * row's state.
 */
package com.galnerex.interactive.ui.adapter.choose.answer;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.SimpleDraweeViewUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.DetailsTextUtil;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.List;

public class TitleDelegate implements ItemDataDelegates<XSFinishSentenceEntity> {
    @Override
    public void handlerWayForItem(XSFinishSentenceEntity itemData,
                                  BaseRecyclerAdapter.BaseViewHolder holder,
                                  int position) {
        TextView view = holder.getView(R.id.id_interactive_choose_answer_title_tv);
        // The formatter runs before Html.fromHtml, so any markup it produces is rendered rather
        // than shown as text.
        String content = DetailsTextUtil.TextFormatter.format(itemData.getQname());
        view.setText(Html.fromHtml(content));
        // Declared final so the click listener below can capture it.
        final String pic = itemData.getPic();
        SimpleDraweeView simpleDraweeView = holder.getView(R.id.id_title_pic);
        if (!TextUtils.isEmpty(pic)) {
            simpleDraweeView.setVisibility(View.VISIBLE);
            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(pic);
                    // The preview receives a one-item list holding just this picture.
                    CoreRouter.getInstance().navigateToPreviewUrls(list);
                }
            });
            SimpleDraweeViewUtil.getinstance().loadWithMachParent(pic, simpleDraweeView);
        } else {
            simpleDraweeView.setVisibility(View.GONE);
        }

        TextView tipTv = holder.getView(R.id.tipTv);
        // Only the first attribute is read. A null or empty list, or an empty first title, hides
        // the tip.
        List<XSFinishSentenceEntity.AttributeBean> attributes = itemData.getAttribute();
        if (attributes == null || attributes.size() == 0) {
            tipTv.setVisibility(View.GONE);
        } else {
            String content1 = attributes.get(0).getTitle();
            if (!TextUtils.isEmpty(content1)) {
                tipTv.setVisibility(View.VISIBLE);
                tipTv.setText(content1);
            } else {
                tipTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemType(List<XSFinishSentenceEntity> list, int pos) {
        // The title row has its own layout, separate from the option layout used by both choice
        // delegates.
        return R.layout.item_choose_answer_text;
    }
}
