/*
 * Binds a ChooseTextBookEntity row. It picks a background from versionName, shows the textbook's
 * version and content names as one string, and sends a tap to the book chooser with the bound
 * entity.
 */
package com.galnerex.practive.adapter.delegate;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.practive.R;

import java.util.List;

/**
 * classDes:选择课本
 */

public class ChooseTextBookDelegate implements ItemDataDelegates<ChooseTextBookEntity> {

    private Context context;

    public ChooseTextBookDelegate(Context context) {
        this.context = context;
    }

    @Override
    public void handlerWayForItem(final ChooseTextBookEntity entity, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        TextView textView = (TextView) holder.getView(R.id.id_practice_choose_text_book);
        // A versionName of exactly "0" whitens the whole row container. Any other value, null
        // included, gives the text view a white-tinted rounded drawable instead.
        if (TextUtils.equals("0",entity.versionName)) {
            holder.getView(R.id.base_layout).setBackgroundResource(R.color.white);
        } else {
            Drawable drawable = XSResourceUtil.getDrawableCompat(R.drawable.bg_rect_16_dp_full);
            XSResourceUtil.setDrawablesTint(drawable,R.color.white);
            textView.setBackgroundDrawable(drawable);
        }
        // The version and content names are joined with no separator.
        textView.setText(String.format("%s%s", entity.textBook.getVersion_name(), entity.textBook.getContent_name()));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // entity is final, so the listener passes the item that was bound at this bind.
                CoreRouter.getInstance().navigateToChooseBook(entity);
            }
        });
    }


    @Override
    public int getItemType(List list, int position) {
        return R.layout.item_practice_choose_text_book;
    }


}
