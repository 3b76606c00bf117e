/*
 * Binds the question stem row: background color, stem text, an audio play button and an optional
 * picture. Each part is hidden when its data is missing. The play click goes to the item's
 * controller, and the picture click goes to the preview route.
 */
package com.galnerex.interactive.ui.adapter.open.question;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.SimpleDraweeViewUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.FileUtil;
import com.galnerex.interactive.R;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.List;

public class QuestionStemDelegate implements ItemDataDelegates<QuestionStemItem> {

    @Override
    public void handlerWayForItem(
            final QuestionStemItem data,
            BaseRecyclerAdapter.BaseViewHolder helper,
            int position) {
        TextView mPlayTv = (TextView) helper.getView(R.id.playTv);
        TextView mQustionStemTv = (TextView) helper.getView(R.id.qustionStemTv);
        // data.color goes straight to setBackgroundColor, so it must be a color value rather than
        // a resource id.
        mQustionStemTv.setBackgroundColor(data.color);
        String text = data.content;
        if (TextUtils.isEmpty(text)) {
            mQustionStemTv.setVisibility(View.GONE);
        } else {
            mQustionStemTv.setVisibility(View.VISIBLE);
            mQustionStemTv.setText(text);
        }
        // The empty check comes first, so a null path never reaches FileUtil.isExisted; a path to
        // a missing file also hides the button.
        if (TextUtils.isEmpty(data.audioPath) || !FileUtil.isExisted(data.audioPath)) {
            mPlayTv.setVisibility(View.GONE);
        } else {
            mPlayTv.setVisibility(View.VISIBLE);
        }
        // The listener is attached even when the button is hidden, and data.audioPath is read at
        // click time, not at bind time.
        mPlayTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                data.controller.playAudio(data.audioPath);
            }

        });


        final String imageUrl=data.imageUrl;
        SimpleDraweeView mTitleImageView = (SimpleDraweeView) helper.getView(R.id.id_tp_paper_title_pic_content);
        if (!TextUtils.isEmpty(imageUrl)) {

            mTitleImageView.setVisibility(View.VISIBLE);
            // Unlike the tip row, the stem picture is loaded through SimpleDraweeViewUtil's
            // wrap-content helper.
            SimpleDraweeViewUtil.getinstance().showImageWrapContent(mTitleImageView, imageUrl);

            mTitleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> mList = new ArrayList<>();
                    mList.add(imageUrl);

                    CoreRouter.getInstance().navigateToPreviewUrls(mList);
                }
            });

        } else {
            mTitleImageView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemType(List<QuestionStemItem> data, int position) {
        return R.layout.item_question_stem;
    }

}
