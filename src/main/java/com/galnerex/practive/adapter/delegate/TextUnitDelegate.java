/*
 * Binds a unit header row. The row has a numbered badge whose background cycles through six images
 * by position, and a lock icon replaces the number while the account is not unlocked. Tapping the
 * section toggles the unit through whichever presenter the TextUnit carries; on a locked account
 * it posts message event 50112 instead. Lock state is read from AccountSettings each time, not
 * from TextUnit.locked.
 */
package com.galnerex.practive.adapter.delegate;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.mrouter.e.AccountSettings;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.PracticeAdapter;
import com.galnerex.practive.presenter.ChooseTextBookPresenter;
import com.galnerex.practive.presenter.TextBookLessonPresenter;

import java.util.List;

/**
 * 单元显示
 *
 */
public class TextUnitDelegate implements ItemDataDelegates<TextUnit> {
    /**
     * Passed to the presenter's toggleUnit so that it can change the list's rows.
     */
    PracticeAdapter adapter;
    private int[] backgrounds = {
            R.mipmap.bg_practice_0,
            R.mipmap.bg_practice_1,
            R.mipmap.bg_practice_2,
            R.mipmap.bg_practice_3,
            R.mipmap.bg_practice_4,
            R.mipmap.bg_practice_5
    };

    public TextUnitDelegate(PracticeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handlerWayForItem(final TextUnit item, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        // 序号样式
        RelativeLayout posRl = (RelativeLayout) holder.getView(R.id.posRl);
        ImageView lockIv = (ImageView) holder.getView(R.id.lockIv);
        TextView tvPos = (TextView) holder.getView(R.id.posTv);
        updateLockState(lockIv, tvPos);
        // Position 1 maps to bg_practice_0 and position 7 wraps back to it; position must be at
        // least 1 or the index goes negative.
        Drawable drawable = XSResourceUtil.getDrawableCompat(backgrounds[(item.position - 1) % 6]);
        posRl.setBackgroundDrawable(drawable);
        holder.setText(R.id.posTv, String.valueOf(item.position));
        // UI
        holder.setText(R.id.unitNameTv, item.name);
        holder.getView(R.id.sectionLl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Account state is read at tap time, so it can differ from the state used when the
                // row was bound.
                if (AccountSettings.getInstance().isUnlocked()) {
                    // exerciseTarget is checked first; units built by ofLesson leave it null and
                    // fall through to lessonTarget.
                    ChooseTextBookPresenter textBookPresenter = item.exerciseTarget;
                    if (textBookPresenter != null) {
                        // 口语练习分组
                        textBookPresenter.toggleUnit(adapter, item);
                    } else {
                        TextBookLessonPresenter lessonPresenter = item.lessonTarget;
                        if (lessonPresenter != null) {
                            // 课文跟读分组
                            lessonPresenter.toggleUnit(adapter, item);
                        }
                    }
                } else {
                    EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50112));
                }
            }
        });
    }

    /**
     * Shows exactly one of the two views: the number when the account is unlocked, the lock icon
     * otherwise.
     */
    public void updateLockState(ImageView lockIv, TextView tvPos) {
        if (AccountSettings.getInstance().isUnlocked()) {
            lockIv.setVisibility(View.GONE);
            tvPos.setVisibility(View.VISIBLE);
        } else {
            lockIv.setVisibility(View.VISIBLE);
            tvPos.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemType(List items, int position) {
        return R.layout.item_practice_text_unit;
    }

}
