/*
 * Opens a preview of one picture URL when the title image is tapped, passing the URL to the router
 * as a one-element list.
 */
package com.galnerex.interactive.ui.adapter.finish.sentence;

import android.view.View;

import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;

final class PicClickListener implements View.OnClickListener {
    private final String picUrl;

    private PicClickListener(String url) {
        this.picUrl = url;
    }

    public static View.OnClickListener create(String url) {
        return new PicClickListener(url);
    }

    @Override
    public void onClick(View v) {
        // A new list is built on each click, holding just this row's URL.
        ArrayList<String> stringList = new ArrayList<>();
        stringList.add(picUrl);
        CoreRouter.getInstance().navigateToPreviewUrls(stringList);
    }
}
