/*
 * Shows a frameless loading dialog whose mane image spins. onCreate only inflates dialog_loading.
 * The animation starts from onWindowFocusChanged, when the image has been laid out and has a real
 * size for the rotation pivot.
 */
package com.obvirix.app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.obvirix.app.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs both when focus is gained and when it is lost; each call starts a fresh animation
        // that replaces the one already running on the image.
        animateMane();
    }

    /**
     * Animates the mane on the dialog.
     */
    public void animateMane() {

        ImageView imageView = findViewById(R.id.mane);
        // findViewById gives null if the content is not set yet or the layout has no mane view,
        // and in that case nothing animates.
        if (imageView == null) {
            return;
        }

        // Read here rather than in onCreate, where the size would still be 0 and the pivot would
        // fall on the top-left corner.
        int height = imageView.getHeight();
        int width = imageView.getWidth();

        // The pivot is in pixels at the view's centre, so a 120 by 80 image turns around (60, 40).
        // Each cycle goes from 0 to 350 degrees and then restarts at 0.
        RotateAnimation rotateAnimation = new RotateAnimation(
            0, 350,
            width / 2, height / 2);

        // Linear interpolation keeps the speed constant at one cycle per 1000 ms, repeating until
        // another animation replaces it.
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(1000);

        imageView.startAnimation(rotateAnimation);
    }
}
