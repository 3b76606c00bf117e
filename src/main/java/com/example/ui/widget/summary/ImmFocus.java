/*
 * Hides the soft keyboard for a view and remembers that view so the keyboard can be reopened on it
 * later. The static show method either focuses the view and shows the keyboard, or hides it, and
 * returns the input method manager's result.
 */
package com.example.ui.widget.summary;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class ImmFocus {

    protected View mLastFocus;

    public static boolean show(boolean isOpen, View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isOpen) {
            view.requestFocus();
            return imm.showSoftInput(view, 0);
        } else {
            return imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Brings back focus and the keyboard once, then forgets the view.
     */
    public void restore() {
        if (mLastFocus != null) {
            show(true, mLastFocus);
            mLastFocus = null;
        }
    }

    /**
     * The view is kept only if hiding the keyboard reported success and it is a TextView;
     * otherwise nothing is saved.
     */
    public void save(View view) {
        mLastFocus = view;
        if (view != null) {
            if (show(false, mLastFocus)
                    && mLastFocus instanceof TextView) {
            } else {
                mLastFocus = null;
            }
        }
    }

    public void setFocus(View view) {
        this.mLastFocus = view;
    }

}
