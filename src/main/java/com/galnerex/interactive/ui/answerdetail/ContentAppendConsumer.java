package com.galnerex.interactive.ui.answerdetail;

import com.ixnevel.corelib.core.network.service.task.entity.DataEntity;

import io.reactivex.functions.Consumer;

/**
 * Passes each ContentBean to the held presenter's playByOrder. Other input types fail the cast.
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
        presenter.playByOrder((DataEntity.ContentBean) content);
    }
}
