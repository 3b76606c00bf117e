/*
 * Binds one textbook cover in the selection grid and runs a two-step choice. The book currently in
 * use shows at alpha 0.7 with a check mark. Tapping another book dims its cover to 0.3 and shows
 * the check as pending, then asks the presenter to confirm. Confirming calls setUseTextBook, and
 * cancelling restores the cover. The coverView and checkedView fields are shared by every row this
 * delegate binds, and they remember the last pending cover so that the next tap can clear it
 * first.
 */
package com.galnerex.practive.adapter.delegate;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.SimpleDraweeViewUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfoDetail;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.practive.R;
import com.galnerex.practive.presenter.TextBookSelectPresenter;

import java.util.List;

/**
 * @desc 课本选择delegate
 */

public class TextBookGridDelegate implements ItemDataDelegates<TextBookSelectInfoDetail> {

    final TextBookSelectPresenter presenter;
    /**
     * Views of the last cover marked pending. Both are null until the first tap, which is why
     * clearMark accepts null.
     */
    View coverView;
    View checkedView;

    public TextBookGridDelegate(TextBookSelectPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Pending uses alpha 0.3, the chosen book 0.7 and a plain cover 1, so the three states look
     * different.
     */
    final void markPending(View cover, View checked) {
        if (checked != null) {
            checked.setVisibility(View.VISIBLE);
        }
        if (cover != null) {
            cover.setAlpha(0.3f);
        }
    }

    private void markChosen(View cover, View checked) {
        if (checked != null) {
            checked.setVisibility(View.VISIBLE);
        }
        if (cover != null) {
            cover.setAlpha(0.7f);
        }
    }

    final void clearMark(@Nullable View cover, View checked) {
        if (cover != null) {
            cover.setAlpha(1f);
        }
        if (checked != null) {
            checked.setVisibility(View.GONE);
        }
    }

    final boolean isSelected(TextBookSelectInfoDetail item) {
        return presenter.isSelectedVersion(item);
    }

    @Override
    public void handlerWayForItem(final TextBookSelectInfoDetail item, BaseRecyclerAdapter.BaseViewHolder holder, int position) {

        {
            SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.id_practice_text_book_icon);
            Drawable db = XSResourceUtil.getDrawableCompat(R.drawable.ic_bg_practice_book);
            // The placeholder drawable shows while the cover picture loads or when it has none.
            SimpleDraweeViewUtil.getinstance().showPic(imageView, item.getPic(), db);
        }


        final View coverContentView = holder.getView(R.id.id_practice_cover_content);
        final View checkedIconView = holder.getView(R.id.id_practice_text_book_checked);

        // Both branches are needed so that a recycled holder does not keep another book's mark.
        if (isSelected(item)) {
            markChosen(coverContentView, checkedIconView);
        } else {
            clearMark(coverContentView, checkedIconView);
        }

        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XSScreenUtils.isFastClick()) {
                    return;
                }
                // 清除上一次待确认的标记
                clearMark(coverView, checkedView);
                if (isSelected(item)) {
                    return;
                }
                // Remembered in the shared fields so that a later tap on any cover can clear this
                // pending mark.
                markPending(coverContentView, checkedIconView);
                coverView = coverContentView;
                checkedView = checkedIconView;
                // One listener restores this cover. It is used as the dialog's cancel action and
                // is also passed to setUseTextBook.
                final DialogInterface.OnClickListener cancelTask = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearMark(coverContentView, checkedIconView);
                    }
                };
                presenter.confirmSelection(item, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.setUseTextBook(item, cancelTask);
                    }
                }, cancelTask);
            }
        });
    }

    @Override
    public int getItemType(List items, int position) {
        return R.layout.item_practice_grid_detail;
    }

}
