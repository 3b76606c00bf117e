package com.galnerex.interactive.ui.answerdetail;

import com.ixnevel.corelib.core.network.service.task.entity.DataEntity;

import io.reactivex.functions.Consumer;

/**
 * Passes each ContentBean, together with the held presenter, to the static
 * ItemListener.appendContent. Other input types fail the cast.
 */
final class ContentAppendConsumer implements Consumer {

    private final ItemListener presenter;

    private ContentAppendConsumer(ItemListener presenter) {
        this.presenter = presenter;
    }

    public static Consumer create(ItemListener presenter) {
        return new ContentAppendConsumer(presenter);
    }

    @Override
    public void accept(Object content) throws Exception {
        ItemListener.appendContent(this.presenter, (DataEntity.ContentBean) content);
    }
}
