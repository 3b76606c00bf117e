package com.galnerex.interactive.ui.interactive;

import android.view.View;

import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.interactive.R;

/**
 * Main-thread action that carries a position and, when run, shows the record ring of the line at
 * that position (as showDialogLine does) and locks the control button.
 */
final class RolePlayIntentAction implements UIThreadUtil.OnMainAction {
    private final RolePlayActivity activity;
    private final int position;

    private RolePlayIntentAction(RolePlayActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public static UIThreadUtil.OnMainAction create(RolePlayActivity activity, int position) {
        return new RolePlayIntentAction(activity, position);
    }

    @Override
    public void action() {
        RecyclerView.ViewHolder holder = activity.recyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof BaseRecyclerAdapter.BaseViewHolder) {
            BaseRecyclerAdapter.BaseViewHolder viewHolder = (BaseRecyclerAdapter.BaseViewHolder) holder;
            RecordProgress2 recordProgress = (RecordProgress2) viewHolder.getView(R.id.id_interactive_role_play_record);
            recordProgress.stopLoading();
            ((Space) viewHolder.getView(R.id.id_interactive_role_play_record_space)).setVisibility(View.VISIBLE);
            recordProgress.setVisibility(View.VISIBLE);
            activity.setMeContentBackground(true, viewHolder);
        }
        activity.controlButton.setEnabled(false);
    }
}
