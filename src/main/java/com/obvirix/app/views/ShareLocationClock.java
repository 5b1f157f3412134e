package com.obvirix.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obvirix.app.R;

import java.util.Calendar;
import java.util.Date;

/**
 * A 12-hour clock face with the location-sharing window drawn on it as an arc, from the hour
 * hand's position at the start of the window to its position at the end. A window of 12 hours or
 * more fills the whole face.
 */
public class ShareLocationClock extends View {

    private Paint facePaint;
    private Paint windowPaint;
    private RectF rect = new RectF();

    // Canvas angles: -90 is twelve o'clock and the sweep runs clockwise.
    private float startAngle;
    private float sweepAngle;

    public ShareLocationClock(Context context) {
        this(context, null);
    }

    public ShareLocationClock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareLocationClock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        float strokeWidth = Utils.dp2px(getContext(), 8);

        facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        facePaint.setStyle(Paint.Style.STROKE);
        facePaint.setStrokeWidth(strokeWidth);
        facePaint.setColor(Color.LTGRAY);

        windowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        windowPaint.setStyle(Paint.Style.STROKE);
        windowPaint.setStrokeWidth(strokeWidth);
        windowPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
    }

    /**
     * Shows the sharing window from one date to the other.
     */
    public void setDates(Date from, Date to) {
        startAngle = angleOf(from) - 90;
        // 30 degrees an hour; for example, an 8 hour window sweeps 240 degrees.
        float hours = (to.getTime() - from.getTime()) / 3600000f;
        sweepAngle = Math.max(0, Math.min(360, hours * 30));
        postInvalidate();
    }

    /**
     * Clears the window, leaving the empty clock face.
     */
    public void closeProgress() {
        sweepAngle = 0;
        postInvalidate();
    }

    /**
     * Angle of the hour hand at the given time, clockwise from twelve o'clock.
     */
    private float angleOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        float hours = calendar.get(Calendar.HOUR) + calendar.get(Calendar.MINUTE) / 60f;
        return hours * 30;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The face is the largest circle that fits, inset by half the stroke so it is not clipped.
        float half = facePaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        rect.set(left + half, top + half, left + size - half, top + size - half);

        canvas.drawOval(rect, facePaint);
        if (sweepAngle > 0) {
            canvas.drawArc(rect, startAngle, sweepAngle, false, windowPaint);
        }
    }
}
