package com.example.ui.impl;

import android.view.View;

/**
 * A state view that an adapter can show as its empty view.
 */
public interface IAdapterConstraint {
    View getView();
}
