/*
 * Tip row data; visible governs only the text, and imageUrl governs the picture.
 */
package com.galnerex.interactive.ui.adapter.open.question;

public class TipItem {
    public String text;
    public boolean visible;
    public String imageUrl;
}
