/*
 * Binds one version row in the book chooser's left list. A selected version gets a white
 * background, a visible indicator line and primary-coloured text; the others get the fbfbfb
 * background, a hidden line and grey text. Taps go through VersionClickListener to
 * OnVersionSelectListener, with the version id as a string.
 */
package com.galnerex.practive.adapter.delegate;

import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.practive.R;

import java.util.List;

/**
 * classDes:版本
 */

public class VersionDelegate implements ItemDataDelegates<NewChooseBookEntity.VersionPeriodInfoBean> {

    /**
     * Package-private so VersionClickListener can read it at tap time.
     */
    OnVersionSelectListener listener;

    @Override
    public void handlerWayForItem(final NewChooseBookEntity.VersionPeriodInfoBean entity, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        View baseView = holder.getView(R.id.base_layout);
        View lineView = holder.getView(R.id.lineView);
        TextView versionDesTv = (TextView) holder.getView(R.id.versionDesTv);
        versionDesTv.setText(entity.getVersion_name());
        if(entity.isSelect()){
            baseView.setBackgroundColor(XSResourceUtil.getColor(R.color.white));
            lineView.setVisibility(View.VISIBLE);
            versionDesTv.setTextColor(XSResourceUtil.getColor(R.color.colorPrimary));
        }else{
            baseView.setBackgroundColor(XSResourceUtil.getColor(R.color.color_fbfbfb));
            // INVISIBLE keeps the line's space, so the row layout does not shift between states.
            lineView.setVisibility(View.INVISIBLE);
            versionDesTv.setTextColor(XSResourceUtil.getColor(R.color.color_666666));
        }
        // A new listener on each bind ties taps to the version currently shown in a recycled row.
        holder.getItemView()
            .setOnClickListener(VersionClickListener.create(this, entity));
    }

    public void setListener(OnVersionSelectListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.item_new_choose_book_left;
    }

    public interface OnVersionSelectListener{
        void onVersionSelected(String versionId);
    }
}
