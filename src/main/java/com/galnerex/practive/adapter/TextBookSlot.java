/*
 * A plain mutable holder for an index, a count, a state value and a TextBookInfo; the constructor
 * only assigns the four public fields.
 */
package com.galnerex.practive.adapter;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;

public class TextBookSlot {

    public TextBookSlot(int index, int count, int state, TextBookInfo textBook) {
        this.index = index;
        this.count = count;
        this.state = state;
        this.textBook = textBook;
    }

    public int index;
    public int count;
    public int state;
    public TextBookInfo textBook;
}
