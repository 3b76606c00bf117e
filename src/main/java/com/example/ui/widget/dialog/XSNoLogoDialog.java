/*
 * Builds a one-button message dialog. The Builder gathers the texts, the button listener and
 * cancelability, and create() inflates the layout, fills it and wires the button to the listener.
 * The dialog's constructor is package-private, so from outside this package the Builder is the way
 * to get one.
 */
package com.example.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.ui.R;

/**
 * A message dialog without logo: a title, a system hint line and one button.
 */
public class XSNoLogoDialog extends Dialog {

    XSNoLogoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;
        private String msgTitle;
        private String msgSystem;
        private String positiveButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        /**
         * Defaults to false, so back presses and outside touches leave the dialog open unless this
         * is set.
         */
        private boolean cancelable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMsgTitle(String msgTitle) {
            this.msgTitle = msgTitle;
            return this;
        }

        public Builder setMsgSystem(String msgSystem) {
            this.msgSystem = msgSystem;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * The button's listener decides whether the dialog closes.
         */
        public XSNoLogoDialog create() {
            // Values are read here; builder calls made after create() do not change this dialog.
            XSNoLogoDialog dialog = new XSNoLogoDialog(context, R.style.Dialog);
            // Inflated with no parent, so the root's XML layout params are dropped before
            // setContentView.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_no_logo, null);
            ((TextView) layout.findViewById(R.id.id_dialog_txt_message)).setText(msgTitle);
            ((TextView) layout.findViewById(R.id.id_dialog_txt_desc)).setText(msgSystem);
            TextView ok = layout.findViewById(R.id.id_dialog_input_ok);
            ok.setText(positiveButtonText);
            // Hands the listener this dialog and BUTTON_POSITIVE; without a listener, a tap does
            // nothing and the dialog stays open.
            ok.setOnClickListener(v -> {
                if (positiveButtonClickListener != null) {
                    positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            dialog.setCancelable(cancelable);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
