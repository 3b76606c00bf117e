/*
 * Binds one started-assignment card. The card shows its position out of the total, the due date,
 * the title, the rush and returned badges, and a start button. The button's label, lock icon and
 * click action depend on VIP status and the item's allow flag. Clicks go to a WorkClickListener
 * built on each bind. When the user may not start the work, that listener calls back into
 * openPurchase, which chooses between routing to the VIP centre and showing a VIP dialog.
 */
package com.galnerex.task.ui.adapter.tasks;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.alibaba.android.arouter.facade.Postcard;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.e.AccountSettings;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.d.NavigationLogger;
import com.galnerex.task.R;

import java.util.List;

public class StartedWorkDelegate implements ItemDataDelegates<XSUnFinishAppWorkListEntity.StartedBean> {

    private final int[] screenParams;
    private final int itemWidth;

    public StartedWorkDelegate() {
        screenParams = XSScreenUtils.getScreenParams();
        itemWidth = (int) (screenParams[0] * 0.85);
    }

    /**
     * Labels are chosen in priority order. A non-VIP user who is not allowed gets the upgrade
     * text. Otherwise past_due == 1 gives the make-up label, then is_return == 1 gives redo, and
     * anything else gives start. For example, a VIP user on an item that is both overdue and
     * returned sees the make-up label.
     */
    private String getStartButtonText(XSUnFinishAppWorkListEntity.StartedBean data, boolean allowed) {
        return !AccountSettings.getInstance().isVip()&&!allowed ? "升级VIP做作业" : data.getPast_due() == 1 ? XSResourceUtil.getString(R.string.txt_task_fix_up_job) : data.getIs_return() == 1 ? XSResourceUtil.getString(R.string.txt_task_redo_job_train) : XSResourceUtil.getString(R.string.txt_task_start_job);
    }

    /**
     * Package-private so WorkClickListener can call it. In the dialog branch the context is cast
     * to Activity, so callers must pass an Activity context there.
     */
    final void openPurchase(Context context) {
        if (AppConfig.getInstance().isTopay()) {
            // onLost runs when the router cannot resolve the VIP centre route.
            CoreRouter.getInstance().navigateToVipCenter(context, new NavigationLogger() {
                @Override
                public void onLost(Postcard postcard) {
                    super.onLost(postcard);
                    // Fall back to the host app's own payment handling when the VIP page isn't available
                    if (AppConfig.getInstance().getTaskListener() != null) {
                        AppConfig.getInstance().getTaskListener().openPayPage();
                    } else {
                        ToastUtils.showShort("未添加支付页面");
                    }
                }
            });
        } else {
            XSDialogHelper.showVipDialog((Activity) context);
        }
    }

    @Override
    public void handlerWayForItem(XSUnFinishAppWorkListEntity.StartedBean data, BaseRecyclerAdapter.BaseViewHolder holder, int pos) {
        TextView tvProcess = (TextView) holder.getView(R.id.id_item_task_tv_process);
        // pos is zero-based, so the first card reads as item 1 of data.total.
        String taskProcess = XSResourceUtil.getString(R.string.txt_task_job_scroll_process, pos + 1, data.total);
        tvProcess.setText(taskProcess);
        View itemView = holder.getItemView();
        Context context = itemView.getContext();
        // Every card is forced to 85% of the screen width, the same width the empty and no-class
        // cards use.
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.width = itemWidth;
        itemView.setLayoutParams(params);
        String endTime = XSResourceUtil.getString(R.string.txt_task_job_end_time, data.getEnd_date());
        holder.setText(R.id.id_task_tv_title_sub, endTime);
        holder.setText(R.id.id_task_tv_title, data.getAstring());
        holder.setVisible(R.id.id_task_iv_rush_job, data.getIsCui() == 1);
        holder.setVisible(R.id.id_task_iv_back_job, data.getIs_return() == 1);
        TextView startJob = (TextView) holder.getView(R.id.id_task_tv_start_job);
        // VIP status is read at bind time and captured in the listener, so a later change only
        // affects clicks after the card is bound again.
        boolean vip = AccountSettings.getInstance().isVip();
        Integer resId = vip ? 0 : R.drawable.ic_lock_not_vip;
        boolean isAllowDoWork = data.getAllow() == 1;
        // Show a lock icon for non-VIP users on work they are not allowed to do
        if (resId != 0 && !isAllowDoWork) {
            XSResourceUtil.setTvDrawables(startJob, resId);
        } else {
            // Holders are recycled, so the drawable must be cleared explicitly here. Otherwise a
            // lock icon from an earlier item would stay on this button.
            XSResourceUtil.setTvDrawables(startJob, (Drawable) null);
        }
        startJob.setText(getStartButtonText(data, isAllowDoWork));
        View startJobLayout = holder.getView(R.id.id_task_fl_start_job);
        // A new listener is made on every bind so the recycled view always carries this item's
        // bean and flags.
        View.OnClickListener listener = WorkClickListener.create(this,
                vip, isAllowDoWork, data, context);
        startJobLayout.setOnClickListener(listener);
    }

    @Override
    public int getItemType(List items, int position) {
        return R.layout.item_task_layout;
    }


}
