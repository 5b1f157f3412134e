package com.obvirix.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CountdownView extends View {

    private Paint paint;
    private int strokeWidth;
    private RectF rect;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        //strokeWidth that is static
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 2.5F);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left;
        int top;
        // The oval is twice the view's height, so its centre sits on the bottom edge.
        int bottom = getHeight() * 2;
        int right = getWidth();

        left = strokeWidth;
        right = right - strokeWidth;
        top = strokeWidth;
        bottom = bottom - strokeWidth;

        rect = new RectF(left, top, right, bottom);
        // Angles start at three o'clock and run clockwise, so 180 to 270 degrees covers the
        // upper-left quarter of the oval, the part above the bottom edge.
        canvas.drawArc(rect, 180, 90, false, paint);
        super.onDraw(canvas);
    }

    // currently does nothing
    public void update(int pix) {
    }
}
