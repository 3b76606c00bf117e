/*
 * Packs a presenter and a JSON object into a main-thread action for UIThreadUtil. The static of
 * factory is the only way to build one, and action hands both stored values unchanged to the
 * static OralTaskPresenter.handleResult.
 */
package com.galnerex.interactive.ui.answerdetail;

import com.ixnevel.corelib.utils.UIThreadUtil;

import org.json.JSONObject;

/**
 * Carries one JSON result to OralTaskPresenter.handleResult when UIThreadUtil runs the action.
 */
final class JsonMainAction implements UIThreadUtil.OnMainAction {
    private final OralTaskPresenter rolePlay;
    private final JSONObject json;

    private JsonMainAction(OralTaskPresenter rolePlay, JSONObject json) {
        this.rolePlay = rolePlay;
        this.json = json;
    }

    public static UIThreadUtil.OnMainAction of(OralTaskPresenter rolePlay, JSONObject json){
        return new JsonMainAction(rolePlay ,json);
    }

    @Override
    public void action() {
        OralTaskPresenter.handleResult(rolePlay, json);
    }
}
