/*
 * Wraps a fixed loading layout in a dialog of the caller's theme. It has no buttons, so the caller
 * dismisses it or it is cancelled.
 */
package com.example.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.example.ui.R;

/**
 * A spinner over the screen while a request runs.
 */
public class XSLoadingDialog extends Dialog {

    public XSLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
    }
}
