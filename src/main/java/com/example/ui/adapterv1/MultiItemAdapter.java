package com.example.ui.adapterv1;

/**
 * The multi-type adapter the modules use: rows bound by the delegate registered for each item's
 * class, with the first-load and empty rows of MultiItemViewRefreshAdapter.
 */
public class MultiItemAdapter extends MultiItemViewRefreshAdapter {
}
