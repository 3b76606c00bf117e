/*
 * Carries a JSON object and its role-play row, with their position, from the creating thread to
 * the main thread. create captures all three, and running the action delivers them to the held
 * activity.
 */
package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.interactive.ui.adapter.roleplay.RolePlayItem;

import org.json.JSONObject;

/**
 * Main-thread action that holds the JSON, item and position given at creation. It passes them
 * unchanged to RolePlayActivity.onItemJsonReady.
 */
final class RolePlayItemAction implements UIThreadUtil.OnMainAction {
    private final RolePlayActivity activity;
    private final JSONObject json;
    private final RolePlayItem item;
    private final int position;

    private RolePlayItemAction(RolePlayActivity activity, JSONObject json, RolePlayItem item, int position) {
        this.activity = activity;
        this.json = json;
        this.item = item;
        this.position = position;
    }

    public static UIThreadUtil.OnMainAction create(RolePlayActivity activity, JSONObject json, RolePlayItem item, int position) {
        return new RolePlayItemAction(activity, json, item, position);
    }

    @Override
    public void action() {
        // The argument order here (position, item, json) differs from create's order (json, item,
        // position); keep both in step when changing either one.
        activity.onItemJsonReady(position, item, json);
    }
}
