/*
 * A MultiItemAdapter subtype that adds no members of its own.
 */
package com.galnerex.interactive.ui.adapter.choose.answer;

import com.example.ui.adapterv1.MultiItemAdapter;

public class XSChooseAnswerItemAdapter extends MultiItemAdapter {
}
