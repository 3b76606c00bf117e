/*
 * Wraps one not-started data bean from the unfinished-work list and turns its fields into display
 * strings for the unstarted-task row. The bean is the only state and the only thing parcelled, so
 * an unparcelled copy yields the same text.
 */
package com.galnerex.task.ui.adapter.unstarted;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.task.R;

/**
 * @desc 未开始作业实体
 */

public class XSUnStartedTaskEntity implements Parcelable {

    private XSUnFinishAppWorkListEntity.NoStartBean.DataBean dataBean;

    public XSUnStartedTaskEntity(XSUnFinishAppWorkListEntity.NoStartBean.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    /**
     * Fills the end-time string resource with the bean's end date. A null bean throws here, since
     * the constructor does not check it.
     */
    public String getEndTimeText() {
        return XSResourceUtil.getString(R.string.txt_task_job_end_time, dataBean.getEnd_date());
    }

    /**
     * Reads only a fixed string resource and does not touch the bean.
     */
    public String getNotStartedText() {
        return XSResourceUtil.getString(R.string.txt_task_not_started);
    }

    public String getWord() {
        return dataBean.getAstring();
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.dataBean, flags);
    }

    protected XSUnStartedTaskEntity(Parcel in) {
        // Passes the bean class's loader so readParcelable can find the bean's Creator.
        // writeParcelable accepts the bean, so the bean type is itself Parcelable.
        this.dataBean = in.readParcelable(XSUnFinishAppWorkListEntity.NoStartBean.DataBean.class.getClassLoader());
    }

    @Override public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<XSUnStartedTaskEntity> CREATOR =
            new Parcelable.Creator<XSUnStartedTaskEntity>() {
                @Override public XSUnStartedTaskEntity createFromParcel(Parcel source) {
                    return new XSUnStartedTaskEntity(source);
                }

                @Override public XSUnStartedTaskEntity[] newArray(int size) {
                    return new XSUnStartedTaskEntity[size];
                }
            };
}
