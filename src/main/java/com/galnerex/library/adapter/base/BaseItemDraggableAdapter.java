/*
 * Adds drag-to-reorder and swipe-to-remove to BaseQuickAdapter. enableDrag or enableDefaultDrag
 * stores an ItemTouchHelper, sets the drag handle id, and builds either a long-click or a touch
 * listener. onBindViewHolder attaches that listener to each bound row and tags the handle with its
 * ViewHolder so the listener can call startDrag. The onItem hooks turn adapter positions into
 * mData indices, reorder or remove data, and reach the drag or swipe listener only while that mode
 * is enabled and a listener is set.
 */
package com.galnerex.library.adapter.base;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galnerex.library.R;
import com.galnerex.library.adapter.base.listener.OnItemDragListener;
import com.galnerex.library.adapter.base.listener.OnItemSwipeListener;

import java.util.Collections;
import java.util.List;

/**
 * 继承此类以支持拖拽和滑动删除
 *
 */

public abstract class BaseItemDraggableAdapter<T> extends BaseQuickAdapter<T> {
    /**
     * A drag view id of 0 means the whole item view is the handle, which is the default.
     */
    private static final int DEFAULT_INDEX = 0;
    private static final String MISMATCH_MESSAGE = "Item drag and item swipe should pass the same ItemTouchHelper";

    private OnItemDragListener dragListener;
    private OnItemSwipeListener swipeListener;
    /**
     * Cleared by disableDrag; the bind code and both listeners check it for null before starting a
     * drag.
     */
    private ItemTouchHelper itemTouchHelper;
    private int dragViewId = DEFAULT_INDEX;
    private boolean dragEnabled = false;
    private boolean swipeEnabled = false;
    /**
     * Defaults to true, but both listener fields stay null until setLongPressDragEnabled runs,
     * which enableDrag does.
     */
    private boolean longPressDrag = true;
    private View.OnTouchListener touchListener;
    private View.OnLongClickListener longClickListener;

    public BaseItemDraggableAdapter(List<T> data) {
        super(data);
    }

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public BaseItemDraggableAdapter(View contentView, List<T> data) {
        super(contentView, data);
    }

    /**
     * 禁用拖动功能
     */
    public void disableDrag() {
        // Dropping the helper stops rows bound later from getting drag listeners and makes
        // listeners already attached do nothing.
        dragEnabled = false;
        itemTouchHelper = null;
    }

    /**
     * 禁用滑动功能
     */
    public void disableSwipe() {
        swipeEnabled = false;
    }

    public void enableDefaultDrag(@NonNull ItemTouchHelper helper) {
        // Makes the whole item the handle, started by a long press.
        enableDrag(helper, DEFAULT_INDEX, true);
    }

    /**
     * 启用拖动
     *
     * @param helper             ItemTouchHelper
     * @param dragViewId         拖动时的布局ID
     * @param longPressDragEnble 是否启用长按拖动
     */
    public void enableDrag(@NonNull ItemTouchHelper helper, int dragViewId, boolean longPressDragEnble) {
        this.dragEnabled = true;
        this.itemTouchHelper = helper;
        setDragViewId(dragViewId);
        // This builds the listener that onBindViewHolder attaches, so it must run before rows are
        // bound for them to become draggable.
        setLongPressDragEnabled(longPressDragEnble);
    }

    /**
     * 启用滑动功能
     */
    public void enableSwipe() {
        this.swipeEnabled = true;
    }

    public int getItemPosition(RecyclerView.ViewHolder viewHolder) {
        // Adapter positions count header rows and data indices do not: with one header, adapter
        // position 3 maps to mData index 2.
        return viewHolder.getAdapterPosition() - getHeaderLayoutCount();
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    /*-----------------------监听处理-----------------------*/

    public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
        if (dragListener != null && dragEnabled) {
            dragListener.onItemDragStart(viewHolder, getItemPosition(viewHolder));
        }
    }

    public void onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = getItemPosition(source);
        int to = getItemPosition(target);

