/*
 * Click action for a started-work card's start button, holding the values captured when the card
 * was bound. If the user neither has VIP nor is allowed, it hands off to the owning delegate's
 * purchase flow. Otherwise it routes by pager id: a non-"0" id opens the answer home with the
 * task's created time, ids and title, and "0" opens the interactive task page.
 */
package com.galnerex.task.ui.adapter.tasks;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.d.NavigationLogger;

final class WorkClickListener implements View.OnClickListener {
    private final StartedWorkDelegate owner;
    private final boolean hasVip;
    private final boolean allowed;
    private final XSUnFinishAppWorkListEntity.StartedBean bean;
    private final Context context;

    private WorkClickListener(StartedWorkDelegate owner, boolean hasVip, boolean allowed, XSUnFinishAppWorkListEntity.StartedBean bean, Context context) {
        this.owner = owner;
        this.hasVip = hasVip;
        this.allowed = allowed;
        this.bean = bean;
        this.context = context;
    }

    public static View.OnClickListener create(StartedWorkDelegate owner,
                                              boolean hasVip,
                                              boolean allowed,
                                              XSUnFinishAppWorkListEntity.StartedBean bean,
                                              Context context) {
        return new WorkClickListener(owner,
                hasVip,
                allowed,
                bean,
                context);
    }

    @Override
    public void onClick(View v) {
        // Both flags must be false to block the user. For example, a non-VIP user on an allowed
        // item goes on to the task.
        if (!hasVip && !allowed) {
            owner.openPurchase(context);
        } else {
            String pagerId = bean.getPager_id();
            // A pager id of "0" marks an interactive task rather than a mock exam paper
            if (!TextUtils.equals("0", pagerId)) {
                CoreRouter.getInstance()
                        .navigateToAnswerHome(context,
                                bean.getCreated(),
                                pagerId,
                                bean.getTask_id(),
                                bean.getAstring(),
                                true,
                                new NavigationLogger() {
                                    @Override
                                    public void onLost(Postcard postcard) {
                                        // A toast is shown when the router reports the answer-home
                                        // route as unresolved.
                                        super.onLost(postcard);
                                        ToastUtils.showShort("未安装模考模块");
                                    }
                                });
            } else {
                // The interactive page is keyed by the bean's own id, not its task id.
                CoreRouter.getInstance().navigateToInteractiveTask(bean.getId());
            }
        }
    }
}
