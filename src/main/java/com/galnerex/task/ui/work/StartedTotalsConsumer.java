/*
 * Side step run on each unfinished-work payload before it reaches the observer. It stamps every
 * started item with the size of the list and its own zero-based position. Items are changed in
 * place and nothing is emitted. A null entity or a null started list is left untouched.
 */
package com.galnerex.task.ui.work;

import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Description:未完成list total
 */

final class StartedTotalsConsumer implements Consumer {

    private static final StartedTotalsConsumer INSTANCE = new StartedTotalsConsumer();

    private StartedTotalsConsumer() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) throws Exception {
        XSUnFinishAppWorkListEntity entity = (XSUnFinishAppWorkListEntity) o;
        if (entity != null) {
            List<XSUnFinishAppWorkListEntity.StartedBean> startedBeen = entity.getStarted();
            if (startedBeen != null) {
                int totals = startedBeen.size();
                for (int i = 0; i < totals; i++) {
                    XSUnFinishAppWorkListEntity.StartedBean bean = startedBeen.get(i);
                    // For example, three started items all get total 3, and their curr values are
                    // 0, 1 and 2.
                    bean.total = totals;
                    bean.curr = i;
                }
            }
        }
    }
}
