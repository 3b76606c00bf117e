/*
 * Single-choice popup list. Binding shows the check icon on selected items and remembers their
 * position. A row click moves the selection through updateSelect, refreshes the previously
 * selected row, and calls the listener with this adapter's popup tag only when the selection
 * actually changed.
 */
package com.example.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.ui.R;
import com.example.ui.entity.PopupEntity;
import com.galnerex.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PopupAdapter extends BaseAdapter<PopupEntity> {

    private int mLastSelectPostion = -1;
    private int mPopupTag;
    private OnItemClickListener mOnItemClickListener;

    public PopupAdapter(Context mBaseContext, List<PopupEntity> datas, int popupTag) {
        super(mBaseContext, R.layout.item_popup_view, datas);
        mPopupTag = popupTag;
    }

    public int getLastSelectPostion() {
        return mLastSelectPostion;
    }

    public int setLastSelectPostion(int postion) {
        this.mLastSelectPostion = postion;
        return postion;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override protected void convert(BaseViewHolder holder, PopupEntity item) {
        int position = holder.getAdapterPosition();
        holder.setText(R.id.title, item.title);
        ImageView view = (ImageView) holder.getView(R.id.icon);
        view.setVisibility(item.isSelect ? View.VISIBLE : View.INVISIBLE);
        // Only a selected row overwrites the remembered position; unselected rows leave it
        // unchanged.
        mLastSelectPostion = item.isSelect ? position : mLastSelectPostion;
        ((ViewGroup) holder.getView(R.id.base_layout)).setOnClickListener(v -> {
            boolean isSuccess = updateSelect(view, item, position);
            if (isSuccess && mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, mPopupTag, item, position);
            }
        });
    }

    private boolean updateSelect(ImageView view, PopupEntity item, int position) {
        // Example: with row 2 selected, clicking row 5 flags item 5, shows its icon, clears item 2
        // and rebinds row 2 so its icon hides, then stores 5. Clicking row 5 again returns false,
        // so no callback fires.
        if (this.mLastSelectPostion != position) {
            item.isSelect = true;
            view.setVisibility(View.VISIBLE);
            if (mLastSelectPostion >= 0) {
                getData().get(mLastSelectPostion).isSelect = false;
                notifyItemChanged(mLastSelectPostion, 0);
            }
            mLastSelectPostion = position;
            return true;
        }
        return false;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int tag, PopupEntity item, int postion);
    }
}
