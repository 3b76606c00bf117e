/*
 * Button listener bound to one passage preview activity, which it uses both as the loading
 * dialog's context and as the owner of the handler that submits.
 */
package com.galnerex.interactive.ui;

import android.view.View;
import com.galnerex.interactive.R;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.ixnevel.corelib.utils.DialogUtils;

/**
 * A click shows the saving dialog and submits every answer of the passage preview.
 */
final class TextPreviewViewClick implements View.OnClickListener {
    private final XSTextPreviewActivity activity;

    private TextPreviewViewClick(XSTextPreviewActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(XSTextPreviewActivity activity) {
        return new TextPreviewViewClick(activity);
    }

    @Override
    public void onClick(View view) {
        // The loading dialog is shown before submitAll starts, so it is up while the submission
        // runs; nothing here closes it.
        DialogUtils.showLoadingDialog(activity, XSResourceUtil.getString(R.string.txt_save_answer));
        activity.mCoreHandler.submitAll(true);
    }
}
