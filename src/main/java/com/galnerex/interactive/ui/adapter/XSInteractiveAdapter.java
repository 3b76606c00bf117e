package com.galnerex.interactive.ui.adapter;

import com.example.ui.adapterv1.MultiItemStatusAdapter;

/**
 * The rows of the interactive task page, drawn by CommonTaskDelegate (task mode) or
 * ReviewTaskDelegate (book mode).
 */
public class XSInteractiveAdapter extends MultiItemStatusAdapter {
}
