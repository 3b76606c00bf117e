package com.galnerex.task.ui.adapter.unstarted;

import com.example.ui.adapterv1.MultiItemAdapter;

/**
 * The not-started works: date labels, each followed by that date's works.
 */
public class XSTaskNotStartedAdapter extends MultiItemAdapter {
}
