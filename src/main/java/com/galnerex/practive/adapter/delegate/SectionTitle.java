/*
 * Value for a section header row: the title text and a colour resource id that
 * SectionTitleDelegate uses as the header background.
 */
package com.galnerex.practive.adapter.delegate;

public class SectionTitle {

    public String title;
    public int colorRes;

    private SectionTitle(String title, int colorRes) {
        this.title = title;
        this.colorRes = colorRes;
    }

    public static SectionTitle create(String title, int colorRes) {
        return new SectionTitle(title, colorRes);
    }
}
