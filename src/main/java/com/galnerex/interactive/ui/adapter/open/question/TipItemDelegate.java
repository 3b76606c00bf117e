/*
 * Binds a tip row: its text is shown or hidden by the item's flag. An optional picture opens the
 * preview route when tapped and is hidden when imageUrl is empty.
 */
package com.galnerex.interactive.ui.adapter.open.question;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.interactive.R;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.List;

public class TipItemDelegate implements ItemDataDelegates<TipItem> {
    @Override
    public void handlerWayForItem(TipItem data, BaseRecyclerAdapter.BaseViewHolder helper, int position) {
        TextView textView = (TextView) helper.getView(R.id.tipTv);
        textView.setText(data.text);
        // The text is set even when hidden, and the picture below does not depend on this flag.
        textView.setVisibility(data.visible ? View.VISIBLE : View.GONE);

        final String imageUrl=data.imageUrl;
        SimpleDraweeView mTitleImageView = (SimpleDraweeView) helper.getView(R.id.id_tp_paper_title_pic_content);
        if (!TextUtils.isEmpty(imageUrl)) {

            mTitleImageView.setVisibility(View.VISIBLE);
            // The URL is parsed and set directly on the view, without the wrap-content helper the
            // stem row uses.
            mTitleImageView.setImageURI(Uri.parse(imageUrl));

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
    public int getItemType(List<TipItem> data, int position) {
        return R.layout.item_tip;
    }
}
