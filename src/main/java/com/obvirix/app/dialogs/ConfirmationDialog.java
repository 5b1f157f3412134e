/*
 * Shows a message with two buttons and reports which button was pressed through
 * ConfirmationDialogCallback. The constructor only stores the texts and the callback. onCreate
 * inflates dialog_confirmation, binds the views with ButterKnife and then applies the texts. A
 * click calls the matching callback method first and then dismisses the dialog.
 */
package com.obvirix.app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvirix.app.R;

public class ConfirmationDialog extends Dialog {

    /**
     * Must be non-null, because both click handlers call it without a check; a null here throws
     * before dismiss runs and leaves the dialog open.
     */
    private ConfirmationDialogCallback callback;
    private String mainText, button1Text, button2Text;

    @BindView(R.id.text)
    TextView textView;

    @BindView(R.id.button1)
    Button button1;

    @BindView(R.id.button2)
    Button button2;

    @OnClick(R.id.button1)
    void button1Clicked() {
        callback.button1Clicked();
        dismiss();
    }

    @OnClick(R.id.button2)
    void button2Clicked() {
        callback.button2Clicked();
        dismiss();
    }

    public ConfirmationDialog(Context context, String mainText,  String button1Text, String button2Text, ConfirmationDialogCallback callback) {
        super(context);
        this.mainText = mainText;
        this.button1Text = button1Text;
        this.button2Text = button2Text;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to precede setContentView, which fixes the window's features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirmation);
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // These run after ButterKnife.bind because the view fields are null until then.
        setMainText();
        setButton1Text();
        setButton2Text();
    }

    private void setMainText() {
        // A null text leaves whatever text the layout defines, and the same holds for both button
        // labels.
        if (mainText != null) {
            textView.setText(mainText);
        }
    }

    private void setButton1Text() {
        if (button1Text != null) {
            button1.setText(button1Text);
        }
    }

    private void setButton2Text() {
        if (button2Text != null) {
            button2.setText(button2Text);
        }
    }

    /**
     * The caller decides what each button means; the dialog treats the two only as first and
     * second.
     */
    public interface ConfirmationDialogCallback {
        void button1Clicked();
        void button2Clicked();
    }
}
