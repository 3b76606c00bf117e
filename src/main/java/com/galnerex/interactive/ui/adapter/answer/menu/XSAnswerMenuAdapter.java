/*
 * A MultiItemAdapter subtype that adds no members of its own.
 */
package com.galnerex.interactive.ui.adapter.answer.menu;

import com.example.ui.adapterv1.MultiItemAdapter;

public class XSAnswerMenuAdapter extends MultiItemAdapter {
}
