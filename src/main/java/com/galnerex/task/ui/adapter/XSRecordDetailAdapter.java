package com.galnerex.task.ui.adapter;

import com.example.ui.adapterv1.MultiItemStatusAdapter;

/**
 * Rows of one finished work's detail: the score head, its categories and the teacher's memo, with
 * the loading, empty and no-network states.
 */
public class XSRecordDetailAdapter extends MultiItemStatusAdapter {

    public XSRecordDetailAdapter() {
        setDefaultState();
    }
}
