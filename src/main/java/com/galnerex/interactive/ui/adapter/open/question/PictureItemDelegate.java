/*
 * Binds a picture row. It shows the item's image and shows the change button only once an image
 * exists, wiring that button to the photo picker. Tapping the image opens a full preview of it.
 */
package com.galnerex.interactive.ui.adapter.open.question;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.interactive.R;

import java.util.List;

public class PictureItemDelegate implements ItemDataDelegates<PictureItem> {

    /**
     * Read by the pick listener and its callback, which launch the picker and locate the crop
     * output.
     */
    Activity activity;

    public PictureItemDelegate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handlerWayForItem(
            PictureItem data,
            BaseRecyclerAdapter.BaseViewHolder helper,
            int position) {
        TextView changePicTv = (TextView) helper.getView(R.id.changePicTv);
        SimpleDraweeView picSdv = (SimpleDraweeView) helper.getView(R.id.picSdv);
        final String imagePath = data.imagePath;

        picSdv.setImageURI(imagePath);
        changePicTv.setVisibility(TextUtils.isEmpty(imagePath) ? View.GONE : View.VISIBLE);
        changePicTv.setOnClickListener(PhotoPickClickListener.create(this, data, position));
        // The preview listener keeps the path as of this bind; an empty path makes its click do
        // nothing.
        picSdv.setOnClickListener(PreviewClickListener.create(imagePath));
    }

    @Override
    public int getItemType(List<PictureItem> data, int position) {
        return R.layout.item_img;
    }

}
