/*
 * Opens the preview screen for a single image URL or path captured at creation; a null or empty
 * value makes the click do nothing.
 */
package com.galnerex.interactive.ui.adapter.open.question;

import android.text.TextUtils;
import android.view.View;

import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;

final class PreviewClickListener implements View.OnClickListener {
    private final String text;

    private PreviewClickListener(String text) {
        this.text = text;
    }

    public static View.OnClickListener create(String text) {
        return new PreviewClickListener(text);
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The preview route takes a list, so the one value is wrapped.
        ArrayList<String> mList = new ArrayList<>();
        mList.add(text);
        CoreRouter.getInstance().navigateToPreviewUrls(mList);
    }
}
