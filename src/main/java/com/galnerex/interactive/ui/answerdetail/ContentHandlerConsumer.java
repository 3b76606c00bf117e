package com.galnerex.interactive.ui.answerdetail;

import com.ixnevel.corelib.core.network.service.task.entity.DataEntity;

import io.reactivex.functions.Consumer;

/**
 * Calls the held presenter's own playRepeated for each ContentBean. Other input types fail the
 * cast.
 */
final class ContentHandlerConsumer implements Consumer {

    private final ItemListener presenter;

    private ContentHandlerConsumer(ItemListener presenter) {
        this.presenter = presenter;
    }

    public static Consumer create(ItemListener presenter) {
        return new ContentHandlerConsumer(presenter);
    }

    @Override
    public void accept(Object o) throws Exception {
        presenter.playRepeated((DataEntity.ContentBean) o);
    }
}
