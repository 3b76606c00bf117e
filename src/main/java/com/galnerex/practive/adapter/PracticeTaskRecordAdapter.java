/*
 * A status adapter for the practice-record list. Its constructor sets the default state and then
 * installs a custom empty view: an EmptyEntity with the record-empty tip and logo, paired with the
 * delegate that renders it.
 */
package com.galnerex.practive.adapter;

import android.util.Pair;

import com.example.ui.adapterv1.MultiItemStatusAdapter;
import com.example.ui.adapterv1.defaults.EmptyDelegate;
import com.example.ui.adapterv1.defaults.EmptyEntity;
import com.galnerex.practive.R;

/**
 * classDes:适配器
 */

public class PracticeTaskRecordAdapter extends MultiItemStatusAdapter {

    public PracticeTaskRecordAdapter() {
        super();
        setDefaultState();
        EmptyEntity entity = new EmptyEntity();
        EmptyDelegate delegate = EmptyDelegate.createPracticeRecordEmpty();
        entity.tipsRes = R.string.txt_practice_record_empty;
        entity.defaultLogo = com.example.ui.R.drawable.ic_practice_no_record;
        Pair pair = Pair.create(entity, delegate);
        // The layout id comes from the same delegate, so the empty layout and the delegate in the
        // pair agree.
        errorEmptyLayout = delegate.getLayout();

        setErrorEmpty(pair);
    }
}