        // Moves the item by adjacent swaps so the items in between shift by one. From 1 to 4 swaps
        // (1,2), (2,3), (3,4): the item lands at index 4 and old items 2 to 4 move to 1 to 3.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(mData, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(mData, i, i - 1);
            }
        }
        // Notified with adapter positions, which include headers, unlike from and to.
        notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());

        // The listener sees mData already reordered.
        if (dragListener != null && dragEnabled) {
            dragListener.onItemDragMoving(source, from, target, to);
        }
    }

    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
        if (dragListener != null && dragEnabled) {
            dragListener.onItemDragEnd(viewHolder, getItemPosition(viewHolder));
        }
    }

    public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder) {
        if (swipeListener != null && swipeEnabled) {
            swipeListener.onItemSwipeStart(viewHolder, getItemPosition(viewHolder));
        }
    }

    public void onItemSwipeClear(RecyclerView.ViewHolder viewHolder) {
        if (swipeListener != null && swipeEnabled) {
            swipeListener.clearView(viewHolder, getItemPosition(viewHolder));
        }
    }

    public void onItemSwiped(RecyclerView.ViewHolder viewHolder) {
        // The listener is told before removal, so the position it gets still points at the swiped
        // item.
        if (swipeListener != null && swipeEnabled) {
            swipeListener.onItemSwiped(viewHolder, getItemPosition(viewHolder));
        }
        // Removal happens whether or not swipe is enabled or a listener is set.
        int pos = getItemPosition(viewHolder);
        mData.remove(pos);
        // notifyItemRemoved takes the adapter position, header rows included.
        notifyItemRemoved(viewHolder.getAdapterPosition());
    }

    public void onItemSwipeDraw(Canvas c, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
        if (swipeListener != null && swipeEnabled) {
            swipeListener.onItemSwipeMoving(c, viewHolder, dX, dY, isCurrentlyActive);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        int viewType = holder.getItemViewType();
        // 特殊视图类型不支持拖动
        if (itemTouchHelper != null && dragEnabled &&
                viewType != 546 && viewType != 273 && viewType != 1365 && viewType != 819) {
            // A non-zero id makes only that child view the handle; if the row lacks such a view,
            // nothing is attached.
            if (dragViewId != 0) {
                BaseViewHolder baseVH = (BaseViewHolder) holder;
                View dragView = baseVH.getView(dragViewId);
                if (dragView != null) {
                    // The tag carries the holder so the shared listener can tell which row to
                    // drag.
                    dragView.setTag(R.id.BaseQuickAdapter_viewholder_support, holder);
                    if (longPressDrag) {
                        dragView.setOnLongClickListener(longClickListener);
                    } else {
                        dragView.setOnTouchListener(touchListener);
                    }
                }

            } else {
                // With no handle id the whole row is tagged and gets the long-click listener,
                // whatever longPressDrag is set to.
                holder.itemView.setTag(R.id.BaseQuickAdapter_viewholder_support, holder);
                holder.itemView.setOnLongClickListener(longClickListener);
            }
        }
    }

    /*-----------------------设置监听-----------------------*/

    public void setOnItemDragListener(OnItemDragListener listener) {
        dragListener = listener;
    }

    public void setOnItemSwipeListener(OnItemSwipeListener listener) {
        swipeListener = listener;
    }

    /**
     * 是否启用长按拖动
     */
    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        longPressDrag = longPressDragEnabled;
        // Builds one of the two listeners and nulls the other, so rows bound afterwards get the
        // listener for the current mode.
        if (longPressDrag) {
            touchListener = null;
            longClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemTouchHelper != null && dragEnabled) {
                        itemTouchHelper.startDrag((RecyclerView.ViewHolder) v.getTag(R.id.BaseQuickAdapter_viewholder_support));
                    }
                    // Consumes the long click even when no drag is started.
                    return true;
                }
            };
        } else {
            touchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Starts the drag on the first touch, so no long press is needed; returning
                    // true consumes the down event.
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        // Re-reads the field at touch time, so handles still holding this listener
                        // stop starting drags once long-press mode is switched on.
                        if (!longPressDrag) {
                            if (itemTouchHelper != null && dragEnabled) {
                                itemTouchHelper.startDrag((RecyclerView.ViewHolder) v.getTag(R.id.BaseQuickAdapter_viewholder_support));
                            }
                            return true;
                        }
                    }
                    return false;
                }
            };
            longClickListener = null;
        }
    }

    /**
     * 设置开始拖动的内容id：可设置为该条目的唯一某个View id。<br>
     * 默认0。<br>
     * 1.设置为0：表示为整个条目长按拖动。<br>
     * 2.设置某个View id：表示长按该id的View时才可以拖动。
     */
    public void setDragViewId(int dragViewId) {
        this.dragViewId = dragViewId;
    }

}
