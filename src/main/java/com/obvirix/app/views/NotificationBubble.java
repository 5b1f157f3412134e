/*
 * Draws a notification badge: a filled circle sized to the view with the count centred inside.
 * Nothing is drawn when the count is zero or negative, and counts of 9 or more read "9+".
 * onMeasure records the size that onDraw uses, and the count comes from an XML attribute or from
 * setNumberOfNotifications.
 */
package com.obvirix.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obvirix.app.R;

public class NotificationBubble extends View {


    /**
     * Set in onMeasure; onDraw uses them for the circle's centre and radius.
     */
    int width, height;
    private Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint mNumberPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private int numberOfNotifications;
    private final Rect textBounds = new Rect();

    public NotificationBubble(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NotificationBubble(Context context) {
        this(context, null);
    }

    /**
     * The attribute is read after the chained constructor has run init, and it is stored directly.
     * The default of -1 draws nothing, and the one-argument constructor also passes through here
     * with null attrs.
     */
    public NotificationBubble(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.NotificationBubble,
                0, 0);

        try {
            numberOfNotifications = a.getInt(R.styleable.NotificationBubble_notificationCount, -1);
        } finally {
            a.recycle();
        }
    }

    private void init() {
        setNumberOfNotifications(numberOfNotifications);

        int circleColor = ContextCompat.getColor(getContext(), R.color.notificationCircleColor);
        int numberColor = ContextCompat.getColor(getContext(), R.color.notificationNumberColor);

        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(circleColor);

        mNumberPaint.setStyle(Paint.Style.FILL);
        mNumberPaint.setColor(numberColor);
    }

    public int getNumberOfNotifications() {
        return numberOfNotifications;
    }

    public void setNumberOfNotifications(int numberOfNotifications) {
        this.numberOfNotifications = numberOfNotifications;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final float radius;

        // The radius is half the smaller side, using integer division; a 40x30 view gets 15.
        if (width < height) {
            radius = width / 2;
        } else {
            radius = height / 2;
        }
        int notificationCount = getNumberOfNotifications();
        String text;
        if (notificationCount > 0) {
            // Only 1 to 8 are shown as digits, so a count of exactly 9 already reads "9+".
            if (notificationCount < 9) {
                text = String.valueOf(notificationCount);
            } else {
                text = "9+";
            }

            canvas.drawCircle(width / 2, height / 2, radius, mCirclePaint);
            drawTextCentred(canvas, mNumberPaint, text, 2 * radius, width / 2, height / 2);
        }
        // Each draw posts another invalidate, so the badge keeps redrawing while it is attached.
        postInvalidate();
    }

    /**
     * The text size scales with the available width and shrinks for longer text: a 30px circle
     * with "9+" gives 30 / 1.3 / 2, about 11.5. Subtracting the bounds' exact centre places the
     * glyphs' visual centre on (cx, cy).
     */
    public void drawTextCentred(Canvas canvas, Paint paint, String text, float requiredWidth, float cx, float cy) {
        paint.setTextSize(requiredWidth / 1.3f / text.length());
        paint.getTextBounds(text, 0, text.length(), textBounds);
        canvas.drawText(text, cx - textBounds.exactCenterX(), cy - textBounds.exactCenterY(), paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
