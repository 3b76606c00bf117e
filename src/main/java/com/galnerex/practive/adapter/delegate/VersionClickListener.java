/*
 * Click handler for a version row. It drops rapid repeat taps. When the version is not already
 * selected and the owning VersionDelegate has a listener, it reports the version id converted to a
 * string.
 */
package com.galnerex.practive.adapter.delegate;

import android.view.View;

import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;
import com.ixnevel.corelib.utils.XSScreenUtils;

final class VersionClickListener implements View.OnClickListener {

    private final VersionDelegate owner;
    private final NewChooseBookEntity.VersionPeriodInfoBean bean;

    public static View.OnClickListener create(VersionDelegate owner, NewChooseBookEntity.VersionPeriodInfoBean bean) {
        return new VersionClickListener(owner, bean);
    }

    private VersionClickListener(VersionDelegate owner, NewChooseBookEntity.VersionPeriodInfoBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (XSScreenUtils.isFastClick()) return;
        // owner.listener is read at tap time, so it may be set after binding.
        if (!bean.isSelect() && null != owner.listener) {
            owner.listener.onVersionSelected(String.valueOf(bean.getVersion_id()));
        }
    }
}
