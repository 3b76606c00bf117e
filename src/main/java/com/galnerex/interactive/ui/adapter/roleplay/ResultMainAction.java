package com.galnerex.interactive.ui.adapter.roleplay;

import com.constraint.ResultBody;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Applies an end result later, as a UIThreadUtil action, through the callback's onEnd (which works
 * on the callback's own item and rings). The ResultBody is kept by reference, not copied, so it is
 * read only when action runs.
 */
final class ResultMainAction implements UIThreadUtil.OnMainAction {
    private final RolePlaySoundCallback callback;
    private final ResultBody body;
    private final RolePlayItem item;
    private final RecordProgress2 firstProgress;
    private final RecordProgress2 secondProgress;
    private final RecordProgress2 thirdProgress;

    private ResultMainAction(RolePlaySoundCallback callback, ResultBody resultBody, RolePlayItem item,
                             RecordProgress2 firstProgress, RecordProgress2 secondProgress, RecordProgress2 thirdProgress) {
        this.callback = callback;
        this.body = resultBody;
        this.item = item;
        this.firstProgress = firstProgress;
        this.secondProgress = secondProgress;
        this.thirdProgress = thirdProgress;
    }

    public static UIThreadUtil.OnMainAction create(RolePlaySoundCallback callback, ResultBody resultBody, RolePlayItem item,
                                                   RecordProgress2 firstProgress, RecordProgress2 secondProgress, RecordProgress2 thirdProgress) {
        return new ResultMainAction(callback, resultBody, item, firstProgress, secondProgress, thirdProgress);
    }

    @Override
    public void action() {
        callback.onEnd(body);
    }
}
