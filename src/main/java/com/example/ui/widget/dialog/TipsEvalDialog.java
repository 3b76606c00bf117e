/*
 * Shows a fixed tips layout in a dialog of the caller's theme.
 */
package com.example.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.example.ui.R;

/**
 * Tells how speaking is scored; its button closes it.
 */
public class TipsEvalDialog extends Dialog {

    public TipsEvalDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is set on first creation, so its views exist only once the dialog has been
        // created or shown.
        setContentView(R.layout.dialog_tips_eval);
        findViewById(R.id.id_dialog_input_ok).setOnClickListener(v -> dismiss());
    }
}
