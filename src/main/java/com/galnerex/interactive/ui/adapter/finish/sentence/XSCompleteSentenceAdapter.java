/*
 * A MultiItemAdapter subtype that adds no members of its own.
 */
package com.galnerex.interactive.ui.adapter.finish.sentence;

import com.example.ui.adapterv1.MultiItemAdapter;

public class XSCompleteSentenceAdapter extends MultiItemAdapter {
}
