package com.example.ui.adapterv1;

/**
 * Base of the adapters that swap in a first-load or empty row; the rows themselves work as in
 * BaseRecyclerAdapter.
 */
public abstract class BaseViewRefreshRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {
}
