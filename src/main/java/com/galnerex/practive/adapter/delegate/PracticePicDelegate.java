/*
 * Binds the textbook info slot by wiring three tappable areas to one shared callback, each passing
 * its own flag: 1, 2 or 4. Until setListener is called with a non-null listener, every tap is
 * dropped silently.
 */
package com.galnerex.practive.adapter.delegate;

import android.view.View;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.TextBookSlot;

import java.util.List;

/**
 * description ：课本信息板式
 */
public class PracticePicDelegate implements ItemDataDelegates<TextBookSlot> {

    private PicClickCallback listener;

    /**
     * The null check lets rows be bound and tapped before a listener is set, or after it has been
     * cleared.
     */
    final void dispatchAction(TextBookSlot item, int flag) {
        if (listener != null) {
            listener.onAction(item, flag);
        }
    }

    @Override
    public void handlerWayForItem(final TextBookSlot item, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        holder.getView(R.id.wordLl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchAction(item, 1);
            }
        });
        holder.getView(R.id.sentLl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchAction(item, 2);
            }
        });
        holder.getView(R.id.predLl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags 1, 2 and 4 are distinct powers of two, so a receiver can also treat
                // them as bits.
                dispatchAction(item, 4);
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops all dispatch.
     */
    public void setListener(PicClickCallback listener) {
        this.listener = listener;
    }


    /**
     * Receives the tapped slot and the flag of the area that was tapped.
     */
    public interface PicClickCallback {
        void onAction(TextBookSlot slot, int flag);
    }

    @Override
    public int getItemType(List items, int position) {
        return R.layout.item_practice_pic;
    }
}
