/*
 * Holds one text-answer row's state; InputItemDelegate shows its text and overwrites it on every
 * edit.
 */
package com.galnerex.interactive.ui.adapter.open.question;

import com.galnerex.interactive.ui.answerdetail.ItemListener;

public class InputItem {
    public String text;
    public String hint = "";
    public String id;
    public ItemListener controller;
}
