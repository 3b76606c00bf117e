/*
 * Adapter for the finished-work record list. The constructor sets up a transparent empty or error
 * state that shows the no-record tip. refreshItem redraws one record in place.
 */
package com.galnerex.task.ui.adapter.tasks;

import android.util.Pair;

import com.example.ui.adapterv1.MultiItemStatusAdapter;
import com.example.ui.adapterv1.defaults.EmptyDelegate;
import com.example.ui.adapterv1.defaults.EmptyEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.utils.LogUtils;
import com.galnerex.task.R;

public class TaskRecordAdapter extends MultiItemStatusAdapter {

    public TaskRecordAdapter() {
        setDefaultState();
        EmptyEntity emptyEntity = new EmptyEntity();
        EmptyDelegate emptyDelegate = EmptyDelegate.createNormalRecordRecordEmpty();
        emptyEntity.tipsRes = R.string.txt_work_record_empty;
        Pair<EmptyEntity, EmptyDelegate> pair = Pair.create(emptyEntity, emptyDelegate);
        emptyDelegate.isTrans = true;
        errorEmptyLayout = emptyDelegate.getLayout();
        setErrorEmpty(pair);
    }

    public Object getTaskList(){
        return mTList;
    }

    /**
     * indexOf matches by equals, and a missing bean (-1) does nothing. Otherwise the first equal
     * element is removed and the passed instance is put back at the same index. For example, a
     * match at index 3 stays at 3, and only that one row is rebound.
     */
    public void refreshItem(XSFinishWorkList.DataBean dataBean) {
        int indexOf = this.mTList.indexOf(dataBean);
        LogUtils.error("refreshItem   " + indexOf);
        if (indexOf >= 0) {
            mTList.remove(dataBean);
            mTList.add(indexOf, dataBean);
            notifyItemRangeChanged(indexOf, 1);
        }
    }
}
