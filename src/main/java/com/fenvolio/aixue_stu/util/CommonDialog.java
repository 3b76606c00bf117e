/*
 * Builds a themed dialog from the base_frame_dialog_normal layout through a chained Builder. The
 * setters only store the title, message, button texts, listeners, a custom content view and the
 * cancelable flag. create() reads all of them at once to fill in the layout. A button with no text
 * is hidden, and a message wins over a custom content view. The line between the buttons shows
 * only when both buttons have text. Because create() reads the fields when it is called, setters
 * called later do not change a dialog already built.
 */
package com.fenvolio.aixue_stu.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolio.aixue_stu.R;

public class CommonDialog extends Dialog {

    /**
     * The theme id goes straight to Dialog, so the window look comes from that style; create()
     * passes frame_dialog_normal_style.
     */
    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds the settings until create(). cancelable starts as true, and every other field starts
     * as null.
     */
    public static class Builder {

        private Activity activity;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;
        private View contentView;
        private boolean cancelable = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        @SuppressLint("Override")
        public CommonDialog create() {

            // The layout is inflated with a null parent. Its size therefore comes from the
            // MATCH_PARENT width and WRAP_CONTENT height given to addContentView below.
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final CommonDialog dialog = new CommonDialog(activity, R.style.frame_dialog_normal_style);

            View layout = inflater.inflate(R.layout.base_frame_dialog_normal, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // With false, the back key does not cancel the dialog. The permission dialogs use this
            // so the user has to tap one of the buttons.
            dialog.setCancelable(cancelable);

            // set the dialog title
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            // A button that has text but no listener is still shown. Tapping it does nothing and
            // the dialog stays open, because only the listener can close it.
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.positiveButton)).setText(
                        positiveText);
                if (positiveListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The listener gets the dialog itself and BUTTON_POSITIVE, so
                                    // it can cancel or dismiss the dialog from inside the
                                    // callback.
                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);

                                }
                            });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.positiveButtonView).setVisibility(
                        View.GONE);
            }
            // set the cancel button
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.negativeButton)).setText(
                        negativeText);
                if (negativeListener != null) {
                    ((Button) layout.findViewById(R.id.negativeButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Same as the positive button, but passes BUTTON_NEGATIVE.
                                    negativeListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                layout.findViewById(R.id.negativeButtonView).setVisibility(
                        View.GONE);
            }
            // set the content message
            if (message != null) {
                // ScrollingMovementMethod lets text taller than the TextView scroll inside it.
                TextView msg = ((TextView) layout.findViewById(R.id.message));
                msg.setText(message);
                msg.setMovementMethod(ScrollingMovementMethod.getInstance());
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(R.id.content))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(
                        contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // If either button has no text, only one button or none is shown, so the separator
            // line between the two is hidden. For example, positive only hides negativeButtonView
            // and buttonView_line.
            if (positiveText == null || negativeText == null) {//单个按钮

                layout.findViewById(R.id.buttonView_line).setVisibility(View.GONE);

            }

            dialog.setContentView(layout);

            return dialog;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setContentView(View v) {
            contentView = v;
            return this;
        }

        /**
         * The resource must be a plain, unstyled string, because the CharSequence from getText is
         * cast to String. The same holds for the other int overloads.
         */
        public Builder setMessage(int message) {
            this.message = (String) activity.getText(message);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         OnClickListener listener) {
            negativeText = (String) activity.getText(negativeButtonText);
            negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         OnClickListener listener) {
            negativeText = negativeButtonText;
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText,
                                         OnClickListener listener) {
            positiveText = (String) activity.getText(positiveButtonText);
            positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         OnClickListener listener) {
            positiveText = positiveButtonText;
            positiveListener = listener;
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) activity.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
