/*
 * Draws a filled circle with "+N", or a bare "+", centred in the view and sized to its smaller
 * side. The count and colours come from XML attributes, with colour resources as defaults.
 * setNumberOfPeople and setCircleColor store new values and request a redraw. init reapplies the
 * colours to the paints at the start of every draw, so a colour change shows on the next frame.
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

public class PlusCircleView extends View {

    private Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint mNumberPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The constructor replaces these -1 values with the attribute or resource colours.
     */
    private int circleColor = -1;
    private int numberColor = -1;
    private int numberOfPeople;
    private final Rect textBounds = new Rect();
    private int width, height;

    public PlusCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.PlusCircleView,
                0, 0
        );
        try {
            // A count of -1 draws a bare "+".
            numberOfPeople = a.getInt(R.styleable.PlusCircleView_circleCount, -1);
            circleColor = a.getColor(R.styleable.PlusCircleView_circleColor, ContextCompat.getColor(getContext(), R.color.circleColor));
            numberColor = a.getColor(R.styleable.PlusCircleView_circleNumberColor, ContextCompat.getColor(getContext(), R.color.numberColor));
        } finally {
            a.recycle();
        }
    }

    public PlusCircleView(Context context) {
        this(context, null);
    }

    public PlusCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Called from onDraw, not the constructor, so the paints always match the current fields. Its
     * setNumberOfPeople call also posts another invalidate.
     */
    private void init() {
        setNumberOfPeople(numberOfPeople);

        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(circleColor);

        mNumberPaint.setStyle(Paint.Style.FILL);
        mNumberPaint.setColor(numberColor);
    }

    public int getNumberOfPeople() {
        return numberOfPeople;
    }

    public void setNumberOfPeople(int numberOfPeople) {
        this.numberOfPeople = numberOfPeople;
        postInvalidate();
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        init();

        final float radius;
        // The radius is half the smaller measured side, so a 50x40 view draws a circle of radius
        // 20.
        if (width < height) {
            radius = width / 2;
        } else {
            radius = height / 2;
        }

        canvas.drawCircle(width / 2, height / 2, radius, mCirclePaint);

        int numberOfPeople = getNumberOfPeople();
        String numberText;
        // Any count above zero is prefixed with "+", such as "+3"; zero or negative counts,
        // including the -1 used for overflow, draw "+".
        if (numberOfPeople > 0) {
            numberText = "+" + numberOfPeople;
        } else {
            numberText = "+";
        }
        drawTextCentred(canvas, mNumberPaint, numberText, 2 * radius, width / 2, height / 2);

        postInvalidate();
    }

    /**
     * The text size is the circle's diameter divided by the text length: a 40px circle with "+3"
     * gets size 20. Subtracting the bounds' exact centre places the glyphs' visual centre on (cx,
     * cy).
     */
    public void drawTextCentred(Canvas canvas, Paint paint, String text, float requiredWidth, float cx, float cy) {
        paint.setTextSize(requiredWidth / text.length());
        paint.getTextBounds(text, 0, text.length(), textBounds);
        canvas.drawText(text, cx - textBounds.exactCenterX(), cy - textBounds.exactCenterY(), paint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Records the spec sizes that onDraw uses for its centre and radius.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
