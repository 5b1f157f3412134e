/*
 * Shows a one-button message dialog with an optional title. The two make factories feed the
 * private constructor, which only stores the strings. onCreate later inflates dialog_alert, binds
 * the views through ButterKnife and copies the strings into them. The strings are read only in
 * setText, so they must be set before the dialog is first shown. The single button just dismisses
 * the dialog.
 */
package com.obvirix.app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvirix.app.R;

public class AlertDialog extends Dialog {

    private String messageText, titleText;

    @BindView(R.id.title_text)
    TextView titleTextView;

    @BindView(R.id.text)
    TextView messageTextView;

    @OnClick(R.id.button)
    void buttonClicked() {
        dismiss();
    }

    /**
     * Passes a null title, which setText turns into a hidden title view.
     */
    public static AlertDialog make(Context context, String messageText) {
        return new AlertDialog(context, null, messageText);
    }

    public static AlertDialog make(Context context, String titleText, String messageText) {
        return new AlertDialog(context, titleText, messageText);
    }

    private AlertDialog(Context context, String titleText, String messageText) {
        super(context);
        this.titleText = titleText;
        this.messageText = messageText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert);
        // Fills titleTextView and messageTextView from the inflated layout; they are null before
        // this call, so setText has to run after it.
        ButterKnife.bind(this);
        // Replaces the default dialog frame so that only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setText();
    }

    private void setText() {
        // A null message hides the message view with GONE, so it takes no layout space.
        if (messageText != null) {
            titleTextView.setVisibility(View.VISIBLE);
            messageTextView.setText(messageText);
        } else {
            messageTextView.setVisibility(View.GONE);
        }

        // Runs after the message check, so the title's final visibility depends only on whether
        // titleText is null.
        if (titleText != null) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(titleText);
        } else {
            titleTextView.setVisibility(View.GONE);
        }
    }
}
