/*
 * Null-tolerant checks on collections: emptiness, whether an index is in range, and whether an
 * index is the last one.
 */
package com.example.ui.utils;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.List;

public class CollectionUtils {
    public static boolean isContains(@NonNull List<String> array, String content) {
        return array.contains(content);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /**
     * Null or empty gives false; with size 3, positions 0 to 2 pass, while -1 and 3 fail.
     */
    public static boolean isInnerOfBounds(Collection<?> collection, int orientPosition) {
        if(isNotEmpty(collection)){
            int length = collection.size();
            return orientPosition >= 0 && orientPosition < length;
        }
        return false;
    }


    public static boolean isLast(Collection<?> collection, int position) {
        // With size 3, only position 2 counts as last; null or empty gives false.
        return isNotEmpty(collection) && position == collection.size() - 1;
    }
}
