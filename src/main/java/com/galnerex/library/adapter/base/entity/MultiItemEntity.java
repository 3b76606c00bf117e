package com.galnerex.library.adapter.base.entity;

/**
 * An item of a multi-type adapter: its type picks the layout registered for it.
 */
public interface MultiItemEntity {
    int getItemType();
}
