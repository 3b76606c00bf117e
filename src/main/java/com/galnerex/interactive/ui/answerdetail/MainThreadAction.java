package com.galnerex.interactive.ui.answerdetail;

import com.ixnevel.corelib.utils.UIThreadUtil;

import org.json.JSONObject;

/**
 * Runs SentenceEvalPresenter.onResult on the main thread. The field named presenter holds the
 * JSON result, and object holds the presenter.
 */
final class MainThreadAction implements UIThreadUtil.OnMainAction {
    private final JSONObject presenter;
    private final SentenceEvalPresenter object;

    private MainThreadAction(SentenceEvalPresenter eval, JSONObject page) {
        presenter = page;
        object = eval;
    }

    public static UIThreadUtil.OnMainAction create(SentenceEvalPresenter eval, JSONObject page) {
        return new MainThreadAction(eval, page);
    }

    @Override
    public void action() {
        object.onResult(presenter);
    }
}
