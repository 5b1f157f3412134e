/*
 * Stand-in for CompassView of compassviewlib (com.gospelware), which no registry here serves. It
 * draws a plain needle pointing up the view (callers turn the whole view with setRotation): grey
 * while scanning for a direction, red once scanning has stopped.
 */
package com.gospelware.compassviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CompassView extends View {
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path needle = new Path();
    private boolean scanning;

    public CompassView(Context context) {
        this(context, null);
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startScan() {
        scanning = true;
        invalidate();
    }

    public void stopScan() {
        scanning = false;
        invalidate();
    }

    public boolean isScanning() {
        return scanning;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float radius = Math.min(centerX, centerY);
        needle.reset();
        needle.moveTo(centerX, centerY - radius * 0.9f);
        needle.lineTo(centerX + radius * 0.15f, centerY + radius * 0.6f);
        needle.lineTo(centerX - radius * 0.15f, centerY + radius * 0.6f);
        needle.close();
        needlePaint.setColor(scanning ? Color.LTGRAY : Color.RED);
        canvas.drawPath(needle, needlePaint);
    }
}
