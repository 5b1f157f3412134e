/*
 * Offers three durations for sharing location (indefinitely, 12 hours or 8 hours) and reports the
 * one picked through TimeSelectionCallback. The constructor stores the callback. onCreate inflates
 * the layout, and ButterKnife.bind wires the three buttons to the handlers here. Each handler
 * calls the callback and then dismisses the dialog.
 */
package com.obvirix.app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvirix.app.R;

public class SharingLocationTimeSelectionDialog extends Dialog {

    /**
     * Must be non-null, because each handler calls it before dismiss; a null would throw and leave
     * the dialog showing.
     */
    private TimeSelectionCallback callback;

    public interface TimeSelectionCallback {
        void buttonIndefinitelyClicked();
        void button12HoursClicked();
        void button8HoursClicked();
    }

    @OnClick(R.id.button_indefinitely)
    void buttonIndefinitelyClicked() {
        callback.buttonIndefinitelyClicked();
        dismiss();
    }

    @OnClick(R.id.button_12_hours)
    void button12HoursClicked() {
        callback.button12HoursClicked();
        dismiss();
    }

    @OnClick(R.id.button_8_hours)
    void button8HoursClicked() {
        callback.button8HoursClicked();
        dismiss();
    }

    public SharingLocationTimeSelectionDialog(Context context, TimeSelectionCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView, the last point at which window features can still be
        // requested.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sharing_location_time_selection);
        // There are no view fields, so binding only attaches click listeners.
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
