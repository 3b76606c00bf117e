/*
 * State of one picture row; an empty imagePath means no photo yet, which hides the change button.
 */
package com.galnerex.interactive.ui.adapter.open.question;

import com.galnerex.interactive.ui.answerdetail.ItemListener;

public class PictureItem {
    public String title;
    public String text = "";
    public String duration;
    public String imagePath = "";
    public String recordPath = "";
    public ItemListener controller;
}
