/*
 * Builds a themed dialog from a details holder: the title and message views get text only when it
 * is set, and each button in the list becomes a borderless button added to one layout in list
 * order. A button's type decides both its text colour and which DialogInterface constant its
 * listener receives, and the dialog closes after any click. The details object is only read in the
 * constructor, so changing it after the dialog is built has no effect on that dialog.
 */
package com.android.theme.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.theme.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A title/message dialog with its buttons in the order given. A click calls the button's listener,
 * if any, and then dismisses the dialog.
 */
public class CustomAlertDialog extends Dialog {

    public CustomAlertDialog(Context context, CustomAlertDialogDetails details) {
        super(context);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_alert_dialog);

        TextView titleView = (TextView) findViewById(R.id.theme_alert_title);
        // A null title or message leaves that view's text and visibility as the layout defines
        // them.
        if (details.title != null) {
            titleView.setText(details.title);
            titleView.setVisibility(View.VISIBLE);
        }
        TextView messageView = (TextView) findViewById(R.id.theme_alert_message);
        if (details.message != null) {
            messageView.setText(details.message);
            messageView.setVisibility(View.VISIBLE);
        }

        LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.theme_alert_buttons);
        for (final DDAlertButton alertButton : details.buttons) {
            // The three-argument constructor applies the platform's borderless button style as the
            // default style attribute, with no attribute set of its own.
            Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
            button.setText(alertButton.name);
            // Type 2 gets the secondary colour; every other value, including the default 1, gets
            // the primary one.
            button.setTextColor(ContextCompat.getColor(getContext(), alertButton.type == 2
                    ? R.color.theme_alert_button_secondary : R.color.theme_alert_button_primary));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertButton.onClickListener != null) {
                        // Type 2 reports BUTTON_NEGATIVE and every other type BUTTON_POSITIVE, so
                        // one listener shared by several buttons can tell them apart.
                        alertButton.onClickListener.onClick(CustomAlertDialog.this, alertButton.type == 2
                                ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
                    }
                    // Runs after the listener, so the listener sees the dialog still open; a
                    // button with no listener only closes it.
                    dismiss();
                }
            });
            buttonLayout.addView(button);
        }
    }

    public static class CustomAlertDialogDetails {
        private String title;
        private String message;
        /**
         * Starts empty, so details without setDialogButton give a dialog with no buttons;
         * setDialogButton keeps the caller's list itself.
         */
        private List<DDAlertButton> buttons = new ArrayList<>();

        public void setDialogTitle(String title) {
            this.title = title;
        }

        public void setDialogMessage(String message) {
            this.message = message;
        }

        public void setDialogButton(List<DDAlertButton> buttons) {
            this.buttons = buttons;
        }
    }

    /**
     * Type 1 (default) is the primary button, type 2 the secondary one.
     */
    public static class DDAlertButton {
        private final String name;
        private final int type;
        /**
         * Optional; when it stays null, a click only dismisses the dialog.
         */
        private DialogInterface.OnClickListener onClickListener;

        public DDAlertButton(String name) {
            this(name, 1);
        }

        public DDAlertButton(String name, int type) {
            this.name = name;
            this.type = type;
        }

        public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }
    }
}
