/*
 * Binds one grade row in the book chooser. A selected grade gets a check mark and primary text
 * colour. A GradeClickListener forwards taps on unselected grades to OnGradeSelectListener.
 * Selection is not changed here; the listener decides.
 */
package com.galnerex.practive.adapter.delegate;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.practive.R;

import java.util.List;

/**
 * classDes:年级
 */

public class GradeDelegate implements ItemDataDelegates<NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean> {

    /**
     * Package-private so GradeClickListener can read it when a row is tapped.
     */
    OnGradeSelectListener listener;

    @Override
    public void handlerWayForItem(final NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean entity, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        holder.getView(R.id.base_layout);
        View selectIv = holder.getView(R.id.selectIv);
        TextView gradeDesTv = (TextView) holder.getView(R.id.gradeDesTv);
        final boolean isSyncClass = entity.isSynClass();
        // Sync-class grades show the grade name followed by the grade type; all others show the
        // content name.
        gradeDesTv.setText(isSyncClass ? entity.getGrade_name() + entity.getGrade_type() : entity.getContent_name());

        // The check mark is tinted on every bind, and only its visibility follows selection.
        Drawable drawable = XSResourceUtil.getDrawableCompat(R.mipmap.ic_practice_choose_book_select);
        XSResourceUtil.setDrawablesTint(drawable, R.color.colorPrimary);
        selectIv.setBackgroundDrawable(drawable);
        if (entity.isSelect()) {
            selectIv.setVisibility(View.VISIBLE);
            gradeDesTv.setTextColor(XSResourceUtil.getColor(R.color.colorPrimary));
        } else {
            // INVISIBLE keeps the icon's space, so the text does not shift between states.
            selectIv.setVisibility(View.INVISIBLE);
            gradeDesTv.setTextColor(XSResourceUtil.getColor(R.color.color_666666));
        }
        // A new listener on each bind ties the tap to the entity currently shown in a recycled
        // view.
        holder.getItemView().setOnClickListener(GradeClickListener.create(this, entity));
    }

    public void setListener(OnGradeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.item_new_choose_book_right;
    }

    public interface OnGradeSelectListener {
        void onGradeSelected(NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean bean);
    }
}
