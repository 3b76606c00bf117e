/*
 * Maps item classes to delegates and answers an adapter's view-type and bind calls by finding the
 * delegate for the item at hand. An item whose class chain has no delegate throws
 * IllegalArgumentException with its class name.
 */
package com.example.ui.adapterv1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks each item's delegate by the item's class, or the nearest superclass registered.
 */
public class ItemDelegateManager {

    private final Map<Class, ItemDataDelegates> delegates = new HashMap<>();

    /**
     * A class already present is replaced by the map's delegate.
     */
    public void addItemDelegate(Map<Class, ItemDataDelegates> map) {
        delegates.putAll(map);
    }

    private ItemDataDelegates delegateFor(Object item) {
        // Walks the class chain upward, so an exact match beats a registered superclass;
        // interfaces the item implements are never looked at. A null item throws
        // NullPointerException here.
        for (Class c = item.getClass(); c != null; c = c.getSuperclass()) {
            ItemDataDelegates delegate = delegates.get(c);
            if (delegate != null) {
                return delegate;
            }
        }
        throw new IllegalArgumentException("no delegate for " + item.getClass().getName());
    }

    @SuppressWarnings("unchecked")
    public int getItemType(List list, int position) {
        return delegateFor(list.get(position)).getItemType(list, position);
    }

    @SuppressWarnings("unchecked")
    public void handlerWayForItem(Object item, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        delegateFor(item).handlerWayForItem(item, holder, position);
    }
}
