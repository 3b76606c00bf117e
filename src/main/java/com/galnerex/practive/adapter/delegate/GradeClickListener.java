/*
 * Click handler for a grade row. It drops rapid repeat taps, ignores a grade that is already
 * selected, and otherwise reports the grade to the listener held by the owning GradeDelegate.
 */
package com.galnerex.practive.adapter.delegate;

import android.view.View;

import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;
import com.ixnevel.corelib.utils.XSScreenUtils;

final class GradeClickListener implements View.OnClickListener {

    private final GradeDelegate owner;
    private final NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean bean;

    public static View.OnClickListener create(GradeDelegate owner, NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean bean) {
        return new GradeClickListener(owner, bean);
    }

    private GradeClickListener(GradeDelegate owner, NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (XSScreenUtils.isFastClick()) return;
        // owner.listener is read at click time, so a listener set after binding still receives the
        // event; with no listener set, the tap does nothing.
        if (!bean.isSelect() && null != owner.listener) {
            owner.listener.onGradeSelected(bean);
        }
    }
}
