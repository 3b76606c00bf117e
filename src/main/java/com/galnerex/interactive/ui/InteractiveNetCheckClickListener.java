package com.galnerex.interactive.ui;

import android.content.DialogInterface;

/**
 * Holds no state, so one shared instance is reused across dialogs; a click only closes the dialog.
 */
final class InteractiveNetCheckClickListener implements DialogInterface.OnClickListener {
    private static final InteractiveNetCheckClickListener INSTANCE = new InteractiveNetCheckClickListener();

    private InteractiveNetCheckClickListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
