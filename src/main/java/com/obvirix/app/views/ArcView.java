package com.obvirix.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obvirix.app.R;

public class ArcView extends View{
    private Paint paint;
    private float arcAngle = 0;
    private int color;
    private float arcWidth;

    private RectF rect;

    public ArcView(Context context) {
        this(context, null);
    }

    public ArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        //load the styled attributes and set their properties
        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.ArcView, 0, 0);

        try {
            // Unset values give black and width 0.
            color = attributes.getColor(R.styleable.ArcView_arcTint, Color.BLACK);
            arcWidth = attributes.getDimensionPixelSize(R.styleable.ArcView_arcStroke, 0);
        } finally {
            attributes.recycle();
        }
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(arcWidth);
        paint.setColor(color);
        paint.setAntiAlias(true);
        rect = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Insets the oval by half the stroke, because the stroke is centred on the path and would
        // otherwise be clipped at the view edges. The measured size is used, because the first
        // measure comes before any layout has set the width and height.
        final float half = arcWidth / 2;
        rect.set(0 + half, 0 + half, getMeasuredWidth() - half, getMeasuredHeight() - half);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An angle of -90 starts at the top, and the arc sweeps clockwise by arcAngle.
        canvas.drawArc(rect, -90, arcAngle, false, paint);
        super.onDraw(canvas);
    }

    /**
     * Clamps to 0..100 and maps to degrees; for example, 25 gives 90. postInvalidate allows calls
     * from any thread.
     */
    public void setArcPercentage(int percentage) {
        if(percentage >= 100) {
            arcAngle = 360;
        } else if(percentage <= 0){
            arcAngle = 0;
        } else {
            arcAngle = percentage * 3.6F;
        }
        postInvalidate();
    }
}
