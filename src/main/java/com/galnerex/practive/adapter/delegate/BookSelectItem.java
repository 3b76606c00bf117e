/*
 * A row model for a selectable group: a name, an id, a selected flag and a list of books. Equality
 * and hashing use only the id.
 */
package com.galnerex.practive.adapter.delegate;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfo;

import java.util.List;

public class BookSelectItem {

    public String name;
    public int id;
    public boolean selected;
    public List<TextBookSelectInfo> books;

    /**
     * This factory leaves books null.
     */
    public static BookSelectItem create(int id, String name, boolean selected) {
        BookSelectItem item = new BookSelectItem();
        item.name = name;
        item.id = id;
        item.selected = selected;
        return item;
    }

    @Override
    public boolean equals(Object obj) {
        // Two items with the same id are equal even if their name, selection or books differ; for
        // any other type, equality falls back to identity.
        if (obj instanceof BookSelectItem) {
            return id == ((BookSelectItem) obj).id;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return id;
    }
}
