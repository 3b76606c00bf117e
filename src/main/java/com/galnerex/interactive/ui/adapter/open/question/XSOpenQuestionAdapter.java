/*
 * Multi-type adapter for the open-question rows; getItems returns the adapter's own list, not a
 * copy.
 */
package com.galnerex.interactive.ui.adapter.open.question;

import com.example.ui.adapterv1.MultiItemAdapter;

import java.util.List;

public class XSOpenQuestionAdapter extends MultiItemAdapter {

    public List getItems() {
        return mTList;
    }


}
