package com.galnerex.interactive.ui.adapter.roleplay;

import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.utils.UIThreadUtil;

import org.json.JSONObject;

/**
 * Applies a score result later, as a UIThreadUtil action, through the callback's onResult (which
 * works on the callback's own item, rings, holder and text view). The JSONObject is kept by
 * reference, not copied, so changes made to it before action runs are what gets applied.
 */
final class ScoreMainAction implements UIThreadUtil.OnMainAction {
    private final RolePlaySoundCallback callback;
    private final JSONObject object;
    private final RolePlayItem item;
    private final RecordProgress2 firstProgress;
    private final RecordProgress2 secondProgress;
    private final RecordProgress2 thirdProgress;
    private final BaseRecyclerAdapter.BaseViewHolder holder;
    private final TextView textView;

    private ScoreMainAction(RolePlaySoundCallback callback, JSONObject object, RolePlayItem item,
                            RecordProgress2 firstProgress, RecordProgress2 secondProgress,
                            RecordProgress2 thirdProgress,
                            BaseRecyclerAdapter.BaseViewHolder holder, TextView textView) {
        this.callback = callback;
        this.object = object;
        this.item = item;
        this.firstProgress = firstProgress;
        this.secondProgress = secondProgress;
        this.thirdProgress = thirdProgress;
        this.holder = holder;
        this.textView = textView;
    }

    public static UIThreadUtil.OnMainAction create(RolePlaySoundCallback callback, JSONObject object, RolePlayItem item,
                                                   RecordProgress2 firstProgress,
                                                   RecordProgress2 secondProgress,
                                                   RecordProgress2 thirdProgress,
                                                   BaseRecyclerAdapter.BaseViewHolder holder, TextView textView) {
        return new ScoreMainAction(callback, object, item, firstProgress, secondProgress, thirdProgress, holder,
                textView);
    }

    @Override
    public void action() {
        callback.onResult(object);
    }
}
